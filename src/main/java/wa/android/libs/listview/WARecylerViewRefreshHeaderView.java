/*
 * Pull-to-refresh header with a state label, a last-refresh label and an arrow that flips as the
 * pull crosses the refresh threshold. The refresh layout reports every position change, and
 * onPositionChange compares the current and previous positions with refreshPos to detect a
 * crossing in either direction. While the finger is down in the PULL state, a crossing swaps the
 * label and plays the matching rotation. refreshing shows the refreshing text and stops the arrow,
 * and complete stamps the last-refresh label with the current time.
 */
package wa.android.libs.listview;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ajguan.library.IRefreshHeader;
import com.ajguan.library.State;

import java.util.Date;

import wa.android.common.libs.R;

public class WARecylerViewRefreshHeaderView extends FrameLayout implements IRefreshHeader {

    private ImageView headerArrowImageView;
    private final TextView headerStateTextView;
    private final TextView headerInfoTextView;
    private RotateAnimation upAnimation;
    private RotateAnimation downAnimation;

    public WARecylerViewRefreshHeaderView(Context context) {
        this(context, null);
    }

    public WARecylerViewRefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.loadlistview_header, this);
        headerStateTextView = (TextView)findViewById(R.id.loadlistviewheader_stateTextView);
        headerInfoTextView = (TextView)findViewById(R.id.loadlistviewheader_infoTextView);
        headerInfoTextView.setText(R.string.LastRefresh);

        headerArrowImageView = (ImageView)findViewById(R.id.loadlistviewheader_arrow);
        initAnim();
    }

    /**
     * Both rotations pivot on the image centre (0.5 of its own width and height) and run for 200
     * ms at constant speed. setFillAfter keeps the arrow at its end angle, so after upAnimation it
     * stays flipped at -180 degrees until downAnimation turns it back to 0.
     */
    private void initAnim(){
        upAnimation = new RotateAnimation(0, -180,  Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        upAnimation.setDuration(200);
        upAnimation.setInterpolator(new LinearInterpolator());
        upAnimation.setFillAfter(true);

        downAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        downAnimation.setDuration(200);
        downAnimation.setInterpolator(new LinearInterpolator());
        downAnimation.setFillAfter(true);
    }

    @Override
    public void reset() {

    }

    @Override
    public void pull() {

    }

    @Override
    public void refreshing() {
        headerArrowImageView.clearAnimation();
        headerStateTextView.setText(R.string.Refreshing);
    }

    /**
     * A change is reported only on the step that crosses refreshPos. With refreshPos 100, lastPos
     * 90 and currentPos 110 the second branch fires, but a following call with lastPos 110 fires
     * nothing. A currentPos exactly equal to refreshPos matches neither branch.
     */
    @Override
    public void onPositionChange(float currentPos, float lastPos, float refreshPos, final boolean isTouch, State state) {
        // The pull has dropped back below the threshold, so releasing now would not refresh; the
        // label asks to pull further and the arrow turns back.
        if(currentPos<refreshPos && lastPos>=refreshPos){
            Log.i("",">>>>up");
            if(isTouch && state==State.PULL){
                headerStateTextView.setText(getResources().getText(R.string.PullToRefresh));
                // Clearing first drops any rotation still running, so the new one starts from its
                // own start angle.
                headerArrowImageView.clearAnimation();
                headerArrowImageView.startAnimation(downAnimation);
            }
        }else if(currentPos> refreshPos && lastPos<=refreshPos){
            Log.i("",">>>>down");
            if(isTouch&& state==State.PULL){
                headerStateTextView.setText(getResources().getText(R.string.ReleaseToRefresh));
                headerArrowImageView.clearAnimation();
                headerArrowImageView.startAnimation(upAnimation);
            }
        }
    }

    /**
     * Updates only the info label; the state label keeps whatever text it last showed.
     */
    @Override
    public void complete() {
        headerInfoTextView.setText(getResources().getString(R.string.LastRefresh) + ":" + getCurrentDate());
    }

    private String getCurrentDate(){
        DateFormat usedFormat= new DateFormat();
        return usedFormat.format("yyyy-MM-dd kk:mm:ss", new Date()).toString();
    }
}
