/*
 * Lays out one page of a paged grid as lines rows of oneLineCount equal cells and lets items be
 * dragged to rearrange them. createOnePager fills every cell from the adapter and records each
 * cell view's item in a map shared by all pages. Long-pressing a non-blank item starts a drag
 * carrying a DragInfo. Each cell's DragListener reorders views and repeats the moves in the
 * adapter's data, while dispatchDragEvent flips the parent ViewPager when the drag lingers near a
 * side edge.
 */
package wa.android.libs.dragablegrid;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

@SuppressLint("NewApi")
class OnePageContainner extends ViewGroup {
	private int lines;
	private int oneLineCount;
	private int oneLineHeight;
	private int step_x;
	private DragGridViewAdapter adapter;
	private Runnable autoLayoutRunnable, changePagerRunnable;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * One dp in pixels, used as the thickness of each band of a grid divider.
	 */
	private float size;
	private OnePageContainner(Context context) {
		super(context);
		size = 1.0f * context.getResources().getDisplayMetrics().density;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width, height, count;
		count = getChildCount();
		width = MeasureSpec.getSize(widthMeasureSpec);
		height = MeasureSpec.getSize(heightMeasureSpec);
		// lines and oneLineCount must be non-zero, and createOnePager sets both. Each child gets
		// exactly one cell: 480x300 px with 4 columns and 2 lines gives 120x150.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width / oneLineCount, MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(height / lines, MeasureSpec.EXACTLY);
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, childHeightSpec);
		}
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		int x, y, w, h;
		// Dividers are drawn under the children, using the cell sizes from the last layout. Each
		// is a white band below or right of the boundary plus a light grey band above or left of
		// it. Row dividers include the bottom edge; column dividers are interior only.
		paint.setColor(0xffffffff);
		for (int i = 1; i <= lines; i++) {
			y = i * oneLineHeight;
			x = 0;
			w = canvas.getWidth();
			canvas.drawRect(x, y, w, y + size, paint);
		}
		for (int i = 1; i < oneLineCount; i++) {
			x = i * step_x;
			y = 0;
			h = canvas.getHeight();
			canvas.drawRect(x, y, x + size, h, paint);
		}
		paint.setColor(0xfff0f0f0);
		for (int i = 1; i <= lines; i++) {
			y = i * oneLineHeight;
			x = 0;
			w = canvas.getWidth();
			canvas.drawRect(x, y - size, w, y, paint);
		}
		for (int i = 1; i < oneLineCount; i++) {
			x = i * step_x;
			y = 0;
			h = canvas.getHeight();
			canvas.drawRect(x - size, y, x, h, paint);
		}
		super.dispatchDraw(canvas);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int x, y, count;
		x = y = 0;
		count = getChildCount();
		oneLineHeight = (b - t) / lines;
		step_x = (r - l) / oneLineCount;
		for (int i = 0, n = 1; i < count; i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			// Centre the child in its cell, then skip the rest of the cell: step_x 100 and w 80
			// place the child at 10..90 and move x to 100.
			x += (step_x - w) / 2;
			child.layout(x, y, x + w, y + oneLineHeight);
			if (n == oneLineCount) {
				x = 0;
				y += oneLineHeight;
				n = 0;
			}else {
				x += (step_x + w) / 2;
			}
			n++;
		}
	}

	/**
	 * Page pageIndex takes adapter indices offset to offset+lines*oneLineCount-1, e.g. 24..35 for
	 * page 2 of a 3x4 grid, so getItem must return an item, possibly blank, for each. Of the
	 * default transition animations only CHANGE_DISAPPEARING stays.
	 */
	static OnePageContainner createOnePager(Context context, int lines, int oneLineCount, final DragGridViewAdapter adapter, int pageIndex, final OnGridItemClickListener listener) {
		final OnePageContainner page = new OnePageContainner(context);
		LayoutTransition layoutTransition = new LayoutTransition();
		layoutTransition.setAnimator(LayoutTransition.CHANGE_APPEARING, null);
		layoutTransition.setAnimator(LayoutTransition.APPEARING, null);
		layoutTransition.setAnimator(LayoutTransition.DISAPPEARING, null);
		layoutTransition.setDuration(300);
		page.setLayoutTransition(layoutTransition);
		page.oneLineCount = oneLineCount;
		page.lines = lines;
		page.adapter = adapter;
		int offset = pageIndex * lines * oneLineCount;
		for (int i = 0, totalMaxCount = lines * oneLineCount; i < totalMaxCount; i++) {
			int index = offset + i;
			final MenuItemVO itemVO = adapter.getItem(index);
			final View item = adapter.getView(page, itemVO);
			map.put(item, itemVO);
			if (!itemVO.isBlank()) {
				item.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.onItemClick(itemVO);
					}
				});
				item.setOnLongClickListener(new OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						// The source view stays in place at half alpha until DRAG_ENDED.
						// isFormPage true tells ShortcutBar to build its own view for the item.
						item.setAlpha(0.5f);

						((Vibrator) item.getContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);
						ClipData clipData = ClipData.newPlainText("", "");
						DragShadowBuilder shadow = adapter.createDragShadowBuilder(item);
						DragInfo info = new DragInfo();
						info.isFormPage = true;
						info.parent = (ViewGroup) item.getParent();
						info.tar = item;
						info.dragVO = itemVO;
						item.startDrag(clipData, shadow, info, 0);
						return true;
					}
				});
			}
			adapter.getDragResView(item).setOnDragListener(page.new DragListener(item));
			page.addView(item);
		}
		return page;
	}
	
	@Override
	public boolean onDragEvent(DragEvent event) {
		// True keeps the page receiving the drag's events, but a drop on the page outside any item
		// counts as not handled.
		return event.getAction() != DragEvent.ACTION_DROP;
	}
	
	/**
	 * 翻页操作
	 */
	@Override
	public boolean dispatchDragEvent(DragEvent event) {
		switch (event.getAction()) {
		// Edge zones are the outer sixteenth of each side, shifted by translationX, so width 320
		// puts them at x < 20 and x > 300. A flip fires 1 s after entering a zone. The task clears
		// itself, so further movement there schedules the next flip, and returning to the middle
		// cancels it.
		case DragEvent.ACTION_DRAG_LOCATION:
			float left = getTranslationX();
			int _x = getWidth() / 16;
			float right = left + getWidth() * 15 / 16;
			left += _x;
			float locatX = event.getX();
			if (locatX < left) {
				if (null == changePagerRunnable) {
					changePagerRunnable = new Runnable() {
						@Override
						public void run() {
							changePagerRunnable = null;
							ViewPager parent = (ViewPager) getParent();
							int position = parent.getCurrentItem();
							parent.setCurrentItem(position - 1);
						}
					};
					postDelayed(changePagerRunnable, 1000);
				}
			}else if (locatX > right) {
				if (null == changePagerRunnable) {
					changePagerRunnable = new Runnable() {
						@Override
						public void run() {
							changePagerRunnable = null;
							ViewPager parent = (ViewPager) getParent();
							if (parent == null) {
								System.out.println(OnePageContainner.this.toString());
							} else {
								int position = parent.getCurrentItem();
								parent.setCurrentItem(position + 1);
							}
						}
					};
					postDelayed(changePagerRunnable, 1000);
				}
			}else {
				if (changePagerRunnable != null) {
					removeCallbacks(changePagerRunnable);
					changePagerRunnable = null;
				}
			}
			break;
		default:
			break;
		}
		return super.dispatchDragEvent(event);
	}
	
	/**
	 * from takes the index that to had, and the views between them shift one step toward from's
	 * old slot: [A,B,C] gives [B,C,A] for from A and to C, and [C,A,B] for from C and to A.
	 */
	private void changeViewTo(View from, View to) {
		int indexOfTo = indexOfChild(to);
		removeView(from);
		addView(from, indexOfTo);
	}
	
	/**
	 * Both indices are read before any removal, so this also swaps within one parent: swapping A
	 * and C in [A,B,C] goes [B,C,A], [B,A], [C,B,A].
	 */
	private void exchangeView(View one, View two, ViewGroup paOne, ViewGroup paTwo) {
		int indexOf1 = paOne.indexOfChild(one);
		int indexOf2 = paTwo.indexOfChild(two);
		paOne.removeView(one);
		paTwo.addView(one, indexOf2);
		paTwo.removeView(two);
		paOne.addView(two, indexOf1);
	}
	
	private void exchangeView(View one, View two) {
		exchangeView(one, two, this, this);
	}
	/**
	 * Static, so every page shares it, and weak keys drop an entry along with its view. Items stay
	 * tied to their views, so moving a view moves its item.
	 */
	private static Map<View, MenuItemVO> map = new WeakHashMap<View, MenuItemVO>();
	
	private class DragListener implements OnDragListener {
		private View item;
		
		public DragListener(View item) {
			this.item = item;
		}
		@Override
		public boolean onDrag(final View v, DragEvent event) {
			DragInfo target = (DragInfo) event.getLocalState();
			// Drags started in the shortcut bar are refused at DRAG_STARTED, so page cells get no
			// more events for them.
			if (!target.isFormPage) {
				return false;
			}
			final MenuItemVO tarVO = target.dragVO;
			MenuItemVO itemVO = map.get(item);
			final ViewGroup tarP = target.parent;
			final View tar = target.tar;
			switch (event.getAction()) {
			case DragEvent.ACTION_DRAG_STARTED:
				adapter.onDragStart(item);
				break;
			case DragEvent.ACTION_DRAG_ENTERED:
				if (autoLayoutRunnable != null) {
					removeCallbacks(autoLayoutRunnable);
				}
				// Reordering waits 300 ms and happens only over a non-blank cell that is not the
				// dragged one, while the dragged view is on this page. Moves between pages happen
				// only by dropping on a blank cell.
				if (!itemVO.isBlank() && tarP == OnePageContainner.this && item != target.tar) {
					autoLayoutRunnable = new Runnable() {
						@Override
						public void run() {
							autoLayoutRunnable = null;
							int index = indexOfChild(item);
							int indexTar = indexOfChild(tar);
							View tar = getChildAt(indexTar);
							int blank = 0;
							View child;
							// Search outward from the hovered cell, lower index first at each
							// distance, for whichever is nearer: the dragged view (blank = -1) or
							// a blank cell.
							for (int count = getChildCount(), i = 1; i < count; i++) {
								int plus = index + i;
								int minus = index - i;
								if (minus >= 0) {
									child = getChildAt(minus);
									if (minus == indexTar) {
										blank = -1;
										break;
									}
									if (map.get(child).isBlank()) {
										blank = minus;
										break;
									}
								}
								if (plus < count) {
									child = getChildAt(plus);
									if (plus == indexTar) {
										blank = -1;
										break;
									}
									if (map.get(child).isBlank()) {
										blank = plus;
										break;
									}
								}
							}
							if (blank == -1) {
								tar.layout(item.getLeft(), item.getTop(), item.getRight(), item.getBottom());
								changeViewTo(tar, item);
								adapter.changeDataTo(tarVO, itemVO);
							}else {
								tar.layout(item.getLeft(), item.getTop(), item.getRight(), item.getBottom());
								View blankView = getChildAt(blank);
								MenuItemVO blankVO = map.get(blankView);
								exchangeView(tar, blankView);
								changeViewTo(tar, item);
								adapter.exchangeData(blankVO, tarVO);
								adapter.changeDataTo(tarVO, itemVO);
							}
						}
					};
					postDelayed(autoLayoutRunnable, 300);
				}
				break;
			case DragEvent.ACTION_DRAG_EXITED:
				if (autoLayoutRunnable != null) {
					removeCallbacks(autoLayoutRunnable);
					autoLayoutRunnable = null;
				}
				break;
			case DragEvent.ACTION_DROP:
				if (autoLayoutRunnable != null) {
					removeCallbacks(autoLayoutRunnable);
					autoLayoutRunnable = null;
				}
				// A drop moves views only onto a blank cell, swapping the dragged view and its
				// data with it. The two parents may be different pages.
				if (itemVO.isBlank()) {
					tar.layout(item.getLeft(), item.getTop(), item.getRight(), item.getBottom());
					adapter.exchangeData(tarVO, itemVO);
					exchangeView(tar, item, tarP, (ViewGroup) item.getParent());
				}
				break;
			case DragEvent.ACTION_DRAG_ENDED:
				tar.setAlpha(1.0f);
				autoLayoutRunnable = null;
				adapter.onDragEnded(item);
				break;
			default:
				break;
			}
			return true;
		}
	}
}
