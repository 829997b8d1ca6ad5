package wa.android.yonyoucrm.adapter;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.view.BadgeView;
import wa.android.yonyoucrm.vo.MessageGroupVO;

/**
 * Message group rows: group name, latest message time and text, an icon by group type, and an
 * unread badge.
 */
public class MsgGroupListAdapter extends BaseQuickAdapter<MessageGroupVO,BaseViewHolder>{
    public MsgGroupListAdapter(int layoutResId, List<MessageGroupVO> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageGroupVO item) {
        helper.setText(R.id.msg_group_name,item.getGroupname());
        helper.setText(R.id.msg_group_time,item.getLatestmsgtime());
        helper.setText(R.id.msg_group_content,item.getLatestmsg());
        ImageView imageicon = helper.getView(R.id.msg_group_icon);
        String grouptype = item.getGrouptype();
        int resId = getGroupImage(grouptype);
        imageicon.setImageResource(resId);

        // count is parsed as an integer, and a badge is attached only when it is above zero.
        if(Integer.valueOf(item.getCount())>0){
            BadgeView badgeView = new BadgeView(mContext);
            badgeView.setTargetView(imageicon);
            badgeView.setGravity(Gravity.CENTER);
            // Counts above 99 are capped in the badge text, e.g. 150 shows "99+" and 42 shows
            // "42".
            if(Integer.valueOf(item.getCount())>99){
                badgeView.setText("99+");
            }else{
                badgeView.setText(item.getCount());
            }
        }
    }

    /**
     * Maps grouptype to a list icon. Custom groups and unknown types fall back to the notification
     * icon. TextUtils.equals accepts null, so a null type also falls back.
     */
    private int getGroupImage(String grouptype){
        /**
         * Notifycation  //通知组
         inbox  //收件箱
         outbox  //发件箱
         customer     //客户组
         business      //业务组
         lead      //销售线索组
         contact   //联系人
         accountasset   //客户资产
         action     //活动
         其它         //自定义组
         */
        int drawable = R.drawable.list_ic_notification;
        // Matched with the exact spelling "Notifycation". This branch gives the same icon as the
        // default.
        if (TextUtils.equals(grouptype,"Notifycation")){
            drawable = R.drawable.list_ic_notification;
        }else if (TextUtils.equals(grouptype,"inbox")){
            drawable = R.drawable.list_ic_inbox;
        }else if (TextUtils.equals(grouptype,"outbox")){
            drawable = R.drawable.list_ic_sent;
        }  else if (TextUtils.equals(grouptype,"customer")){
            drawable = R.drawable.list_ic_customers;
        }  else if (TextUtils.equals(grouptype,"business")){
            drawable = R.drawable.list_ic_opportunities;
        }  else if (TextUtils.equals(grouptype,"lead")){
            drawable = R.drawable.list_ic_clues;
        }  else if (TextUtils.equals(grouptype,"contact")){
            drawable = R.drawable.list_ic_contacts;
        }  else if (TextUtils.equals(grouptype,"accountasset")){
            drawable = R.drawable.list_ic_property;
        }  else if (TextUtils.equals(grouptype,"action")){
            drawable = R.drawable.list_ic_action;
        }
        return drawable;
    }
}
