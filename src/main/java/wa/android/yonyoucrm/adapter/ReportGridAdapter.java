/*
 * Builds each grid cell entirely in code for a list of FuncVO: a vertical LinearLayout holding a
 * 50dp square image from getReportFormPic, centered, above a 12sp name label with a 4dp top
 * margin. Cells are created only when no view is recycled. A recycled cell is rebound through the
 * Holder kept in its tag, which swaps only the image and the text and keeps the layout already
 * built.
 */
package wa.android.yonyoucrm.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import wa.android.libs.commonform.data.FuncVO;

public class ReportGridAdapter extends BaseAdapter {

    private Context mContext;

    private List<FuncVO> mList;

    public ReportGridAdapter(Context context, @NonNull List<FuncVO> funcVOList) {
        mContext = context;
        mList = funcVOList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        FuncVO funcVO = mList.get(pos);
        if (view == null){
            Holder holder = new Holder();
            LinearLayout linearLayout = new LinearLayout(mContext);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            view = linearLayout;

            ImageView imgView = new ImageView(mContext);
            imgView.setBackgroundDrawable(funcVO.getReportFormPic(mContext));
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(dip2px(50),dip2px(50));
            lp2.gravity = Gravity.CENTER_HORIZONTAL;
            imgView.setLayoutParams(lp2);
            linearLayout.addView(imgView);
            holder.mImgView = imgView;

            TextView tv = new TextView(mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0,dip2px(4),0,0);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            tv.setLayoutParams(lp);
            tv.setTextSize(12);
            tv.setText(funcVO.getName());
            linearLayout.addView(tv);
            holder.mTextView = tv;

            view.setTag(holder);
        } else {
            Holder holder = (Holder) view.getTag();
            holder.mImgView.setBackgroundDrawable(funcVO.getReportFormPic(mContext));
            holder.mTextView.setText(funcVO.getName());
        }
        return view;
    }

    private class Holder {
        ImageView mImgView;
        TextView mTextView;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 50dp at density 1.33 is 66.5,
     * plus 0.5 gives 67.
     */
    private int dip2px(float dpValue) {
        final float scale = mContext.getApplicationContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
