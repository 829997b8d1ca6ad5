/*
 * Binds mail messages to rows of a layout the caller chooses; that layout must hold the unread
 * marker, attachment icon, sender and summary views set here.
 */
package wa.android.yonyoucrm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.vo.MessageDataVO;

public class MsgMailListAdapter extends BaseQuickAdapter<MessageDataVO,BaseViewHolder> {
    public MsgMailListAdapter(int layoutResId, List<MessageDataVO> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageDataVO item) {
        // The unread marker shows only for messages not yet read.
        helper.setVisible(R.id.msg_mail_unread,!item.isRead());
        helper.setVisible(R.id.msg_mail_att,item.isHasAttach());
        helper.setText(R.id.msg_mail_sender,item.getMsgsendperson());
        helper.setText(R.id.msg_mail_summary,item.getMsgsummary());
    }
}
