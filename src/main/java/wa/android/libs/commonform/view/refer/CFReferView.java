/*
 * A form field that shows a reference value and, when tapped, asks the hosting CommonFormActivity
 * to open a picker. The picked archive, user or address comes back through processResultIntent,
 * which stores its id and name in viewAttribute, clears the dependent fields named by the effected
 * filter, and may ask the activity to fetch values for related items. deleteRefer undoes this for
 * the field, its related fields and its dependants. The view's context must be a
 * CommonFormActivity, since clicks and handler messages cast it. Country, province and city fields
 * also copy their id into the shared groupView context ids.
 */
package wa.android.libs.commonform.view.refer;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.common.utils.PreferencesUtil;
import wa.android.libs.commonform.R;
import wa.android.libs.commonform.activity.CommonFormActivity;
import wa.android.libs.commonform.activity.NewAddressReferActivity;
import wa.android.libs.commonform.data.AddressListVO;
import wa.android.libs.commonform.data.AddressVO;
import wa.android.libs.commonform.data.ArchiveVO;
import wa.android.libs.commonform.data.ElementDataVO;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.libs.commonform.data.FomulaItem;
import wa.android.libs.commonform.data.ReferToItemVO;
import wa.android.libs.commonform.data.RelatedItemVO;
import wa.android.libs.commonform.data.UserVO;
import wa.android.libs.commonform.filed.AbsFieldValue;
import wa.android.libs.commonform.filed.FieldValueCommon;
import wa.android.libs.commonform.view.AbsCommonFormView;

public class CFReferView extends AbsCommonFormView implements View.OnClickListener {

	public TextView eView = null;
	private View rootView = null;
	private ArrayList<RelatedItemVO> relatedItemList = null;
	private ArchiveVO refer;
	/**
	 * 0 or 1: mode 0 is passed as the last argument of groupView.setSamekeyValue, and mode 1 makes
	 * the related-item request a non-header one.
	 */
	private int mode = 0;
	private String fomulasubmitkey = "";
	private ProgressDialog pdialog;
	private ImageView rightArray;
	/**
	 * Reset to true for each picker result and set false when the result carries no value; while
	 * false the related-item request is skipped.
	 */
	private boolean isSelected = true;
	
	/**
	 * Messages come back from network requests; every handled case dismisses pdialog when one
	 * has been created.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Map resultMap = null;

			switch (msg.what) {
			case -10:
				Toast.makeText(
						CFReferView.this.getContext(),
						CFReferView.this.getResources().getString(
								R.string.net_error), Toast.LENGTH_SHORT).show();
				if (pdialog != null) pdialog.dismiss();
				break;
			case 0:
				resultMap = (Map) msg.obj;
				AddressListVO addlist = (AddressListVO) resultMap.get("addresslist");
				
				CommonFormActivity cformActivity = (CommonFormActivity) getContext();
				Intent intent = new Intent(getContext(),NewAddressReferActivity.class);
				intent.putExtra("compomentid", CommonFormActivity.mCompomentId);
				intent.putExtra("titlename", viewAttribute.getItemName());
				intent.putExtra("addresslist", addlist);
				// The request code is this view's id, so the activity can send the result back to
				// this field.
				cformActivity.startActivityForResult(intent, getId());
				if (pdialog != null) pdialog.dismiss();
				break;
			case 4:
				resultMap = (Map) msg.obj;
				ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO) resultMap.get("exception");
				Toast.makeText(CFReferView.this.getContext(),ex.getMessageList().get(0), Toast.LENGTH_SHORT).show();
				if (pdialog != null) pdialog.dismiss();
				break;
			case 5:
				resultMap = (Map) msg.obj;
				ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO) resultMap.get("flagexception");
				Toast.makeText(CFReferView.this.getContext(),exflge.getFlagmessageList().get(0), Toast.LENGTH_SHORT).show();
				if (pdialog != null) pdialog.dismiss();
				break;
			}
		}
	};
	
	
	public CFReferView(Context context, ElementDataVO viewAttribute,
			int mode) {
		super(context, viewAttribute);
		this.mode = mode;
		init();
	}


	private void init() {
		this.relatedItemList = this.viewAttribute
				.getRelatedItemList();
		this.rootView = layoutInflater.inflate(R.layout.layout_cf_view_refer,
				null);
		this.setOnClickListener(this);
		this.addView(rootView);
		this.eView = (TextView) rootView.findViewById(R.id.cf_view_text_view);
		this.rightArray = (ImageView) rootView
				.findViewById(R.id.cf_view_right_array);
		// A read-only field hides the arrow and greys its text when it is built.
		if(!isEdit){
			rightArray.setVisibility(View.INVISIBLE);
			eView.setTextColor(0xffb5b5b5);
		}
	}

	public void setCommonViewEnable(boolean enable) {
		viewAttribute.setEnable(enable);
		if (enable) {
			rightArray.setVisibility(View.VISIBLE);
		}else{
			rightArray.setVisibility(View.INVISIBLE);
		}
	}
	
	
	/**
	 * 触发删除关联字段，即删除自己的同时，删除关联字段值
	 */
	public void deleteRefer() {
		rightArray.setVisibility(View.VISIBLE);
		refer = null;	
		// The pk formula goes through submitFomulaInterface and is blanked together with the
		// stored text, so getValue falls back to an empty default value.
		viewAttribute.setPkFomula("", submitFomulaInterface);
		viewAttribute.setDefaultValue("");
		this.setAddrInfo("");
		this.eView.setText("");
		if (this.relatedItemList != null) {
			for (RelatedItemVO item : this.relatedItemList) {
				String relatedItemKey = item.getRelatedItemKey();
				// Each related item key may match several views; reference views get both id and
				// text blanked, and other views get a blank value plus this view's upid.
				List<AbsCommonFormView> views = groupView.findViewsByItemKey(relatedItemKey);
				if (views != null)
					for (AbsCommonFormView view : views) {
						if (view instanceof CFReferView) {
							((CFReferView)view).setDefaultValue("", "");
						}else{
							if (view != null) {
								view.setDefaultValue(view.getItemKey(), "");
								view.setUpid(upid);
							}
						}
					}
			}
		}
		// 拉式编码
		if (viewAttribute.getEffectedFilter() != null) {
			List<FomulaItem> effectedlist = viewAttribute.getEffectedFilter().getEffectedlist(); // 子节点列表
			if (effectedlist != null&&effectedlist.size()>0) {
				for (FomulaItem item : effectedlist) {
					// 清空子节点（公式）
					AbsCommonFormView fe = groupView.findViewByItemKey(item
							.getItemkey());
					if (fe != null) {
						// Calls each child's deleteRefer, so the clearing runs down the whole
						// chain of dependants.
						fe.deleteRefer();
					}
				}
			}	
		}
	}

	@Override
	public AbsFieldValue getValue() {
		String value = "";
		if (this.viewAttribute != null) {
			// Precedence is the reference PK if non-empty, then the picked archive's name, then
			// the stored text. Example: PK "" and refer named "A" gives "A". A null result happens
			// only when the third branch yields null.
			if(!TextUtils.isEmpty(viewAttribute.getDefaultReferPK())){
				value = this.viewAttribute.getDefaultReferPK();
			}else if(refer!=null){
				value=refer.getName();
			}else{
				value = this.viewAttribute.getDefaultValue();
			}
			
		}
		return value != null ? new FieldValueCommon(this.getItemKey(), value)	: null;
	}
	public String getValueid(){
		String value = "";
		// Returns "" rather than null when no PK is set.
		if (this.viewAttribute != null && this.viewAttribute.getDefaultReferPK() != null) {
				value = this.viewAttribute.getDefaultReferPK();
			
		}
		return value ;
	}
	@Override
	public void setDefaultValue(String defaultId, String defaultValue) {
		this.viewAttribute.setDefaultReferPK(defaultId);
		this.viewAttribute.setDefaultValue(defaultValue);
		eView.setText(defaultValue);
		// Keeps the group's address context in step with the shown value.
		this.setAddrInfo(defaultId);
	}
	
	
	/**
	 * Only the country, province and city item keys write to groupView; any other key leaves it
	 * untouched.
	 */
	private void setAddrInfo(String defaultId){
		if (this.getItemKey().equals("pk_country_name")) {
			groupView.contryid = defaultId;
		} else if (this.getItemKey().equals("pk_province_name")) {
			groupView.provinceContextid = defaultId;
		} else if (this.getItemKey().equals("pk_city_name")) {
			groupView.cityContextid = defaultId;
		}
	}
	

	@Override
	public void setTitle(String title) {
		TextView textView = (TextView) this.findViewById(R.id.cfViewName);// 显示标题信息
		textView.setText(title);
		super.setTitle(title);
	}

	@Override
	public void onClick(View v) {
		// 显示参照页面
		getFocus(rootView); // 视觉焦点
		if(isEdit()){
			CommonFormActivity cformActivity = (CommonFormActivity) getContext();
			cformActivity.isTreeRefer = false;
			cformActivity.getFunInfo();
			// The preference holds either one item key or a comma-separated list. Example: "a,b"
			// with item key "b" marks this as a tree reference; "a" alone must equal the key
			// exactly.
			String ids = PreferencesUtil.readPreference(getContext(), "TreeReferIds");
			if(ids.contains(",")){
				String[] split = ids.split(",");
				for (String string : split) {
					if (string.equals(this.getItemKey())) {
						cformActivity.isTreeRefer = true;
						break;
					}
				}
			}else if(ids.equals(this.getItemKey())){
				cformActivity.isTreeRefer = true;
			}
			// isTreeRefer is set before getCommonRefer so the activity reads the right flag when
			// it opens the picker.
			cformActivity.getCommonRefer(this);
		}
	}

	@Override
	public void processResultIntent(Intent data, int resultCode) {

		clearFocus();
		this.isSelected = true;
		// 关联设置
		ReferToItemVO referToItem = new ReferToItemVO();

		// Result code 3 carries an archive, 5 a user list of which only the first user is used,
		// and 7 an address. For any other code nothing is stored, but dependants are still cleared
		// below.
		if (3 == resultCode) {
			refer = (ArchiveVO) data.getSerializableExtra("refervalue");
			if (refer != null) {
				viewAttribute.setPkFomula(refer.getId(), submitFomulaInterface);
				viewAttribute.setDefaultValue(refer.getName());
				groupView.setSamekeyValue(itemKey, refer.getId(),refer.getName(),mode == 0);
				eView.setText(refer.getName());
			}else{
				this.isSelected = false;
			}

		} else if (5 == resultCode) {
			List<UserVO> userlist = (List<UserVO>) data.getSerializableExtra("userlist");

			if (userlist != null && userlist.size() > 0) {
				UserVO user = userlist.get(0);
				eView.setText(user.getName());
				viewAttribute.setPkFomula(user.getId(), submitFomulaInterface);
				viewAttribute.setDefaultValue(user.getName());
			}else{
				this.isSelected = false;
			}
		} else if (7 == resultCode) {
			AddressVO major = (AddressVO) data.getSerializableExtra("address");
			if (major != null) {
				if (this.getItemKey().equals("pk_country_name")) {
					groupView.contryid = major.getId();
				} else if (this.getItemKey().equals("pk_province_name")) {
					groupView.provinceContextid = major.getId();
				} else if (this.getItemKey().equals("pk_city_name")) {
					groupView.cityContextid = major.getId();
				}
				eView.setText(major.getName());
				// Unlike codes 3 and 5, the address id is written straight into defaultReferPK.
				viewAttribute.setDefaultReferPK(major.getId());
				viewAttribute.setDefaultValue(major.getName());
			}else{
				this.isSelected = false;
			}			
		}
		// 拉式编码--清空所有的子节点
		if (viewAttribute.getEffectedFilter() != null) {
			List<FomulaItem> effectedlist = viewAttribute.getEffectedFilter()
					.getEffectedlist(); // 子节点列表
			if (effectedlist != null&&effectedlist.size()>0) {
				for (FomulaItem item : effectedlist) {
					// 清空子节点（公式）
					if (groupView.findViewByItemKey(item.getItemkey()) != null) {
						groupView.findViewByItemKey(item.getItemkey())
								.deleteRefer();
					}
				}
			}
		}
		// Related values are fetched only when an id is stored and this result actually picked
		// something.
		if (viewAttribute.getDefaultReferPK() != null&& !"".equals(viewAttribute.getDefaultReferPK())&& isSelected) {
			groupView.setReferTOAddrEmpty(this.getItemKey());
			if (this.relatedItemList == null || this.relatedItemList.size() <= 0) {
			}else{
				CommonFormActivity cformActivity = (CommonFormActivity) getContext();
				referToItem.setReferto(viewAttribute.getReferTo());
				referToItem.setPkvalue(viewAttribute.getDefaultReferPK());
				referToItem.setItemkey(getItemKey());
				List<String> list = new ArrayList<String>();
				for (RelatedItemVO related : relatedItemList) {
					// One related path string is sent per related item, in list order.
					list.add(related.getRelatedPathString());
				}

				referToItem.setRelatedpathlist(list);
				boolean isheader = true;
				if (mode == 1)
					isheader = false;
				cformActivity.getBReferRelated(referToItem, isheader, null,groupView);
			}
		}
	}

 
	/**
	 * 显示删除
	 */
	private void showDelete() {
		boolean realValueEmpty = true;
		// The arrow is hidden when the field may be empty, holds a real value, and is editable and
		// enabled; otherwise it is shown for any editable field.
		if (getValue() != null && !"".equals(getValue().getValue())) {
			realValueEmpty = getValue().getRealValueEmpty();
		}		
		if (this.isCanNull() && !realValueEmpty && this.isEdit()
				&& this.isEnabled()) {
			rightArray.setVisibility(View.INVISIBLE);
		}else if (this.isEdit()) {
			rightArray.setVisibility(View.VISIBLE);
		}
	}

	public ArrayList<RelatedItemVO> getRelatedItemList() {
		return relatedItemList;
	}

	public void setRelatedItemList(ArrayList<RelatedItemVO> relatedItemList) {
		this.relatedItemList = relatedItemList;
	}


	public ArchiveVO getRefer() {
		if(refer != null){
			// Stamps the current referTo onto the archive each time it is read.
			refer.setReferto(viewAttribute.getReferTo());
		}
		return refer;
	}

	public String getFomulasubmitkey() {
		return fomulasubmitkey;
	}

	public void setFomulasubmitkey(String fomulasubmitkey) {
		this.fomulasubmitkey = fomulasubmitkey;
	}
	@Override
	public void refresh() {
		// Re-applies the stored id and text so the label and address context match viewAttribute.
		setDefaultValue(viewAttribute.getDefaultReferPK(),viewAttribute.getDefaultValue());
	}
	
	 
	
	@Override
	public HashMap getMapValue() {
		// The fallback to refer's name or "" is used only when getValue returned null.
		AbsFieldValue fieldValue = getValue();
		HashMap map = new HashMap();
		map.put("itemkey", getItemKey());
		if(fieldValue != null){
			map.put("value", fieldValue.getValue());
		}else{
		if (refer == null) {
			map.put("value", "");
		} else {
			map.put("value", refer.getName());
		}
		}
		map.put("viewAttribute",viewAttribute);
		map.put("refer", getRefer());
		return map;
	}

	@Override
	public void setMapValue(Map map) {
		if (map != null&&map.get("refer")!=null) {
			refer = (ArchiveVO) map.get("refer");
		}
		if(map != null&&map.get("value")!=null){
			// Passing a null id clears the PK; the stored viewAttribute applied next replaces the
			// whole attribute, so its own PK is what remains.
			setDefaultValue(null,map.get("value").toString());
		}
		if(map != null&&map.get("viewAttribute")!=null){
			setViewAttribute((ElementDataVO)map.get("viewAttribute"));
		}
	}
	
	
}
