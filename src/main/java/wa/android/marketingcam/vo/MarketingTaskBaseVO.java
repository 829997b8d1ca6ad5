/*
 * Serializable wrapper for a marketing task list: the task entries in data plus an isClosed flag
 * kept as a String.
 */
package wa.android.marketingcam.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 营销任务列表数据类
 * 
 */

public class MarketingTaskBaseVO implements Serializable {

    /**
     * Kept as text rather than a boolean, so callers compare its string value; nothing here parses
     * it.
     */
    private String isClosed;
    private List<MarketingTaskVO> data;

    public String getIsClosed() {
        return isClosed;
    }

    public void setIsClosed(String isClosed) {
        this.isClosed = isClosed;
    }

    public List<MarketingTaskVO> getData() {
        return data;
    }

    public void setData(List<MarketingTaskVO> data) {
        this.data = data;
    }

}
