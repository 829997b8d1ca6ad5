/*
 * Groups a NeedBCRVO with a list of rules, and the list starts out null. addRuleVO creates the
 * list on first use. getRulelist returns null until a rule is added or a list is set.
 */
package nc.pub.billcode.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BillRuleTreeVO implements Serializable {

	private static final long serialVersionUID = -6921791876377915390L;

	private NeedBCRVO nbcrvo = null;

	private List<BillCodeRuleVO> rulelist = null;

	public NeedBCRVO getNbcrvo() {
		return nbcrvo;
	}

	public void setNbcrvo(NeedBCRVO nbcrvo) {
		this.nbcrvo = nbcrvo;
	}

	public List<BillCodeRuleVO> getRulelist() {
		return rulelist;
	}

	public void setRulelist(List<BillCodeRuleVO> rulelist) {
		this.rulelist = rulelist;
	}

	public void addRuleVO(BillCodeRuleVO bcrvo) {
		if (rulelist == null)
			rulelist = new ArrayList<BillCodeRuleVO>();
		rulelist.add(bcrvo);
	}

	@Override
    public String toString() {
		// Returns null, not a string, when no nbcrvo is set.
		return nbcrvo != null ? nbcrvo.getCode() + "  " + nbcrvo.toString() : null;
	}

}
