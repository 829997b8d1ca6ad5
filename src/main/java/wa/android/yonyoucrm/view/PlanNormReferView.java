/*
 * Shows a reference pick as read-only text in a work-plan form, and the hosting context must be a
 * WorkPlanNewFormActivity. A tap in edit mode hands this view to the activity's getCommonRefer.
 * The pick comes back through processResultIntent, which stores the archive, shows its name and
 * passes its id to related fields. getValue reports the shown name, while getRefer reports the
 * stored archive.
 */
package wa.android.yonyoucrm.view;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import wa.android.crm.commonform.filed.FieldValueCommon;
import wa.android.libs.commonform.data.ArchiveVO;
import wa.android.libs.commonform.filed.AbsFieldValue;
import wa.android.libs.commonform.view.refer.ReferCommonVO;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.activity.WorkPlanNewFormActivity;
import wa.android.yonyoucrm.vo.PlanItemAttributeVO;

/** 自定义表单 参照类型控件  */
public class PlanNormReferView extends AbsNormView  implements View.OnClickListener {

	
	private View rootView = null;
	private ArchiveVO archive;
	private ReferCommonVO refer;
	private TextView  eView = null;
	private ImageView rightArray;
	private boolean isSelected;
	public PlanNormReferView(Context context,
			PlanItemAttributeVO itemAttributeVO,boolean edit) {
		super(context, itemAttributeVO,edit);
		init();
	}
	
	private void init(){
		rootView = layoutInflater.inflate(R.layout.layout_cf_view_refer, null);
		rootView.setOnClickListener(this);
		addView(rootView);
		
		eView = (TextView) rootView.findViewById(R.id.cf_view_text_view);
		rightArray = (ImageView) rootView.findViewById(R.id.cf_view_right_array);
		// Both isEdit() and the constructor's edit flag must hold; otherwise the arrow is hidden,
		// the text is disabled and onClick opens nothing.
		if(isEdit() && edit){
			rightArray.setVisibility(View.VISIBLE);
			eView.setEnabled(true);
		}else{
			rightArray.setVisibility(View.GONE);
			eView.setEnabled(false);
		}
	}

	/**
	 * Reports the shown name, not the archive id, and returns null if the FieldValueCommon
	 * constructor throws.
	 */
	@Override
	public AbsFieldValue getValue() {
		
		FieldValueCommon fieldValueCommon=null;
		String defaultValue = eView.getText().toString();
		try {
			fieldValueCommon = new FieldValueCommon(
					getItemkey(), defaultValue);	
		} catch (Exception e) {

		}
		return fieldValueCommon;
	}

	/**
	 * defaultPk is ignored, and the stored archive stays as it was.
	 */
	@Override
	public void setDefaultValue(String defaultPk, String defaultString) {
		if(edit){   
			eView.setGravity(Gravity.RIGHT);
		}else{
			eView.setGravity(Gravity.LEFT);
		}
		eView.setText(defaultString);
	}

	/**
	 * Afterwards getRefer returns null and getValue returns an empty string.
	 */
	@Override
	public void deleteRefer() {

		rightArray.setVisibility(View.VISIBLE);
		refer = null;
		archive = null;
		eView.setText("");
	}

	@Override
	public void processResultIntent(Intent data,int resultCode) {

		if(resultCode == 3) {
			
			// A null "refervalue" extra leaves the shown text unchanged.
			archive = (ArchiveVO) data.getSerializableExtra("refervalue");	
			
			if(archive !=null){
				refer = new ReferCommonVO();
				refer.setId(archive.getId());
				refer.setName(archive.getName());
				eView.setText(refer.getName());
				
			}else{

				isSelected = false;
			}
				
		}
		// Only an archive picked with result code 3 is passed on to the related fields below.
		if(resultCode != 3 || archive == null) {
			return;
		}
		LinearLayout ll = plantItemGroupView.getContainer();


		for (int i = 0; i < ll.getChildCount(); i++) {
			View childView = ll.getChildAt(i);
			if (!(childView instanceof AbsNormView)) {
				continue;
			}
			AbsNormView absView = (AbsNormView) childView;
			// The sibling key is this key minus its last six characters, so a 10-character key is
			// matched by its first 4, and a key under six characters throws here. Each matching
			// field gets the picked id as its display text.
			if (getItemkey().substring(0, getItemkey().length() - 6).equals(absView.getItemkey())) {
				absView.setDefaultValue(null,archive.getId());
			}
		}


		// Only the exact value "Y" starts the activity's related-value lookup.
		if("Y".equals(getItemAttributeVO().getIseffectother())) {
			WorkPlanNewFormActivity frictionFormActivity = (WorkPlanNewFormActivity) getContext();
			String mulvalue = getItemkey().substring(0, getItemkey().length() - 6);
			frictionFormActivity.getRelateValues(mulvalue, archive.getId(), plantItemGroupView);
		}
	}

	/**
	 * Stamps the item's referto onto the archive on each call, and returns null when nothing was
	 * picked.
	 */
	public ArchiveVO getRefer() {
		if(archive != null){
			archive.setReferto(itemAttributeVO.getReferto());
		}
		return archive;
	}

	/**
	 * refer must not be null, and the shown text is not changed.
	 */
	public void setRefer(ReferCommonVO refer) {
		this.refer = refer;
		archive = new ArchiveVO();
		archive.setId(refer.getId());
		archive.setName(refer.getName());
		archive.setIsSelected(refer.getIsSelected());
	}

	@Override
	public void onClick(View arg0) {

		getFocus(rootView);
		if(isEdit() && edit){
			plantItemGroupView.getContainer();
			itemAttributeVO.getEffectkey();

			// The cast throws if the host is any other activity.
			WorkPlanNewFormActivity frictionFormActivity = (WorkPlanNewFormActivity)getContext();
			frictionFormActivity.getCommonRefer(this);
		}
	}

	@Override
	public void setTitle(String title){
		TextView tv = (TextView)findViewById(R.id.cfViewName);
		tv.setText(title);
		super.setTitle(title);
	}
}
