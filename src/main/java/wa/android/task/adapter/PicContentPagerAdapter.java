/*
 * Builds a ViewPager of zoomable pictures, one page per PicUnit, all created up front in the
 * list-based constructor. Each page gets its own zoom state, shared by a touch listener, the image
 * view and a pair of zoom buttons, held together in one RelativeLayout. A unit with a non-empty
 * URL is loaded asynchronously. Otherwise its file is decoded from a fixed folder on external
 * storage, which getTaskBillInitFolder provides. The pager then just attaches and detaches the
 * prebuilt layouts, and page selection changes nothing here.
 */
package wa.android.task.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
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

import wa.android.task.util.AsynImageLoader;
import wa.android.task.view.zoomimageview.ImageZoomState;
import wa.android.task.view.zoomimageview.ImageZoomView;
import wa.android.task.view.zoomimageview.SimpleImageZoomListener;
import wa.android.task.vo.FlowChartContent;
import wa.android.task.vo.PicUnit;

public class PicContentPagerAdapter extends PagerAdapter implements
        ViewPager.OnPageChangeListener
{
    private List<PicUnit> picUnitList;
    /**
     * Prebuilt page layouts, in the order of the PicUnit list; getCount returns its size.
     */
    private List<RelativeLayout> mListViews;

    @SuppressLint("ClickableViewAccessibility")
    public PicContentPagerAdapter(
            Context context, ArrayList<FlowChartContent> flowChartContents,
            TextView titleView,
            String taskid,
            ViewPager viewPager)
    {
    }

    public PicContentPagerAdapter(
            final Context context,
            List<PicUnit> pus,
            ViewPager viewPager)
    {
        mListViews = new ArrayList<RelativeLayout>();
        for (int i = 0; i < pus.size(); i++)
        {

            // A separate zoom state per page keeps each picture's zoom independent. The touch
            // listener gets the pager as its parent view.
            final ImageZoomState zoomState = new ImageZoomState();
            final SimpleImageZoomListener zoomListener = new SimpleImageZoomListener();
            zoomListener.setParentView(viewPager);
            zoomListener.setZoomState(zoomState);
            ZoomControls zoomCtrl = new ZoomControls(context, null);
            zoomCtrl.setOnZoomInClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    float z = zoomState.getmZoom();
                    // Zoom in and zoom out each step by 0.25, so 1.0 becomes 1.25 or 0.75, and
                    // then notify the state's observers.
                    z = z + 0.25f;
                    zoomState.setmZoom(z);
                    zoomState.notifyObservers();
                }
            });
            zoomCtrl.setOnZoomOutClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    float z = zoomState.getmZoom();
                    z = z - 0.25f;
                    zoomState.setmZoom(z);
                    zoomState.notifyObservers();
                }
            });
            // The zoom buttons start INVISIBLE, while the tap handler below only reacts to VISIBLE
            // or GONE.
            zoomCtrl.setVisibility(View.INVISIBLE);

            final PicUnit pu = pus.get(i);
            ImageZoomView imageView = new ImageZoomView(context, null);
            // A null or empty URL selects the local file branch. Any exception thrown while
            // starting the async load is caught and dropped, and no image is set on this page
            // here.
            if (pu.getUrl() != null && !pu.getUrl().equals(""))
            {
                try
                {
                    AsynImageLoader async = new AsynImageLoader();
                    async.showImageAsynWithZoomImage(imageView, pu.getUrl(), 0);
                }
                catch (Exception ex)
                {
                }
            }
            else
            {
                // For a filename "a.png" this reads a.png from the folder returned by
                // getTaskBillInitFolder. decodeFile yields null if that file is absent or cannot
                // be decoded.
                String filePathName = getTaskBillInitFolder().getAbsolutePath() + File.separator
                        + pu.getFilename();
                BitmapFactory.Options options = new BitmapFactory.Options();
                Bitmap bm = BitmapFactory.decodeFile(filePathName, options);
                imageView.setImage(bm);
            }
            imageView.setImageZoomState(zoomState);
            imageView.setOnTouchListener(zoomListener);
            imageView.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    if (zoomCtrl != null)
                    {
                        // A tap toggles the buttons: VISIBLE ones are hidden and GONE ones are
                        // shown. An INVISIBLE control matches neither branch.
                        if (zoomCtrl.getVisibility() == View.VISIBLE)
                        {
                            zoomCtrl.hide();
                        }
                        else if (zoomCtrl.getVisibility() == View.GONE)
                        {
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
    public Object instantiateItem(
            ViewGroup container,
            int position)
    {
        // Pages already exist, so this only attaches the stored layout and returns the view itself
        // as the key, which isViewFromObject compares by identity.
        View view = mListViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public int getCount()
    {
        return mListViews.size();
    }

    /**
     * Removes the same prebuilt layout that instantiateItem added. The layout stays in mListViews
     * so it can be attached again.
     */
    @Override
    public void destroyItem(
            View container,
            int position,
            Object object)
    {
        ((ViewPager) container).removeView(mListViews.get(position));
    }

    @Override
    public boolean isViewFromObject(
            View view,
            Object object)
    {
        return view == object;
    }

    @Override
    public void onPageScrollStateChanged(int arg0)
    {

    }

    @Override
    public void onPageScrolled(
            int arg0,
            float arg1,
            int arg2)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
    }

    /**
     * Returns the taskdetail folder under the external storage root, creating it and any missing
     * parent folders when it does not exist. The File is returned even if mkdirs fails. It is
     * called once for each picture loaded from a local file.
     */
    public static File getTaskBillInitFolder()
    {
        String sdPath = Environment.getExternalStorageDirectory().getPath();
        File dirFile = new File(sdPath + File.separator + "com"
                + File.separator + "acmesoft" + File.separator + "taskdetail");
        if (!dirFile.exists())
        {
            dirFile.mkdirs();
        }
        return dirFile;
    }
}
