package wa.android.libs.cardscan;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.intsig.BCR_Service_SDK.BCR_Service;

import wa.android.libs.commonform.R;

/**
 * A single editable row. The item label goes in the name field and the recognized data goes in the
 * value field.
 */
public class PersonCellView extends LinearLayout{
        
        private Context context;
        private EditText name;
        private EditText value;
        
        public PersonCellView(Context context) {
                super(context);
                this.context = context;
                initView();
        }

        private void initView(){
                inflate(context, R.layout.person_view_textedit, this);
                name = (EditText)findViewById(R.id.cfViewName);
                value = (EditText)findViewById(R.id.cfViewTextEdit);
        }
        
        /**
         * Only fills the fields, and the changes are never written back to card. Saving to
         * contacts uses the recognized data, not these fields.
         */
        public void setValueAndName(BCR_Service.CardItem card){
                name.setText(card.getLabel());
                value.setText(card.getData());
        }
}
