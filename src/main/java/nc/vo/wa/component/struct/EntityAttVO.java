/*
 * Holds name, type, length and scal as package-private fields with no accessors; the entity name
 * is null and validate never throws.
 */
package nc.vo.wa.component.struct;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;

public class EntityAttVO extends ValueObject {

    public String getEntityName() {
        return null;
    }

    public void validate() throws ValidationException {
    }

    String name;
    String type;
    int length;
    int scal;

}
