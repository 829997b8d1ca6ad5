// Stand-in for the ERP platform (nc.bs.framework.component), the host program that loads these plug-ins: only the members that the nc code calls.
package nc.bs.framework.component;

public interface RemoteProcessComponent {
	void preProcess();

	void postProcess();

	void postErrorProcess(Throwable thr);
}
