/*
 * Full-screen pager over attachment images passed in the Intent. onCreate drops the last entry of
 * pics, the adapter inflates one page per remaining picture with its index as view id, and after a
 * post the pager jumps to the requested position. Selecting a page updates the title counter and
 * loads that page's image from a local path, from Base64 content when the fileserver preference is
 * "intranet", or through ImageLoader otherwise. Leaving by the back button or back key sets result
 * code 30 with the launching Intent.
 */
package wa.android.nc631.message.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import wa.android.Contacts.data.PictureFromUrlVO;
import wa.android.bitmap.utls.BitmapUtil;
import wa.android.common.activity.BaseActivity;
import wa.android.common.utils.PreferencesUtil;
import wa.android.libs.contacts.R;
import wa.android.task.util.AsynImageLoader;
import wa.android.transaction.util.ImageLoaderIniter;
import wa.android.uploadattachment.data.AttachmentShowVO;

public class NewMessagePhotoDetailActivity extends BaseActivity {
	private ImageLoader imageLoader;



    private TextView titleTextView;
    private Handler handler;
    private BitmapUtil bu;
    private ArrayList<AttachmentShowVO> pics;
    private CustomSwipeAdapter adapter;
    private ViewPager viewPager;
    /**
     * Index of the selected page, which is also the id of its view; -1 until the first selection.
     */
    private int currentViewId = -1;
    private String[] url_buffer;
    private AsynImageLoader loader = null;
    private PictureFromUrlVO pictureFromUrlVO;



    private void init() {


    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_sign_photo_display);
        initTitleView();
        init();
		ImageLoaderIniter.ImageLoaderInit(this);
		imageLoader = ImageLoader.getInstance();
		final int position = getIntent()
				.getIntExtra("position", 0);
        // pics must hold at least one entry, because the next line removes the last item by index
        // size()-1.
        pics = (ArrayList<AttachmentShowVO>) getIntent().getSerializableExtra("pics");
        // 去掉末尾一项
        pics.remove(pics.size()-1);
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		// One page on each side stays attached, so the selected page's view is in the pager when
		// setCurrentImage finds it by id.
		viewPager.setOffscreenPageLimit(1);
        adapter = new CustomSwipeAdapter(pics);
		viewPager.setAdapter(adapter);
        final ViewPager.OnPageChangeListener l = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                currentViewId = arg0;
                // The counter is 1-based: page index 2 of 5 shows "3/5".
                titleTextView.setText(String.valueOf(currentViewId + 1)+"/"+String.valueOf(pics.size()));
                setCurrentImage(currentViewId);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        };
		viewPager.setOnPageChangeListener(l);
		// Posting defers the jump until after the current layout pass; setCurrentItem runs without
		// animation.
		viewPager.post(new Runnable() {
			@Override
			public void run() {
				viewPager.setCurrentItem(position, false);
				// 首页不会触发onPageSelected，需手动调用
				if(position==0){
					l.onPageSelected(0);
				}
			}
		});
    }

    private void initTitleView() {
        titleTextView = (TextView) findViewById(R.id.titlepanel_title);
        // A fixed label that the first page selection replaces with the counter.
        titleTextView.setText("file name");
        View backButton = findViewById(R.id.titlepanel_leftBtn);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // back sets the result before finish, so the caller receives code 30.
                back();
                finish();
            }
        });

    }

    /**
     * Finds the page view by id, which equals its index because the adapter sets it. It then picks
     * one image source: a non-empty attachment path goes through setImageURI. Otherwise, under the
     * "intranet" preference, the Base64 content is decoded into a bitmap, and nothing is set when
     * the content is null. Any other case loads the attachment URL with ImageLoader.
     */
    private void setCurrentImage(int position) {
        View currentView = viewPager.findViewById(currentViewId);
        ImageView imageView = ((ImageView) currentView.findViewById(R.id.image_view));
        if (pics.get(position).getAttachmentPath() != null && !pics.get(position).getAttachmentPath().equals("")) {
            imageView.setImageURI(Uri.parse(pics.get(position).getAttachmentPath()));
        } else {

            if ("intranet".equals(PreferencesUtil.readPreference(this, "fileserver"))) {
                if (pics.get(position).getAttachmentContent() != null) {
                    // Base64.DEFAULT accepts standard Base64 with line breaks; decodeByteArray
                    // returns null if the bytes are not an image.
                    byte[] data= Base64.decode(pics.get(position).getAttachmentContent(),Base64.DEFAULT);
                    Bitmap bitMap=BitmapFactory.decodeByteArray(data, 0, data.length);
                    imageView.setImageBitmap(bitMap);
                }
            } else {
                imageLoader.displayImage(
                        pics.get(position).getAttachmentUrl(),
                        imageView);
            }
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key the result is set to 30 alongside the default handling; other keys go
        // straight to the default.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            super.onKeyDown(keyCode, event);
            back();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void back() {
        Intent intent = getIntent();
        // Sends back the same Intent that started this activity as the result data.
        setResult(30,intent);
    }

	/**
	 * Inflates every page up front and keeps them in viewList. instantiateItem only attaches a
	 * prebuilt view and destroyItem detaches it, so a page keeps its state when it is scrolled
	 * away and back.
	 */
	private class CustomSwipeAdapter extends PagerAdapter {
        private List<View> viewList = new ArrayList<View>();
        private LayoutInflater layoutInflater;
        private ArrayList<AttachmentShowVO> items;

        public CustomSwipeAdapter(final ArrayList<AttachmentShowVO> items) {
            this.items = items;
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            for(int i=0;i<items.size();i++){
                View viewItem = layoutInflater.inflate(R.layout.item_visitor_sign_photo, null);
                ((TextView) viewItem.findViewById(R.id.image_name)).setText(String.valueOf(i + 1)+"/"+String.valueOf(items.size()));
                // The index as id is what setCurrentImage relies on to locate a page.
                viewItem.setId(i);
                viewList.add(viewItem);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Re-adding works after destroyItem because that removed the view from the container,
            // and a view must have no parent before addView.
            container.addView(viewList.get(position));
            return viewList.get(position);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison, since instantiateItem returns the page view itself as the key
            // object.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

}
