// Stand-in for the AOSP vCard library (com.android.vcard), which is not served: a small vCard 2.1 parser
// with the members this project calls.
package com.android.vcard;

import java.io.IOException;
import java.io.InputStream;

public interface VCardParser {
    void addInterpreter(VCardInterpreter interpreter);

    /**
     * Only IOException is declared here, whereas the AOSP interface's parse also declares the
     * library's VCardException.
     */
    void parse(InputStream is) throws IOException;
}
