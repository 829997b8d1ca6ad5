/*
 * Builds a single horizontal attachment row in code: a delete icon, a title that fills the free
 * width, a size label and a right arrow. init creates and adds the four children once. The setters
 * then fill in text and icon, and both click setters attach to the title only. Row padding and the
 * size label's text size come from WARowStyle.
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

public class MsgAttachmentView extends LinearLayout {

	private TextView titleTextView;
	private TextView sizeTextView;
	private ImageView leftIconImageView;
	private ImageView rightIconImageView;

	Context context;

	public MsgAttachmentView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	private void init() {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// Width fills the parent, and height wraps the tallest child.
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		WARowStyle rowStyle = new WARowStyle(context);

		setPadding(rowStyle.getRowPaddingLeft(), rowStyle.getRowPaddingTop(), rowStyle.getRowPaddingRight(),
				rowStyle.getRowPaddingBottom());

		titleTextView = new TextView(context);
		// Zero width with weight 1 makes the title take whatever space the icons and size label
		// leave. It stays on one line and is cut with an ellipsis.
		LinearLayout.LayoutParams titleTextViewParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
		titleTextViewParams.weight = 1;
		titleTextView.setLayoutParams(titleTextViewParams);
		titleTextView.setGravity(Gravity.CENTER_VERTICAL);
		titleTextView.setSingleLine();
		titleTextView.setEllipsize(TextUtils.TruncateAt.END);
		titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

		LinearLayout.LayoutParams sizeTextViewParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		sizeTextViewParams.rightMargin = rowStyle.getCommonPadding();
		sizeTextViewParams.leftMargin = rowStyle.getCommonPadding();

		sizeTextView = new TextView(context);
		sizeTextView.setLayoutParams(sizeTextViewParams);
		sizeTextView.setTextColor(getResources().getColor(R.color.buleword));
		// getValueTextSize is applied as pixels, so no further scaling happens.
		sizeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rowStyle.getValueTextSize());
		sizeTextView.setMaxLines(2);

		leftIconImageView = new ImageView(context);
		leftIconImageView.setLayoutParams(
				new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		leftIconImageView.setBackgroundResource(R.drawable.delicon);
		
		rightIconImageView = new ImageView(context);
		rightIconImageView.setLayoutParams(
				new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		rightIconImageView.setBackgroundResource(R.drawable.arrow_right);
		// Inserting the delete icon at index 0 after the title gives the order icon, title, size,
		// arrow.
		addView(titleTextView);
		addView(leftIconImageView, 0);
		addView(sizeTextView);
		addView(rightIconImageView);
	}


	private int dp2Px(int dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale);
	}

	public ImageView getLeftIconImageView() {
		return leftIconImageView;
	}
	/**
	 * The set...View methods only replace the field, and the child already added stays in the row.
	 * Later calls such as setIcon, removeLeftIcon or remove then act on the new reference.
	 */
	public void setLeftIconImageView(ImageView leftIconImageView) {
		this.leftIconImageView = leftIconImageView;
	}
	
	/**
	 * INVISIBLE keeps the icon's space, so the title does not shift left, unlike remove.
	 */
	public void removeLeftIcon(){
		leftIconImageView.setVisibility(View.INVISIBLE);
	}
	/**
	 * Opens the attachment with the intent from OnAttachmentOpenedActions. The type loses its dots
	 * first, so ".pdf" becomes "pdf". Exceptions while building or starting the intent are printed
	 * and not rethrown.
	 */
	public void setItemOnClickListener(final BaseActivity activity,
			final AttachmentShowVO attachmentShowVO) throws Exception {

		titleTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String path = attachmentShowVO.getAttachmentPath();
				String filetype = attachmentShowVO.getAttachmentType();
				filetype = filetype.replace(".", "");
				attachmentShowVO.getAttachmentName();
				File file = new File(path);
				try {
					activity.startActivity(OnAttachmentOpenedActions.getAttachmentIntent(file, filetype));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Replaces any listener set earlier on the title, including the one that opens the attachment.
	 */
	public void setItemOnClickListener(final ItemOnClickListener l) {

		titleTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				l.onClick(v);
			}
		});

	}


	/**
	 * Removes both icons from the layout, leaving only the title and the size label.
	 */
	public void remove() {
		removeView(leftIconImageView);
		removeView(rightIconImageView);
	}

	public interface ItemOnClickListener {
		void onClick(View view);
	}

	public TextView getTitleTextView() {
		return titleTextView;
	}

	public void setTitleTextView(TextView titleTextView) {
		this.titleTextView = titleTextView;
	}

	public TextView getSizeTextView() {
		return sizeTextView;
	}

	public void setSizeTextView(TextView sizeTextView) {
		this.sizeTextView = sizeTextView;
	}

	public ImageView getRightIconImageView() {
		return rightIconImageView;
	}

	public void setRightIconImageView(ImageView rightIconImageView) {
		this.rightIconImageView = rightIconImageView;
	}
	public void setTitle(String title) {
		titleTextView.setText(title);
	}

	public void setSize(String size) {
		sizeTextView.setText(size);
	}

	/**
	 * The image is drawn over the delete-icon background set in init.
	 */
	public void setIcon(int resId) {
		leftIconImageView.setImageResource(resId);
	}

}
