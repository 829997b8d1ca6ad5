/*
 * Plain stand-in for DCloud's HTML5+ runtime (io.dcloud): base of a native feature (plugin).
 * A page calls an action of a feature; the host invokes the public method of that name with
 * (IWebview, JSONArray args). Features are named in the asset data/dcloud_properties.xml.
 */
package io.dcloud.common.DHInterface;

public class StandardFeature {
}
