// Stand-in for the ERP platform (nc.bs.framework.common), the host program that loads these plug-ins: only the members that the nc code calls.
package nc.bs.framework.common;

public interface IAttributeManager {
	Object getAttribute(String key);

	void setAttribute(String key, Object value);
}
