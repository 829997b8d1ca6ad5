/*
 * Serializable holder for three condition lists: sort, filter and explicit. It has only plain
 * getters and setters and does no parsing, so each list stays null until a caller sets it.
 */
package wa.android.crm.object.data;

import java.io.Serializable;
import java.util.List;

public class ConditionVO implements Serializable {
	
	/**
	 * Lists are stored and returned by reference as given, so a caller that changes a returned
	 * list changes this object's list.
	 */
	private List<SortConditionVO>  sortcondition;
	private List<FilterConditionVO> filtercondition;
	private List<ExplicitConditionVO> explicitcondition;
	public List<SortConditionVO> getSortcondition() {
		return sortcondition;
	}
	public void setSortcondition(List<SortConditionVO> sortcondition) {
		this.sortcondition = sortcondition;
	}
	public List<FilterConditionVO> getFiltercondition() {
		return filtercondition;
	}
	public void setFiltercondition(List<FilterConditionVO> filtercondition) {
		this.filtercondition = filtercondition;
	}
	public List<ExplicitConditionVO> getExplicitcondition() {
		return explicitcondition;
	}
	public void setExplicitcondition(List<ExplicitConditionVO> explicitcondition) {
		this.explicitcondition = explicitcondition;
	}
	
}
