/*
 * Builds and returns the plan groups for one day. onCreate reads the extras and asks
 * WorkWeekPlanProvider for the template and the initial data. The provider answers through
 * handleMessage on the Handler created here. While editing, refer fields call getCommonRefer and
 * getRelateValues on this activity. Picker results come back through onActivityResult, matched by
 * view id, and related values are written into the single group remembered in relatedGroup. submit
 * walks the form's groups in order and hands them back to the caller.
 */
package wa.android.yonyoucrm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import wa.android.common.activity.BaseActivity;
import wa.android.libs.commonform.view.refer.ReferValuesActivity;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.util.Constants;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.dataprovider.WorkWeekPlanProvider;
import wa.android.yonyoucrm.utils.ToastUtil;
import wa.android.yonyoucrm.view.AbsNormView;
import wa.android.yonyoucrm.view.PlanFormLayout;
import wa.android.yonyoucrm.view.PlanItemGroupView;
import wa.android.yonyoucrm.view.PlanNormReferView;
import wa.android.yonyoucrm.vo.PlanFormInitDataVO;
import wa.android.yonyoucrm.vo.PlanFormTemplateAttributeVO;
import wa.android.yonyoucrm.vo.PlanItemAttributeVO;
import wa.android.yonyoucrm.vo.PlanItemInitValueVO;
import wa.android.yonyoucrm.vo.RelatedValue;
import wa.android.yonyoucrm.vo.WorkPlanSubmitVO;

/**
 * 一天的拜访计划表单。从周计划进入：extras funinfo、date、id（周计划 id）、planidlist（当天已有的
 * 计划项）、tempSubmitVO（当天尚未提交的修改）、isEdit、isNewPlan。取模板和初始数据后，每条计划
 * 一组字段；编辑时可增删计划组、选参照（参照带出关联字段）。确定后以结果码 1 返回 date 和
 * workplan（当天的 WorkPlanSubmitVO 列表）。
 */
public class WorkPlanNewFormActivity extends BaseActivity implements Handler.Callback {

    /**
     * Equals Activity.RESULT_FIRST_USER, not RESULT_OK, so the caller has to test for 1.
     */
    public static final int RESULT_WORK_PLAN = 1;

    /**
     * Message codes sent by WorkWeekPlanProvider. Any other code falls to default and changes
     * nothing.
     */
    private static final int MSG_TEMPLATE = 1;
    private static final int MSG_INIT_DATA = 3;
    private static final int MSG_RELATED_VALUES = 4;
    private static final int MSG_FAIL = 100;

    private PlanFormLayout planForm;
    private FunInfoVO funInfo;
    private String date;
    private boolean isEdit;
    /**
     * May be null. When it is non-empty, showForm draws it instead of the server's data.
     */
    private List<WorkPlanSubmitVO> tempSubmitVO;
    private PlanFormTemplateAttributeVO templateVO;
    private WorkWeekPlanProvider provider;
    /** The plan group whose refer pick asked for related values. */
    private PlanItemGroupView relatedGroup;
    /**
     * Kept as a child of the form after the groups, which is why submit skips children that are
     * not PlanItemGroupView.
     */
    private View addPlanButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_plan_new_form);
        Intent intent = getIntent();
        funInfo = (FunInfoVO) intent.getSerializableExtra("funinfo");
        date = intent.getStringExtra("date");
        isEdit = intent.getBooleanExtra("isEdit", false);
        tempSubmitVO = (List<WorkPlanSubmitVO>) intent.getSerializableExtra("tempSubmitVO");
        List<String> planidlist = (List<String>) intent.getSerializableExtra("planidlist");
        // A missing list becomes an empty one, so the request always carries a list.
        if (planidlist == null) {
            planidlist = new ArrayList<String>();
        }

        ((TextView) findViewById(R.id.titlepanel_title)).setText(date);
        findViewById(R.id.titlepanel_leftBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Button sure = (Button) findViewById(R.id.titlepanel_rightText);
        // Without edit mode there is no confirm button. Leaving through the back button calls
        // finish without setResult, so the caller gets RESULT_CANCELED and no data.
        sure.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        planForm = (PlanFormLayout) findViewById(R.id.plan_form_layout);
        planForm.setEdit(isEdit);

        provider = new WorkWeekPlanProvider(this, new Handler(this));
        showProgress();
        // A missing funinfo is sent as an empty FunInfoVO. The mode is "add" or "edit" according
        // to isNewPlan, and planidlist names the day's existing plan items.
        provider.getPlanTemplateAndInitData(funInfo == null ? new FunInfoVO() : funInfo, "",
                intent.getBooleanExtra("isNewPlan", false) ? "add" : "edit",
                intent.getStringExtra("id"), date, planidlist, null);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_TEMPLATE:
                // The template is only stored here, and drawing waits for code 3. If the init data
                // arrives first, showForm finds no template and the form stays empty.
                templateVO = (PlanFormTemplateAttributeVO) msg.obj;
                break;
            case MSG_INIT_DATA:
                // A payload that is not a PlanFormInitDataVO skips drawing, but the progress is
                // still hidden.
                if (msg.obj instanceof PlanFormInitDataVO) {
                    showForm((PlanFormInitDataVO) msg.obj);
                }
                hideProgress();
                break;
            case MSG_RELATED_VALUES:
                fillRelatedValues((RelatedValue) msg.obj);
                break;
            case MSG_FAIL:
                hideProgress();
                // String.valueOf shows "null" rather than throwing when no text came with the
                // failure.
                ToastUtil.toast(this, String.valueOf(msg.obj));
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Unsubmitted edits of this day win over the server's data; a day with neither gets one blank
     * plan group.
     */
    private void showForm(PlanFormInitDataVO initDataVO) {
        // A missing template or item list counts as no data: the toast shows and the form is left
        // as it was.
        if (templateVO == null || templateVO.getItemlist() == null) {
            ToastUtil.toast(this, getString(R.string.nodata));
            return;
        }
        // Clearing first means a second init message redraws the form instead of stacking groups.
        planForm.removeAllViews();
        if (tempSubmitVO != null && tempSubmitVO.size() > 0) {
            planForm.initContentWithTempData(templateVO, tempSubmitVO);
        } else {
            planForm.initContent(templateVO, initDataVO);
        }
        if (isEdit) {
            // Inflated with planForm as parent only for layout params and not attached there. It
            // is added last so it sits below the groups drawn above.
            addPlanButton = getLayoutInflater().inflate(R.layout.layout_add_plan, planForm, false);
            addPlanButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    planForm.addOneLineNoData(templateVO);
                }
            });
            planForm.addView(addPlanButton);
        }
    }

    /** Opens the reference picker for a refer field; the field's id is the request code. */
    public void getCommonRefer(PlanNormReferView referView) {
        PlanItemAttributeVO attribute = referView.getItemAttributeVO();
        Intent intent = new Intent(this, ReferValuesActivity.class);
        intent.putExtra("itemkey", referView.getItemkey());
        intent.putExtra("itemname", attribute.getName());
        intent.putExtra("referto", attribute.getReferto());
        intent.putExtra("relatedpathlist", attribute.getReferto());
        // Prefers funinfo's org id and falls back to Constants.getOrgId. getRelateValues uses the
        // same rule.
        intent.putExtra("orgid", funInfo != null && funInfo.getOrgid() != null ? funInfo.getOrgid() : Constants.getOrgId(this));
        // The field's view id is the request code, so onActivityResult can find the field again
        // with findViewById. This needs each refer field to have its own id.
        startActivityForResult(intent, referView.getId());
    }

    /** Asks the server for the fields that a picked value fills in, for that plan group only. */
    public void getRelateValues(String itemkey, String realvalue, PlanItemGroupView groupView) {
        // Only one group is tracked. If a second pick is made before the first answer arrives,
        // both answers are written into the later group.
        relatedGroup = groupView;
        provider.getRelatedValues(funInfo != null && funInfo.getOrgid() != null ? funInfo.getOrgid() : Constants.getOrgId(this),
                itemkey, realvalue);
    }

    private void fillRelatedValues(RelatedValue relatedValue) {
        if (relatedGroup == null || relatedValue == null || relatedValue.getValuelist() == null) {
            return;
        }
        // Matching is by itemkey among the container's direct children only. A value whose key
        // matches no field is dropped, and a key matching several fields fills them all.
        LinearLayout container = relatedGroup.getContainer();
        for (PlanItemInitValueVO value : relatedValue.getValuelist()) {
            for (int i = 0; i < container.getChildCount(); i++) {
                View child = container.getChildAt(i);
                if (child instanceof AbsNormView && value.getItemkey() != null
                        && value.getItemkey().equals(((AbsNormView) child).getItemkey())) {
                    ((AbsNormView) child).setDefaultValue(value.getRealvalue(), value.getShowvalue());
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The requestCode is the refer field's id from getCommonRefer. A code that finds no
        // AbsNormView is ignored, as is a result without data. The field itself receives
        // resultCode, so it decides how to treat a cancel.
        View view = findViewById(requestCode);
        if (data != null && view instanceof AbsNormView) {
            ((AbsNormView) view).processResultIntent(data, resultCode);
        }
    }

    /** Every plan group of the day, in order; an unfilled required field stops the return. */
    private void submit() {
        ArrayList<WorkPlanSubmitVO> plans = new ArrayList<WorkPlanSubmitVO>();
        // Children are read in screen order, so the returned list keeps the groups' order. The add
        // button and other non-group views are skipped.
        for (int i = 0; i < planForm.getChildCount(); i++) {
            View child = planForm.getChildAt(i);
            if (!(child instanceof PlanItemGroupView)) {
                continue;
            }
            PlanItemGroupView group = (PlanItemGroupView) child;
            // One empty required field stops the whole return. Nothing is sent, not even the
            // groups that were already checked.
            if (group.checkEmpty()) {
                ToastUtil.toast(this, getString(R.string.mandatory) + getString(R.string.empty_tip));
                return;
            }
            WorkPlanSubmitVO plan = new WorkPlanSubmitVO();
            plan.setPlandate(date);
            plan.setWorkplanitemid(group.getPlanid());
            // A group without a plan id was added on this screen and is sent as "add". A group
            // with an id is sent as "edit".
            plan.setAction(group.getPlanid() == null ? "add" : "edit");
            plan.setPlaneventlist(group.getPlanEventVO());
            plans.add(plan);
        }
        Intent result = new Intent();
        result.putExtra("date", date);
        // The cast relies on ArrayList being Serializable. A form with no groups returns an empty
        // list.
        result.putExtra("workplan", (Serializable) plans);
        setResult(RESULT_WORK_PLAN, result);
        finish();
    }
}
