/*
 * A ValueObject with no fields: getEntityName returns null and validate accepts every instance.
 */
package nc.vo.wa.convert;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;

public class WAConvertVO extends ValueObject {
    public WAConvertVO() {
    }

    @Override
    public String getEntityName() {
        return null;
    }

    @Override
    public void validate() throws ValidationException {

    }
}
