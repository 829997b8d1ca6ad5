/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), which no registry serves:
 * a RecyclerView adapter over a list with one row layout, "load more" signalling when the last
 * row is bound, and expanding/collapsing of IExpandable rows. Only the members this project calls.
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.IExpandable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /** Asked for the next page when the last row is bound while loading more is on. */
    /** Taps on a row's child views that the row registered with addOnClickListener. */
    public interface OnItemChildClickListener {
        boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    private OnItemChildClickListener onItemChildClickListener;

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.onItemChildClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;

    private RequestLoadMoreListener loadMoreListener;
    private boolean loadMoreEnable = false;
    private boolean loading = false;
    private boolean loadMoreEnd = false;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        if (layoutResId != 0) {
            this.mLayoutResId = layoutResId;
        }
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        loading = false;
        loadMoreEnd = false;
        notifyDataSetChanged();
    }

    public void addData(T data) {
        mData.add(data);
        notifyItemInserted(mData.size() - 1);
    }

    public void addData(int position, T data) {
        mData.add(position, data);
        notifyItemInserted(position);
    }

    public void addData(Collection<? extends T> newData) {
        int start = mData.size();
        mData.addAll(newData);
        notifyItemRangeInserted(start, newData.size());
    }

    public void addData(int position, Collection<? extends T> newData) {
        mData.addAll(position, newData);
        notifyItemRangeInserted(position, newData.size());
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener) {
        this.loadMoreListener = requestLoadMoreListener;
        this.loadMoreEnable = true;
    }

    public void setEnableLoadMore(boolean enable) {
        this.loadMoreEnable = enable;
        if (enable) {
            loadMoreEnd = false;
        }
    }

    /** The page asked for has arrived; the next last-row bind may ask again. */
    public void loadMoreComplete() {
        loading = false;
    }

    /** No more pages: stops asking. */
    public void loadMoreEnd(boolean gone) {
        // The gone flag is ignored: this stub draws no load-more footer at all, while the library
        // shows an end view unless gone is true.
        loading = false;
        loadMoreEnd = true;
    }

    /** Row animations are not drawn by this stand-in. */
    public void openLoadAnimation(int animationType) {
    }

    @Override
    public int getItemCount() {
        // Only the data rows are counted; unlike the library, this stub adds no header, footer,
        // empty or load-more rows, so adapter positions match list indexes.
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getDefItemViewType(position);
    }

    protected int getDefItemViewType(int position) {
        return super.getItemViewType(position);
    }

    protected int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        View view = mLayoutInflater.inflate(getLayoutId(viewType), parent, false);
        BaseViewHolder holder = new BaseViewHolder(view);
        holder.adapter = this;
        return (K) holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        convert(holder, getItem(position));
        if (position == mData.size() - 1 && loadMoreEnable && loadMoreListener != null
                && !loading && !loadMoreEnd) {
            loading = true;
            final RequestLoadMoreListener listener = loadMoreListener;
            holder.itemView.post(new Runnable() {
                @Override
                public void run() {
                    listener.onLoadMoreRequested();
                }
            });
        }
    }

    /** Puts the sub items of the expandable row at position right after it; returns how many. */
    @SuppressWarnings("unchecked")
    public int expand(int position) {
        T item = getItem(position);
        if (!(item instanceof IExpandable)) {
            return 0;
        }
        IExpandable expandable = (IExpandable) item;
        if (expandable.isExpanded()) {
            return 0;
        }
        expandable.setExpanded(true);
        List subItems = expandable.getSubItems();
        int count = 0;
        if (subItems != null && !subItems.isEmpty()) {
            mData.addAll(position + 1, subItems);
            count = subItems.size();
        }
        notifyItemChanged(position);
        notifyItemRangeInserted(position + 1, count);
        return count;
    }

    /** Takes the rows below the expandable row at position out again, nested open rows too. */
    public int collapse(int position) {
        T item = getItem(position);
        if (!(item instanceof IExpandable)) {
            return 0;
        }
        IExpandable expandable = (IExpandable) item;
        if (!expandable.isExpanded()) {
            return 0;
        }
        int count = removeSubItems(expandable, position + 1);
        expandable.setExpanded(false);
        notifyItemChanged(position);
        notifyItemRangeRemoved(position + 1, count);
        return count;
    }

    private int removeSubItems(IExpandable expandable, int from) {
        List subItems = expandable.getSubItems();
        int count = 0;
        if (subItems == null) {
            return 0;
        }
        for (Object sub : subItems) {
            if (from >= mData.size() || mData.get(from) != sub) {
                break;
            }
            if (sub instanceof IExpandable && ((IExpandable) sub).isExpanded()) {
                count += removeSubItems((IExpandable) sub, from + 1);
                ((IExpandable) sub).setExpanded(false);
            }
            mData.remove(from);
            count++;
        }
        return count;
    }
}
