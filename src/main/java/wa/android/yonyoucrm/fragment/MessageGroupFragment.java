/*
 * Shows the user's message groups in a pull-to-refresh list, with a long-press menu to mark a
 * group read or delete it, and a title button to compose a new mail. onCreateView creates a
 * provider that reports back through a Handler whose callback is this fragment. Most requests
 * first show the blocking loading dialog, and handleMessage dismisses it after every reply. The
 * provider's replies arrive as message codes: group data replaces the list, an error shows a
 * toast, and a successful action reloads the groups. A long press stores the row in
 * longClickPosition, which the menu buttons read when they submit.
 */
package wa.android.yonyoucrm.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;

import java.util.ArrayList;

import wa.android.common.activity.BaseActivity;
import wa.android.common.dialog.LoadingDialog;
import wa.android.libs.listview.WALoadRecyclerView;
import wa.android.nc631.message.activity.NewMailActivity;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.activity.MessageMailActivity;
import wa.android.yonyoucrm.activity.MessageNotificationActivity;
import wa.android.yonyoucrm.adapter.MsgGroupListAdapter;
import wa.android.yonyoucrm.dataprovider.MessageGroupListProvider;
import wa.android.yonyoucrm.utils.ToastUtil;
import wa.android.yonyoucrm.vo.MessageGroupVO;

public class MessageGroupFragment extends Fragment implements Handler.Callback, WALoadRecyclerView.ListRefreshAndLoadListener {
    public static final int MESSAGE_GROUP_RESPONSE_OK = 111;
    /**
     * Each code is 111 above the previous one, giving 111, 222 and 333; handleMessage switches on
     * these values.
     */
    public static final int MESSAGE_LIST_RESPONSE_OK = MESSAGE_GROUP_RESPONSE_OK + 111;
    public static final int MESSAGE_ACTION_OK = MESSAGE_LIST_RESPONSE_OK + 111;
    public static final int MESSAGE_RESPONSE_EXEPTION = -111;

    private MessageGroupListProvider provider;
    private LoadingDialog progressDlg;
    private MsgGroupListAdapter msgGroupListAdapter;
    /**
     * Built on the first long press and reused for later ones.
     */
    private Dialog menuDialog;

    @Bind(R.id.recyclerview)
    WALoadRecyclerView msggroupList;

    /**
     * Stays -1 until the first long press; the menu can only be opened after a long press has set
     * it.
     */
    private int longClickPosition = -1;

    public MessageGroupFragment() {
        // Required empty public constructor
    }

    public static MessageGroupFragment newInstance() {
        MessageGroupFragment fragment = new MessageGroupFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_group, container, false);
        ButterKnife.bind(this, view);
        // Handler(Callback) uses the Looper of the calling thread, here the main thread, so
        // handleMessage runs on the UI thread.
        Handler hanler = new Handler(this);
        // The cast requires the hosting activity to be a BaseActivity, otherwise onCreateView
        // throws ClassCastException.
        provider = new MessageGroupListProvider((BaseActivity) getActivity(), hanler);
        progressDlg = new LoadingDialog(getActivity());
        progressDlg.setMessage(getResources().getString(R.string.dataLoading));
        progressDlg.setIndeterminate(true);
        // Not cancelable, so the dialog closes only when handleMessage dismisses it after a reply.
        progressDlg.setCancelable(false);
        // initView must run before iniData so the adapter exists before the first group list reply
        // arrives.
        initView(view);
        iniData();
        return view;
    }

    private void iniData() {
        progressDlg.show();
        provider.getMessageGroupList();
    }


    private void initView(View view) {
        TextView titlepanelTitle = (TextView) view.findViewById(R.id.titlepanel_title);
        TextView titlepanelLeftBtn = (Button) view.findViewById(R.id.titlepanel_leftBtn);
        TextView titlepanelLeftRightBtn = (Button) view.findViewById(R.id.titlepanel_rightBtn);

        titlepanelLeftBtn.setVisibility(View.GONE);

        titlepanelTitle.setText(R.string.message);

        msgGroupListAdapter = new MsgGroupListAdapter(R.layout.message_group_list_item, new ArrayList<MessageGroupVO>());
        msggroupList.setAdapter(msgGroupListAdapter);
        // Loading more is disabled, which matches the empty onLoadMore.
        msggroupList.setCanLoadMore(false);
        msggroupList.setCanRefresh(true);
        msggroupList.setListRefreshAndLoadListener(this);

        titlepanelLeftRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("typeid", "1");
                intent.setClass( getActivity(), NewMailActivity.class);
                // onActivityResult only delegates to super, so returning from compose with request
                // code 10 does not reload the groups.
                startActivityForResult(intent, 10);
            }
        });


        msggroupList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                MessageGroupVO item = (MessageGroupVO) msgGroupListAdapter.getItem(position);
                String grouptype = item.getGrouptype();
                Intent intent = new Intent();
                // TextUtils.equals accepts null, so a group with a null type opens the
                // notification screen rather than throwing.
                if (TextUtils.equals("inbox", grouptype) || TextUtils.equals("outbox", grouptype)) {
                    intent.setClass(getActivity(), MessageMailActivity.class);
                } else {
                    intent.setClass(getActivity(), MessageNotificationActivity.class);
                }
                intent.putExtra("groupname", item.getGroupname());
                intent.putExtra("grouptype", item.getGrouptype());
                intent.putExtra("objecttype", getObjectType(item.getGrouptype()));
                startActivity(intent);
            }
        });

        msggroupList.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public void onSimpleItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                longClickPosition = position;
                if (menuDialog == null) {
                    menuDialog = generateMenuDialog();
                }
                menuDialog.show();
            }
        });

    }

    /**
     * Example: "lead" gives "2"; any unlisted or null type gives "", because equals is called on
     * the literal.
     */
    private String getObjectType(String grouptype) {
        String objecttype = "";
        if ("customer".equals(grouptype)) {
            objecttype = "1";
        } else if ("lead".equals(grouptype)) {
            objecttype = "2";
        } else if ("contact".equals(grouptype)) {
            objecttype = "3";
        } else if ("business".equals(grouptype)) {
            objecttype = "4";
        } else if ("action".equals(grouptype)) {
            objecttype = "5";
        }

        return objecttype;
    }


    private Dialog generateMenuDialog() {
        // The listeners read longClickPosition when clicked rather than when the dialog is built,
        // so the reused dialog acts on the most recently long-pressed group.
        final Dialog dialog = new Dialog(getActivity(), R.style.msg_menu_dialog);
        dialog.setContentView(R.layout.layout_dialog_menu_msg);
        dialog.findViewById(R.id.msg_unread).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDlg.show();
                // An empty list is passed with the group type, so the action is sent for the group
                // as a whole.
                provider.submitMsgAction(new ArrayList<>(), ((MessageGroupVO) msgGroupListAdapter.getItem(longClickPosition)).getGrouptype(), "read");
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.msg_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDlg.show();
                provider.submitMsgAction(new ArrayList<>(), ((MessageGroupVO) msgGroupListAdapter.getItem(longClickPosition)).getGrouptype(), "delete");
                dialog.dismiss();
            }
        });

        return dialog;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MESSAGE_GROUP_RESPONSE_OK:
                // Unchecked cast: the provider must put an ArrayList of MessageGroupVO in obj;
                // setNewData replaces the adapter's previous contents.
                ArrayList<MessageGroupVO> msggroups = (ArrayList<MessageGroupVO>) msg.obj;
                msgGroupListAdapter.setNewData(msggroups);
                // msggroupList is null once the view has been unbound, so a reply arriving late
                // skips the list.
                if (msggroupList != null) {
                    msggroupList.refreshComplete();
                }
                break;
            case MESSAGE_RESPONSE_EXEPTION:
                // For errors the provider must supply the toast text as a String in obj.
                ToastUtil.toast(getActivity(), (String) msg.obj);
                if (msggroupList != null) {
                    msggroupList.refreshComplete();
                }
                break;
            // A successful read or delete re-requests the list, whose reply comes back as
            // MESSAGE_GROUP_RESPONSE_OK.
            case MESSAGE_ACTION_OK:
                progressDlg.show();
                provider.getMessageGroupList();
                break;
        }
        // Runs for every message code, including ones not listed above. Returning false lets the
        // Handler also call its own handleMessage, which does nothing for a plain Handler.
        progressDlg.dismiss();
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets msggroupList to null, so replies arriving after the view is destroyed
        // skip the list.
        ButterKnife.unbind(this);
    }

    /**
     * recyclerview暂时不需要加载更多
     */
    @Override
    public void onLoadMore() {
    }

    /**
     * The pull-to-refresh gesture reloads the groups; the refresh indicator stops when
     * handleMessage calls refreshComplete on the reply.
     */
    @Override
    public void onRefreshing() {
        progressDlg.show();
        provider.getMessageGroupList();
    }
}
