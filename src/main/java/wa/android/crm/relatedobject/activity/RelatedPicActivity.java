/*
 * Shows a relationship diagram for one CRM object. setOrientation reads the RelateShowItem and
 * object id from the launching Intent, then picks the server pic type, legend visibility and node
 * backgrounds by relate type. initData then shows a progress dialog and asks
 * GetRelatedObjectPicProvider for the data. The provider answers through the shared Handler: code
 * 0 carries node and link lists, which setPicNodes turns into TextView and LineView children of
 * the RelationPicView. The same Handler hides the title bar and legend a few seconds after start
 * and after each touch release, and dispatchTouchEvent brings them back.
 */
package wa.android.crm.relatedobject.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galnovex.utils.R;

import java.util.List;

import wa.android.common.activity.BaseActivity;
import wa.android.crm.commonform.data.PicConnectorVO;
import wa.android.crm.commonform.data.PicNodeVO;
import wa.android.crm.object.data.RelateShowItem;
import wa.android.crm.relatedobject.dataprovider.GetRelatedObjectPicProvider;
import wa.android.crm.relatedobject.view.LineView;
import wa.android.crm.relatedobject.view.RelationPicView;
import wa.android.libs.commonform.util.Constants;

public class RelatedPicActivity extends BaseActivity {
	/**
	 * Handler message code that hides the title and legend; it sits apart from the result codes
	 * -3, -1 and 0 that the handler also receives.
	 */
	private static final int HANDLER_DISMISS_TITLE = 100;
	private RelationPicView rpv;
	private Handler handler;
	private String objId;
	private String picType;
	/**
	 * Set only by setOrientation; true keeps the legend view visible and asks the provider for 9
	 * nodes instead of 15.
	 */
	private boolean showTuli;
	/**
	 * True only for the ContactRelatedCustomer and RelatedContact types; it selects line end
	 * drawables without arrows.
	 */
	private boolean hasNoArrow;
	private RelateShowItem item;
	private View tuli;
	private View title;
	/**
	 * Background drawables for the root node and for every other node, chosen per relate type in
	 * setOrientation.
	 */
	int rootRes;
	int textRes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The diagram view is created before setOrientation, which sets its root id and, for some
		// types, its pic type.
		rpv = new RelationPicView(this);
		progress.setMessage(getString(R.string.Loading));
		progress.setCancelable(false);

		setContentView(wa.android.yonyoucrm.R.layout.activity_releatedpic);
		title = findViewById(R.id.title);
		tuli = findViewById(wa.android.yonyoucrm.R.id.tuli);
	    ScrollView sv = (ScrollView) findViewById(R.id.scroll);
	    sv.setBackgroundColor(0xfffafafa);
	    sv.addView(rpv);
		// Must run before the showTuli check below and before initData, because it fills showTuli,
		// picType, objId and item from the Intent.
		setOrientation();
		
		if(!showTuli){
			tuli.setVisibility(View.GONE);
		}

		// Every message first dismisses the progress dialog that initData showed.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				progress.dismiss();
				switch (msg.what) {
				case -1:
					toastMsg((String) msg.obj);
					break;
				// -3 shows the data_too_many_topc message in a dialog that cannot be cancelled;
				// its only button closes the activity.
				case -3:

					AlertDialog.Builder db = new AlertDialog.Builder(
							RelatedPicActivity.this);
					db.setMessage(getResources().getString(
							wa.android.yonyoucrm.R.string.data_too_many_topc));
					db.setPositiveButton(
							getResources().getString(R.string.submit),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									finish();

								}
							});
					db.setCancelable(false);
					db.show();
					break;

				// msg.obj is an Object array holding the node list at index 0 and the link list at
				// index 1.
				case 0:
					Object[] datas = (Object[]) msg.obj;
					List<?> nodes = (List<?>) datas[0];
					List<?> links = (List<?>) datas[1];
					setPicNodes(nodes, links);
					break;
				case HANDLER_DISMISS_TITLE:
					title.setVisibility(View.GONE);
					tuli.setVisibility(View.GONE);
					break;

				}

			}
		};

		// The first hide comes after 3 seconds; each later touch release reschedules it at 5
		// seconds.
		initData();
		handler.sendEmptyMessageDelayed(HANDLER_DISMISS_TITLE, 3000);
	}

	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Asks the diagram to lay its children out again for the new screen size.
		rpv.requestLayout();
		super.onConfigurationChanged(newConfig);
	}


	/**
	 * Adds one TextView per node first, then one LineView per link, all to rpv.
	 */
	protected void setPicNodes(List<?> nodes, List<?> links) {

		for (Object onNode : nodes) {
			PicNodeVO node = (PicNodeVO) onNode;
			TextView tv = new TextView(this);

			tv.setText(node.getName());

			// The node whose id equals objId is the root: it gets rootRes and white 14sp text,
			// while every other node gets textRes and grey text.
			if (objId.equals(node.getId())) {
				tv.setBackgroundResource(rootRes);
				tv.setTextColor(0xffffffff);
				tv.setTextSize(14);
			} else {
				tv.setBackgroundResource(textRes);
				tv.setTextColor(0xff8f8f8f);
			}
			int padding = (int) (8 * getResources().getDisplayMetrics().density);
			tv.setEllipsize(TextUtils.TruncateAt.END);
			tv.setGravity(Gravity.CENTER);
			// The tag holds the node id, the same kind of id that objId and the link from and to
			// values carry.
			tv.setTag(node.getId());
			tv.setMovementMethod(ScrollingMovementMethod.getInstance());
			tv.setIncludeFontPadding(false);
			tv.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Stops the enclosing ScrollView from taking over the gesture, so the text's
					// scrolling movement method can act; returning false lets the TextView still
					// handle the event.
					v.getParent().requestDisallowInterceptTouchEvent(true);
					return false;
				}
			});
			rpv.addView(tv);
		}

		for (Object item : links) {
			PicConnectorVO pvo = (PicConnectorVO) item;
			int leftRes;
			int rightRes;
			int color;
			// Strength picks the colour: "1" is red, "2" is yellow, and "3" or any other value is
			// blue. For example, strength "2" with hasNoArrow true gives the yellow drawables
			// without arrows and colour 0xffffC000.
			String strength = pvo.getStrength();
			// A null strength becomes an empty string, so the equals calls below do not throw and
			// it falls into the default blue branch.
			if (strength == null) {
				strength = "";
			}
			if (strength.equals("1")) {
				if (hasNoArrow) {
					rightRes = wa.android.yonyoucrm.R.drawable.infographic_red_right;
					leftRes = wa.android.yonyoucrm.R.drawable.infographic_red_left;
				} else {
					rightRes = wa.android.yonyoucrm.R.drawable.infographic_arrow_red_right;
					leftRes = wa.android.yonyoucrm.R.drawable.infographic_arrow_red_left;
				}
				color = 0xffff5001;
			} else if (strength.equals("2")) {
				if (hasNoArrow) {
					rightRes = wa.android.yonyoucrm.R.drawable.infographic_yellow_right;
					leftRes = wa.android.yonyoucrm.R.drawable.infographic_yellow_left;
				} else {
					rightRes = wa.android.yonyoucrm.R.drawable.infographic_arrow_yellow_right;
					leftRes = wa.android.yonyoucrm.R.drawable.infographic_arrow_yellow_left;
				}
				color = 0xffffC000;
			} else if (strength.equals("3")) {
				if (hasNoArrow) {
					rightRes = wa.android.yonyoucrm.R.drawable.infographic_blue_right;
					leftRes = wa.android.yonyoucrm.R.drawable.infographic_blue_left;
				} else {
					rightRes = wa.android.yonyoucrm.R.drawable.infographic_arrow_blue_right;
					leftRes = wa.android.yonyoucrm.R.drawable.infographic_arrow_blue_left;
				}
				color = 0xff688fdf;
			} else {
				if (hasNoArrow) {
					rightRes = wa.android.yonyoucrm.R.drawable.infographic_blue_right;
					leftRes = wa.android.yonyoucrm.R.drawable.infographic_blue_left;
				} else {
					rightRes = wa.android.yonyoucrm.R.drawable.infographic_arrow_blue_right;
					leftRes = wa.android.yonyoucrm.R.drawable.infographic_arrow_blue_left;
				}
				color = 0xff688fdf;
			}

			// The link label is drawn with the left and right end drawables chosen above.
			LineView tv = new LineView(this, leftRes, rightRes);
			tv.setGravity(Gravity.CENTER);
			tv.setIncludeFontPadding(false);
			tv.setText(pvo.getLabel());
			tv.setTextColor(color);
			RelationPicView.LayoutParams lp = new RelationPicView.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
					2);
			// from and to hold the ids of the two nodes that the link joins.
			lp.from = pvo.getFrom();
			lp.to = pvo.getTo();

			rpv.addView(tv, lp);
		}
	}

	private void initData() {
		GetRelatedObjectPicProvider picProvider = new GetRelatedObjectPicProvider(
				this, handler);
		progress.show();
		// Node limit sent to the provider: 15 by default, or 9 when the legend is shown.
		int size = 15;
		if (showTuli) {
			size = 9;
		}
		// Depends on setOrientation having run, because item, objId and picType come from it; the
		// result arrives later on handler.
		picProvider.getRelatedObjectPic(Constants.getOrgId(this), picType,
				objId, size, item.getParamitemlist());

	}

	/**
	 * Besides forcing landscape for one type, this reads the launch extras, wires the title bar
	 * and sets the per-type fields.
	 */
	private void setOrientation() {

		Intent intent = getIntent();
		item = (RelateShowItem) intent.getSerializableExtra("item");
		objId = intent.getStringExtra("objectId");
		rpv.setRootId(objId);
		String otype = item.getRelatetype();

		TextView tvMenu = (TextView) findViewById(R.id.common_title_crm_title);
		tvMenu.setText(item.getRelatename());

		View backBtn = findViewById(R.id.common_title_crm_bkbtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});


		// Each relate type maps to a pic type string, legend visibility and backgrounds. For a
		// type not listed here, picType stays null and showTuli and hasNoArrow stay false.
		if (otype.equals("CustomerOrgRelation")) {
			picType = "3";
			showTuli = false;
			rootRes = wa.android.yonyoucrm.R.drawable.relation_pic_root_bk;
			textRes = wa.android.yonyoucrm.R.drawable.relation_pic_text_bk;
		} else if (otype.equals("CustomerEffection")) {
			picType = "1";
			showTuli = true;
			rpv.setPicType(2);
			rootRes = wa.android.yonyoucrm.R.drawable.relation_pic_root_bk;
			textRes = wa.android.yonyoucrm.R.drawable.relation_pic_text_bk;
			
		} else if (otype.equals("ContactOrgRelation")) {
			picType = "4";
			showTuli = false;
			rootRes = wa.android.yonyoucrm.R.drawable.relation_pic_root_bk_contact;
			textRes = wa.android.yonyoucrm.R.drawable.relation_pic_text_bk_contact;
		} else if (otype.equals("ContactRelatedCustomer")) {
			picType = "6";
			showTuli = true;
			rpv.setPicType(2);
			rootRes = wa.android.yonyoucrm.R.drawable.relation_pic_root_bk_contact;
			textRes = wa.android.yonyoucrm.R.drawable.relation_pic_text_bk;
			hasNoArrow = true;
		} else if (otype.equals("RelatedContact")) {
			// Only the RelatedContact type requests landscape orientation.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			picType = "6";
			showTuli = true;
			rpv.setPicType(2);
			rootRes = wa.android.yonyoucrm.R.drawable.relation_pic_root_bk;
			textRes = wa.android.yonyoucrm.R.drawable.relation_pic_text_bk_contact;
			hasNoArrow = true;
		} else if (otype.equals("ContactDecisionEffection")) {
			picType = "5";
			showTuli = true;
			rootRes = wa.android.yonyoucrm.R.drawable.relation_pic_root_bk;
			textRes = wa.android.yonyoucrm.R.drawable.relation_pic_text_bk;
		} else if (otype.equals("ContactEffection")) {
			picType = "2";
			showTuli = true;
			rpv.setPicType(2);
			rootRes = wa.android.yonyoucrm.R.drawable.relation_pic_root_bk_contact;
			textRes = wa.android.yonyoucrm.R.drawable.relation_pic_text_bk_contact;
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Show the title bar again on touch and hide it after a delay
		if(ev.getAction()==MotionEvent.ACTION_UP){
			title.setVisibility(View.VISIBLE);
			if(showTuli){
				tuli.setVisibility(View.VISIBLE);
			}
			// Removing the pending hide first keeps a single timer, so the bar disappears 5
			// seconds after the last touch release.
			handler.removeMessages(HANDLER_DISMISS_TITLE);
			handler.sendEmptyMessageDelayed(HANDLER_DISMISS_TITLE, 5000);
		}
		return super.dispatchTouchEvent(ev);
	}
}
