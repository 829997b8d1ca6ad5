// Stand-in for the AOSP vCard library (com.android.vcard), which is not served: a small vCard 2.1 parser
// with the members this project calls.
package com.android.vcard;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** One property line: NAME;PARAM=VALUE:value;value, its parameters (bare 2.1 ones under TYPE) and values. */
public class VCardProperty {
    private String name;
    private final List<String> groups = new ArrayList<String>();
    private final Map<String, Collection<String>> params = new LinkedHashMap<String, Collection<String>>();
    private String rawValue;
    private List<String> values = new ArrayList<String>();

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void addGroup(String group) {
        groups.add(group);
    }

    public List<String> getGroupList() {
        return groups;
    }

    public void addParameter(String paramName, String paramValue) {
        String key = paramName.toUpperCase();
        Collection<String> c = params.get(key);
        if (c == null) {
            c = new ArrayList<String>();
            params.put(key, c);
        }
        c.add(paramValue);
    }

    public Map<String, Collection<String>> getParameterMap() {
        return params;
    }

    public Collection<String> getParameters(String type) {
        return params.get(type.toUpperCase());
    }

    public void setRawValue(String rawValue) {
        this.rawValue = rawValue;
    }

    public String getRawValue() {
        return rawValue;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }

    public List<String> getValueList() {
        return values;
    }
}
