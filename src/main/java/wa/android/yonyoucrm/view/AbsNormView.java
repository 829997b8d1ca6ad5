/*
 * Abstract base for a single form row in a plan group: a 48dp-high RelativeLayout that subclasses
 * fill with their own widgets. Subclasses supply the value side: setDefaultValue,
 * processResultIntent and getValue. The shared attribute object drives three flags. isshow hides
 * the row, isempty decides whether the row is required, and isedit together with isEnabled decides
 * whether it is editable. setTitle combines the required and editable flags with the form-level
 * edit flag to add a mandatory prefix to the hint.
 */
package wa.android.yonyoucrm.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import wa.android.libs.commonform.filed.AbsFieldValue;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.vo.PlanItemAttributeVO;

public abstract class AbsNormView extends RelativeLayout {
    public abstract void setDefaultValue(String showValue, String realValue);

    public abstract void processResultIntent(Intent data, int requestCode);

    public abstract AbsFieldValue getValue();

    protected String itemkey = null;
    protected PlanItemAttributeVO itemAttributeVO;
    protected LayoutInflater layoutInflater = null;
    public Context context;
    /**
     * Form-level edit mode passed in by the creator; setTitle needs it to be true as well as
     * isEdit().
     */
    protected boolean edit;
    /**
     * The group that holds this row; the form layout sets it after construction.
     */
    protected PlanItemGroupView plantItemGroupView;

    public PlanItemAttributeVO getItemAttributeVO() {
        return itemAttributeVO;
    }

    public void setItemAttributeVO(PlanItemAttributeVO itemAttributeVO) {
        this.itemAttributeVO = itemAttributeVO;
    }

    public String getItemkey() {
        return itemkey;
    }

    public void setItemkey(String key) {
        itemkey = key;
    }


    public AbsNormView(Context context) {
        super(context);
    }

    public AbsNormView(Context context, PlanItemAttributeVO itemAttributeVO, boolean edit) {
        super(context);
        this.context = context;
        this.edit = edit;
        try {
            // The row keeps a clone, not the caller's reference; if cloning throws, the field
            // stays null and applyVisibility below then hides the row.
            this.itemAttributeVO = (PlanItemAttributeVO) itemAttributeVO.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        // Runs before layout setup so a hidden item is GONE from the start, which is what the note
        // above applyVisibility asks for.
        applyVisibility();

        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        float unit = getResources().getDisplayMetrics().density;
        // Fixed height of 48dp converted to pixels, e.g. density 2.0 gives 96px; the result is
        // truncated to an int.
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * unit)));
        setGravity(Gravity.CENTER_VERTICAL);

    }

    /**
     * A null isempty or "N" makes the row required and returns false; any other value, such as
     * "Y", returns true, and so does a row with no attribute object.
     */
    public boolean isCanNull() {
        boolean isCanNull = true;
        if (itemAttributeVO != null) {
            String canBeEmpty = itemAttributeVO.getIsempty();
            if (canBeEmpty == null || canBeEmpty.equalsIgnoreCase("N")) {
                isCanNull = false;
            }
        }
        return isCanNull;
    }

    // 必须在create里面 设置可能见 及  状态
    public void applyVisibility() {
        // This method only ever sets GONE and never restores VISIBLE; a null isshow or "N" hides
        // the row, as does a missing attribute object.
        if (itemAttributeVO != null) {
            String visibility = itemAttributeVO.getIsshow();
            if (visibility == null || visibility.equalsIgnoreCase("N")) {
                this.setVisibility(View.GONE);
            }
        } else {
            this.setVisibility(View.GONE);
        }
    }

    public boolean isEdit() {
        boolean result = false;
        // A disabled view is never editable; otherwise isedit must be non-null and not "N".
        if (isEnabled()) {
            String isEditValue = itemAttributeVO.getIsedit();
            if (isEditValue != null && !isEditValue.equalsIgnoreCase("N")) {
                result = true;
            }
        }
        return result;
    }

    public void setTitle(String title) {
        TextView textvalue = (TextView) findViewById(R.id.cf_view_text_view);
        EditText editValue = (EditText) findViewById(R.id.cfViewTextEdit);
        // The hint is changed only for a required, editable row in edit mode. The text view is
        // tried first, so the edit text is used only when no text view is found; an existing
        // edit-text hint keeps its text after the mandatory prefix.
        if (!isCanNull() && isEdit() && edit) {
            if (textvalue != null) {
                textvalue.setHint(getResources().getString(R.string.mandatory) + getResources().getString(R.string.cf_field_value_hint_select));
            } else if (editValue != null) {
                if (TextUtils.isEmpty(editValue.getHint())) {
                    editValue.setHint(getResources().getString(R.string.mandatory) + getResources().getString(R.string.cf_field_value_hint_input));
                } else {
                    editValue.setHint(getResources().getString(R.string.mandatory) + editValue.getHint());
                }
            }
        }
    }

    public void deleteRefer() {

    }

    protected void getFocus(View view) {
        // Takes focus as a touch would, then hides any soft keyboard; HIDE_NOT_ALWAYS leaves a
        // keyboard that was explicitly forced open.
        view.requestFocusFromTouch();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public PlanItemGroupView getPlantItemGroupView() {
        return plantItemGroupView;
    }

    public void setPlantItemGroupView(PlanItemGroupView plantItemGroupView) {
        this.plantItemGroupView = plantItemGroupView;
    }
}
