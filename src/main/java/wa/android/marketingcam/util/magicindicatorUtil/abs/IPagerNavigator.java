package wa.android.marketingcam.util.magicindicatorUtil.abs;

/**
 * ViewPager联动接口
 */
public interface IPagerNavigator {

    // 数据集改变时调用
    void notifyDataSetChanged();

    // 页面滚动时调用
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    // 页面选中时调用
    void onPageSelected(int position);

    // 滚动状态改变时调用
    void onPageScrollStateChanged(int state);

    // 当导航控件与MagicIndicator绑定时调用
    void onAttachToMagicIndicator();

    // 当导航控件与MagicIndicator分离时调用
    void onDetachFromMagicIndicator();
}
