package wa.android.marketingcam.util.magicindicatorUtil.buildins.commonnavigator.abs;

/**
 * 能够感知选中和非选中的IPagerTitleView接口
 */
public interface IPagerTitleView {

    /**
     * 离开当前位置时调用
     *
     * @param index           标题位置
     * @param totalCount      一共有几页
     * @param leavePercent    离开百分比（0~1）
     * @param leftToRight     是否从左向右移动
     */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /**
     * 进入当前位置时调用
     *
     * @param index           标题位置
     * @param totalCount      一共有几页
     * @param enterPercent    进入百分比（0 ~ 1）
     * @param leftToRight     是否从左向右移动
     */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);

    /**
     * Called once the page settles on index, after any onEnter/onLeave progress for the swipe.
     */
    void onSelected(int index, int totalCount);

    /**
     * Counterpart of onSelected for the page that was selected before; index ranges over 0 to
     * totalCount-1.
     */
    void onDeselected(int index, int totalCount);
}
