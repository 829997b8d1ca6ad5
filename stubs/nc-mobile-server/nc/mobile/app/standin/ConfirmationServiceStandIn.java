// Stand-in for the server's mobile login confirmation service (nc.mobile.app.itf.IConfirmationService), which the
// ERP server implements and hands in through NCLocator. It checks the data source, the users and their function
// grants that the host gives it. The licence part stands in for a licence server: it always refuses.
package nc.mobile.app.standin;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import nc.mobile.app.itf.IConfirmationService;
import nc.mobile.app.vo.ConfirmationVO;
import nc.mobile.app.vo.MobileAppCodeConstants;
import nc.vo.pub.BusinessException;
import nc.vo.sm.UserVO;

public class ConfirmationServiceStandIn implements IConfirmationService {

	private final String dsName;

	private final Map<String, UserVO> users = new HashMap<String, UserVO>();

	private final Map<String, String> passwords = new HashMap<String, String>();

	private final Map<String, Set<String>> grants = new HashMap<String, Set<String>>();

	public ConfirmationServiceStandIn(String dsName) {
		this.dsName = dsName;
	}

	/** The host's part: a user of the data source, with the function codes granted to it. */
	public void addUser(UserVO user, String password, String... funcodes) {
		users.put(user.getUser_code(), user);
		passwords.put(user.getUser_code(), password);
		Set<String> set = new HashSet<String>();
		for (String funcode : funcodes) {
			set.add(funcode);
		}
		grants.put(user.getCuserid(), set);
	}

	public ConfirmationVO dsNameConfirm(String dsName) throws BusinessException {
		return this.dsName.equals(dsName) ? new ConfirmationVO() : refuse(MobileAppCodeConstants.DATASOURCE_UNLEGAL);
	}

	public ConfirmationVO userConfirm(String usercode, String userpwd, String dsName) throws BusinessException {
		if (!this.dsName.equals(dsName)) {
			return refuse(MobileAppCodeConstants.DATASOURCE_UNLEGAL);
		}
		UserVO user = users.get(usercode);
		if (user == null || !passwords.get(usercode).equals(userpwd)) {
			return refuse(MobileAppCodeConstants.PWD_WRONG);
		}
		ConfirmationVO confirm = new ConfirmationVO();
		confirm.setConfirmedMsg(MobileAppCodeConstants.LOGIN_SUCCESS);
		confirm.setExtraInfo(user);
		return confirm;
	}

	public ConfirmationVO authorityConfirm(UserVO user, String fcode, String dsName) throws BusinessException {
		if (!this.dsName.equals(dsName)) {
			return refuse(MobileAppCodeConstants.DATASOURCE_UNLEGAL);
		}
		Set<String> granted = user == null ? null : grants.get(user.getCuserid());
		return granted != null && granted.contains(fcode) ? new ConfirmationVO() : refuse(MobileAppCodeConstants.NO_PERMISSION);
	}

	/** No licence can be had here: every device is refused. */
	public ConfirmationVO licenceConfirm(String licencekey, String deviceId, String dsName) throws BusinessException {
		return refuse(MobileAppCodeConstants.NO_LICENCE_SATURATION);
	}

	private static ConfirmationVO refuse(String code) {
		ConfirmationVO confirm = new ConfirmationVO();
		confirm.setConfirmedSucess(false);
		confirm.setConfirmedMsg(code + MobileAppCodeConstants.getDispName(code));
		return confirm;
	}
}
