/*
 * Row of fixed height with a one-line name label on the left and a checkmark image on the right
 * that starts hidden. setValue changes the label. Callers reach the checkmark through getRightView
 * to show or hide it.
 */
package wa.android.libs.commonform.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import wa.android.libs.commonform.R;

public class ComboView extends RelativeLayout {
    private TextView nameTextView;

    private ImageView rightView;

    public ImageView getRightView() {
        return rightView;
    }

    /**
     * Only replaces the field. The new image is not added to the layout, and the image already
     * added stays on screen.
     */
    public void setRightView(ImageView rightView) {
        this.rightView = rightView;
    }

    private Context context;

    public ComboView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        // Converts 48dp to pixels, for example 96px at density 2.0. The int cast drops any
        // fraction.
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (48 * getResources().getDisplayMetrics().density));
        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(lp1);
        lp3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // 16dp of horizontal padding on each side, for example 24px at density 1.5.
        this.setPadding((int) (16 * getResources().getDisplayMetrics().density), 0, (int) (16 * getResources().getDisplayMetrics().density), 0);
        // -1 is RelativeLayout.TRUE here, so the label is centred vertically in the row.
        lp3.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        nameTextView = new TextView(context);
        // One line with an end ellipsis keeps long names from growing the row past its fixed
        // height.
        nameTextView.setSingleLine();
        nameTextView.setEllipsize(TextUtils.TruncateAt.END);
        this.addView(nameTextView, lp3);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp2.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        rightView = new ImageView(context);
        rightView.setBackgroundResource(R.drawable.cf_cell_ic_checkmark);

        // GONE rather than INVISIBLE, so the checkmark takes no space until it is shown.
        rightView.setVisibility(View.GONE);

        this.addView(rightView, lp2);
    }

    public void setValue(String value) {
        nameTextView.setText(value);

    }
}
