// Stand-in for the AOSP vCard library (com.android.vcard), which is not served: a small vCard 2.1 parser
// with the members this project calls.
package com.android.vcard;

/** Receives what a parser reads: the stream, each entry (BEGIN:VCARD .. END:VCARD) and each property. */
public interface VCardInterpreter {
    void onVCardStarted();

    void onVCardEnded();

    void onEntryStarted();

    void onEntryEnded();

    void onPropertyCreated(VCardProperty property);
}
