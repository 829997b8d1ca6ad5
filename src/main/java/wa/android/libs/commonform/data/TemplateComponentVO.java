/*
 * Serializable ordered container of TemplateActionVO, created empty by the constructor. Actions
 * can be appended or inserted at an index.
 */
package wa.android.libs.commonform.data;

import java.io.Serializable;
import java.util.ArrayList;

public class TemplateComponentVO implements Serializable{

    private ArrayList<TemplateActionVO> actionList;

    public TemplateComponentVO(){
        actionList = new ArrayList<TemplateActionVO>();
    }

    public ArrayList<TemplateActionVO> getActionList() {
        return actionList;
    }

    public void addAction(TemplateActionVO action)
    {
        actionList.add(action);
    }

    /**
     * index must lie between 0 and the current size, or ArrayList throws
     * IndexOutOfBoundsException.
     */
    public void addAction( TemplateActionVO action, int index)
    {
        actionList.add(index,action);
    }
}
