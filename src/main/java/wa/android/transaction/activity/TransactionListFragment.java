/*
 * Shows a transaction list in an expandable, pull-to-refresh list view, loaded in pages of 25
 * through TransactionListProvider. Requests start from initData, the two refresh callbacks,
 * getData and onActivityResult, and every provider built here is given the same handler. The
 * handler dispatches on msg.what and on two flags in the shared state object: an "up" flag for
 * appending and a first-load marker of -2. Each successful result ends in updateListUI, which
 * refills the group list that was handed to the adapter. The handler must exist before initData
 * runs, because that first request already uses it.
 */
package wa.android.transaction.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.app.transaction.R;
import wa.android.common.activity.BaseActivity;
import wa.android.common.network.login.SavedLoginConfig;
import wa.android.libs.extlistview.WAEXLoadListView;
import wa.android.transaction.adapter.TransactionIndexActivityState;
import wa.android.transaction.adapter.TransactionListAdapter;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.transaction.data.TransactionItem;
import wa.android.transaction.data.TransactionList;
import wa.android.transaction.dataprovider.TransactionListProvider;

public class TransactionListFragment extends Fragment {
    public static String titleString;
    private WAEXLoadListView messageListView;
    private TextView titleTextView;
    private Handler             handler;
    private TransactionListAdapter adapter;
    /**
     * This is the list object passed to the adapter's constructor. updateListUI refills it in
     * place instead of reassigning the field, so the adapter keeps the same object and the
     * child-click indices still refer to the groups on screen.
     */
    List<TransactionList> transactionGroupList=new ArrayList<TransactionList>();
    private String url;
    private TransactionIndexActivityState state;
    private View noDataView;
    private Button addButton;
    private Button backBtn;
    /**
     * Sent unchanged as the status argument of every provider request; no code in this class
     * assigns it again.
     */
    private String strStatus = "";
    private ProgressDialog progressDlg;
    private int btn_index = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_msglist_notify, container,
                false);

        // Built once per view creation from the saved login URL, before any request is sent, and
        // reused by every provider call.
        this.url = SavedLoginConfig.getInstance(this.getActivity()).getUrl() + "/servlet/waservlet";

        //handle results from the data provider
        this.handler = new Handler() {
            @SuppressWarnings("unchecked")
            public void handleMessage(Message msg) {
                // Code 0 carries a normal result, -10 means nothing to show, 4 and 5 carry an
                // error object plus list data, and 6 reports the outcome of a delete.
                switch (msg.what) {
                    case 0:
                        Map map = (Map)msg.obj;
                        // The up flag is set only by onDownRefresh, so only a load-more result is
                        // appended. Clearing it here makes the next result replace the list again.
                        if(state.isUp())
                        {
                            updateHeadUIAdd((Map)msg.obj);
                            state.setUp(false);
                        }
                        else
                        {
                            // initData sets -2 to mark the first load. After that result the state
                            // becomes 0, so later results go through updateUI, which leaves the
                            // list alone when the map has no list instead of showing the no-data
                            // view.
                            if(state.getState()==-2)
                            {
                                initUI(map);
                                state.setState(0);
                            }
                            else
                                updateUI(map);
                        }
                        progressDlg.dismiss();
                        messageListView.onRefreshComplete();

                        break;
                    case -10:
                        progressDlg.dismiss();
                        showNoDataView();
                        break;
                    case 4:
                        Map mapforerror = (Map)msg.obj;
                        // The map must carry an "exception" entry whose message list has at least
                        // one element. Its first message is toasted, and then the list is still
                        // rebuilt from the same map.
                        ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO)mapforerror.get("exception");
                        ((BaseActivity)getActivity()).toastMsg(ex.getMessageList().get(0));
                        if(state.getState()==-2)
                        {
                            initUI(mapforerror);
                            state.setState(0);
                        }
                        else
                            updateUI(mapforerror);
                        progressDlg.dismiss();
                        messageListView.onRefreshComplete();
                        break;
                    case 5:
                        Map mapforflag = (Map)msg.obj;
                        // Works like case 4, but reads the "flagexception" entry and its flag
                        // message list.
                        ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO)mapforflag.get("flagexception");
                        ((BaseActivity)getActivity()).toastMsg(exflge.getFlagmessageList().get(0));
                        if(state.getState()==-2)
                        {
                            initUI(mapforflag);
                            state.setState(0);
                        }
                        else
                            updateUI(mapforflag);
                        progressDlg.dismiss();
                        messageListView.onRefreshComplete();
                        break;
                    case 6:
                        progressDlg.dismiss();
                        Map flag = (Map)msg.obj;
                        // A "delete" key means the delete succeeded; confirming the dialog reloads
                        // the first page. Otherwise the "failed" entry is expected to hold the
                        // text to show.
                        if(flag.containsKey("delete")){
                            new AlertDialog.Builder((BaseActivity)getActivity())
                                    .setTitle(getResources().getString(R.string.deleteSuccess))
                                    .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            progressDlg.show();
                                            getData();
                                        }
                                    }).show();
                        }else{
                            ((BaseActivity)getActivity()).toastMsg((String)flag.get("failed"));
                        }
                        break;
                }
            }
        };
        initViews(rootView);
        initData();
        return rootView;
    }

    private void initViews(View rootview)
    {
        state = new TransactionIndexActivityState((BaseActivity)getActivity());
        progressDlg = new ProgressDialog((BaseActivity)getActivity());
        progressDlg.setMessage(getResources().getString(R.string.dataLoading));
        progressDlg.setIndeterminate(true);
        // Because the dialog cannot be cancelled, the user is blocked until a result path
        // dismisses it.
        progressDlg.setCancelable(false);

        noDataView = rootview.findViewById(R.id.messagemain_nodataPanel);
        messageListView = (WAEXLoadListView)rootview.findViewById(R.id.notify_msglist_ContentView);
        messageListView.setDivider(null);
        backBtn = (Button) rootview.findViewById(R.id.notify_msglist_backBtn);
        backBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            }
        });

        // The back button is hidden, and its click listener does nothing.
        backBtn.setVisibility(View.GONE);

        titleTextView = (TextView) rootview.findViewById(R.id.title);
        addButton = (Button) rootview.findViewById(R.id.notify_msglist_rightBtn);

        addButton.setBackgroundResource(R.drawable.nav_btn_ic_newtransaction);

        addButton.setVisibility(View.VISIBLE);
        addButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent i = new Intent();
                i.setClass(getActivity(), NewTransactionActivity.class);
                // Any return to this fragment, whatever its request code, reloads the list in
                // onActivityResult.
                startActivityForResult(i,11);
            }
        });

        messageListView.setOnRefreshListener(new WAEXLoadListView.OnRefreshListener()
        {

            @Override
            public void onUpRefresh()
            {
                // Resets to page 1 and clears the up flag, so the result replaces the whole list,
                // and also asks for the unread count.
                TransactionListProvider mp = new TransactionListProvider((BaseActivity)getActivity(),handler);
                progressDlg.show();
                state.setPageCount(1);
                state.setUp(false);
                mp.getSourceTransactionListAndUnreadCount(url,"1",strStatus);
            }

            @Override
            public void onDownRefresh()
            {
                TransactionListProvider mp = new TransactionListProvider((BaseActivity)getActivity(),handler);
                progressDlg.show();
                state.setUp(true);
                // The start row is the page count times 25 plus 1, matching the 25-row threshold
                // in updateListUI. After the first load the page count is 1, so the row is 26 and
                // the string sent is "026"; the count then becomes 2, so the next pull sends
                // "051". The count is raised right after the request is sent, before any reply
                // arrives.
                int startline = state.getPageCount()*25 + 1;
                mp.getSourceTransactionList(url,"0"+startline,strStatus);
                state.setPageCount(state.getPageCount()+1);
            }
        });

        messageListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent,
                                        View view, int groupPosition, int childPosition, long id) {

                // The group and child positions index transactionGroupList directly, which mirrors
                // the groups the adapter shows.
                String msgid = transactionGroupList.get(groupPosition).getTransactionlist().get(childPosition).getId();

                Intent intent = new Intent();
                intent.putExtra("transaction", (Serializable)transactionGroupList.get(groupPosition).getTransactionlist().get(childPosition));
                intent.setClass((BaseActivity)getActivity(), TransactionDetailActivity.class);
                intent.putExtra("msgid", msgid);
                startActivityForResult(intent,10);
                return false;
            }
        });
        adapter = new TransactionListAdapter((BaseActivity)getActivity(),transactionGroupList,false);
        this.messageListView.setAdapter(adapter);
    }

    /**
     * 初始化状态并加载第一页数据
     */
    private void initData()
    {
        TransactionListProvider mp = new TransactionListProvider((BaseActivity)getActivity(),handler);
        progressDlg.show();
        // Marks this as the first load, so the handler routes the result through initUI.
        state.setState(-2);
        state.setPageCount(1);
        mp.getSourceTransactionListAndUnreadCount(url,"1",strStatus);

    }

    /**
     * Reloads page 1 without the unread count and without setting -2, so the result goes to
     * updateUI. The dialog check avoids showing it twice when the delete confirmation has already
     * shown it.
     */
    private void getData(){
        TransactionListProvider mp = new TransactionListProvider((BaseActivity)getActivity(),handler);
        if (!progressDlg.isShowing()){
            progressDlg.show();
        }
        state.setPageCount(1);
        mp.getSourceTransactionList(url,"1",strStatus);
    }

    private void initUI(Map map)
    {
        TransactionList mlbv = (TransactionList) map.get("transactionList");
        String unreadCount = (String) map.get("unreadCount");
        // The unread count reaches the adapter before the empty check, so it is updated even when
        // the no-data view is shown.
        adapter.updateGroup(unreadCount);
        if(mlbv==null||mlbv.getTransactionlist()==null||mlbv.getTransactionlist().size()==0)
        {
            showNoDataView();
            return;
        }
        // This local list shadows the field. It wraps the single returned TransactionList as the
        // only group, and updateListUI then copies it into the field.
        List<TransactionList> transactionGroupList=new ArrayList<TransactionList>();
        transactionGroupList.add(mlbv);
        updateListUI(transactionGroupList);
    }

    private void updateUI(Map map)
    {
        TransactionList mlbv = (TransactionList) map.get("transactionList");
        String unreadCount =(String) map.get("unreadCount");
        adapter.updateGroup(unreadCount);
        // A map with no list leaves the displayed list unchanged and updates only the unread
        // count; an empty list switches to the no-data view.
        if(mlbv!=null)
        {
            if(mlbv==null||mlbv.getTransactionlist()==null||mlbv.getTransactionlist().size()==0)
            {
                showNoDataView();
                return;
            }
            List<TransactionList> transactionGroupList=new ArrayList<TransactionList>();
            transactionGroupList.add(mlbv);
            updateListUI(transactionGroupList);
        }
    }

    private void updateHeadUIAdd(Map map)
    {
        TransactionList mlbv = (TransactionList) map.get("transactionList");
        // An empty extra page toasts that there is no more data and turns off load-more, leaving
        // the current list unchanged.
        if(mlbv==null||mlbv.getTransactionlist()==null||mlbv.getTransactionlist().size()==0)
        {
            ((BaseActivity)getActivity()).toastMsg(R.string.no_more_data);
            messageListView.setCanLoad(false);
            return;
        }
        // The new page becomes an extra group after the existing ones: the existing groups are
        // copied first, then the new one is added. Unlike the other paths, this one does not touch
        // the unread count.
        List<TransactionList> transactionGroupList=new ArrayList<TransactionList>();
        transactionGroupList.addAll(this.transactionGroupList);
        transactionGroupList.add(mlbv);
        updateListUI(transactionGroupList);
    }

    private void updateListUI(List<TransactionList> transactionGroupList)
    {
        // Every caller passes a newly built list, which matters because clearing first would also
        // empty the argument if it were this same field.
        this.transactionGroupList.clear();
        this.transactionGroupList.addAll(transactionGroupList);
        noDataView.setVisibility(View.GONE);
        messageListView.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
        // The total is summed over all groups as the adapter reports them. For example, a first
        // page of 12 rows gives 12, below 25, so load-more turns off; a full page of 25 keeps it
        // on.
        int msgCount=0;
        for(int i=0;i<transactionGroupList.size();i++)
        {
            msgCount+=adapter.getChildrenCount(i);
        }
        if(msgCount<25)
        {
            messageListView.setCanLoad(false);
        }
        else
        {
            messageListView.setCanLoad(true);
        }
        messageListView.onRefreshComplete();
        // Each group is expanded so its rows are visible without a tap.
        for(int i=0;i<transactionGroupList.size();i++)
        {
            messageListView.expandGroup(i);
        }
        progressDlg.dismiss();
    }

    private void getNewList(List<TransactionList> list)
    {
        if(list!=null)
        {
            int oSize = transactionGroupList.size();
            int nSize = list.size();
            if(transactionGroupList.get(oSize-1).getGroupname().equals(list.get(0).getGroupname()))
            {
                List<TransactionItem> items = list.get(0).getTransactionlist();
                transactionGroupList.get(oSize-1).getTransactionlist().addAll(items);
                if(nSize>1)
                {
                    for (int i=1;i<nSize;i++)
                    {
                        transactionGroupList.add(list.get(i));
                    }
                }
            }
            else
            {
                transactionGroupList.addAll(list);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from the new-transaction or detail screen reloads page 1 with the unread
        // count. The up flag is cleared so the reply replaces the list, and the state is not -2,
        // so the reply goes to updateUI.
        TransactionListProvider mp = new TransactionListProvider((BaseActivity)getActivity(),handler, 2);
        state.setPageCount(1);
        state.setUp(false);
        progressDlg.show();
        mp.getSourceTransactionListAndUnreadCount(url,"1",strStatus);

    }

    private void showNoDataView()
    {
        // Stops the refresh indicator and swaps the list for the no-data panel. The progress
        // dialog is left for the caller to dismiss.
        messageListView.onRefreshComplete();
        //其他原因显示无内容
        noDataView.setVisibility(View.VISIBLE);
        messageListView.setVisibility(View.GONE);
    }
}
