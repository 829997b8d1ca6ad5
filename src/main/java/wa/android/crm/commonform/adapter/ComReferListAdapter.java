package wa.android.crm.commonform.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import wa.android.libs.commonform.data.ArchiveVO;
import wa.android.yonyoucrm.R;

/** Refer values to pick from: name, and a tick on the picked ones. The list is held, not copied. */
public class ComReferListAdapter extends BaseAdapter {
	private List<ArchiveVO> list;
	private Context context;

	public ComReferListAdapter(Context context, List<ArchiveVO> list) {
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
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_cfreferlist, null);
		}
		ArchiveVO vo = list.get(position);
		TextView first = (TextView) convertView.findViewById(R.id.typevalue1);
		TextView second = (TextView) convertView.findViewById(R.id.typevalue2);
		ImageView selected = (ImageView) convertView.findViewById(R.id.image);
		first.setText(vo.getName());
		second.setVisibility(View.GONE);
		selected.setSelected(Boolean.TRUE.equals(vo.getIsSelected()));
		return convertView;
	}
}
