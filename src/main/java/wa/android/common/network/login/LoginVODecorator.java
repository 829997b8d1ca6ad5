/*
 * One-method callback that is handed a WARequestVO and returns nothing.
 */
package wa.android.common.network.login;

import wa.android.common.network.WARequestVO;

public interface LoginVODecorator {
	void appendRequestVO(WARequestVO vo);
}
