/*
 * Reads a list of ActionService entries and builds from them an index from service code to the
 * action types offered for it. The index is built when the list is set through setActionService,
 * or on first use in getActions if it is still absent, and it is never serialized. Lookups return
 * the indexed list itself, or null for an unknown code.
 */
package nc.vo.wa.component.struct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;

import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonProperty;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamImplicit;
import ufida.thoughtworks.xstream.annotations.XStreamOmitField;

@JsonRootName(value = "actionsservice")
@JsonIgnoreProperties(value = { "primaryKey", "dirty" })
@XStreamAlias(value = "actionsservice")
public class ActionsService extends ValueObject {
	@JsonIgnore
	@XStreamOmitField
	private HashMap<String, ArrayList<String>> m_serviceactiontype;

	@JsonProperty("actionservice")
	@XStreamImplicit(itemFieldName = "actionservice")
	private List<ActionService> m_actionservice;

	// Builds the index only when it is still null, so a later setActionService call keeps the
	// earlier index. Service A with details X and Y, plus service B with X, gives X → [A, B] and Y
	// → [A]. A type listed twice for one code appears twice.
	@JsonIgnore
	private void genServiceActiontype() {
		if (m_serviceactiontype == null) {
			m_serviceactiontype = new HashMap();
			ArrayList<String> actions = new ArrayList();
			for (final ActionService service : m_actionservice) {
				if (service.getServiceDetailVO() == null) {
					continue;
				}
				for (final ServiceDetailVO vo : service.getServiceDetailVO()) {
					final String servicecode = vo.getServicecode();
					if (m_serviceactiontype.containsKey(servicecode)) {
						m_serviceactiontype.get(servicecode)
								.add(service.getActiontype());
					} else {
						actions = new ArrayList();
						actions.add(service.getActiontype());
						m_serviceactiontype.put(servicecode, actions);
					}
				}
			}
		}
	}

	public List<ActionService> getActionService() {
		return m_actionservice;
	}

	// Reads the index without building it, so it relies on setActionService or getActions having
	// built it already.
	@JsonIgnore
	public ArrayList<String> getActionTypes(final String servicecode) {
		return m_serviceactiontype.get(servicecode);
	}

	@JsonIgnore
	public ArrayList<String> getActions(final String servicecode) {
		if (m_serviceactiontype == null) {
			genServiceActiontype();
		}
		return m_serviceactiontype.get(servicecode);
	}

	@JsonIgnore
	@Override
	public String getEntityName() {
		return null;
	}

	public void setActionService(final List<ActionService> m_actionservice) {
		this.m_actionservice = m_actionservice;
		genServiceActiontype();
	}

	@JsonIgnore
	@Override
	public void validate() throws ValidationException {

	}

}
