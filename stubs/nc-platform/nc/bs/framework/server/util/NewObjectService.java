// Stand-in for the ERP platform (nc.bs.framework.server.util), the host program that loads these plug-ins: only the members that the nc code calls.
// Creates an object of a module class; every module shares this class loader.
package nc.bs.framework.server.util;

public class NewObjectService {
	public static Object newInstance(String module, String className) throws Exception {
		return Class.forName(className).newInstance();
	}
}
