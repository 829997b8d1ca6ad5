/*
 * Shows a read-only view of one child record of a marketing activity. onCreate reads the child,
 * the function info, the object id and the object type from the intent, sets the title, creates
 * the Handler and calls initData. initData shows progress and asks MarketingCamDetailProvider to
 * load the child detail. The reply arrives in handleMessage, which either passes the data map to
 * updateChildInfoUI or toasts an error, then hides the progress. updateChildInfoUI fills
 * marketSubEditContainer with grouped name/value rows under headers, or with an empty-state view.
 */
package wa.android.marketingcam.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;
import java.util.Map;

import wa.android.crm.commonform.activity.CFDetailActivity;
import wa.android.crm.commonform.data.Body;
import wa.android.crm.commonform.data.ChildRowVO;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.commonform.data.ItemVO;
import wa.android.crm.commonform.data.RowVO;
import wa.android.crm.commonform.data.ShowFormDataVO;
import wa.android.crm.object.data.ChildVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.view.NameValueView;
import wa.android.libs.groupview.WAGroupView;
import wa.android.libs.groupview.WAPanelView;
import wa.android.marketingcam.provider.MarketingCamDetailProvider;
import wa.android.yonyoucrm.R;

public class MarketingSubChildDetailActivity extends CFDetailActivity implements Handler.Callback {
    @Bind(com.galnovex.utils.R.id.titlepanel_title)
    TextView titlepanelTitle;
    @Bind(com.galnovex.utils.R.id.titlepanel_rightText)
    Button titlepanelRightText;
    @Bind(R.id.market_sub_edit_container)
    LinearLayout marketSubEditContainer;
    /**
     * Required intent extra; onCreate reads its name at once, so a missing "childvo" fails there.
     */
    private ChildVO childvo;
    private FunInfoVO mFuninfo;
    private String objid;
    private String objtype;
    /**
     * Child name, shown in the title bar and reused as the prefix of every header built by
     * setHeaderView.
     */
    private String mTitleStr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marketing_sub_child_detail);
        ButterKnife.bind(this);
        // The right-hand title button has no role on this screen, so it is hidden.
        titlepanelRightText.setVisibility(View.GONE);
        childvo = (ChildVO) getIntent().getSerializableExtra("childvo");
        mFuninfo = (FunInfoVO) getIntent().getSerializableExtra("funinfo");
        objid = getIntent().getStringExtra("objid");
        objtype = getIntent().getStringExtra("objtype");
        mTitleStr = childvo.getChildname();
        titlepanelTitle.setText(mTitleStr);
        // The handler field is not declared here; it must be set before initData, because the
        // provider is given it to deliver its result to handleMessage.
        handler = new Handler(this);
        initData();
    }

    private void initData() {
        // The progress stays visible until handleMessage runs, which hides it for every message
        // kind.
        showProgress();
        MarketingCamDetailProvider detailProvider = new MarketingCamDetailProvider(this, handler, 100);
        // The result comes back later through handler, not as a return value.
        detailProvider.getMarketingCamChildDetail(objid,objtype, childvo.getChildid(), mFuninfo, null);

    }

    @OnClick(com.galnovex.utils.R.id.titlepanel_leftBtn)
    public void onViewClicked() {
        finish();
    }

    /**
     * A null "showformdata" leaves the container as it was. Rows are drawn only when detailtype is
     * "1", style is "1" and the body list is non-empty; every other case shows the empty-state
     * view. Any exception is printed and swallowed, which can leave the screen partly built. The
     * method is synchronized on the activity, so two calls never build at once.
     */
    private synchronized void updateChildInfoUI(Map map) {
        try {
            ShowFormDataVO showFormData = (ShowFormDataVO) map.get("showformdata");
            boolean isHasData=false;
            if (showFormData != null) {
                WAPanelView aDetailView = new WAPanelView(this);
                WAGroupView rodGroupView = new WAGroupView(this);
                aDetailView.removeAllViews();
                String detailtype = showFormData.getDetailtype();
                if (detailtype != null && detailtype.equals("1")) {
                    String style = showFormData.getStyle();
                    if (style != null && style.equals("1")) {
                        List<Body> bodys = showFormData.getBodylist();
                        if (bodys != null && bodys.size() > 0) {
                            isHasData=true;
                            for (Body body : bodys) {
                                List<RowVO> listrow = body.getBody();
                                if (listrow != null) {
                                    // Warns once for each body holding 50 or more rows, but still
                                    // draws all of them.
                                    if (listrow.size() >= 50) {
                                        toastMsg(R.string.topcf);
                                    }
                                    for (int i = 0; i < listrow.size(); i++) {
                                        // Each body gets its own header above its first row. For
                                        // example, a body of 3 rows under the title X shows
                                        // "X:(3)".
                                        if (i==0){
                                            setHeaderView(listrow, i, aDetailView);
                                        }
                                        List<ChildRowVO> childs = listrow.get(i).getChild();
                                        // Every row gets its own group, even when it has no
                                        // children, so a row without children adds an empty group.
                                        WAGroupView groupView=new WAGroupView(this);
                                        if (childs != null) {
                                            // one name/value row per child item
                                            for (ChildRowVO vo : childs) {
                                                List<ItemVO> listItem = vo.getItem();
                                                NameValueView itemView = new NameValueView(this);
                                                // A failure in one item is printed, and the row is
                                                // still added with whatever the item view holds.
                                                try {
                                                    processItemTypeB(itemView, listItem);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                groupView.addRow(itemView);
                                            }
                                        }
                                        aDetailView.addView(groupView);
                                        // Only the group of the last row in each body gets a
                                        // separator.
                                        if (i==listrow.size()-1){
                                            groupView.addRowSeparator();
                                        }
                                    }
                                }

                            }

                        }

                    }
                    aDetailView.addView(rodGroupView);
                }
                // Also reached when detailtype is "1" but the style differs or the body list is
                // empty; aDetailView is then built but not shown.
                if (!isHasData){
                    // empty-state view: image plus "no data" text
                    FrameLayout.LayoutParams noDataParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    LinearLayout noDataView=new LinearLayout(this);
                    // dp2px turns each size into pixels for the current density, so the spacing
                    // keeps its physical size across screens.
                    noDataParams.setMargins(0,dp2px(12),0,0);
                    noDataView.setLayoutParams(noDataParams);
                    noDataView.setGravity(Gravity.CENTER_HORIZONTAL);
                    noDataView.setOrientation(LinearLayout.VERTICAL);
                    LinearLayout.LayoutParams noDataImgParams=new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, dp2px(125));
                    noDataImgParams.setMargins(0,dp2px(48),0,dp2px(28));
                    ImageView noDataImg=new ImageView(this);
                    noDataImg.setLayoutParams(noDataImgParams);
                    noDataImg.setBackgroundResource(R.drawable.bg_btn_order_empty1);
                    noDataView.addView(noDataImg);
                    TextView noDataText=new TextView(this);
                    LinearLayout.LayoutParams noDataTextParams=new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    noDataImgParams.gravity=Gravity.CENTER;
                    noDataText.setTextColor(Color.parseColor("#33bbff"));
                    noDataText.setTextSize(18);
                    noDataText.setText("当前页面无数据");
                    noDataView.addView(noDataText,noDataTextParams);
                    // Clearing first leaves the container with exactly one child, either this
                    // empty view or the detail panel.
                    marketSubEditContainer.removeAllViews();
                    marketSubEditContainer.addView(noDataView);
                }
                else {
                    marketSubEditContainer.removeAllViews();
                    marketSubEditContainer.addView(aDetailView);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Adds a one-line blue 12sp title of the form "name:(row count)" to parent. Its height is 16dp
     * and its left margin is 8dp, each multiplied by density and truncated rather than rounded as
     * dp2px does. At density 1.5 this gives a 24px height and a 12px margin.
     */
    protected void setHeaderView(List<RowVO> listrow, int i, ViewGroup parent) {
        TextView titleView = new TextView(this);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        titleView.setIncludeFontPadding(false);
        titleView.setTextColor(this.getResources().getColor(
            com.galnovex.utils.R.color.list_text_blue));
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            (int) (16 * getResources().getDisplayMetrics().density));
        titleParams.gravity = Gravity.CENTER_VERTICAL;
        titleParams.setMargins(
            (int) (8 * getResources().getDisplayMetrics().density), 0, 0, 0);
        titleView.setLayoutParams(titleParams);
        titleView.setText(mTitleStr + ":(" + listrow.size() + ")");
        parent.addView(titleView);
    }
    /**
     * Adds 0.5 before the int cast to round to the nearest pixel. At density 1.5, 125dp gives
     * 187.5 + 0.5 → 188, and 12dp gives 18 + 0.5 → 18.
     */
    protected int dp2px(int dp){
        DisplayMetrics dm = this.getApplicationContext().getResources().getDisplayMetrics();
        return (int) (dp * dm.density + 0.5);
    }
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                // child detail data loaded
                Map map2 = (Map) msg.obj;
                updateChildInfoUI(map2);
                break;
            case MarketingCamDetailProvider.PART_ACTION_FAILED:
                Map map = (Map) msg.obj;
                ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO) map.get("exception");
                toastMsg(ex.getMessageList().get(0));
                break;
            case MarketingCamDetailProvider.FLAG_PART_ACTION_FAILED:
                Map mapflag = (Map) msg.obj;
                ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO) mapflag.get("flagexception");
                toastMsg(exflge.getFlagmessageList().get(0));
                break;
            default:
                break;
        }
        // Runs after every branch that returns normally, including unknown kinds, so the progress
        // shown by initData is dismissed.
        hideProgress();
        // Returning false lets the Handler's own handleMessage run as well; this Handler is
        // created from the callback and does not override it.
        return false;
    }

}
