/*
 * Carries a ranking type and its page data script as two strings from the server map.
 * setAttributes overwrites both, with null for an absent key, and does no parsing of rankdata.
 */
package wa.android.yonyoucrm.vo;

import java.util.Map;

/**
 * 拜访排名：类型和页面的数据脚本
 */
public class RankDataVO {

    private String ranktype;
    private String rankdata;

    public String getRanktype() {
        return ranktype;
    }

    public void setRanktype(String ranktype) {
        this.ranktype = ranktype;
    }

    public String getRankdata() {
        return rankdata;
    }

    public void setRankdata(String rankdata) {
        this.rankdata = rankdata;
    }

    /**
     * Fills the fields from the server map; a missing key leaves null.
     */
    @SuppressWarnings("unchecked")
    public void setAttributes(Map map) {
        if (map == null) {
            return;
        }
        setRanktype((String) map.get("ranktype"));
        setRankdata((String) map.get("rankdata"));
    }
}
