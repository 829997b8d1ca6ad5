// Stand-in for the fragmentation library (me.yokeyword.fragmentation): the animator whose kind, direction
// and length the page chooses ("none" or a type such as "push", a sub type such as "from_right", milliseconds).
package me.yokeyword.fragmentation.anim;

public class DefaultHorizontalAnimator extends FragmentAnimator {
    public DefaultHorizontalAnimator() {
        type = "push";
        subType = "from_right";
        duration = 300;
    }

    public void setAnimation(String type, String subType, String duration) {
        this.type = type;
        this.subType = subType;
        long d = 300;
        if (duration != null && duration.length() > 0) {
            try {
                d = Long.parseLong(duration);
            } catch (NumberFormatException e) {
                d = 300;
            }
        }
        this.duration = d;
    }
}
