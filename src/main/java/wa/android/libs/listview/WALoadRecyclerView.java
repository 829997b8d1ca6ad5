/*
 * Wraps a vertical RecyclerView inside an EasyRefreshLayout so that a list gets both
 * pull-to-refresh and pull-up load-more. Construction builds the inner list, installs the custom
 * header and footer views, and registers this widget as the layout's own event listener. The
 * layout's refresh and load-more events are then forwarded to whichever ListRefreshAndLoadListener
 * was last set. The two boolean flags are kept in step with the layout's enable switches, so the
 * getters report the current state. The adapter and item listeners are handed straight to the
 * inner RecyclerView.
 */
package wa.android.libs.listview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.ILoadMoreView;
import com.ajguan.library.IRefreshHeader;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;

/**
 * Class对RecyclerView 扩展为上拉加载更多，下拉刷新。
 */

public class WALoadRecyclerView extends EasyRefreshLayout implements EasyRefreshLayout.EasyEvent {

    /**
     * Receives the refresh and load-more events that onRefreshing and onLoadMore forward from the
     * layout.
     */
    public interface ListRefreshAndLoadListener{
        public void onRefreshing();
        public void onLoadMore();
    }

    /**
     * Only one listener is held, so setting a new one replaces the old, and null silences both
     * events.
     */
    private ListRefreshAndLoadListener listener;
    private RecyclerView recyclerView;
    /**
     * Both flags start true, so a new widget allows both gestures until a setter turns one off.
     */
    private boolean canLoadMore = true;
    private boolean canRefresh = true;

    public WALoadRecyclerView(Context context) {
        super(context);
        initViews(context);
    }

    public WALoadRecyclerView(Context context,@Nullable AttributeSet attrs){
        super(context,attrs);
        initViews(context);
    }

    /**
     * 获取实体的RecyclerView对象
     */
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * 设置刷新或加载的监听
     */
    public void setListRefreshAndLoadListener(ListRefreshAndLoadListener listener){
        this.listener = listener;
    }


    /**
     * Both constructors call this, so recyclerView is assigned before either constructor returns.
     */
    private void initViews(Context context){
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        addView(recyclerView);

        setRefreshHeadView(new WARecylerViewRefreshHeaderView(context));
        setLoadMoreView(new WARecyclerVIewFootView(context));

        // Registering this instance routes the layout's events into onRefreshing and onLoadMore
        // below.
        addEasyEvent(this);
        setEnableLoadMore(canLoadMore);
        setEnablePullToRefresh(canRefresh);
    }

    /**
     * The layout takes a View, so the header must be both an IRefreshHeader and a View; anything
     * else throws IllegalArgumentException.
     */
    public void setHeaderView(IRefreshHeader headerView){
        if(headerView instanceof View){
            setRefreshHeadView((View) headerView);
        }else{
            throw new IllegalArgumentException("参数类型应为View");
        }
    }

    /**
     * Same rule as setHeaderView, applied to the load-more footer.
     */
    public void setFooterView(ILoadMoreView footerView){
        if(footerView instanceof View){
            setLoadMoreView((View) footerView);
        }else{
            throw new IllegalArgumentException("参数类型应为View");
        }
    }

    public void setAdapter(RecyclerView.Adapter adapter){
        if(recyclerView!=null){
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * The listener is added as an item touch listener, so each call adds one more rather than
     * replacing the previous one; calling twice leaves two listeners active.
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        if(recyclerView!=null){
            recyclerView.addOnItemTouchListener(listener);
        }
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener){
        if(recyclerView!=null){
            recyclerView.addOnItemTouchListener(listener);
        }
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener){
        if(recyclerView!=null){
            recyclerView.addOnItemTouchListener(listener);
        }
    }

    public boolean isCanRefresh() {
        return canRefresh;
    }

    /**
     * Stores the flag and switches the layout's pull-to-refresh in the same step, so isCanRefresh
     * matches the real state.
     */
    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
        setEnablePullToRefresh(canRefresh);
    }

    public boolean isCanLoadMore() {
        return canLoadMore;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        setEnableLoadMore(canLoadMore);
    }

    /**
     * Load-more event from the layout; it is dropped when no listener has been set.
     */
    @Override
    public void onLoadMore() {
        if(listener!=null){
            listener.onLoadMore();
        }
    }

    @Override
    public void onRefreshing() {
        if(listener!=null){
            listener.onRefreshing();
        }
    }
}
