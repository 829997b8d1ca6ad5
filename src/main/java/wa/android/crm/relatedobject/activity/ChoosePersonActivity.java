/*
 * Changes how the inherited person list returns its selection. Instead of handing the chosen
 * people back, it posts them through AddEmployeeProvider as related people of the object in the
 * intent. An empty selection just closes as cancelled.
 */
package wa.android.crm.relatedobject.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import wa.android.crm.relatedobject.dataprovider.AddEmployeeProvider;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.nc631.message.activity.PersonListActivity;
import wa.android.yonyoucrm.R;

public class ChoosePersonActivity extends PersonListActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	}

    @Override
    protected void backWithData() {
        // selectedPersonList is filled by the parent list screen.
        if (selectedPersonList.isEmpty()) {
            setResult(RESULT_CANCELED);
            super.finish();
        }else {
            progress.show();
            // A new handler is made for each post: code -1 shows the error text and keeps the
            // screen open, and code 0 returns result 1 and closes.
            Handler handler=new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    progress.dismiss();
                    switch (msg.what) {
                        case -1:
                            toastMsg((String)msg.obj);
                            break;
                        case 0:
                            setResult(1);
                            toastMsg(R.string.saved_OK);
                            // super.finish closes the screen directly, skipping the save logic run
                            // through this class.
                            ChoosePersonActivity.super.finish();
                            break;
                    }
                }
            };
            Intent i=getIntent();
            // The intent's "type", "objectid" and "funinfo" extras select what the people are
            // attached to.
            String type=i.getStringExtra("type");
            String obid=i.getStringExtra("objectid");
            FunInfoVO funinfo = (FunInfoVO)i.getSerializableExtra("funinfo");
            AddEmployeeProvider provider=new AddEmployeeProvider(this, handler);
            provider.postRneyuan(obid, funinfo, getGpsInfo(), type, selectedPersonList, clientId);
        }
    }
}
