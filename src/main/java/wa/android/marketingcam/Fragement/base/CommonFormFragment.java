package wa.android.marketingcam.Fragement.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.common.dialog.LoadingDialog;
import wa.android.common.utils.Base64;
import wa.android.crm.commonform.CommonFormGroupView;
import wa.android.crm.commonform.ElementViewFactory;
import wa.android.crm.commonform.data.CFSaveDataVO;
import wa.android.crm.commonform.data.ReferGroupListVO;
import wa.android.crm.commonform.data.ReferGroupVO;
import wa.android.crm.commonform.data.RelateFomula;
import wa.android.crm.commonform.view.AbsCommonFormView;
import wa.android.crm.commonform.view.CFPhotoView;
import wa.android.crm.commonform.view.refer.CFReferView;
import wa.android.crm.commonform.view.refer.ReferValuesActivity;
import wa.android.crm.commonform.view.refer.ReferValuesMultiActivity;
import wa.android.libs.commonform.activity.TreeReferValuesActivity;
import wa.android.libs.commonform.data.ArchiveVO;
import wa.android.libs.commonform.data.AttachmentVO;
import wa.android.libs.commonform.data.ElementDataVO;
import wa.android.libs.commonform.data.ElementGroupVO4Body;
import wa.android.libs.commonform.data.FomulaItem;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.GpsInfoVO;
import wa.android.libs.commonform.data.RelateFilterVO;
import wa.android.libs.commonform.data.TemplateVO;
import wa.android.libs.util.TempStaticDataContainerForTransmit;
import wa.android.yonyoucrm.R;

/**
 * A common form (template, header and body groups) inside a fragment: the fragment form of
 * CommonFormActivity, for the pages of the campaign editor. Subclasses fill templateVO and call
 * updateUI; the form layout calls back alertNull, alertPhoneError, toastError and canInitBodyLine,
 * and refer pickers return to onActivityResult with the refer view's id as request code.
 */
public abstract class CommonFormFragment extends V631BaseFragment {
	protected RelativeLayout submitButton = null;
	protected TextView backButton = null;
	protected CommonFormLayoutFrag commonForm = null;
	protected TextView title;
	protected ArrayList<HashMap<String, HashMap<String, Object>>> childdocData;
	public TemplateVO templateVO = null;
	protected LoadingDialog progressDlg;
	protected Button rightBtn;
	protected Handler handler;
	protected boolean isdelete;
	protected boolean ishavesub = false;
	protected ElementViewFactory elementViewFactory;
	protected FunInfoVO funInfo;
	protected String objectType;
	protected String objectid;
	protected boolean isedit;
	protected String mainid;
	protected String childkey;
	protected String childName;
	protected boolean needBtn = true;
	protected GpsInfoVO manualGpsInfo = new GpsInfoVO();
	public boolean isTreeRefer = false;
	private ScrollView dataview;
	private View nodataview;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_common_form;
	}

	/** Finds the form's views; subclasses call it when they build their page. */
	public void initViews() {
		progressDlg = new LoadingDialog(mactivity, false);
		progressDlg.setMessage(getResources().getString(R.string.dataLoading));
		progressDlg.setCancelable(false);
		commonForm = (CommonFormLayoutFrag) mView.findViewById(R.id.cf_main);
		title = (TextView) mView.findViewById(R.id.titlepanel_title);
		rightBtn = (Button) mView.findViewById(R.id.titlepanel_rightText);
		submitButton = (RelativeLayout) mView.findViewById(R.id.submit_btn);
		backButton = (TextView) mView.findViewById(R.id.titlepanel_leftBtn);
		nodataview = mView.findViewById(R.id.nodataPanel);
		dataview = (ScrollView) mView.findViewById(R.id.dataPanel);
	}

	protected void initData() {
		if (progressDlg != null) {
			progressDlg.show();
		}
	}

	/** Builds the form from templateVO; without a template the no-data view shows. */
	public void updateUI() {
		elementViewFactory = new ElementViewFactory(mactivity);
		if (templateVO == null) {
			showNODataView();
			return;
		}
		commonForm.setEdit(isedit);
		commonForm.ishavesub = ishavesub;
		commonForm.initContent(this, templateVO, elementViewFactory);
		mView.findViewById(R.id.cf_btns).setVisibility(needBtn ? View.VISIBLE : View.GONE);
	}

	protected void showNODataView() {
		dataview.setVisibility(View.GONE);
		nodataview.setVisibility(View.VISIBLE);
	}

	public void alertNull(String itemName) {
		new AlertDialog.Builder(mactivity).setMessage(itemName + getString(R.string.cannotnull))
				.setPositiveButton(getString(R.string.ok), null).create().show();
	}

	public void alertPhoneError(String itemName) {
		new AlertDialog.Builder(mactivity).setMessage(itemName + getString(R.string.incorrect_format))
				.setPositiveButton(getString(R.string.ok), null).create().show();
	}

	public void toastError(String message) {
		toastMsg(message);
	}

	public boolean canInitBodyLine() {
		return true;
	}

	protected void saveSucess(Map<?, ?> map) {
		saveReferHistry();
	}

	/**
	 * The form's values ready to be saved (the data of the first body's child document), with the
	 * save parameters; the manually chosen place goes with it when there is one, else the device's.
	 * Returns null when the form holds no data.
	 */
	public CFSaveDataVO getCFSavedata(CommonFormFragment fragment, String clientid, String submittype,
			String mainid, List<FunInfoVO> mainfuninfo, String actiontype) {
		String childid = "";
		if (templateVO != null) {
			List<ElementGroupVO4Body> body = templateVO.getBodyList();
			if (body != null && body.size() > 0 && body.get(0) != null) {
				childid = body.get(0).getChilddocid();
			}
		}
		CFSaveDataVO saveData = commonForm.getSubmitData(childid);
		if (saveData != null) {
			saveData.setActionType(actiontype);
			saveData.setClientid(clientid);
			saveData.setSubmittype(submittype);
			saveData.setMainid(mainid);
			if (!TextUtils.isEmpty(manualGpsInfo.getJlongitude())) {
				saveData.addGPSInfo(manualGpsInfo);
			} else {
				saveData.addGPSInfo(getGpsInfo());
			}
			saveData.setMainfuninfo(mainfuninfo);
		}
		return saveData;
	}

	/** Opens the picker of a refer view; its id comes back as the request code. */
	public void getCommonRefer(CFReferView referView, boolean isTreeRefer) {
		ElementDataVO viewAttribute = referView.getViewAttribute();
		Intent i = new Intent();
		if (isTreeRefer) {
			i.setClass(mactivity, TreeReferValuesActivity.class);
		} else if (viewAttribute.isMultiselected()) {
			i.setClass(mactivity, ReferValuesMultiActivity.class);
		} else {
			i.setClass(mactivity, ReferValuesActivity.class);
		}
		String itemKey = referView.getItemKey();
		i.putExtra("itemkey", itemKey);
		i.putExtra("itemname", viewAttribute.getItemName());
		i.putExtra("referto", viewAttribute.getReferTo());
		i.putExtra("relatedpathlist", viewAttribute.getReferTo());
		i.putExtra("orgid", funInfo.getOrgid());
		i.putExtra("subbnstype", funInfo.getSubbnstype());
		i.putExtra("pk_value", referView.getValue() == null ? null : referView.getValue().getValue());
		ArrayList<RelateFilterVO> relatedfilterlist = templateVO.getRelatedfilterlist();
		if (relatedfilterlist != null) {
			i.putExtra("hasRelateFilter", true);
			for (RelateFilterVO f : relatedfilterlist) {
				if (itemKey.equals(f.getItemKey())) {
					if (!addRelateFilter(referView, i, f)) {
						return;
					}
					break;
				}
			}
		}
		if (referView.getRelatedItemList() != null) {
			i.putExtra("hasrelated", "true");
		}
		startActivityForResult(i, referView.getId());
	}

	/**
	 * Adds the refer filter's values to the picker's intent. Returns false, and the picker is not
	 * opened, while an item the filter needs is still empty.
	 */
	protected boolean addRelateFilter(AbsCommonFormView referView, Intent i, RelateFilterVO f) {
		try {
			if (f == null) {
				return true;
			}
			ArrayList<FomulaItem> nlist = f.getNecessaryList();
			if (nlist != null) {
				for (FomulaItem item : nlist) {
					for (CommonFormGroupView line : groupsAt(item.getPosition(), referView)) {
						AbsCommonFormView view = line.findViewByItemKey(item.getItemkey());
						if (view != null && view.getValue().getRealValueEmpty()) {
							return false;
						}
					}
				}
			}
			ArrayList<FomulaItem> effectList = f.getEffectList();
			if (effectList != null) {
				ArrayList<RelateFomula> relateFomulaList = new ArrayList<RelateFomula>();
				for (FomulaItem item : effectList) {
					if (!TextUtils.isEmpty(item.getItemvalue())) {
						RelateFomula relateFomula = new RelateFomula();
						relateFomula.setRfkey(item.getItemkey());
						relateFomula.setRfvalue(item.getItemvalue());
						relateFomulaList.add(relateFomula);
						continue;
					}
					String position = item.getPosition();
					for (CommonFormGroupView line : groupsAt(position, referView)) {
						AbsCommonFormView view = line.findViewByItemKey(item.getItemkey());
						if (view != null) {
							RelateFomula relateFomula = new RelateFomula();
							relateFomula.setPosition("1".equals(position) ? "1" : view.getPosition());
							relateFomula.setRfkey(item.getItemkey());
							relateFomula.setRfvalue(view.getValue().getValue());
							relateFomulaList.add(relateFomula);
						}
					}
				}
				if ("pk_contact_vname".equals(f.getItemKey())) {
					RelateFomula relateFomula = new RelateFomula();
					relateFomula.setRfkey("code");
					relateFomula.setRfvalue("Contact");
					relateFomulaList.add(relateFomula);
				}
				i.putExtra("relatefilter", relateFomulaList);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Position 1 is the header, 2 the body lines, 3 the refer view's own body line. */
	private List<CommonFormGroupView> groupsAt(String position, AbsCommonFormView referView) {
		List<CommonFormGroupView> groups = new ArrayList<CommonFormGroupView>();
		if ("1".equals(position)) {
			groups.addAll(commonForm.getHeaderGroupList());
		} else if ("2".equals(position)) {
			groups.addAll(commonForm.getBodyGroupViewList());
		} else if ("3".equals(position) && !referView.getGroupView().isIsheaderGroupView()) {
			groups.add(referView.getGroupView());
		}
		return groups;
	}

	/** Picture results go to the picture item; every other result to the view whose id it carries. */
	@SuppressWarnings("unchecked")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			if (requestCode == 666) {
				CFPhotoView photoView = (CFPhotoView) mView.findViewById(elementViewFactory.picItem);
				String key = data.getStringExtra(TempStaticDataContainerForTransmit.TEMP_TRANS);
				photoView.setAttList((ArrayList<AttachmentVO>) TempStaticDataContainerForTransmit.getTempData(key));
			} else {
				View view = mView.findViewById(requestCode);
				if (view instanceof AbsCommonFormView) {
					((AbsCommonFormView) view).processResultIntent(data, resultCode);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The chosen refer values of each group are kept (newest first, at most 50) for next time. */
	private void saveReferHistry() {
		ReferGroupListVO referGroupList = commonForm.getReferGroupList();
		if (referGroupList == null || referGroupList.getListgroup() == null) {
			return;
		}
		for (ReferGroupVO group : referGroupList.getListgroup()) {
			try {
				List<ArchiveVO> list = getSavedReferHistry(group.getGroupname(), group.getReferlist());
				if (list != null) {
					SharedPreferences sp = mactivity.getSharedPreferences(getKey("histrymaterial"), Context.MODE_PRIVATE);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					ObjectOutputStream oos = new ObjectOutputStream(baos);
					oos.writeObject(list);
					sp.edit().putString(group.getGroupname(), new String(Base64.encodeBase64(baos.toByteArray()))).commit();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private List<ArchiveVO> getSavedReferHistry(String groupname, List<ArchiveVO> list) {
		List<ArchiveVO> refersForSave = null;
		try {
			SharedPreferences sp = mactivity.getSharedPreferences(getKey("histrymaterial"), Context.MODE_PRIVATE);
			String saved = sp.getString(groupname, "");
			List<?> refers = null;
			if (saved != null && !"".equals(saved)) {
				ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decodeBase64(saved.getBytes())));
				refers = (List<?>) ois.readObject();
			}
			refersForSave = new ArrayList<ArchiveVO>(list);
			if (refers != null) {
				for (Object obj : refers) {
					if (!refersForSave.contains(obj)) {
						refersForSave.add((ArchiveVO) obj);
					}
					if (refersForSave.size() == 50) {
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return refersForSave;
	}
}
