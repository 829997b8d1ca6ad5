/*
 * Binds notification messages to rows and builds each message's action buttons at bind time.
 * convert fills the time, theme, summary and icon, then rebuilds the button container from the
 * message's action list. Each button comes from generateActionView and is wired to the listener's
 * onActionClick, and a tap on the text area goes to onBodyClick. Both callbacks are skipped when
 * no listener was given.
 */
package wa.android.yonyoucrm.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.vo.MessageDataVO;
import wa.android.yonyoucrm.vo.MsgActionVO;

public class MsgNotifyListAdapter extends BaseQuickAdapter<MessageDataVO, BaseViewHolder> {

    private onActionClickListener listenr;

    public MsgNotifyListAdapter(int layoutResId, List<MessageDataVO> data, onActionClickListener listener) {
        super(layoutResId, data);
        listenr = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MessageDataVO item) {
        helper.setText(R.id.msg_notify_time, item.getMsgsendtime());
        helper.setVisible(R.id.msg_notify_theme,!TextUtils.isEmpty(item.getMsgtheme()));
        helper.setText(R.id.msg_notify_theme, item.getMsgtheme());
        helper.setText(R.id.msg_notify_summary, item.getMsgsummary());
        helper.setImageResource(R.id.msg_notify_icon, R.drawable.list_ic_notification);
        LinearLayout btns = helper.getView(R.id.msg_notify_btns);
        // Rows are recycled, so buttons from the previously bound message must be cleared before
        // this message's buttons are added.
        btns.removeAllViews();
        final List<MsgActionVO> msgactions = item.getMsgactions();
        // A null or empty action list hides both the button row and the separator.
        if (msgactions != null && msgactions.size() > 0) {
            btns.setVisibility(View.VISIBLE);
            helper.setVisible(R.id.msg_notify_seaperator,true);

            for (final MsgActionVO actionVO : msgactions) {
                View actionView = generateActionView(msgactions.size(),msgactions.indexOf(actionVO),actionVO);
                actionView.setClickable(true);
                btns.addView(actionView);
                actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(listenr!=null){
                            listenr.onActionClick(actionVO.getActiontype(), item);
                        }
                    }
                });
            }
        }else{
            helper.setVisible(R.id.msg_notify_seaperator,false);
            btns.setVisibility(View.GONE);
        }

        helper.getView(R.id.msg_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listenr!=null) {
                    listenr.onBodyClick(item);
                }
            }
        });
    }

    /**
     * Zero width with weight 1 gives each button an equal share of the row. A single action is
     * left-aligned. With several, all are centred and each one but the last gets a 1 dp by 30 dp
     * light grey divider at its right edge, so three actions give two dividers.
     */
    private View generateActionView(int size,int position,MsgActionVO actionVO){

        TextView t = new TextView(mContext);
        t.setTextColor(Color.parseColor("#666666"));
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        t.setText(actionVO.getActionname());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        if(size == 1) {
            t.setGravity(Gravity.START);
        } else{
            t.setGravity(Gravity.CENTER);
            if(position != size - 1) {
                ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#e5e5e5"));
                colorDrawable.setBounds(0,0,dp2px(1),dp2px(30));
                t.setCompoundDrawables(null,null,colorDrawable,null);
            }
        }

        t.setLayoutParams(params);
        return t;
    }


    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 30 dp at density 2.75 gives
     * 82.5 + 0.5 = 83 px.
     */
    public int dp2px(float dp){
        float scale = mContext.getResources().getDisplayMetrics().density;
        return (int)(dp * scale + 0.5f);
    }

    /**
     * The host screen implements this. onActionClick gets the tapped action's type and its
     * message, and onBodyClick gets the message whose text area was tapped.
     */
    public interface onActionClickListener{
        void onActionClick(String actionType,MessageDataVO message);

        void onBodyClick(MessageDataVO message);
    }

}
