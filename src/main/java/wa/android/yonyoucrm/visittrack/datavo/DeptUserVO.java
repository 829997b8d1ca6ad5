/*
 * Holds one department from the server's department-user reply and acts as an expandable top-level
 * row in DeptUserAdapter, with its people as sub-items.
 */
package wa.android.yonyoucrm.visittrack.datavo;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.nc631.message.data.PersonVO;

public class DeptUserVO extends AbstractExpandableItem<PersonVO> implements MultiItemEntity {
    /**
     * 部门唯一id
     */
    private String id;
    /**
     * 部门名称
     */
    private String name;

    /**
     * Holds the same PersonVO objects as the sub-items. It stays unset when the source map has no
     * userlist.
     */
    private List<PersonVO> userlist;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<PersonVO> getUserlist() {
        return userlist;
    }

    public void setUserlist(List<PersonVO> userlist) {
        this.userlist = userlist;
    }


    /**
     * Reads keys id, name and userlist, and turns each user map into a PersonVO that is added both
     * to userlist and to the sub-items. Call it once per instance, because addSubItem appends and
     * a second call would repeat the people.
     */
    public void setAttribute(Map map) {
        setId((String) map.get("id"));
        setName((String) map.get("name"));

        ArrayList<PersonVO> list = new ArrayList<>();
        if (map.get("userlist")!=null){
            List<Map> tmp = (List<Map>) map.get("userlist");
            for (Map m:tmp){
                PersonVO personVO = new PersonVO();
                personVO.setAttributes(m);
                list.add(personVO);
                addSubItem(personVO);
            }
            setUserlist(list);
            }
        }

    @Override
    public int getLevel() {
        return 0;
    }

    /**
     * Must equal DeptUserAdapter.TYPE_LEVEL_0 so that department rows bind with the department
     * layout.
     */
    @Override
    public int getItemType() {
        return 2;
    }
}
