/*
 * Pages a ViewPager through flow chart images, one zoomable page per chart, and puts the current
 * chart's name in a title view. The constructor builds every page up front. Each page gets its own
 * zoom state, shared by a touch listener, an image view and a pair of zoom buttons, all held in
 * one RelativeLayout. After that the pager only attaches and detaches these prebuilt layouts. Page
 * selection updates the title when this adapter is registered as the pager's change listener.
 */
package wa.android.task.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import wa.android.task.view.zoomimageview.ImageZoomState;
import wa.android.task.view.zoomimageview.ImageZoomView;
import wa.android.task.view.zoomimageview.SimpleImageZoomListener;
import wa.android.task.vo.FlowChartContent;

public class FlowChartPagerAdapter extends PagerAdapter implements
		ViewPager.OnPageChangeListener {
	private ArrayList<FlowChartContent> flowChartContents = null;
	private TextView titleView = null;
	/**
	 * Prebuilt page layouts, in the same order as flowChartContents; its size is the page count.
	 */
	private List<RelativeLayout> mListViews;
	
	@SuppressLint("ClickableViewAccessibility") public FlowChartPagerAdapter(Context context, ArrayList<FlowChartContent> flowChartContents, TextView titleView, String taskid, ViewPager viewPager) {
		this.flowChartContents = flowChartContents;
		this.titleView = titleView;
		mListViews = new ArrayList<RelativeLayout>();
		for(int i = 0; i < flowChartContents.size(); i++) {
			// A separate zoom state per page means zooming one chart leaves the others as they
			// were.
			final ImageZoomState zoomState = new ImageZoomState();
			final SimpleImageZoomListener zoomListener = new SimpleImageZoomListener();
			zoomListener.setParentView(viewPager);
			zoomListener.setZoomState(zoomState);
			ZoomControls zoomCtrl = new ZoomControls(context, null);
			zoomCtrl.setOnZoomInClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					float z = zoomState.getmZoom();
					// Each tap changes the zoom by 0.25, for example from 1.0 to 1.25, and then
					// notifies the state's observers.
					z = z + 0.25f;
					zoomState.setmZoom(z);
					zoomState.notifyObservers();
				}
			});
			zoomCtrl.setOnZoomOutClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					float z = zoomState.getmZoom();
					z = z - 0.25f;
					zoomState.setmZoom(z);
					zoomState.notifyObservers();
				}
			});
				
			FlowChartContent flowChartContent = flowChartContents.get(i);
			ImageZoomView imageView = new ImageZoomView(context, null);
			// The image is read from the chart's folder for taskid plus its filename. decodeFile
			// returns null when the file is missing or cannot be decoded.
			String filePathName = flowChartContent.getInitFolder(taskid).getAbsolutePath() + File.separator
					+ flowChartContent.getFilename();
			BitmapFactory.Options options = new BitmapFactory.Options();
			Bitmap bm = BitmapFactory.decodeFile(filePathName, options);
			imageView.setImage(bm);
            
            imageView.setImageZoomState(zoomState);
            imageView.setOnTouchListener(zoomListener);
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (zoomCtrl != null) {
						// Tapping the image toggles the zoom buttons: VISIBLE ones are hidden and
						// GONE ones are shown again. Any other visibility is left alone.
						if(zoomCtrl.getVisibility()==View.VISIBLE){  
							zoomCtrl.hide();
						}else if(zoomCtrl.getVisibility()==View.GONE){  
							zoomCtrl.show();
						}
					}
				}
			});
			RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			imageView.setLayoutParams(lp2);
			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			zoomCtrl.setLayoutParams(lp1);
			RelativeLayout layout = new RelativeLayout(context, null);
			layout.setLayoutParams(lp2);
			layout.addView(imageView);
			layout.addView(zoomCtrl);
			
			mListViews.add(layout);
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Pages already exist, so this only attaches the stored layout and returns the view itself
		// as the page key, which isViewFromObject compares by identity.
		View view = mListViews.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public int getCount() {
		return mListViews.size();
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(mListViews.get(position));
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// A null chart name is shown as an empty title.
		titleView.setText(flowChartContents.get(position).getChartname() == null ? "" : flowChartContents.get(position).getChartname());
	}

}
