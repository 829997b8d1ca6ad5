/*
 * Plays a short on-screen effect for a bitmap. A half-transparent black frame holding the picture
 * is laid over the activity's decor view. The picture then shrinks to half size about its centre
 * while fading out over DURATION (600 ms). When the animation ends, the frame is hidden and
 * removed, and the caller's finisher runs. Whether the effect can run at all depends only on the
 * context given at construction.
 */
package wa.android.v63task.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Shows a screenshot that was just taken: the picture flashes over the screen and shrinks away;
 * then the finisher runs. Saving the picture is left to the caller.
 */
public class GlobalScreenshot {
	private static final long DURATION = 600;
	private final Context mContext;

	public GlobalScreenshot(Context context) {
		mContext = context;
	}

	/**
	 * The two flags tell whether the status and navigation bars were in the picture; the
	 * picture is shown as it is either way. Without an activity window the finisher runs at once.
	 */
	public void takeScreenshot(Bitmap screenshot, final Runnable finisher, boolean statusBarVisible,
			boolean navBarVisible) {
		// Only an Activity has a window to draw into. For any other context the effect is skipped,
		// but finisher still runs, so it is called on every path.
		if (!(mContext instanceof Activity)) {
			finisher.run();
			return;
		}
		final ViewGroup content = (ViewGroup) ((Activity) mContext).getWindow().getDecorView();
		final FrameLayout frame = new FrameLayout(mContext);
		frame.setBackgroundColor(Color.argb(128, 0, 0, 0));
		ImageView image = new ImageView(mContext);
		image.setImageBitmap(screenshot);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		frame.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		content.addView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// Passing true makes the scale and the fade share one interpolator. Both start together
		// and last DURATION.
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(new ScaleAnimation(1f, 0.5f, 1f, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f));
		set.addAnimation(new AlphaAnimation(1f, 0f));
		set.setDuration(DURATION);
		set.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Hiding the frame first keeps it off screen at once. The removal and the finisher
				// are posted so that they run after the current callback rather than inside the
				// animation's own end handling.
				frame.setVisibility(View.GONE);
				content.post(new Runnable() {
					@Override
					public void run() {
						content.removeView(frame);
						finisher.run();
					}
				});
			}
		});
		// Only the image animates. The dark frame behind it stays at full opacity until it is
		// hidden.
		image.startAnimation(set);
	}
}
