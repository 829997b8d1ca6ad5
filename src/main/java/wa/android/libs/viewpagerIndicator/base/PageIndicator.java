/*
 * Contract for an indicator that is itself a page-change listener of the pager it binds to: bind a
 * pager, optionally at a start position, then select pages, attach a listener and refresh after
 * data changes.
 */
package wa.android.libs.viewpagerIndicator.base;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
  /**
   * 绑定ViewPager
   * 
   * @param view
   */
  void setViewPager(ViewPager view);

  /**
   * 绑定ViewPager,宿主Activit重启后用来恢复当前的位置
   * 
   * @param view
   * @param initialPosition
   */
  void setViewPager(ViewPager view, int initialPosition);

  /**
   * <p>
   * 设置当前页的Index
   * </p>
   * 
   * @param item
   */
  void setCurrentItem(int item);

  void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

  void notifyDataSetChanged();
}
