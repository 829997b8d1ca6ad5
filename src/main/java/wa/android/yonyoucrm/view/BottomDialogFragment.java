/*
 * Shows a dialog pinned to the bottom of the screen with a non-scrolling grid of menu entries. The
 * first entry is always a built-in "addvisit" item. It is followed by those children of the
 * "CA34-651" entry in the bottom_bar function list whose codes are in a fixed set of four. Tapping
 * an entry passes its FuncVO to the Callback and dismisses the dialog, so setCallBack must be
 * called before the user taps. The number of entries sets the column count, the spacing and the
 * panel height.
 */
package wa.android.yonyoucrm.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import wa.android.libs.commonform.data.FuncVO;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.adapter.MoreMenuAdapter;

public class BottomDialogFragment extends DialogFragment {
    private Callback callBack;
    private MoreMenuAdapter adapter;
    private ArrayList<FuncVO> funcList;
    private ArrayList<FuncVO> childList;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Light_Dialog);
        //添加布局
        final View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.visitdialog, null);

        dialog.setContentView(dialogView);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();


        window.setGravity(Gravity.BOTTOM);

        window.setWindowAnimations(R.style.dialog_animation); // 添加动画

        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);

        RelativeLayout dialoglayout = (RelativeLayout) dialogView.findViewById(R.id.dialoglayout);
        // Taps on the outer layout close the dialog.
        dialoglayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        //获取当前Activity所在的窗体
        WindowManager wm = getActivity().getWindowManager();

        funcList = FuncVO.getFuncList("bottom_bar", getActivity());
        // Only the first entry with code "CA34-651" (case-insensitive) is used; if none matches,
        // childList stays null and the grid holds just the built-in entry.
        for(FuncVO funcVO : funcList){
            if(funcVO.getCode().equalsIgnoreCase("CA34-651")){
                childList = funcVO.getChildList();
                break;
            }
        }

        final List<FuncVO> bottomlist = new ArrayList<FuncVO>();
        FuncVO addvisitvo = new FuncVO();
        addvisitvo.setName(getString(R.string.temp_visit));
        addvisitvo.setCode("addvisit");
        bottomlist.add(addvisitvo);


        if (childList != null && childList.size() > 0) {
            for (FuncVO funcVO : childList) {
                // Matching children keep their order from childList and come after the built-in
                // entry.
                if (funcVO.getCode().equals("CA341004") || funcVO.getCode().equals("M17") ||
                        funcVO.getCode().equals("CA342006") || funcVO.getCode().equals("CA341001")) {
                    bottomlist.add(funcVO);
                }
            }
        }

        int spanCount = bottomlist.size();
        int addheight = 0;

        // At most four columns; going past four adds 94dp of height for a second row. With five
        // entries there are 4 columns and 178 + 94 = 272dp; with three entries there are 3 columns
        // and 178dp.
        if(spanCount > 4){
            spanCount = 4;
            addheight += 94;
        }
        // Spreads the leftover width evenly around 50dp cells. For example, at 1080px wide and
        // density 3, four cells take 600px, and 480 / 5 = 96px goes to each gap, including both
        // edges.
        int gap = wm.getDefaultDisplay().getWidth() - dp2px(50) * spanCount;
        gap = gap / (spanCount + 1);

        int oldheight = 178;

        RecyclerView morelayout = (RecyclerView) dialogView.findViewById(R.id.more_menu);
        boolean includeEdge = true;
        morelayout.addItemDecoration(new GridSpacingItemDecoration(spanCount, gap, dp2px(24), includeEdge));
        // Scrolling is turned off, so the grid has to fit inside the fixed panel height set below.
        morelayout.setLayoutManager(new GridLayoutManager(getActivity(), spanCount) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        adapter = new MoreMenuAdapter(bottomlist, getActivity());
        adapter.setEnableLoadMore(false);

        morelayout.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int i) {
                // The position indexes bottomlist, the same list the adapter was built from.
                callBack.jump(bottomlist.get(i));
                dismiss();


            }
        });
        morelayout.setAdapter(adapter);

        final RelativeLayout bottomlayout = (RelativeLayout) dialogView.findViewById(R.id.bottomlayout);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp2px(oldheight + addheight));

        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        bottomlayout.setLayoutParams(params);


        dialog.setCancelable(true);
        return dialog;
    }


    /**
     * Truncates to an int and needs the fragment to be attached to an activity.
     */
    public int dp2px(int dp) {
        float density = getActivity().getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    public void setCallBack(Callback callBack) {
        this.callBack = callBack;
    }

    public interface Callback {
        void jump(FuncVO funcVO);
    }
}
