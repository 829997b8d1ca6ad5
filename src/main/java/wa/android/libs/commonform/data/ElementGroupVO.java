/*
 * Wraps a list of ElementDataVO built from a map's itemattribute list.
 */
package wa.android.libs.commonform.data;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ElementGroupVO extends ValueObject implements Serializable {
    
    private static final long serialVersionUID = 1L;
    
    
    private List<ElementDataVO> elements = null;

    public ElementGroupVO() { }
    
    public void setElements(List<ElementDataVO> elements) {
        this.elements = elements;
    }
    
    public List<ElementDataVO> getElements() {
        return this.elements;
    }
    
    /**
     * Fills the given object rather than creating one and returns that same object; map must be
     * non-null, and a missing itemattribute leaves elements unchanged, null by default.
     */
    protected static ElementGroupVO loadVO(ElementGroupVO elementGroupVO, Map map) {
        List<Map> elements = (List<Map>)map.get("itemattribute");
        if(elements != null) {
            elementGroupVO.elements = ElementDataVO.loadVO(elements);
        }
        return elementGroupVO;
    }

}
