// Stand-in for the AOSP vCard library's test class (com.android.vcard.tests.VCardParserTests), which is
// not served. The project only makes one; it holds no tests.
package com.android.vcard.tests;

public class VCardParserTests {
}
