// Stand-in for the ERP platform (nc.bs.framework.common), the host program that loads these plug-ins: only the members that the nc code calls.
// The logged-in client user, per thread; the group is the one of the current invocation.
package nc.bs.framework.common;

public class UserExit {
	private static final UserExit INSTANCE = new UserExit();

	public static UserExit getInstance() {
		return INSTANCE;
	}

	public String getGroupId() {
		return InvocationInfoProxy.getInstance().getGroupId();
	}
}
