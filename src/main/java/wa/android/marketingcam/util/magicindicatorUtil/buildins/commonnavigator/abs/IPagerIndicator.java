package wa.android.marketingcam.util.magicindicatorUtil.buildins.commonnavigator.abs;

import java.util.List;

import wa.android.marketingcam.util.magicindicatorUtil.buildins.commonnavigator.model.PositionData;

/**
 * 指示器接口
 */
public interface IPagerIndicator {

    // 滚动状态改变回调, ScrollState
    void onPageScrollStateChanged(int state);

    // 页面滚动时调用
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    // 页面选中时调用
    void onPageSelected(int position);

    // 提供各标题的位置数据
    void onPositionDataProvide(List<PositionData> dataList);
}
