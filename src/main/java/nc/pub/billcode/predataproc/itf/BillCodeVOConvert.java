/*
 * Converts bill code rules in both directions between the light, XML-ready objects and the
 * SuperVO-based objects. The rule-level methods convert the header and each element by calling the
 * per-header and per-element methods. UFBoolean flags become their toString text on the way out.
 * On the way in they are rebuilt from "Y" or "N" text.
 */
package nc.pub.billcode.predataproc.itf;

import java.util.ArrayList;
import java.util.List;

import nc.pub.billcode.vo.BillCodeBaseVO;
import nc.pub.billcode.vo.BillCodeElemVO;
import nc.pub.billcode.vo.BillCodeRuleVO;
import nc.vo.pub.lang.UFBoolean;

public class BillCodeVOConvert {
	/**
	 * The flag getters turn null into FALSE or TRUE, so each toString call here has a value to
	 * work on. wvo itself must not be null.
	 */
	public static BillCodeBaseLightVO WeightBaseVO2Light(BillCodeBaseVO wvo) {
		BillCodeBaseLightVO lvo = new BillCodeBaseLightVO();
		lvo.codemode = wvo.getCodemode();
		lvo.codescope = wvo.getCodescope();
		lvo.format = wvo.getFormat();
		lvo.isautofill = wvo.getIsAutofill().toString();
		lvo.isdefault = wvo.getIsDefault().toString();
		lvo.iseditable = wvo.getIsEditable().toString();
		lvo.isused = wvo.getIsused().toString();
		lvo.nbcrcode = wvo.getNbcrcode();
		lvo.rulename = wvo.getRulename();
		lvo.rulecode = wvo.getRulecode();
		lvo.pk_billcodebase = wvo.getPk_BillCodeBase();
		lvo.pk_group = wvo.getPk_Group();
		return lvo;
	}

	public static BillCodeBaseVO LightBaseVO2Weight(BillCodeBaseLightVO lvo) {
		BillCodeBaseVO wvo = new BillCodeBaseVO();
		wvo.setCodemode(lvo.codemode);
		wvo.setCodescope(lvo.codescope);
		wvo.setFormat(lvo.format);
		// Only the exact text "Y" sets autofill, default or editable. Null, lowercase "y" or any
		// other text gives "N".
		if (lvo.isautofill != null && lvo.isautofill.equals("Y"))
			wvo.setIsAutofill(new UFBoolean("Y"));
		else
			wvo.setIsAutofill(new UFBoolean("N"));
		if (lvo.isdefault != null && lvo.isdefault.equals("Y"))
			wvo.setIsDefault(new UFBoolean("Y"));
		else
			wvo.setIsDefault(new UFBoolean("N"));
		if (lvo.iseditable != null && lvo.iseditable.equals("Y"))
			wvo.setIsEditable(new UFBoolean("Y"));
		else
			wvo.setIsEditable(new UFBoolean("N"));
		// isused works the other way round: only the exact text "N" clears it. A missing value
		// comes back as "Y", which matches the getter's default of TRUE.
		if (lvo.isused != null && lvo.isused.equals("N"))
			wvo.setIsused(new UFBoolean("N"));
		else
			wvo.setIsused(new UFBoolean("Y"));
		wvo.setNbcrcode(lvo.nbcrcode);
		wvo.setRulecode(lvo.rulecode);
		wvo.setRulename(lvo.rulename);
		wvo.setPk_BillCodeBase(lvo.pk_billcodebase);
		wvo.setPk_Group(lvo.pk_group);
		return wvo;
	}

	/**
	 * Copies each field one to one. A null lvo throws on its first field access, while the
	 * Weight-to-Light element method returns null instead.
	 */
	public static BillCodeElemVO LightElemVO2Weight(BillCodeElemLightVO lvo) {
		BillCodeElemVO wvo = new BillCodeElemVO();
		wvo.setElemlenth(lvo.elemlenth);
		wvo.setElemtype(lvo.elemtype);
		wvo.setElemvalue(lvo.elemvalue);
		wvo.setEorder(lvo.eorder);
		wvo.setIsRefer(lvo.isrefer);
		wvo.setPk_BillCodeBase(lvo.pk_billcodebase);
		wvo.setPk_BillCodeElem(lvo.pk_billcodeelem);
		wvo.setPk_billcodeentity(lvo.pk_billcodeentity);
		return wvo;
	}

	public static BillCodeElemLightVO WeightElemVO2Light(BillCodeElemVO wvo) {
		// A null input gives null, not an empty light element.
		BillCodeElemLightVO lvo = null;
		if (wvo == null)
			return lvo;
		lvo = new BillCodeElemLightVO();
		lvo.elemlenth = wvo.getElemlenth();
		lvo.elemtype = wvo.getElemtype();
		lvo.elemvalue = wvo.getElemvalue();
		lvo.eorder = wvo.getEorder();
		lvo.isrefer = wvo.getIsRefer();
		lvo.pk_billcodebase = wvo.getPk_BillCodeBase();
		lvo.pk_billcodeelem = wvo.getPk_BillCodeElem();
		lvo.pk_billcodeentity = wvo.getPk_billcodeentity();
		return lvo;
	}

	public static BillCodeRuleLightVO WeightBillRuleVO2Light(BillCodeRuleVO wvo) {
		BillCodeRuleLightVO lvo = null;
		// A rule with no header gives null, so its elements are dropped as well.
		if (wvo == null || wvo.getBaseVO() == null)
			return lvo;
		lvo = new BillCodeRuleLightVO();
		lvo.basevo = WeightBaseVO2Light(wvo.getBaseVO());
		List<BillCodeElemLightVO> list = new ArrayList<BillCodeElemLightVO>();
		// If the source has no element array, elems stays null rather than becoming an empty
		// array. A null entry in the array becomes a null entry in the result.
		if (wvo.getElems() != null) {
			BillCodeElemLightVO elemlgtvo;
			for (BillCodeElemVO vo : wvo.getElems()) {
				elemlgtvo = BillCodeVOConvert.WeightElemVO2Light(vo);
				list.add(elemlgtvo);
			}
			lvo.elems = list.toArray(new BillCodeElemLightVO[0]);
		}
		return lvo;
	}

	public static BillCodeRuleVO LightBillRuleVO2Weight(BillCodeRuleLightVO lvo) {
		BillCodeRuleVO vo = null;
		if (lvo == null)
			return vo;
		vo = new BillCodeRuleVO();
		// A missing header or element array is left unset on the result instead of failing.
		if (lvo.basevo != null)
			vo.setBaseVO(BillCodeVOConvert.LightBaseVO2Weight(lvo.basevo));
		if (lvo.elems != null) {
			List<BillCodeElemVO> list = new ArrayList<BillCodeElemVO>();
			// The result keeps the order of the source array.
			for (BillCodeElemLightVO elemlgtvo : lvo.elems) {
				list.add(LightElemVO2Weight(elemlgtvo));
			}
			vo.setElems(list.toArray(new BillCodeElemVO[0]));
		}
		return vo;
	}
}
