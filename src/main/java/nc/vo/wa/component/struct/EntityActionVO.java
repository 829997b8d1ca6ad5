/*
 * Value object with no fields of its own: its entity name is null and validate accepts every
 * instance.
 */
package nc.vo.wa.component.struct;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;

/**
 *描  述:  实体属性的方法封装
 */
public class EntityActionVO extends ValueObject {

    @Override
    public String getEntityName() {
        return null;
    }

    @Override
    public void validate() throws ValidationException {
    }

}
