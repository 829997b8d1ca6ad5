/*
 * Binds the more-menu FuncVO entries to layout_more_item rows, setting each entry's name and
 * choosing its icon from the entry's code.
 */
package wa.android.yonyoucrm.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import wa.android.libs.commonform.data.FuncVO;
import wa.android.yonyoucrm.R;

public class MoreMenuAdapter extends BaseQuickAdapter<FuncVO,BaseViewHolder> {
    private Context context;

    public MoreMenuAdapter(List<FuncVO> data,Context context) {
        // The layout is fixed here, so callers supply only the data and a context.
        super(R.layout.layout_more_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, FuncVO item) {
        // A null entry leaves the recycled row as it was.
        if(item!=null){
            helper.setText(R.id.text,item.getName());
            // Codes are matched as exact strings; for a code not listed no icon is set, so the
            // image view keeps whatever it showed before.
            switch (item.getCode()){
                case "addvisist": //添加待办
                    helper.setImageResource(R.id.image, R.drawable.pop_up_btn_add_tem);
                    break;
                case "CA341004"://添加计划
                    helper.setImageResource(R.id.image, R.drawable.pop_up_btn_add_plan);
                    break;
                case "CA342006"://轨迹
                    helper.setImageResource(R.id.image, R.drawable.pop_up_btn_trails);
                    break;
                case "CA341001"://任务
                    helper.setImageResource(R.id.image, R.drawable.pop_up_btn_task);
                    break;
                case "M17"://排行
                    helper.setImageResource(R.id.image, R.drawable.pop_up_btn_rank);
                    break;
            }

        }


    }
}
