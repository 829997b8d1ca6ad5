/*
 * Lists the business units returned for an object, lets the user tick them, and saves the ticked
 * ones when the screen finishes. GetBusinessUnitProvider loads the list and
 * AddRelativeUnitProvider posts the selection. Both report through one handler. Each unit keeps
 * its own selected flag, which both the click handler and the adapter read. Because finish is
 * overridden, every finish call, including the back button, tries to save when something is
 * ticked. The screen really closes only through super.finish, either with nothing ticked or after
 * the handler gets save code 1.
 */
package wa.android.crm.relatedobject.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wa.android.crm.object.data.RelativeUnitVO;
import wa.android.crm.relatedobject.dataprovider.AddRelativeUnitProvider;
import wa.android.crm.relatedobject.dataprovider.GetBusinessUnitProvider;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.listview.WALoadListView;
import wa.android.libs.util.V631BaseActivity;
import wa.android.yonyoucrm.R;

public class AddRelateUnitActivity extends V631BaseActivity implements WALoadListView.OnRefreshListener,AdapterView.OnItemClickListener{

    private WALoadListView loadList;
    private RelateUnitAdapter adapter;
    /**
     * The same list instance the adapter holds; the handler clears and refills it in place so
     * notifyDataSetChanged shows the new rows.
     */
    private List<RelativeUnitVO> relativeList;
    private GetBusinessUnitProvider getBusinessUnitProvider;
    private String objectId;
    private FunInfoVO funinfo;

    private Handler handler;
    /**
     * Blocks a second post while one is pending; error codes -1 and -2 clear it so the user can
     * retry.
     */
    private boolean saving;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee);
        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // The progress dialog is closed for every message, before the code is examined.
                progress.dismiss();
                switch (msg.what) {
                    // Save succeeded: super.finish is called directly, because the overridden
                    // finish would post the selection again.
                    case 1:
                        setResult(1);
                        toastMsg(R.string.saved_OK);
                        AddRelateUnitActivity.super.finish();
                        break;
                    // A reload replaces every unit, so ticks made before the refresh are dropped
                    // along with the old objects.
                    case 0:
                        relativeList.clear();
                        List<RelativeUnitVO> datas=(List<RelativeUnitVO>)msg.obj;
                        relativeList.addAll(datas);
                        updateUI();
                        break;
                    // Code -1 carries an error text to show; code -2 only re-enables saving.
                    case -1:
                        saving=false;
                        toastMsg((String)msg.obj);
                        break;
                    case -2:
                        saving=false;
                        break;
                }
            }
        };
        initViews();
        initData();
    }
    protected void updateUI() {
        adapter.notifyDataSetChanged();
    }

    private void initViews() {
        ((TextView) findViewById(com.galnovex.utils.R.id.common_title_crm_title)).setText(R.string.addrelateUnit);
        View backBtn=findViewById(com.galnovex.utils.R.id.common_title_crm_bkbtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This calls the overridden finish, so going back with units ticked saves them
                // instead of just closing.
                finish(); 
            }
        });
        loadList=(WALoadListView) findViewById(R.id.loadlist);
        // Paging is off; only pull-down refresh, through onUpRefresh, reloads the list.
        loadList.setCanLoad(false);
        loadList.setOnRefreshListener(this);
        loadList.setOnItemClickListener(this);
    }

    private void initData() {
        Intent intent=getIntent();
        funinfo = (FunInfoVO)intent.getSerializableExtra("funinfo");
        objectId=intent.getStringExtra("objectid");
        progress.show();
        getBusinessUnitProvider=new GetBusinessUnitProvider(this,handler);
        // The request uses the object id and funinfo read just above; the list and adapter that
        // receive the reply are created right after.
        getBusinessUnitProvider.getUnit(objectId,funinfo);
        relativeList = new ArrayList<RelativeUnitVO>();
        adapter = new RelateUnitAdapter(this, relativeList);
        loadList.setAdapter(adapter);
    }


    @Override
    public void onUpRefresh() {
        // Reloads the whole list, which drops the current ticks, as in code 0.
        progress.show();
        getBusinessUnitProvider.getUnit(objectId,funinfo);
    }

    @Override
    public void onDownRefresh() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The selection lives on the data item and the row's check view only mirrors it; getView
        // restores the tick when a row is reused.
        Tag tag=(Tag) view.getTag();
        RelativeUnitVO item=(RelativeUnitVO) parent.getItemAtPosition(position);
        item.setSelected(!item.isSelected());
        tag.check.setSelected(item.isSelected());
    }

    @Override
    public void finish() {
        // Collects the ticked units; for example, with 3 units and 2 ticked, those 2 are posted,
        // and with none ticked the screen closes as cancelled.
        ArrayList<RelativeUnitVO> list=new ArrayList<>();
        for (RelativeUnitVO unit : relativeList) {
            if (unit.isSelected()) {
                list.add(unit);
            }
        }
        if (list.isEmpty()) {
            setResult(RESULT_CANCELED);
            super.finish();
        }else {
            if (saving) {
                return;
            }
            saving=true;
            progress.show();
            AddRelativeUnitProvider provider=new AddRelativeUnitProvider(this, handler);
            // GPS info and clientId are sent along with the units.
            provider.postRelativeUnit(objectId, funinfo, getGpsInfo(), list, clientId);
        }
    }
    /**
     * Holds a row's text and check views, stored on the row with setTag so recycled rows skip
     * findViewById.
     */
    private static class Tag{
        TextView main;
        ImageView check;
    }
    private static class RelateUnitAdapter extends BaseAdapter{
        Context context;
        List<RelativeUnitVO> data;
        public RelateUnitAdapter(Context context,
                                        List<RelativeUnitVO> data) {
            this.context = context;
            this.data = data;
        }
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public RelativeUnitVO getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item id is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only a new row sets its check visible; every row's tick state is set from its item.
            if (convertView==null) {
                convertView=LayoutInflater.from(context).inflate(R.layout.item_oneline_with_check, null);
                Tag tag=new Tag();
                tag.main=(TextView) convertView.findViewById(R.id.mainText);
                tag.check=(ImageView) convertView.findViewById(R.id.check);
                tag.check.setVisibility(View.VISIBLE);
                convertView.setTag(tag);
            }
            Tag tag=(Tag) convertView.getTag();
            RelativeUnitVO employeeVO=data.get(position);
            tag.main.setText(employeeVO.getName());
            tag.check.setSelected(employeeVO.isSelected());
            return convertView;
        }
    }
}
