// Stand-in for the ERP platform (nc.bs.framework.component), the host program that loads these plug-ins: only the members that the nc code calls.
// Holds, per thread, the post-processes of the running remote call; the host runs them when the call ends.
package nc.bs.framework.component;

import java.util.LinkedHashMap;
import java.util.Map;

public class RemoteProcessComponetFactory {
	private final ThreadLocal<Map<String, RemoteProcessComponent>> components = new ThreadLocal<Map<String, RemoteProcessComponent>>() {
		@Override
		protected Map<String, RemoteProcessComponent> initialValue() {
			return new LinkedHashMap<String, RemoteProcessComponent>();
		}
	};

	public RemoteProcessComponent getThreadScopePostProcess(String key) {
		return components.get().get(key);
	}

	public void addThreadScopePostProcess(String key, RemoteProcessComponent component) {
		components.get().put(key, component);
	}

	/** The host's part: ends the call, running each post-process once (postErrorProcess when error is set). */
	public void endCall(Throwable error) {
		Map<String, RemoteProcessComponent> map = components.get();
		components.remove();
		for (RemoteProcessComponent component : map.values()) {
			if (error == null) {
				component.postProcess();
			} else {
				component.postErrorProcess(error);
			}
		}
	}
}
