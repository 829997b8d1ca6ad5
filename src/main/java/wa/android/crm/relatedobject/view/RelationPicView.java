/*
 * Lays out a graph of text nodes and line views, either as a tree of floors or as a ring around
 * one root, and asks the hosting Activity for portrait or landscape to match. onMeasure first runs
 * sortViews once per layout request. That pass links each line child to its endpoint views by tag,
 * groups the text children into sortedText and then gives every child a box in its LayoutParams.
 * measureLines turns each line into a rotated view between two boxes, and onLayout only copies the
 * boxes out. requestLayout clears the sorted flag so the next measure pass rebuilds the grouping.
 */
package wa.android.crm.relatedobject.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Children must carry this class's own LayoutParams, and text children are matched by their tag,
 * which tree mode casts to String.
 */
public class RelationPicView extends ViewGroup {
	
	/**
	 * Values for LayoutParams.type: text nodes are grouped and boxed, while line children are
	 * linked to two nodes and rotated between them.
	 */
	public static final int TYPE_TEXT = 1;
	public static final int TYPE_LINE = 2;
	
	/**
	 * sortViews switches a two-floor tree to ring, and nothing here switches it back.
	 */
	private int picType = PIC_TYPE_TREE;
	public static final int PIC_TYPE_TREE = 1;
	public static final int PIC_TYPE_RING = 2;
	
	/**
	 * Reused flat list holding the root followed by the ring groups; it is rebuilt on each ring
	 * measure.
	 */
	private ArrayList<View> oneList;
	/**
	 * Filled only in tree mode: for each visited view, the linked views that had already been
	 * assigned to a floor when it was visited.
	 */
	public HashMap<View, ArrayList<View>> cercleLines;
	
	/**
	 * Line children whose two endpoint tags both resolved to views; only these are measured and
	 * laid out.
	 */
	public ArrayList<View> sortedLines;
    /**
     * Index 0 holds the root alone. In tree mode each later entry is the next floor; in ring mode
     * entries 1 to 4 are the top, bottom, left and right groups.
     */
    public ArrayList<ArrayList<View>> sortedText;
    
    /**
     * Set once sortViews has run in onMeasure, and cleared by requestLayout.
     */
    private boolean sorted;
    
    private float density;
    
    /**
     * Ring mode finds the root by this tag; tree mode overwrites it with the tag of the root it
     * finds.
     */
    private String rootId;

    public RelationPicView(Context context) {
        super(context);
        init();
    }

    public RelationPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

	public RelationPicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

	private void init() {
		// Children are not clipped, so rotated lines can draw outside their unrotated boxes.
		setClipChildren(false);
		// Converts the dp constants used for spacing into pixels.
		density = getContext().getResources().getDisplayMetrics().density;
		oneList = new ArrayList<View>();
	}
	
	public void setRootId(String id){
		rootId = id;
	}
	
	@Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }
	
	public void setPicType(int picType){
		this.picType = picType;
	}
	
	public int getPicType(){
		return picType;
	}
	
	/**
	 * Rebuilds all three result collections from scratch, so a null rootId leaves them empty and
	 * nothing is placed. The first loop links line children; the switch then groups the text
	 * children according to picType.
	 */
	protected void sortViews(){
		sortedText = new ArrayList<ArrayList<View>>();
		sortedLines = new ArrayList<View>();
		cercleLines = new HashMap<View, ArrayList<View>>();
		
		if (rootId == null) return;
		
		int count = getChildCount();
		View child;
		ArrayList<View> views = new ArrayList<View>();

		for (int i = 0; i < count; i++) {
            child = getChildAt(i);
            // The cast fails for any child without this class's LayoutParams.
            LayoutParams p = (LayoutParams) child.getLayoutParams();
            switch(p.type){
            case TYPE_TEXT:
            	// In ring mode the child tagged rootId becomes the only member of floor 0, and
            	// every other text child waits in views.
            	if (picType == PIC_TYPE_RING && rootId.equals(child.getTag())) {
					ArrayList<View> root = new ArrayList<View>();
					root.add(child);
					sortedText.add(root);
				} else {
					views.add(child);
				}
            	break;
            case TYPE_LINE:
            	String from = p.from;
            	String to = p.to;
            	// findViewWithTag searches this view and its descendants. A line with an
            	// unresolved tag stays out of sortedLines and is never laid out.
            	View fromV = findViewWithTag(from);
            	View toV = findViewWithTag(to);
            	if (fromV != null && toV != null) {
            		LayoutParams fromP = (LayoutParams) fromV.getLayoutParams();
            		LayoutParams toP = (LayoutParams) toV.getLayoutParams();
            		// Links are kept both ways: the line knows its endpoints, the source lists the
            		// target in tos, and the target lists the source in froms.
            		p.addFrom(fromV);
            		p.addTo(toV);
            		fromP.tos.add(toV);
            		toP.froms.add(fromV);
            		sortedLines.add(child);
            	}
            	break;
            }
		}
		
		switch(picType){
		case PIC_TYPE_TREE:
			// The root is the first text child with no incoming line, and removing it is followed
			// at once by break. If no such child exists, sortedText stays empty and the switch
			// exits.
			for ( View view: views ) {
				LayoutParams lp = (LayoutParams) view.getLayoutParams();
				if (lp.froms.isEmpty()) {
					ArrayList<View> root = new ArrayList<View>();
					root.add(view);
					views.remove(view);
					rootId = (String) view.getTag();
					sortedText.add(root);
					break;
				}
			}
			if (sortedText.size() == 1) {
				int f = 1;
				// Breadth-first fill: each floor takes every still-unplaced view linked to the
				// previous floor in either direction. For example, root A with lines A to B and C
				// to A gives floors [A] and [B, C]; a neighbour that is already placed goes into
				// cercleLines instead.
				while (!views.isEmpty()) {
					ArrayList<View> LastFloor = sortedText.get(f - 1);
					ArrayList<View> floor = new ArrayList<View>();
					// An empty floor means the remaining views cannot be reached from the root.
					// That floor is dropped and those views stay unplaced.
					if (LastFloor.isEmpty()) {
						sortedText.remove(LastFloor);
						break;
					}
					for (View lastFView : LastFloor) {
						LayoutParams p = (LayoutParams) lastFView
								.getLayoutParams();
						Iterator<View> it = p.tos.iterator();
						while (it.hasNext()) {
							Object obj = it.next();
							int index = views.indexOf(obj);
							if (index >= 0) {
								floor.add((View) obj);
								views.remove(index);
							} else {
								ArrayList<View> cercleList = cercleLines
										.get(lastFView);
								if (cercleList == null) {
									cercleList = new ArrayList<View>();
									cercleLines.put(lastFView, cercleList);
								} 
								cercleList.add((View) obj);
							}
						}

						it = p.froms.iterator();
						while (it.hasNext()) {
							Object obj = it.next();
							int index = views.indexOf(obj);
							if (index >= 0) {
								floor.add((View) obj);
								views.remove(index);
							} else {
								ArrayList<View> cercleList = cercleLines
										.get(lastFView);
								if (cercleList == null) {
									cercleList = new ArrayList<View>();
									cercleLines.put(lastFView, cercleList);
								} 
								cercleList.add((View) obj);
							}
						}
					}
					sortedText.add(floor);
					f++;
				}
				// a tree of only two floors is drawn as a ring instead
				if (sortedText.size() == 2) {
					// All placed views go back into views so the ring pass can pick the root's
					// neighbours out of them; this case then falls through into PIC_TYPE_RING.
					for (int i = 0; i < sortedText.size(); i++) {
						for (View view : sortedText.get(i)) {
							views.add(view);
						}
					}
					ArrayList<View> a = sortedText.get(0);
					sortedText.clear();
					sortedText.add(a);
					picType = PIC_TYPE_RING;
				} else {
					// A tree of more than two floors, or of the root alone, keeps the tree layout.
					break;
				}
			} else {
				break;
			}
		case PIC_TYPE_RING:
			// Runs only when the root alone is in sortedText, so a rootId that matches no child
			// leaves sortedText empty.
			if (sortedText.size() == 1) {
				View root = sortedText.get(0).get(0);
				LayoutParams p = (LayoutParams) root.getLayoutParams();
				ArrayList<View> top = new ArrayList<View>();
				ArrayList<View> bottom = new ArrayList<View>();
				ArrayList<View> left = new ArrayList<View>();
				ArrayList<View> right = new ArrayList<View>();
				sortedText.add(top);
				sortedText.add(bottom);
				sortedText.add(left);
				sortedText.add(right);
				// distribute the root's neighbours round-robin over top, bottom, left and right
				int i = 0;
				// Incoming neighbours are dealt first, then outgoing ones, with i carrying over
				// between the loops; six neighbours give top 2, bottom 2, left 1 and right 1. A
				// neighbour not in views, such as one linked both ways and already dealt, is
				// skipped.
				Iterator<View> it = p.froms.iterator();
				while (it.hasNext()) {
					Object obj = it.next();
					int index = views.indexOf(obj);
					if (index >= 0) {
						switch (i) {
						case 0:
							top.add((View) obj);
							i++;
							break;
						case 1:
							bottom.add((View) obj);
							i++;
							break;
						case 2:
							left.add((View) obj);
							i++;
							break;
						case 3:
							right.add((View) obj);
							i = 0;
							break;
						}
						views.remove(index);
					}
				}

				it = p.tos.iterator();
				while (it.hasNext()) {
					Object obj = it.next();
					int index = views.indexOf(obj);
					if (index >= 0) {
						switch (i) {
						case 0:
							top.add((View) obj);
							i++;
							break;
						case 1:
							bottom.add((View) obj);
							i++;
							break;
						case 2:
							left.add((View) obj);
							i++;
							break;
						case 3:
							right.add((View) obj);
							i = 0;
							break;
						}
						views.remove(index);
					}
				}
			}
			break;
		}
	}

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	// Grouping runs at most once per layout request and before any size is computed.
    	if (!sorted) {
    		sortViews();
    		sorted = true;
    	}
    	
    	// 50dp caps a tree node's height, and 110dp is the distance between floor tops.
    	final int MAX_HEIGHT_IN_PARENT = (int) (50 * density);
    	final int OFFSET_VERTICAL_IN_PARENT = (int) (110 * density);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
	    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
	    
	    int widthSize;
	    int heightSize;

	    // An unspecified width throws, because every slot is a fraction of the given width.
	    if (widthMode == MeasureSpec.UNSPECIFIED) {
	    	throw new RuntimeException("暂时不支持横向扩展");
		}
		widthSize = MeasureSpec.getSize(widthMeasureSpec);
	
		heightSize = MeasureSpec.getSize(heightMeasureSpec);
		
		int needHeight = 0;

        switch(picType){
        case PIC_TYPE_TREE:
        	((Activity)getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        	int numOfFloor = sortedText.size();
        	// Example: three floors at density 2 need 100 + 2 * 220 = 540 pixels.
        	needHeight = numOfFloor == 0 ? 0
        			: MAX_HEIGHT_IN_PARENT + (numOfFloor - 1) * OFFSET_VERTICAL_IN_PARENT;
        	int startY = (int) (16 * density);
        	for(int i = 0; i<sortedText.size(); i++){
        		ArrayList<View> floor = sortedText.get(i);
        		// Each floor splits the full width into equal slots and centres each child in its
        		// slot. sortViews drops empty floors, so the divisor is not zero.
        		int childSizeWidth = widthSize / floor.size();
        		int startX = 0;
        		for (int j = 0; j < floor.size(); j++) {
        			View view = floor.get(j);
        			LayoutParams lp = (LayoutParams) view.getLayoutParams();
        			// A child may be narrower than its slot and at most 50dp tall; its box keeps
        			// the measured size.
        			int makeMeasureSpec = MeasureSpec.makeMeasureSpec(childSizeWidth,
        					MeasureSpec.AT_MOST);
        			int makeMeasureSpecHeight = MeasureSpec.makeMeasureSpec(
        					MAX_HEIGHT_IN_PARENT, MeasureSpec.AT_MOST);
        			measureChild(view, makeMeasureSpec, makeMeasureSpecHeight);
        			int childWidth = view.getMeasuredWidth();
        			int childHeight = view.getMeasuredHeight();
        			lp.mLeft = startX + (childSizeWidth - childWidth) / 2;
        			lp.mRight = lp.mLeft + childWidth;
        			lp.mTop = startY;
        			lp.mBottom = lp.mTop + childHeight;

        			startX += childSizeWidth;
        		}
				// Floor tops start at 16dp and step down by 110dp.
				startY += OFFSET_VERTICAL_IN_PARENT;
        	}
        	break;
        case PIC_TYPE_RING:
        	((Activity)getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        	// With no height limit the ring takes the shorter side of the parent's measured size,
        	// so it can stay square-like. A parent that measures this view before it has a size
        	// of its own (its first pass) leaves the screen's size to stand in.
        	if(heightMode == MeasureSpec.UNSPECIFIED){
        		int width = ((View)getParent()).getMeasuredWidth();
        		int height = ((View)getParent()).getMeasuredHeight();
        		if(width == 0 || height == 0){
        			width = getResources().getDisplayMetrics().widthPixels;
        			height = getResources().getDisplayMetrics().heightPixels;
        		}
        		if(height > width)needHeight = width;
        		else needHeight = height;
        	}else{
        		needHeight = heightSize;
        	}
        	// Five entries mean the ring grouping ran (root plus four groups); otherwise ring
        	// children get no boxes.
        	if(sortedText.size() >= 5){
				oneList.clear();
				for (int i = 0; i < sortedText.size(); i++) {
					for (View view : sortedText.get(i)) {
						oneList.add(view);
					}
				}
				// oneList holds the root first, then the top, bottom, left and right members in
				// that order, which is the order measureAllUEDefault indexes.
				measureAllUEDefault(widthMeasureSpec, heightMeasureSpec,
						widthSize, needHeight, oneList);
			}
        	break;
        }

	    // UNSPECIFIED and AT_MOST report needHeight when it fits, while EXACTLY keeps the given
	    // height.
	    switch(heightMode){
	    case MeasureSpec.UNSPECIFIED:
	    	System.out.println(heightSize);
	    	heightSize = needHeight & MEASURED_SIZE_MASK;
	    	break;
	    case MeasureSpec.AT_MOST:
	    	if (needHeight <= heightSize) {
	    		heightSize = needHeight & MEASURED_SIZE_MASK;
			} else {
				heightSize = heightSize & MEASURED_STATE_TOO_SMALL;
			}
	    	break;
	    case MeasureSpec.EXACTLY:
	    	if (needHeight <= heightSize) {
	    		heightSize = heightSize & MEASURED_SIZE_MASK;
			} else {
				heightSize = heightSize & MEASURED_STATE_TOO_SMALL;
			}
	    	break;
	    }
        
        setMeasuredDimension(widthSize & MEASURED_SIZE_MASK, heightSize);
        
        // Lines are measured last because their geometry depends on the node boxes just computed.
        for (int i = 0; i < sortedLines.size(); i++) {
			View view = sortedLines.get(i);
			measureLines(view);
		}
    }
    
    /**
     * Gives every ring child a box one slot in size: a quarter of the width less 40dp by a fifth
     * of the height less 48dp. Up to five neighbours get hand-placed positions, with the root at a
     * quarter of the width and the neighbours near three quarters. Any other count goes to
     * measureRingDefault, and afterwards every ring child is measured exactly to the slot.
     */
    private void measureAllUEDefault(int widthMeasureSpec,
			int heightMeasureSpec, int widthSize, int heightSize,
			ArrayList<View> oneList) {
		View root = oneList.get(0);
		LayoutParams rlp = (LayoutParams) root.getLayoutParams();
		// Example: width 1280 and height 720 at density 2 give slots of (1280 - 80) / 4 = 300 by
		// (720 - 96) / 5 = 124. The root box then starts at 320 - 150 = 170 across and 360 - 62 =
		// 298 down.
		int childSizeWidth = (int) ((widthSize - 40 * density) / 4);
		int childSizeHeight = (int) ((heightSize - 48 * density) / 5);

		rlp.width = childSizeWidth;
		rlp.height = childSizeHeight;
		rlp.mLeft = widthSize / 4 - rlp.width / 2;
		rlp.mRight = rlp.mLeft + rlp.width;
		rlp.mTop = heightSize  / 2 - rlp.height / 2;
		rlp.mBottom = rlp.mTop + rlp.height;
		
		int size = oneList.size();
		switch (size) {
		// One neighbour sits level with the root at three quarters of the width.
		case 2:{
			View view = oneList.get(1);
			LayoutParams vlp = (LayoutParams) view.getLayoutParams();
			vlp.width = childSizeWidth;
			vlp.height = childSizeHeight;
			vlp.mBottom = vlp.mTop + vlp.height;
			vlp.mLeft = widthSize * 3 / 4 - vlp.width / 2;
			vlp.mRight = vlp.mLeft + vlp.width;
			vlp.mTop = heightSize  / 2 - vlp.height / 2;
			vlp.mBottom = vlp.mTop + vlp.height;
		}
			break;
		// Two neighbours stack at a quarter and three quarters of the height. fixedLine pins their
		// line ends to the middle of their left edge.
		case 3:{
			LayoutParams rt = (LayoutParams) oneList.get(1).getLayoutParams();
			LayoutParams rb = (LayoutParams) oneList.get(2).getLayoutParams();

			rt.width = childSizeWidth;
			rt.height = childSizeHeight;
			rt.mLeft = widthSize * 3 / 4 - rt.width / 2;
			rt.mRight = rt.mLeft + rt.width;
			rt.mTop = heightSize / 4 - rt.height / 2;
			rt.mBottom = rt.mTop + rt.height;
			rt.fixedLine = true;
			rt.linePointX = rt.mLeft;
			rt.linePointY = (rt.mTop + rt.mBottom) / 2;

			rb.width = childSizeWidth;
			rb.height = childSizeHeight;
			rb.mLeft = widthSize * 3 / 4 - rb.width / 2;
			rb.mRight = rb.mLeft + rb.width;
			rb.mTop = heightSize * 3 / 4 - rb.height / 2;
			rb.mBottom = rb.mTop + rb.height;
			rb.fixedLine = true;
			rb.linePointX = rb.mLeft;
			rb.linePointY = (rb.mTop + rb.mBottom) / 2;
		}
			break;
		// Three neighbours sit at one, three and five sixths of the height. The middle one is 60dp
		// further right and keeps a computed line end, while the outer two are pinned.
		case 4:{
			LayoutParams rt = (LayoutParams) oneList.get(1).getLayoutParams();
			LayoutParams rc = (LayoutParams) oneList.get(2).getLayoutParams();
			LayoutParams rb = (LayoutParams) oneList.get(3).getLayoutParams();
			
			rt.width = childSizeWidth;
			rt.height = childSizeHeight;
			rt.mTop = heightSize / 6 - rt.height / 2;
			rt.mBottom = rt.mTop + rt.height;
			rt.mLeft = (int) (widthSize * 3 / 4 - rt.width - 30 * density);
			rt.mRight = rt.mLeft + rt.width;
			rt.fixedLine = true;
			rt.linePointX = rt.mLeft;
			rt.linePointY = (rt.mTop + rt.mBottom) / 2;

			rc.width = childSizeWidth;
			rc.height = childSizeHeight;
			rc.mTop = heightSize * 3 / 6 - rc.height / 2;
			rc.mBottom = rc.mTop + rc.height;
			rc.mLeft = (int) (widthSize * 3 / 4 - rc.width + 30 * density);
			rc.mRight = rc.mLeft + rc.width;

			rb.width = childSizeWidth;
			rb.height = childSizeHeight;
			rb.mTop = heightSize * 5 / 6 - rb.height / 2;
			rb.mBottom = rb.mTop + rb.height;
			rb.mLeft = (int) (widthSize * 3 / 4 - rb.width - 30 * density);
			rb.mRight = rb.mLeft + rb.width;
			rb.fixedLine = true;
			rb.linePointX = rb.mLeft;
			rb.linePointY = (rb.mTop + rb.mBottom) / 2;
		}
			break;
		// Four neighbours sit at odd eighths of the height, with the inner two 60dp further right
		// than the outer two, which get pinned line ends.
		case 5:{
			LayoutParams rt = (LayoutParams) oneList.get(1).getLayoutParams();
			LayoutParams rt2 = (LayoutParams) oneList.get(2).getLayoutParams();
			LayoutParams rb = (LayoutParams) oneList.get(3).getLayoutParams();
			LayoutParams rb2 = (LayoutParams) oneList.get(4).getLayoutParams();
			
			rt.width = childSizeWidth;
			rt.height = childSizeHeight;
			rt.mTop = heightSize / 8 - rt.height / 2;
			rt.mBottom = rt.mTop + rt.height;
			rt.mLeft = (int) (widthSize * 3 / 4 - rt.width - 30 * density);
			rt.mRight = rt.mLeft + rt.width;
			rt.fixedLine = true;
			rt.linePointX = rt.mLeft;
			rt.linePointY = (rt.mTop + rt.mBottom) / 2;

			rt2.width = childSizeWidth;
			rt2.height = childSizeHeight;
			rt2.mTop = heightSize * 3 / 8 - rt2.height / 2;
			rt2.mBottom = rt2.mTop + rt2.height;
			rt2.mLeft = (int) (widthSize * 3 / 4 - rt2.width + 30 * density);
			rt2.mRight = rt2.mLeft + rt2.width;

			rb.width = childSizeWidth;
			rb.height = childSizeHeight;
			rb.mTop = heightSize * 5 / 8 - rb.height / 2;
			rb.mBottom = rb.mTop + rb.height;
			rb.mLeft = (int) (widthSize * 3 / 4 - rb.width + 30 * density);
			rb.mRight = rb.mLeft + rb.width;

			rb2.width = childSizeWidth;
			rb2.height = childSizeHeight;
			rb2.mTop = heightSize * 7 / 8 - rb2.height / 2;
			rb2.mBottom = rb2.mTop + rb2.height;
			rb2.mLeft = (int) (widthSize * 3 / 4 - rb2.width - 30 * density);
			rb2.mRight = rb2.mLeft + rb2.width;
			rb2.fixedLine = true;
			rb2.linePointX = rb2.mLeft;
			rb2.linePointY = (rb2.mTop + rb2.mBottom) / 2;
		}
			break;
		// Five neighbours sit at odd tenths of the height, with left edges offset by -100, +60,
		// +90, +60 and -100dp from three quarters of the width less the slot. Only the second and
		// fourth get pinned line ends.
		case 6:{
			LayoutParams rt = (LayoutParams) oneList.get(1).getLayoutParams();
			LayoutParams rt2 = (LayoutParams) oneList.get(2).getLayoutParams();
			LayoutParams rc = (LayoutParams) oneList.get(3).getLayoutParams();
			LayoutParams rb = (LayoutParams) oneList.get(4).getLayoutParams();
			LayoutParams rb2 = (LayoutParams) oneList.get(5).getLayoutParams();
			
			rt.width = childSizeWidth;
			rt.height = childSizeHeight;
			rt.mTop = heightSize / 10 - rt.height / 2;
			rt.mBottom = rt.mTop + rt.height;
			rt.mLeft = (int) (widthSize * 3 / 4 - rt.width - 100 * density);
			rt.mRight = rt.mLeft + rt.width;

			rt2.width = childSizeWidth;
			rt2.height = childSizeHeight;
			rt2.mTop = heightSize * 3 / 10 - rt2.height / 2;
			rt2.mBottom = rt2.mTop + rt2.height;
			rt2.mLeft = (int) (widthSize * 3 / 4 - rt2.width + 60 * density);
			rt2.mRight = rt2.mLeft + rt2.width;
			rt2.fixedLine = true;
			rt2.linePointX = rt2.mLeft;
			rt2.linePointY = (rt2.mTop + rt2.mBottom) / 2;

			rc.width = childSizeWidth;
			rc.height = childSizeHeight;
			rc.mTop = heightSize * 5 / 10 - rc.height / 2;
			rc.mBottom = rc.mTop + rc.height;
			rc.mLeft = (int) (widthSize * 3 / 4 - rc.width + 90 * density);
			rc.mRight = rc.mLeft + rc.width;

			rb.width = childSizeWidth;
			rb.height = childSizeHeight;
			rb.mTop = heightSize * 7 / 10 - rb.height / 2;
			rb.mBottom = rb.mTop + rb.height;
			rb.mLeft = (int) (widthSize * 3 / 4 - rb.width + 60 * density);
			rb.mRight = rb.mLeft + rb.width;
			rb.fixedLine = true;
			rb.linePointX = rb.mLeft;
			rb.linePointY = (rb.mTop + rb.mBottom) / 2;

			rb2.width = childSizeWidth;
			rb2.height = childSizeHeight;
			rb2.mTop = heightSize * 9 / 10 - rb2.height / 2;
			rb2.mBottom = rb2.mTop + rb2.height;
			rb2.mLeft = (int) (widthSize * 3 / 4 - rb2.width - 100 * density);
			rb2.mRight = rb2.mLeft + rb2.width;
		}
			break;
		default:
			// Reorders the groups before measureRingDefault reads slots 1 to 4 as top, bottom,
			// left and right. With six neighbours, dealt as 2, 2, 1, 1, the two single groups
			// become top and bottom and the pairs become the side columns. With seven, dealt as 2,
			// 2, 2, 1, the single right group moves to the top slot.
			switch (size) {
			case 7:
				if (sortedText.get(1).size() != 1) {
					ArrayList<View> top = sortedText.remove(1);
					ArrayList<View> bottom = sortedText.remove(1);
					sortedText.add(top);
					sortedText.add(bottom);
				}
				break;
			case 8:
				if (sortedText.get(4).size() == 1) {
					ArrayList<View> right = sortedText.remove(4);
					sortedText.add(1, right);
				}
				break;
			}
			measureRingDefault(widthMeasureSpec, heightMeasureSpec, widthSize,
					heightSize);
			break;
        }

		// EXACTLY specs size each child to the slot whatever its content.
		for (View view : oneList) {
			measureChild(view,
					MeasureSpec.makeMeasureSpec(childSizeWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(childSizeHeight, MeasureSpec.EXACTLY));
		}

	}

	/**
	 * Centres the root, then arranges the groups along the edges: top and bottom rows across the
	 * width, left and right columns between the rows. Each group is placed only if every earlier
	 * group is non-empty, which matches the order the round-robin dealing fills them.
	 */
	private void measureRingDefault(int widthMeasureSpec, int heightMeasureSpec, int widthSize, int heightSize) {
		View root = sortedText.get(0).get(0);
        // Uses the same slot size as measureAllUEDefault, so every node box has the same size
        // whichever edge it sits on.
        int lpWidth = (int) ((widthSize - 40 * density) / 4);
        int lpHeight = (int) ((heightSize - 48 * density) / 5);
        LayoutParams rlp = (LayoutParams) root.getLayoutParams();
        
        rlp.width = lpWidth;
        rlp.height = lpHeight;
        rlp.mLeft = (widthSize - rlp.width) / 2;
        rlp.mRight = rlp.mLeft + rlp.width;
        rlp.mTop = (heightSize - rlp.height) / 2;
        rlp.mBottom = rlp.mTop + rlp.height;
        
        ArrayList<View> top = sortedText.get(1);
        ArrayList<View> bottom = sortedText.get(2);
        ArrayList<View> left = sortedText.get(3);
        ArrayList<View> right = sortedText.get(4);
        
        int start = (int) (8 * density);
		int margin = (int) (8 * density);

		if (!top.isEmpty()) {
			int startX;
			int childSizeWidth;
			// A row of two is spread over the width between the corner columns. With width 1280
			// and slot 300 the cells are 340 wide and start at 300, so the first box starts at
			// 320; other rows split the full width evenly.
			if (top.size() == 2) {
				startX = lpWidth;
				childSizeWidth = (widthSize - lpWidth - lpWidth) / 2;
			} else {
				startX = 0;
				childSizeWidth = widthSize / top.size();
			}

			for (View view : top) {
				LayoutParams lp = (LayoutParams) view.getLayoutParams();

				lp.width = lpWidth;
				lp.height = lpHeight;
				lp.mLeft = (childSizeWidth - lp.width) / 2 + startX;
				lp.mRight = lp.mLeft + lp.width;
				lp.mTop = margin;
				lp.mBottom = lp.mTop + lp.height;

				startX += childSizeWidth;
			}

			if (!bottom.isEmpty()) {
				if (bottom.size() == 2) {
					startX = lpWidth;
					childSizeWidth = (widthSize - lpWidth - lpWidth) / 2;
				} else {
					startX = 0;
					childSizeWidth = widthSize / bottom.size();
				}

				for (View view : bottom) {
					LayoutParams lp = (LayoutParams) view.getLayoutParams();

					lp.width = lpWidth;
					lp.height = lpHeight;
					lp.mLeft = (childSizeWidth - lp.width) / 2 + startX;
					lp.mRight = lp.mLeft + lp.width;
					// Bottom-row boxes end 8dp above the bottom edge, mirroring the top row's 8dp
					// margin.
					lp.mBottom = heightSize - margin;
					lp.mTop = lp.mBottom - lp.height;

					startX += childSizeWidth;
				}

				if (!left.isEmpty()) {
					int startY;
					// Side columns share the height left after one slot height at each end, so
					// they stay clear of the rows; their boxes sit 4dp (half of start) from the
					// side edge.
					int childSizeHeight = (heightSize - lpHeight - lpHeight)
							/ left.size();
					startY = lpHeight;

					for (View view : left) {
						LayoutParams lp = (LayoutParams) view
								.getLayoutParams();

						lp.width = lpWidth;
						lp.height = lpHeight;
						lp.mLeft = start / 2;
						lp.mRight = lp.mLeft + lp.width;
						lp.mTop = (childSizeHeight - lp.height) / 2 + startY;
						lp.mBottom = lp.mTop + lp.height;

						startY += childSizeHeight;
					}

					if (!right.isEmpty()) {
						childSizeHeight = (heightSize - lpHeight - lpHeight)
								/ right.size();
						startY = lpHeight;

						for (View view : right) {
							LayoutParams lp = (LayoutParams) view
									.getLayoutParams();

							lp.width = lpWidth;
							lp.height = lpHeight;
							lp.mRight = widthSize - start / 2;
							lp.mLeft = lp.mRight - lp.width;
							lp.mTop = (childSizeHeight - lp.height) / 2 + startY;
							lp.mBottom = lp.mTop + lp.height;

							startY += childSizeHeight;
						}
					}
				}
			}
		}
	}
    
    /**
     * Radian values of 30, 45 and 90 degrees.
     */
    static final double _30 = 0.5235987755982988;
    static final double _45 = 0.7853981633974483;
    static final double _90 = 1.5707963267948966;

    /**
     * An unspecified spec lets each line view report its own size.
     */
    static final int SPEC_LINE = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    
    /**
     * Finds where the centre-to-centre direction leaves the first source box and the first target
     * box, sets the line's width to the distance between those points, and rotates the view about
     * its start point. Angles between 90 and 270 degrees are turned half way round with the arrow
     * flipped, so the rotation stays within a half turn of pointing right.
     */
    private void measureLines(View view) {
		LineView line = (LineView) view;
		LayoutParams lp = (LayoutParams) view.getLayoutParams();

		View from = lp.getFroms().iterator().next();
		LayoutParams lpF = (LayoutParams) from.getLayoutParams();
		View to = lp.getTo().iterator().next();
		LayoutParams lpT = (LayoutParams) to.getLayoutParams();
		double degree = getDegree(lpF, lpT);

		// getLinePoint returns through the tX and tY fields, so each pair must be read before the
		// next call.
		getLinePoint(degree, lpF, true);
		int startX = tX;
		int startY = tY;
		
		// The end point is searched in the opposite direction, from the target back toward the
		// source, keeping the angle within minus pi to pi.
		double endDegree = degree + (degree > 0 ? -Math.PI : Math.PI); 
		
		getLinePoint(endDegree, lpT, false);
		int endX = tX;
		int endY = tY;
		
		int _X = endX - startX;
		int _Y = endY - startY;
		// Example: start (100, 100) and end (400, 500) give a length of 500.
		int lenth = (int) Math.sqrt(_X * _X + _Y * _Y);

		lp.width = lenth;
		lp.height = LayoutParams.WRAP_CONTENT;

		boolean right;
		
		// Normalises to 0..360 degrees. For example, minus pi/2 (target straight above) becomes
		// 270, which is not flipped.
		if(degree < 0) degree += 2 * Math.PI;
		
		degree = (degree / Math.PI) * 180;
		
		if (degree > 90 && degree < 270) {
			degree += 180;
			right = false;
			line.setIsRArrow(false);
		} else {
			right = true;
			line.setIsRArrow(true);
		}

		line.setRotation((float) degree);
		measureChild(view, SPEC_LINE, SPEC_LINE);
		
		float rotateX;
		float rotateY;
		float rotaWidth = density * 3;
		
		// The box and pivot are chosen so the pivot lands on the start point. Pointing right, the
		// box starts at startX and its bottom is 3dp below startY, with the pivot 3dp above that
		// bottom; pointing left, the box ends at startX and mirrors this.
		if (right) {
			rotateX = 0;
			rotateY = line.getMeasuredHeight() - rotaWidth;
			lp.mLeft = startX;
			lp.mRight = startX + line.getMeasuredWidth();
			lp.mBottom = (int) (startY + rotaWidth);
			lp.mTop = lp.mBottom - line.getMeasuredHeight();
		} else {
			rotateX = line.getMeasuredWidth();
			rotateY = rotaWidth ;
			lp.mLeft = startX - line.getMeasuredWidth();
			lp.mRight = startX;
			lp.mTop = (int) (startY - rotaWidth);
			lp.mBottom = lp.mTop + line.getMeasuredHeight();
		}
		
		line.setPivotX(rotateX);
		line.setPivotY(rotateY);
	}

	/**
	 * Scratch results of getLinePoint, shared by its two calls in measureLines.
	 */
	private int tX;
	private int tY;

	/**
	 * Finds where a ray from the box centre at the given angle leaves the box, shifted 2dp across
	 * the line, with the opposite sign at the target end.
	 */
	private void getLinePoint(double degree, LayoutParams lpF, boolean isSend) {
		int trans = isSend ? (int) (2 * density) : (int)(-2 * density);

		double sin = Math.sin(degree);
		double cos = Math.cos(degree);
		
		// Pinned boxes use their stored anchor, shifted along the edge it lies on.
		if (lpF.fixedLine) {
			tX = lpF.linePointX;
			tY = lpF.linePointY;

			if (tX == lpF.mLeft || tX == lpF.mRight) {
				tY = (int) (tY - trans / cos);
			} else if (tY == lpF.mTop || tY == lpF.mBottom) {
				tX = (int) (tX + trans / sin);
			}
		} else {
			int width = lpF.mRight - lpF.mLeft;
			int height = lpF.mBottom - lpF.mTop;
			int cX = (lpF.mRight + lpF.mLeft) / 2;
			int cY = (lpF.mTop + lpF.mBottom) / 2;
			// r is half the box diagonal, so the point at that radius lies on or outside the box.
			// Whichever coordinate range it still falls within tells which edge the ray crosses.
			double r = width * width + height * height;
			r = Math.sqrt(r) / 2;
			double _width = r * cos;
			double _height = r * sin;
			int x_ = (int) _width + cX;
			int y_ = (int) _height + cY;

			// Crossing the top or bottom edge: x is offset from the centre by half the height
			// times cos over |sin|.
			if (lpF.mLeft < x_ && lpF.mRight > x_) {
				int h = height / 2;
				double angle;
				
				boolean isBottom = (_height > 0) ? true : false;
				
				angle = _width / Math.abs(_height);

				tX = (int) (h * angle + cX + trans / sin);
				tY = isBottom ? lpF.mBottom: lpF.mTop;
			} else if (lpF.mTop < y_ && lpF.mBottom > y_) {
				int w = width / 2;
				double angle;
				
				boolean isRight = (_width > 0) ? true : false;
				
				angle = _height / Math.abs(_width);

				tY = (int) (w * angle + cY - trans / cos);
				tX = isRight ? lpF.mRight : lpF.mLeft;
			} else {
				// Near a corner, the point on the radius is used directly.
				tX = x_;
				tY = y_;
			}

		}

	}
	
	/**
	 * Sums opposite edges, giving twice each centre, which leaves the atan2 angle unchanged;
	 * pinned ends use twice their anchor. Returns radians from minus pi to pi, with y growing
	 * downward.
	 */
	private double getDegree(LayoutParams lpF, LayoutParams lpT) {
		int xf;
		int xt;
		int yf;
		int yt;
		int x;
		int y;
		
		double degree;
		// get input points
		if (lpF.fixedLine) {
			xf = lpF.linePointX + lpF.linePointX;
			yf = lpF.linePointY + lpF.linePointY;
		} else {
			xf = lpF.mLeft + lpF.mRight;
			yf = lpF.mTop + lpF.mBottom;
		}

		if (lpT.fixedLine) {
			xt = lpT.linePointX + lpT.linePointX;
			yt = lpT.linePointY + lpT.linePointY;
		} else {
			xt = lpT.mLeft + lpT.mRight;
			yt = lpT.mTop + lpT.mBottom;
		}
		// get degree
		x = xt - xf;
		y = yt - yf;

		degree = Math.atan2(y, x);

		return degree;
	}
    
    @Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only views placed in sortedText are laid out; text children not reached by the grouping
        // get no layout call here.
        for (int i = 0; i < sortedText.size(); i++) {
			ArrayList<View> floor = sortedText.get(i);
			for (int j = 0; j < floor.size(); j++) {
				View view = floor.get(j);
				LayoutParams lp = (LayoutParams) view.getLayoutParams();
				view.layout(lp.mLeft, lp.mTop, lp.mRight, lp.mBottom);
			}
		}

		for (int i = 0; i < sortedLines.size(); i++) {
			View view = sortedLines.get(i);
			// Lines that are not visible are skipped.
			if ((view.getVisibility() == View.VISIBLE)) {
				LayoutParams lp = (LayoutParams) view.getLayoutParams();
				view.layout(lp.mLeft, lp.mTop, lp.mRight, lp.mBottom);
			}
		}
    }

    @Override
	public void requestLayout() {
        sorted = false;
        super.requestLayout();
    }

    /**
     * Besides width and height, holds the computed box, an optional pinned line anchor, the
     * child's type, a line's endpoint tags and the link lists that sortViews fills.
     */
    public static final class LayoutParams extends ViewGroup.LayoutParams {
		int mLeft;
		int mTop;
		int mRight;
		int mBottom;
		int linePointX = 0;
		int linePointY = 0;
		
		boolean fixedLine = false;
		public int type = TYPE_TEXT;
		public String from;
		public String to;
		
		/**
		 * For a text child, the views linked by incoming lines; for a line child, its source view.
		 * tos mirrors this for outgoing links.
		 */
		private ArrayList<View> froms;
		private ArrayList<View> tos;

		public LayoutParams(int width, int height) {
			super(width, height);
			froms = new ArrayList<View>();
			tos = new ArrayList<View>();
		}
		
		/**
		 * Sets the type at creation; line children need TYPE_LINE and their from and to tags
		 * before the first measure.
		 */
		public LayoutParams(int width, int height, int type) {
			super(width, height);
			this.type = type;
			froms = new ArrayList<View>();
			tos = new ArrayList<View>();
		}
		
		public void addFrom(View from) {
			froms.add(from);
		}
		
		public void addTo(View to) {
			tos.add(to);
		}
		
		public ArrayList<View> getFroms(){
			return froms;
		}
		
		public ArrayList<View> getTo(){
			return tos;
		}
	}
}
