/*
 * Shows one month of salary data, fetched through GetSalaryProvider for the month string stored in
 * the fragment arguments. onAttach requires a SalaryMainActivity host, copies its funInfo and
 * stored password, and builds the Handler that receives provider results; onCreate then builds the
 * provider with that handler. Every onResume queries again. A reply flagged as needing a password
 * opens SalaryInputPswdDialog, and a positive click queries again with the typed password. A
 * successful reply renders the data, writes an accepted password back to the activity, and reports
 * the first available month to the host last.
 */
package wa.android.salary.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.view.NameValueView;
import wa.android.libs.groupview.WAGroupView;
import wa.android.libs.groupview.WAPanelView;
import wa.android.salary.activity.SalaryMainActivity;
import wa.android.salary.data.ItemVO;
import wa.android.salary.data.SalaryDetailVO;
import wa.android.salary.data.SalaryVO;
import wa.android.salary.dataprovider.GetSalaryProvider;
import wa.android.yonyoucrm.R;

public class SalaryListFragment extends Fragment implements SalaryInputPswdDialog.NoticeDialogListener {

    private static final String TAG = "SalaryListFragment";

    private static final String ARG_SECTION_START_DATE = "start_date";

    /**
     * Created in onAttach, which the fragment lifecycle runs before onCreate, so it is non-null
     * when initData hands it to the provider.
     */
    private Handler handler;

    private WAPanelView panelView;

    private View nodataView;

    private BaseActivity mActivity;

    // input from SalaryMainActivity
    private FunInfoVO funInfo;

    /**
     * The date goes into the arguments rather than a field so it survives re-creation; initData
     * reads it back as queryTime.
     */
    public static SalaryListFragment newInstance(String date) {
        SalaryListFragment fragment = new SalaryListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SECTION_START_DATE, date);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be SalaryMainActivity because funInfo and salarypswd are read from it and
        // the handler later casts mActivity to it and to UpdateStartDateCallBack.
        if(!(activity instanceof SalaryMainActivity)) {
            throw new RuntimeException("SalaryListFragment" + "must attach on " + BaseActivity.class.getSimpleName());
        }
        mActivity = (BaseActivity) activity;
        funInfo = ((SalaryMainActivity)activity).funInfo;
        // Starts from the password the host already holds, so a page built after one that accepted
        // a password queries with it at once.
        passwd = ((SalaryMainActivity)activity).salarypswd;

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // mActivity is cleared in onDetach, so replies that arrive after detach are
                // dropped here.
                if (mActivity == null) {
                    return;
                }
                switch (msg.what) {
                    case GetSalaryProvider.OK:
                        //operationSuccess
                        Map map = (Map)msg.obj;
                        // The data is still rendered below when the password flag is present; only
                        // the dialog is added.
                        if(map.get(GetSalaryProvider.KEY_NEED_PSWD) != null) {
                            //显示密码框
                            SalaryInputPswdDialog dialog = new SalaryInputPswdDialog(SalaryListFragment.this);
                            dialog.show(getFragmentManager(), "passwordDialog");
                        } else if (passwd != null) {
                            // accepted: the pages built after this one send it too
                            ((SalaryMainActivity) mActivity).salarypswd = passwd;
                        }
                        //显示数据
                        updateUI((List<SalaryVO>) map.get("salarystructlist"));
                        // Hides the progress that querySalary showed; each branch below hides it
                        // too.
                        mActivity.hideProgress();
                        // last: a new first month rebuilds the pager, which detaches this fragment
                        ((UpdateStartDateCallBack)mActivity).onUpdateStartDate((String)map.get("salaryBeginTime"));
                        break;
                    case GetSalaryProvider.PART_ACTION_FAILED:
                        // Only the first message of the exception's list is shown.
                        ExceptionEncapsulationVO exception = (ExceptionEncapsulationVO)((Map)msg.obj).get("exception");
                        mActivity.toastMsg(exception.getMessageList().get(0));
                        mActivity.hideProgress();
                        break;
                    case GetSalaryProvider.FLAG_PART_ACTION_FAILED:
                        ExceptionEncapsulationVO flagException = (ExceptionEncapsulationVO)((Map)msg.obj).get("flagexception");
                        mActivity.toastMsg(flagException.getFlagmessageList().get(0));
                        mActivity.hideProgress();
                        break;
                    default:
                        // Any other message code just ends the progress display.
                        mActivity.hideProgress();
                        break;
                }
            }
        };
    }


    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Runs after onAttach, so getActivity() and handler are already set for the provider.
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_salary_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initData() {
        getSalaryProvider = new GetSalaryProvider((BaseActivity) getActivity() , handler);
        queryTime = getArguments().getString(ARG_SECTION_START_DATE);
    }

    private void initViews(View view) {
        panelView = (WAPanelView) view.findViewById(R.id.content_root);
        nodataView = view.findViewById(R.id.view_nodata);
    }

    /**
     * A non-empty list clears the panel and adds one group per SalaryVO, titled by its plan name,
     * with one name/value row per item across all of that plan's details. A null or empty list
     * shows the no-data view and hides the panel without clearing it.
     */
    private void updateUI(List<SalaryVO> salarystructlist) {
        if(salarystructlist != null && salarystructlist.size() > 0) {
            nodataView.setVisibility(View.GONE);
            panelView.setVisibility(View.VISIBLE);
            panelView.removeAllViews();
            for (SalaryVO salaryVO : salarystructlist){
                WAGroupView groupView = new WAGroupView(mActivity);
                groupView.setTitle(salaryVO.getSplanname());

                List<SalaryDetailVO> detailList = salaryVO.getSalarydetaillist();

                for (SalaryDetailVO detailVO : detailList) {
                    List<ItemVO> itemList = detailVO.getSalarydetailitemlist();
                    for (ItemVO itemVO : itemList) {
                        NameValueView row = new NameValueView(mActivity);
                        row.setValue(itemVO.getName(), itemVO.getDisplayvalue());
                        groupView.addRow(row);
                    }
                }

                panelView.addGroup(groupView);
            }
        }
        else {
            nodataView.setVisibility(View.VISIBLE);
            panelView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.v(TAG, "on Resume");
        // Querying on each resume refetches whenever the page comes back into view.
        querySalary();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDetach() {
        // Cleared before the superclass call; the handler checks it to ignore late replies.
        mActivity = null;
        super.onDetach();
    }

    private GetSalaryProvider getSalaryProvider;
    private String passwd;
    private String queryTime;


    @Override
    public void onDialogPositiveClick(DialogFragment dialog, Bundle bundle) {
        String tmp;
        tmp = bundle.getString(SalaryInputPswdDialog.KEY_RETURN_STRING);
        // A null return keeps the previous password, but the query is still repeated.
        if(tmp != null) {
            passwd = new String(tmp);
        }
        querySalary();
    }

    // when the password input is cancelled, do nothing
    @Override
    public void onDialogNegativeClick(DialogFragment dialog, Bundle bundle) {

    }

    /**
     * passwd stays null until the user enters one on this page or one a page built before it had accepted.
     */
    private void querySalary() {
        // The request is started before the progress is shown; a reply reaches the handler, which
        // hides the progress in each branch.
        getSalaryProvider.getSalary(passwd, queryTime, funInfo);
        mActivity.showProgress(getResources().getString(com.chad.library.R.string.loading));
    }

    //activity回调
    public interface UpdateStartDateCallBack{
        void onUpdateStartDate(String startDate);
    }
}
