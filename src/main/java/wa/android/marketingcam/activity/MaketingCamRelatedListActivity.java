/*
 * Shows the objects linked to one parent marketing-campaign record and lets the user create a new
 * linked object. onCreate reads the parent and child function info, the parent id and the relation
 * type from the launching intent, then asks the provider for the list. Results come back as
 * messages on a Handler that this activity serves, and handleMessage fills the adapter. The right
 * button fetches sub business types. A type is then chosen, addObject checks the local cache for a
 * saved draft, and NewObjectAdd opens the new-form screen with request code 80. Returning from
 * that screen reloads the list.
 */
package wa.android.marketingcam.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.crm.customer.activity.CustomerNewFormActivity;
import wa.android.crm.customerform.activity.CustomerFormDetailActivity;
import wa.android.crm.object.data.SubBnsTypeListVO;
import wa.android.crm.object.data.SubBnsTypeVO;
import wa.android.crm.object.dataprovider.SubBnsTypeProvider;
import wa.android.libs.cache.DataItem;
import wa.android.libs.cache.LocalStorageUtil;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.data.TemplateActionVO;
import wa.android.libs.commonform.data.TemplateComponentVO;
import wa.android.marketingcam.adapter.MarkrtingCamRelateListAdapter;
import wa.android.marketingcam.provider.MarketingCamCardActionsProvider;
import wa.android.marketingcam.vo.MarketingCamRelatedItemVO;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.utils.ToastUtil;

public class MaketingCamRelatedListActivity extends BaseActivity implements Handler.Callback{

    @Bind(com.galnovex.utils.R.id.titlepanel_title)
    TextView titlepanelTitle;
    @Bind(wa.android.yonyoucrm.R.id.marketing_cam_relate_list)
    RecyclerView marketingCamRelateList;// 关联对象列表
    @Bind(com.galnovex.utils.R.id.titlepanel_rightBtn)
    Button rightBtn;// 右边按钮：新建关联对象
    private FunInfoVO mainFuninfo;//父层列表功能详情
    private FunInfoVO funinfo;//子层列表功能详情
    private String mainid;//父层Id
    private String title;//子页面title
    private String relatedtype;//子页面对应的关联的子层绑定类型
    private Handler handler;//消息处理handler
    private MarketingCamCardActionsProvider provider;//请求的provider
    private MarkrtingCamRelateListAdapter mAdapter;
    private boolean isClosed;//是否关闭状态

    /**
     * 处理异步消息
     * @param msg
     */
    @Override
    public boolean handleMessage(Message msg) {

        // Both providers post to the same handler, so the message code tells the results apart: 99
        // carries the item list, 1 carries the sub-type map, and 100 carries an error string.
        switch (msg.what) {

            //获取列表数据
            case 99: {

                mAdapter.setNewData((List<MarketingCamRelatedItemVO>) msg.obj);
                progress.dismiss();
                break;
            }

            //处理子业务类型
            case 1:
                Map<String, Object> map = (Map<String, Object>) msg.obj;
                updateSubType(map);
                progress.dismiss();
                break;
            case 100: {
                //异常
                progress.dismiss();
                ToastUtil.toast(this, (String) msg.obj);
                break;
            }

        }

        // Returning false lets the Handler also run its own handleMessage, which does nothing for
        // a plain Handler built with a callback.
        return false;
    }

    /**
     * 处理跳转
     *
     * @param view
     */
    @OnClick({com.galnovex.utils.R.id.titlepanel_leftBtn, com.galnovex.utils.R.id.titlepanel_rightBtn})
    public void onClick(View view) {
        // The right button only reaches this method when it is visible, and onCreate hides it for
        // closed campaigns.
        switch (view.getId()) {
            //返回
            case com.galnovex.utils.R.id.titlepanel_leftBtn:
                finish();
                break;
            //添加
            case com.galnovex.utils.R.id.titlepanel_rightBtn:
                getSubbnstype();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maketing_cam_related_list);
        ButterKnife.bind(this);
        // The progress dialog opened here is dismissed in handleMessage when message 99, 1 or 100
        // arrives.
        progress.show();
        handler = new Handler(this);
        // The adapter starts empty, and message 99 replaces its whole data set through setNewData.
        mAdapter = new MarkrtingCamRelateListAdapter(wa.android.yonyoucrm.R.layout.objlist_four_item_cflist, new ArrayList<MarketingCamRelatedItemVO>());
        marketingCamRelateList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        //列表点击
        marketingCamRelateList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The detail screen expects a list of function infos, and only the child function
                // info is passed in it.
                ArrayList<FunInfoVO> funinfoList = new ArrayList<FunInfoVO>();
                funinfoList.add(funinfo);

                Intent intent = new Intent();
                intent.putExtra("funinfo", funinfoList);
                // position indexes the adapter's current data, and the name at that position is
                // passed as the detail title field.
                intent.putExtra("id", mAdapter.getItem(position).getId());
                intent.putExtra("actiontype", new String[]{"getFormDetail", ""});
                // Object type 10010 is also sent by NewObjectAdd, and the same number is passed to
                // the StringBuilder in addObject.
                intent.putExtra("objectType", String.valueOf(10010));
                intent.putExtra("titleStr", title);
                intent.putExtra("corpName", mAdapter.getItem(position).getName());
                intent.setClass(MaketingCamRelatedListActivity.this, CustomerFormDetailActivity.class);
                startActivity(intent);
            }

        });

        marketingCamRelateList.setAdapter(mAdapter);

        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        titlepanelTitle.setText(title);
        mainFuninfo = (FunInfoVO) intent.getSerializableExtra("mainfuninfo");
        funinfo = (FunInfoVO) intent.getSerializableExtra("funInfo");
        mainid = intent.getStringExtra("mainid");
        relatedtype = intent.getStringExtra("relatedType");

        provider = new MarketingCamCardActionsProvider(this, handler);
        // The empty ParamItem list sends no filter. The call returns at once, and its result
        // arrives later as message 99 or 100.
        provider.getMarketingCamRelatedList(mainid, relatedtype, mainFuninfo, new ArrayList<ParamItem>());

        // The flag defaults to false when the extra is absent, so the add button stays visible
        // unless the caller marks the campaign closed.
        isClosed = intent.getBooleanExtra("isclosed", false);
        rightBtn.setVisibility(isClosed ? View.GONE: View.VISIBLE);
    }

    /**
     * 获取系统设置的子业务类型
     */
    public void getSubbnstype() {
        progress.show();
        //业务子类型
        SubBnsTypeProvider subProvider = new SubBnsTypeProvider(this, handler);
        // funinfo comes from the "funInfo" extra read in onCreate. The reply arrives as message 1
        // with the list under the key "subbnstypelist".
        subProvider.getSubBnsType(funinfo.getOrgid(), funinfo.getFuncode(), funinfo.getBnstype(), funinfo.getWinid(), "XLXForm");
    }

    /**
     * 更新子业务类型
     *
     * @param subbnstpemap
     *            包含有子业务类型信息的map
     */
    private void updateSubType(Map<String, Object> subbnstpemap) {
        SubBnsTypeListVO mlbv = (SubBnsTypeListVO) subbnstpemap.get("subbnstypelist");
        // A missing map entry, a null list and an empty list all end in the same toast, and no
        // form is opened.
        if (mlbv == null || mlbv.getList() == null || mlbv.getList().size() <= 0) {
            toastMsg(getResources().getString(R.string.getNoBusinessType));
            return;
        }
        final List<SubBnsTypeVO> list = mlbv.getList();
        final int size = list.size();
        // With exactly one type it is applied without asking. Otherwise a dialog lists the names
        // in list order, so the tapped index maps back to the same element. For example, with
        // three types, tapping the second entry uses list.get(1).getId().
        if (size == 1) {
            String subbnstype = list.get(0).getId();
            // This changes the shared funinfo, which the draft key in addObject and both template
            // actions in NewObjectAdd later read.
            funinfo.setSubbnstype(subbnstype);
            addObject();
        } else {
            String[] arr = new String[size];
            for (int i = 0; i < size; ++i) {
                arr[i] = list.get(i).getName();
            }
            new AlertDialog.Builder(this).setTitle(R.string.pub_obj_subbnstype).setItems(arr, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String subbnstype = list.get(which).getId();
                    funinfo.setSubbnstype(subbnstype);
                    addObject();
                }
            }).setNegativeButton(getString(com.galnovex.utils.R.string.cancel), null).show();
        }
    }

    /**
     * 添加关联对象
     */
    private void addObject() {
        //检查是否有暂存的新建页面,有则提示
        List<DataItem> items = (List) LocalStorageUtil.getDataFromCache(this).get(CustomerNewFormActivity.class.getName());
        // The cache may hold no entry for the new-form screen, and an empty list then leads
        // straight to a blank form.
        if (items == null) {
            items = new ArrayList<>();
        }
        for (final DataItem d : items) {
            String key = d.getItemKey();
            FunInfoVO clickFuninfoVO = funinfo;
            // StringBuilder(int) takes 10010 as its initial capacity, not as text, so the key
            // starts with "_". Null parts become empty strings, so funcode F1, bnstype null and
            // subbnstype S2 give "_F1__S2".
            String curKey = new StringBuilder(10010).append("_").append(clickFuninfoVO.getFuncode()).append("_")
                    .append(clickFuninfoVO.getBnstype() == null ? "" : clickFuninfoVO.getBnstype()).append("_")
                    .append(clickFuninfoVO.getSubbnstype() == null ? "" : clickFuninfoVO.getSubbnstype()).toString();
            if (key.equals(curKey)) {
                // The confirm-labelled button is attached as the negative button and resumes the
                // saved draft through sendData. The cancel-labelled button is the positive one and
                // starts a blank form.
                new AlertDialog.Builder(this).setTitle("提示").setMessage("有暂存数据，是否继续?")
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                LocalStorageUtil.sendData(MaketingCamRelatedListActivity.this, d);
                            }
                        }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        NewObjectAdd();
                    }
                }).show();
                // The loop ends at the first draft that matches, so at most one prompt is shown
                // and the blank-form path below is skipped.
                return;
            }
        }
        NewObjectAdd();
    }

    /**
     * 新建关联对象
     */
    private void NewObjectAdd() {
        // The template carries two actions in this order: first load the form template for the
        // child function, then load initial data that links the new object to the parent.
        TemplateComponentVO templatevo = new TemplateComponentVO();
        TemplateActionVO ta = new TemplateActionVO();
        ta.setActionType("getFormTemplate");
        ta.setObjecttype("XLXForm");
        ta.setFunInfo(funinfo);
        // The template type is set on the shared funinfo itself, so every later use of this object
        // in the activity also carries it.
        funinfo.setTemplateType("1");//获取本地模板标识
        templatevo.addAction(ta);

        ta = new TemplateActionVO();
        ta.setFunInfo(mainFuninfo);
        // The second action pairs the parent function info with the child as next info. Its empty
        // id marks a record that does not exist yet.
        ta.setNextInfo(funinfo);
        ta.setId("");
        ta.setActionType("getMarketingCamRelateInitData");
        templatevo.addAction(ta);

        Intent intent = new Intent();
        intent.putExtra("templatevo", templatevo);
        intent.putExtra("titleStr", title);
        intent.putExtra("isedit", false); //是否为编辑界面
        intent.putExtra("objectType", String.valueOf(10010)); //objecttype
        intent.putExtra("objectid", ""); //单据id，value为""
        intent.putExtra("clicksubtype", relatedtype); // 映射字段为营销活动当前的绑定类型

        //营销活动列表进入子表新建
        intent.putExtra("xlxmainid", mainid);// 主实体的id
        // The same 80 is used as the request code below and is checked in onActivityResult.
        intent.putExtra("xlxmainrequestcode", 80);// 主实体标记

        intent.setClass(MaketingCamRelatedListActivity.this, CustomerNewFormActivity.class);
        startActivityForResult(intent, 80);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 新建实体返回更新子层列表
        if (requestCode == 80) {
            // The list is reloaded for request code 80 whatever the result code, so even a
            // cancelled form refreshes it. The new list arrives as message 99.
            showProgress();
            provider.getMarketingCamRelatedList(mainid, relatedtype, mainFuninfo, new ArrayList<ParamItem>());
        }
    }
}
