/*
 * Base list adapter for a single row layout. getView gets a ViewHolder for the row (reusing
 * convertView when given) and passes it, together with the row's item, to the subclass's
 * injectData. It then returns the holder's view. The list is held by reference, so changes made to
 * it show after notifyDataSetChanged.
 */
package wa.android.yonyoucrm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 单一行布局的列表适配器；子类在 injectData 中把一项数据填入行视图。
 */
public abstract class AbsCommomAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;
    private final int layoutId;

    public AbsCommomAdapter(Context context, List<T> datas, int layoutId) {
        this.mContext = context;
        this.mDatas = datas;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, layoutId);
        injectData(holder, getItem(position));
        return holder.getConvertView();
    }

    protected abstract void injectData(ViewHolder holder, T item);
}
