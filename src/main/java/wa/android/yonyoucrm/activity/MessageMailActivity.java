/*
 * Lists the messages of one group, named by the "groupname" and "grouptype" extras, in a
 * pull-to-refresh list without paging. onCreate and every pull ask MessageListProvider for the
 * first count rows. The provider answers through a Handler bound to this activity. handleMessage
 * either replaces the list or shows the error text, and in every case it ends the refresh and the
 * progress indicator. A tap opens AlertNotifyMsgDetailActivity for that message, passing its id,
 * its theme and the group title.
 */
package wa.android.yonyoucrm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import wa.android.common.activity.BaseActivity;
import wa.android.libs.listview.WALoadRecyclerView;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.adapter.MsgMailListAdapter;
import wa.android.yonyoucrm.dataprovider.MessageListProvider;
import wa.android.yonyoucrm.utils.ToastUtil;
import wa.android.yonyoucrm.vo.MessageDataVO;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

/**
 * 邮件消息组（收件箱、发件箱）的列表；点一封邮件打开其详情。
 */
public class MessageMailActivity extends BaseActivity implements WALoadRecyclerView.ListRefreshAndLoadListener, Handler.Callback {

    private TextView titlepanelTitle;
    private WALoadRecyclerView recyclerview;
    private MsgMailListAdapter adapter;
    private MessageListProvider provider;
    private String grouptype;
    /**
     * Both values are sent as strings. With startline fixed at 1 and load-more off, only the first
     * 25 messages are requested.
     */
    private final int startline = 1;
    private int count = 25;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_mail);
        titlepanelTitle = (TextView) findViewById(R.id.titlepanel_title);
        recyclerview = (WALoadRecyclerView) findViewById(R.id.recyclerview);
        findViewById(R.id.titlepanel_leftBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        titlepanelTitle.setText(intent.getStringExtra("groupname"));
        grouptype = intent.getStringExtra("grouptype");

        recyclerview.setCanRefresh(true);
        // With load-more off, refreshes are the only later requests to the provider, and
        // onLoadMore does nothing.
        recyclerview.setCanLoadMore(false);
        recyclerview.setListRefreshAndLoadListener(this);
        adapter = new MsgMailListAdapter(R.layout.message_mail_list_item, new ArrayList<MessageDataVO>());
        recyclerview.setAdapter(adapter);
        recyclerview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                MessageDataVO item = adapter.getItem(position);
                Intent detail = new Intent(MessageMailActivity.this, AlertNotifyMsgDetailActivity.class);
                detail.putExtra("msgid", item.getMsgid());
                detail.putExtra("title", item.getMsgtheme());
                // The shown group title is passed to the detail screen as its type name.
                detail.putExtra("typename", titlepanelTitle.getText().toString());
                startActivity(detail);
            }
        });

        provider = new MessageListProvider(this, new Handler(this));
        // The progress shown here is hidden in handleMessage, which hides it for any message code
        // the provider sends.
        showProgress();
        provider.getMessageList("", "", grouptype, String.valueOf(startline), String.valueOf(count));
    }

    /** 下拉：重新取第一页 */
    @Override
    public void onRefreshing() {
        provider.getMessageList("", "", grouptype, String.valueOf(startline), String.valueOf(count));
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // -111 carries an error text and 222 the message list. Other codes leave the list
            // alone but still end the refresh.
            case -111:
                ToastUtil.toast(this, (String) msg.obj);
                break;
            case 222:
                ArrayList<MessageDataVO> mails = (ArrayList<MessageDataVO>) msg.obj;
                // setNewData replaces the rows rather than appending, so a refresh does not
                // duplicate them.
                adapter.setNewData(mails);
                break;
            default:
                break;
        }
        recyclerview.refreshComplete();
        hideProgress();
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
