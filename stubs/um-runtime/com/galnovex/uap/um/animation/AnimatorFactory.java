// Stand-in for the UM runtime (com.galnovex.uap.um), the host that loads the UM controls and services;
// only the members that this project calls are here.
package com.galnovex.uap.um.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import org.json.JSONObject;

/**
 * Animators from a page's description {type, subType, duration}: "fade" fades in, other types
 * ("push", "movein", ...) slide in from the side named by subType (from_right, from_left, from_top, from_bottom).
 */
public class AnimatorFactory {
    public static Animator getAnimator(JSONObject animation, View view) {
        String type = animation.optString("type", "push");
        String subType = animation.optString("subType", "from_right");
        long duration = animation.optLong("duration", 300);
        ObjectAnimator anim;
        if ("fade".equals(type)) {
            anim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        } else {
            int w = view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
            int h = view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
            if ("from_left".equals(subType)) {
                anim = ObjectAnimator.ofFloat(view, "translationX", -w, 0f);
            } else if ("from_top".equals(subType)) {
                anim = ObjectAnimator.ofFloat(view, "translationY", -h, 0f);
            } else if ("from_bottom".equals(subType)) {
                anim = ObjectAnimator.ofFloat(view, "translationY", h, 0f);
            } else {
                anim = ObjectAnimator.ofFloat(view, "translationX", w, 0f);
            }
        }
        anim.setDuration(duration);
        return anim;
    }
}
