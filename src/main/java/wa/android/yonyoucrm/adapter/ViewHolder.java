/*
 * Row-view cache for list adapters. get returns the holder already stored in a recycled row's tag,
 * or inflates a new row and tags it with a new holder. getView looks each child up once with
 * findViewById and keeps it in a SparseArray keyed by id.
 */
package wa.android.yonyoucrm.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 列表行的视图缓存，随行视图保存在其 tag 中。
 */
public class ViewHolder {

    private final SparseArray<View> views = new SparseArray<View>();
    private final View convertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        // Inflated against parent without attaching, so the parent's layout params apply while the
        // caller still adds the view itself.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    /** 复用 convertView 上的 ViewHolder，没有时新建一行 */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        // The instanceof check also skips rows whose tag holds something else; such rows get a
        // fresh inflate.
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            return (ViewHolder) convertView.getTag();
        }
        return new ViewHolder(context, parent, layoutId);
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: asking for the wrong view type fails with ClassCastException where the
        // result is used.
        return (T) view;
    }

    public ViewHolder setTextViewText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }
}
