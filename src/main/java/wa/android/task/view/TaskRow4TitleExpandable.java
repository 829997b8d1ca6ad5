/*
 * Builds an expandable title row: a 32dp arrow icon followed by a fixed-width black 14sp title.
 * startIconEx and startIconHideBack play on the icon the two animations loaded in init.
 * isExpandable is a flag that is stored for callers and not read here. init is protected and runs
 * from the constructor, so a subclass override runs before that subclass's own field initializers.
 */
package wa.android.task.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import wa.android.module.task.R;

/**
 * 用于显示一行的列表(名字,一个图标)的
 * 
 *  
 */
public class TaskRow4TitleExpandable extends LinearLayout {
    private Animation animEx,animHide;
    private boolean isExpandable = true;

    protected TextView nameTextView;
    protected ImageView iconImageView ;

    protected Context context;
    
	public TaskRow4TitleExpandable(Context context) {
		super(context);
		this.context = context;
		// init reads the context field, so the field must be assigned first.
		init();
	}

	protected int dpToPx(int dps) {
		// The result is truncated toward zero, so 8dp at density 1.5 gives 12 pixels and 32dp at
		// density 2.75 gives 88.
		return (int)(getResources().getDisplayMetrics().density * dps);
	}
	
	protected void init(){
		// Loaded once here and reused on each start call.
		animEx = AnimationUtils.loadAnimation(context, R.anim.sale_order_expens);
		animHide = AnimationUtils.loadAnimation(getContext(), R.anim.sale_order_shou);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
		setPadding(0, 0, dpToPx(8), 0);

		// 图标布局
		iconImageView = new ImageView(context);
		LinearLayout.LayoutParams iconArrowLp = new LinearLayout.LayoutParams(dpToPx(32), dpToPx(32));
		iconImageView.setLayoutParams(iconArrowLp);
		// The arrow is the image source and setIcon sets the background, so an icon set there is
		// drawn behind the arrow.
		iconImageView.setImageResource(R.drawable.cell_ic_arrow_downwardexpansion);

		// 标题布局
		nameTextView = new TextView(context);
		// A fixed width of 280dp, which is 560 pixels at density 2; longer titles wrap.
		LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams((int) (280 * context.getResources().getDisplayMetrics().density), LayoutParams.WRAP_CONTENT);
		titleParam.setMargins(0, 0, dpToPx(8), 0);
		nameTextView.setLayoutParams(titleParam);
		nameTextView.setTextColor(context.getResources().getColor(R.color.list_text_black));
		nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
		params.setMargins(dpToPx(8), 0, dpToPx(8), 0);
		params.weight = 1;
		
		//---------------------布局
		addView(iconImageView);
		addView(nameTextView);
	}
	
	/**
	 * 设置标签的值
	 * @param name 名字标签的文字
	 */
	public void setValue(String name){
		nameTextView.setText(name);
	}

	public void setIcon(int iconResId){
		iconImageView.setBackgroundResource(iconResId);
	}
	
	
	public boolean isExpandable() {
		return isExpandable;
	}

	public void setExpandable(boolean isExpandable) {
		this.isExpandable = isExpandable;
	}

	/**
	 * 添加展开动画
	 */
	public void startIconEx() {
		iconImageView.startAnimation(animEx);
	}
	/**
	 * 添加缩回动画
	 */
	public void startIconHideBack() {
		iconImageView.startAnimation(animHide);
	}

	//图标
	public ImageView getIconImageView() {
		return iconImageView;
	}

	public void setIconImageView(ImageView iconImageView) {
		// Only the field changes: the animations and setIcon then target the new view, while the
		// one added in init stays displayed.
		this.iconImageView = iconImageView;
	}
	

}
