/*
 * A full-screen dialog that lists report functions in a grid and opens the one tapped. initView
 * sizes the window, picks three or four columns from the list size, and spreads the leftover width
 * evenly as spacing and margins. The adapter and the click handler read the same list, so a grid
 * position maps straight to a FuncVO. Tapping an item dismisses the dialog and starts
 * ReportFormActivity with a FunInfoVO built from that FuncVO and the current org id.
 */
package wa.android.yonyoucrm.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.List;

import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.FuncVO;
import wa.android.libs.commonform.util.Constants;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.activity.ReportFormActivity;
import wa.android.yonyoucrm.adapter.ReportGridAdapter;

/**
 * 抽出报表弹出框
 */

public class ReportFormAssembleDialog extends Dialog implements View.OnClickListener {


    private Context mContext;
    private List<FuncVO> mList;

    private LayoutInflater mInflater;

    public ReportFormAssembleDialog(Context context, @NonNull List<FuncVO> list) {

        // Callers cannot choose the theme because it is fixed here.
        this(context, R.style.Theme_Light_Dialog, list);
    }

    private ReportFormAssembleDialog(Context context, int themeResId, @NonNull List<FuncVO> list) {

        super(context, themeResId);

        mContext = context;
        mInflater = LayoutInflater.from(context);

        mList = list;

        initView();
    }

    /**
     * 初始化布局
     */
    private void initView() {

        Window window = getWindow();
        // getWindow can return null, in which case the window sizing is skipped.
        if (null != window) {
            window.setWindowAnimations(R.style.dialog_animation); // 添加动画
            window.getDecorView().setPadding(0, 0, 0, 0);
            //获得window窗口的属性
            WindowManager.LayoutParams lp = window.getAttributes();
            //设置窗口宽度为充满全屏
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            //设置窗口高度为充满全屏
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            //将设置好的属性set回去
            window.setAttributes(lp);
        }

        RelativeLayout container = (RelativeLayout) mInflater.inflate(R.layout.layout_reportform_assemble_dialog, null);

        setContentView(container);

        container.setOnClickListener(this);

        GridView gridView = (GridView) container.findViewById(R.id.reprot_list);
        // A transparent selector removes the pressed highlight from grid cells.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setColumnWidth(dip2px(100));
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // This is the raw display width in pixels, before any spacing is taken off.
        int width = display.getWidth();
        // The grid's parent in the layout must be a LinearLayout or this cast throws.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gridView.getLayoutParams();
        // Four or more items use four columns, and three or fewer use three.
        if (3 < mList.size()) {

            gridView.setNumColumns(4);

            // Four columns leave five equal gaps, e.g. a width of 1080px at density 3 gives
            // (1080-1200)/5 = -24, so on narrow screens the gap is held at 0 and the columns shrink.
            width = Math.max(0, (width - dip2px(100) * 4) / 5);
        } else {

            gridView.setNumColumns(3);

            // Three columns leave four gaps, so 1080px at density 3 gives (1080-900)/4=45; this
            // branch has no lower bound of 0.
            width = (width - dip2px(100) * 3) / 4;
        }

        gridView.setHorizontalSpacing(width);

        // The outer margins equal the spacing, so with three columns two inner gaps plus two
        // margins make up the four gaps.
        params.setMargins(width, dip2px(45), width, dip2px(45));
        gridView.setLayoutParams(params);

        ReportGridAdapter adapter = new ReportGridAdapter(mContext, mList);

        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //隐藏弹出框
                dismiss();
                //拿到选中的数据
                FuncVO funcVO = mList.get(position);

                // The org id is read at click time.
                String orgid = Constants.getOrgId(mContext);

                //跳转到选中报表界面
                FunInfoVO funInfoVO = new FunInfoVO();
                funInfoVO.setName(funcVO.getName());
                funInfoVO.setBnstype(funcVO.getBnstype());
                funInfoVO.setFuncode(funcVO.getCode());
                funInfoVO.setOrgid(orgid);
                funInfoVO.setWinid(funcVO.getwInid());

                Intent intent = new Intent(mContext, ReportFormActivity.class);
                // The FunInfoVO is passed under the extra key "funInfo".
                intent.putExtra("funInfo", funInfoVO);
                mContext.startActivity(intent);
            }
        });

        //增加关闭按钮监听
        Button closeBtn = (Button) container.findViewById(R.id.dialog_close);
        closeBtn.setOnClickListener(this);
    }

    /**
     * dp 转为 px
     */
    private int dip2px(float dpValue) {
        // Rounds half up, e.g. 100dp at density 2.625 gives 262.5+0.5, which becomes 263px.
        final float scale = mContext.getApplicationContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // reportassemble_dialog falls through to the dismiss of dialog_close, and other ids do
            // nothing.
            case R.id.reportassemble_dialog:

            case R.id.dialog_close:
                dismiss();
                break;
        }
    }
}
