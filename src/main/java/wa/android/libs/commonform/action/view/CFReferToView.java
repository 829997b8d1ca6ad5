/*
 * Renders one form row that picks a related record and keeps a chain of such rows consistent:
 * referto, then referobj_name, then refstage, then action. A click opens ReferTOActivity with a
 * type code and the context id chosen in the row above, using the view id as the request code.
 * processResultIntent takes the reply, stores the picked id and name in viewAttribute, writes the
 * id into the shared groupView context fields, copies it to rows with the same key, blanks rows
 * further down the chain and asks the activity for related values. deleteRefer undoes a pick the
 * same way.
 */
package wa.android.libs.commonform.action.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wa.android.libs.commonform.CommonFormGroupView;
import wa.android.libs.commonform.ElementViewFactory;
import wa.android.libs.commonform.R;
import wa.android.libs.commonform.activity.CommonFormActivity;
import wa.android.libs.commonform.activity.ReferTOActivity;
import wa.android.libs.commonform.data.ActionRefInfoVO;
import wa.android.libs.commonform.data.ArchiveVO;
import wa.android.libs.commonform.data.ElementDataVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.ReferToItemVO;
import wa.android.libs.commonform.data.RelatedItemVO;
import wa.android.libs.commonform.filed.AbsFieldValue;
import wa.android.libs.commonform.filed.FieldValueCommon;
import wa.android.libs.commonform.view.AbsCommonFormView;
import wa.android.libs.commonform.view.refer.CFReferView;

public class CFReferToView extends AbsCommonFormView implements
		View.OnClickListener {

	/**
	 * These are rows that depend on this one: their paths go into the related-value request after
	 * a pick, and deleteRefer clears them by item key.
	 */
	protected ArrayList<RelatedItemVO> relatedItemList;

	protected View rootView = null;
	protected TextView eView = null;
	protected boolean isSelected = true;
	private ImageView rightArray;
	protected ArchiveVO archive;
	/**
	 * With mode 0, setSamekeyValue receives true after a pick; with mode 1, getBReferRelated
	 * receives false. Any other mode gives false and true respectively.
	 */
	protected int mode;
	public CFReferToView(Context context, ElementDataVO viewAttribute,
			String pkOrg, int mode) {
		super(context, viewAttribute);
		this.mode = mode;
		// init has to precede setDefault, because setTitle looks up its title view among the
		// children that init adds.
		this.init(pkOrg);
		setDefault();
	}

	private void setDefault() {
		// The static counter gives each row a fresh id, and onClick also uses that id as the
		// request code for the picker.
		this.setId(++ElementViewFactory.id);
		this.setItemKey(viewAttribute.getItemKey());
		this.setTitle(viewAttribute.getItemName());
		this.setViewAttribute(viewAttribute);
	}

	public ArrayList<RelatedItemVO> getRelatedItemList() {
		return relatedItemList;
	}

	public void setRelatedItemList(ArrayList<RelatedItemVO> relatedItemList) {
		this.relatedItemList = relatedItemList;
	}

	private void init(String pkOrg) {
		this.relatedItemList = this.viewAttribute
				.getRelatedItemList();
		this.rootView = layoutInflater.inflate(R.layout.layout_cf_view_refer,
				null);
		this.setOnClickListener(this);
		this.addView(rootView);
		eView = (TextView) rootView.findViewById(R.id.cf_view_text_view);
		rightArray = (ImageView) rootView.findViewById(R.id.cf_view_right_array);
		// A read-only row hides the arrow and greys its text from the start.
		if (!isEdit()) {
			rightArray.setVisibility(View.INVISIBLE);
			eView.setTextColor(0xffb5b5b5);
		}
	}
	/**
	 * The arrow is hidden on an editable, enabled, nullable row that holds a value, and on any
	 * read-only row; in every other case it is shown.
	 */
	protected void showDelete()
	{
		boolean realValueEmpty;
		if(getValue()==null)
			realValueEmpty=true;
		else
		{
			realValueEmpty = getValue().getRealValueEmpty();
		}
		
		if (isCanNull() && !realValueEmpty && isEdit() && this.isEnabled()) {
			rightArray.setVisibility(View.INVISIBLE);
		}else if(!isEdit()){
			rightArray.setVisibility(View.INVISIBLE);
		}
		else
		{
			rightArray.setVisibility(View.VISIBLE);
		}
	}
	public AbsFieldValue getValue() {
		// value is never null here, since it is either "" or a non-null pk, so the method always
		// returns a FieldValueCommon; an unset pk gives an empty value.
		String value = "";
		if (this.viewAttribute == null
				|| this.viewAttribute.getDefaultReferPK() == null) {
		} else {
			value = this.viewAttribute.getDefaultReferPK();
		}
		if (value != null) {
			return new FieldValueCommon(this.getItemKey(), value);
		} else {
			return null;
		}
	}
	public String getValueid() {
		String value = "";
		if (this.viewAttribute == null || this.viewAttribute.getDefaultReferPK() == null) {
		} else {
			value = this.viewAttribute.getDefaultReferPK();
		}
		return value;
	}
	/**
	 * When set, its fields overwrite groupView.funInfoTemp on every setDefaultValue call.
	 */
	FunInfoVO funinfo = null;
	public void setFuntionInfo(FunInfoVO funinfo) {
		this.funinfo = funinfo;
	}

	@Override
	public void setDefaultValue(String defaultPk, String defaultString) {
		this.viewAttribute.setDefaultReferPK(defaultPk);
		this.viewAttribute.setDefaultValue(defaultString);
		this.eView.setText(defaultString);
		if(this.funinfo!=null){
			groupView.funInfoTemp.setBnstype(this.funinfo.getBnstype());
			groupView.funInfoTemp.setFuncode(this.funinfo.getFuncode());
			groupView.funInfoTemp.setOrgid(this.funinfo.getOrgid());
			groupView.funInfoTemp.setSubbnstype(this.funinfo.getSubbnstype());
			groupView.funInfoTemp.setWinid(this.funinfo.getWinid());
		}
		setAddrInfo(defaultPk);
	}

	public void setReferToEmpty(List<String> list) {
		this.viewAttribute.setDefaultReferPK(null);
		this.viewAttribute.setDefaultValue("");
		this.eView.setText("");
		// Only the first key matters: referkeyTO passes the whole downstream list to every
		// matching row. For example, clearing after referto sends [referobj_name, refstage,
		// action], so each target resets both stageContextid and actionContextid. An empty list
		// throws.
		if (list.get(0).equals("referobj_name")) {
			groupView.stageContextid = null;
			groupView.actionContextid = null;
		} else if (list.get(0).equals("refstage")) {
			groupView.actionContextid = null;
		} else if (list.get(0).equals("action")) {

		}
	}

	/**
	 * This maps the row's key to the groupView field it feeds: referto to contextid, referobj_name
	 * to stageContextid, refstage to actionContextid. An action row feeds none.
	 */
	private void setAddrInfo(String defaultPk) {
		if (getItemKey().equals("referto")) {
			groupView.contextid = defaultPk;
		} else if (getItemKey().equals("referobj_name")) {
			groupView.stageContextid = defaultPk;
		} else if (getItemKey().equals("refstage")) {
			groupView.actionContextid = defaultPk;
		}
	}

	@Override
	public void setTitle(String title) {
		TextView textView = (TextView) findViewById(R.id.cfViewName);
		textView.setText(title);
		super.setTitle(title);
	}
	@Override
	public void onClick(View v) {
		this.getFocus(this.rootView);
		if (this.isEdit()) {
				// The host context must be a CommonFormActivity, or this cast throws.
				CommonFormActivity formActivity = (CommonFormActivity) this
						.getContext();
				FunInfoVO funInfo = formActivity.getFunInfo();
				// Type 1 (referto) opens with no context. Type 3 (refstage) opens only when a
				// stage context exists, and passes contextid as relatetype. Type 4 (action) passes
				// actionContextid even when it is null. A referobj_name row opens nothing.
				if (getItemKey().equals("referto")) {
					Intent i = new Intent(this.getContext(), ReferTOActivity.class);
					i.putExtra("contextid", "");
					i.putExtra("relatetype", "");
					i.putExtra("type", "1");
					i.putExtra("itemname",
							this.context.getString(R.string.cf_relateto));
					i.putExtra("funInfo", funInfo);
					formActivity.startActivityForResult(i, this.getId());
				} else if (getItemKey().equals("refstage")) { // 关联阶段
					if (groupView.stageContextid != null
							&& !groupView.stageContextid.isEmpty()) {
						Intent i = new Intent(this.getContext(),
								ReferTOActivity.class);
						i.putExtra("contextid", groupView.stageContextid);
						i.putExtra("relatetype", groupView.contextid);
						i.putExtra("type", "3");
						i.putExtra("itemname",
								this.context.getString(R.string.cf_relatestage));
						i.putExtra("funInfo", funInfo);
						formActivity.startActivityForResult(i, this.getId());
					}
				} else if (getItemKey().equals("action")) { // 关联活动
						Intent i = new Intent(this.getContext(),
								ReferTOActivity.class);
						i.putExtra("contextid", groupView.actionContextid);
						i.putExtra("relatetype", "");
						i.putExtra("type", "4");
						i.putExtra("itemname",
								this.context
										.getString(R.string.cf_relateToActioin));
						i.putExtra("funInfo", funInfo);
						formActivity.startActivityForResult(i, this.getId());
				} else if(getItemKey().equals("referobj_name")){
					if(!TextUtils.isEmpty(groupView.contextid)){
						
					}
				}
		}

	}
	@Override
	public void processResultIntent(Intent data, int resultCode) {
		// Only result code 4 is handled: every picker of this row answers with it.
		if (4 == resultCode) {
			// 关联对象
			ActionRefInfoVO referBuss = (ActionRefInfoVO) data
					.getSerializableExtra("refervalue");
			if (referBuss != null) {
				isSelected = true;
				if (getItemKey().equals("referto")) {
					groupView.contextid = referBuss.getId();
					// If funinfo is set, the setDefaultValue call below overwrites these fields
					// with it.
					groupView.funInfoTemp.setBnstype(referBuss.getBnstype());
					groupView.funInfoTemp.setFuncode(referBuss.getFuncode());
					groupView.funInfoTemp.setOrgid(referBuss.getOrgid());
					groupView.funInfoTemp.setSubbnstype(referBuss.getSubbnstype());
					groupView.funInfoTemp.setWinid(referBuss.getWinid());
				} else if (getItemKey().equals("refstage")) {
					groupView.actionContextid = referBuss.getId();
				}
				// This also calls setAddrInfo, so for referto, contextid is written a second time
				// with the same id.
				this.setDefaultValue(referBuss.getId(), referBuss.getName());

				groupView.setSamekeyValue(this.getItemKey(), referBuss.getId(),
						referBuss.getName(), mode == 0 ? true : false);
			} else {
				// A cancelled pick sets isSelected to false until the next value is picked.
				isSelected = false;
			}
			// The value is then pushed again with the group's header flag; referto also passes the
			// target's function info.
			if (viewAttribute.getDefaultReferPK() != null && isSelected) {
				if (getItemKey().equals("referto")) {
					groupView.setSamekeyValueReferTO(this.getItemKey(),
							viewAttribute.getDefaultReferPK(),
							viewAttribute.getDefaultValue(),
							groupView.funInfoTemp,
							groupView.isIsheaderGroupView());
				} else {
					groupView.setSamekeyValue(this.getItemKey(),
							viewAttribute.getDefaultReferPK(),
							viewAttribute.getDefaultValue(),
							groupView.isIsheaderGroupView());
				}

				// Rows further down the chain are blanked after a new pick, so that stale stages
				// or actions do not survive a change above them.
				this.setReferTOEmpty(this.getItemKey(), groupView);
				if (relatedItemList != null && relatedItemList.size() > 0) {
					CommonFormActivity cformActivity = (CommonFormActivity) getContext();

					ReferToItemVO referToItem = new ReferToItemVO();
					referToItem.setReferto(this.viewAttribute.getReferTo());
					referToItem.setPkvalue(viewAttribute.getDefaultReferPK());
					referToItem.setItemkey(this.getItemKey());
					List<String> list = new ArrayList<String>();
					for (RelatedItemVO related : relatedItemList) {
						list.add(related.getRelatedPathString());
					}
					referToItem.setRelatedpathlist(list);
					// mode 1 passes false here, and every other mode passes true.
					cformActivity.getBReferRelated(referToItem, mode==1?false:true, null, groupView);
				}
			}
		}
	}

	@Override
	public void deleteRefer() {
		// This clears the row to "" rather than null and shows the arrow again.
		rightArray.setVisibility(View.VISIBLE);
		viewAttribute.setDefaultReferPK("");
		viewAttribute.setDefaultValue("");
		
		// This is needed because the downstream list for refstage starts with action, and
		// setReferToEmpty resets no context id for that key.
		if("refstage".equals(getItemKey())){
			
			groupView.actionContextid = null;
		}
		setReferTOEmpty(getItemKey(), groupView);
		setAddrInfo("");
		eView.setText("");
		if (relatedItemList != null) {
			for (RelatedItemVO item : relatedItemList) {
				String relatedItemKey = item.getRelatedItemKey();
				AbsCommonFormView view = groupView.findViewByItemKey(relatedItemKey);
				if(view != null){
					// A CFReferView gets upid as its pk with empty text, while other related rows
					// are blanked and handed upid.
					if(view instanceof CFReferView){
						((CFReferView)view).setDefaultValue(upid,"");
						continue;
					}
					view.setDefaultValue("", "");
					view.setUpid(upid);
				}
			}
		}
	}

	@Override
	public void refresh() {
	}
	public ArchiveVO getRefer() {
		// The row's referTo is stamped onto archive before it is returned; a null archive is
		// returned as null.
		if (archive != null) {
			archive.setReferto(this.viewAttribute.getReferTo());
		}
		return archive;
	}
	/**
	 * The keys below the given one in the chain are collected. An action row, or a key outside the
	 * chain, clears nothing.
	 */
	public void setReferTOEmpty(String itemkey, CommonFormGroupView groupview) {
		List<String> list = new ArrayList<String>();
		if (itemkey.equals("referto")) {
			list.add("referobj_name");
			list.add("refstage");
			list.add("action");
			referkeyTO(list, groupview);
		} else if (itemkey.equals("referobj_name")) {
			list.add("refstage");
			list.add("action");
			referkeyTO(list, groupview);
		} else if (itemkey.equals("refstage")) {
			list.add("action");
			referkeyTO(list, groupview);
		}
	}
	public void referkeyTO(List<String> itemkey, CommonFormGroupView gourpview) {
		// Only the rows of the given group are searched.
		for (int i = 0; i < gourpview.getChildCount(); i++) {
			View view = gourpview.getChildAt(i);
			if (view instanceof CFReferToView) {
				CFReferToView referview = (CFReferToView) view;
				String otherkey = referview.getItemKey();
				if (otherkey != null) {
					if (itemkey.contains(otherkey)) {
						referview.setReferToEmpty(itemkey);
					}
				}
			}
		}
	}
}
