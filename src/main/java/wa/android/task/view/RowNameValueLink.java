/*
 * Shows a key-value row with a right-aligned blue name and an underlined dark-blue value that may
 * wrap to two lines, sized and padded from WARowStyle. setValue stores the value and fills both
 * texts. When the row is attached to a window, confirm chooses a click action from the row type
 * (mobile, tel or mail) that passes the stored value to OnIconClickedActions. setValue therefore
 * has to run before attachment for a click action to be set.
 */
package wa.android.task.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import wa.android.libs.groupview.OnIconClickedActions;
import wa.android.libs.groupview.WARowStyle;
import wa.android.module.task.R;

/**
 * 此类用于显示一行的内容：包含两个文本框，一个是名字标签，一个是值标签
 * 样式是: 名字(右对齐，浅蓝) 值(左对齐，深蓝，带下划线)
 * 此类适用于在一般的标签中显示key-value对这样格式的内容
 *
 */
public class RowNameValueLink extends LinearLayout {

	private TextView nameTextView;// 名字标签
	private TextView valueTextView;// 值标签
	private Context context;
	private NameValueRowType type;// 视图的风格
	/**
	 * Read by confirm when the row is attached and by the click listeners at click time, so a
	 * later setValue changes what a click acts on.
	 */
	private String value;// 标签的值

	/**
	 * 行类型的枚举类: 分别对应于包含手机、电话、或邮件的行
	 *  
	 */
	public enum NameValueRowType {
		NAME_C_VALUE_ICON_MOBILE,  NAME_C_VALUE_ICON_TEL, NAME_C_VALUE_ICON_MAIL;
	}

	/**
	 * 构造器
	 * @param context
	 * @param type  
	 */
	public RowNameValueLink(Context context, NameValueRowType type) {
		super(context);
		this.context = context;
		this.type = type;
		init();
	}
	
	/**
	 * 初始化视图
	 */
	private void init(){
		WARowStyle rowStyle = new WARowStyle(context);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
		setPadding(rowStyle.getRowPaddingLeft(),
				rowStyle.getRowPaddingTop(), rowStyle.getRowPaddingRight(),
				rowStyle.getRowPaddingBottom());
		
		//左侧标签文字
		nameTextView = new ValueText(context);
		nameTextView.setLayoutParams(new LinearLayout.LayoutParams(rowStyle
				.getNameWidth(), LayoutParams.WRAP_CONTENT));
		nameTextView.setPadding(rowStyle.getNamePaddingLeft(), 0, rowStyle
				.getNamePaddingRight(), 0);
		nameTextView.setEllipsize(TextUtils.TruncateAt.END);
		
		//右侧标签文字
		valueTextView = new ValueText(context);
		// The value may wrap to two lines, and ValueText then shrinks it.
		valueTextView.setMaxLines(2);
		valueTextView.setEllipsize(TextUtils.TruncateAt.END);

		
		nameTextView.setGravity(Gravity.RIGHT);

		nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rowStyle
				.getNameTextSize());

		nameTextView.setTextColor(getResources()
				.getColor(R.color.list_text_blue));

		valueTextView.setGravity(Gravity.LEFT);

		valueTextView
				.setTextSize(TypedValue.COMPLEX_UNIT_PX, rowStyle
						.getNameTextSize());
		
		valueTextView.setTextColor(getResources().getColor(
				R.color.list_text_black));

		// This replaces the colour set just above, so the value shows in dark blue.
		valueTextView.setTextColor(getResources().getColor(
				R.color.list_text_blue_dark));
		// setFlags sets the paint's whole flag set to the underline flag alone.
		valueTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		addView(nameTextView);
		addView(valueTextView);
	}

	/**
	 * 给标签的值赋值
	 * @param name 名字标签的文字
	 * @param value 值标签的文字
	 */
	public void setValue(String name, String value){
		this.value = value;
		nameTextView.setText(name);
		valueTextView.setText(value);
	}

	@Override
	protected void onAttachedToWindow() {
		// Attachment is when the click action is chosen, so setValue must have supplied a
		// non-blank value by then; each attach sets the listener again and replaces the previous
		// one.
		super.onAttachedToWindow();
		// 如果是包含手机、电话、或邮件的行，调用confirm方法，设置相应的点击动作
       confirm();
		
	}
	
	/**
	 * 根据行类型为非空的值设置点击动作
	 */
	private void confirm(){
		// A null type, or a value that is null or blank after trimming (such as "  "), leaves the
		// row without a listener.
		if(type != null)
			switch(type){
			case NAME_C_VALUE_ICON_MOBILE:
				if(value != null && value.trim().length() > 0)
					setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							OnIconClickedActions.onMobileIconClicked(context, value);
						}
					});
				break;
			case NAME_C_VALUE_ICON_TEL:
				if(value != null && value.trim().length() > 0)
					setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							OnIconClickedActions.onTelIconClicked(context, value);
						}
					});
				break;
			case NAME_C_VALUE_ICON_MAIL:
				if(value != null && value.trim().length() > 0)
					setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							OnIconClickedActions.onMailIconClicked(context, value);	
						}});
				break;
				default:
					break;
		}
	}

	public TextView getValueTextView() {
		return valueTextView;
	}

	public void setValueTextView(TextView valueTextView) {
		// Only the field changes: the view added in init stays on screen, but setValue then writes
		// to the new one.
		this.valueTextView = valueTextView;
	}

	public TextView getNameTextView() {
		return nameTextView;
	}

	public void setNameTextView(TextView nameTextView) {
		this.nameTextView = nameTextView;
	}
	
	/**
	 * 定制的一个TextView，用于动态控制文本的大小
	 */
	private class ValueText extends TextView{
		public ValueText(Context context) {
			super(context);
		}
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			if(getLineCount() >= 2 && getTextSize() != 12){
				setTextSize(12);
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
			
		}
	}
	
}
