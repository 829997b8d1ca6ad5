/*
 * Builds one row of an approval timeline from a HistoryUnit. The constructor resolves screen
 * density and state labels, init inflates the row layout and finds its child views, and
 * setViewCell styles them from the unit's type string and the row index. The type (submit, solved,
 * handling, suspending, unknown or final) picks the dot drawable, line style, colours and whether
 * advice is shown. People from the unit, plus an optional action name, become text views in the
 * FixLinearLayout. Taps on the signature button and on linked names go to the IBusiness callback,
 * while taps on the advice open FillScreenActivity with the full text.
 */
package wa.android.libs.itemview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nc.vo.wa.component.taskcenter.HistoryUnit;
import nc.vo.wa.component.taskcenter.PersonInfo;

import wa.android.common.libs.R;
import wa.android.libs.clickFillScreen.FillScreenActivity;

public class ApprovalHistoryItemView extends RelativeLayout {

	private HistoryUnit historyUnit;
	private ImageView stateImageView;
	private TextView timeTextView, adviceTextView;
	private ImageButton writeImageButton;
	private FixLinearLayout nameLinearLayout;
	/**
	 * Maps a unit type to its localized state label, which is shown in place of the time when the
	 * unit has none.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	private Context context;
	/**
	 * Row position: -1 hides the upper timeline segment, 1 hides the lower one, and 3 hides both;
	 * any other value keeps both.
	 */
	private int index = 0;
	private IBusiness ibBusiness;
	/**
	 * Screen density, used to turn dp into pixels; for example, 80 dp at density 2.0 gives 160 px.
	 */
	private float unit;
	private TextView timeline_up, timeline_down;
	private RelativeLayout viewLayout;

	public ApprovalHistoryItemView(Context context, HistoryUnit historyUnit,
			int index, final IBusiness ibBusiness) {
		super(context);
		this.context = context;
		this.historyUnit = historyUnit;
		this.index = index;
		this.ibBusiness = ibBusiness;
		unit = getResources().getDisplayMetrics().density;
		map.put("submit", getResources().getString(R.string.submitstate));
		map.put("solved", getResources().getString(R.string.solvedstate));
		map.put("handling", getResources().getString(R.string.handlingstate));
		map.put("suspending", getResources()
				.getString(R.string.suspendingstate));
		map.put("unknown", getResources().getString(R.string.unknownstate));
		map.put("final", getResources().getString(R.string.finalstate));
		this.init();
	}

	private void init() {
		// inflate attaches the layout to this view and returns this view, so item_rl is looked up
		// inside the new content.
		viewLayout = (RelativeLayout) inflate(context,
				R.layout.layout_approvehistory_item, this)
				.findViewById(R.id.item_rl);
		// Handling rows get a fixed 80 dp height on both this view and the inner layout.
		if ("handling".equals(historyUnit.getUnittype())) {
			this.setLayoutParams(new LayoutParams(
					LayoutParams.FILL_PARENT, (int) (80 * unit)));
			viewLayout.setLayoutParams(new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, (int) (80 * unit)));
		}

		timeTextView = (TextView) this.findViewById(R.id.timeid);
		timeline_up = (TextView) this.findViewById(R.id.timeline_up);
		timeline_down = (TextView) this.findViewById(R.id.timeline_down);
		adviceTextView = (TextView) this.findViewById(R.id.advice);
		stateImageView = (ImageView) this.findViewById(R.id.state_image);
		writeImageButton = (ImageButton) this.findViewById(R.id.writeflag);
		nameLinearLayout = (FixLinearLayout) this
				.findViewById(R.id.person_state);
		this.setViewCell();
	}

	private void setViewCell() {
		if ("Y".equals(historyUnit.getHandwriteflag())) {
			writeImageButton.setVisibility(View.VISIBLE);
		} else {
			writeImageButton.setVisibility(View.GONE);
			// Without the signature button, the inner layout gets 8 dp left and 16 dp right
			// padding, taking top and bottom from this view's padding.
			viewLayout.setPadding((int) (8 * unit), this.getPaddingTop(),
					(int) (16 * unit), this.getPaddingBottom());
		}

		if (index == -1) {
			timeline_up.setVisibility(View.INVISIBLE);
		} else if (index == 1) {
			timeline_down.setVisibility(View.INVISIBLE);
		} else if (index == 3) {
			timeline_up.setVisibility(View.INVISIBLE);
			timeline_down.setVisibility(View.INVISIBLE);
		}

		if (TextUtils.isEmpty(historyUnit.getTime())) {
			timeTextView.setText(map.get(historyUnit.getUnittype()));
		} else {
			timeTextView.setText(historyUnit.getTime());
		}

		// A type outside the six known ones keeps the layout's default dot and lines and shows no
		// advice.
		if ("submit".equals(historyUnit.getUnittype())) {
			stateImageView
					.setBackgroundResource(R.drawable.timeline_point_done);
			nameLinearLayout.setIshas(false);
		} else if ("solved".equals(historyUnit.getUnittype())) {
			nameLinearLayout.setIshas(false);
			if (!TextUtils.isEmpty(historyUnit.getAdvice())) {
				// Replaces the name column's params with ones of the same width and height,
				// aligned to the parent's top.
				LayoutParams params = new LayoutParams(
						nameLinearLayout.getLayoutParams());
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				nameLinearLayout.setLayoutParams(params);
			}
			writeImageButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only a non-empty mark reaches lookMark; otherwise the tap does nothing.
					if (!TextUtils.isEmpty(historyUnit.getMark())) {
						ibBusiness.lookMark(historyUnit.getMark());
					}
				}
			});
			adviceTextView.setVisibility(View.VISIBLE);
			adviceTextView.setText(historyUnit.getAdvice());
			adviceTextView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes the advice under the "checkText" extra for full-screen display.
					Intent intent = new Intent();
					intent.setClass(context, FillScreenActivity.class);
					intent.putExtra("checkText", historyUnit.getAdvice());
					context.startActivity(intent);
				}
			});
			stateImageView
					.setBackgroundResource(R.drawable.timeline_point_done);
		} else if ("handling".equals(historyUnit.getUnittype())) {
			nameLinearLayout.setNum_row(3);
			timeTextView.setTextColor(getResources().getColor(
					R.color.approval_blue));
			stateImageView.setBackgroundResource(
					R.drawable.timeline_point_current);

			// These casts require both timeline segments to be children of a LinearLayout in the
			// inflated layout.
			LinearLayout.LayoutParams lp_down = (android.widget.LinearLayout.LayoutParams) timeline_down
					.getLayoutParams();
			lp_down.setMargins(0, 0, 0, 0);
			LinearLayout.LayoutParams lp_up = (android.widget.LinearLayout.LayoutParams) timeline_up
					.getLayoutParams();
			lp_up.setMargins(0, 0, 0, 0);

			timeline_down.setLayoutParams(lp_down);
			timeline_up.setLayoutParams(lp_up);
			timeline_down
					.setBackgroundResource(R.drawable.timeline_line_dotted_down);
		} else if ("suspending".equals(historyUnit.getUnittype())) {
			nameLinearLayout.setNum_row(2);
			stateImageView
					.setBackgroundResource(R.drawable.timeline_point_estimate);
			timeline_down
					.setBackgroundResource(R.drawable.timeline_line_dotted_down);
			timeline_up.setBackgroundResource(R.drawable.timeline_line_dotted);
		} else if ("unknown".equals(historyUnit.getUnittype())) {
			nameLinearLayout.setNum_row(2);
			stateImageView
					.setBackgroundResource(R.drawable.timeline_point_estimate);
			timeline_down
					.setBackgroundResource(R.drawable.timeline_line_dotted_down);
			timeline_up.setBackgroundResource(R.drawable.timeline_line_dotted);
		} else if ("final".equals(historyUnit.getUnittype())) {
			nameLinearLayout.setIshas(false);
			if (!TextUtils.isEmpty(historyUnit.getAdvice())) {
				LayoutParams params = new LayoutParams(
						nameLinearLayout.getLayoutParams());
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				nameLinearLayout.setLayoutParams(params);
			}
			writeImageButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!TextUtils.isEmpty(historyUnit.getMark())) {
						ibBusiness.lookMark(historyUnit.getMark());
					}
				}
			});
			adviceTextView.setVisibility(View.VISIBLE);
			adviceTextView.setText(historyUnit.getAdvice());
			adviceTextView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, FillScreenActivity.class);
					intent.putExtra("checkText", historyUnit.getAdvice());
					context.startActivity(intent);
				}
			});
			// Final rows use a fixed opaque ARGB colour for the time and advice instead of a
			// colour resource.
			timeTextView.setTextColor(0xff3fa0ff);
			adviceTextView.setTextColor(0xff3fa0ff);
			stateImageView
					.setBackgroundResource(R.drawable.timeline_point_terminal);
			timeline_down
					.setBackgroundResource(R.drawable.timeline_line_solid_down);
			timeline_up.setBackgroundResource(R.drawable.timeline_line_solid);
		}
		List<PersonInfo> list = historyUnit.getPersonlist();
		if (!TextUtils.isEmpty(historyUnit.getActionname())) {
			// The action name becomes a name-only PersonInfo appended after the people, so it is
			// always the last name shown. A new list is created when the unit has none.
			final PersonInfo personInfo_action = new PersonInfo();
			personInfo_action.setName(historyUnit.getActionname());
			if (list == null) {
				list = new ArrayList<PersonInfo>();
			}
			list.add(personInfo_action);
		}
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				TextView personTextView = (TextView) inflate(
						context,
						R.layout.approval_item_person,
						null);
				personTextView.setLayoutParams(new LayoutParams(
						LayoutParams.WRAP_CONTENT, (int) (24 * getResources()
								.getDisplayMetrics().density)));
				personTextView.setText(list.get(i).getName());
				// Names are blue for handling and final rows and grey for all other types.
				if ("handling".equals(historyUnit.getUnittype())
						|| "final".equals(historyUnit.getUnittype())) {
					personTextView.setTextColor(getResources().getColor(
							R.color.approval_blue));
				} else {
					personTextView.setTextColor(getResources().getColor(
							R.color.approval_gray));
				}

				final PersonInfo personInfo = list.get(i);
				// Only the appended action entry gets 12 sp, vertically centred text; for example,
				// people [A, B] plus action X style only X, at index 2.
				if (i == list.size() - 1
						&& !TextUtils.isEmpty(historyUnit.getActionname())) {
					personTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
					personTextView.setGravity(Gravity.CENTER_VERTICAL);
				}

				// Only entries whose isPerson list contains "contact" are underlined, and tapping
				// one sends its id to getDetail.
				if ((personInfo != null) && (personInfo.getIsPerson() != null)
						&& (personInfo.getIsPerson().size() > 0)
						&& (personInfo.getIsPerson().contains("contact"))) {
					personTextView.getPaint().setFlags(
							Paint.UNDERLINE_TEXT_FLAG);
					personTextView.getPaint().setAntiAlias(true);
					personTextView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							ibBusiness.getDetail(personInfo.getId());
						}
					});
				}
				nameLinearLayout.addView(personTextView);
			}
		}
	}

	/**
	 * Callbacks supplied by the host: getDetail receives a person id, and lookMark receives the
	 * unit's mark.
	 */
	public interface IBusiness {
		public void getDetail(String personid);

		public void lookMark(String mark);
	}
}
