/*
 * RecyclerView adapter for a strip of tabs, where each tab shows a ChildVO name and looks selected
 * or unselected based on that ChildVO's selected flag. Each item view stores its position as a
 * string tag; onClick reads the tag back, notifies the listener, then makes that child the only
 * selected one and refreshes the whole list. setSelectedItem applies the same selection from code
 * without notifying the listener. When there are four tabs or fewer, each tab gets an equal share
 * of the screen width.
 */
package wa.android.marketingcam.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.List;

import wa.android.crm.object.data.ChildVO;
import wa.android.yonyoucrm.R;

public class MarketingCamDetailTabAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private List<ChildVO> mList;
    private LayoutInflater mInflater;
    private OnItemClickListener mItemClickListener;
    private Context mContext;

    public MarketingCamDetailTabAdapter(Context context, List<ChildVO> data) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.layout_marketintcam_tab_item, parent, false);

        // Example: on a 1080px-wide screen with 3 tabs, each tab is 360px wide; with five or more
        // tabs the width from the layout is kept.
        if (4 >= mList.size()) {
            // 获取屏幕宽度
            DisplayMetrics metric = new DisplayMetrics();
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metric);
            int width = metric.widthPixels;

            // 按屏幕宽度平分Item宽度
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            layoutParams.width = width / mList.size();
            itemView.setLayoutParams(layoutParams);
        }

        // 将创建的View注册点击事件
        itemView.setOnClickListener(this);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.mTextView.setText(mList.get(position).getChildname());
        // The tag is set again on every bind, so it always matches the position this view
        // currently shows; onClick parses it.
        viewHolder.setTag(String.valueOf(position));
        viewHolder.setStateUI(mList.get(position).isSelected());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Only replaces the list reference and does not call notifyDataSetChanged.
     */
    public void setList(List<ChildVO> list) {
        mList = null;
        mList = list;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        // A null listener is ignored and the previous one is kept.
        if (null != listener) {
            mItemClickListener = listener;
        }
    }

    public void setSelectedItem(int postion) {
        // An index at or past the end changes no flags, but the list is still refreshed.
        if (postion < mList.size()) {
            mList.get(postion).setSelected(true);
            for (int i = 0; i < mList.size(); i++) {
                if (i != postion)
                    mList.get(i).setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Without a listener, tapping a tab changes neither the selection nor the UI.
        if (null != mItemClickListener) {
            try {
                // The listener is called before the flags change, so inside onItemClick the old
                // selection is still set; an exception from parsing or from the listener is caught
                // and printed, and the selection stays as it was.
                int position = Integer.valueOf((String) v.getTag());
                mItemClickListener.onItemClick(v, position);
                mList.get(position).setSelected(true);
                for (int i = 0; i < mList.size(); i++) {
                    if (i != position)
                        mList.get(i).setSelected(false);
                }
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextView;
        public ViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.content);
        }

        public void setTag(String tag) {
            itemView.setTag(tag);
        }

        /**
         * Selected tabs get the selected background and blue text, and all others the normal
         * background and gray text.
         */
        public void setStateUI(boolean selected) {
            if (selected) {
                itemView.setBackgroundResource(R.drawable.menu_bg_sel);
                mTextView.setTextColor(Color.parseColor("#33aaff"));
            } else {
                itemView.setBackgroundResource(R.drawable.menu_bg_norm);
                mTextView.setTextColor(Color.parseColor("#666666"));
            }
        }
    }
}
