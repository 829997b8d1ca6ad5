/*
 * Form element that wraps a PhotoMetricsView for taking and listing photo attachments. The photo
 * limit is fixed when the view is built, from a stored preference and the function code.
 * Attachments come in through setAttList or activity results and go out through getValue, which
 * reads the list back from the photo view along with the value stored by setDefaultValue.
 */
package wa.android.crm.commonform.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Map;

import wa.android.common.utils.PreferencesUtil;
import wa.android.libs.commonform.data.AttachmentVO;
import wa.android.libs.commonform.data.ElementDataVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.filed.AbsFieldValue;
import wa.android.libs.commonform.filed.PhotoFieldValueFile;
import wa.android.libs.commonform.view.PhotoMetricsView;

@SuppressLint("ShowToast")
public class CFPhotoView extends AbsCommonFormView {
	private PhotoMetricsView photoMetricsView; 
	private ArrayList<AttachmentVO> attList=null;
	private String value;
	private boolean isCache;
	private FunInfoVO funInfo;
	private String mainid;

	public CFPhotoView(Context context, ElementDataVO data) {
		super(context, data);
		this.context=context;
		initView(context);
	}
	
	/**
	 * funInfo and isCache must be assigned before initView runs, because initView reads them. The
	 * shorter constructor leaves funInfo null, so it never gets the function-code limit.
	 */
	public CFPhotoView(Context context, ElementDataVO data, FunInfoVO funInfo, String mainid,boolean isCache) {
		super(context, data);
		this.context = context;
		this.funInfo = funInfo;
		this.mainid = mainid;
		this.viewAttribute = data;
		this.isCache = isCache;
		initView(context);
	}

	private void initView(Context context) {
		attList = new ArrayList<AttachmentVO>();
		// Limit trace: it starts at 1, becomes 9 when the "newpicstyle" preference is "N", and
		// becomes 5 for either listed function code, even after it was raised to 9.
		int maxPics = 1;
		String styleValues = PreferencesUtil.readPreference(context, "newpicstyle");
				
		if (TextUtils.equals("N", styleValues)) {
			maxPics = 9;
		}
		
		//根据不同功能权限控制拍照数量
		if (funInfo != null && funInfo.getFuncode() != null) {
			if (funInfo.getFuncode().equals("XLXCA330320CY")
					|| funInfo.getFuncode().equals("XLXCA330390CY")) {
				maxPics = 5;
			}
		}
		
		photoMetricsView = new PhotoMetricsView(context, isEdit(), maxPics);
		// Starts the photo view with an empty list so getAttListSize returns 0 before any
		// attachments are set.
		photoMetricsView.setPhotoMetrics(attList);

		setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		addView(photoMetricsView);
	}
	
	public void setAttList(ArrayList<AttachmentVO> attlist) {
		this.attList=attlist;
		// Passes this view's id to the photo view as the click id, so activity results can be
		// matched back to this element.
		photoMetricsView.setClickid(this.getId());
		photoMetricsView.setPhotoMetrics(attList);
	}
	public int getAttListSize(){
		return  attList.size();
	}
	@Override
	public void processResultIntent(Intent data, int itemKey) {
		super.processResultIntent(data);
		photoMetricsView.processResultIntent(data, itemKey);
	}
	@Override
	public AbsFieldValue getValue() {
			// The photo view holds the current list after photos are added or removed, so the
			// field's list is refreshed from it before building the value.
			attList=photoMetricsView.getList();
		
			
		return new PhotoFieldValueFile(getItemKey(), attList,value);
	}
	
	public void setSameValue(final View view) {
	}
	
	@Override
	public void setTitle(String title) {
		super.setTitle(title);
	}
	
	@Override
	public void setDefaultValue(String pk, String value) {
		// Kept and sent with the attachments in getValue; it stays null until this method is
		// called.
		this.value = value;
	}
	@Override
	public void setMapValue(Map map) {
		
	}
		
}
