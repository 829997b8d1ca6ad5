/*
 * Shows one dot per pager page in a horizontal row, drawing the current page with the adapter's
 * first dot drawable and the rest with the second. setAdapter must run before setDotsNum, which
 * rebuilds the dots and hides the row when there is a single page.
 */
package wa.android.libs.dragablegrid;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

class PagerDots extends LinearLayout{
	int num;
	int now;
	Drawable nowD,normalD;
	PagerDots(Context context) {
		super(context);
		init();
	}
	private void init(){
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
	}
	void setAdapter(DragGridViewAdapter adapter){
		nowD=adapter.getPagerDotsDrawable(1);
		normalD=adapter.getPagerDotsDrawable(2);
	}
	public void setDotsNum(int num){
		this.num=num;
		if(num==1)
			setVisibility(INVISIBLE);
		else
			setVisibility(VISIBLE);
		ImageView iv;
		removeAllViews();
		for(int i=0 ;i<num;i++){
			if(i==now)
				iv=getDot(nowD);
			else
				iv=getDot(normalD);
			addView(iv);
		}
	}
	/**
	 * The dots must already be built and position must be below num. The remembered now also picks
	 * the highlighted dot when setDotsNum rebuilds.
	 */
	public void setNow(int position){
		ImageView nowV=(ImageView) getChildAt(now);
		nowV.setImageDrawable(normalD);
		now=position;
		nowV=(ImageView) getChildAt(now);
		nowV.setImageDrawable(nowD);
	}
	private ImageView getDot(Drawable drawable){
		ImageView iv=new ImageView(getContext());
		iv.setImageDrawable(drawable);
		int padding=DragGridView.dpToPx(4, getContext());
		iv.setPadding(padding,0, padding, 0);
		return iv;
	}
}
