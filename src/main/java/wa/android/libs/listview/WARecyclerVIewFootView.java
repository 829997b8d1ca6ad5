/*
 * Load-more footer shown under the list. It inflates a layout holding a state label, an info label
 * and an arrow image, and the refresh layout drives it through the ILoadMoreView callbacks. Only
 * loading and loadComplete change what is shown: loading puts up the loading text and stops the
 * arrow, and loadComplete replaces the state text with the last-refresh label and the current
 * time.
 */
package wa.android.libs.listview;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ajguan.library.ILoadMoreView;

import java.util.Date;

import wa.android.common.libs.R;

public class WARecyclerVIewFootView extends FrameLayout implements ILoadMoreView {

    private TextView footerStateTextView;
    private TextView footerInfoTextView;
    private ImageView footerArrowImageView;
    private RotateAnimation upAnimation;
    private RotateAnimation downAnimation;

    public WARecyclerVIewFootView(Context context) {
        this(context, null);
    }

    public WARecyclerVIewFootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    /**
     * The lookups must come after inflate, because the ids only exist inside the inflated layout.
     */
    private void init(Context context) {
        inflate(context, R.layout.loadlistview_footer, this);
        footerStateTextView = (TextView) findViewById(R.id.loadlistviewfooter_stateTextView);
        footerInfoTextView = (TextView) findViewById(R.id.loadlistviewfooter_infoTextView);
        footerInfoTextView.setText(R.string.LastRefresh);
        footerArrowImageView = (ImageView) findViewById(R.id.loadlistviewfooter_arrow);
    }

    @Override
    public void reset() {
    }

    @Override
    public void loading(){
        footerStateTextView.setText(R.string.Loading);
        footerArrowImageView.clearAnimation();
    }

    @Override
    public void loadComplete(){
        // Builds the LastRefresh string, a colon, then the time in the form yyyy-MM-dd kk:mm:ss.
        footerStateTextView.setText(getResources().getString(R.string.LastRefresh) + ":" + getCurrentDate());
    }

    /**
     * In this pattern kk is the hour of day counted from 1 to 24, so midnight prints as 24 and not
     * 00.
     */
    private String getCurrentDate(){
        DateFormat usedFormat= new DateFormat();
        return usedFormat.format("yyyy-MM-dd kk:mm:ss", new java.util.Date()).toString();
    }

    @Override
    public void loadFail() {
    }


    @Override
    public void loadNothing(){

    }

    /**
     * The whole footer serves as the view the user taps after a failed load.
     */
    @Override
    public View getCanClickFailView() {
        return this;
    }

}
