/*
 * Assigns the views of a NewActionDetailActivity layout to that activity's view fields for
 * ButterKnife. bind looks up each view by resource id in the given source, casts it to the field's
 * declared type and assigns fourteen fields in turn. unbind clears the same fourteen fields so the
 * activity stops holding view references. Some ids come from the app's own resource class and
 * others from library resource classes, so each id here must match the one in the activity's Bind
 * annotation for that field.
 */
package wa.android.crm.action.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import wa.android.libs.groupview.WAPanelView;
import wa.android.yonyoucrm.R;

@SuppressWarnings("ALL")
public class NewActionDetailActivity$$ViewBinder<T extends wa.android.crm.action.activity.NewActionDetailActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails with an error naming the quoted field when the id is missing from
     * source, so every one of these views must exist in the inflated layout. castView then casts
     * the view to the type of the field it is assigned to.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.cfu_title, "field 'cfuTitle'");
        target.cfuTitle = finder.castView(view, R.id.cfu_title, "field 'cfuTitle'");
        view = finder.findRequiredView(source, R.id.cus_follow_up_list, "field 'cusFollowUpList'");
        target.cusFollowUpList = finder.castView(view, R.id.cus_follow_up_list, "field 'cusFollowUpList'");
        view = finder.findRequiredView(source, R.id.cfu_container, "field 'cfuContainer'");
        target.cfuContainer = finder.castView(view, R.id.cfu_container, "field 'cfuContainer'");
        // The title bar views are looked up under ids from a separate library resource class, not
        // the app's own R, matching the activity's annotations.
        view = finder.findRequiredView(source, com.galnovex.utils.R.id.titlepanel_leftBtn, "field 'titleBackBtn'");
        target.titleBackBtn = finder.castView(view, com.galnovex.utils.R.id.titlepanel_leftBtn, "field 'titleBackBtn'");
        view = finder.findRequiredView(source, com.galnovex.utils.R.id.titlepanel_title, "field 'objdetailTitle'");
        target.objdetailTitle = finder.castView(view, com.galnovex.utils.R.id.titlepanel_title, "field 'objdetailTitle'");
        view = finder.findRequiredView(source, com.galnovex.utils.R.id.titlepanel_rightText, "field 'titleRightBtn'");
        target.titleRightBtn = finder.castView(view, com.galnovex.utils.R.id.titlepanel_rightText, "field 'titleRightBtn'");
        view = finder.findRequiredView(source, com.galnovex.utils.R.id.relativeLayout_title, "field 'relativeLayoutTitle'");
        target.relativeLayoutTitle = finder.castView(view, com.galnovex.utils.R.id.relativeLayout_title, "field 'relativeLayoutTitle'");
        view = finder.findRequiredView(source, R.id.content, "field 'content'");
        target.content = finder.castView(view, R.id.content, "field 'content'");
        view = finder.findRequiredView(source, R.id.flag_1, "field 'flag1'");
        target.flag1 = finder.castView(view, R.id.flag_1, "field 'flag1'");
        // The add view uses an id from yet another resource class, the same one the activity
        // imports as R.
        view = finder.findRequiredView(source, com.galnovex.emm.data.R.id.add, "field 'add'");
        target.add = finder.castView(view, com.galnovex.emm.data.R.id.add, "field 'add'");
        view = finder.findRequiredView(source, R.id.staff, "field 'staff'");
        target.staff = finder.castView(view, R.id.staff, "field 'staff'");
        view = finder.findRequiredView(source, R.id.staffs, "field 'staffs'");
        target.staffs = finder.castView(view, R.id.staffs, "field 'staffs'");
        view = finder.findRequiredView(source, R.id.detail, "field 'detail'");
        target.detail = finder.castView(view, R.id.detail, "field 'detail'");
        view = finder.findRequiredView(source, R.id.ScrollView, "field 'scrollView'");
        target.scrollView = finder.castView(view, R.id.ScrollView, "field 'scrollView'");
    }

    /**
     * Nulls every field that bind sets. Any field added to bind needs a matching line here, or the
     * activity keeps a view reference after unbinding.
     */
    @Override public void unbind(T target) {
        target.cfuTitle = null;
        target.cusFollowUpList = null;
        target.cfuContainer = null;
        target.titleBackBtn = null;
        target.objdetailTitle = null;
        target.titleRightBtn = null;
        target.relativeLayoutTitle = null;
        target.content = null;
        target.flag1 = null;
        target.add = null;
        target.staff = null;
        target.staffs = null;
        target.detail = null;
        target.scrollView = null;
    }
}
