/*
 * Lets a caller take over building a form row: one method decides per element attribute whether
 * custom building applies, and the other builds the AbsCommonFormView.
 */
package wa.android.libs.commonform;

import wa.android.libs.commonform.data.ElementDataVO;
import wa.android.libs.commonform.view.AbsCommonFormView;

/**
 * 特殊构建View
 */
public interface CommonFormSpecialViewCreater {
	/**是否需要特殊构建，返回true，再次调用createView方法*/
	public boolean needSpecialViewCreater(ElementDataVO viewAttribute);
	
	public AbsCommonFormView createView(ElementDataVO viewAttribute);
}
