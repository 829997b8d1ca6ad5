/*
 * Builds, in code, one horizontal attachment row: a file-type icon on the left, a single-line
 * title that takes the spare width, a size label and a right arrow. The constructor lays out the
 * children once; callers then fill the row through setTitle, setSize and setIcon. A click handler
 * goes on the title, either opening the attachment file described by an AttachmentShowVO or
 * passing the click on to an ItemOnClickListener. remove takes both icons out, leaving only title
 * and size.
 */
package wa.android.nc631.message.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

import wa.android.common.activity.BaseActivity;
import wa.android.libs.contacts.R;
import wa.android.libs.groupview.OnAttachmentOpenedActions;
import wa.android.libs.groupview.WARowStyle;
import wa.android.uploadattachment.data.AttachmentShowVO;

public class YYAttachmentRow extends LinearLayout {
    private TextView titleTextView;

    private TextView sizeTextView;

    private ImageView leftIconImageView;

    private ImageView rightIconImageView;

    private Context context;

    public YYAttachmentRow(Context context) {
        super(context);
        // Must be assigned before init runs, because init builds every child view from this
        // context.
        this.context = context;
        init();
    }

    public void setBackgroundResources(int bresource) {
        super.setBackgroundResource(R.drawable.mailcontent);
    }

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Full width is needed so the weighted title below has spare space to take.
        setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The row style supplies the padding, the side margins of the size label and its text
        // size, all read once here.
        WARowStyle rowStyle = new WARowStyle(context);
        setPadding(rowStyle.getRowPaddingLeft(), rowStyle.getRowPaddingTop(), rowStyle
                .getRowPaddingRight(), rowStyle.getRowPaddingBottom());

        // title textview
        titleTextView = new TextView(context);
        // Width 0 with weight 1 gives the title whatever width the icon, size label and arrow
        // leave. Single-line with an end ellipsis, a long name is cut short rather than pushing
        // the size label off the row.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
                LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        titleTextView.setLayoutParams(layoutParams);
        titleTextView.setGravity(Gravity.CENTER_VERTICAL);
        titleTextView.setSingleLine();
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

        // size textview layout params
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams1.rightMargin = rowStyle.getCommonPadding();
        layoutParams1.leftMargin = rowStyle.getCommonPadding();

        // value textview
        sizeTextView = new TextView(context);
        sizeTextView.setLayoutParams(layoutParams1);
        sizeTextView.setTextColor(getResources().getColor(R.color.buleword));
        // The title uses a fixed 16 dip, while the size label takes a pixel size from the row
        // style.
        sizeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rowStyle.getValueTextSize());
        sizeTextView.setMaxLines(2);

        // icon
        leftIconImageView = new ImageView(context);
        leftIconImageView.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // arrow
        rightIconImageView = new ImageView(context);
        rightIconImageView.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The arrow is drawn as a background, while setIcon sets the left icon's image source.
        rightIconImageView.setBackgroundResource(R.drawable.arrow_right);

        // Title is added first and the left icon is then inserted at index 0, so the final order
        // is icon, title, size, arrow.
        addView(titleTextView);
        addView(leftIconImageView, 0);
        addView(sizeTextView);

        addView(rightIconImageView);
    }

    /**
     * Only the title reacts, not the whole row. On click the type loses its dots, so ".pdf"
     * becomes "pdf", and is passed with a File built from the stored path to build the opening
     * intent. Any exception from building or starting that intent is printed and dropped.
     */
    public void setItemOnClickListener(final BaseActivity activity, final AttachmentShowVO attachmentShowVO)  throws Exception{
        titleTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String path = attachmentShowVO.getAttachmentPath();
                String filetype = attachmentShowVO.getAttachmentType().replace(".", "");
                attachmentShowVO.getAttachmentName();
                File file = new File(path);
                try {
                    activity.startActivity(OnAttachmentOpenedActions.getAttachmentIntent(file,filetype));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }
    /**
     * Replaces any listener set earlier on the title; the clicked title view is handed to the
     * callback.
     */
    public void setItemOnClickListener(final ItemOnClickListener listener) {
        titleTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }

        });
    }

    /**
     * After this the row holds only the title and size label.
     */
    public void remove() {
        removeView(leftIconImageView);
        removeView(rightIconImageView);
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    /**
     * Replaces only the reference; the view already added to the row stays in place, while
     * setTitle then writes to the new reference.
     */
    public void setTitleTextView(TextView titleTextView) {
        this.titleTextView = titleTextView;
    }

    public TextView getSizeTextView() {
        return sizeTextView;
    }

    public void setSizeTextView(TextView sizeTextView) {
        this.sizeTextView = sizeTextView;
    }

    public ImageView getLeftIconImageView() {
        return leftIconImageView;
    }

    public void setLeftIconImageView(ImageView leftIconImageView) {
        this.leftIconImageView = leftIconImageView;
    }

    public ImageView getRightIconImageView() {
        return rightIconImageView;
    }

    public void setRightIconImageView(ImageView rightIconImageView) {
        this.rightIconImageView = rightIconImageView;
    }

    public void setTitle(String title) {
        this.titleTextView.setText(title);
    }

    public void setSize(String size) {
        this.sizeTextView.setText(size);
    }

    public void setIcon(int resId) {
        this.leftIconImageView.setImageResource(resId);
    }

    /**
     * Callback used by the second setItemOnClickListener overload.
     */
    public interface ItemOnClickListener {
        public void onClick(View view);
    }

}
