/*
 * Builds one timeline row from a FlowItem with a fixed style: the current-step dot, blue time,
 * black content of at most two lines and one blue name label. The constructor records density and
 * state labels, and init inflates layout_flow_item into this view and finds its children.
 * setViewCell then runs the setters and finally hides timeline segments according to the index.
 */
package wa.android.libs.itemview;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import wa.android.common.libs.R;
import wa.android.libs.clickFillScreen.FillScreenActivity;

public class FlowItemView extends RelativeLayout {

	private FlowItem flowItem;
	private ImageView stateImageView;
	private TextView timeTextView, adviceTextView;
	private ImageButton writeImageButton;
	private FixLinearLayout nameLinearLayout;
	private Map<String, String> map = new HashMap<String, String>();
	private Context context;
	/**
	 * Row position, read in setViewCell: -1 hides the upper segment, 1 hides the lower one, and 3
	 * hides both.
	 */
	private int index = 0;
	private IBusiness ibBusiness;
	/**
	 * Screen density, used for dp-to-pixel conversion of the padding.
	 */
	private float unit;
	private TextView timeline_up, timeline_down;
	private RelativeLayout viewLayout;

	public ImageButton getWriteImageButton() {
		return writeImageButton;
	}

	/**
	 * Only the field is replaced; the button from the inflated layout was already set up by
	 * setImage during construction.
	 */
	public void setWriteImageButton(ImageButton writeImageButton) {
		this.writeImageButton = writeImageButton;
	}

	public FlowItemView(Context context, FlowItem flowItem, int index,
			final IBusiness ibBusiness) {
		super(context);
		this.context = context;
		this.flowItem = flowItem;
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
		// inflate attaches layout_flow_item to this view and returns this view, so the lookups
		// below search the new content.
		viewLayout = (RelativeLayout) inflate(context, R.layout.layout_flow_item, this).findViewById(R.id.item_rl);

		timeTextView = (TextView) this.findViewById(R.id.timeid);
		timeline_up = (TextView) this.findViewById(R.id.timeline_up);
		timeline_down = (TextView) this.findViewById(R.id.timeline_down);
		adviceTextView = (TextView) this.findViewById(R.id.advice);
		stateImageView = (ImageView) this.findViewById(R.id.state_image);
		writeImageButton = (ImageButton) this.findViewById(R.id.writeflag);

		nameLinearLayout = (FixLinearLayout) this.findViewById(R.id.person_state);

		setViewCell();
	}

	private void setViewCell() {
		// Each setter touches only its own child views, so their order does not matter; segment
		// hiding runs last.
		setImage();
		setTime();
		setContent();
		setState();
		setNames();
		
		if (index == -1) {
			timeline_up.setVisibility(View.INVISIBLE);
		} else if (index == 1) {
			timeline_down.setVisibility(View.INVISIBLE);
		} else if (index == 3) {
			timeline_up.setVisibility(View.INVISIBLE);
			timeline_down.setVisibility(View.INVISIBLE);
		}
	}

	private void setNames() {
		// The label is inflated without a parent, then given 24 dp high params before it is added
		// to the name container. The item's whole names string goes into this one label.
		TextView nameTextView = (TextView) inflate(context, R.layout.approval_item_person, null);
		nameTextView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (24 * getResources().getDisplayMetrics().density)));
		nameTextView.setText(flowItem.getNames());
		nameTextView.setTextColor(getResources().getColor(R.color.approval_blue));
		nameTextView.getPaint().setAntiAlias(true);
		nameTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		
		nameLinearLayout.addView(nameTextView);
	}

	private void setState() {
		stateImageView.setBackgroundResource(R.drawable.timeline_point_current);
	}

	private void setContent() {
		adviceTextView.setVisibility(View.VISIBLE);
		adviceTextView.setText(flowItem.getContent());
		adviceTextView.setTextColor(getResources().getColor(R.color.list_text_black));
		// Long content is cut to two lines on the row; tapping it opens FillScreenActivity with
		// the full text under "checkText".
		adviceTextView.setMaxLines(2);
		adviceTextView.setGravity(Gravity.CENTER_VERTICAL);
		adviceTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, FillScreenActivity.class);
				intent.putExtra("checkText", flowItem.getContent());
				context.startActivity(intent);
			}
		});
	}

	private void setTime() {
		timeTextView.setTextColor(getResources().getColor(R.color.approval_blue));
		if (TextUtils.isEmpty(flowItem.getTime())) {
			timeTextView.setText(map.get("time"));
		} else {
			timeTextView.setText(flowItem.getTime());
		}
	}

	private void setImage() {
		// A row with an image uses the item's drawable resource as the button background.
		// Otherwise the button is removed and the inner layout gets 8 dp left and 16 dp right
		// padding.
		if (flowItem.isIshasImage()) {
			writeImageButton.setVisibility(View.VISIBLE);
			writeImageButton.setBackgroundResource(flowItem.getImageInt());
		} else {
			writeImageButton.setVisibility(View.GONE);
			viewLayout.setPadding((int) (8 * unit), this.getPaddingTop(),
					(int) (16 * unit), this.getPaddingBottom());
		}
	}

	public interface IBusiness {
		public void getDetail(String personid);

		public void lookMark(String mark);
	}
}
