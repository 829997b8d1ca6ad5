/*
 * Holds one server-offered app version as values fixed in the constructor; nothing in the shown
 * code changes them afterwards, so an instance can be handed around freely.
 */
package wa.android.common.versioncheck;

/**
 * A newer version of the app offered by the server: its number, where to get it, what changed
 * and whether the upgrade is forced.
 */
public class VersionInfo {

	private String version;
	private String url;
	private String description;
	private boolean force;

	public VersionInfo(String version, String url, String description, boolean force) {
		this.version = version;
		this.url = url;
		this.description = description;
		this.force = force;
	}

	public String getVersion() {
		return version;
	}

	public String getUrl() {
		return url;
	}

	public String getDescription() {
		return description;
	}

	public boolean isForce() {
		return force;
	}
}
