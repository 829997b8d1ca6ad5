package wa.android.marketingcam.util.magicindicatorUtil.buildins.commonnavigator.titles.badge;

/**
 * 徽章锚的枚举类
 */
public enum BadgeAnchor {
    LEFT, // Title的左边线
    TOP, // Title的上边线
    RIGHT, // Title的右边线
    BOTTOM, // Title的下边线
    CONTENT_LEFT, // Title内容的左边线
    CONTENT_TOP, // Title内容的上边线
    CONTENT_RIGHT, // Title内容的右边线
    CONTENT_BOTTOM, // Title内容的下边线
    CENTER_X, // Title的X轴中线
    CENTER_Y, // Title的Y轴中线
    /**
     * The EDGE_CENTER anchors place the badge centre on that edge rather than next to it.
     */
    LEFT_EDGE_CENTER_X, // Title左边线的X轴中线
    TOP_EDGE_CENTER_Y, // Title上边线的Y轴中线
    RIGHT_EDGE_CENTER_X, // Title右边线的X轴中线
    BOTTOM_EDGE_CENTER_Y // Title下边线的Y轴中线
}
