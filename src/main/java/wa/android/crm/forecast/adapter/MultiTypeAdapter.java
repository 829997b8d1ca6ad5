/*
 * Lets one ListView show several groups of rows, where each group is a list paired with a type id
 * and a ViewGenerater that builds its views. A flat position is mapped to a group by subtracting
 * group sizes in order until one group is larger than what remains. MultiTypeData holds the
 * groups. The adapter caches the row count and refreshes it only in the notify methods, so one of
 * them must be called after the data changes.
 */
package wa.android.crm.forecast.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 同一个listview支持多种数据类型的adapter
 * */
public class MultiTypeAdapter extends BaseAdapter {

	private Context context;
	private int count;
	private MultiTypeData multiData;
	
	public MultiTypeAdapter(Context context, MultiTypeData multiTypeData) {
		this.context = context;
		this.multiData = multiTypeData;
		this.count = multiData.getDataCount();
	}
	public static interface ViewGenerater {
		View getView(int type, ArrayList<?> data, int position,View view, Context context);
	}
	public void notifyDataSetInvalidated() {
		this.count = multiData.getDataCount();
		super.notifyDataSetInvalidated();
	}
	public void notifyDataSetChanged() {
		this.count = multiData.getDataCount();
		super.notifyDataSetChanged();
	}
	public int getViewTypeCount() {
		return multiData.typeCount;
	}
	/**
	 * With group sizes 3, 1 and 4, position 5 becomes 2 after the first group and 1 after the
	 * second, then falls in the third group at index 1. A position past the end throws.
	 */
	public int getItemViewType(int position) {
		ArrayList<ArrayList<?>> dataList = multiData.data;
		for (int i = 0; i < dataList.size(); i++) {
			ArrayList<?> data = dataList.get(i);
			if (data.size() > position) {
				return multiData.dataType.get(i);
			}
			position-=data.size();
		}
		throw new RuntimeException("MultiTypeDataError 请检查data");
	}
	public int getCount() {
		return count;
	}

	public Object getItem(int position) {
		ArrayList<ArrayList<?>> dataList = multiData.data;
		for (int i = 0; i < dataList.size(); i++) {
			ArrayList<?> data = dataList.get(i);
			if (data.size() > position) {
				return data.get(position);
			}
			position-=data.size();
		}
		throw new RuntimeException("MultiTypeDataError 请检查data");
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ArrayList<ArrayList<?>> dataList = multiData.data;
		int i=0;
		ArrayList<?> data = null;
		for (i = 0; i < dataList.size(); i++) {
			data = dataList.get(i);
			if (data.size() > position) {
				break;
			}
			position-=data.size();
		}
		// If position is past the end, i equals the group count here and this lookup throws
		// IndexOutOfBoundsException.
		int type=multiData.dataType.get(i);
		data=dataList.get(i);
		ViewGenerater viewGenerater=multiData.generaters.get(i);
		return viewGenerater.getView(type, data, position, convertView, context);
	}
	public static class MultiTypeData{
		ArrayList<ArrayList<?>> data=new ArrayList<ArrayList<?>>();
		ArrayList<Integer> dataType=new ArrayList<Integer>();
		ArrayList<ViewGenerater> generaters=new ArrayList<ViewGenerater>();
		int typeCount=0;
		/**
		 * Returns the new type id. typeCount grows by one on each call.
		 */
		public int addDataNewType(ArrayList<?> data,ViewGenerater generater){
			this.data.add(data);
			dataType.add(typeCount);
			generaters.add(generater);
			return typeCount++;
		}
		public int typeCount() {
			return typeCount;
		}
		public void addDataOldType(ArrayList<?> data, int datatype){
			this.data.add(data);
			dataType.add(datatype);
			// The generator is fetched by group index, not by type. It is the right one only while
			// the group at index datatype has that type.
			generaters.add(generaters.get(datatype));
		}
		public void removeLast(){
			data.remove(data.size()-1);
			Integer r=dataType.remove(dataType.size()-1);
			generaters.remove(generaters.size()-1);
			// typeCount drops only when no remaining group uses the removed type. Calling this
			// with no groups throws.
			if(!dataType.contains(r)){
				typeCount--;
			}
		}
		public int getDataCount() {
			int c=0;
			for(ArrayList<?> d:data){
				c+=d.size();
			}
			return c;
		}
	}
}
