/*
 * Immutable pair of an id and a display name; both are set only in the constructor and may be
 * null.
 */
package wa.android.yonyoucrm.avaquery.adapter;

import java.io.Serializable;

/**
 * 查询条件的一个可选值：id 和名称
 */
public class FlatItemVO implements Serializable {

    private String id;
    private String name;

    public FlatItemVO(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
