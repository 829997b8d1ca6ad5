/*
 * Represents one row: id and style written as XML attributes, a list of ItemVO cells and a list of
 * ChildRowVO child rows. Besides bean accessors it implements IMapToVO, where setAttributes
 * rebuilds items and children from a parsed map and hands each child map to
 * ChildRowVO.setAttributes; the other IMapToVO methods return null or false.
 */
package nc.vo.wa.component.struct;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;

import ufida.fasterxml.jackson.annotation.JsonAddLevel;
import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonProperty;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamAsAttribute;
import ufida.thoughtworks.xstream.annotations.XStreamImplicit;

@JsonClassAlias(value = "row")
@JsonRootName(value = "row")
@JsonIgnoreProperties({ "primaryKey", "dirty" })
@XStreamAlias(value = "row")
public class RowVO extends ValueObject implements IMapToVO {
    @JsonProperty(value = "id")
    @XStreamAlias(value = "id")
    @XStreamAsAttribute
    private String id;

    @JsonProperty(value = "style")
    @XStreamAlias(value = "style")
    @XStreamAsAttribute
    private String style;

    @JsonProperty(value = "item")
    @XStreamImplicit(itemFieldName = "item")
    private List<ItemVO> item;

    // XStream names it "child" and Jackson uses the JsonAddLevel name "child"; setAttributes fills
    // each entry from its own map.
    @JsonAddLevel("child")
    @XStreamAlias("child")
    private List<ChildRowVO> child;

    public @JsonIgnore
    Map getAttributesMap() {
        return null;
    }

    public List<ChildRowVO> getChild() {
        return child;
    }

    public @JsonIgnore
    String getEntityName() {
        return null;
    }

    public String getId() {
        return id;
    }

    public List<ItemVO> getItem() {
        return item;
    }

    // IMapToVO factory method; returns null here.
    public @JsonIgnore
    IMapToVO getNewVO() {
        return null;
    }

    public String getStyle() {
        return style;
    }

    public @JsonIgnore
    String getVOKey() {
        return null;
    }

    // Always false, and isNull below also reports false whatever the row holds.
    public @JsonIgnore
    boolean isNeedKey() {
        return false;
    }

    public @JsonIgnore
    boolean isNull() {
        return false;
    }

    /**
     * 根据map中的item和child设置行项目及子行
     */
    public @JsonIgnore
    void setAttributes(Map map) {
        // A null map leaves both items and children as they were.
        if (map == null) {
            return;
        }
        // The "item" entry must be a LinkedHashMap, or the cast throws ClassCastException; its
        // insertion order becomes the item order, e.g. {a=1, b=2} yields ItemVO(a,1) then
        // ItemVO(b,2).
        Object item = map.get("item");
        if (item != null) {
            List<ItemVO> itemList = new ArrayList<ItemVO>();
            LinkedHashMap itemMap = (LinkedHashMap) item;
            Set<Map.Entry<String, String>> set = itemMap.entrySet();
            for (Map.Entry<String, String> entry : set) {
                itemList.add(new ItemVO(entry.getKey(), entry.getValue()));
            }

            // When "item" is absent, the existing item list is kept.
            this.setItem(itemList);
        }

        // Unlike items, children are always replaced: a missing "child" key sets the list to null.
        Object value = map.get("child");
        List<ChildRowVO> childs = null;
        if (value != null) {
            // Each element must be a Map and yields one new ChildRowVO in the same order, so an
            // empty list gives an empty, non-null child list.
            List tmp = (List<Map>) value;
            childs = new ArrayList<ChildRowVO>();
            for (Object obj : tmp) {
                ChildRowVO child = new ChildRowVO();
                child.setAttributes((Map) obj);
                childs.add(child);
            }
        }
        this.setChild(childs);

    }

    public void setChild(List<ChildRowVO> child) {
        this.child = child;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItem(List<ItemVO> item) {
        this.item = item;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public @JsonIgnore
    void validate() throws ValidationException {
    }

}
