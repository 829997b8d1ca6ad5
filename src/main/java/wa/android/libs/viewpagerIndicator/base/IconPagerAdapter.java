/*
 * Contract for an adapter that supplies, for each tab position, an icon as a resource id, a URL or
 * a path, plus the page count.
 */
package wa.android.libs.viewpagerIndicator.base;

/**
 * 实现了该接口的pageAdapter，可以提供一个ICON的URL或者本地资源来表示TAB
 * 
 */
public interface IconPagerAdapter {
  /**
   * 
   * @param item
   *            即当前位置
   * @return 返回一个resource Id
   */
  int getIconResId(int item);

  String getIconUrl(int item);

  String getIconPath(int item);

  // From PagerAdapter
  int getCount();
}
