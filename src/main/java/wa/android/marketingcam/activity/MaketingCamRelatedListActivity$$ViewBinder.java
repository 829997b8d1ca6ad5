/*
 * Binds the activity's title text, related-object list and right button to their views through the
 * ButterKnife finder, and sends clicks on both title-bar buttons to the activity's one onClick
 * method. unbind clears the three stored view fields.
 */
package wa.android.marketingcam.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galnovex.utils.R;

public class MaketingCamRelatedListActivity$$ViewBinder<T extends MaketingCamRelatedListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titlepanel_title, "field 'titlepanelTitle'");
    target.titlepanelTitle = finder.castView(view, R.id.titlepanel_title, "field 'titlepanelTitle'");
    view = finder.findRequiredView(source, wa.android.yonyoucrm.R.id.marketing_cam_relate_list, "field 'marketingCamRelateList'");
    target.marketingCamRelateList = finder.castView(view, wa.android.yonyoucrm.R.id.marketing_cam_relate_list, "field 'marketingCamRelateList'");
    view = finder.findRequiredView(source, R.id.titlepanel_rightBtn, "field 'rightBtn' and method 'onClick'");
    target.rightBtn = finder.castView(view, R.id.titlepanel_rightBtn, "field 'rightBtn'");
    // ButterKnife's debouncing listener drops a click that comes right after another, so one fast
    // double tap does not start two sub-type requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The left button is given only a click listener and no field is kept for it, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.titlepanel_leftBtn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.titlepanelTitle = null;
    target.marketingCamRelateList = null;
    target.rightBtn = null;
  }
}
