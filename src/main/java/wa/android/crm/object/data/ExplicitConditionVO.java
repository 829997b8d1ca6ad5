/*
 * Empty serializable type, used as the element type of the explicit condition list in ConditionVO.
 */
package wa.android.crm.object.data;

import java.io.Serializable;

public class ExplicitConditionVO implements Serializable {

}
