/*
 * Shows one order's detail form, loaded through OrderDetailProvider, and offers edit, copy and
 * delete actions on it. onCreate builds a Handler, then initViews wires the title buttons, and
 * initData reads the launch extras and starts the request. Results come back through the Handler,
 * whose case 0 passes the result map to updateUI. updateUI rebuilds the scroll view from the
 * header groups and from body rows laid out by style code, then reads the action list that decides
 * whether the right title button opens an action menu. Tapping a header row that has parameters
 * relaunches this activity in drill-down mode, and a RESULT_OK from the edit activity is passed
 * back up before this screen closes.
 */
package wa.android.crm.agentorder.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import wa.android.crm.agentorder.data.ActionListVO;
import wa.android.crm.agentorder.data.ActionVO;
import wa.android.crm.agentorder.data.OrderBnsTypeVO;
import wa.android.crm.agentorder.data.PrerequisiteVO;
import wa.android.crm.agentorder.dataprovider.OrderDetailProvider;
import wa.android.libs.actionsendview.WAActionSendActivity;
import wa.android.libs.commonform.activity.CommitBaseActivity;
import wa.android.libs.commonform.data.Body;
import wa.android.libs.commonform.data.ChildRowVO;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.Group;
import wa.android.libs.commonform.data.HeaderVO;
import wa.android.libs.commonform.data.ItemVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.data.RowVO;
import wa.android.libs.commonform.data.ShowFormDataVO;
import wa.android.libs.commonform.view.NameValueView;
import wa.android.libs.commonform.view.WARow4ItemWithArrow;
import wa.android.libs.groupview.WAGroupView;
import wa.android.libs.groupview.WAPanelView;
import wa.android.libs.row4itemview.WARow4Item;
import wa.android.salesorder.R;

public class OrderDetailActivity extends CommitBaseActivity implements View.OnClickListener{

    /*-----------------------------declare-----------------------------------*/
    private final String TAG = "OrderDetailActivity";
    /**
     * Passed to OrderDetailProvider together with mHandler when the request is made in initData.
     */
    private final int msgId = 1;
    private WAPanelView viewGoupLinLayout;
    private ScrollView scrollView;
    protected String workitemid;
    /**
     * Built in onCreate on the UI thread, so its messages are handled there and may touch views
     * directly.
     */
    private Handler mHandler;
    /**
     * Request code for the edit activity started by copyOrder; onActivityResult acts only on this
     * code paired with RESULT_OK.
     */
    private static final int REQUEST_CODE_COPY = 1;
    /**
     * Filled from the "avo" entry of the loaded map; initEdit lists their names and dispatches on
     * their type strings "edit", "delete" and "copy".
     */
    protected List<ActionVO> actionlist;
    protected OrderBnsTypeVO oderBnsTypeVO;
    private Button btn_back;
    private Button btn_copy;
    /**
     * Order id from the "id" extra; copyOrder passes it on as "objid" and as the "ordered"
     * prerequisite, and handleDelete sends it to DelOrder.
     */
    private String id_2 ="";
    private String orgid = "";
    /**
     * Row limit sent with getOrderDetail on a normal load; the drill-down request with a parameter
     * list does not take it.
     */
    private String maxrows = "10";
    private FunInfoVO funInfo;
    /**
     * Parameter list from the "paramlist" extra; when present, initData requests the drill-down
     * detail instead of the plain order detail.
     */
    private ArrayList<ParamItem> pls;
    private OrderDetailProvider dataProvider;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        mHandler = new Handler(){
            @Override
            public void handleMessage(android.os.Message msg) {
                // Dispatches on msg.what: 0 carries the result map for updateUI, 3 closes the
                // screen with RESULT_OK, 9 and 10 carry error maps, and any other value only hides
                // the progress dialog if it is showing.
                switch(msg.what){
                    case 0:

                        // The map is read for "showformdata" and "avo"; the screen is drawn first
                        // and the progress dialog is hidden afterwards.
                        Map map =(Map)msg.obj;
                        updateUI(map);
                        hideProgress();
                        break;
                    case 3:

                        if(progress.isShowing()){
                           hideProgress();
                        }
                        // Returns the launching intent as result data, so the caller receives
                        // RESULT_OK along with its own original extras.
                        OrderDetailActivity.this.setResult(RESULT_OK, OrderDetailActivity.this.getIntent());
                        OrderDetailActivity.this.finish();
                        break;
                    case 9 :
                        hideProgress();
                        Map partMap   = (Map)msg.obj;
                        // Only the first message is passed to toastMsg; an empty list just hides
                        // the progress dialog, while a map with no "exception" entry throws on the
                        // next line.
                        ExceptionEncapsulationVO partExceptionvo = (ExceptionEncapsulationVO)partMap.get("exception");
                        List<String> messageList                 = partExceptionvo.getMessageList();
                        if (messageList.size()>0)
                            toastMsg(messageList.get(0));
                        break;
                    case 10 :
                        hideProgress();
                        Map flagpartMap   = (Map)msg.obj;
                        // Works like case 9 but reads the "flagexception" entry and its flag
                        // message list.
                        ExceptionEncapsulationVO flagpartExceptionvo = (ExceptionEncapsulationVO)flagpartMap.get("flagexception");
                        List<String> messageList_f                   = flagpartExceptionvo.getFlagmessageList();
                        if (messageList_f.size()>0)
                            toastMsg(messageList_f.get(0));
                        break;
                    default:
                        if(progress.isShowing()){
                            hideProgress();
                        }
                        break;
                }
            };
        };
        // Views are looked up before initData runs, because initData writes the title text and
        // shows the progress dialog.
        initViews();
        initData();
    }

    private void initViews() {
        viewGoupLinLayout = new WAPanelView(this);
        scrollView = (ScrollView) findViewById(R.id.activity_orderdetail_scrollView);

        btn_back = (Button)this.findViewById(R.id.titlepanel_leftBtn);
        btn_copy = (Button)this.findViewById(R.id.titlepanel_rightText);

        btn_back.setOnClickListener(this);
        // With "canCopy" true the copy button gets this activity as its listener, but onClick
        // reacts to the back button alone, so a tap does nothing until initEdit installs its own
        // listener; drill-down launches pass false and hide it.
        if(getIntent().getBooleanExtra("canCopy", false)){
            btn_copy.setOnClickListener(this);
        }else{
            // INVISIBLE keeps the button's space in the title bar, so the title layout does not
            // shift.
            btn_copy.setVisibility(View.INVISIBLE);
        }
    }

    private void initData() {
        // Loading cannot be cancelled with the back key; the dialog stays up until a Handler case
        // hides it.
        progress.setCancelable(false);
        Intent intent = getIntent();   // 取得传离此处的值
        workitemid= intent.getStringExtra("workitemid");    //获得审批标记的值
        oderBnsTypeVO   = (OrderBnsTypeVO)intent.getSerializableExtra("ordertype");
        //获取传递数据
        Bundle bundle   = intent.getExtras();
        // Extras are required: a null bundle or a missing "funInfo" throws here or when the title
        // is set. A drill-down launch from getOrderDetailDetail puts no "id", so id_2 is null
        // there.
        id_2       = bundle.getString("id");    //订单ID
        orgid      = bundle.getString("orgid"); //公司ID
        funInfo    = (FunInfoVO)bundle.getSerializable("funInfo");        //菜单名

        pls = (ArrayList<ParamItem>)bundle.getSerializable("paramlist");
        TextView title = (TextView)findViewById(R.id.titlepanel_title);
        // Title is the menu name plus the detail suffix; in a drill-down the name is the tapped
        // row's label set by getOrderDetailDetail.
        title.setText(funInfo.getName()+getString(R.string.detail));
        /*------------------request---------------------------*/
        dataProvider = new OrderDetailProvider(this, mHandler, msgId);
        // A parameter list marks a drill-down launch; without one the plain detail is requested
        // with the maxrows limit.
        if (pls!=null){
            dataProvider.getOrderDetailDetail(id_2,orgid, pls);
        }else{
            dataProvider.getOrderDetail(id_2, orgid, maxrows);   //请求数据数据
        }
        // The progress dialog opens after the request call and is closed by whichever Handler case
        // handles the reply.
        showProgress(getResources().getString(R.string.dataLoading));
    }

    private void updateUI(Map map) {
        Log.i(TAG, "updateUI");
        // A ScrollView holds a single child, so the previous panel is removed before the new one
        // is added.
        scrollView.removeAllViews();//清楚视图中的所有子组件
        // Without a "showformdata" entry the screen stays blank and the action list below is
        // skipped too.
        ShowFormDataVO formData = (ShowFormDataVO)map.get("showformdata");
        if(formData!=null){
            WAPanelView detailView = new WAPanelView(this);
            scrollView.addView(detailView);

            //header
            List<HeaderVO> headers = formData.getHeader();
            if(headers!=null){
                Iterator it = headers.iterator();
                while (it.hasNext()) {
                    HeaderVO vo = (HeaderVO) it.next();
                    List<Group> listgroup = vo.getListgroup();
                    if(listgroup!=null){
                        Iterator git = listgroup.iterator();
                        while (git.hasNext()) {
                            Group group = (Group) git.next();
                            // Groups whose group id is null are skipped entirely.
                            if(group.getGroupid()!=null){
                                 WAGroupView groupview = new WAGroupView(this);
                                groupview.setTitle(group.getGroupname());
                                List<RowVO> listrow = group.getRow();
                                // A group with rows gets one NameValueView per row, filled by
                                // processItemType, then a closing separator; a null or empty row
                                // list adds only the titled group through addGroupWithOutRow.
                                if(listrow!=null && listrow.size()>0){
                                    Iterator rit = listrow.iterator();
                                    while (rit.hasNext()) {
                                        RowVO row = (RowVO) rit.next();
                                        NameValueView rowview = new NameValueView(this);

                                        processItemType(rowview, row);

                                        groupview.addRow(rowview);
                                    }

                                    groupview.addRowSeparator();
                                    detailView.addGroup(groupview);
                                }else{
                                    detailView.addGroupWithOutRow(groupview);
                                }
                            }
                        }
                    }
                }
            }

            //body
            String style = formData.getStyle();
            // Style "3": each body is capped at 50 drawn rows, and the moretoPC toast appears only
            // above 50, so exactly 50 rows shows no toast.
            if(style!=null && style.equals("3")){//一对多
                List<Body> bodys = formData.getBodylist();
                if(bodys!=null){
                    Iterator bit = bodys.iterator();
                    while (bit.hasNext()) {
                        Body body = (Body) bit.next();
                        List<RowVO> listrow = body.getBody();
                        if(listrow!=null){
                            //超过展示行数时提示
                            if(listrow.size()>50){
                                toastMsg(R.string.moretoPC);
                            }
                            // The loop breaks at index 50; with 60 rows, indexes 0 to 49 are
                            // drawn, and because i never reaches 59 the last-row separator below
                            // is never added.
                            for(int i=0;i<listrow.size();i++){
                                if(i==50){//最多显示50行
                                    break;
                                }
                                RowVO rowvo = listrow.get(i);
                                List<ChildRowVO> childs = rowvo.getChild();
                                // Rows with no child list add no view for this style.
                                if(childs!=null){
                                    WAGroupView groupview = new WAGroupView(this);
                                    // When the body has fewer than 3 rows, each child is added as
                                    // a visible name/value row. With 3 or more
                                    // rows, each row is drawn as a compact clickable cell that
                                    // opens the full child list.
                                    if(listrow.size()<3){//判断是否要展示来一列
                                        Iterator cif = childs.iterator();
                                        while (cif.hasNext()) {
                                            ChildRowVO child = (ChildRowVO) cif
                                                    .next();
                                            NameValueView childview = new NameValueView(this);
                                            try {
                                                processItemTypeB(childview, child.getItem());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            // Sets the same first and second item values that
                                            // processItemTypeB sets, but outside its try block, so
                                            // a child with fewer than two items throws here.
                                            childview.setValue(child.getItem().get(0).getValue().get(0),
                                                    child.getItem().get(1).getValue().get(0));
                                            childview.setVisibility(View.VISIBLE);
                                            groupview.addRow(childview);
                                        }
                                    }else{
                                        // The count title appears once per body, before its first
                                        // row, and shows the full list size even when only 50 rows
                                        // are drawn.
                                        if( i==0){//每个字表显示一次 记录条数
                                            TextView titleView = new TextView(this);
                                            titleView.setText(getResources().getString(R.string.totalRowCount)+":"+listrow.size());
                                            detailView.addView(titleView);
                                        }
                                        //显示详细字表二、三列
                                        process2RowStyle(groupview,rowvo.getStyle(),rowvo,listrow,i);
                                    }
                                    detailView.addView(groupview);
                                    // The separator goes only under the body's last row.
                                    if(i==listrow.size()-1){//每个子表最后一个加上底线
                                        groupview.addRowSeparator();
                                    }
                                }


                            }
                        }
                    }
                }

            }else if(style!=null && style.equals("2")){//一对四
                // Style "2": rows with children are drawn as name/value lines by processBodyStyle,
                // under the same 50-row cap.
                List<Body> bodys = formData.getBodylist();
                if(bodys!=null){
                    Iterator bit = bodys.iterator();
                    while (bit.hasNext()) {
                        Body body = (Body) bit.next();
                        List<RowVO> listrow = body.getBody();
                        if(listrow!=null){
                            // This style shows the topcf toast at 50 or more rows, one row earlier
                            // than the style "3" check.
                            if(listrow.size()>=50){
                                toastMsg(R.string.topcf);
                            }
                            for(int i=0;i<listrow.size();i++){
                                if(i==50){//字表记录最多显示50行
                                    break;
                                }
                                RowVO rowvo = listrow.get(i);
                                if(rowvo.getChild()!=null ){
                                    // The count title depends on row 0 having children; if row 0
                                    // has none, that body shows no count.
                                    if(i==0){
                                        TextView titleView = new TextView(this);
                                        titleView.setText(getResources().getString(R.string.totalRowCount)+":"+listrow.size());
                                        detailView.addView(titleView);
                                    }
                                    WAGroupView groupview = new WAGroupView(this);
                                    processBodyStyle(groupview,rowvo.getStyle(),rowvo);
                                    detailView.addView(groupview);
                                    if(i==listrow.size()-1){
                                        groupview.addRowSeparator();
                                    }
                                }
                            }

                        }
                    }
                }
            }else if(style!=null && style.equals("1")){//百货
                // Style "1": every child row becomes a name/value line through processItemTypeB.
                List<Body> bodys = formData.getBodylist();
                if(bodys!=null){
                    Iterator bit = bodys.iterator();
                    while (bit.hasNext()) {
                        Body body = (Body) bit.next();
                        List<RowVO> listrow = body.getBody();
                        if(listrow!=null){
                            if(listrow.size()>=50){
                                toastMsg(R.string.topcf);
                            }
                            for(int i=0;i<listrow.size();i++){
                                if(i==50){//字表记录最多显示50行
                                    break;
                                }
                                RowVO rowvo = listrow.get(i);
                                List<ChildRowVO> childs = rowvo.getChild();
                                // A group is added for every row, even one without children, which
                                // then appears as an empty group.
                                WAGroupView groupView = new WAGroupView(this);
                                if(childs!=null){
                                    Iterator cit = childs.iterator();
                                    while (cit.hasNext()) {
                                        ChildRowVO vo = (ChildRowVO) cit.next();
                                        List<ItemVO> listItem = vo.getItem();
                                        NameValueView itemView = new NameValueView(this);
                                        // A failure is only logged, and the line is still added,
                                        // possibly without its label or value.
                                        try {
                                            processItemTypeB(itemView, listItem);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        groupView.addRow(itemView);
                                    }
                                }
                                detailView.addView(groupView);
                                if(i==listrow.size()-1){//每个子表最后一个加上底线
                                    groupView.addRowSeparator();
                                }
                            }


                        }
                    }
                }
            }else if(style!=null && style.equals("4")){//一表头多行表体

            }



            // Actions are read only when form data exists; without "avo" the copy button keeps the
            // state initViews gave it.
            ActionListVO actionListVO = (ActionListVO)map.get("avo");
            if(actionListVO != null){//edit按钮
                actionlist = actionListVO.getActionVOs();
                // A non-empty action list turns the copy button into the action menu; an empty one
                // hides it.
                if(actionlist!=null && actionlist.size()!=0 ){
                    initEdit();
                }else{
                    btn_copy.setVisibility(View.INVISIBLE);
                }
            }

        }
    }

    //编辑action
    protected void initEdit() {
        // Shows the button when there are actions and replaces any listener set in initViews.
        if(actionlist!=null){
            if(actionlist.size()>0){
                btn_copy.setVisibility(View.VISIBLE);
            }else{
                btn_copy.setVisibility(View.INVISIBLE);
            }
            btn_copy.setOnClickListener(new View.OnClickListener() {//代码块声明监听
                @Override
                public void onClick(View v) {
                    if(actionlist.size()>0)
                    {
                        // Labels are kept in list order, so the dialog's which index maps straight
                        // back to the same actionlist entry.
                        String[] strArray = new String[actionlist.size()];

                        for (int i=0;i<actionlist.size();i++)
                        {
                            strArray[i] = actionlist.get(i).getStr_name();
                        }

                        new AlertDialog.Builder(OrderDetailActivity.this).setItems(strArray, new DialogInterface.OnClickListener()
                        {

                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                ActionVO boa =actionlist.get(which) ;
                                // "edit" opens the edit activity with createtype "5" and "copy"
                                // with "2"; other types do nothing, and a null type throws.
                                if(boa.getStr_type().equals("edit")){
                                    copyOrder("5");
                                }
                                else if(boa.getStr_type().equals("delete")){
                                    // Delete asks for confirmation first: the certain label is on
                                    // the negative button and calls handleDelete, while the cancel
                                    // label on the positive button only dismisses.
                                    new AlertDialog.Builder(OrderDetailActivity.this).setMessage(getString(R.string.isDeleteOrder))
                                            .setNegativeButton(R.string.certain, new DialogInterface.OnClickListener()
                                            {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which)
                                                {
                                                    handleDelete();
                                                }
                                            }).setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            dialog.dismiss();
                                        }
                                    }).show();
                                }
                                else if(boa.getStr_type().equals("copy")){
                                    copyOrder("2");
                                }
                            }
                        }).setNegativeButton(getString(R.string.cancel), null).show();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        // Only the back button is handled; it closes the screen without setting a result.
        if(vId==R.id.titlepanel_leftBtn){
            finish();
        }
    }

    //删除按钮
    private void handleDelete(){
        // clientId and getGpsInfo come from the base class; the progress dialog stays up until the
        // Handler gets the reply.
        showProgress(getResources().getString(R.string.dataLoading));
        dataProvider.DelOrder(orgid,clientId,id_2,getGpsInfo());
    }

    //COPY
    private void copyOrder(String type){
        // "isedit" and "ishavesub" are always true; only the createtype value tells an edit ("5")
        // from a copy ("2").
        Intent i =new Intent(this,AgentOrderEditActivity.class);
        i.putExtra("funcinfo", funInfo);
        i.putExtra("createtype", type);
        i.putExtra("isedit", true);
        i.putExtra("ishavesub",true);

        ArrayList<PrerequisiteVO> arrayList = new ArrayList<PrerequisiteVO>();
        PrerequisiteVO pre = new PrerequisiteVO();
        // The edit activity receives the current order id under the prerequisite key "ordered".
        pre.setStrItemKey("ordered");
        pre.setStrItemValue(id_2);
        arrayList.add(pre);

        i.putExtra("ordertype",oderBnsTypeVO);  //订单定制类
        i.putExtra("objid",id_2);
        i.putExtra("workid",workitemid);
        i.putExtra("prerequisite", arrayList);
        // Started for result so that onActivityResult can close this screen after the edit
        // activity reports RESULT_OK.
        startActivityForResult(i,REQUEST_CODE_COPY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result, such as a cancel, leaves this screen open with the data it already
        // shows.
        if(requestCode == REQUEST_CODE_COPY && resultCode == RESULT_OK){
            // Forwards RESULT_OK to this screen's caller without result data.
            setResult(RESULT_OK);
            finish();
        }


    }

    //字表显示二、三格
    private void process2RowStyle(WAGroupView groupview,String rowStyle,
                                  RowVO rowvo,List<RowVO> listrow ,int index){
        // A null style adds nothing for this row.
        if(rowStyle!=null){
            // Only the left WARow4Item of the arrow cell is filled; its four setValue slots are
            // left, mid, right and bottom.
            WARow4ItemWithArrow childview = new WARow4ItemWithArrow(this);
            WARow4Item leftView = childview.getLeftView();
            /**
             * 样式1 left=1,mid=0,right=0,bottom=0
             */
            if(rowStyle!=null && "1".equals(rowStyle)){
                // Each style maps items in order onto the slots it uses; style 5, for example,
                // puts item 0 left, item 1 right and item 2 bottom, leaving mid null. A row needs
                // as many items as its style has slots, up to four for style 6.
                leftView.setValue(rowvo.getItem().get(0).getValue().get(0),
                        null,null,null);
            }
            /**
             * 样式2 left=1,mid=1,right=0,bottom=0
             */
            else if(rowStyle!=null && "2".equals(rowStyle)){
                leftView.setValue(rowvo.getItem().get(0).getValue().get(0),
                        rowvo.getItem().get(1).getValue().get(0),
                        null,null);
            }
            /**
             * 样式3 left=1,mid=0,right=1,bottom=0
             */
            else if(rowStyle!=null && "3".equals(rowStyle)){
                leftView.setValue(rowvo.getItem().get(0).getValue().get(0),
                        null,
                        rowvo.getItem().get(1).getValue().get(0),
                        null);
            }
            /**
             * 样式4 left=1,mid=1,right=1,bottom=0
             */
            else if(rowStyle!=null && "4".equals(rowStyle)){
                leftView.setValue(rowvo.getItem().get(0).getValue().get(0),
                        rowvo.getItem().get(1).getValue().get(0),
                        rowvo.getItem().get(2).getValue().get(0),
                        null);
            }
            /**
             * 样式5 left=1,mid=0,right=1,bottom=1
             */
            else if(rowStyle!=null && "5".equals(rowStyle)){
                leftView.setValue(rowvo.getItem().get(0).getValue().get(0),
                        null,
                        rowvo.getItem().get(1).getValue().get(0),
                        rowvo.getItem().get(2).getValue().get(0));
            }
            /**
             * 样式6 left=1,mid=1,right=1,bottom=1
             */
            else if(rowStyle!=null && "6".equals(rowStyle)){
                leftView.setValue(rowvo.getItem().get(0).getValue().get(0),
                        rowvo.getItem().get(1).getValue().get(0),
                        rowvo.getItem().get(2).getValue().get(0),
                        rowvo.getItem().get(3).getValue().get(0));
            }
            // A style code outside 1 to 6 still adds the cell, with its click listener but no
            // values.
            childview.setOnClickListener(new ChildOnClickListener(listrow,index));
            groupview.addRow(childview);
        }
    }

    //一对四字表赋值
    private void processBodyStyle(WAGroupView groupview,String rowStyle,
                                  RowVO rowvo){
        // A null style adds nothing for this row.
        if(rowStyle!=null){
            NameValueView childview = new NameValueView(this);
            // Styles 3 to 6 add childview1 first, so the row shows as two name/value lines in that
            // order.
            NameValueView childview1 ;
            /**
             * 样式1 left=1,mid=0,right=0,bottom=0
             */
            if(rowStyle!=null && "1".equals(rowStyle)){
                // Style 1 shows item 0 as the label with an empty value.
                childview.setValue(rowvo.getItem().get(0).getValue().get(0),
                        "");
            }
            /**
             * 样式2 left=1,mid=1,right=0,bottom=0
             */
            else if(rowStyle!=null && "2".equals(rowStyle)){
                childview.setValue(rowvo.getItem().get(0).getValue().get(0),
                        rowvo.getItem().get(1).getValue().get(0));
            }
            /**
             * 样式3 left=1,mid=0,right=1,bottom=0
             */
            else if(rowStyle!=null && "3".equals(rowStyle)){
                childview1 = new NameValueView(this);
                childview1.setValue(rowvo.getItem().get(0).getValue().get(0),
                        "");
                groupview.addRow(childview1);
                // Style 3 shows item 0 and item 1 as labels on separate lines, each with an empty
                // value.
                childview.setValue(rowvo.getItem().get(1).getValue().get(0),
                        "");
            }
            /**
             * 样式4 left=1,mid=1,right=1,bottom=0
             */
            else if(rowStyle!=null && "4".equals(rowStyle)){
                childview1 = new NameValueView(this);
                childview1.setValue(rowvo.getItem().get(0).getValue().get(0),
                        rowvo.getItem().get(1).getValue().get(0));
                groupview.addRow(childview1);
                // Style 4 example: line one has item 0 as name and item 1 as value; line two has
                // item 2 with an empty value.
                childview.setValue(rowvo.getItem().get(2).getValue().get(0),
                        "");
            }
            /**
             * 样式5 left=1,mid=0,right=1,bottom=1
             */
            else if(rowStyle!=null && "5".equals(rowStyle)){
                childview1 = new NameValueView(this);
                childview1.setValue(rowvo.getItem().get(0).getValue().get(0),
                        "");
                groupview.addRow(childview1);
                childview.setValue(rowvo.getItem().get(1).getValue().get(0),
                        rowvo.getItem().get(2).getValue().get(0));
            }
            /**
             * 样式6 left=1,mid=1,right=1,bottom=1
             */
            else if(rowStyle!=null && "6".equals(rowStyle)){
                childview1 = new NameValueView(this);
                childview1.setValue(rowvo.getItem().get(0).getValue().get(0),
                        rowvo.getItem().get(1).getValue().get(0));
                groupview.addRow(childview1);
                childview.setValue(rowvo.getItem().get(2).getValue().get(0),
                        rowvo.getItem().get(3).getValue().get(0));
            }
            // Added for every non-null style; for an unknown code it is added without any setValue
            // call.
            groupview.addRow(childview);
        }
    }

    /**
     * 赋值表头字段
     * @param view
     * @param row
     */
    private void processItemType(NameValueView view,final RowVO row){
        // Header rows need at least two items: item 0 supplies the label, item 1 the value and id.
        if(row.getItem()!=null){
            final String value = row.getItem().get(1).getValue().get(0);

            String id = "";
            try {
                // id starts as an empty string, so the equals check below cannot fail on null, and
                // a failing getId only logs.
                if(row.getItem().get(1).getId() == null){
                    id = "";
                }else{
                    id = row.getItem().get(1).getId();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            view.setValue(row.getItem().get(0).getValue().get(0),
                    value);
            try {
                // For the nprobability field the last character is dropped and the rest parsed:
                // "45%" gives 45, 45 is at most 50, so the text turns red; "60%" keeps its colour,
                // and a non-numeric or null value throws, is logged, and leaves the colour
                // unchanged.
                if(id.equals("nprobability")&&Integer.valueOf(value.substring(0, value.length()-1))<=50){
                    view.setValueColor(0xFFFF0000);//如果赢率不大于50%则字体颜色设为红色
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Drill-down parameters come from the label item first and fall back to the value item
            // when it has none.
            ArrayList<ParamItem> pl;
            pl = row.getItem().get(0).getParamitemlist();
            if(pl == null || pl.isEmpty()){
                pl = row.getItem().get(1).getParamitemlist();
            }

            // A long press shows the full value in a dialog, but only when the value is non-empty.
            if(value!=null && !"".equals(value)){
                view.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(OrderDetailActivity.this);
                        builder.setMessage(value).show();
                        return true;
                    }
                });
            }
            // Rows with parameters become clickable and open a drill-down whose title is this
            // row's label.
            if(pl!=null && !pl.isEmpty()){
                final ArrayList<ParamItem> plf = pl;
                view.setVisibility(View.VISIBLE);
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        getOrderDetailDetail(row.getItem().get(0).getValue().get(0),plf);
                    }
                });
            }

        }
    }
    /**
     * Relaunches getClass(), so a subclass reopens itself, and the extras send the new screen down
     * the paramlist branch of initData with copy hidden. setName also changes this screen's own
     * funInfo object, so a later copyOrder passes the tapped label as the name.
     */
    protected void getOrderDetailDetail(String title, ArrayList<ParamItem> pl) {
        Intent i = new Intent();
        i.setClass(this, getClass());
        i.putExtra("paramlist", pl);
        i.putExtra("orgid",orgid);
        i.putExtra("canCopy", false);
        funInfo.setName(title);
        i.putExtra("funInfo",funInfo);
        startActivity(i);
    }

    /**
     * Opens CFDetailChildDetailActivity with the whole body row list and the tapped index, titled
     * with the agentorder_detail_row string.
     */
    class ChildOnClickListener implements View.OnClickListener{
        //列表展示
        private ArrayList<RowVO> listrow;
        private int index;

        public ChildOnClickListener(List<RowVO> listrow ,int index){
            // The list must really be an ArrayList, or this cast throws ClassCastException when
            // the listener is built.
            this.listrow =(ArrayList<RowVO>)listrow;
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            Intent i = new Intent();
            i.putExtra("childlist", listrow);
            i.putExtra("index", index);
            i.putExtra("titleStr", getResources().getString(R.string.agentorder_detail_row));
            i.setClass(OrderDetailActivity.this, CFDetailChildDetailActivity.class);
            startActivity(i);
        }
    }

    /**
     * 字段赋值
     * @param view
     * @param listItem
     */
    private void processItemTypeB(NameValueView view,List<ItemVO> listItem){
        // Needs at least two items; a null list leaves the view untouched.
        if(listItem!=null){
            // The mode is taken from the value item and falls back to the label item; with value
            // mode "" and label mode "phone", type becomes "phone".
            String type0 = listItem.get(0).getMode();
            String type  = listItem.get(1).getMode();
            if(type==null || type.equals("")){
                type = type0 == null ? "" : type0;
            }
            final String value = listItem.get(1).getValue().get(0);

            if(value!=null && !"".equals(value)){
                view.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(OrderDetailActivity.this);
                        builder.setMessage(value).show();
                        return true;
                    }
                });
            }

            // Only "email", "phone" and "link" modes make the row clickable.
            if(type.equals("email")){
                // The TextView itself is passed, so the listener reads its text at click time and
                // not when the row is built.
                TextView t = view.getSizeTextView();
                view.setOnClickListener(new ItemOnClickListener("MAIL",t));
            }else if(type.equals("phone")){
                TextView t = view.getSizeTextView();
                view.setOnClickListener(new ItemOnClickListener("CELLPHONE",t));
            }else if(type.equals("link")){
                TextView t = view.getSizeTextView();
                view.setOnClickListener(new ItemOnClickListener("WEBADDRESS",t));
            }

            // Set last: item 0 supplies the label and item 1 the value that the click listener
            // later reads.
            view.setValue(listItem.get(0).getValue().get(0),value);

        }

    }

    /**
     * Turns "MAIL", "CELLPHONE" or "WEBADDRESS" into a WAActionSendActivity launch, with the row
     * text under "mail", "phone" or "html" and the type under "type".
     */
    class ItemOnClickListener implements View.OnClickListener {
        private String type;
        private TextView t;
        public ItemOnClickListener(String type,TextView t){

            this.type = type;
            this.t = t;
        }
        @Override
        public void onClick(View v) {
            start();
        }
        private void start() {
            Intent i = new Intent();
            i.putExtra("type", type);
            // Empty text starts nothing; any other type string also falls through all branches
            // without starting anything.
            String url = (String)t.getText();
            if(url == null || url.equals("")){
                return;
            }
            if(type.equals("WEBADDRESS")){
                i.putExtra("html", url);
                i.setClass(OrderDetailActivity.this, WAActionSendActivity.class);
                startActivity(i);
            }else if(type.equals("MAIL")){
                i.putExtra("mail", url);
                i.setClass(OrderDetailActivity.this, WAActionSendActivity.class);
                startActivity(i);
            }
            else if(type.equals("CELLPHONE")){
                i.putExtra("phone", url);
                i.setClass(OrderDetailActivity.this, WAActionSendActivity.class);
                startActivity(i);
            }
        }
    }
}
