/*
 * Holds the list of Action entries read from an actions document and selects those that match a
 * set of action types and a service code. In XML the entries appear as repeated action elements
 * with no wrapper. A static helper copies a list by cloning each element.
 */
package nc.vo.wa.component.struct;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;

import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonProperty;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamImplicit;

@JsonRootName(value = "actions")
@JsonIgnoreProperties(value = { "primaryKey", "dirty" })
@XStreamAlias(value = "actions")
public class Actions extends ValueObject {
	private static final long serialVersionUID = 7263682179797500073L;

	// Returns null for a null list; otherwise returns a new list with one clone per element, in
	// the same order. The method is synchronized on the Actions class.
	public static synchronized List<Action> getCloneAction(
			final List<Action> actionList) {
		List<Action> result = null;
		if (actionList != null) {
			result = new ArrayList();
			for (final Action action : actionList) {
				result.add((Action) action.clone());
			}
		}

		return result;
	}

	@JsonProperty("action")
	@XStreamImplicit(itemFieldName = "action")
	private List<Action> actions;

	private HashSet<String> actm;

	// Keeps an action when its type is one of the requested types and its own service code is
	// null, empty or equal to the filter. For types [query] and filter S1, a query action with
	// code S1 or an empty code is kept, and one with S2 is dropped. Result order follows the held
	// list.
	@JsonIgnore
	public ArrayList<Action> getActions(final ArrayList<String> actiontypes,
			final String servicecodeFilter) {
		final HashSet actiontypeSet = new HashSet();
		final ArrayList<Action> result = new ArrayList();

		for (final String actiontype : actiontypes) {
			actiontypeSet.add(actiontype);
		}
		for (final Action action : actions) {
			final String servicecode = action.getParamstags()
					.getServicecode();
			if (actiontypeSet.contains(action.getActiontype())) {
				if (servicecode == null || servicecode.equals("")
						|| servicecode.equals(servicecodeFilter)) {
					result.add(action);
				}

			}
		}
		return result;
	}

	public List<Action> getActions() {
		return actions;
	}

	@JsonIgnore
	@Override
	public String getEntityName() {
		return null;
	}

	public void setActions(final List<Action> actions) {
		this.actions = actions;
	}

	@JsonIgnore
	@Override
	public void validate() throws ValidationException {

	}

}
