// Stand-in for the AOSP vCard library (com.android.vcard), which is not served: a small vCard 2.1 parser
// with the members this project calls.
package com.android.vcard;

import java.util.ArrayList;
import java.util.List;

/**
 * A contact made of properties. Its display name is FN; without it the name parts of N in the order
 * prefix, given, middle, family, suffix; then NICKNAME, ORG, EMAIL, TEL.
 */
public class VCardEntry {
    private final List<VCardProperty> properties = new ArrayList<VCardProperty>();

    public void addProperty(VCardProperty property) {
        properties.add(property);
    }

    public List<VCardProperty> getProperties() {
        return properties;
    }

    private VCardProperty first(String name) {
        for (VCardProperty p : properties) {
            if (name.equalsIgnoreCase(p.getName()) && p.getValueList().size() > 0) {
                return p;
            }
        }
        return null;
    }

    private static String joined(List<String> parts, int[] order) {
        StringBuilder sb = new StringBuilder();
        for (int i : order) {
            if (i < parts.size() && parts.get(i).trim().length() > 0) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(parts.get(i).trim());
            }
        }
        return sb.toString();
    }

    public String getDisplayName() {
        VCardProperty fn = first("FN");
        if (fn != null && fn.getValueList().get(0).trim().length() > 0) {
            return fn.getValueList().get(0).trim();
        }
        VCardProperty n = first("N");
        if (n != null) {
            String name = joined(n.getValueList(), new int[]{3, 1, 2, 0, 4});
            if (name.length() > 0) {
                return name;
            }
        }
        // ORG is tried here ahead of EMAIL and TEL, whereas the AOSP VCardEntry falls back to
        // e-mail, phone and postal address first and uses the organization last.
        for (String other : new String[]{"NICKNAME", "ORG", "EMAIL", "TEL"}) {
            VCardProperty p = first(other);
            if (p != null) {
                String v = joined(p.getValueList(), new int[]{0, 1, 2});
                if (v.length() > 0) {
                    return v;
                }
            }
        }
        return "";
    }
}
