package wa.android.crm.commonform;

import wa.android.crm.commonform.view.AbsCommonFormView;
import wa.android.libs.commonform.data.ElementDataVO;

/**
 * 一些特殊的view的创建者
 * 
 */
public interface CommonFormSpecialViewCreater {
	// 判断是否是一些需要特殊处理的view
	public boolean needSpecialViewCreater(ElementDataVO data);

	// 如果需要特殊该ElementDataVO创建view，进行创建
	public AbsCommonFormView createView(ElementDataVO data);
}
