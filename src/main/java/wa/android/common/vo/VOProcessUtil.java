/*
 * Each createRequestVO turns its input into Action objects through action, which wraps the
 * parameters in a ReqParamsVO. instances then puts the actions into one component instance, inside
 * a one-element WAComponentInstancesVO. parseVO goes the other way: it searches the answer for the
 * first action of the given component and type that has a result, and copies that result's flag,
 * message and service results into a ResponseActionVO.
 */
package wa.android.common.vo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nc.vo.wa.component.struct.Action;
import nc.vo.wa.component.struct.Actions;
import nc.vo.wa.component.struct.ParamTagVO;
import nc.vo.wa.component.struct.ReqParamsVO;
import nc.vo.wa.component.struct.ResResultVO;
import nc.vo.wa.component.struct.WAComponentInstanceVO;
import nc.vo.wa.component.struct.WAComponentInstancesVO;

/**
 * Builds requests of the VO protocol (component instances) and reads one action's result out of
 * an answer.
 */
public class VOProcessUtil {

	public static WAComponentInstancesVO createRequestVO(String componentId, List<WAActionVO> actions) {
		List<Action> list = new ArrayList<Action>();
		for (WAActionVO a : actions) {
			Action action = action(a.getActiontype(), params(a.getParams()));
			// getParamstags returns the ReqParamsVO that action has just set, so the service code
			// lands on this action's parameter block.
			action.getParamstags().setServicecode(a.getServicecode());
			list.add(action);
		}
		return instances(componentId, list);
	}

	public static WAComponentInstancesVO createRequestVO(String componentId, Map<String, Map<String, String>> actionsMap) {
		List<Action> list = new ArrayList<Action>();
		// Actions follow the map's iteration order, and this form sets no service code.
		for (Map.Entry<String, Map<String, String>> e : actionsMap.entrySet()) {
			list.add(action(e.getKey(), params(e.getValue())));
		}
		return instances(componentId, list);
	}

	public static WAComponentInstancesVO createRequestVO(String componentId, String actiontype, ParamTagVO... ps) {
		List<ParamTagVO> params = new ArrayList<ParamTagVO>();
		// A null varargs array gives an action with no parameters.
		if (ps != null) {
			for (ParamTagVO p : ps) {
				params.add(p);
			}
		}
		List<Action> list = new ArrayList<Action>();
		list.add(action(actiontype, params));
		return instances(componentId, list);
	}

	/** The result of the component's action of that type in the answer. */
	public static ResponseActionVO parseVO(String componentId, String actiontype, WAComponentInstancesVO answer) {
		ResponseActionVO res = new ResponseActionVO();
		// An answer without a component list yields the default not-found result.
		if (answer == null || answer.getWaci() == null) {
			return res;
		}
		for (WAComponentInstanceVO component : answer.getWaci()) {
			// equals is called on componentId and actiontype, so both must be non-null. Components
			// with another id, or without actions, are skipped.
			if (!componentId.equals(component.getComponentid()) || component.getActions() == null
					|| component.getActions().getActions() == null) {
				continue;
			}
			for (Action action : component.getActions().getActions()) {
				// Only the first matching action that has a result is used. A match without a
				// result is passed over and the search goes on.
				if (actiontype.equals(action.getActiontype()) && action.getResresulttags() != null) {
					ResResultVO result = action.getResresulttags();
					res.setFlag(result.getFlag());
					// A missing message becomes empty, so the result's message is never null from
					// this path.
					res.setDesc(result.getDesc() == null ? "" : result.getDesc());
					// Without service results, the list stays the empty default.
					if (result.getServcieCodesRes() != null && result.getServcieCodesRes().getScres() != null) {
						res.setServiceCodeList(result.getServcieCodesRes().getScres());
					}
					return res;
				}
			}
		}
		return res;
	}

	/**
	 * Each map entry becomes one name/value parameter; a null map gives an empty list.
	 */
	private static List<ParamTagVO> params(Map<String, String> map) {
		List<ParamTagVO> list = new ArrayList<ParamTagVO>();
		if (map != null) {
			for (Map.Entry<String, String> e : map.entrySet()) {
				list.add(new ParamTagVO(e.getKey(), e.getValue()));
			}
		}
		return list;
	}

	private static Action action(String actiontype, List<ParamTagVO> params) {
		Action action = new Action();
		action.setActiontype(actiontype);
		ReqParamsVO reqparams = new ReqParamsVO();
		reqparams.setParamlist(params);
		action.setParamstags(reqparams);
		return action;
	}

	private static WAComponentInstancesVO instances(String componentId, List<Action> list) {
		Actions actions = new Actions();
		actions.setActions(list);
		WAComponentInstanceVO component = new WAComponentInstanceVO();
		component.setComponentid(componentId);
		component.setActions(actions);
		List<WAComponentInstanceVO> components = new ArrayList<WAComponentInstanceVO>();
		components.add(component);
		WAComponentInstancesVO instances = new WAComponentInstancesVO();
		instances.setWaci(components);
		return instances;
	}
}
