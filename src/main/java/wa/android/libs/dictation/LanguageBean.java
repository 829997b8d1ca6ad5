/*
 * A plain holder with no logic: key is an int, the other three are strings, and all are set and
 * read only through the accessors.
 */
package wa.android.libs.dictation;

/**
 * A dictation language choice: its key, the shown name, and the recogniser's language and accent.
 */
public class LanguageBean {
    private int key;
    private String value;
    private String language;
    private String accent;

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getAccent() {
        return accent;
    }

    public void setAccent(String accent) {
        this.accent = accent;
    }
}
