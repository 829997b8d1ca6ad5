/*
 * Lists the sub-rules of a marketing rule as tappable rows and collects what each sub-rule edit
 * screen returns. The fragment arguments supply the child documents and a form template. Each row
 * launches MarketingSubChildEditActivity for its child id and waits for a result under
 * REQUEST_SUB_CHILD. Results land in two maps keyed by child id: bodyMap holds the body data that
 * getRuleDatas hands out, and cacheMap holds the cached DataItem that deleteCache removes and that
 * makes the next edit of that row read from cache. The save and submit buttons forward to the
 * listener of the hosting MarketEditNextActivity.
 */
package wa.android.marketingcam.Fragement;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import wa.android.crm.commonform.data.CFSaveBodyDataVO;
import wa.android.crm.commonform.data.CFSaveDataVO;
import wa.android.libs.cache.DataItem;
import wa.android.libs.cache.LocalStorageUtil;
import wa.android.libs.commonform.data.ChildDocVO;
import wa.android.libs.commonform.data.TemplateComponentVO;
import wa.android.marketingcam.Fragement.base.BaseFragement;
import wa.android.marketingcam.activity.MarketEditNextActivity;
import wa.android.marketingcam.activity.MarketingSubChildEditActivity;
import wa.android.yonyoucrm.R;

public class MarketRuleFragment extends BaseFragement {
    private LinearLayout container;
    private ArrayList<ChildDocVO> childlist;
    private TemplateComponentVO templatevo;
    private View submitBtn, tempsave;
    /**
     * Body data returned for each child document id; a later result for the same id replaces the
     * earlier one.
     */
    private HashMap<String, CFSaveBodyDataVO> bodyMap = new HashMap<String, CFSaveBodyDataVO>();
    //存放各子规则对应的缓存DataItem对象
    private HashMap<String, DataItem> cacheMap = new HashMap<String, DataItem>();
    private static final int REQUEST_SUB_CHILD = 551;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_market_rule;
    }

    @Override
    public void onmCreateView() {
        container = (LinearLayout) mView.findViewById(R.id.market_rule_container);
        tempsave = mView.findViewById(com.galnovex.utils.R.id.tempsave_btn);
        submitBtn = mView.findViewById(com.galnovex.utils.R.id.submit_btn);
        initData();
        initView();
    }

    private void initData() {
        Bundle data = getArguments();
        childlist = (ArrayList<ChildDocVO>) data.getSerializable("childlist");
        templatevo = (TemplateComponentVO) data.getSerializable("templatevo");
        // Edit mode is the default when the argument is absent, and it hides the temporary-save
        // button.
        boolean isEdit = data.getBoolean("isedit", true);
        if (isEdit) {
            tempsave.setVisibility(View.GONE);
        } else {
            tempsave.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        if (childlist != null) {
            for (final ChildDocVO childDocVO : childlist) {
                View view = View.inflate(getActivity(), R.layout.layout_cf_view_refer, null);
                float density = getResources().getDisplayMetrics().density;
                // Each row is 44 density-independent pixels tall; at a density of 2.0 that is
                // (int)(44 * 2.0) = 88 pixels.
                view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        (int) (44 * density)));
                view.setBackgroundColor(getResources().getColor(com.galnovex.utils.R.color.white));
                TextView name = (TextView) view.findViewById(R.id.cfViewName);
                TextView value = (TextView) view.findViewById(R.id.cf_view_text_view);
                value.setHint("");
                name.setText(childDocVO.getChilddocname());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(),
                                MarketingSubChildEditActivity.class);
                        // Points the template's first two actions at this row's child document, so
                        // the template must carry at least two actions. Each tap overwrites what
                        // the previous tap set on the fragment's template object.
                        templatevo.getActionList().get(0).setObjecttype(childDocVO.getChilddocid());
                        templatevo.getActionList().get(1).setObjecttype(childDocVO.getChilddocid());
                        // A copy of the fragment's arguments bundle, so mGetFromCache set here
                        // does not carry over to later taps on other rows.
                        Bundle data = new Bundle(getArguments());
                        if (cacheMap.get(childDocVO.getChilddocid()) != null) {
                            data.putBoolean("mGetFromCache", true);
                        }
                        data.putString("childkey", childDocVO.getChilddocid());
                        data.putString("titlestr", childDocVO.getChilddocname());
                        intent.putExtra("bundle", data);
                        startActivityForResult(intent, REQUEST_SUB_CHILD);
                    }
                });
                container.addView(view);
                addRowSeparator();
            }
            // Both buttons act only when the fragment sits in a MarketEditNextActivity, and they
            // are wired only when childlist is present.
            tempsave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentActivity activity = MarketRuleFragment.this.getActivity();
                    if (activity instanceof MarketEditNextActivity)
                        ((MarketEditNextActivity) activity).listener.onSave();
                }
            });
            submitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentActivity activity = MarketRuleFragment.this.getActivity();
                    if (activity instanceof MarketEditNextActivity)
                        ((MarketEditNextActivity) activity).listener.onSubmit("",
                                new CFSaveDataVO());
                }
            });
        }
    }

    /**
     * 删除已缓存的数据
     */
    public void deleteCache() {
        // Entries are removed through the iterator so the map can shrink during the loop without a
        // ConcurrentModificationException. Entries whose delete fails stay in cacheMap and are
        // tried again on the next call.
        Iterator<String> it = cacheMap.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            DataItem item = cacheMap.get(key);
            if (item != null) {
                boolean isDelSuccess = LocalStorageUtil.deleteVO(getActivity(), item);
                if (isDelSuccess) {
                    it.remove();
                    cacheMap.remove(key);
                }
            }
        }
    }

    /**
     * Adds a one-pixel, full-width divider after the row just added.
     */
    public void addRowSeparator() {
        View child = new View(getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
        child.setLayoutParams(layoutParams);
        child.setBackgroundResource(com.galnovex.utils.R.drawable.wadetail_row_separator);
        container.addView(child);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SUB_CHILD) {
            // Keeps only results that carry the ANSWER_SUB_CHILD code and an intent; both maps are
            // keyed by the intent's childkey extra.
            if (resultCode == MarketingSubChildEditActivity.ANSWER_SUB_CHILD && data != null) {
                CFSaveBodyDataVO bodysave = (CFSaveBodyDataVO) data
                        .getSerializableExtra("bodysave");
                DataItem dataitem = (DataItem) data.getSerializableExtra("dataitem");
                cacheMap.put(data.getStringExtra("childkey"), dataitem);
                bodyMap.put(data.getStringExtra("childkey"), bodysave);
            }
        }
    }

    /**
     * Returns one body for each child that produced a result, in HashMap iteration order rather
     * than the row order on screen.
     */
    public ArrayList<CFSaveBodyDataVO> getRuleDatas() {
        ArrayList<CFSaveBodyDataVO> ruledatas = new ArrayList<CFSaveBodyDataVO>();
        for (String key : bodyMap.keySet()) {
            ruledatas.add(bodyMap.get(key));
        }
        return ruledatas;
    }
}
