/*
 * Builds a two-line row in code: a header with a name on the left and a time on the right, above a
 * line of content text. The constructor stores the context before calling init, which creates the
 * three text views and nests them in layouts. After that, setValue, setTitle and setSize fill the
 * header and setContent fills the body. The getters and setters hand out or swap the header text
 * view references.
 */
package wa.android.crm.relatedobject.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovex.utils.R;

/*
 * 审批明细简明interface
 */
public class CommentView extends LinearLayout {

    private TextView contentview;
    private TextView nameview;
    private TextView timeview;
    private Context context;

    public CommentView(Context context) {
        super(context);
        // Must be set before init runs, because init and dpToPx read this field to create views
        // and get the screen density.
        this.context = context;
        init();
    }

    /*
     * 初始化控件
     */
    private void init() {

        setBackgroundResource(R.drawable.common_row_mid_up_bg);
        contentview = new TextView(context);
        contentview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        contentview.setTextColor(getResources().getColor(
                R.color.list_text_black));
        // Uses the same left and right padding as the header row below, so the content text lines
        // up under the name.
        contentview.setPadding(dpToPx(16), 0, dpToPx(12), 0);
        LinearLayout ly = new LinearLayout(context);
        ly.setOrientation(HORIZONTAL);
        ly.setPadding(dpToPx(16), dpToPx(9), dpToPx(12), 0);
        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
        this.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        nameview = new TextView(context);
        // 80dp fixed width, truncated rather than rounded as in dpToPx, so names of any length
        // start at the same place and the time column starts at the same offset in every row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) (80 * getResources().getDisplayMetrics().density),
                LayoutParams.WRAP_CONTENT);
        nameview.setLayoutParams(params);
        nameview.setGravity(Gravity.LEFT);
        nameview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        nameview.setTextColor(Color.parseColor("#2e99e5"));
        // Zero width with weight 1 lets the time view take all the width the name view leaves, so
        // right gravity pins the time to the row's right edge.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                0, LayoutParams.WRAP_CONTENT);
        params1.leftMargin = (int) (8 * getResources().getDisplayMetrics().density);
        params1.weight = 1;
        timeview = new TextView(context);
        timeview.setLayoutParams(params1);
        timeview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        timeview.setTextColor(Color.parseColor("#999999"));
        timeview.setGravity(Gravity.RIGHT);
        ly.addView(nameview);
        ly.addView(timeview);
        this.addView(ly);
        this.addView(contentview);
    }

    /**
     * 设置内容的数据
     */
    public void setContent(String content) {
        contentview.setText(content);
    }

    /**
     * 设置标题的数据
     */
    public void setValue(String name, String value) {
        // Sets both header views at once: name goes to the fixed-width left view, value to the
        // right-aligned view.
        nameview.setText(name);
        timeview.setText(value);
    }

    /**
     * @return the titleTextView
     */
    public TextView getTitleTextView() {
        return nameview;
    }

    /**
     * @param titleTextView the titleTextView to set
     */
    public void setTitleTextView(TextView titleTextView) {
        // Only replaces the field; the view already added to the layout in init stays on screen,
        // and later setTitle or setValue calls write to the new reference.
        this.nameview = titleTextView;
    }

    /**
     * @return the sizeTextView
     */
    public TextView getSizeTextView() {
        return timeview;
    }

    /**
     * @param sizeTextView the sizeTextView to set
     */
    public void setSizeTextView(TextView sizeTextView) {
        this.timeview = sizeTextView;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        nameview.setText(title);
    }

    /**
     * @param size the size to set
     */
    public void setSize(String size) {
        timeview.setText(size);
    }

    /**
     * 将dp转成px
     *
     * @param dp
     * @return
     */
    public int dpToPx(int dp) {
        // Rounds to the nearest pixel: 16dp at density 1.5 gives 16*1.5+0.5 = 24.5, cast to 24.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public interface ItemOnClickListener {
        void onClick(View v);
    }

}
