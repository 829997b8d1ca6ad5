/*
 * Shows a swipeable gallery of the image addresses passed in the intent extra "items", opening at
 * the extra "position" with a "current/total" counter in the title bar. The adapter inflates one
 * page view per address up front into viewList, and the pager reuses those same views. An image is
 * loaded into a page's PhotoView only when that page becomes selected, through the page-change
 * listener, so the listener is registered before the posted jump to the start page.
 */
package wa.android.crm.action;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wa.android.bitmap.utls.BitmapUtil;
import wa.android.crm.activity.V631BaseActivity;
import wa.android.libs.photoimage.photoview.PhotoView;
import wa.android.task.view.ImageViewPager;
import wa.android.yonyoucrm.R;

public class ImageDisplayActivity extends V631BaseActivity {
	private ImageViewPager viewPager;
	private CustomSwipeAdapter adapter;
	private TextView index_text;
	//VIEW列队
	private List<View> viewList=new ArrayList<View>();
	int index=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v63_activity_task_imageslider);
		initTitleView();
		index_text=(TextView)findViewById(R.id.titlePanel_titleTextView);
		findViewById(R.id.index).setVisibility(View.GONE);
		final int position=getIntent().getIntExtra("position", 0);
		index=position;
		@SuppressWarnings("unchecked")
		final
		List<String> items=(List<String>)getIntent().getSerializableExtra("items");
		// The counter is one-based: position 2 with five items shows "3/5".
		index_text.setText((index+1)+"/"+items.size());
		viewPager = (ImageViewPager) findViewById(R.id.view_pager);
		adapter=new CustomSwipeAdapter(items);
		viewPager.setAdapter(adapter);
		
		final ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				//当页数变化时文本变化
				index_text.setText((arg0+1)+"/"+items.size());
				// The page view is looked up by the selected index, which relies on viewList and
				// items lining up one to one.
				PhotoView imageView=(PhotoView) viewList.get(arg0).findViewById(com.galnovex.summersdk.R.id.image_view);
				BitmapUtil.getInstance(ImageDisplayActivity.this).loadImage(null, items.get(arg0), imageView, 0);
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		}; 
		viewPager.setOnPageChangeListener(onPageChangeListener);
		// Posted so the jump runs after the pager is laid out. setCurrentItem to page 0 fires no
		// selection change because the pager already sits there, so the listener is called by hand
		// to load the first image.
		viewPager.post(new Runnable() {
			@Override
			public void run() {
				viewPager.setCurrentItem(position,false);
				if(position==0){
					onPageChangeListener.onPageSelected(0);
				}
			}
		});
	}
	private void initTitleView(){
		Button back=(Button)findViewById(R.id.titlePanel_backBtn);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private class CustomSwipeAdapter extends PagerAdapter{
		private List<String> items;
		private LayoutInflater layoutInflater;
		public CustomSwipeAdapter(List<String> items) {
			super();
			this.items = items;
			layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			int id=0;
			for(String url:items){
				View viewItem=layoutInflater.inflate(R.layout.v63_activity_task_imageitem, null);
				TextView tv=(TextView)viewItem.findViewById(R.id.image_name);
				tv.setVisibility(View.GONE);
				// Ids run 0, 1, 2, … matching each view's place in viewList.
				viewItem.setId(id++);
				viewList.add(viewItem);
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The cached view is reattached rather than inflated again, and the view itself is
			// returned as the page key, which is why isViewFromObject compares by identity.
			container.addView(viewList.get(position));

			return viewList.get(position);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the view; it stays in viewList for when the page is instantiated
			// again.
			container.removeView((View)object);
		}

	}
	
}
