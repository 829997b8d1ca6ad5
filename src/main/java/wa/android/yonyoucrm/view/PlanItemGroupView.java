/*
 * A horizontal bar for one plan entry. It has an optional delete button on the left, added only in
 * edit mode, and a vertical container that holds the field rows and separators. A tap on the
 * delete button is reported to the listener, which decides what to do. The container's rows are
 * read back through checkEmpty for required-field checks and through getPlanEventVO for
 * submission. Non-row children such as separators are skipped by both.
 */
package wa.android.yonyoucrm.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import wa.android.libs.commonform.filed.AbsFieldValue;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.vo.PlanEventVO;

public class PlanItemGroupView extends LinearLayout {

    private Context context;
    private boolean isEdit = true;
    private LinearLayout container;
    private OnViewClickListener listener;
    private List<PlanEventVO> list;

    private String planid;

    public PlanItemGroupView(Context context, boolean isEdit, OnViewClickListener listener) {
        super(context);
        this.context = context;
        // Set before init runs, so init sees the value passed in rather than the default true.
        this.isEdit = isEdit;
        this.listener = listener;
        init();
    }


    public LinearLayout getContainer() {
        return container;
    }

    public void setContainer(LinearLayout container) {
        this.container = container;
    }

    public void init() {
        setBackgroundColor(Color.WHITE);
        setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams paramm = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // A top margin of 20dp separates one group from the one above it.
        paramm.setMargins(0, dp2px(20), 0, 0);
        setLayoutParams(paramm);

        // Created before the container, so when it is added it sits at the left. The click
        // listener is attached even when the button is not added.
        ImageButton del = new ImageButton(context);
        LayoutParams params = new LayoutParams(dp2px(30), dp2px(30));
        params.setMargins(dp2px(6), dp2px(12), 0, 0);
        del.setLayoutParams(params);
        del.setImageResource(R.drawable.cell_ic_delete);
        // A background resource of 0 removes the default button background, leaving only the icon.
        del.setBackgroundResource(0);
        if(isEdit)
            addView(del);
        del.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDelClick(PlanItemGroupView.this);
            }
        });

        container = new LinearLayout(context);

        container.setOrientation(LinearLayout.VERTICAL);

        addView(container);
    }

    public interface OnViewClickListener {
        void onDelClick(PlanItemGroupView groupView);
    }

    /**
     * Truncates to an int; for example, 30dp at density 1.5 gives 45px, and 20dp at density 2.75
     * gives 55px.
     */
    public int dp2px(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    public String getPlanid() {
        return planid;
    }

    public void setPlanid(String planid) {
        this.planid = planid;
    }

    /**
     * Returns true at the first required row whose value object is null, whose value is null, or
     * whose value is an empty string. Optional rows and separators never count.
     */
    public boolean checkEmpty() {
        boolean result = false;
        View view = null;
        for (int i = 0; i < container.getChildCount(); i++) {
            view = container.getChildAt(i);
            if (view instanceof AbsNormView && !(((AbsNormView) view).isCanNull())
                    && (((AbsNormView) view).getValue() == null
                    || ((AbsNormView) view).getValue().getValue() == null
                    || "".equals(((AbsNormView) view).getValue().getValue()))) {
                return true;
            }
        }
        return result;
    }

    /**
     * Builds one event per row in container order, using the row's key and raw value. Empty
     * optional rows are included, and separators are skipped.
     */
    public List<PlanEventVO> getPlanEventVO() {
        List<PlanEventVO> list = new ArrayList<>();
        View view = null;
        for(int i = 0; i < container.getChildCount(); i++){
            view = container.getChildAt(i);
            if(view instanceof AbsNormView){
                AbsFieldValue fieldValue = ((AbsNormView)view).getValue();
                PlanEventVO planEventVO = new PlanEventVO();
                planEventVO.setKey(fieldValue.key);
                planEventVO.setRealvalue(fieldValue.getValue());
                list.add(planEventVO);
            }
        }
        return list;
    }

    /**
     * Appends to the container after the last row added so far; since it is not a row view,
     * checkEmpty and getPlanEventVO ignore it.
     */
    public void addRowSeparator() {
        View child = new View(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        child.setLayoutParams(params);
        child.setBackgroundResource(R.drawable.wadetail_row_separator);
        container.addView(child);
    }

}
