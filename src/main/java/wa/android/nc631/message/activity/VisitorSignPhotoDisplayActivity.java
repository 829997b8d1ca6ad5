/*
 * Pages through a list of photos, one page per photo, starting at the index given in the intent.
 * The adapter inflates every page up front and gives each view an id equal to its position, so
 * currentViewId serves both as the page index and as the id for findViewById. Selecting a page
 * updates the "n/total" title, shows the loading dialog and loads that page's URL. In "intranet"
 * file-server mode the URL goes to PictureByUrlProvider, and the handler decodes its reply into
 * the page's ImageView; in any other mode the URL goes straight to the Universal Image Loader.
 */
package wa.android.nc631.message.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import wa.android.Contacts.data.PictureFromUrlVO;
import wa.android.bitmap.utls.BitmapUtil;
import wa.android.common.activity.BaseActivity;
import wa.android.common.dialog.LoadingDialog;
import wa.android.common.utils.PreferencesUtil;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.contacts.R;
import wa.android.nc631.message.dataprovider.PictureByUrlProvider;
import wa.android.task.util.AsynImageLoader;
import wa.android.transaction.util.ImageLoaderIniter;

public class VisitorSignPhotoDisplayActivity extends BaseActivity {

    private BitmapUtil bu;
    private ViewPager viewPager;
    private TextView titleTextView;
    private CustomSwipeAdapter adapter;
    /**
     * Position of the selected page, and also that page's view id; -1 until the first selection.
     */
    private int currentViewId = -1;
    private ImageLoader imageLoader;
    private LoadingDialog dialog;
    private Handler handler;
    /**
     * Detail URLs indexed by page position.
     */
    private String[] url_buffer;
    private AsynImageLoader loader = null;
    private PictureFromUrlVO pictureFromUrlVO;

    private void init() {
        // Runs on the main thread for PictureByUrlProvider replies; the dialog is closed first,
        // whether the request failed or succeeded.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                dialog.dismiss();
                switch (msg.what) {
                // On failure, msg.obj holds the message text to show.
                case PictureByUrlProvider.REQUEST_FAILED:
                    Toast.makeText(
                            VisitorSignPhotoDisplayActivity.this,
                            (String) msg.obj,
                            Toast.LENGTH_SHORT).show();
                    break;
                case PictureByUrlProvider.PIC_REQUEST_SUCCESS:
                    pictureFromUrlVO = (PictureFromUrlVO) msg.obj;
                    // Only the first picture in the reply is used; its Base64 value is decoded
                    // into a bitmap.
                    if (pictureFromUrlVO != null && pictureFromUrlVO.getPicurllist() != null
                            && pictureFromUrlVO.getPicurllist().size() > 0
                            && pictureFromUrlVO.getPicurllist().get(0) != null) {
                        ParamItem paramItem = pictureFromUrlVO.getPicurllist().get(0);
                        byte[] data = Base64.decode(paramItem.getValue(),Base64.DEFAULT);
                        // The page is looked up from the selection that is current when the reply
                        // arrives.
                        View currentView = viewPager.findViewById(currentViewId);
                        ImageView imgView = (ImageView) currentView.findViewById(R.id.image_view);
                        imgView.setVisibility(View.VISIBLE);
                        Bitmap bitMap = BitmapFactory.decodeByteArray(data, 0, data.length);
                        imgView.setImageBitmap(bitMap);
                    }
                    break;
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_sign_photo_display);

        initTitleView();
        // init runs before any page is selected, so the handler exists when the first request is
        // sent.
        init();
        dialog = new LoadingDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(getString(R.string.loading));
        // The image loader is configured before getInstance is used by setCurrentImage.
        ImageLoaderIniter.ImageLoaderInit(this);
        imageLoader = ImageLoader.getInstance();

        final int position = getIntent().getIntExtra("position", 0);
        // attids sets the page count and detailurls gives the URL for each page, so detailurls
        // needs at least as many entries as attids.
        final List<String> attids = (List<String>) getIntent().getSerializableExtra("attids");
        final List<String> details = (List<String>) getIntent().getSerializableExtra("detailurls");

        url_buffer = new String[details.size()];
        for (int i = 0; i < details.size(); i++) {
            url_buffer[i] = details.get(i);
        }

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Keeps one page on each side of the current page attached to the pager.
        viewPager.setOffscreenPageLimit(1);
        adapter = new CustomSwipeAdapter(attids);
        viewPager.setAdapter(adapter);
        final ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Example: selecting the third of five pages sets currentViewId to 2 and the title
                // to "3/5", then loads url_buffer[2].
                currentViewId = position;

                titleTextView.setText(String.valueOf(currentViewId + 1) + "/"
                        + String.valueOf(attids.size()));

                dialog.show();

                setCurrentImage(url_buffer[currentViewId]);


            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        viewPager.setOnPageChangeListener(onPageChangeListener);
        // Posted so that the jump runs after the pager is laid out. ViewPager reports
        // onPageSelected only when the item changes, and the pager already starts at 0, so for
        // position 0 the listener is called directly to load the first image.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(position, false);
                if (position == 0){
                    onPageChangeListener.onPageSelected(0);
                }

            }
        });
    }

    private void initTitleView() {

        titleTextView = (TextView) findViewById(R.id.titlepanel_title);
        // Placeholder text until the first page selection replaces it with the page counter.
        titleTextView.setText("file name");

        View backButton = findViewById(R.id.titlepanel_leftBtn);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Holds every page view for the life of the adapter: destroyItem only detaches a view from the
     * pager, and instantiateItem reattaches the same view, so images already loaded stay in place.
     */
    private class CustomSwipeAdapter extends PagerAdapter {
        private List<String> items;
        private LayoutInflater layoutInflater;
        private List<View> viewList = new ArrayList<>();

        public CustomSwipeAdapter(List<String> items) {
            this.items = items;
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            for (int i = 0; i < items.size(); i++) {
                View viewItem = layoutInflater.inflate(R.layout.item_visitor_sign_photo, null);
                TextView imageName = (TextView) viewItem.findViewById(R.id.image_name);
                imageName.setText(String.valueOf(i + 1) + "/" + String.valueOf(items.size()));
                // The id equals the position, which is how findViewById(currentViewId) finds this
                // page.
                viewItem.setId(i);

                viewList.add(viewItem);
            }

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewList.get(position));
            return viewList.get(position);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object is the view itself, so an identity check is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    private void setCurrentImage(String url) {
        //判断服务器的类型
        String isBigFileSystem = PreferencesUtil.readPreference(this, "fileserver");
        // In intranet mode the picture content is requested from the server and the reply goes to
        // the handler, which closes the dialog.
        if("intranet".equals(isBigFileSystem)){
            List<String> urls = new ArrayList<>();
            urls.add(url);
            PictureByUrlProvider pictureByUrlProvider = new PictureByUrlProvider(this,handler,100);
            pictureByUrlProvider.getPictureByURL(urls);
        }else{

            // In any other mode the image loader fetches the URL itself, and the dialog closes at
            // once without waiting for the image.
            if (currentViewId != -1) {
                View currentView = viewPager.findViewById(currentViewId);
                ImageView imageView = (ImageView) currentView.findViewById(R.id.image_view);
                    imageLoader.displayImage(url, imageView);
                    dialog.dismiss();
            }
        }

    }

}
