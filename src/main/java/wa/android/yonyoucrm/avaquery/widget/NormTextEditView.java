/*
 * Builds a 46dp form row with a title, a byte-length-limited text input and a separator line.
 * initView gets the context and inflater from getContext, inflates the layout into this view,
 * binds the fields and adds a required hint. Only the five-argument constructor stores the
 * required flag, edit flag, key and title. The other two constructors leave the row unrequired and
 * untitled. The isedit flag is only stored and returned; nothing in this class reads it.
 */
package wa.android.yonyoucrm.avaquery.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import wa.android.libs.commonform.view.MaxByteLengthEditText;
import wa.android.yonyoucrm.R;

/**
 * 文本编辑
 */
public class NormTextEditView extends RelativeLayout {


    private Context context;
    @Bind(R.id.cfViewName)
    TextView cfViewName;
    @Bind(R.id.cfViewTextEdit)
    MaxByteLengthEditText cfViewTextEdit;
    private LayoutInflater layoutInflater;

    private boolean isRequired;
    private boolean isedit;
    private String key;

    public NormTextEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NormTextEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public NormTextEditView(Context context, boolean isrequired, boolean isedit, String title, String key) {
        super(context);
        this.context = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.isRequired = isrequired;
        this.isedit = isedit;
        this.key = key;
        initView();
        cfViewName.setText(title);
    }

    private void initView() {
        float density = getResources().getDisplayMetrics().density;
        this.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (46 * density)));
        this.setBackgroundResource(R.drawable.common_row_single_bg);
        this.setGravity(Gravity.CENTER_VERTICAL);
        // getContext returns the context given to super, so the five-argument constructor's
        // earlier assignment is simply overwritten with the same object.
        context = getContext();
        layoutInflater = LayoutInflater.from(context);
        // Inflates into this view; context and layoutInflater are set just above for every constructor.
        final View rootView = layoutInflater.inflate(R.layout.layout_cf_view_textedit, this, true);
        // The separator is appended after the inflated content, so it is drawn as the last child.
        addRowSeparator();
        ButterKnife.bind(this, rootView);
        final EditText textvalue = (EditText) findViewById(R.id.cfViewTextEdit);
        // isRequired is read only here, so a later setRequired(true) does not add the hint.
        if (isRequired() && textvalue != null) {
            textvalue.setHint("(必填)" + this.getResources().getString(R.string.cf_field_value_hint_input));
        }
    }

    /**
     * Public, so each call adds another 1px full-width separator line.
     */
    public void addRowSeparator() {
        final View child = new View(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        child.setLayoutParams(lp);
        child.setBackgroundResource(R.drawable.wadetail_row_separator);
        addView(child);
    }


    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isRequired() {
        return isRequired;
    }

    public void setRequired(boolean required) {
        isRequired = required;
    }

    public boolean isedit() {
        return isedit;
    }

    public void setIsedit(boolean isedit) {
        this.isedit = isedit;
    }

    public MaxByteLengthEditText getCfViewTextEdit() {
        return cfViewTextEdit;
    }

    /**
     * Replaces only the field reference; the input shown on screen stays the same, while
     * getContent then reads from the new object.
     */
    public void setCfViewTextEdit(MaxByteLengthEditText cfViewTextEdit) {
        this.cfViewTextEdit = cfViewTextEdit;
    }

    /**
     * Returns the input's current text as a plain String.
     */
    public String getContent() {
        return cfViewTextEdit.getText().toString();
    }

    public String getTitle() {
        return cfViewName.getText().toString();
    }
}
