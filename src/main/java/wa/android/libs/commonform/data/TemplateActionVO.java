/*
 * Serializable record of one template action: an action type, an object type, an id and two
 * FunInfoVO values, one named next and one current, with plain getters and setters.
 */
package wa.android.libs.commonform.data;

import java.io.Serializable;

public class TemplateActionVO implements Serializable{
    private String actionType;
    private FunInfoVO nextInfo;
    private FunInfoVO funInfo;
    private String objecttype;
    private String id;

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public FunInfoVO getFunInfo() {
        return funInfo;
    }

    public void setFunInfo(FunInfoVO funInfo) {
        this.funInfo = funInfo;
    }

    public String getObjecttype() {
        return objecttype;
    }

    public void setObjecttype(String objecttype) {
        this.objecttype = objecttype;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public FunInfoVO getNextInfo() {
        return nextInfo;
    }

    public void setNextInfo(FunInfoVO nextInfo) {
        this.nextInfo = nextInfo;
    }

    /**
     * Renders all five fields on one line, quoting the three strings. For example, actionType
     * "save" with everything else null gives TemplateActionVO{actionType='save',
     * objecttype='null', id='null', nextInfo=null, funInfo=null}.
     */
    @Override
    public String toString()
    {
        return "TemplateActionVO{actionType='" + this.actionType + "', objecttype='" + this.objecttype + "', id='" + this.id
                + "', nextInfo=" + this.nextInfo + ", funInfo=" + this.funInfo + "}";
    }
}
