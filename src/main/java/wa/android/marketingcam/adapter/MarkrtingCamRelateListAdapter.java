/*
 * Binds rows of related campaign items with BaseQuickAdapter: the row's ItemVO values fill up to
 * five text views in order, the unused views are hidden, and the divider is hidden on the last
 * row.
 */
package wa.android.marketingcam.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import wa.android.marketingcam.vo.ItemVO;
import wa.android.marketingcam.vo.MarketingCamRelatedItemVO;
import wa.android.yonyoucrm.R;

public class MarkrtingCamRelateListAdapter extends BaseQuickAdapter<MarketingCamRelatedItemVO, BaseViewHolder> {
    public MarkrtingCamRelateListAdapter(int layoutResId, List<MarketingCamRelatedItemVO> data) {
        super(layoutResId, data);
    }



    @Override
    protected void convert(BaseViewHolder helper, MarketingCamRelatedItemVO item) {
        // The divider shows on every row except the last; with 4 rows, rows 0 to 2 show it.
        helper.setVisible(R.id.line, helper.getLayoutPosition() != mData.size() - 1);
        List<ItemVO> items = item.getItems();
        List<TextView> textViews = new ArrayList<>();
        textViews.add((TextView) helper.getView(R.id.typevalue1));
        textViews.add((TextView) helper.getView(R.id.typevalue2));
        textViews.add((TextView) helper.getView(R.id.typevalue3));
        textViews.add((TextView) helper.getView(R.id.typevalue4));
        textViews.add((TextView) helper.getView(R.id.typevalue5));
        // Visibility is set in both branches because holders are reused; for example, with 2
        // items, typevalue1–2 show values, typevalue3–5 are GONE, and items after the fifth are
        // not shown.
        for(int i =0;i<textViews.size();i++){
            if(i>=items.size()){
                textViews.get(i).setVisibility(View.GONE);
            }else{
                textViews.get(i).setVisibility(View.VISIBLE);
                textViews.get(i).setText(items.get(i).getValue());
            }
        }
    }
}
