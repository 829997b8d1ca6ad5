// Stand-in for the AOSP vCard library (com.android.vcard), which is not served: a small vCard 2.1 parser
// with the members this project calls.
package com.android.vcard;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Parses vCard 2.1: [group.]NAME[;PARAM[=VALUE]]*:value. Folded lines (a leading space or tab) are joined,
 * QUOTED-PRINTABLE values are decoded (soft line breaks, CHARSET) and BASE64 values run to a blank line.
 * Structured values (N, ADR, ORG) are split at unescaped ';'.
 */
public class VCardParser_V21 implements VCardParser {
    private final List<VCardInterpreter> interpreters = new ArrayList<VCardInterpreter>();

    @Override
    public void addInterpreter(VCardInterpreter interpreter) {
        interpreters.add(interpreter);
    }

    @Override
    public void parse(InputStream is) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "ISO-8859-1"));
        for (VCardInterpreter i : interpreters) {
            i.onVCardStarted();
        }
        String line = reader.readLine();
        while (line != null) {
            String next = reader.readLine();
            while (next != null && next.length() > 0 && (next.charAt(0) == ' ' || next.charAt(0) == '\t')) {
                line = line + next.substring(1);
                next = reader.readLine();
            }
            if (line.trim().length() > 0) {
                int colon = line.indexOf(':');
                if (colon < 0) {
                    // A line with no colon ends the parse with a plain IOException in this stub,
                    // whereas the AOSP parser reports such a line through its own VCardException
                    // type.
                    throw new IOException("not a vCard line: " + line);
                }
                VCardProperty prop = header(line.substring(0, colon));
                String value = line.substring(colon + 1);
                Collection<String> enc = prop.getParameters("ENCODING");
                String encoding = enc == null ? "" : enc.iterator().next().toUpperCase();
                if (encoding.equals("QUOTED-PRINTABLE")) {
                    while (value.endsWith("=") && next != null) {
                        value = value + "\r\n" + next;
                        next = reader.readLine();
                    }
                    value = value.replace("=\r\n", "");
                } else if (encoding.equals("BASE64") || encoding.equals("B")) {
                    StringBuilder sb = new StringBuilder(value);
                    while (next != null && next.trim().length() > 0) {
                        sb.append(next.trim());
                        next = reader.readLine();
                    }
                    value = sb.toString();
                }
                handle(prop, value, encoding);
            }
            line = next;
        }
        for (VCardInterpreter i : interpreters) {
            i.onVCardEnded();
        }
    }

    private static VCardProperty header(String head) {
        VCardProperty prop = new VCardProperty();
        String[] parts = head.split(";");
        String name = parts[0];
        int dot = name.lastIndexOf('.');
        if (dot >= 0) {
            for (String g : name.substring(0, dot).split("\\.")) {
                prop.addGroup(g);
            }
            name = name.substring(dot + 1);
        }
        prop.setName(name.toUpperCase());
        for (int i = 1; i < parts.length; i++) {
            String p = parts[i].trim();
            int eq = p.indexOf('=');
            if (eq < 0) {
                prop.addParameter("TYPE", p);
            } else {
                prop.addParameter(p.substring(0, eq), p.substring(eq + 1));
            }
        }
        return prop;
    }

    private void handle(VCardProperty prop, String rawValue, String encoding) throws IOException {
        String name = prop.getName();
        if (name.equals("BEGIN") && rawValue.trim().equalsIgnoreCase("VCARD")) {
            for (VCardInterpreter i : interpreters) {
                i.onEntryStarted();
            }
            return;
        }
        if (name.equals("END") && rawValue.trim().equalsIgnoreCase("VCARD")) {
            for (VCardInterpreter i : interpreters) {
                i.onEntryEnded();
            }
            return;
        }
        Collection<String> cs = prop.getParameters("CHARSET");
        String charset = cs == null ? "UTF-8" : cs.iterator().next();
        String text = rawValue;
        if (encoding.equals("QUOTED-PRINTABLE")) {
            text = decodeQuotedPrintable(rawValue, charset);
        } else if (!encoding.equals("BASE64") && !encoding.equals("B")) {
            text = new String(rawValue.getBytes("ISO-8859-1"), charset);
        }
        prop.setRawValue(text);
        List<String> values = new ArrayList<String>();
        if (name.equals("N") || name.equals("ADR") || name.equals("ORG")) {
            values.addAll(split(text));
        } else {
            values.add(text);
        }
        prop.setValues(values);
        for (VCardInterpreter i : interpreters) {
            i.onPropertyCreated(prop);
        }
    }

    private static List<String> split(String text) {
        List<String> out = new ArrayList<String>();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' && i + 1 < text.length()) {
                sb.append(text.charAt(++i));
            } else if (c == ';') {
                out.add(sb.toString());
                sb.setLength(0);
            } else {
                sb.append(c);
            }
        }
        out.add(sb.toString());
        return out;
    }

    private static String decodeQuotedPrintable(String value, String charset) throws UnsupportedEncodingException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '=' && i + 2 < value.length()) {
                int hi = Character.digit(value.charAt(i + 1), 16);
                int lo = Character.digit(value.charAt(i + 2), 16);
                if (hi >= 0 && lo >= 0) {
                    out.write(hi * 16 + lo);
                    i += 2;
                    continue;
                }
            }
            out.write((byte) c);
        }
        return new String(out.toByteArray(), charset);
    }
}
