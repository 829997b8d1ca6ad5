/*
 * Builds a vertical form made of groups. Each group holds one row view per template item of type
 * string, refertype or textarea. Groups come from submitted plan events, from plan init values, or
 * as a single blank group. Each row gets its value from a lookup by key in its source object and
 * an id from a counter shared across the whole layout. setEdit must be called before any build
 * method, because each group and row reads the flag when it is created. This layout is every
 * group's delete listener and removes the group when its delete button is tapped.
 */
package wa.android.yonyoucrm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.List;

import wa.android.yonyoucrm.vo.PlanEventVO;
import wa.android.yonyoucrm.vo.PlanFormInitDataVO;
import wa.android.yonyoucrm.vo.PlanFormTemplateAttributeVO;
import wa.android.yonyoucrm.vo.PlanInfoInitValue;
import wa.android.yonyoucrm.vo.PlanItemAttributeVO;
import wa.android.yonyoucrm.vo.PlanItemInitValueVO;
import wa.android.yonyoucrm.vo.WorkPlanSubmitVO;

public class PlanFormLayout extends LinearLayout implements PlanItemGroupView.OnViewClickListener {


    private Context context;
    /**
     * Incremented before use, so the first row id is 1; it is never reset, so ids stay distinct
     * across every group added to this layout.
     */
    private int id = 0;
    /**
     * Defaults to false, which means no delete buttons and non-editable rows unless setEdit(true)
     * is called first.
     */
    private boolean isEdit;

    public PlanFormLayout(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public PlanFormLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public PlanFormLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        LayoutParams paramm = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        paramm.setMargins(0, 0, 0, 0);
        setLayoutParams(paramm);
    }

    /**
     * Items whose type is not string, refertype or textarea are skipped and get no view.
     */
    public void initContentWithTempData(PlanFormTemplateAttributeVO templateVO, List<WorkPlanSubmitVO> submitvos) {
        // Builds one group per submitted VO in list order, each one appended after the current
        // last child.
        for (int i = 0; i < submitvos.size(); i++) {
            WorkPlanSubmitVO workPlanSubmitVO = submitvos.get(i);
            PlanItemGroupView groupview = new PlanItemGroupView(context, isEdit, this);
            for (int j = 0; j < templateVO.getItemlist().size(); j++) {
                PlanItemAttributeVO item = templateVO.getItemlist().get(j);
                AbsNormView absNormView = null;
                String type = item.getType();
                if ("string".equals(type)) {
                    absNormView = new PlanNormTextEditView(context, item, isEdit);
                    // The show value is passed as empty and the real value comes from the matching
                    // plan event.
                    absNormView.setDefaultValue("", getValue(item.getItemkey(), workPlanSubmitVO));
                } else if ("refertype".equals(type)) {
                    absNormView = new PlanNormReferView(context, item, isEdit);
                    absNormView.setDefaultValue("", getValue(item.getItemkey(), workPlanSubmitVO));
                } else if ("textarea".equals(type)) {
                    absNormView = new PlanNormTextAreaView(context, item, isEdit);
                    absNormView.setDefaultValue("", getValue(item.getItemkey(), workPlanSubmitVO));
                } else {
                    continue;
                }
                absNormView.setItemkey(item.getItemkey());
                absNormView.setTitle(item.getName());
                absNormView.setId(++id);
                absNormView.setPlantItemGroupView(groupview);
                groupview.getContainer().addView(absNormView);
                // A separator follows a row only when the row is not the template's last item and
                // its isshow is exactly "Y".
                if (j != templateVO.getItemlist().size() - 1 && "Y".equals(item.getIsshow())) {
                    groupview.addRowSeparator();
                }
            }
            addView(groupview, getChildCount());
        }

    }

    /**
     * Linear search; the first event whose key matches wins, and "" is returned when none does.
     */
    private String getValue(String itemkey, WorkPlanSubmitVO initvalue) {
        for (PlanEventVO item : initvalue.getPlaneventlist()) {
            if (itemkey.equals(item.getKey())) {
                return item.getRealvalue();
            }
        }
        return "";
    }


    public void initContent(PlanFormTemplateAttributeVO templateVO, PlanFormInitDataVO initDataVO) {
        // A null init object, a null init-value list or an empty list all produce one blank group;
        // otherwise there is one group per init value.
        if (initDataVO == null || initDataVO.getInfoinitvalue() == null || initDataVO.getInfoinitvalue().size() == 0) {
            addOneLineNoData(templateVO);
        } else {
            for (PlanInfoInitValue initvalue : initDataVO.getInfoinitvalue()) {
                addOneLineWithData(templateVO, initvalue);
            }
        }

    }

    public void addOneLineWithData(PlanFormTemplateAttributeVO templateVO, PlanInfoInitValue initvalue) {
        PlanItemGroupView groupview = new PlanItemGroupView(context, isEdit, this);
        // The group keeps the init value's id, so getPlanid can tie it back to an existing plan.
        groupview.setPlanid(initvalue.getId());
        for (int i = 0; i < templateVO.getItemlist().size(); i++) {
            PlanItemAttributeVO item = templateVO.getItemlist().get(i);
            AbsNormView absNormView = null;
            String type = item.getType();
            if ("string".equals(type)) {
                absNormView = new PlanNormTextEditView(context, item, isEdit);
                // The show value looked up below is passed in the real-value position, with an
                // empty show value.
                absNormView.setDefaultValue("", getValue(item.getItemkey(), initvalue));
            } else if ("refertype".equals(type)) {
                absNormView = new PlanNormReferView(context, item, isEdit);
                absNormView.setDefaultValue("", getValue(item.getItemkey(), initvalue));
            } else if ("textarea".equals(type)) {
                absNormView = new PlanNormTextAreaView(context, item, isEdit);
                absNormView.setDefaultValue("", getValue(item.getItemkey(), initvalue));
            } else {
                continue;
            }
            absNormView.setItemkey(item.getItemkey());
            absNormView.setTitle(item.getName());
            absNormView.setId(++id);
            absNormView.setPlantItemGroupView(groupview);
            groupview.getContainer().addView(absNormView);
            if (i != templateVO.getItemlist().size() - 1 && "Y".equals(item.getIsshow()))
                groupview.addRowSeparator();
        }
        addView(groupview, getChildCount());
    }

    /**
     * Matches on itemkey and returns showvalue; the first match wins, and "" is returned when none
     * matches.
     */
    private String getValue(String itemkey, PlanInfoInitValue initvalue) {
        for (PlanItemInitValueVO item : initvalue.getValuelist()) {
            if (itemkey.equals(item.getItemkey())) {
                return item.getShowvalue();
            }
        }
        return "";
    }


    public void addOneLineNoData(PlanFormTemplateAttributeVO templateVO) {
        PlanItemGroupView groupview = new PlanItemGroupView(context, isEdit, this);
        for (int i = 0; i < templateVO.getItemlist().size(); i++) {
            PlanItemAttributeVO item = templateVO.getItemlist().get(i);
            AbsNormView absNormView = null;
            String type = item.getType();
            if ("string".equals(type)) {
                absNormView = new PlanNormTextEditView(context, item, isEdit);
            } else if ("refertype".equals(type)) {
                absNormView = new PlanNormReferView(context, item, isEdit);
            } else if ("textarea".equals(type)) {
                absNormView = new PlanNormTextAreaView(context, item, isEdit);
            } else {
                continue;
            }
            absNormView.setItemkey(item.getItemkey());
            absNormView.setTitle(item.getName());
            absNormView.setId(++id);
            absNormView.setPlantItemGroupView(groupview);
            groupview.getContainer().addView(absNormView);
            if (i != templateVO.getItemlist().size() - 1 && "Y".equals(item.getIsshow()))
                groupview.addRowSeparator();
        }
        // Inserts before the current last child. With three children the index is 2, so the new
        // group becomes second to last; with no children the index is -1, which ViewGroup treats
        // as an append.
        addView(groupview, getChildCount() - 1);
    }


    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    @Override
    public void onDelClick(PlanItemGroupView groupview) {
        // Removing the group also removes all of its row views.
        removeView(groupview);
    }
}
