/*
 * Card built entirely in code. A vertical content area is refilled by setData with one
 * "name：value" row per bill item, and a fixed row below holds a label and an amount input. After
 * setData, the caller reads getBillId and getInputNum to pair the typed amount with its bill.
 */
package wa.android.yonyoucrm.view;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.vo.BillContentVO;
import wa.android.yonyoucrm.vo.CusBillVO;

/**
 * 一张客户费用单：各信息项（名称：值）和一个输入本次冲销金额的输入框。
 */
public class XLXCostDiscountView extends LinearLayout {

    private final LinearLayout contentLayout;
    private final EditText input;
    private String billId;

    public XLXCostDiscountView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int pad = dp(10);
        setPadding(pad, pad, pad, pad);
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(VERTICAL);
        addView(contentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout inputRow = new LinearLayout(context);
        inputRow.setOrientation(HORIZONTAL);
        inputRow.setGravity(Gravity.CENTER_VERTICAL);
        TextView label = new TextView(context);
        label.setText(R.string.xlx_discount_money);
        label.setTextColor(Color.rgb(51, 51, 51));
        inputRow.addView(label);
        input = new EditText(context);
        input.setId(R.id.xlx_discount_input);
        // Number keyboard with a decimal point allowed and no sign, so a negative amount cannot be
        // typed.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        input.setSingleLine(true);
        inputRow.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(inputRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setData(CusBillVO billVO) {
        // billVO must not be null; the id is kept so the typed amount can later be matched to its
        // bill.
        billId = billVO.getBillid();
        // Cleared first so a reused card does not keep the previous bill's rows.
        contentLayout.removeAllViews();
        if (billVO.getBillcontent() != null) {
            for (BillContentVO item : billVO.getBillcontent()) {
                TextView row = new TextView(getContext());
                row.setTextColor(Color.rgb(102, 102, 102));
                // A null value shows as empty after the full-width colon.
                row.setText(item.getName() + "：" + (item.getValue() == null ? "" : item.getValue()));
                contentLayout.addView(row);
            }
        }
    }

    /** 输入的冲销金额，未输入时为空串 */
    public String getInputNum() {
        // Trimmed, so input made only of spaces also reads as empty.
        return input.getText().toString().trim();
    }

    public String getBillId() {
        return billId;
    }
}
