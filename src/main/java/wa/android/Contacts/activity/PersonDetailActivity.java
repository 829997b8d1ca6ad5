/*
 * Shows one person's details fetched from a server and lets the user act on them. The user can
 * star or unstar the person in a per-user favourites list stored through ReadAndWritePerson, share
 * the name with the first phone and email as plain text, open the device contacts insert screen,
 * and submit a push search request. onCreate reads the user id, calls init to build the handler
 * and views, shows the progress dialog and asks PersonDetailDataProvider for the details. The
 * provider answers through mHandler, which fills both the rows shown by PersonDetailAdapter and
 * the personVO that sharing and contact insertion read. init must run before the provider is
 * created because the provider is given mHandler, and the dialog must exist before any message
 * arrives because handleMessage dismisses it.
 */
package wa.android.Contacts.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.Contacts.adapter.PersonDetailAdapter;
import wa.android.Contacts.data.PersonDetailItem;
import wa.android.Contacts.data.PersonDetailVO;
import wa.android.Contacts.data.PersonVO;
import wa.android.Contacts.data.SearchPsnSubmitVO;
import wa.android.Contacts.dataprovider.PersonDetailDataProvider;
import wa.android.Contacts.dataprovider.SearchPersonInPushProvider;
import wa.android.Contacts.ui.PhotoImage;
import wa.android.Contacts.utils.ReadAndWritePerson;
import wa.android.common.network.RequestListener;
import wa.android.common.network.WAParValueList;
import wa.android.common.network.WAParValueVO;
import wa.android.common.network.WAParameterExt;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.common.utils.PreferencesUtil;
import wa.android.constants.CommonServers;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.GpsInfoVO;
import wa.android.libs.contacts.R;
import wa.android.libs.emailview.WAPubliceEmailIntentActivity;
import wa.android.libs.util.V631BaseActivity;

/**
 * Acts as the click listener for the find, share, add-to-contacts and star views, and tells them
 * apart by view id in onClick.
 */
public class PersonDetailActivity extends V631BaseActivity implements View.OnClickListener{
    /**
     * Comes from the "psnid" extra and is used for the detail request, for the delete cleanup and
     * as the psnid of the submitted search entry.
     */
    private String personID;
    /**
     * Comes from the "person" extra. The star logic compares its psnid with the stored favourites,
     * and this object itself is what gets stored when starring.
     */
    private PersonVO person;
    private ListView listView;
    private PersonDetailDataProvider provider;
    private PhotoImage personImage;
    private List<PersonDetailItem> list;
    private PersonDetailAdapter adapter;
    /**
     * Mirrors whether person's psnid is in the stored favourites list. init sets it from storage
     * and each star click flips it.
     */
    private boolean isStared;
    /**
     * Message what value handed to the provider, so a successful detail load reaches the
     * PERSON_DETAIL_OK case of mHandler.
     */
    public static final int PERSON_DETAIL_OK = 0;
    private Handler mHandler;
    /**
     * Filled in by mHandler and handed to the adapter in init. sharePerson and insertContact read
     * it, so before the detail message arrives they see only an empty name and empty lists.
     */
    private PersonDetailVO personVO;
    private ProgressDialog dialog;
    private ImageButton title_back_btn;
    private ImageButton shaBtn;
    private ImageButton dlBtn;
    private FunInfoVO funinfo;
    private TextView personName;
    private ImageView star;
    private Button findButton;
    /**
     * Appended to every storage key so each signed-in user has separate stored lists. It stays ""
     * until onCreate reads the preference.
     */
    private String userid = "";
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_activity_persondetail);
        // Must be read before init, because init builds the favourites storage key from userid.
        userid = PreferencesUtil.readPreference(this, "USER_ID");
        init();
        dialog = new ProgressDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(getString(R.string.loading));
        dialog.show();
        // mHandler already exists at this point because init created it. The provider posts its
        // result to it with what set to PERSON_DETAIL_OK.
        provider = new PersonDetailDataProvider(this, mHandler,PERSON_DETAIL_OK);
        provider.getPersonDetail(personID,funinfo);   
    }

    
    @SuppressLint("HandlerLeak") 
    private void init(){
        personVO = new PersonDetailVO();
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
            	// The dialog is dismissed first for every message, including what values that no
            	// case below handles.
            	dialog.dismiss();
            	System.out.println("msg.what  "+msg.what);
            	switch(msg.what)
            	{
            	case PERSON_DETAIL_OK:
            		@SuppressWarnings("unchecked")
					Map<String,Object> dataM=(Map<String,Object>)msg.obj;
    	              personVO.setName((String)dataM.get("psnname"));
    	              personName.setText(personVO.getName());
    	              personImage.setName(personVO.getName());
    	              personVO.setPosition((String)dataM.get("psnposition"));	
    	              
    	              // The row list is emptied before rebuilding so that a repeated detail
    	              // message does not duplicate rows. Rows are added in the order mobiles,
    	              // office phones, emails, departments; for example two mobiles, no office
    	              // phone and one email give rows phone, phone, email.
    	              list.clear();
    	              List<String> mobiles = ((List<String>)dataM.get("psnmobilephone"));
    	              for (int i = 0; i < mobiles.size(); i++) {
    	                  PersonDetailItem item = new PersonDetailItem();
    	                  item.setText_up(getResources().getString(R.string.mobile_phone));
    	                  item.setText_down(mobiles.get(i));
    	                  item.setIndicator("phone");
    	                  list.add(item);
    	                  // personVO keeps its own phone, email and department copies because
    	                  // sharing and adding to the device contacts read
    	                  // from personVO rather than from the list rows.
    	                  personVO.getMobile_phone_list().add(mobiles.get(i));
    	              }
    	              
    	              List<String> offices = (List<String>)dataM.get("psnofficephone");
    	              for (int i = 0; i < offices.size(); i++) {
    	                  PersonDetailItem item = new PersonDetailItem();
    	                  item.setText_up(getResources().getString(R.string.office_phone));
    	                  item.setText_down(offices.get(i));
    	                  item.setIndicator("phone");
    	                  list.add(item);
    	                  personVO.getOffice_phone_list().add(offices.get(i));
    	              }
    	              
    	              List<String> emails = (List<String>)dataM.get("psnemail");
    	              for (int i = 0; i < emails.size(); i++) {
    	                  PersonDetailItem item = new PersonDetailItem();
    	                  item.setText_up(getResources().getString(R.string.person_detail_email));
    	                  item.setText_down(emails.get(i));
    	                  item.setIndicator("email");
    	                  list.add(item);
    	                  personVO.getEmail_list().add(emails.get(i));
    	              }
    	              
    	              List<Map<String, String>> depts = (List<Map<String, String>>)dataM.get("psndept");
    	              for (int i = 0; i < depts.size(); i++) {
    	                  PersonDetailItem item = new PersonDetailItem();
    	                  item.setText_up(getResources().getString(R.string.department));
    	                  item.setText_down(depts.get(i).get("psndeptname"));
    	                  item.setIndicator("dept");
    	                  item.setPsndeptid(depts.get(i).get("psndeptid"));
    	                  list.add(item);
    	                  // With several departments, each pass overwrites the previous one, so
    	                  // personVO ends up holding the last department. Each department row
    	                  // opens the department id stored on that row.
    	                  personVO.setDepartment(depts.get(i).get("psndeptname"));
    	                  personVO.setDepartment_id(depts.get(i).get("psndeptid"));
    	              }
    	              
    	              List<Map> psngroup = (List<Map>)dataM.get("psngroup");
    	              if (psngroup != null && psngroup.size() != 0) {
    	                  String groupname = (String) psngroup.get(0).get("groupname");
    	                  if (groupname != null && !groupname.equals("")) {
    	                  }
    	              }
    	              // The adapter holds this same list instance, which was changed in place, so
    	              // it has to be told to redraw.
    	              adapter.notifyDataSetChanged();
                      break;
            	// On a successful delete the server's desc is shown, the person is dropped from
            	// both stored lists and the screen closes. The local PersonVO shadows the personVO
            	// field inside this case, and only psnid is set on it because deleteFPerson
            	// compares ids only.
            	case PersonDetailDataProvider.GET_PERSONLIST_BY_CONDITION_OK_DELETE:
            		Map<String,Object> result = (Map<String,Object>)msg.obj;
                    Toast.makeText(getApplicationContext(),(CharSequence)result.get("desc"),
                          Toast.LENGTH_SHORT).show();
                    PersonVO personVO = new PersonVO();
                    personVO.setPsnid(personID);
                    deleteFPerson(personVO);
                    finish();
            		break;
            	// Shows the server's desc text and leaves the screen open.
            	case 116:
            		Map<String,Object> resultfil = (Map<String,Object>)msg.obj;
                    Toast.makeText(getApplicationContext(),(CharSequence)resultfil.get("desc"),
                          Toast.LENGTH_SHORT).show();            		
            		break;
            	// Like the case above, it only shows the server's desc text.
            	case 110:
            		Map<String,Object> resultsu = (Map<String,Object>)msg.obj;
                    Toast.makeText(getApplicationContext(),(CharSequence)resultsu.get("desc"),
                          Toast.LENGTH_SHORT).show();
            		break;           		
            	}
            }
           };
          // The intent extras are read only after the handler exists; the provider request made
          // later in onCreate depends on personID being set here.
          Intent intent = getIntent();
          personID = intent.getStringExtra("psnid");
          person = (PersonVO) intent.getSerializableExtra("person");
          funinfo = (FunInfoVO)intent.getSerializableExtra("funinfo");
          isStared = false;
          // Loads the stored favourites for this user and stops at the first entry whose psnid
          // matches. The "person" extra must be present, since its psnid is read on every pass.
          List<PersonVO> fList = ReadAndWritePerson.getPerson(this,
                  "\u6211\u7684\u6536\u85cf"+userid);
          for (PersonVO people : fList) {
              String mid = people.getPsnid();
              if (person.getPsnid().equals(mid)) {
                  isStared = true;
                  break;
              }
          }
          title_back_btn = (ImageButton) findViewById(R.id.title_crm_bkbtn);
          title_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
          personName = (TextView) findViewById(R.id.personName);
          personImage = (PhotoImage) findViewById(R.id.personImage);
          star = (ImageView) findViewById(R.id.star);
          // The selected icon marks a starred person. onClick switches between the same two
          // drawables when the state changes.
          if (isStared) star.setBackgroundResource(R.drawable.ico_unfav_sel);
          else star.setBackgroundResource(R.drawable.ico_unfav);
          star.setOnClickListener(this);
          
          listView = (ListView) findViewById(R.id.personDetail_content);
          list = new ArrayList<PersonDetailItem>();
          // The adapter gets the same list and personVO instances that mHandler fills later, so it
          // sees their contents without being rebuilt.
          adapter = new PersonDetailAdapter(PersonDetailActivity.this,list,funinfo,personVO,person);
          listView.setAdapter(adapter);
          
          shaBtn=(ImageButton) findViewById(R.id.title_crm_shabtn);
          dlBtn=(ImageButton) findViewById(R.id.title_crm_dlbtn);
          
              findButton=(Button) findViewById(R.id.persondetail_find);
              findButton.setOnClickListener(this);
          
          shaBtn.setOnClickListener(this);
          dlBtn.setOnClickListener(this);
          listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

              @Override
              public void onItemClick(AdapterView<?> parent, View view,
                      int position, long id) {
                  
            	  // Rows marked "phone" do nothing on click here. Email rows open the email
            	  // activity with a one-element recipient array. Department rows open
            	  // DeptPsnListActivity with funinfo and that row's own department id.
            	  PersonDetailItem item = list.get(position); 
            	  if(!item.getIndicator().equals("phone")){
            		  if(item.getIndicator().equals("email")){
            			  String[] emailList = new String[]{new String(item.getText_down())};
                          Intent emailintent = new Intent();
                          emailintent.setClass(PersonDetailActivity.this,WAPubliceEmailIntentActivity.class);
					      Bundle emailbundle = new Bundle();
					      emailbundle.putStringArray("emailreciever", emailList);
					      emailintent.putExtras(emailbundle);
					      startActivity(emailintent);
            		  }else if(item.getIndicator().equals("dept")){
            			  Intent intent=new Intent();
            			  Bundle bundle=new Bundle();
            			  bundle.putSerializable("funinfo", funinfo);
            			  bundle.putString("deptid", item.getPsndeptid());
            			  intent.putExtras(bundle);
            			  intent.setClass(PersonDetailActivity.this, DeptPsnListActivity.class);
            			  startActivity(intent);
            		  }
            	  }
              }
          });
    }
    
    /**
     * Removes the first entry with the given psnid from two stored lists, the favourites key and a
     * second key prefix, both ending with userid. Each list is written back only when a match is
     * found. Removing inside the for-each is followed at once by break, so the iterator is never
     * advanced after the change.
     */
    private void deleteFPerson(PersonVO personVO){
        List<PersonVO> list = ReadAndWritePerson.getPerson(PersonDetailActivity.this,
                "\u6211\u7684\u6536\u85cf"+userid);
          for (PersonVO people : list) {
              String mid = people.getPsnid();
              if (personVO.getPsnid().equals(mid)) {
                  list.remove(people);
                  ReadAndWritePerson.setPerson(PersonDetailActivity.this, list,"\u6211\u7684\u6536\u85cf"+userid);
                  break;
              }
          }
          
          List<PersonVO> listlast = ReadAndWritePerson.getPerson(PersonDetailActivity.this,
                  "\u6700\u8fd1\u67e5\u770b"+userid);
          for (PersonVO peoplelast : listlast) {
              String mid = peoplelast.getPsnid();
              if (personVO.getPsnid().equals(mid)) {
                  listlast.remove(peoplelast);
                  ReadAndWritePerson.setPerson(PersonDetailActivity.this, listlast,"\u6700\u8fd1\u67e5\u770b"+userid);
                  break;
              }
          }
    }
    
    
      /**
       * Opens the system insert-contact editor through ACTION_INSERT on the contacts URI, so
       * nothing is saved until the user confirms there. Only the first mobile, first email and
       * first office phone are passed, and the phone types are sent as label strings.
       */
      private void insertContact(Context context, PersonDetailVO personDetailVo) {
          Intent intent = new Intent(Intent.ACTION_INSERT,
                  Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), "contacts"));
          
          if(personDetailVo.getMobile_phone_list() != null && !personDetailVo.getMobile_phone_list().isEmpty()){
              intent.putExtra(ContactsContract.Intents.Insert.PHONE, personDetailVo.getMobile_phone_list().get(0));
              intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, getString(R.string.mobile_phone));
          }
          
          if(personDetailVo.getEmail_list() != null && !personDetailVo.getEmail_list().isEmpty()){
          intent.putExtra(ContactsContract.Intents.Insert.EMAIL, personDetailVo.getEmail_list().get(0));
          }
          
          intent.putExtra(ContactsContract.Intents.Insert.NAME, personDetailVo.getName());
          intent.putExtra(ContactsContract.Intents.Insert.COMPANY,personDetailVo.getCompany());
          
          if(personDetailVo.getOffice_phone_list() != null && !personDetailVo.getOffice_phone_list().isEmpty()){
              intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, personDetailVo.getOffice_phone_list().get(0));
              intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE, getString(R.string.office_phone));
          }
          
          intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE,personDetailVo.getPosition());
          startActivity(intent);
      }
      
    /**
     * Builds one "label:value" line each for the name, the first mobile and the first email,
     * skipping any empty list. For example, name Ann with mobiles ["123"] and no email gives two
     * lines. The subject is sent empty.
     */
    private void sharePerson(){
        Intent intent=new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        StringBuffer stringBuffer=new StringBuffer();
        stringBuffer.append(getString(R.string.persondetail_name)+":"+personVO.getName()+"\n");
        
        if(personVO.getMobile_phone_list() != null && !personVO.getMobile_phone_list().isEmpty())
        stringBuffer.append(getString(R.string.mobile_phone)+":"+personVO.getMobile_phone_list().get(0)+"\n");
        
        if(personVO.getEmail_list() != null && !personVO.getEmail_list().isEmpty())
        stringBuffer.append(getString(R.string.person_detail_email)+":"+personVO.getEmail_list().get(0)+"\n");
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        intent.putExtra(Intent.EXTRA_TEXT, stringBuffer.toString());
        // The chooser title is the string literal shown to the user when the app picker opens.
        startActivity(Intent.createChooser(intent, "分享联系人"));
    }


    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.persondetail_find){
            senSearchPerson();     
        }else if(v.getId()==R.id.title_crm_shabtn){
            sharePerson();
        }else if(v.getId()==R.id.title_crm_dlbtn){
            insertContact(this, personVO);
        }else if(v.getId() == R.id.star){
            System.out.println("AAA:"+isStared);
            // Starring updates the icon and shows the toast before storage is touched. The person
            // is then stored at the front of the list unless the psnid is already there, so the
            // newest favourite comes first and no duplicate is written; stored [B, C] plus A
            // becomes [A, B, C].
            if (!isStared) {
                isStared = true;
                star.setBackgroundResource(R.drawable.ico_unfav_sel);
                Toast t = Toast.makeText(getApplicationContext(), getApplicationContext()
                        .getString(R.string.favorsuc), Toast.LENGTH_SHORT);
                t.show();
                List<PersonVO> list = ReadAndWritePerson.getPerson(this,
                        "\u6211\u7684\u6536\u85cf"+userid);
                boolean flag = false;
                for (PersonVO people : list) {
                    String mid = people.getPsnid();
                    if (person.getPsnid().equals(mid)) {
                        flag = true;
                        break;
                    }
                }
                if (!flag) {
                    List<PersonVO> slist = new ArrayList<PersonVO>();
                    slist.add(person);
                    for (PersonVO fav : list) {
                        slist.add(fav);
                    }
                    ReadAndWritePerson.setPerson(this, slist,
                            "\u6211\u7684\u6536\u85cf"+userid);
                }
            } else {
                isStared = false;
                star.setBackgroundResource(R.drawable.ico_unfav);
                Toast t = Toast.makeText(getApplicationContext(), getApplicationContext()
                        .getString(R.string.nofavorsuc), Toast.LENGTH_SHORT);
                t.show();
                List<PersonVO> list = ReadAndWritePerson.getPerson(this,
                        "\u6211\u7684\u6536\u85cf"+userid);
                int len = list.size();
                // Walking from the end lets remove shift only later elements, which have already
                // been checked, so no entry is skipped.
                for (int i = len - 1; i >= 0; i--) {
                    PersonVO personvo = list.get(i);
                    if (personvo.getPsnid().equals(person.getPsnid())) {
                        list.remove(personvo);
                    }
                }
                ReadAndWritePerson.setPerson(this, list,
                        "\u6211\u7684\u6536\u85cf"+userid);
            }

        }
    }

    /**
     * Sends the person id, funinfo and the current GPS reading through SearchPersonInPushProvider,
     * which reports back to handler.
     */
    private void searchPerson(String personID) {
    	SearchPersonInPushProvider searchPersonInPushProvider=new SearchPersonInPushProvider(this, handler);
    	searchPersonInPushProvider.SendPearchPerson(funinfo, personID,getGpsInfo());
	}	
	/**
	 * Builds a "submitSearchPsnData" action holding a "searchpsnlist" parameter group with one
	 * entry per submitted item. It adds funinfo's "funinfo" parameters when they exist and posts
	 * the action under component "WA00048". Null string fields are sent as "" so that every key is
	 * always present.
	 */
	private void senSearchPerson() {
		dialog.show();
    	WAReqActionVO year_actionVO=WAReqActionVO.createCommonActionVO("submitSearchPsnData");
    	List<SearchPsnSubmitVO> searchPsnSubmitVOs=new ArrayList<SearchPsnSubmitVO>();
    	addSearchPsnSubmitVO(searchPsnSubmitVOs);
        WAParValueList paramListVO =new WAParValueList();
        for(int i=0;i<searchPsnSubmitVOs.size();i++){
          WAParValueVO paramVO=new WAParValueVO();
          paramVO.addField("usrid", searchPsnSubmitVOs.get(i).getUsrid()==null?"" : searchPsnSubmitVOs.get(i).getUsrid());
          paramVO.addField("currtime", searchPsnSubmitVOs.get(i).getCurrtime()==null?"" : searchPsnSubmitVOs.get(i).getCurrtime());
          paramVO.addField("psnid", searchPsnSubmitVOs.get(i).getPsnid()==null?"" : searchPsnSubmitVOs.get(i).getPsnid());
          paramVO.addField("sendtype", searchPsnSubmitVOs.get(i).getSendtype()==null?"" : searchPsnSubmitVOs.get(i).getSendtype());
          paramVO.addField("sendtype", searchPsnSubmitVOs.get(i).getSendtype()==null?"" : searchPsnSubmitVOs.get(i).getSendtype());
          WAParValueList waParValueList = new WAParValueList();
          for(int j=0;j<searchPsnSubmitVOs.get(i).getGpsInfoVOs().size();j++){
            WAParValueVO paramVO1 =new WAParValueVO();
            paramVO1.addField("jlongitude", searchPsnSubmitVOs.get(i).getGpsInfoVOs().get(j).getJlongitude());
            paramVO1.addField("wlatitude", searchPsnSubmitVOs.get(i).getGpsInfoVOs().get(j).getWlatitude());
            paramVO1.addField("helevation", searchPsnSubmitVOs.get(i).getGpsInfoVOs().get(j).getHelevation());
            paramVO1.addField("address", searchPsnSubmitVOs.get(i).getGpsInfoVOs().get(j).getAddress());
            waParValueList.addItem(paramVO1);
          }
          // Each submitted entry carries its GPS points as a nested list under "gpslocation".
          // addSearchPsnSubmitVO adds exactly one point.
          paramVO.addField("gpslocation",waParValueList);
          paramListVO.addItem(paramVO);
        }
        WAParameterExt waParameterExt = WAParameterExt.newWAParameterGroup("searchpsnlist",paramListVO);
        year_actionVO.addPar(waParameterExt);      
        WAParameterExt listFuninfo=funinfo.getParams("funinfo");
        if(listFuninfo!=null){
           year_actionVO.addPar(listFuninfo);
        }
        // The listener dismisses the dialog that senSearchPerson showed, on both success and
        // failure. One toast appears per returned action. flag 0 shows desc, or sendsuccess when
        // desc is empty. Any other flag shows desc, or sendfailed when desc is empty. A missing
        // response shows sendfailed. A non-null resVO must carry a non-null desc, because equals
        // is called on it.
        request(CommonServers.getServerAddress(this)+CommonServers.SERVER_SERVLET_WA, "WA00048", year_actionVO,new RequestListener(){
			@Override
			public void onRequested(WARequestVO requestVO) {
				dialog.dismiss();
				List<WAReqActionVO> listAction=requestVO.getReqComponentVO("WA00048").actionList;
				for(WAReqActionVO action:listAction){
					WAResActionVO resVO = action.resActionVO;
					if(resVO!=null&&resVO.flag==0){
						if(resVO.desc.equals("")){
							toastMsg(R.string.sendsuccess);
						}else{
							toastMsg(resVO.desc);
						}
					}else if(resVO!=null){
						if(resVO.desc.equals("")){
							toastMsg(R.string.sendfailed);
						}else{
							toastMsg(resVO.desc);
						}

					}else{
						toastMsg(R.string.sendfailed);
					}
				}
			}

			@Override
			public void onRequestFailed(int statusCode) {
				dialog.dismiss();
				toastMsg(R.string.sendfailed);
			}		
    	});
    }
    
    
    /**
     * Adds exactly one submit entry: the current time formatted to the second with
     * SimpleDateFormat's default time zone, sendtype "Push", the user id read again from
     * preferences, personID and a one-element GPS list.
     */
    private void addSearchPsnSubmitVO(List<SearchPsnSubmitVO> searchPsnSubmitVOs) {
    	SearchPsnSubmitVO searchPsnSubmitVO=new SearchPsnSubmitVO();
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	long start = System.currentTimeMillis();
    	searchPsnSubmitVO.setCurrtime(sdf.format(start));
    	searchPsnSubmitVO.setSendtype("Push");
    	searchPsnSubmitVO.setUsrid(PreferencesUtil.readPreference(this, "USER_ID"));
        searchPsnSubmitVO.setPsnid(personID);
        
		List<GpsInfoVO> pVos=new ArrayList<GpsInfoVO>();
		pVos.add(getGpsInfo());
		searchPsnSubmitVO.setGpsInfoVOs(pVos);
        searchPsnSubmitVOs.add(searchPsnSubmitVO);
	}
	
}
