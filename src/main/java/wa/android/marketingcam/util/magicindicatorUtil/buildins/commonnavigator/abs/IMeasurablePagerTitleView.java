/*
 * Extends the title view contract with four getters for a title's content-area bounds, separate
 * from the view's own edges.
 */
package wa.android.marketingcam.util.magicindicatorUtil.buildins.commonnavigator.abs;

/**
 * 可测量内容区域的IPagerTitleView接口
 */
public interface IMeasurablePagerTitleView extends IPagerTitleView {
    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
