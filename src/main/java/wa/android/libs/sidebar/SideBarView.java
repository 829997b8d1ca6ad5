/*
 * Draws a vertical index strip of short labels, by default A to Z followed by '#', and reports
 * which label a finger is over. The label list, text size and both colours are static, so every
 * instance shares them. onMeasure fixes the row height from the font metrics. onDraw and
 * dispatchTouchEvent both use that height to convert between rows and y positions, and choose
 * holds the highlighted row.
 */
package wa.android.libs.sidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SideBarView extends View {

    /**
     * Shared by all instances, so setData changes the list for every strip; its size limits which
     * rows a touch can select.
     */
    public static List<String> data = new ArrayList<>();

    private static int textsize, selected_color, unselect_color;

    static {
        String by = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
        for (int i = 0; i < by.length(); i++) {
            data.add(String.valueOf(by.charAt(i)));
        }
    }

    public static List<String> getData() {
        return data;
    }

    public static void setData(List<String> data) {
        SideBarView.data = data;
    }

    public static int getTextsize() {
        return textsize;
    }

    public static void setTextsize(int textsize) {
        SideBarView.textsize = textsize;
    }

    public static int getSelected_color() {
        return selected_color;
    }

    public static void setSelected_color(int selected_color) {
        SideBarView.selected_color = selected_color;
    }

    public static int getUnselect_color() {
        return unselect_color;
    }

    public static void setUnselect_color(int unselect_color) {
        SideBarView.unselect_color = unselect_color;
    }

    // 颜色初始化

    {
        // Runs on every construction after the View constructor, so getContext() is available
        // here; it also overwrites any values set earlier through the static setters.
        textsize = sp2px(getContext(), 12);
        unselect_color = Color.parseColor("#3fa0ff");
        selected_color = 0xffffffff;
    }

    public int getChoose() {
        return choose;
    }

    public void setChoose(int choose) {
        this.choose = choose;
    }

    /**
     * Starts at 0, so the first label is highlighted before any touch, and touching it first does
     * not notify the listener.
     */
    private int choose = 0;
    private Paint paint = new Paint();
    private TextView mTextDialog;
    private int singleHeight;

    public void setTextView(TextView mTextDialog) {
        this.mTextDialog = mTextDialog;
    }

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

    public SideBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBarView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        paint.setTextSize(textsize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        singleHeight = (int) (fm.bottom - fm.top);

        // The height is always 28 rows, whatever height the parent allows.
        setMeasuredDimension(widthMeasureSpec, singleHeight * 28);
    }

    /**
     * 绘制字符串
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();

        if (data.size() != 0) {
            for (int i = 0; i < data.size(); i++) {
                // Set again for every label because paint.reset() at the end of each pass clears
                // size, colour, antialiasing and style.
                paint.setTextSize(sp2px(getContext(), 12));
                paint.setColor(unselect_color);
                paint.setAntiAlias(true);
                float xPos = width / 2 - paint.measureText(data.get(i)) / 2;
                // The baseline of row i sits at i + 1 rows. With singleHeight 20 and i = 2, the
                // text is drawn at y 60 and, if chosen, over a circle of radius 10 centred at y
                // 55.
                float yPos = singleHeight * i + singleHeight;

                if (i == choose) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setStrokeWidth(10);
                    // The circle is filled in the unselected colour, and the label on top is then
                    // switched to the selected colour.
                    canvas.drawCircle(width / 2, yPos - singleHeight / 4, singleHeight / 2, paint);
                    paint.setColor(selected_color);
                }

                canvas.drawText(data.get(i), xPos, yPos, paint);

                paint.reset();
            }
        }
    }

    //将sp转换为px
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before truncating rounds to the nearest pixel, so 12sp at a scale of 2.625 is
        // 31.5 and becomes 32.
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * 触摸事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        int oldChoose = choose;
        final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
        // Maps touch y to the drawn row of height singleHeight, e.g. y=150 with singleHeight 20
        // gives row 7.
        final int c = (int) (y / singleHeight);
        switch (action) {
            // Lifting the finger clears the background and hides the popup but keeps choose, so
            // the last label stays highlighted.
            case MotionEvent.ACTION_UP:
                setBackgroundDrawable(new ColorDrawable(0x00000000));
                invalidate();
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(View.INVISIBLE);
                }
                break;

            default:
                // Every other action, down and move included, acts only when the row changes and
                // lies inside the list. Because the cast truncates toward zero, a y just above the
                // top still maps to row 0.
                if (oldChoose != c && c >= 0 && c < data.size()) {
                    if (listener != null) {
                        listener.onTouchingLetterChanged(data.get(c));
                    }

                    if (mTextDialog != null) {
                        mTextDialog.setText(data.get(c));
                        mTextDialog.setVisibility(View.VISIBLE);
                    }

                    choose = c;
                    invalidate();

                }


                break;
        }
        // Consumes every event, so this view's onTouchEvent is not reached through dispatch.
        return true;
    }

    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

}
