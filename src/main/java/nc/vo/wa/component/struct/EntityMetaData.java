/*
 * Groups a list of EntityAttVO and a list of EntityActionVO in package-private fields that both
 * start null; the entity name is null and validate performs no checks.
 */
package nc.vo.wa.component.struct;

import java.util.ArrayList;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;

/**
 *  描   述:实体属性元数据
 */
public class EntityMetaData extends ValueObject {

    ArrayList<EntityAttVO> entityAtts;
    ArrayList<EntityActionVO> entityAction;

    public String getEntityName() {
        return null;
    }

    public void validate() throws ValidationException {
    }

}
