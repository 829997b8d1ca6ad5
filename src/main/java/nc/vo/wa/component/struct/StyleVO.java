package nc.vo.wa.component.struct;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;

/**
 * This class has no fields and no serialization annotations; it only satisfies the ValueObject
 * contract.
 */
public class StyleVO extends ValueObject {
	
	/* （非 Javadoc）
	 * @see nc.vo.pub.ValueObject#validate()
	 */
	@Override
	public void validate() throws ValidationException {
	}

	/* （非 Javadoc）
	 * @see nc.vo.pub.ValueObject#getEntityName()
	 */
	@Override
	public String getEntityName() {
		return null;
	}

}
