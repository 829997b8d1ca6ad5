/*
 * Shows one marketing record across a pager of tabs, one per child document passed in the
 * launching intent, and submits, caches or closes that record. Children whose id starts with
 * "RULE_" get no tab of their own; they go to the rule tab instead, while every other child
 * becomes an editable form tab. The shared listener collects body data from every loaded tab on
 * submit, or makes each tab save locally on save. Handler messages and refer or text-change
 * callbacks go to whichever tab is current, and rule tabs are skipped. A successful save clears
 * the header cache, every tab's cache and the stored tree-refer ids, then ends the activity with
 * result 100102.
 */
package wa.android.marketingcam.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.common.network.WAParValueVO;
import wa.android.common.utils.PreferencesUtil;
import wa.android.crm.commonform.CommonFormGroupView;
import wa.android.crm.commonform.activity.CommonFormActivity;
import wa.android.crm.commonform.data.CFSaveBodyDataVO;
import wa.android.crm.commonform.data.CFSaveDataVO;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.commonform.data.SaveCFVOSuc;
import wa.android.crm.commonform.data.SaveParaData;
import wa.android.crm.commonform.view.SubmitFomulaInterface;
import wa.android.crm.commonform.view.refer.CFReferView;
import wa.android.libs.cache.CacheUtils;
import wa.android.libs.cache.DataItem;
import wa.android.libs.cache.LocalStorageUtil;
import wa.android.libs.cache.view.CFormCacheVO;
import wa.android.libs.commonform.data.ChildDocVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.data.TemplateActionVO;
import wa.android.libs.commonform.data.TemplateComponentVO;
import wa.android.libs.commonform.data.TemplateVO;
import wa.android.libs.commonform.filed.AbsFieldValue;
import wa.android.marketingcam.Fragement.MarketFragment;
import wa.android.marketingcam.Fragement.MarketRuleFragment;
import wa.android.marketingcam.util.CustomViewPager;
import wa.android.marketingcam.util.magicindicatorUtil.MagicIndicator;
import wa.android.marketingcam.util.magicindicatorUtil.ViewPagerHelper;
import wa.android.marketingcam.util.magicindicatorUtil.buildins.commonnavigator.CommonNavigator;
import wa.android.marketingcam.util.magicindicatorUtil.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import wa.android.marketingcam.util.magicindicatorUtil.buildins.commonnavigator.abs.IPagerIndicator;
import wa.android.marketingcam.util.magicindicatorUtil.buildins.commonnavigator.abs.IPagerTitleView;
import wa.android.marketingcam.util.magicindicatorUtil.buildins.commonnavigator.indicators.LinePagerIndicator;
import wa.android.marketingcam.util.magicindicatorUtil.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import wa.android.marketingcam.util.magicindicatorUtil.buildins.commonnavigator.titles.SimplePagerTitleView;
import wa.android.yonyoucrm.R;

public class MarketEditNextActivity extends CommonFormActivity implements GeocodeSearch.OnGeocodeSearchListener ,SubmitFomulaInterface {
    /**
     * Holds the tab fragments in the same order as childDocVOList once the rule children are
     * removed, so one index serves the pager, the indicator titles and this list.
     */
    private ArrayList<Fragment> mView = new ArrayList<>();
    protected TextView backButton = null;
    protected String mainid;
    protected String summaryid;
    /**
     * Read from the intent; after initView it holds only the children that became tabs, and the
     * indicator counts its titles from it.
     */
    private ArrayList<ChildDocVO> childDocVOList = null;
    public CFormCacheVO cFormCacheVO = null;
    private String titleStr = "";
    /**
     * Header-level cache entry, description list, key and stored item passed in by the caller;
     * onSave writes the header cache with them and saveSucess deletes the stored item.
     */
    private CFormCacheVO biaotou_cacheVo;
    private DataItem biaotou_dateitem;
    private List<String> biaotou_descList;
    private String biaotou_key;
    /**
     * One instance is handed to every MarketFragment, so the submit and save buttons of any tab
     * act on all tabs together.
     */
    public MarketFragment.OnSettingsItemClickListener listener = new MarketFragment.OnSettingsItemClickListener() {
        @Override
        public void onSubmit(String type, CFSaveDataVO cfSaveDataVO) {
            List<CFSaveBodyDataVO> CFSaveBodyList = new ArrayList<>();
            // Always true here; it is passed to each tab's null check and body builder unchanged.
            boolean isPanNull = true;
            for (int i = 0; i < mView.size(); i++) {
                if (mView.get(i) instanceof MarketRuleFragment) {
                    MarketRuleFragment ruleFragment = (MarketRuleFragment) mView.get(i);
                    //是规则则不判空
                    ArrayList<CFSaveBodyDataVO> ruleDatas = ruleFragment.getRuleDatas();
                    // Rule rows are added without checking the tab's load state.
                    CFSaveBodyList.addAll(ruleDatas);
                    continue;
                }else {
                MarketFragment fragment = (MarketFragment) mView.get(i);

                // Tabs that were never loaded add nothing to the submission.
                if (fragment.getIsLoaded()) {

                    boolean bodyIsHavaNull = fragment.getBodyIsHavaNull(isPanNull);
                    // One loaded tab with a missing required body value aborts the whole submit,
                    // so nothing is sent and the rows already collected are dropped.
                    if (bodyIsHavaNull) {
                        return;
                    }
                    CFSaveBodyDataVO preBody = fragment.getPreBody(isPanNull);
                    if (preBody != null) {
                        if (mGetFromCache) {
                            List<ParamItem> mcachePList = fragment.mcachePList;
                            for (int k = 0; k < mcachePList.size(); k++) {
                                ParamItem BparamItem = mcachePList.get(k);
                                String Bkey = BparamItem.getParamid();
                                String B__value = BparamItem.getParamvalue();
                                final String value = B__value;
                                // The value is copied into a final local so this anonymous field
                                // keeps the value of its own loop pass.
                                AbsFieldValue item = new AbsFieldValue(Bkey) {
                                    @Override
                                    public WAParValueVO toWAParameter() {
                                        WAParValueVO valueVO = new WAParValueVO();
                                        valueVO.addField("itemkey", key);
                                        valueVO.addField("realvalue", value);
                                        return valueVO;
                                    }

                                    @Override
                                    public String getValue() {
                                        return value;
                                    }
                                };
                                List<CFSaveBodyDataVO.ActionBodyLine> bbodyList = preBody.getBbodyList();
                                for (int j = 0; j < bbodyList.size(); j++) {
                                    bbodyList.get(j).getList().add(item);


                                }

                                preBody.setBbodyList(bbodyList);
                            }
                        }


                        CFSaveBodyList.add(preBody);
                    }
                }
            }
        }

             // objectType picks the submit overload: "11" submits the campaign, "12" also passes
             // summaryid, and any other value submits nothing.
             if ("11".equals(objectType)) {
                 submitForMarket(MarketEditNextActivity.this, saveParaData.getClientid(), saveParaData.getSubmittype(), saveParaData.getMainid(), saveParaData.getMainfuninfo(), saveParaData.getActiontype(), headList, CFSaveBodyList, cfSaveDataVO, objectType);

             } else if ("12".equals(objectType)) {
                 submitForMarket(MarketEditNextActivity.this, saveParaData.getClientid(), saveParaData.getSubmittype(), saveParaData.getMainid(), saveParaData.getMainfuninfo(), saveParaData.getActiontype(), headList, CFSaveBodyList, cfSaveDataVO, summaryid, objectType);
             }
         }

         @Override
         public void onDel(String type, CFSaveDataVO cfSaveDataVO) {

         }

         // Saving is local: each form tab stores its own data, rule tabs are skipped, the header
         // cache is written, and the caller gets result 100103.
         @Override
         public void onSave() {
             for (int i = 0; i < mView.size(); i++) {
                 if (mView.get(i) instanceof MarketRuleFragment) {

                     continue;

                 }else {

                     MarketFragment fragment = (MarketFragment) mView.get(i);
                     fragment.saveOneData();

               }

             }

            List<String> paramItelist = new ArrayList<>();
             // Each cache parameter is a "name:value" string; for example objectType "11" gives
             // "objectType:11", and a missing mainid gives "mainid:null".
             paramItelist.add("objectType"+":"+objectType);
             paramItelist.add("mainid"+":"+mainid);
             paramItelist.add("summaryid"+":"+summaryid);
             CacheUtils.storeDataWithoutCertain(MarketEditNextActivity.this, biaotou_cacheVo, biaotou_descList, MarketEditActivity.class, biaotou_key, "", paramItelist);
             Intent i = new Intent();
             setResult(100103, i);
             finish();


         }
     };
    @Bind(R.id.view_pager)
    CustomViewPager mViewPager;
    @Bind(R.id.main_title)
    TextView mainTitle;
    @Bind(R.id.sub_title)
    TextView subTitle;
    @Bind(R.id.time_txt)
    TextView timeTxt;
    @Bind(com.galnovex.utils.R.id.titlepanel_title)
    TextView titlepanelTitle;
    /**
     * Built once in initView and reused for every submit.
     */
    private SaveParaData saveParaData;
    private boolean mGetFromCache;
    /**
     * Header fields from the intent; they are copied into each tab's arguments and sent again with
     * every submit.
     */
    private List<AbsFieldValue> headList;
    @SuppressLint("HandlerLeak")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_next);
        ButterKnife.bind(this);
        // Each message first hides the progress indicator; the case then decides whether the
        // payload goes to the current tab, becomes a toast, or ends the activity.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                hideProgress();
                if(progressDlg != null) {
                    progressDlg.dismiss();
                }
                switch (msg.what) {
                    // A refer result goes only to the tab showing at that moment, and only if it
                    // is a form tab.
                    case 0:
                        CommonFormGroupView commonFormGroupView = bodyLineView;
                        // Guards against an empty tab list, which happens when no child documents
                        // remain after the rule split.
                        if(mViewPager != null && mView != null && mView.size() >0){
                            int currentIndex = mViewPager.getCurrentItem();
                            if (mView.get(currentIndex) instanceof MarketFragment) {
                                MarketFragment fragment = (MarketFragment) mView.get(currentIndex);
                                fragment.updateReferTo((Map<?, ?>) msg.obj, commonFormGroupView);
                            }

                        }

                        progressDlg.dismiss();
                        break;
                    // The first message of the exception is shown, and the same map is still
                    // passed to the current tab's refer update.
                    case 4:
                        Map<?, ?> map = (Map<?, ?>)msg.obj;
                        ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO) map.get("exception");
                        toastMsg(ex.getMessageList().get(0));
                        CommonFormGroupView commonFormGroupView2 = bodyLineView;
                        if(mViewPager != null && mView != null && mView.size() >0){
                            int currentIndex = mViewPager.getCurrentItem();
                            if (mView.get(currentIndex) instanceof MarketFragment) {
                                MarketFragment fragment = (MarketFragment) mView.get(currentIndex);
                                fragment.updateReferTo((Map<?, ?>) msg.obj, commonFormGroupView2);
                            }

                        }

                        progressDlg.dismiss();
                        break;
                    // Shows the first flag message, and falls back to the no-data view when no
                    // template has been loaded.
                    case 5:
                        Map<?, ?> map2 = (Map<?, ?>)msg.obj;
                        ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO) map2.get("flagexception");
                        toastMsg(exflge.getFlagmessageList().get(0));
                        if (templateVO == null) {
                            showNODataView();
                        }
                        progressDlg.dismiss();
                        break;

                    case 2:// 保存数据成功
                        Map<?, ?> mapSubmit = (Map<?, ?>) msg.obj;
                        saveSucess(mapSubmit);
                        progressDlg.dismiss();
                        break;
                    case 1:
                        delSucess();
                        progressDlg.dismiss();
                        break;
                    // Cell updates go to the current form tab; any exception while applying them
                    // is printed and the dialog is still dismissed.
                    case 7:

                        Map<?, ?> cellMap = (Map<?, ?>) msg.obj;
                        try {
                            if (mView.get(mViewPager.getCurrentItem()) instanceof MarketFragment) {
                                MarketFragment fragment = (MarketFragment) mView.get(mViewPager.getCurrentItem());
                                fragment.updateCell(cellMap);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        progressDlg.dismiss();
                        break;
                    case 8:
                        Map<?, ?> map3 = (Map<?, ?>) msg.obj;
                        ExceptionEncapsulationVO flag1 = (ExceptionEncapsulationVO) map3.get("flagexception");
                        toastMsg(flag1.getFlagmessageList().get(0));
                        progressDlg.dismiss();
                        break;

                }
            }
        };
        // initView must come first: it reads objectType and isedit, which initDataStr uses to
        // build the title.
        initView();
        initDataStr();
    }
    /**
     * 初始化视图
     */
    private void initView() {
        initProgress();
        FragmentManager fragmentManager = getSupportFragmentManager();
        final Intent intent = getIntent();
        // The list must be present in the intent, because the split loop below iterates it
        // directly.
        childDocVOList = (ArrayList<ChildDocVO>)intent.getSerializableExtra("childdocList");
        headList = (ArrayList<AbsFieldValue>)intent.getSerializableExtra("headList");
        funInfo = (FunInfoVO) intent.getSerializableExtra("funInfo");
        cFormCacheVO =(CFormCacheVO) intent.getSerializableExtra("main_cacheVO");
        isedit=intent.getBooleanExtra("isedit", false);
        objectType=intent.getStringExtra("objectType");
        titleStr = intent.getStringExtra("title");
        mGetFromCache = intent.getBooleanExtra("mGetFromCache", false);
        objectid = intent.getStringExtra("objectid");
        mainid = intent.getStringExtra("mainid");
        summaryid = intent.getStringExtra("summaryid");
        biaotou_cacheVo = (CFormCacheVO) intent.getSerializableExtra("biaotou_cacheVo");
        biaotou_descList = (ArrayList<String>) intent.getSerializableExtra("biaotou_descList");
        biaotou_key = intent.getStringExtra("biaotou_key");
        biaotou_dateitem = (DataItem) intent.getSerializableExtra("biaotou_dateitem");
        // Selects the init-data action for the two known object types; any other type leaves it
        // empty.
        String actionType = "";
        // 单据取得actionType
        if("11".equals(objectType)){
            actionType = "getMarketingCamInitData";
        }else if("12".equals(objectType)){
            actionType = "getMarketingCamSumInitData";
        }

        // Moves the "RULE_" children out of the tab list; for example ["MKMACAMPAIGNRULE",
        // "RULE_A", "X"] leaves tabs ["MKMACAMPAIGNRULE", "X"] and the rule list ["RULE_A"],
        // because "MKMACAMPAIGNRULE" does not start with "RULE_".
        ArrayList<ChildDocVO> childChildlist = new ArrayList<>();
        for (
                    ChildDocVO childDocVO : childDocVOList) {
                if (childDocVO.getChilddocid().startsWith("RULE_")){
                    childChildlist.add(childDocVO);
                }
        }
            // Removal happens after the for-each, since removing inside it would throw
            // ConcurrentModificationException.
            childDocVOList.removeAll(childChildlist);
            for (int i = 0; i < childDocVOList.size(); i++) {
                Bundle bundle = new Bundle();
                bundle.putString("childkey", childDocVOList.get(i).getChilddocid());
                bundle.putString("childName", childDocVOList.get(i).getChilddocname());
                String objecttype = childDocVOList.get(i).getChilddocid();


                // Each tab gets two actions in order: fetch the template, then fetch its init
                // data, both keyed by the tab's own child id.
                TemplateComponentVO templatevo = new TemplateComponentVO();

                // 获取模板
                TemplateActionVO ta = new TemplateActionVO();
                ta.setActionType("getMarketingCamTemplate");
                ta.setObjecttype(objecttype);// 实体编号
                ta.setId(objectid);
                ta.setFunInfo(funInfo);
                templatevo.addAction(ta);


                TemplateActionVO ia = new TemplateActionVO();
                ia.setFunInfo(funInfo);
                ia.setId(objectid);
                ia.setActionType(actionType);
                ia.setObjecttype(objecttype);// 实体编号
                templatevo.addAction(ia);

                bundle.putSerializable("templatevo", templatevo);

                bundle.putBoolean("mGetFromCache", mGetFromCache);
                bundle.putString("objectid", objectid);
                bundle.putString("objectType", objectType);
                bundle.putString("titleStr", titleStr);
                bundle.putBoolean("isedit",isedit);
                bundle.putString("mainid",mainid);
                bundle.putSerializable("headList",(Serializable) headList);
                bundle.putSerializable("funInfo", funInfo);
                // The position label uses the zero-based index, so the first tab is labelled with
                // 0.
                bundle.putString("current", "第" + i+ "个");
                //判断是否为规则fragment
                if(TextUtils.equals("MKMACAMPAIGNRULE",childDocVOList.get(i).getChilddocid())){
                    MarketRuleFragment ruleFragment= new MarketRuleFragment();
                    bundle.putSerializable("childlist", childChildlist);
                    ruleFragment.setArguments(bundle);
                    mView.add(ruleFragment);
                    continue;
                }else {
                    MarketFragment marketFragment = new MarketFragment();
                    // When editing, only the first tab loads at once; the others start when
                    // selected through onPageSelected. A new record loads every form tab at once.
                    if (isedit) {
                        if (i == 0) {
                            bundle.putBoolean("needInit", true);
                        }
                    } else {
                        bundle.putBoolean("needInit", true);
                    }
                    marketFragment.setArguments(bundle);
                    marketFragment.setOnSettingsItemClickListener(listener);
                    mView.add(marketFragment);
                }
            }
            // Submit type is "2" for an edit and "1" for a new record; the action type comes from
            // getSaveActionType.
            saveParaData = new SaveParaData();
            saveParaData.setActiontype(getSaveActionType(objectType));
            saveParaData.setClientid("1");
            List<FunInfoVO> list = new ArrayList<>();
            list.add(funInfo);
            saveParaData.setMainfuninfo(list);
            if (isedit) {
                saveParaData.setSubmittype("2");
            } else {
                saveParaData.setSubmittype("1");
            }
            saveParaData.setMainid(mainid);
            mViewPager.setScanScroll(false);
            mViewPager.setAdapter(new FragmentPagerAdapter(fragmentManager) {
                @Override
                public int getCount() {
                    return mView.size();
                }

                @Override
                public Fragment getItem(int position) {
                    return mView.get(position);
                }
            });
            // Keeps pages up to three positions from the current one alive, so nearby tabs keep
            // their entered data when the user switches tabs.
            mViewPager.setOffscreenPageLimit(3);
            mViewPager.setCurrentItem(0);  //预设显示条目。
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }
                @Override
                public void onPageSelected(int position) {
                      int currentItem = mViewPager.getCurrentItem();
                    // Only form tabs are initialised when selected; a rule tab needs nothing here.
                    if (mView.get(currentItem) instanceof MarketFragment) {
                        MarketFragment fragment = (MarketFragment) mView.get(currentItem);
                        fragment.initFragment();
                    }
                }
                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });


        initMagicIndicator3();
    }

    private void initMagicIndicator3() {
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator3);
        magicIndicator.setBackgroundColor(getResources().getColor(com.galnovex.utils.R.color.white));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode is on only when there are four or fewer tabs.
        if(childDocVOList.size() >4){
            commonNavigator.setAdjustMode(false);
        }else {
            commonNavigator.setAdjustMode(true);
        }
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Same count as mView, so each title index matches a pager page.
                return childDocVOList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setNormalColor(Color.parseColor("#666666"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#33aaff"));
                simplePagerTitleView.setText(childDocVOList.get(index).getChilddocname());
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title is one way to change tabs; the index captured for this
                        // title is the page it opens.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(0);
                indicator.setColors(Color.parseColor("#33aaff"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    private void initDataStr() {
        final Intent intent = getIntent();
        String mainTitleStr = intent.getStringExtra("main_title");
        String subTitleStr = intent.getStringExtra("sub_title");
        String timeTitleStr = intent.getStringExtra("time_title");
        // A missing extra and the literal string "null" both show as empty text.
        if(TextUtils.isEmpty(mainTitleStr) || "null".equals(mainTitleStr)){
            mainTitleStr = "";
        }
        if(TextUtils.isEmpty(subTitleStr) || "null".equals(subTitleStr)){
            subTitleStr = "";
        }
        if(TextUtils.isEmpty(timeTitleStr) || "null".equals(timeTitleStr)){
            timeTitleStr = "";
        }
        mainTitle.setText(mainTitleStr);
        subTitle.setText(subTitleStr);
        timeTxt.setText(timeTitleStr);
        titlepanelTitle.setText(getTitleName(objectType, isedit));
        // The title-panel back button opens the same confirm dialog as the system back key.
        backButton = (TextView) findViewById(com.galnovex.utils.R.id.titlepanel_leftBtn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert();
            }
        });
    }
    /**
     * Prefixes titleStr with the edit label when editing, otherwise with the new-record label; the
     * objectType argument does not affect the result.
     */
    private String getTitleName(String objectType, boolean isedit) {
        String objListActionType;
        if(isedit){
            objListActionType =  getResources().getString(com.galnovex.utils.R.string.edit) +titleStr;
        }else {
            objListActionType =  getResources().getString(R.string.edit_order_title_new)+titleStr;
        }

        return objListActionType;
    }
    /**
     * Three choices: the neutral button submits through the current tab, if it is a form tab, and
     * does nothing on a rule tab; the negative button closes the activity without saving; the
     * positive button only dismisses the dialog.
     */
    private void alert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.alter_title));
        builder.setNeutralButton(getResources().getString(R.string.submittijiao),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mView.get(mViewPager.getCurrentItem()) instanceof MarketFragment) {
                            MarketFragment fragment = (MarketFragment) mView.get(mViewPager.getCurrentItem());
                            fragment.dosubmit();
                        }
                    }
                });
        builder.setNegativeButton(getResources().getString(R.string.alter_confirm_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();

                    }
                });
        builder.setPositiveButton(getResources().getString(R.string.alter_not_cancel),
                null);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
    /**
     * Required by the geocode listener interface; neither callback does anything.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
    }
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
    }
    @Override
    public void handleEditTextChange(String TextStr, String Itemkey, String position, boolean isdelete) {
        // Text changes go to the current tab only, and are dropped while a rule tab is showing.
        if (mView.get(mViewPager.getCurrentItem()) instanceof MarketFragment) {
            MarketFragment fragment = (MarketFragment) mView.get(mViewPager.getCurrentItem());
            fragment.handleEditTextChange(TextStr,Itemkey,position,isdelete);
        }
    }
    protected String getSaveActionType(String objectType){
        String objListActionType = "";
        // Integer.valueOf throws NumberFormatException for a null or non-numeric objectType;
        // numbers other than 11 and 12 give an empty action type.
        switch (Integer.valueOf(objectType)){
            case 11://营销活动
                objListActionType = "submitMarketingCamData";
                break;
            case 12://营销活动汇总
                objListActionType = "submitMarketingSummaryData";
                break;
            default:
                break;
        }
        return  objListActionType;
    }

    @Override
    public void getCommonRefer(CFReferView referView) {
        // Rule tabs have no refer fields, so the request is dropped.
        if (mView.get(mViewPager.getCurrentItem()) instanceof MarketRuleFragment) {
            return;
        }
        MarketFragment fragment = (MarketFragment) mView.get(mViewPager.getCurrentItem());
        // True only when the refer's item key equals the value of a "referencetree" parameter in
        // the current tab's template; for example a parameter with that id and value "dept"
        // matches item key "dept". A missing template or parameter list leaves it false.
        boolean isCFRffer = false;
        String itemKey = referView.getItemKey();
        if(!TextUtils.isEmpty(itemKey)){
            TemplateVO templateVO = fragment.templateVO;
            if(templateVO != null){
                List<ParamItem> paramitemlist = templateVO.getParamitemlist();
                if(paramitemlist != null){
                    for (int i = 0; i < paramitemlist.size(); i++) {
                        ParamItem paramItem = paramitemlist.get(i);
                        if(paramItem != null && "referencetree".equals(paramItem.getId())){
                            String paraValue = paramItem.getValue();
                            if(itemKey.equals(paraValue)){
                                isCFRffer = true;
                                break;
                            }
                        }

                    }
                }
            }

        }
        fragment.getCommonRefer(referView,isCFRffer);

    }
    /**
     * 删除成功
     */
    protected void delSucess() {
        // Returns the same result code as a successful save.
        Intent i = new Intent();
        setResult(100102, i);
        finish();

    }
    /**
     * 保存成功
     */
    @Override
    protected void saveSucess(Map<?, ?> map) {
        // The header cache entry is removed only when the caller passed one in.
        if (biaotou_dateitem != null) {
            boolean b = LocalStorageUtil.deleteVO(this, biaotou_dateitem);
            Log.e("debug测试--", "MarketEditNextActivity类： saveSucess: =表头="+b);
        }
        // Clears every tab's cache, not only the current one's: rule tabs clear their own, and
        // form tabs drop their stored item if they have one.
        for (int i = 0; i < mView.size();i++){
            if (mView.get(i) instanceof MarketRuleFragment) {
                MarketRuleFragment fragment = (MarketRuleFragment) mView.get(i);
                fragment.deleteCache();
                continue;
            }
            MarketFragment fragment = (MarketFragment) mView.get(i);
            DataItem dateItem = fragment.dataItem;
            if (dateItem != null) {
                boolean b = LocalStorageUtil.deleteVO(this, dateItem);
                Log.e("debug测试--", "MarketEditNextActivity类： saveSucess: =表体="+i+"==="+b);
            }
        }
        PreferencesUtil.delPreference(this,"TreeReferIds");
        // The new object id is returned to the caller only when the save result holds form data;
        // otherwise the result intent carries no id.
        SaveCFVOSuc data = (SaveCFVOSuc) map.get("saveformdata");
        Intent i = new Intent();
        if (data != null) {
            String objectid = data.getId();
            i.putExtra("objectid", objectid);
        }
        setResult(100102, i);
        finish();
    }


    /**
     * Back does not close the screen directly; it asks first through the same dialog.
     */
    @Override
    public void onBackPressed() {
        alert();
    }
}
