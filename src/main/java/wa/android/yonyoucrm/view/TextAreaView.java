/*
 * A LinearLayout holding one text area whose hint and id come from an ExceptionClosedVO. Nothing
 * is inflated until init runs, and textarea stays null until then, so getDisplayvalue must not be
 * called earlier.
 */
package wa.android.yonyoucrm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.vo.ExceptionClosedVO;

public class TextAreaView extends LinearLayout {

    @Bind(R.id.textarea)
    EditText textarea;
    public Context mContext;
    private String id = "";
    private String displayvalue = "";

    public TextAreaView(Context context) {
        super(context);
        mContext = context;

    }

    public TextAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

    }

    public TextAreaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

    }

    public String getid() {
        return id;
    }

    public String getDisplayvalue() {
        // Reads the live text, not the displayvalue field captured in init.
        return String.valueOf(textarea.getText());
    }

    public void init(ExceptionClosedVO item) {
        inflate(mContext, R.layout.layout_textareaview, this);
        // Binding must follow inflate, since textarea is looked up among the children just added.
        ButterKnife.bind(this);
        textarea.setHint(item.getName());
        this.id = item.getKey();
        this.displayvalue = String.valueOf(textarea.getText());
    }

}
