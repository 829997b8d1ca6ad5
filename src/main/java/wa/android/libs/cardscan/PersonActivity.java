/*
 * Recognizes the card image named by the "path" intent extra, shows each recognized field as an
 * editable row, and sends the edited fields to the system contact-insert screen. onCreate reads
 * the path, wires the title buttons and starts BCR_Reg_Task. The task shows the inherited progress
 * dialog and runs recognition in the background. On success it fills list and calls updateUI,
 * which builds one PersonCellView per item and records it in cells. The save button reads the rows
 * back from cells, merges company and job title rows, and turns each item into an insert-intent
 * extra or a ContentValues data row.
 */
package wa.android.libs.cardscan;

import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.intsig.BCR_Service_SDK.BCR_Service;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import wa.android.libs.commonform.R;
import wa.android.libs.groupview.WAGroupView;
import wa.android.libs.groupview.WAPanelView;
import wa.android.libs.util.V631BaseActivity;

public class PersonActivity extends V631BaseActivity{
        
        protected WAPanelView detailView;
        /**
         * Holds the items of the latest recognition. Only onPostExecute fills it, and updateUI
         * reads it.
         */
        private List<BCR_Service.CardItem> list;
        /**
         * One view per row, in list order, rebuilt by updateUI. Saving reads these views rather
         * than list, so edits made on screen are what get exported.
         */
        private List<PersonCellView> cells = new ArrayList<PersonCellView>();
        
        private LinearLayout nodataLayout;
        private ScrollView scrollView;
        private Button backButton;
        private Button saveButton;
        private TextView titleTextView;
        /**
         * The image path from the "path" extra. It is handed to the SDK as it is, even when the
         * extra is absent.
         */
        private String pathString;
        
        /** Called when the activity is first created. */
        @Override
        protected void onCreate(Bundle arg0) {
                super.onCreate(arg0);
                // The layout must contain every id that initView looks up, and it has to be set
                // before initView runs so that findViewById finds them.
                setContentView(R.layout.activity_cfdetail);
                // initData must run first, because initView starts recognition with pathString.
                initData();
                initView();
        }
        
        private void initData(){
                pathString = getIntent().getStringExtra("path");
                list = new ArrayList<BCR_Service.CardItem>();
        }
        
        private void initView(){
                // Created in code and attached to scrollView only inside updateUI.
                detailView = new WAPanelView(this);
                titleTextView = (TextView)findViewById(R.id.titlepanel_title);
                titleTextView.setText(R.string.card_identify);
                backButton = (Button) findViewById(R.id.titlepanel_leftBtn);
                backButton.setOnClickListener(new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                                finish();
                        }
                });
                saveButton = (Button)findViewById(R.id.titlepanel_rightText);
                saveButton.setText(R.string.savelocal);
                saveButton.setOnClickListener(new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                                // ACTION_INSERT on the Contacts URI opens the contacts app's
                                // insert screen prefilled from the extras. This activity writes
                                // nothing to contacts itself.
                                Intent intent = new Intent(Intent.ACTION_INSERT,
                                           ContactsContract.Contacts.CONTENT_URI);
                                ArrayList<ContentValues> data = new ArrayList<ContentValues>();
                                
                                // Collects the items to export: every row except titles and
                                // companies, followed by the merged company item and then the
                                // merged title item.
                                List<BCR_Service.CardItem> mCardItems = new ArrayList<BCR_Service.CardItem>();
                                
                                // 多个公司名、职位合并为一项
                                StringBuffer companyBuffer = new StringBuffer();
                                StringBuffer jobTitleBuffer = new StringBuffer();
                                // Before recognition finishes, cells is empty, so the insert
                                // screen opens without any card data.
                                for(PersonCellView cell : cells){
                                        // Each row's item as the user left it on screen.
                                        BCR_Service.CardItem cardItem = cell.getCardItem();
                                        // Types 9 (title) and 10 (company) are gathered with a
                                        // comma after each value. Companies "A" and "B" give
                                        // "A,B,".
                                        if(cardItem.getType() == 9){
                                                jobTitleBuffer.append(cardItem.getData() + ",");
                                        }else if (cardItem.getType() == 10) {
                                                companyBuffer.append(cardItem.getData() + ",");
                                        }else {
                                                mCardItems.add(cardItem);
                                        }
                                }
                                
                                // Drops the trailing comma, so "A,B," becomes "A,B". A single
                                // empty company row still leaves "," here, which becomes an empty
                                // company.
                                if (companyBuffer.length() != 0) {
                                        String company = companyBuffer.substring(0, companyBuffer.length()-1);
                                        // The label only names the merged row. Case 10 exports
                                        // just the data, as the COMPANY extra.
                                        BCR_Service.CardItem companyCardItem = new BCR_Service.CardItem(10, getString(R.string.coorperation), company);
                                        mCardItems.add(companyCardItem);
                                }
                                
                                if (jobTitleBuffer.length() != 0) {
                                        String jobTitle = jobTitleBuffer.substring(0, jobTitleBuffer.length()-1);
                                        BCR_Service.CardItem jobTitleCardItem = new BCR_Service.CardItem(9, getString(R.string.positional_titles), jobTitle);
                                        mCardItems.add(jobTitleCardItem);
                                }
                                
                                // Each item becomes either an intent extra or one ContentValues
                                // row. data gets one entry per item, which is left empty for types
                                // handled through extras or not listed.
                                for(BCR_Service.CardItem item : mCardItems){
                                           int type = item.getType();
                                           
                                           ContentValues values = new ContentValues();
                                   
                                           // Types 12, 13, 15, 17 and 18 have no case here, so
                                           // postal code, note, social account and nickname rows
                                           // are not exported.
                                           switch (type) {
                                               // 姓名
                                               case 0:
                                               // The full name goes in the NAME extra instead of a
                                               // data row.
                                               intent.putExtra(ContactsContract.Intents.Insert.NAME, item.getData());
                                                
                                                break;
                                               // 名
                                               case 1:
                                                // Given and family names each become their own
                                                // StructuredName row.
                                                values.put(ContactsContract.CommonDataKinds.StructuredName.MIMETYPE,
                                                        ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
                                                values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, item.getData());
                                                  break;
                                               // 姓
                                               case 2:
                                                values.put(ContactsContract.CommonDataKinds.StructuredName.MIMETYPE,
                                                        ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
                                                  values.put(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, item.getData());
                                                  break;
                                           // 办公电话
                                           case 3:
                                               // Types 3, 4, 5 and 6 all export the same way: a
                                               // custom-type phone whose label is the row's
                                               // editable label text.
                                               values.put(Phone.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
                                                values.put(Phone.TYPE, Phone.TYPE_CUSTOM);
                                                values.put(Phone.LABEL, item.getLabel());
                                                values.put(Phone.NUMBER,item.getData());
                                                break;
                                           // 移动电话
                                           case 6:
                                               values.put(Phone.MIMETYPE,Phone.CONTENT_ITEM_TYPE);
                                                values.put(Phone.TYPE, Phone.TYPE_CUSTOM);
                                                values.put(Phone.LABEL, item.getLabel());
                                                  values.put(Phone.NUMBER, item.getData());
                                                break;
                                           case 4:
                                               values.put(Phone.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
                                                values.put(Phone.TYPE,Phone.TYPE_CUSTOM);
                                                values.put(Phone.LABEL, item.getLabel());
                                                values.put(Phone.NUMBER, item.getData());
                                                break;
                                           // 传真
                                           case 5:
                                               values.put(Phone.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
                                                values.put(Phone.TYPE, Phone.TYPE_CUSTOM);
                                                values.put(Phone.LABEL, item.getLabel());
                                                values.put(Phone.NUMBER, item.getData());
                                                break;
                                           // 电子邮箱
                                           case 7:
                                                // Email is stored as a custom type, so the row label
                                                // becomes the email label.
                                                values.put(Email.MIMETYPE, Email.CONTENT_ITEM_TYPE);
                                                values.put(Email.TYPE, Email.TYPE_CUSTOM);
                                                values.put(Email.LABEL, item.getLabel());
                                                values.put(Email.DATA, item.getData());
                                                break;
                                           // 公司网站
                                           case 8:
                                                // Website uses a custom type with the row label, and
                                                // the data goes in URL.
                                                values.put(ContactsContract.CommonDataKinds.Website.MIMETYPE, 
                                                              ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE);
                                                values.put(ContactsContract.CommonDataKinds.Website.TYPE, 
                                                        ContactsContract.CommonDataKinds.Website.TYPE_CUSTOM);
                                                values.put(ContactsContract.CommonDataKinds.Website.LABEL, item.getLabel());
                                                values.put(ContactsContract.CommonDataKinds.Website.URL, item.getData());
                                                break;
                                                
                                           // 所属部门
                                           case 16:
                                               // Department is exported as its own Organization
                                               // row. The company travels separately as the COMPANY
                                               // extra.
                                               values.put(Organization.MIMETYPE,Organization.CONTENT_ITEM_TYPE);
                                                values.put(Organization.TYPE, Organization.TYPE_CUSTOM);
                                                values.put(Organization.LABEL,item.getLabel());
                                                values.put(Organization.DEPARTMENT, item.getData());
                                                break;
                                           // 公司名
                                           case 10:
                                               // "data2" is the raw column name behind the common
                                               // TYPE constant, here set to the work type.
                                               intent.putExtra(ContactsContract.Intents.Insert.COMPANY, item.getData());
                                                intent.putExtra("data2", Organization.TYPE_WORK);
                                                  break;
                                           // 职位
                                           case 9:
                                               intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, item.getData());
                                                    break;
                                           // 即时通讯
                                           case 14:
                                               // Instant messaging is stored as a custom type
                                               // without a label.
                                               values.put(ContactsContract.CommonDataKinds.Im.MIMETYPE,ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE);
                                                values.put(ContactsContract.CommonDataKinds.Im.TYPE,ContactsContract.CommonDataKinds.Im.TYPE_CUSTOM);
                                                values.put(ContactsContract.CommonDataKinds.Im.DATA, item.getData());
                                                break;
                                           // 地址
                                           case 11:
                                                // The address is exported as one unstructured string
                                                // marked as a work address.
                                                intent.putExtra(ContactsContract.Intents.Insert.POSTAL, item.getData());
                                                intent.putExtra(ContactsContract.Intents.Insert.POSTAL_TYPE, StructuredPostal.TYPE_WORK);
                                                  break;
                                   }
                                   data.add(values);
                      
                                }
                                // The contacts app adds these data rows alongside the values taken
                                // from the named extras.
                                intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, data);
                                startActivity(intent);
                                        
                        }
                });
                // onPostExecute switches this view and nodataLayout between visible and gone.
                scrollView = (ScrollView)findViewById(R.id.messagedetail_detailContentScrollView);

                nodataLayout = (LinearLayout)findViewById(R.id.messagemain_nodataPanel);
                
                // Recognition starts during view setup, so every onCreate, including one after the
                // activity is recreated, starts a new run.
                new BCR_Reg_Task().execute(pathString);
        }
        
        public void updateUI() {
                
                // Old rows and cells are cleared together so that cells keeps mirroring list.
                detailView.removeAllViews();
                cells.clear();
                
                WAGroupView group = new WAGroupView(this);
                StringBuilder sb = new StringBuilder();
                for (BCR_Service.CardItem item : list) {
                        PersonCellView pView = new PersonCellView(this);
                        pView.setValueAndName(item);
                        group.addRow(pView);
                        cells.add(pView);
                        // This text only goes to standard output. It does not change the UI.
                        sb.append(item.getType() + "..." + item.getLabel() + ": "+ item.getData() + "\n");
                }
                String text = sb.toString();
                System.out.println(text);
                detailView.addGroup(group);
                // A ScrollView takes a single direct child. detailView is already its child after
                // the first call, so it is removed before being added again.
                scrollView.removeAllViews();
                scrollView.addView(detailView);
        }
        
        private class BCR_Reg_Task extends AsyncTask<String, Integer, BCR_Service.ResultCard> {

               
                private String mBitmapDir;

                public BCR_Reg_Task() {
                }
                
                @Override
                protected void onPreExecute() {
                        // progress is inherited from the base class. It is shown before the
                        // background work starts and dismissed first in onPostExecute.
                        progress.setMessage(getString(R.string.identifing));
                        progress.show();
                        
                        // Makes sure the SDK image folder exists under external storage before
                        // recognition.
                        mBitmapDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/IntSig_Bcr_Image/";
                        File dir = new File(mBitmapDir);
                        if(!(dir.exists() && dir.isDirectory())){
                                dir.mkdirs();
                        }
                        super.onPreExecute();
                }
                
                @Override
                protected BCR_Service.ResultCard doInBackground(String... params) {
                        // The account values are fixed here. Unlike CardScanParseUtil, this task
                        // does not read them from preferences.
                        String userName = "card.user@mail.example";
                        String password = "YOUR_REGISTRATION_ID";
                        String company = "democorp";
                        // Uses the activity as the context and passes the image path as params[0].
                        BCR_Service.ResultCard result = BCR_Service.RecognizeCard(PersonActivity.this, userName, password, company, params[0], 7, false);
                        return result;
                }
                
                protected void onPostExecute(BCR_Service.ResultCard result) {
                        // The dialog is dismissed before any branch, so it closes on every
                        // outcome.
                        progress.dismiss();
                        if(result != null){
                               // An empty result shows the failure toast and closes the activity
                               // without showing any rows.
                               if (result.getCardItems() == null
                                          || result.getCardItems().size() == 0) {
                                        toastMsg(getString(R.string.identify_failed));
                                        finish();
                                        return;
                               }
                                
                         
                               
                                System.out.println("onpost result is " + result.toString());
                                System.out.println("onpost getEnhancedBitmapPath is " + result.getEnhancedBitmapPath());
                                System.out.println("onpost getImageAngle is " + result.getImageAngle());
                         
                                
                                if (result.getCardItems()!=null&&result.getCardItems().size()!=0) {
                                        // Clearing first makes a later run replace the rows
                                        // instead of adding to them.
                                        list.clear();
                                        list.addAll(result.getCardItems());
                                        
                                
                                        updateUI();     
                                        
                                }else{
                             scrollView.setVisibility(View.GONE);
                             nodataLayout.setVisibility(View.VISIBLE);
                                 }
                        }else{
                                
                                // A null result is only printed. The progress dialog is already
                                // closed, and the activity stays open with neither rows nor the
                                // no-data panel shown.
                                System.out.println("result is null");
                                System.out.println("result is null");
                        }
                              super.onPostExecute(result);
                }
                
        }
        
        
       
}
