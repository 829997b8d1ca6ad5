/*
 * An editable note row with a title, a text field and a required-field star. Text set at
 * construction or through setValue goes straight into the field with no formatting. getValue reads
 * the field's current text, including anything the user typed.
 */
package wa.android.crm.schedule.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import wa.android.yonyoucrm.R;

/**
 * 备注类型的CELL
 */
public class BOActionNoteRow extends LinearLayout {
    private TextView titleText;
    private EditText valueText;

    private ImageView star;

    private LayoutInflater layoutInflater;
    
    private Context context;

    /**
     * This constructor leaves the star hidden; the other two show it unless told otherwise.
     */
    public BOActionNoteRow(Context context,
            AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView("", "");
    }

    public BOActionNoteRow(Context context, AttributeSet attrs,
            String titleText, String valueText) {
        super(context, attrs);
        this.context = context;
        initView(titleText, valueText);
        setIsNotNull(true);
    }
    
    public BOActionNoteRow(Context context, AttributeSet attrs,
            String titleText, String valueText, Boolean isNotNull) {
        super(context, attrs);
        this.context = context;
        initView(titleText, valueText);
        setIsNotNull(isNotNull);
    }
    
   
  
    private void initView(String title, String value) {
        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated against this row without attaching, so the root's layout params are built for
        // this LinearLayout before addView attaches the layout once.
        View layout = layoutInflater.inflate(
                R.layout.layout_bo_view_note, this, false);

        this.titleText = (TextView) layout
                .findViewById(R.id.bo_view_name);
        this.valueText = (EditText) layout
                .findViewById(R.id.bo_view_text_view);
        // Uses the same blue value color as the other row views in this package.
        this.valueText.setTextColor(Color.rgb(104, 143, 223));
       
        this.titleText.setText(title);
        this.valueText.setText(value);
        
        this.star = (ImageView) layout
                .findViewById(R.id.bo_view_star);
        // Stays hidden until setIsNotNull shows it.
        this.star.setVisibility(ImageView.INVISIBLE);
        
        this.addView(layout);
    }
    
    /**
     * isNotNull must not be null, since it is unboxed here.
     */
    public void setIsNotNull(Boolean isNotNull) {
        if (isNotNull) {
            this.star.setVisibility(ImageView.VISIBLE);
        } else
            this.star.setVisibility(ImageView.INVISIBLE);
    }

    public void setValue(String str) {
        valueText.setText(str);
    }
    
    public String getValue() {
        return valueText.getText().toString();
    }


}
