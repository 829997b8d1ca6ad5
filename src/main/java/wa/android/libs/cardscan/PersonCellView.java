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
        private int type;
        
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
         * Only fills the fields; getCardItem gives back the item as the user left them.
         */
        public void setValueAndName(BCR_Service.CardItem card){
                type = card.getType();
                name.setText(card.getLabel());
                value.setText(card.getData());
        }
        
        /** The item's type with the label and data now in the fields. */
        public BCR_Service.CardItem getCardItem(){
                return new BCR_Service.CardItem(type, name.getText().toString(), value.getText().toString());
        }
}
