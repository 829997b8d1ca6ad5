/*
 * A form field that lets the user pick a linked record in a picker activity, with four chained
 * variants chosen by item key: referto, referobj_name, refstage and action. Each chosen id is
 * written into shared groupView context fields (contextid, stageContextid, actionContextid), and
 * onClick reads those fields to scope the next picker, so the referobj_name and refstage pickers
 * open only after earlier choices set them. processResultIntent turns a picker result into refer
 * and archive, copies it to same-key fields through groupView and, for request code 6, passes a
 * ReferToItemVO to the activity's getBReferRelated. getMapValue and setMapValue save and restore
 * the choice as a map.
 */
package wa.android.crm.commonform.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.crm.commonform.activity.CommonFormActivity;
import wa.android.crm.commonform.activity.ReferTOActivity;
import wa.android.crm.commonform.data.ActionRefInfoVO;
import wa.android.crm.commonform.data.MajorObjectVO;
import wa.android.crm.commonform.data.ReferToItemVO;
import wa.android.crm.commonform.filed.FieldValueCommon;
import wa.android.crm.commonform.view.refer.CFReferView;
import wa.android.crm.customer.referlist.activity.ReferListActivity;
import wa.android.libs.commonform.data.ArchiveVO;
import wa.android.libs.commonform.data.ElementDataVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.RelatedItemVO;
import wa.android.libs.commonform.filed.AbsFieldValue;
import wa.android.libs.commonform.view.refer.ReferCommonVO;
import wa.android.yonyoucrm.R;

public class CFReferToView extends AbsCommonFormView implements
		View.OnClickListener {

	private View rootView;
	private ImageView rightArray;

	private TextView eView;

	private ArrayList<RelatedItemVO> relatedItemList;

	private ReferCommonVO refer;
	/**
	 * Rebuilt by setRefer from refer, so the two normally hold the same id and name; deleteRefer
	 * nulls refer but leaves archive as it was.
	 */
	private ArchiveVO archive;
	private boolean isSelected;
	/**
	 * When 1, the related lookup in processResultIntent is sent with isheader false; any other
	 * value sends true.
	 */
	private int mode;

	public CFReferToView(Context context, ElementDataVO viewAttribute,
			String upid, int mode) {
		super(context, viewAttribute);

		rootView = null;
		eView = null;
		// Cleared when a picker returns no value and set back at the start of each
		// processResultIntent; while it is false that call skips pushing the choice to other fields.
		isSelected = true;
		funinfo = null;
		this.mode = mode;

		init(upid);
	}

	/**
	 * When set, setDefaultValue copies its five fields into groupView.funInfoTemp, which the
	 * referobj_name picker later receives.
	 */
	FunInfoVO funinfo;

	private void init(String upid) {

		relatedItemList = viewAttribute
				.getRelatedItemList();

		// Inflated without a parent and then added, so a tap anywhere on the row reaches onClick.
		rootView = layoutInflater.inflate(R.layout.layout_cf_view_refer, null);

		rootView.setOnClickListener(this);
		addView(rootView);

		eView = (TextView) rootView.findViewById(R.id.cf_view_text_view);
		rightArray = (ImageView) rootView.findViewById(R.id.cf_view_right_array);
	}

	private void showDelete() {
		// A missing value counts as empty; the arrow is hidden only for a nullable, editable,
		// enabled field that holds a non-empty value.
		boolean isnull = getValue() == null ? true : getValue()
				.getRealValueEmpty();
		if (isCanNull() && !isnull && isEdit() && isEnabled())
			rightArray.setVisibility(View.INVISIBLE);
	}

	@Override
	public AbsFieldValue getValue() {
		// The chosen refer takes precedence over the default primary key; with neither, the empty
		// string is returned.
		String value = "";

		if (viewAttribute != null) {
			if (refer != null)
				value = refer.getId();
			else {
				if (viewAttribute.getDefaultReferPK() != null)
					value = viewAttribute.getDefaultReferPK();

			}
		}

		// Null comes back only when refer exists with a null id, for example after
		// setReferToEmpty; with no refer and no default key the result wraps "".
		return value != null ? new FieldValueCommon(getItemKey(), value) : null;
	}

	/**
	 * Keys mirror setMapValue. The fallback branch reads archive when setRefer or setMapValue has
	 * run before.
	 */
	@Override
	public HashMap getMapValue() {
		HashMap<String, Object> hashmap = new HashMap<String, Object>();
		hashmap.put("itemkey", getItemKey());
		if (getValue() != null)
			hashmap.put("value", getValue().getValue());
		else
			hashmap.put("value", archive != null ? archive.getName() : null);
		hashmap.put("viewAttribute", viewAttribute);
		hashmap.put("refer", getRefer());

		return hashmap;
	}

	@Override
	public void setMapValue(Map map) {
		if (map != null && map.get("refer") != null) {
			this.archive = (ArchiveVO) map.get("refer");
			refer = new ReferCommonVO();
			refer.setName(archive.getName());
			refer.setId(archive.getId());

		}
		// setDefaultValue gets a null id here, so the id published afterwards is the one from the
		// archive read above.
		if (map != null && map.get("value") != null) {
			setDefaultValue(null, map.get("value").toString());
			setAddrInfo(refer.getId());
		}
		if (map != null && map.get("viewAttribute") != null)
			setViewAttribute((ElementDataVO) map.get("viewAttribute"));

	}

	/**
	 * Reverses getValue's precedence: the default primary key wins over refer, which matters after
	 * processResultIntent clears that key.
	 */
	public String getValueid() {
		String value = "";

		if (viewAttribute != null) {
			if (viewAttribute.getDefaultReferPK() != null)
				value = viewAttribute.getDefaultReferPK();
			else {
				if (refer != null)
					value = refer.getId();

			}
		}

		return value;
	}

	public void setFuntionInfo(FunInfoVO funinfo) {
		this.funinfo = funinfo;
	}

	@Override
	public void setDefaultValue(String id, String value) {
		viewAttribute.setDefaultReferPK(id);
		viewAttribute.setDefaultValue(value);

		// An existing refer is reused as is, so its id and name are not replaced by these
		// arguments even though the text shows the new value.
		if (refer == null) {
			refer = new ReferCommonVO();
			refer.setId(id);
			refer.setName(value);
		}
		setRefer(refer);

		eView.setText(value);
		if (funinfo != null) {
			groupView.funInfoTemp.setBnstype(funinfo.getBnstype());
			groupView.funInfoTemp.setFuncode(funinfo.getFuncode());
			groupView.funInfoTemp.setOrgid(funinfo.getOrgid());
			groupView.funInfoTemp.setSubbnstype(funinfo.getSubbnstype());
			groupView.funInfoTemp.setWinid(funinfo.getWinid());
		}

		// Publishes the id to the groupView context field that the next chained picker reads.
		setAddrInfo(id);

	}

	/**
	 * keyList.get(0) names the field that changed and must exist; the id is cleared but the name
	 * kept. A change of referobj_name clears both stage and action contexts, refstage clears only
	 * the action context, and action clears neither.
	 */
	public void setReferToEmpty(List<String> keyList) {

		viewAttribute.setDefaultReferPK(null);
		if (refer != null)
			refer.setId(null);

		else {
			refer = new ReferCommonVO();
			refer.setId(null);
		}

		eView.setText("");

		if (keyList.get(0).equals("referobj_name")) {
			groupView.stageContextid = null;
			groupView.actionContextid = null;

		} else if (keyList.get(0).equals("refstage")) {
			groupView.actionContextid = null;

		} else if (keyList.get(0).equals("action")) {

		}

	}

	/**
	 * Maps referto to contextid, referobj_name to stageContextid and refstage to actionContextid,
	 * only while the field is visible; any other key, including action, changes nothing.
	 */
	private void setAddrInfo(String id) {
		if (getItemKey().equals("referto")
				&& getViewAttribute().isVisible())
			groupView.contextid = id;

		else if (getItemKey().equals("referobj_name")
				&& getViewAttribute().isVisible())
			groupView.stageContextid = id;
		else if (getItemKey().equals("refstage")
				&& getViewAttribute().isVisible())
			groupView.actionContextid = id;

	}

	@Override
	public void setTitle(String title) {
		TextView txtTitle = (TextView) findViewById(R.id.cfViewName);
		txtTitle.setText(title);

		super.setTitle(title);
	}

	/**
	 * Each picker is started with this view's id as request code. referobj_name needs contextid
	 * and refstage needs both contextid and stageContextid; without them a tap does nothing, while
	 * referto and action always open.
	 */
	@Override
	public void onClick(View v) {
		getFocus(rootView);
		if (isEdit()) {
			// The hosting context must be a CommonFormActivity or this cast throws.
			CommonFormActivity formActivity = (CommonFormActivity) getContext();

			FunInfoVO funInfo = formActivity.getFunInfo();

			if (getItemKey().equals("referto")) {
				Intent intent = new Intent(getContext(), ReferTOActivity.class);
				intent.putExtra("contextid", "");
				intent.putExtra("relatetype", "");
				intent.putExtra("type", "1");
				intent.putExtra("itemname", context.getString(R.string.relateto));
				intent.putExtra("funInfo", funInfo);

				formActivity.startActivityForResult(intent, getId());

			} else if (getItemKey().equals("referobj_name")) {

				if (!TextUtils.isEmpty(groupView.contextid)) {
					Intent intent = new Intent(getContext(),
							ReferListActivity.class);
					intent.putExtra("objectType", groupView.contextid);
					intent.putExtra("funinfo", groupView.funInfoTemp);

					formActivity.startActivityForResult(intent, getId());
				}
			} else if (getItemKey().equals("refstage")) {

				if (!TextUtils.isEmpty(groupView.stageContextid)
						&& !TextUtils.isEmpty(groupView.contextid)) {
					Intent intent = new Intent(getContext(),
							ReferTOActivity.class);
					intent.putExtra("contextid", groupView.stageContextid);
					intent.putExtra("relatetype", groupView.contextid);
					intent.putExtra("type", "3");
					intent.putExtra("itemname", context.getString(R.string.relatestage));
					intent.putExtra("funInfo", funInfo);

					formActivity.startActivityForResult(intent, getId());
				}

			} else if (getItemKey().equals("action")) {
				Intent intent = new Intent(getContext(), ReferTOActivity.class);
				intent.putExtra("contextid", groupView.actionContextid);
				intent.putExtra("relatetype", "");
				intent.putExtra("type", "4");
				intent.putExtra("itemname", context.getString(R.string.relateToActioin));
				intent.putExtra("funInfo", funInfo);
				formActivity.startActivityForResult(intent, getId());
			}

		}
	}

	@Override
	public void processResultIntent(Intent data, int requestCode) {

		isSelected = true;
		// Code 4 carries an ActionRefInfoVO; for referto it also sets contextid and refreshes
		// funInfoTemp, which the referobj_name picker is later given.
		if (4 == requestCode) {
			ActionRefInfoVO actionRef = (ActionRefInfoVO) data
					.getSerializableExtra("refervalue");

			if (actionRef != null) {
				if (getItemKey().equals("referto")) {
					groupView.contextid = actionRef.getId();

					groupView.funInfoTemp.setBnstype(actionRef.getBnstype());
					groupView.funInfoTemp.setFuncode(actionRef.getFuncode());
					groupView.funInfoTemp.setOrgid(actionRef.getOrgid());
					groupView.funInfoTemp.setSubbnstype(actionRef.getSubbnstype());
					groupView.funInfoTemp.setWinid(actionRef.getWinid());
				} else if (getItemKey()
						.equals("refstage")) {
					groupView.actionContextid = actionRef.getId();
				}
				eView.setText(actionRef.getName());
				refer = new ReferCommonVO();
				refer.setId(actionRef.getId());
				refer.setName(actionRef.getName());

				setRefer(refer);

			} else {
				isSelected = false;
			}
		} else if (6 == requestCode) {
			MajorObjectVO majorObjectVO = (MajorObjectVO) data
					.getSerializableExtra("refervalue");
			if (majorObjectVO != null) {

				groupView.stageContextid = majorObjectVO.getId();
				eView.setText(majorObjectVO.getName());

				refer = new ReferCommonVO();
				refer.setId(majorObjectVO.getId());
				refer.setName(majorObjectVO.getName());
				setRefer(refer);
			} else {
				isSelected = false;
			}

		}

		// Cleared so getValueid falls back to the refer id that was just chosen.
		viewAttribute.setDefaultReferPK(null);

		// With any other request code refer is left unchanged, and a non-null refer is still
		// pushed to same-key fields.
		if (refer != null && isSelected) {
			if (getItemKey().equals("referto")) {
				groupView.setSamekeyValueReferTO(getItemKey(), refer.getId(),
						refer.getName(), groupView.funInfoTemp, groupView.isIsheaderGroupView());
			} else {
				groupView.setSamekeyValue(getItemKey(), refer.getId(),
						refer.getName(), groupView.isIsheaderGroupView());
			}
			groupView.setReferTOEmpty(getItemKey());

			// The related lookup runs only for code 6 and a non-empty related list; every item
			// contributes its path string.
			if (relatedItemList != null
					&& relatedItemList.size() > 0
					&& 6 == requestCode) {

				CommonFormActivity cformActivity = (CommonFormActivity) getContext();
				ReferToItemVO referobj = new ReferToItemVO();
				referobj.setReferto(viewAttribute.getReferTo());
				referobj.setPkvalue(refer.getId());

				referobj.setItemkey(getItemKey());

				List<String> list = new ArrayList<String>();

				for (RelatedItemVO vo : relatedItemList) {
					list.add(vo.getRelatedPathString());
				}

				referobj.setRelatedpathlist(list);

				boolean isheader = true;

				if (mode == 1) {
					isheader = false;
				}

				cformActivity.getBReferRelated(referobj, isheader, null,
						groupView);

			}
		}
	}

	@Override
	public void deleteRefer() {
		rightArray.setVisibility(View.VISIBLE);
		viewAttribute.setDefaultReferPK("");
		refer = null;
		setAddrInfo("");

		eView.setText("");

		if (relatedItemList != null) {
			for (RelatedItemVO item : relatedItemList) {
				String key = item.getRelatedItemKey();

				AbsCommonFormView aView = groupView.findViewByItemKey(key);

				if (aView != null) {
					if (aView instanceof CFReferView){
						((CFReferView) aView).setDefaultValue("", "");
					}
					else {
						aView.setDefaultValue(aView.getItemKey(), "");

						aView.setUpid(upid);
					}
				}
			}
		}

	}

	/**
	 * The referTo of the current viewAttribute is stamped onto archive on every call; null when no
	 * choice was stored.
	 */
	public ArchiveVO getRefer() {
		if (archive != null)
			archive.setReferto(viewAttribute.getReferTo());

		return archive;
	}

	/**
	 * refer must not be null; a new ArchiveVO replaces the old one on each call.
	 */
	public void setRefer(ReferCommonVO refer) {
		this.refer = refer;

		archive = new ArchiveVO();
		archive.setId(refer.getId());
		archive.setName(refer.getName());
		archive.setIsSelected(refer.getIsSelected());

	}

}
