/*
 * Lists a customer's cost bills and lets the user enter write-off amounts, then returns the total
 * to the caller. onCreate binds views, sets the title texts and requests bills using the relate
 * filter and function info from the Intent; the Handler.Callback receives them as message 0 and
 * adds one XLXCostDiscountView per bill. A right-text click runs checkDiscount, which sums the
 * entered amounts and submits; message 10 puts the total and the "billId,amount" list into the
 * Intent and finishes with XLX_DISCOUNT_MONEY_RES_CODE. discountMoney and idmoney are shared
 * between checkDiscount and that reply.
 */
package wa.android.yonyoucrm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

import wa.android.common.activity.BaseActivity;
import wa.android.crm.commonform.data.RelateFomula;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.dataprovider.XLXCostDisProvider;
import wa.android.yonyoucrm.utils.ToastUtil;
import wa.android.yonyoucrm.view.XLXCostDiscountView;
import wa.android.yonyoucrm.vo.CusBillVO;

public class XLXCostDiscountActivity extends BaseActivity implements Handler.Callback {

    /**
     * The result code is set on a successful submit in handleMessage.
     */
    public static final int XLX_DISCOUNT_MONEY_REQ_CODE = 11111;
    public static final int XLX_DISCOUNT_MONEY_RES_CODE = 11112;
    /**
     * Filled by the generated binder during ButterKnife.bind, so these fields cannot be private.
     */
    @Bind(R.id.titlepanel_title) TextView titlepanelTitle;
    @Bind(R.id.titlepanel_rightText) Button titlepanelRightText;
    @Bind(R.id.cost_dis_contaner) LinearLayout costDisContaner;
    private ArrayList<RelateFomula> relateFomulaList;
    private FunInfoVO funInfoVO;
    private XLXCostDisProvider mProvider;
    /**
     * Total from the latest checkDiscount; read again when the submit reply arrives.
     */
    private float discountMoney = 0;
    private ArrayList<String> idmoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xlxcost_discount);
        // Binding must happen before initView, which uses the bound fields.
        ButterKnife.bind(this);

        initView();
        initData();

    }

    private void initData() {
        Intent intent = getIntent();
        relateFomulaList = (ArrayList<RelateFomula>) intent.getSerializableExtra("relatefilter");
        funInfoVO = (FunInfoVO) intent.getSerializableExtra("funinfo");
        Handler mhandler = new Handler(this);
        mProvider = new XLXCostDisProvider(this, mhandler);
        showProgress();
        // A null relate filter is replaced by an empty list for the bill query.
        mProvider.getCusCostBillList(relateFomulaList == null ? new ArrayList<RelateFomula>() : relateFomulaList, funInfoVO, new ArrayList<>());
    }

    private void initView() {
        titlepanelTitle.setText("客户费用单");
        titlepanelRightText.setText("冲销");
    }

    @OnClick({R.id.titlepanel_leftBtn, R.id.titlepanel_rightText})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.titlepanel_leftBtn:
                finish();
                break;
            case R.id.titlepanel_rightText:
                // Progress shows before the check; checkDiscount hides it itself on bad input,
                // otherwise the reply in handleMessage hides it.
                showProgress();
                checkDiscount();
                break;
        }
    }

    /**
     * Sums every nonzero entered amount and records "billId,amount" pairs. Input that is not a
     * number stops the submission with a message. With no rows the request is still sent, with a total of 0.
     */
    private void checkDiscount() {
        discountMoney = 0;
        idmoney = new ArrayList<>();
        int childCount = costDisContaner.getChildCount();
        if (childCount == 0) {
        } else {
            for (int i = 0; i < childCount; i++) {
                View childAt = costDisContaner.getChildAt(i);
                // Only XLXCostDiscountView children are read; other views in the container are
                // skipped.
                if (childAt instanceof XLXCostDiscountView) {
                    XLXCostDiscountView discountView = (XLXCostDiscountView) childAt;
                    String inputNum = discountView.getInputNum();
                    try {
                        // Float.valueOf throws NumberFormatException for non-numeric text; zero
                        // values such as "0" or "0.00" are skipped. Example: "120" and "30.5" give
                        // a total of 150.5 and entries "id1,120", "id2,30.5".
                        if (!TextUtils.isEmpty(inputNum) && Float.valueOf(inputNum) != 0) {
                            // Stores the text as typed, not the parsed float.
                            idmoney.add(discountView.getBillId() + "," + inputNum);
                            discountMoney += Float.valueOf(inputNum);
                        }
                    } catch (NumberFormatException e) {
                        hideProgress();
                        ToastUtil.toast(this, getString(R.string.xlx_discount_money) + getString(R.string.incorrect_format));
                        return;
                    }
                }
            }
        }
        // The total is sent as String.valueOf(float), e.g. 150.5 becomes "150.5" and no amounts
        // gives "0.0".
        mProvider.submitCheckDiscount(relateFomulaList, String.valueOf(discountMoney), new ArrayList<>());
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message 0 carries the bill list and 10 marks a successful submit; any other code only
        // hides the progress.
        switch (msg.what) {
            case 0:
                ArrayList<CusBillVO> billVOS = (ArrayList<CusBillVO>) msg.obj;
                initBillView(billVOS);
                break;
            case 10:
                // Extras are written onto the Intent that started this activity, and that same
                // Intent is returned as the result data.
                getIntent().putExtra("dismoney", String.valueOf(discountMoney));
                getIntent().putExtra("idmoneylist", idmoney);
                setResult(XLX_DISCOUNT_MONEY_RES_CODE, getIntent());
                finish();
                break;
        }
        hideProgress();
        // Returning false lets the Handler run its own handleMessage too, which for a plain
        // Handler does nothing.
        return false;
    }

    private void initBillView(ArrayList<CusBillVO> billVOS) {
        // A null or empty list shows a toast and leaves the container unchanged.
        if (billVOS == null || billVOS.size() <= 0) {
            ToastUtil.toast(this, "无费用单据返回");
        } else {
            for (CusBillVO billVO : billVOS) {
                XLXCostDiscountView view = new XLXCostDiscountView(this);
                view.setData(billVO);
                // Views are appended in list order; each load adds to the container rather than
                // replacing its contents.
                costDisContaner.addView(view);
            }
        }
    }
}
