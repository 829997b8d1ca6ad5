/*
 * Animates up to three views out from an anchor view and back into it with NineOldAndroids
 * property animators, and rotates a view between 0° and 45°. createItemsOutAnimation() picks
 * angles on a quarter circle and schedules createItemOutAnimation() for each view on the given
 * Handler, DELAYTIME ms apart. createItemsInAnimation() does the reverse, moving each view from
 * its current position to the anchor. Out makes a view visible when it starts; in sets it GONE
 * when it ends. Both batch methods return at once if the handler, view array or anchor is null.
 */
package wa.android.yonyoucrm.visitschedule.blurwindow;

import android.os.Handler;
import android.view.View;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.Keyframe;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;

public class ItemInOutAnimationUtils {

  private static final int DURATION = 300;
  private static final int DELAYTIME = 60;

  public static void createItemOutAnimation(final View view, float startX, float startY, float destX,
      float destY) {

    ObjectAnimator alphaAnimtor = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
    alphaAnimtor.setInterpolator(new DecelerateInterpolator());
    alphaAnimtor.setDuration(DURATION);
    alphaAnimtor.addListener(new AnimatorListenerAdapter() {

      @Override
      public void onAnimationStart(Animator animation) {
        view.setVisibility(View.VISIBLE);
      }



    });
  
    ObjectAnimator tranlateXAnimator = ObjectAnimator.ofFloat(view, "translationX", startX, destX);
    tranlateXAnimator.setDuration(DURATION);
    tranlateXAnimator.setInterpolator(new OvershootInterpolator());
  
    ObjectAnimator tranlateYAnimator = ObjectAnimator.ofFloat(view, "translationY", startY, destY);
    tranlateYAnimator.setDuration(DURATION);
    tranlateYAnimator.setInterpolator(new OvershootInterpolator());
  
    AnimatorSet setAnimator = new AnimatorSet();
  
    // Alpha plays with X and X plays with Y, so all three start together. The overshoot
    // interpolator carries the position past the target before it settles.
    setAnimator.play(alphaAnimtor).with(tranlateXAnimator);
    setAnimator.play(tranlateXAnimator).with(tranlateYAnimator);
    setAnimator.start();
  }

  public static void createItemInAnimation(final View view, float startX, float startY, float destX,
      float destY) {

    // stay opaque for the first half, then fade out
    Keyframe k1 = Keyframe.ofFloat(0f, 1f);
    Keyframe k2 = Keyframe.ofFloat(0.5f, 1f);
    Keyframe k3 = Keyframe.ofFloat(1f, 0f);
    
    // The alpha keyframes run across the same 300 ms as the movement, so the view fades only
    // during the second half of its trip.
    PropertyValuesHolder valueHolder = PropertyValuesHolder.ofKeyframe("alpha", k1, k2, k3);
    ObjectAnimator alphaAnimtor = ObjectAnimator.ofPropertyValuesHolder(view, valueHolder);
    alphaAnimtor.setDuration(DURATION);
    alphaAnimtor.addListener(new AnimatorListenerAdapter() {

        @Override
        public void onAnimationEnd(Animator animation) {
          view.setVisibility(View.GONE);
        }



      });

  
    ObjectAnimator tranlateXAnimator = ObjectAnimator.ofFloat(view, "translationX", startX, destX);
    tranlateXAnimator.setDuration(DURATION);
    tranlateXAnimator.setInterpolator(new AnticipateInterpolator());
  
    ObjectAnimator tranlateYAnimator = ObjectAnimator.ofFloat(view, "translationY", startY, destY);
    tranlateYAnimator.setDuration(DURATION);
    tranlateYAnimator.setInterpolator(new AnticipateInterpolator());
  
    AnimatorSet setAnimator = new AnimatorSet();
  
    // All three animators start together. The anticipate interpolator first pulls the view back
    // away from the anchor before it moves in.
    setAnimator.play(tranlateXAnimator).with(tranlateYAnimator);
    setAnimator.play(tranlateYAnimator).with(alphaAnimtor);
    setAnimator.start();
  }

  /**
   * 传入的View数量最大为3
   */
  
  public static void createItemsOutAnimation(Handler handler, final View[] view,
      final View anchor) {

    if (handler == null || view == null || anchor == null) {
      return;
    }
  
    // Views past the third are ignored. An empty array gives COUNT 0, so nothing is posted.
    int COUNT = view.length > 3 ? 3 : view.length;
  
    final double[] angles = new double[COUNT];
  
    // The angles split the 0–90° arc evenly for the chosen count, e.g. two views sit at 22.5° and
    // 67.5°.
    switch (COUNT) {
      case 1:
        angles[0] = 45;
        break;
  
      case 2:
        angles[0] = 22.5;
        angles[1] = 67.5;
        break;
  
      case 3:
        angles[0] = 0;
        angles[1] = 45;
        angles[2] = 90;
        break;
  
      default:
        break;
    }

    for (int index = 0; index < COUNT; index++) {
    	final int finalIndex = index;
      handler.postDelayed(new Runnable() {
    
        @Override
        public void run() {
    
    
          // Turns the angle into a unit direction and places the view 300 px from the anchor,
          // toward the upper left. For example, 45° gives x = y ≈ 0.707, so the view ends about
          // 212 px left of and 212 px above the anchor. 0° gives 300 px straight left and 90°
          // gives 300 px straight up.
          final float x = (float) Math.cos(angles[finalIndex] / 180 * Math.PI);
          final float y = (float) Math.sin(angles[finalIndex] / 180 * Math.PI);
          createItemOutAnimation(view[finalIndex], anchor.getX(), anchor.getY(), anchor.getX()
              - (300) * x, anchor.getY() - (300) * y);
        }
      }, index * DELAYTIME);
    }
  
  }

  public static void createItemsInAnimation(Handler handler, final View[] view, final View anchor) {
  
    if (handler == null || view == null || anchor == null) {
      return;
    }
  
    int COUNT = view.length > 3 ? 3 : view.length;
  
    for (int index = 0; index < COUNT; index++) {
      final int finalIndex = index;
      handler.postDelayed(new Runnable() {
    
        @Override
        public void run() {
          // Starts from each view's current getX()/getY() and returns it to the anchor's
          // coordinates, using the same stagger as the out animation.
          createItemInAnimation(view[finalIndex], view[finalIndex].getX(),
              view[finalIndex].getY(), anchor.getX(), anchor.getY());
        }
      }, index * DELAYTIME);
    }
  
  
  }

  /**
   * Rotates from 0° to 45° over DURATION.
   */
  public static void createAnti45RotateAnimation(View view) {

    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "rotation", 0, 45);
    objectAnimator.setDuration(DURATION);
    objectAnimator.start();


  }

  public static void create45RotateAnimation(View view) {

    // Always starts from 45°, whatever the current rotation is, and returns to 0° over the same
    // duration.
    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "rotation", 45, 0);
    objectAnimator.setDuration(DURATION);
    objectAnimator.start();
}


}
