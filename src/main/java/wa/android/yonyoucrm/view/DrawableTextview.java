/*
 * Horizontal row of a text view and a delete icon, built in code. A click on the icon is routed to
 * the overridable onImageClick hook, with this whole control as the argument.
 */
package wa.android.yonyoucrm.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import wa.android.yonyoucrm.R;

/**
 * 一行文字加一个删除图标；点图标时回调 onImageClick，参数为整个控件。
 */
public class DrawableTextview extends LinearLayout {

    private final TextView textView;
    private final ImageView imageView;

    public DrawableTextview(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        textView = new TextView(context);
        // Width 0 with weight 1 gives the text all the space left after the icon.
        addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.list_delete);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the outer control, not the icon, so an override can remove the whole row
                // from its parent.
                onImageClick(DrawableTextview.this);
            }
        });
    }

    public TextView getTextView() {
        return textView;
    }

    public void setImageVisibility(int visibility) {
        imageView.setVisibility(visibility);
    }

    /** 点击删除图标 */
    public void onImageClick(View v) {
    }
}
