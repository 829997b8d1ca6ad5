/*
 * Renders a mixed list of WorkItemVO and ActionVO entries as short text buttons from
 * wrokitem_item. Work items with status "0" or "2" get the grey normal style; other work items and
 * all actions get the selected style with white text. Entries of any other type show an empty
 * label with the layout's default look. The list is the same object VisitAdapter hands to its
 * click callback, so a removal here also shifts the positions seen there.
 */
package wa.android.yonyoucrm.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import wa.android.crm.agentorder.data.ActionVO;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.vo.WorkItemVO;

public class WorkItemAdapter extends BaseAdapter {
	private Context context;
	private List<Object> list;
	public WorkItemAdapter(Context context,List<Object> list){
		this.context = context;
		this.list = list;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = View.inflate(context, R.layout.wrokitem_item, null);
		TextView textView =(TextView) view.findViewById(R.id.text);
		try{
			String text = "";
			
			if(list.get(position) instanceof WorkItemVO){
				text =((WorkItemVO) list.get(position)).getItemname();
				String status = ((WorkItemVO) list.get(position)).getStatus();
				if("0".equals(status)||"2".equals(status)){
					textView.setBackgroundResource(R.drawable.list_btn_norm_bg);
					textView.setTextColor(Color.rgb(102, 102, 102));
				}else{
					textView.setBackgroundResource(R.drawable.list_btn_sel_bg1);
					textView.setTextColor(Color.WHITE);
				}
			}else if(list.get(position) instanceof ActionVO){
				text = ((ActionVO)list.get(position)).getActionname();
				textView.setBackgroundResource(R.drawable.list_btn_sel_bg1);
				textView.setTextColor(Color.WHITE);
			}
			// Labels are cut to five characters, and anything longer than three gets a line break
			// after the second: "ABCDEFG" becomes "AB\nCDE" and "ABCD" becomes "AB\nCD".
			if(text.length()>5){
				text = text.substring(0, 5);
			}
			StringBuffer buffer = new StringBuffer(text);
			if(text.length()>3){
				text = buffer.insert(2, "\n").toString();
			}
			textView.setText(text);
		}catch(Exception e){
			e.printStackTrace();
			list.remove(position);
			notifyDataSetChanged();
		}
		return view;
	}

}
