/*
 * Shows the adapter's shortcutBar list as one row of equal columns, three unless setOneLineCount
 * changes it, and keeps that list in step with drags. Its own items start drags marked as not from
 * a page. onDragEvent accepts drags from either a page or the bar: location events insert or move
 * a view for the dragged item, and leaving the bar or ending unaccepted removes it again. Taps on
 * a shortcut go to the listener given to the constructor.
 */
package wa.android.libs.dragablegrid;

import android.animation.LayoutTransition;
import android.content.ClipData;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Vibrator;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

class ShortcutBar extends ViewGroup{
	DragGridViewAdapter adapter;
	private int oneLineCount;
	private int step_x;
	private Paint paint;
	private float size;
	private View dragView;
	private OnGridItemClickListener listener;
	public void setOneLineCount(int oneLineCount) {
		this.oneLineCount = oneLineCount;
	}
	private ShortcutBar(Context context) {
		super(context);
		init();
	}
	public ShortcutBar(Context context,OnGridItemClickListener listener) {
		this(context);
		this.listener=listener;
	}
	
	private void init(){
		LayoutTransition lt=new LayoutTransition();
		lt.setAnimator(LayoutTransition.CHANGE_APPEARING, null);
		lt.setAnimator(LayoutTransition.APPEARING, null);
		lt.setAnimator(LayoutTransition.DISAPPEARING, null);
		lt.setDuration(300);
		setLayoutTransition(lt);
		oneLineCount=3;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		size = 1.0f * getContext().getResources().getDisplayMetrics().density;
	}
	public void setAdapter(DragGridViewAdapter adapter) {
		this.adapter=adapter;
		if(adapter.shortcutBar==null)
			adapter.shortcutBar=new ArrayList<MenuItemVO>();
		MenuItemVO viewVO;
		View view;
		// Only non-blank entries get views, but the drag code uses child indices as list indices,
		// so the list and child order must stay aligned.
		for(int i=0,size=adapter.shortcutBar.size();i<size;i++){
			viewVO = adapter.shortcutBar.get(i);
			if(!viewVO.isBlank()){
				view =adapter.getView(this, viewVO);
				addView(view);
				addDragToView(view,viewVO);
			}
		}
	}
	void dataSetChanged(){
		removeAllViews();
		MenuItemVO viewVO;
		View view;
		for(int i=0,size=adapter.shortcutBar.size();i<size;i++){
			viewVO = adapter.shortcutBar.get(i);
			if(!viewVO.isBlank()){
				view =adapter.getView(this, viewVO);
				addView(view);
				addDragToView(view,viewVO);
			}
		}
	}
	
	private void addDragToView(final View view,final MenuItemVO viewVO){
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onItemClick(viewVO);
			}
		});
		view.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				v.setAlpha(0.5f);
				Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(100);
				ClipData clipData = ClipData.newPlainText("", "");
                DragInfo mInfo = new DragInfo();
                mInfo.tar=v;
                mInfo.parent=ShortcutBar.this;
                mInfo.dragVO=viewVO;
                // isFormPage false makes page cells ignore this drag.
                mInfo.isFormPage=false;
				v.startDrag(clipData,adapter.createDragShadowBuilder(v), mInfo, 0);
				return true;
			}
		});
	}
	@Override
    public boolean onDragEvent(DragEvent e) {  
		DragInfo info=(DragInfo) e.getLocalState();
        switch (e.getAction()) {  
        case DragEvent.ACTION_DRAG_STARTED:  //开始拖拽事件  
        	// For a drag from a page, a fresh view is made for the item but is added only once the
        	// drag moves over the bar. For a drag from the bar, the dragged shortcut itself is
        	// moved.
        	if(info.isFormPage){
	        	dragView =adapter.getView(this, info.dragVO);
	        	addDragToView(dragView,info.dragVO);
        	}else{
        		dragView=info.tar;
        	}
            break;  
        case DragEvent.ACTION_DROP:  
        	dragView.setAlpha(1.0f);
            break;  
        case DragEvent.ACTION_DRAG_EXITED:  
        	// Leaving the bar takes the shortcut out of both the children and the data, so
        	// dragging a shortcut off the bar removes it. Moving back over the bar inserts it
        	// again at the next location event.
        	if(indexOfChild(dragView)!=-1){
        		adapter.shortcutBar.remove(info.dragVO);
        	}
        	removeView(dragView);
            break; 
        case DragEvent.ACTION_DRAG_LOCATION:
        	changeDragViewPosition(e,info.dragVO);
        	break;
        case DragEvent.ACTION_DRAG_ENDED:  //结束拖拽事件  
        	// If no view accepted the drop, the item is removed from the bar; this is a no-op when
        	// it is already gone.
        	if(!e.getResult()){
        		removeView(dragView);
        		adapter.shortcutBar.remove(info.dragVO);
        		dragView=null;
        	}
            break;  
        }  
		return true;
    } 
	/**
	 * The target slot is the first child whose horizontal centre lies right of the touch, or the
	 * end if the touch is right of the last centre.
	 */
	private void changeDragViewPosition(DragEvent e,MenuItemVO itemVO){
		int count,dragIndex;
		count = getChildCount();
		if(count==0){
			addView(dragView, count);
			adapter.shortcutBar.add(count, itemVO);
			return;
		}
		dragIndex=indexOfChild(dragView);
		View child;
		int position=0;
		for(int i=0;i<=count;i++){
			if(i==count){
				child=getChildAt(count-1);
				if((child.getLeft()+child.getRight())/2<e.getX()){
					position=count;
					break;
				}
			}else{
				child=getChildAt(i);
				if((child.getLeft()+child.getRight())/2>e.getX()){
					position=i;
					break;
				}
			}
		}
		if(dragIndex==-1){
			addView(dragView, position);
			adapter.shortcutBar.add(position, itemVO);
			return;
		}
		// Slots dragIndex and dragIndex+1 both mean no move. Moving right needs a decrement
		// because removing the view first shifts later children: [A,D,B,C] with D dragged past C
		// gives position 4, then 3, and [A,B,C,D].
		if(position==dragIndex||position==dragIndex+1)return;
		if(dragIndex<position)position--;
		adapter.shortcutBar.remove(dragIndex);
		adapter.shortcutBar.add(position, itemVO);
		removeViewAt(dragIndex);
		addView(dragView, position);
		dragView.setAlpha(1.0f);
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		int x, y, w, h;
		paint.setColor(0xffffffff);
		// A two-band divider runs across the top: grey from 0 to size, white from size to 2*size.
		// Column dividers match the page grid and use step_x from the last layout.
		y=(int) (0+size);
		x = 0;
		w = canvas.getWidth();
		canvas.drawRect(x, y, w, y + size, paint);
		for (int i = 1; i < oneLineCount; i++) {
			x = i * step_x;
			y = 0;
			h = canvas.getHeight();
			canvas.drawRect(x, y, x + size, h, paint);
		}
		paint.setColor(0xfff0f0f0);
		y=(int) (0+size);
		x = 0;
		w = canvas.getWidth();
		canvas.drawRect(x, y - size, w, y, paint);
		for (int i = 1; i < oneLineCount; i++) {
			x = i * step_x;
			y = 0;
			h = canvas.getHeight();
			canvas.drawRect(x - size, y, x, h, paint);
		}
		super.dispatchDraw(canvas);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width, height,h,count,i;
		count = getChildCount();
		width = MeasureSpec.getSize(widthMeasureSpec);
		height = MeasureSpec.getSize(heightMeasureSpec);
		// Each child gets exactly one column's width and the full height, and the bar takes the
		// height it is offered.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width / oneLineCount, MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		h=0;
		for (i = 0; i < count; i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, childHeightSpec);
			int childH = child.getMeasuredHeight();
			if(h<childH){
				h=childH;
			}
		}
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int x, y, count;
		x = y = 0;
		count = getChildCount();
		step_x=(r-l)/oneLineCount;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			int h=child.getMeasuredHeight();
			// Children sit in one row at y 0, each centred in a column of width step_x, as in the
			// page grid.
			x += (step_x - w) / 2;
			child.layout(x, y, x + w, y+h);
			x += (step_x + w) / 2;
		}
	}
	
}
