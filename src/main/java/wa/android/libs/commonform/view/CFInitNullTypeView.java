/*
 * Form element with no visible content of its own that carries hidden values. It reports its
 * configured default as the field value. It routes defaults for a few known keys into the group
 * view's shared funInfoTemp record.
 */
package wa.android.libs.commonform.view;

import android.annotation.SuppressLint;
import android.content.Context;

import wa.android.libs.commonform.data.ElementDataVO;
import wa.android.libs.commonform.filed.AbsFieldValue;
import wa.android.libs.commonform.filed.FieldValueCommon;

@SuppressLint("ViewConstructor")
public class CFInitNullTypeView extends AbsCommonFormView {

    public CFInitNullTypeView(Context context, ElementDataVO elementDataVO) {
        super(context, elementDataVO);
    }

    @Override
    public AbsFieldValue getValue() {

        // 抬头设置FieldValue值
        FieldValueCommon mFieldValueDate = null;
        try {
            // A missing viewAttribute gives an empty string, so the field still reports its key.
            // If construction throws, the result stays null.
            final String defalultValue = viewAttribute != null ? viewAttribute.getDefaultValue() : "";

            mFieldValueDate = new FieldValueCommon(getItemKey(), defalultValue);

        } catch (Exception e) {

        }

        return mFieldValueDate;
    }

    @Override
    public void setDefaultValue(String defaultPk,String defalultValue) {
        // Chooses the funInfoTemp setter by item key. Other keys change nothing, and groupView
        // must already be set.
        if("orgid".equals(getItemKey())) {
          groupView.funInfoTemp.setOrgid(defalultValue);
        } else if("funcode".equals(getItemKey())) {
          groupView.funInfoTemp.setFuncode(defalultValue);
        } else if("bnstype".equals(getItemKey())) {
          groupView.funInfoTemp.setBnstype(defalultValue);
        } else if("subbnstype".equals(getItemKey())) {
          groupView.funInfoTemp.setSubbnstype(defalultValue);
        } else if("winid".equals(getItemKey())) {
          groupView.funInfoTemp.setWinid(defalultValue);
        }
    }
    
    /**
     * Skips the parent's title handling, so this view shows no title.
     */
    @Override
    public void setTitle(String title){
    }

    @Override
    public void refresh() {

    }
}
