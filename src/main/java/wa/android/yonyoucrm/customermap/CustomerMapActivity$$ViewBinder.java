/*
 * Binds the customer map screen's layout views to the activity's fields and sends their clicks to
 * the activity's single onViewClicked handler. bind looks up each view by resource id through the
 * finder and casts it to the field's type. The text passed with each lookup is the description the
 * finder reports if a required view is absent. Eight of the views also get a debouncing click
 * listener. unbind nulls the same fourteen fields that bind assigned, so the activity must not
 * read them after unbind.
 */
package wa.android.yonyoucrm.customermap;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import wa.android.yonyoucrm.R;

public class CustomerMapActivity$$ViewBinder<T extends CustomerMapActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each lookup overwrites it before the cast and the
        // listener that follow use it.
        View view;
        view = finder.findRequiredView(source, R.id.titlepanel_title, "field 'titlepanelTitle'");
        target.titlepanelTitle = finder.castView(view, R.id.titlepanel_title, "field 'titlepanelTitle'");
        // The description names both the field and the click method, so a missing view reports
        // both of its uses.
        view = finder.findRequiredView(source, R.id.titlepanel_xbtn, "field 'titlepanelXbtn' and method 'onViewClicked'");
        target.titlepanelXbtn = finder.castView(view, R.id.titlepanel_xbtn, "field 'titlepanelXbtn'");
        // DebouncingOnClickListener ignores a click that arrives while an earlier one is still
        // being handled, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every listener passes the clicked view to the same handler, which chooses its
                // action by the view's id.
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.titlepanel_rightBtn, "field 'titlepanelRightBtn' and method 'onViewClicked'");
        target.titlepanelRightBtn = finder.castView(view, R.id.titlepanel_rightBtn, "field 'titlepanelRightBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The views from here to the filter container are bound only to fields and get no
        // listeners.
        view = finder.findRequiredView(source, R.id.cus_map_filter_pannel, "field 'cusMapFilterPannel'");
        target.cusMapFilterPannel = finder.castView(view, R.id.cus_map_filter_pannel, "field 'cusMapFilterPannel'");
        view = finder.findRequiredView(source, R.id.cus_map_location_input, "field 'cusMapLocationInput'");
        target.cusMapLocationInput = finder.castView(view, R.id.cus_map_location_input, "field 'cusMapLocationInput'");
        view = finder.findRequiredView(source, R.id.cus_map_cus_input, "field 'cusMapCusInput'");
        target.cusMapCusInput = finder.castView(view, R.id.cus_map_cus_input, "field 'cusMapCusInput'");
        view = finder.findRequiredView(source, R.id.cus_map_condition, "field 'cusMapCondition'");
        target.cusMapCondition = finder.castView(view, R.id.cus_map_condition, "field 'cusMapCondition'");
        view = finder.findRequiredView(source, R.id.cus_map_name, "field 'cusMapName'");
        target.cusMapName = finder.castView(view, R.id.cus_map_name, "field 'cusMapName'");
        view = finder.findRequiredView(source, R.id.cus_map_channel, "field 'cusMapChannel'");
        target.cusMapChannel = finder.castView(view, R.id.cus_map_channel, "field 'cusMapChannel'");
        view = finder.findRequiredView(source, R.id.cus_map_address, "field 'cusMapAddress'");
        target.cusMapAddress = finder.castView(view, R.id.cus_map_address, "field 'cusMapAddress'");
        view = finder.findRequiredView(source, R.id.cus_map_info, "field 'cusMapInfo'");
        target.cusMapInfo = finder.castView(view, R.id.cus_map_info, "field 'cusMapInfo'");
        view = finder.findRequiredView(source, R.id.cus_map_info_wrap, "field 'cusMapInfoWrap'");
        target.cusMapInfoWrap = finder.castView(view, R.id.cus_map_info_wrap, "field 'cusMapInfoWrap'");
        view = finder.findRequiredView(source, R.id.cus_map_pois, "field 'cusMapPois'");
        target.cusMapPois = finder.castView(view, R.id.cus_map_pois, "field 'cusMapPois'");
        view = finder.findRequiredView(source, R.id.cus_map_filter_container, "field 'cusMapFilterContainer'");
        target.cusMapFilterContainer = finder.castView(view, R.id.cus_map_filter_container, "field 'cusMapFilterContainer'");
        // The last six lookups add only a click listener, with no field; these ids appear in the
        // @OnClick list but have no @Bind field.
        view = finder.findRequiredView(source, R.id.titlepanel_leftBtn, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.cus_map_more_info, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_follow_me, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.cus_map_search_icon, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.screeningReset, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.screeningConfirm, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Clears exactly the fields bind assigned; the views looked up only for listeners have no
     * field to clear.
     */
    @Override
    public void unbind(T target) {
        target.titlepanelTitle = null;
        target.titlepanelXbtn = null;
        target.titlepanelRightBtn = null;
        target.cusMapFilterPannel = null;
        target.cusMapLocationInput = null;
        target.cusMapCusInput = null;
        target.cusMapCondition = null;
        target.cusMapName = null;
        target.cusMapChannel = null;
        target.cusMapAddress = null;
        target.cusMapInfo = null;
        target.cusMapInfoWrap = null;
        target.cusMapPois = null;
        target.cusMapFilterContainer = null;
    }
}
