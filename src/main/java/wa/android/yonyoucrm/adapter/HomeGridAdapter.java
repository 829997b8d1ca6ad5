/*
 * Feeds a grid of function entries, each cell built from layout_dragview_item with a name, an icon
 * and an optional badge. Every cell gets a fixed height of screenWidth divided by collums, so
 * cells are square when the grid's column width equals that quotient. The Holder kept in the
 * view's tag caches the three child views across recycling.
 */
package wa.android.yonyoucrm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import wa.android.libs.commonform.data.FuncVO;
import wa.android.yonyoucrm.R;

public class HomeGridAdapter extends BaseAdapter {
	private List<FuncVO> funlist;
	private Context context;
	private int screenWidth;
	private int collums;
	
	public HomeGridAdapter(List<FuncVO> list,Context context,int screenWidth,int collums){
		this.funlist = list;
		this.context = context;
		this.screenWidth = screenWidth;
		this.collums = collums;
	}
	
	@Override
	public int getCount() {
		return funlist.size();
	}

	@Override
	public Object getItem(int position) {
		return funlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		FuncVO funcVO = funlist.get(position);
		
		if(convertView==null){
			convertView = View.inflate(context, R.layout.layout_dragview_item, null);
		}
		
		// Integer division: with screenWidth 1080 and collums 4, each cell is 270 px high; collums
		// of 0 throws ArithmeticException here.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, screenWidth/collums);
		convertView.setLayoutParams(params);
		
		Holder holder = Holder.getHolder(convertView);
		
		holder.fun_name.setText(funcVO.getName());
		holder.fun_icon.setImageDrawable(funcVO.getPic(context));
		
		// The badge shows only when it is non-empty and parses to a number above zero, so "3"
		// shows 3 and "0" hides it. INVISIBLE keeps the badge's space, so cells stay aligned. A
		// non-numeric badge makes Integer.valueOf throw NumberFormatException.
		if(!TextUtils.isEmpty(funcVO.getBadge())){
			if(Integer.valueOf(funcVO.getBadge())>0){
				holder.fun_bage.setVisibility(View.VISIBLE);
				holder.fun_bage.setText(funcVO.getBadge());
			}else{
				holder.fun_bage.setVisibility(View.INVISIBLE);
			}
		}else{
			holder.fun_bage.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}

	private static class Holder{
		
		private TextView fun_name;
		private TextView fun_bage;
		private ImageView fun_icon;
		
		private Holder(View convertView){
			fun_name = (TextView) convertView.findViewById(R.id.dragGrid_itemName);
			fun_bage = (TextView) convertView.findViewById(R.id.dragGrid_itemBadge);
			fun_icon = (ImageView) convertView.findViewById(R.id.dragGrid_itemPic);
		}
		
		private static Holder getHolder(View convertView){
			Holder holdre= (Holder) convertView.getTag();
			if(holdre==null){
				holdre = new Holder(convertView);
				convertView.setTag(holdre);
			}
			return holdre;
		}
	}
}
