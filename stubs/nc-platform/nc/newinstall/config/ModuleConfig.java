// Stand-in for the ERP platform (nc.newinstall.config), the host program that loads these plug-ins: only the members that the nc code calls.
// An installed module's settings; values may carry \\uXXXX escapes.
package nc.newinstall.config;

import java.util.Properties;

public class ModuleConfig {
	private final Properties props;

	public ModuleConfig(Properties props) {
		this.props = props;
	}

	public String getUnicodeString(String key) {
		String value = props.getProperty(key);
		if (value == null || value.indexOf("\\u") < 0) {
			return value;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '\\' && i + 5 < value.length() && value.charAt(i + 1) == 'u') {
				sb.append((char) Integer.parseInt(value.substring(i + 2, i + 6), 16));
				i += 5;
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
