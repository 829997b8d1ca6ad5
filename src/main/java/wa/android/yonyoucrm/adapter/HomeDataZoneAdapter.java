/*
 * Binds each V63TaskVO to a home_data_zone_list_item row through BaseQuickAdapter, which inflates
 * and recycles rows and calls convert for each position; convert sets only the title and date
 * text.
 */
package wa.android.yonyoucrm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import wa.android.v63task.data.V63TaskVO;
import wa.android.yonyoucrm.R;

public class HomeDataZoneAdapter extends BaseQuickAdapter<V63TaskVO,BaseViewHolder> {

    public HomeDataZoneAdapter(List<V63TaskVO> data) {
        super(R.layout.home_data_zone_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, V63TaskVO item) {
        helper.setText(R.id.home_data_zone_title,item.getTitle());
        helper.setText(R.id.home_data_zone_date,item.getDate());

    }
}
