/*
 * TypeEvaluator that gives a back ease-out curve from start to end.
 */
package wa.android.yonyoucrm.visitschedule.blurwindow;

import android.animation.TypeEvaluator;

/**
 * 回弹的插值：先略微越过终点，再退回终点（back ease-out）。duration 为回弹部分所占的毫秒数。
 */
public class KickBackAnimator implements TypeEvaluator<Float> {

    /** How far the motion overshoots; 1.70158 gives about ten percent. */
    private static final float OVERSHOOT = 1.70158f;

    private float mDuration = 0f;

    public void setDuration(float duration) {
        mDuration = duration;
    }

    @Override
    public Float evaluate(float fraction, Float startValue, Float endValue) {
        // t / d equals fraction, so mDuration does not shape the curve. It only has to be
        // positive, because the default of 0 returns endValue at once.
        float t = mDuration * fraction;
        float b = startValue;
        float c = endValue - startValue;
        float d = mDuration;
        if (d <= 0) {
            return endValue;
        }
        float x = t / d - 1;
        // At fraction 0.8, x = -0.2 and the factor is about 1.046, so the value lies about 4.6%
        // past the end.
        return c * (x * x * ((OVERSHOOT + 1) * x + OVERSHOOT) + 1) + b;
    }
}
