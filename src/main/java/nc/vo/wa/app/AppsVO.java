/*
 * Holder for a list of AppVO entries; validation does nothing and the entity name is null.
 */
package nc.vo.wa.app;

import java.util.List;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;

public class AppsVO extends ValueObject {
	private List<AppVO> apps;

	public List<AppVO> getApps() {
		return apps;
	}

	@Override
	public String getEntityName() {
		return null;
	}

	public void setApps(List<AppVO> apps) {
		this.apps = apps;
	}

	@Override
	public void validate() throws ValidationException {
	}

}
