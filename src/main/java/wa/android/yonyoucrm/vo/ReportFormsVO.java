/*
 * Holds a report page's content, version and expire strings as the server sends them.
 * setAttributes only copies them; it neither decodes content nor parses expire.
 */
package wa.android.yonyoucrm.vo;

import java.util.Map;

/**
 * 报表页面：Base64 的 html 内容、版本和过期时间
 */
public class ReportFormsVO {

    private String content;
    private String version;
    private String expire;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getExpire() {
        return expire;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    /**
     * Fills the fields from the server map; a missing key leaves null.
     */
    @SuppressWarnings("unchecked")
    public void setAttributes(Map map) {
        if (map == null) {
            return;
        }
        // All three fields are overwritten on each call, so a map without version clears a version
        // read earlier.
        setContent((String) map.get("content"));
        setVersion((String) map.get("version"));
        setExpire((String) map.get("expire"));
    }
}
