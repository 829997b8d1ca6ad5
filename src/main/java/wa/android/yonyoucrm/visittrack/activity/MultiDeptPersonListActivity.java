/*
 * Shows a searchable list of departments and their people for the organization id in the launching
 * intent, and returns the selected person. onCreate binds the views and creates a
 * VisitTrackProvider that reports back through handleMessage, then requests the list at once.
 * Pressing Enter in the search box requests it again with the trimmed search text. Each successful
 * reply replaces the adapter and expands the first entry. The title bar's right button returns the
 * selected person under "persons".
 */
package wa.android.yonyoucrm.visittrack.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

import wa.android.common.activity.BaseActivity;
import wa.android.nc631.message.data.PersonVO;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.utils.ToastUtil;
import wa.android.yonyoucrm.visittrack.adapter.DeptUserAdapter;
import wa.android.yonyoucrm.visittrack.provider.VisitTrackProvider;

/**
 * 组织人员列表
 */
public class MultiDeptPersonListActivity extends BaseActivity implements Handler.Callback {
    @Bind(R.id.titlepanel_title)    TextView tasktitlepanelTitleTextView;
    @Bind(R.id.titlepanel_rightText)    Button rightBtn;
    @Bind(R.id.staffsearch_editText)    EditText staffsearchEditText;
    @Bind(R.id.personslist)    RecyclerView personslist;
    @Bind(R.id.staffsearch_delete)    ImageView staffsearchDelete;

    private DeptUserAdapter deptUserAdapter;
    private String orgid;
    private VisitTrackProvider provider;
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Log.d("TAG", "beforeTextChanged--------------->");
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Log.d("TAG", "onTextChanged--------------->");
            // Reads the field rather than s; the delete icon shows only while the box holds at
            // least one character.
            String content = staffsearchEditText.getText().toString();
            if (content.length()>0){
                staffsearchDelete.setVisibility(View.VISIBLE);
            }else{
                staffsearchDelete.setVisibility(View.GONE);
            }
        }
        @Override
        public void afterTextChanged(Editable s) {
            Log.d("TAG", "afterTextChanged--------------->");
        }
    };
    /**
     * Runs on the Handler built in initData. Every message, including an unrecognised what,
     * dismisses the progress dialog shown by getDeptUsers, and returning false lets Handler go on
     * to its own handleMessage.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case VisitTrackProvider.FAILED_CANNOT_CONNECT_SERVER:
                ToastUtil.toast(this,"请求失败");
                break;
            case VisitTrackProvider.FAILED_SERVER_REFUSED:
                ToastUtil.toast(this,(String) msg.obj);
                break;
            //人员列表
            case VisitTrackProvider.OK_DEPTS:
                // For OK_DEPTS the provider is expected to put the department list in obj; any
                // other type fails this cast.
                List<MultiItemEntity> depts = (ArrayList<MultiItemEntity> ) msg.obj;
                if (deptUserAdapter!=null){
                    // The previous adapter is emptied before a new one replaces it, so a repeated
                    // search never shows old and new entries together.
                    deptUserAdapter.setNewData(new ArrayList<>());
                }
                deptUserAdapter = new DeptUserAdapter(depts);
                personslist.setAdapter(deptUserAdapter);
                // With an empty reply nothing is expanded and the list stays empty.
                if (depts.size()>0){
                    deptUserAdapter.expand(0);
                }
                break;
        }
        progress.dismiss();
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_dept_person_list);
        ButterKnife.bind(this);
        // initData runs before initView, so the first request uses whatever text the box holds
        // after binding, before its hint and listeners are set.
        initData();
        initView();
    }

    private void initData() {
        // A Handler built with this as its callback on the main thread delivers the provider's
        // messages to handleMessage there.
        Handler handler = new Handler(this);
        orgid = getIntent().getStringExtra("orgid");
        provider = new VisitTrackProvider(this, handler);
        getDeptUsers();
    }

    private void initView() {
        rightBtn.setText(R.string.sure);
        rightBtn.setVisibility(View.VISIBLE);
        tasktitlepanelTitleTextView.setText("部门人员");
        personslist.setLayoutManager(new LinearLayoutManager(this));
        staffsearchEditText.clearFocus();
        staffsearchEditText.setHint(R.string.searchHint);
        staffsearchEditText.addTextChangedListener(textWatcher);
        staffsearchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter triggers a search only on ACTION_DOWN, so one key press sends one request;
                // returning false lets the EditText also handle the key.
                switch (event.getAction()){
                    case KeyEvent.ACTION_DOWN:
                        if (keyCode==KeyEvent.KEYCODE_ENTER){
                            staffsearchEditText.clearFocus();
                            getDeptUsers();
                            hideKeyBoard();
                        }
                        break;
                    case KeyEvent.ACTION_UP:
                        break;
                }
                return false;
            }
        });
    }

    public void getDeptUsers() {
        // Each request shows the progress dialog, and handleMessage dismisses it.
        progress.show();
        provider.getDeptUserList(orgid, staffsearchEditText.getText().toString().trim(), new ArrayList<>());
    }


    @OnClick({R.id.titlepanel_leftBtn, R.id.titlepanel_rightText, R.id.staffsearch_delete, R.id.cancel, R.id.staffsearch_editLayout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlepanel_leftBtn:
                finish();
                break;
            case R.id.titlepanel_rightText:
                ArrayList<PersonVO> list = new ArrayList<>();
                if (deptUserAdapter!=null){
                    // The returned list holds exactly one entry, whatever getSelectedPerson
                    // returns, or none when no reply has built an adapter yet.
                    list.add(deptUserAdapter.getSelectedPerson());
                }
                Intent intent = new Intent();
                intent.putExtra("persons",list);
                // The caller receives result code 0 together with the list; the back button
                // finishes with no data.
                setResult(0, intent);
                finish();
                break;
            case R.id.staffsearch_delete:
                // Clearing the text fires the watcher, which hides the delete icon; the list is
                // not fetched again until Enter is pressed.
                staffsearchEditText.setText("");
                break;
            case R.id.staffsearch_editLayout:
                staffsearchEditText.requestFocus();
                break;
            // Cancel is bound but does nothing.
            case R.id.cancel:
                break;
            default:
                break;
        }
    }

    /*******************************************隐藏键盘*****************************************************/
    private void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Closes the soft keyboard attached to the search box's window after an Enter search.
        imm.hideSoftInputFromWindow(staffsearchEditText.getWindowToken(), 0);
    }

}
