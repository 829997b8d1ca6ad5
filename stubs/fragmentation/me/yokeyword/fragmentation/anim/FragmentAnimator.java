// Stand-in for the fragmentation library (me.yokeyword.fragmentation, the changed copy this project calls):
// how a window change is animated.
package me.yokeyword.fragmentation.anim;

public class FragmentAnimator {
    protected String type = "none";
    protected String subType = "none";
    protected long duration;

    public String getType() {
        return type;
    }

    public String getSubType() {
        return subType;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isNone() {
        return type == null || type.length() == 0 || "none".equals(type) || duration == 0;
    }
}
