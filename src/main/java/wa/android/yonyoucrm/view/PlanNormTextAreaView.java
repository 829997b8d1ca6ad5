/*
 * A multi-line text field whose value is the typed text. When editable and the "voicerecordflag"
 * preference is "Y", it adds a speech button to the host activity's content root. On every global
 * layout pass it works out the soft keyboard's height from the visible window frame, moves the
 * button just above it, and shows the button only while this field has focus. The constructor must
 * load the layout before wiring focus or speech, since both use the edit field set there.
 */
package wa.android.yonyoucrm.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.RelativeLayout;

import wa.android.common.utils.PreferencesUtil;
import wa.android.crm.commonform.filed.FieldValueCommon;
import wa.android.libs.commonform.filed.AbsFieldValue;
import wa.android.libs.commonform.view.MaxByteLengthEditText;
import wa.android.libs.dictation.SpeechButton;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.vo.PlanItemAttributeVO;

public class PlanNormTextAreaView extends AbsNormView {
	private View rootView = null;
	private SpeechButton speechBtn;
	protected EditText eView = null;
	private boolean isFocused;
	public PlanNormTextAreaView(Context context,
								PlanItemAttributeVO itemAttributeVO, boolean edit) {
		super(context, itemAttributeVO, edit);

		loadResource(R.layout.layout_cf_view_textarar);
		// Keeps isFocused current so the layout listener shows the button only for this field.
		findViewById(R.id.cfViewTextEdit).setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				isFocused = hasFocus;
			}
		});
		handleKeyBoardView(context);
	}

	private void handleKeyBoardView(Context context) {
		// Only isEdit() is checked here, not the edit flag, and the context must be an Activity.
		if (isEdit() && PreferencesUtil.readPreference(context, "voicerecordflag").equals("Y")) {
			eView.setHint(R.string.cf_field_value_hint_area);
			speechBtn = new SpeechButton(context);
			speechBtn.setVisibility(GONE);
			speechBtn.setEditText(eView);
			speechBtn.setEnabled(true);
			final Activity host = (Activity) context;
			// The button joins the first child of the window's content view, outside this field.
			final ViewGroup activityRootView = (ViewGroup) ((ViewGroup)host.getWindow().
					getDecorView().findViewById(android.R.id.content)).getChildAt(0);
			final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			activityRootView.addView(speechBtn);
			activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					Rect r = new Rect();
					activityRootView.getWindowVisibleDisplayFrame(r);

					int screenHeight = activityRootView.getRootView().getHeight();

					// heightDiff is the hidden part of the screen; a 1920px root with a visible
					// frame from 0 to 1100 gives 820.
					int heightDiff = screenHeight - (r.bottom - r.top);

					// keyboard is considered shown: place the speech button just above it
					if (heightDiff >= 150) {
						// With that 820 and a 100px button, the top margin is 1920-820-100=1000,
						// so the button's bottom edge sits at the keyboard's top at 1100.
						params.setMargins(0, screenHeight - heightDiff - speechBtn.getHeight(), 0, heightDiff);
						speechBtn.setLayoutParams(params);
						if (isFocused) {
							speechBtn.setVisibility(VISIBLE);
						}
					} else {
						// Below a 150px gap the keyboard counts as closed, and the button is
						// hidden even if the field has focus.
						speechBtn.setVisibility(GONE);
					}
				}
			});
		}
	}
	/**
	 * Returns null if the FieldValueCommon constructor throws.
	 */
	@Override
	public AbsFieldValue getValue() {
		FieldValueCommon fieldValueCommon;
		String defaultValue = eView.getText().toString();
		try {
			fieldValueCommon = new FieldValueCommon(getItemkey(), defaultValue);
		} catch (Exception e) {
			fieldValueCommon = null;
		}
		return fieldValueCommon;
	}

	@Override
	public void setDefaultValue(String defaultPk, String defaultString) {

		// Null and empty input both clear the field.
		if(defaultString != null && !defaultString.equals("")){
	
			eView.setText(defaultString);
		}else{
			eView.setText("");
		}
	}

	/**
	 * Result intents are ignored.
	 */
	@Override
	public void processResultIntent(Intent data, int resultCode) {

	}

	@Override
	public void setTitle(String title){
		super.setTitle(title);
	}


	protected void loadResource(int sourceid) {
		rootView = layoutInflater.inflate(sourceid, null);

		// The layout's cfViewTextEdit must be a MaxByteLengthEditText or this cast throws.
		eView = (MaxByteLengthEditText) rootView.findViewById(R.id.cfViewTextEdit);
		if(isEdit() && edit){
			eView.setEnabled(true);
		}else{
			eView.setEnabled(false);
		}

		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		setLayoutParams(param);
		addView(rootView);
	}
}
