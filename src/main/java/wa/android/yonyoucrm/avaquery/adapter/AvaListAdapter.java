/*
 * Binds AvaDataVO rows to the activity_avaliable_list_item layout for a BaseQuickAdapter list.
 * convert copies the display values of a row's first four avaitems into four text views.
 */
package wa.android.yonyoucrm.avaquery.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import wa.android.Contacts.data.ItemVO;
import wa.android.yonyoucrm.R;

public class AvaListAdapter extends BaseQuickAdapter<AvaDataVO, BaseViewHolder> {

    private Context context;
    public AvaListAdapter(List<AvaDataVO> data, Context context) {
        super(R.layout.activity_avaliable_list_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, AvaDataVO item) {
        if(item != null) {
            if (item.getAvaitems() != null) {
                if (item.getAvaitems().size() > 0) {
                    helper.setText(R.id.ava_name1, item.getAvaitems().get(0).getDisplayvalue());
                }
                if (item.getAvaitems().size() > 1) {
                    helper.setText(R.id.ava_num1, item.getAvaitems().get(1).getDisplayvalue());
                }
                if (item.getAvaitems().size() > 2) {
                    helper.setText(R.id.ava_name2, item.getAvaitems().get(2).getDisplayvalue());
                }
                if (item.getAvaitems().size() > 3) {
                    helper.setText(R.id.ava_num2, item.getAvaitems().get(3).getDisplayvalue());
                }
            }
        }
    }
}
