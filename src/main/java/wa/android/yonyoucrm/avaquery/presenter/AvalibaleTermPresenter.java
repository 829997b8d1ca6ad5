/*
 * Runs the query screen. onCreate reads the title and FunInfoVO from the launching intent and
 * creates the Handler. getData sends a terms or list request through AvaQueryProvider with that
 * handler, and handleMessage takes the reply and pushes the data to the view. onCreate must run
 * before getData, which passes the handler on, and before prepareIntent, which forwards funInfo.
 * prepareIntent opens AvaDetailActivity for one AvaDataVO row.
 */
package wa.android.yonyoucrm.avaquery.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import wa.android.common.activity.BaseActivity;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.avaquery.activity.AvaDetailActivity;
import wa.android.yonyoucrm.avaquery.adapter.AvaConditionVO;
import wa.android.yonyoucrm.avaquery.adapter.AvaDataVO;
import wa.android.yonyoucrm.avaquery.adapter.QueryTermsVO;
import wa.android.yonyoucrm.avaquery.interfaces.AvaQueryContract;
import wa.android.yonyoucrm.avaquery.provider.AvaQueryProvider;

public class AvalibaleTermPresenter implements AvaQueryContract.IAvaliableTermPresenter, Handler.Callback{

    /**
     * These codes serve both as getData request selectors and as Message.what values in
     * handleMessage, and are the codes passed to refreshView.
     */
    public static final int AVA_TERMS = 33;
    public static final int AVA_LIST = 44;

    private Context context;
    private AvaQueryContract.IAvaliableTermView view;
    private Handler handler;
    /**
     * This is set from the "funInfo" extra in onCreate. It goes to every provider request and to
     * the detail screen.
     */
    private FunInfoVO funInfo;

    public AvalibaleTermPresenter(Context context, AvaQueryContract.IAvaliableTermView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void onCreate(Intent intent) {
        String titleText = intent.getStringExtra("title");
        funInfo = (FunInfoVO) intent.getSerializableExtra("funInfo");
        view.setTitle(titleText);

        // Handler(Callback) binds to the calling thread's Looper, so provider replies are
        // delivered to handleMessage on that thread.
        handler = new Handler(this);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void prepareIntent(Object... objs) {
    Intent intent = new Intent();
        // objs[0] must be an AvaDataVO. The detail intent carries it under "data", with funInfo
        // under "funinfo" and the detail title string under "title".
        AvaDataVO avaData = (AvaDataVO) objs[0];
        intent.putExtra("data", avaData);
        intent.putExtra("funinfo", funInfo);
        intent.putExtra("title", context.getResources().getString(R.string.available_detail));
        intent.setClass(context,AvaDetailActivity.class);
        view.jumpAway(intent);
    }

    @Override
    public FunInfoVO getFuninfo() {
        return funInfo;
    }

    @Override
    public void handleResult(int requestCode, int resultCode, Intent result) {

    }

    @SuppressWarnings("unchecked")
    @Override
    public void getData(Object... objects) {
        view.showLoading();
        // A new provider is built for each call. The cast requires context to be a BaseActivity.
        AvaQueryProvider provider = new AvaQueryProvider((BaseActivity) context, this.handler, 100);
        // objects[0] chooses the request. AVA_TERMS sends an empty string, funInfo and an empty
        // param list. AVA_LIST reads objects[1] and objects[2] through String.valueOf, so null
        // becomes "null" and 20 becomes "20". It also needs objects[3] to be a
        // List<AvaConditionVO>. Any other code shows loading but sends no request.
        if(AVA_TERMS == (int) objects[0]) {
            provider.getAvaliableTerm("", funInfo, new ArrayList<ParamItem>());
        }
        else if(AVA_LIST == (int) objects[0]) {
            String conditionsStr = String.valueOf(objects[1]);
            String recordString = String.valueOf(objects[2]);
            provider.getAvaliableList(conditionsStr, recordString, funInfo, (List<AvaConditionVO>) objects[3], new ArrayList<ParamItem>());
        }
    }

    @Override
    public boolean handleMessage(final Message msg) {
        // msg.obj is cast to HashMap for every code, and code -1 carries its text under "error".
        final HashMap datamap = (HashMap) msg.obj;
        switch (msg.what) {
            case -1:
                view.showError((String)datamap.get("error"));
                break;
            case AVA_TERMS:
                if(null != datamap.get("getAvaQueryTerms")){
                   QueryTermsVO queryTermsVO = (QueryTermsVO) datamap.get("getAvaQueryTerms");
                    // Terms reach the view only when the template list is non-empty. Otherwise
                    // nothing is shown, but the loading indicator is still hidden below.
                    if (null != queryTermsVO.getTemplateitemlist() && queryTermsVO.getTemplateitemlist().size() > 0) {
                        view.refreshView(AVA_TERMS, queryTermsVO);
                        view.showAvaTerm();
                    }
                }
                break;
            case AVA_LIST:
                // The "getAvaDataList" value is passed on without a type or null check.
                view.refreshView(AVA_LIST, datamap.get("getAvaDataList"));
                view.showAvaList();
                break;
            default:
                break;
        }
        // hideLoading runs for every message, including errors and unknown codes. Returning false
        // lets the Handler's own handleMessage run as well.
        view.hideLoading();
        return false;
    }
}
