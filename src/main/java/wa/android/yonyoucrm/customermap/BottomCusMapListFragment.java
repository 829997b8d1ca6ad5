/*
 * Shows customer-map entries in a dialog docked at the bottom of the screen and reports which
 * entry the user taps. onCreateView builds a RecyclerView in code and binds it through a
 * BaseQuickAdapter over cusMapVOs. onStart then shapes the window as a full-width, content-height
 * sheet. setData may be called before or after the view exists, and setClickListener registers the
 * single receiver of taps.
 */
package wa.android.yonyoucrm.customermap;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;

import wa.android.libs.commonform.adapter.AdaptHeightLinearLayoutManager;
import wa.android.yonyoucrm.R;

public class BottomCusMapListFragment extends DialogFragment {

    /**
     * Starts empty, so the adapter has a list even if setData was never called. setData replaces
     * this reference.
     */
    private ArrayList<CusMapVO> cusMapVOs = new ArrayList<>();
    private BaseQuickAdapter<CusMapVO, BaseViewHolder> mAdapter;
    private CusMapListClickListener listener = null;
    private RecyclerView cusMapListView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title-less feature is requested before the view is returned, because window features
        // have to be set before content is added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        cusMapListView = new RecyclerView(getActivity());
        initView();

        return cusMapListView;
    }

    private void initView(){
        cusMapListView.setBackgroundColor(Color.parseColor("#f2f2f2"));
        cusMapListView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The layout manager comes from the commonform library. The RecyclerView itself is
        // wrap-height inside a full-width frame.
        cusMapListView.setLayoutManager(new AdaptHeightLinearLayoutManager(getActivity(),3));

        mAdapter = new BaseQuickAdapter<CusMapVO, BaseViewHolder>(R.layout.item_cus_map_more_list, cusMapVOs) {
            @Override
            protected void convert(BaseViewHolder helper, CusMapVO item) {
                helper.setText(R.id.cus_map_name,item.getName());
                helper.setText(R.id.cus_map_channel,item.getType());
                // An item may lack a location here. CusMapVO leaves location null when the server
                // sends none, and the address is then left blank.
                helper.setText(R.id.cus_map_address,item.getLocation() == null ? "" : item.getLocation().getAddress());
            }
        };
        cusMapListView.setAdapter(mAdapter);
        // Taps arrive through a touch listener. The item is looked up by position in mAdapter, so
        // it comes from the list last handed to the adapter.
        cusMapListView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // With no listener set, taps are ignored.
                if(listener != null){
                    listener.onCusMapItemClick(mAdapter.getItem(position));
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the dialog starts. It makes the dialog cancellable by back or an outside
        // touch, docks it at the bottom at full width and content height, makes the window
        // background transparent with colour 0, and applies the dialog_animation style.
        Window window = getDialog().getWindow();
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = width;
        lp.height = height;
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setWindowAnimations(R.style.dialog_animation);
    }

    public void setData(ArrayList<CusMapVO> cusmapvos){
        // Before onCreateView the list is only stored, and the adapter picks it up when it is
        // built. Afterwards the adapter is also given the new list so it redraws.
        this.cusMapVOs = cusmapvos;
        if(mAdapter!=null){
            mAdapter.setNewData(cusmapvos);
        }

    }
    /**
     * Returns the list last passed to setData, or the initial empty list.
     */
    public ArrayList<CusMapVO> getData(){
        return this.cusMapVOs;
    }

    public void setClickListener(CusMapListClickListener listener){
        this.listener = listener;
    }


    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface CusMapListClickListener{
        void onCusMapItemClick(CusMapVO cusMapVO);
    }

    /**
     * Converts density-independent pixels to pixels and truncates toward zero. For example, 10 dp
     * at density 2.75 gives 27. It needs the fragment attached, because it goes through
     * getActivity().
     */
    public int dp2px(int dp){
        final float scale = this.getActivity().getResources().getDisplayMetrics().density;
        return (int) (dp * scale);
    }

}
