// Stand-in for the ERP platform (nc.bs.framework.common), the host program that loads these plug-ins: only the members that the nc code calls.
// The caller of the current invocation, per thread.
package nc.bs.framework.common;

public class InvocationInfoProxy {
	private static final InvocationInfoProxy INSTANCE = new InvocationInfoProxy();

	private final ThreadLocal<String> groupId = new ThreadLocal<String>();

	public static InvocationInfoProxy getInstance() {
		return INSTANCE;
	}

	public String getGroupId() {
		return groupId.get();
	}

	/** The host's part. */
	public void setGroupId(String pk_group) {
		groupId.set(pk_group);
	}
}
