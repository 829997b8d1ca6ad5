/*
 * Being abstract, it is used only through subclasses, often anonymous ones, that override the
 * callbacks they need. The animation calls all three methods, and the ones not overridden simply
 * return.
 */
package wa.android.customwidgets.compactcalendarview;

import android.view.animation.Animation;

/**
 * An Animation.AnimationListener whose callbacks do nothing, so callers override only those they
 * need.
 */
public abstract class AnimationListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
