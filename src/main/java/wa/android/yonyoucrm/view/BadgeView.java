/*
 * Counter badge drawn as a rounded red TextView. Every text change passes through the setText
 * override, which decides visibility. setTargetView moves the badge into a FrameLayout that wraps
 * the target, reusing that wrapper when the target already has one.
 */
package wa.android.yonyoucrm.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标：红底白字的小标签，盖在目标视图的一角。目标视图被包进一个 FrameLayout，角标加在其上；
 * 再次 setTargetView 时角标移到新的目标上。内容为空或 "0" 时隐藏。
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        int pad = dp(4);
        setPadding(pad, 0, pad, 0);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.RED);
        bg.setCornerRadius(dp(8));
        setBackground(bg);
        setMinWidth(dp(16));
        setMinHeight(dp(16));
        // FrameLayout params with top-right gravity, so once the badge is added to the wrapper it
        // sits over the target's corner.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));
        setVisibility(View.GONE);
    }

    private int dp(float value) {
        // Converts dp to pixels, rounded to the nearest pixel; at density 1.5, dp(5) = 7.5 + 0.5,
        // which gives 8.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setBadgeGravity(int gravity) {
        // Assumes the params are still the FrameLayout.LayoutParams set in the constructor; any
        // other type throws ClassCastException.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.gravity = gravity;
        setLayoutParams(params);
    }

    public void setBadgeCount(String count) {
        setText(count);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Only empty text or exactly "0" hides the badge; "00" still shows.
        setVisibility(TextUtils.isEmpty(text) || "0".contentEquals(text) ? View.GONE : View.VISIBLE);
    }

    public void setTargetView(View target) {
        // The badge detaches from its current parent first so it never has two parents; a null
        // target just removes it.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (target == null) {
            return;
        }
        ViewParent parent = target.getParent();
        // A wrapper is recognised by the BadgeView.class tag with the target as its first child.
        if (parent instanceof FrameLayout && ((FrameLayout) parent).getChildAt(0) == target
                && ((FrameLayout) parent).getTag() == BadgeView.class) {
            ((FrameLayout) parent).addView(this);
        } else if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            // The index and params are read before removal so the wrapper takes the target's exact
            // slot and size; the badge is added last so it draws on top.
            int index = group.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            group.removeView(target);
            FrameLayout container = new FrameLayout(getContext());
            container.setTag(BadgeView.class);
            group.addView(container, index, params);
            container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            container.addView(this);
        }
    }
}
