// Stand-in for the ERP platform (nc.vo.org.util), the host program that loads these plug-ins: only the members that the nc code calls.
// The organization types the host loaded, one object per type.
package nc.vo.org.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import nc.vo.org.orgmodel.OrgTypeVO;

public class OrgTypeManager {
	private static final OrgTypeManager INSTANCE = new OrgTypeManager();

	private final Map<String, OrgTypeVO> types = new LinkedHashMap<String, OrgTypeVO>();

	public static OrgTypeManager getInstance() {
		return INSTANCE;
	}

	/** The host's part: the types it loaded replace the ones held. */
	public synchronized void setOrgTypes(OrgTypeVO[] vos) {
		types.clear();
		for (OrgTypeVO vo : vos) {
			types.put(vo.getPk_orgtype(), vo);
		}
	}

	public synchronized OrgTypeVO getOrgTypeByID(String pk_orgtype) {
		return types.get(pk_orgtype);
	}

	/** The types of the given keys, in that order; unknown keys are left out. */
	public synchronized OrgTypeVO[] getOrgTypeVOsByIDs(String[] pk_orgtypes) {
		List<OrgTypeVO> result = new ArrayList<OrgTypeVO>();
		for (String pk : pk_orgtypes) {
			if (types.containsKey(pk)) {
				result.add(types.get(pk));
			}
		}
		return result.toArray(new OrgTypeVO[0]);
	}

	/** All types except the combined business unit and department type. */
	public synchronized OrgTypeVO[] getAllOrgTypeExcludeCombinType() {
		List<OrgTypeVO> result = new ArrayList<OrgTypeVO>();
		for (OrgTypeVO vo : types.values()) {
			if (!"BUSINESSUNITDEPT0000".equals(vo.getPk_orgtype())) {
				result.add(vo);
			}
		}
		return result.toArray(new OrgTypeVO[0]);
	}
}
