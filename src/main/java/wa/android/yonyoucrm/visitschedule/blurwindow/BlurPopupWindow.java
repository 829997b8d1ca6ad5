/*
 * Shows a full-screen popup whose background is a blurred, shrunken snapshot of the activity
 * window, with a two-column grid of text items built from a sub-business-type list. Call init()
 * before showMoreWindow(), because showing relies on the sizes and status-bar height that init()
 * records. showMoreWindow() inflates the layout once (later calls clear it), adds one TextView per
 * entry, staggers a drop-in animation and shows the window. Tapping an item hands its view to the
 * listener. Tapping the root layout, or calling closeWindow(), plays the reverse animation and
 * posts a dismiss keyed to the first entry's tag.
 */
package wa.android.yonyoucrm.visitschedule.blurwindow;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import wa.android.crm.object.data.SubBnsTypeListVO;
import wa.android.crm.object.data.SubBnsTypeVO;
import wa.android.yonyoucrm.R;

public class BlurPopupWindow extends PopupWindow implements View.OnClickListener {

	private Activity mActivity;

	/**
	 * Created with no Looper argument, so every delayed animation step runs on the thread that
	 * constructed the popup.
	 */
	private Handler mHandler = new Handler();

	private Bitmap mBitmap;

	/**
	 * Cached blurred background, built by the first blur() call and reused by every later show.
	 */
	private Bitmap overlay;
	private int mWidth;
	private int mHeight;
	private int statusBarHeight;

	private OnClickedBlurPopupWindowItemListener listener;

    private SubBnsTypeListVO mSubBnsTypeList;

	/**
	 * Instantiates a new blur popup window.
	 * 
	 * @param activity
	 *            the activity
	 * @param subBnsTypeList
	 *            the sub business types to show
	 */
	public BlurPopupWindow(Activity activity, SubBnsTypeListVO subBnsTypeList) {
		this.mActivity = activity;
        this.mSubBnsTypeList = subBnsTypeList;
	}
	
    public void setSubBnsTypeList(SubBnsTypeListVO subBnsTypeList) {
        this.mSubBnsTypeList = subBnsTypeList;
    }
	
	public void setItemClickListener(OnClickedBlurPopupWindowItemListener listener) {
		this.listener = listener;
	}
	
	public void init() {
		Rect frame = new Rect();
		mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		statusBarHeight = frame.top;

		DisplayMetrics metrics = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		mWidth = metrics.widthPixels;
		mHeight = metrics.heightPixels;

		setWidth(mWidth);
		setHeight(mHeight);
	}

	private Bitmap blur() {
		// Once built, the overlay is returned as is, so later shows reuse the first snapshot even
		// if the screen underneath has changed.
		if (null != overlay) {
			return overlay;
		}

		View view = mActivity.getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache(true);

		mBitmap = view.getDrawingCache();

		float scaleFactor = 8;// 图片缩放比例；
		float radius = 10;// 模糊程度

		int width = mBitmap.getWidth();
		int height = mBitmap.getHeight();

		// The target bitmap is one eighth of the size on each side, e.g. a 1080x1920 drawing cache
		// gives a 135x240 overlay.
		overlay = Bitmap.createBitmap((int) (width / scaleFactor), (int) (height / scaleFactor), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(overlay);
		// Scaling the canvas lets the full-size cache be drawn into the small bitmap, and
		// FILTER_BITMAP_FLAG smooths that downsampling. Blurring the small bitmap costs less, and
		// it is stretched back up when set as the window background.
		canvas.scale(1 / scaleFactor, 1 / scaleFactor);

		Paint paint = new Paint();
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(mBitmap, 0, 0, paint);

		overlay = FastBlur.doBlur(overlay, (int) radius, true);

		return overlay;
	}

	/**
	 * Ids of the last view placed in the left and right columns, used for the BELOW rules; -1
	 * means the column is still empty.
	 */
	private int leftPreId = -1, rightPreId = -1;
	private RelativeLayout layout;
	private String firstPositionTag;
	public void showMoreWindow(View parent) {
		if (layout == null) {
			layout = (RelativeLayout) LayoutInflater.from(mActivity).inflate(
					R.layout.layout_blur_popup, null);
			layout.setOnClickListener(this);
			setContentView(layout);
		} else {
			// On reuse, the old items are dropped so the grid is rebuilt from the current list.
			layout.removeAllViews();
		}
		if(null != mSubBnsTypeList && null != mSubBnsTypeList.getList()) {
			int width = getTextViewWidth();
	        List<SubBnsTypeVO> arr = mSubBnsTypeList.getList();
	        // Reset before each build so the first item in each column is pinned to the top
	        // instead of below a stale id.
	        leftPreId = rightPreId = -1;
	        for (int position = 0; position < arr.size(); position++) {
	        	SubBnsTypeVO dataModel = arr.get(position);
				TextView view = generateTextView(dataModel, position, width);
				layout.addView(view);
			}
		}
		// Items are made invisible now and revealed by delayed posts, so this can run before the
		// window is shown.
		showAnimation(layout);
		setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(), blur()));
		setOutsideTouchable(true);
		setFocusable(true);
		showAtLocation(parent, Gravity.BOTTOM, 0, statusBarHeight);
	}

	private void showAnimation(final ViewGroup layout) {
		// Item i appears after i*50 ms, e.g. the third item (i=2) at 100 ms, then moves 90 px down
		// over 300 ms using the KickBackAnimator evaluator.
		for (int i = 0; i < layout.getChildCount(); i++) {
			final View first = layout.getChildAt(i);
			first.setOnClickListener(this);
			first.setVisibility(View.INVISIBLE);
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					first.setVisibility(View.VISIBLE);

					ValueAnimator fadeAnim = ObjectAnimator.ofFloat(first, "translationY", 0, 90);
					fadeAnim.setDuration(300);
					KickBackAnimator kickAnimator = new KickBackAnimator();
					kickAnimator.setDuration(150);
					fadeAnim.setEvaluator(kickAnimator);
					fadeAnim.start();
				}
			}, i * 50);

		}
	}

	private void closeAnimation(final ViewGroup layout) {
		for (int i = 0; i < layout.getChildCount(); i++) {

			final View first = layout.getChildAt(i);
			first.setOnClickListener(this);

			// Runs in reverse order: item i starts after (n-i-1)*30 ms, so the last item moves
			// first and item 0 starts at (n-1)*30 ms. Each item slides back up and turns invisible
			// when its animation ends.
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					first.setVisibility(View.VISIBLE);

					ValueAnimator fadeAnim = ObjectAnimator.ofFloat(first, "translationY", 90, 0);
					fadeAnim.setDuration(200);
					KickBackAnimator kickAnimator = new KickBackAnimator();
					kickAnimator.setDuration(100);
					fadeAnim.setEvaluator(kickAnimator);
					fadeAnim.start();

					fadeAnim.addListener(new Animator.AnimatorListener() {

						@Override
						public void onAnimationStart(Animator animation) {

						}

						@Override
						public void onAnimationRepeat(Animator animation) {

						}

						@Override
						public void onAnimationEnd(Animator animation) {
							first.setVisibility(View.INVISIBLE);
						}

						@Override
						public void onAnimationCancel(Animator animation) {

						}
					});

				}
			}, (layout.getChildCount() - i - 1) * 30);

			// dismiss once the first item has finished animating back
			final int finalI = i;
			// The dismiss is posted for every item whose tag equals the first entry's id. With n=4
			// and item 0, it is posted at 4*30+80 = 200 ms, while that item's own animation starts
			// at 90 ms.
			if (first.getTag().equals(firstPositionTag)) {
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {

						BlurPopupWindow.this.dismiss();
					}
				}, (layout.getChildCount() - finalI) * 30 + 80);

			}

		}
	}

	public void closeWindow() {
		if (layout != null) {
			closeAnimation(layout);
		}
	}

	@Override
	public void onClick(View v) {
		// Any view other than the root layout is treated as an item, so a listener must be set
		// before items can be tapped.
		if (v.getId() != R.id.blur_popup_relativelayout) {
			listener.onItemClick(v);
		} else {
			closeAnimation(layout);
		}
	}
	
	/**
	 * Splits the screen width, minus the layout's left padding, into two columns, e.g. (1080-40)/2
	 * = 520 px per item.
	 */
	private int getTextViewWidth() { 
		int leftWidth = layout.getPaddingLeft();
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		return (width - leftWidth) / 2;
	}
	
	/**
	 * Builds one grid cell. It stores the type id as the tag and uses position+1 as the view id,
	 * so ids start at 1 and never clash with the -1 "empty column" marker. Even positions go in
	 * the left column and odd ones in the right, each below the previous cell of its column. For
	 * example, ids 1 and 3 stack on the left and ids 2 and 4 on the right.
	 */
	public TextView generateTextView(SubBnsTypeVO dataModel, int position, int textViewWidth) {
		String typeId = dataModel.getId();
		if (position == 0) {
			// Remembered so closeAnimation() can find the first item by its tag.
			firstPositionTag = typeId;
		}
		TextView result = new TextView(mActivity);
		
		result.setId(position + 1);
		result.setTag(typeId);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(textViewWidth,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		if (position % 2 == 0) {
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			if (leftPreId != -1) {
				params.addRule(RelativeLayout.BELOW, leftPreId);
			}
			leftPreId = position + 1;
		} else {
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			if (rightPreId != -1) {
				params.addRule(RelativeLayout.BELOW, rightPreId);
			}
			rightPreId = position + 1;
		}
		
		// The 100 px top margin is the vertical gap between rows.
		params.setMargins(0, 100, 0, 0);
		result.setLayoutParams(params);
		result.setGravity(Gravity.CENTER);
		
		Drawable leftDrawable = null;
		// Only id "001" gets its own icon; every other id shares the same second icon.
		if (typeId.equals("001")) {
		    leftDrawable = mActivity.getResources().getDrawable(R.drawable.list_btn_popsa);
        } else if (typeId.equals("002")) {
            leftDrawable = mActivity.getResources().getDrawable(R.drawable.list_btn_tem);
        } else {
            leftDrawable = mActivity.getResources().getDrawable(R.drawable.list_btn_tem);
        }
		// setCompoundDrawables uses the drawable's own bounds, so they must be set first. The icon
		// is placed above the text.
		leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
		result.setCompoundDrawables(null, leftDrawable, null, null);
		result.setCompoundDrawablePadding(8);
		result.setText(dataModel.getName());
		result.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		
		int color = Color.parseColor("#666666");
		result.setTextColor(color);

		
		return result;
	}

	/**
	 * Receives each tapped item view; its tag holds the type id and its id is position+1.
	 */
	public interface  OnClickedBlurPopupWindowItemListener {
		
		
		public void onItemClick(View view);
	}

}
