/*
 * An abstract adapter that owns the ordered item list shared by the grid pages, the dots and the
 * shortcut bar. Subclasses supply item views, dot drawables and blank filler items.
 * Package-private methods add or trim blanks so the list fills whole pages, and reorder items when
 * one is dragged. The standard getView(int, View, ViewGroup) is final and returns null; views come
 * from getView(ViewGroup, MenuItemVO). Items are found with indexOf, so equal items resolve to the
 * first match.
 */
package wa.android.libs.dragablegrid;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class DragGridViewAdapter extends BaseAdapter {
	private List<MenuItemVO> data;
	List<MenuItemVO> shortcutBar;

	public static final int PAGER_DOTS_STATE_ON = 1;
	public static final int PAGER_DOTS_STATE_OFF = 2;

	public DragGridViewAdapter(List<MenuItemVO> data,
			List<MenuItemVO> shortcutBar) {
		this.data = data;
		this.shortcutBar = shortcutBar;
	}

	@Override
	public final int getCount() {
		return data.size();
	}

	@Override
	public final MenuItemVO getItem(int position) {
		return data.get(position);
	}

	/**
	 * This first checks the tail past the last full page. If that tail is all blanks it is
	 * removed: 8 items in pages of 3 with the last 2 blank becomes 6. Otherwise blanks are added
	 * up to page × onePageCount: 7 items with page 3 becomes 9. When the size is an exact
	 * multiple, nothing changes. onePageCount must not be zero.
	 */
	final void addBlankItem(int page, int onePageCount) {
		int size = data.size();
		// 先确定末尾不满一页的部分是否全是空白item
		boolean allBlank = true;
		for (int i = 0; i < size % onePageCount; i++) {
			MenuItemVO itemVO = data.get(size - 1 - i);
			if (!itemVO.isBlank()) {
				allBlank = false;
				break;
			}
		}
		if (allBlank) {
			for (int i = 0; i < size % onePageCount; i++) {
				data.remove(size - i - 1);
			}
		} else {
			// A created item that is not blank makes this throw, so a subclass error shows up at
			// once.
			for (int i = 0; i < page * onePageCount - size; i++) {
				MenuItemVO blank = createBlankMenuItemVO();
				if (!blank.isBlank()) {
					throw new RuntimeException(
							"createBlankMenuItemVO 创造出的VO.isBlank应该返回true");
				}
				data.add(blank);
			}
		}
	}

	final void changeDataTo(MenuItemVO from, MenuItemVO to) {
		// indexOfTo is read before from is removed. So in [A,B,C,D], moving A to C gives
		// [B,C,A,D], landing after C, while moving D to B gives [A,D,B,C], landing before B.
		int indexOfTo = data.indexOf(to);
		data.remove(from);
		data.add(indexOfTo, from);
	}

	final void exchangeData(MenuItemVO one, MenuItemVO two) {
		// Both indices are read before any removal, and the same steps work in either order:
		// [A,B,C,D] with B and D becomes [A,D,C,B].
		int indexOfOne = data.indexOf(one);
		int indexOfTwo = data.indexOf(two);
		data.remove(one);
		data.add(indexOfTwo, one);
		data.remove(two);
		data.add(indexOfOne, two);
	}

	@Override
	public final long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	/**
	 * Description:
	 * 生成data对应的子View，效果等同于ListAdapter.getView(int,
	 * View, ViewGroup) 不应该直接调用
	 * 
	 * @param parent
	 * @param data
	 * @return 子View
	 */
	protected abstract View getView(ViewGroup parent, MenuItemVO data);

	@Override
	@Deprecated
	public final View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}

	/**
	 * Description: 获取生成pagerDots相应位置dot的背景
	 * 
	 * @param position
	 * @return
	 */
	protected abstract Drawable getPagerDotsDrawable(int position);

	/**
	 * Description:点亮DragItem，相当于将其点击时的selector显示出来
	 * 
	 */
	protected View getDragResView(View createdView) {
		// 默认直接返回原View
		return createdView;
	}

	/**
	 * Description:在DragItem点亮时被回调，其中进行的修改将在dragEnd时取消
	 * 
	 */
	protected void onDragStart(View createdView) {
		// do nothing
	}

	/**
	 * Description:dragEnd时被回调。
	 * 
	 */
	protected void onDragEnded(View createdView) {
		// do nothing
	}

	/**
	 * Description:拖动时生成的跟随手指移动的影像。
	 * 
	 * @param view
	 * @return
	 */
	@SuppressLint("NewApi")
	protected View.DragShadowBuilder createDragShadowBuilder(View view) {
		// The default shadow is a plain image of the dragged view.
		return new View.DragShadowBuilder(view);
	}

	/**
	 * Description:生成空白区，用来在填补grideView和ListView显示的空白。<br>
	 * <b> 空白区域不应该显示文字</b><br>
	 * <b> 应该与非空白区有区别</b>
	 * 
	 */
	protected abstract MenuItemVO createBlankMenuItemVO();
}
