/*
 * Adds no behaviour to the library list; both constructors forward, so its refresh callbacks and
 * header-offset row positions apply unchanged.
 */
package wa.android.yonyoucrm.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 可下拉刷新、上拉加载更多的列表，与 wa.android.libs.listview.WALoadListView 相同：在列表顶部下拉时回调
 * onUpRefresh（刷新），列表末行出现时（允许上拉且还可以加载时）回调 onDownRefresh（加载更多）；数据回来后调用
 * onRefreshComplete。列表顶部是刷新指示头（位置 0），所以数据行的位置比适配器下标大 1。
 */
public class WALoadListView extends wa.android.libs.listview.WALoadListView {

    public WALoadListView(Context context) {
        super(context);
    }

    public WALoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
