/*
 * Represents one body line of a form: its elements, a position string pushed down to every
 * element, a summary subset, an action descriptor and an optional archive. Lines either come from
 * existing data (original is true by default) or from createBodyLineVO, which clones a group's
 * template elements and marks the line "add" and not original. Summaries are resolved against
 * listElements by item key, so setListElements must run before setListSummerys, and setData later
 * rebuilds the elements from a map keyed by item key.
 */
package wa.android.libs.commonform.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BodyLineVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<ElementDataVO> listElements;// 具体单据方案的元素
    private String position;
    private boolean original = true;
    private String actiondes;
    private ArchiveVO archive;
    private List<ElementDataVO> listSummerys; // 摘要信息

    /**
     * True only when summaries were resolved and at least one matched an element.
     */
    public boolean shouldShowSummerys() {
        return getListSummerys() != null && !getListSummerys().isEmpty();
    }

    /**
     * A null key returns null; otherwise a new, possibly empty list of every element with that
     * item key in list order, which needs listElements to be set or the loop throws
     * NullPointerException.
     */
    public List<ElementDataVO> findElementDatasByKey(String itemkey) {
        List<ElementDataVO> result = null;
        if (itemkey != null) {
            result = new ArrayList<ElementDataVO>();
            for (ElementDataVO e : listElements) {
                if (itemkey.equals(e.getItemKey())) {
                    result.add(e);
                }
            }

        }
        return result;
    }

    /**
     * Returns the first element whose item key matches, or null when the key is null or nothing
     * matches.
     */
    public ElementDataVO findElementDataByKey(String itemkey) {
        ElementDataVO result = null;
        if (itemkey != null) {
            for (ElementDataVO e : listElements) {
                if (itemkey.equals(e.getItemKey())) {
                    result = e;
                    break;
                }
            }
        }
        return result;
    }

    public List<ElementDataVO> getListElements() {
        return listElements;
    }

    /**
     * Unlike setPosition, this loop does not check for null, so listElements must be non-null;
     * each element receives the same position.
     */
    public void setListElements(List<ElementDataVO> listElements, String position) {
        this.listElements = listElements;

        this.position = position;

        for (ElementDataVO e : listElements) {
            e.setPosition(position);
        }
    }

    public List<ElementDataVO> getListSummerys() {
        return listSummerys;
    }

    /**
     * Summaries hold the line's own element objects rather than the passed ones: for each passed
     * entry the first element with the same item key is added, unmatched entries are dropped, and
     * repeated keys repeat the element. For example, keys [b, x] against elements [a, b] give
     * [element b]. A null argument or null listElements leaves listSummerys unchanged.
     */
    public void setListSummerys(List<ElementDataVO> lsitSummerys) {
        if (listElements != null && lsitSummerys != null) {
            listSummerys = new ArrayList<ElementDataVO>(lsitSummerys.size());
            for (ElementDataVO e : lsitSummerys) {
                for (ElementDataVO o : listElements) {
                    if (o.getItemKey() != null && o.getItemKey().equals(e.getItemKey())) {
                        listSummerys.add(o);
                        break;
                    }
                }
            }
        }
    }

    /**
     * A line with no elements yet only stores the position.
     */
    public void setPosition(String position) {
        this.position = position;
        if (listElements != null) {
            for (ElementDataVO e : listElements) {
                e.setPosition(position);
            }
        }
    }

    public String getActiondes() {
        return actiondes;
    }

    public void setActiondes(String actiondes) {
        this.actiondes = actiondes;
    }

    public String getPosition() {
        return position;
    }

    /**
     * Template elements are cloned so the new line never shares element objects with the group; a
     * clone that fails is printed and skipped, leaving the line shorter. The summary clones are
     * then matched by item key to the cloned elements, so summaries point at the line's elements.
     * When the group has no elements, listElements stays null and no summaries are resolved.
     */
    public static BodyLineVO createBodyLineVO(ElementGroupVO4Body groupVO, String position) {
        BodyLineVO bodyLineVO = new BodyLineVO();
        bodyLineVO.setActiondes("add");
        bodyLineVO.setOriginal(false);

        List<ElementDataVO> elements = groupVO.getElements();
        if (elements != null && !elements.isEmpty()) {
            List<ElementDataVO> data = new ArrayList<ElementDataVO>();
            for (ElementDataVO element : elements) {
                try {
                    data.add((ElementDataVO) element.clone());
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
            bodyLineVO.setListElements(data, position);
        }

        List<ElementDataVO> elementsSummary = groupVO.getElementsSummary();
        if (elementsSummary != null) {
            List<ElementDataVO> dataSummary = new ArrayList<ElementDataVO>();
            for (ElementDataVO element : elementsSummary) {
                try {
                    dataSummary.add((ElementDataVO) element.clone());
                } catch (CloneNotSupportedException e) {

                    e.printStackTrace();
                }
            }
            bodyLineVO.setListSummerys(dataSummary);
        }
        return bodyLineVO;
    }

    public ArchiveVO getArchive() {
        return archive;
    }

    public void setArchive(ArchiveVO archive) {
        this.archive = archive;
    }

    public boolean isOriginal() {
        return original;
    }

    public void setOriginal(boolean original) {
        this.original = original;
    }

    /**
     * 将传入的数据放进实体对象中
     */
    @SuppressWarnings("unchecked")
    public void setData(Map data) {
        // Each current element is looked up in data by its item key, and the ElementDataVO found
        // under that map's "viewAttribute" replaces it; elements with no entry are dropped, so
        // keys [a, b] with data only for "a" leave one element. The position is reapplied, but
        // listSummerys is not rebuilt and may still refer to the old element objects.
        List<ElementDataVO> list = new ArrayList<ElementDataVO>();
        for (ElementDataVO e : listElements) {
            Map map = (Map) data.get(e.getItemKey());
            if (map != null) {
                ElementDataVO ele = (ElementDataVO) map.get("viewAttribute");
                list.add(ele);
            }
        }
        this.setListElements(list, position);
    }

}
