/*
 * A user value object with no fields, a null entity name, and validation that accepts everything.
 */
package nc.vo.wa.user;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;

public class UserVO extends ValueObject {

	@Override
	public String getEntityName() {
		return null;
	}

	@Override
	public void validate() throws ValidationException {

	}
}
