/*
 * Checks a JSON array of business requests, each an object with a componentid and an actions array
 * of {actiontype, reqparams}, and builds from it a map of component id to action type to request
 * params. It then either sends a failure message through the handler or calls onProcess, which
 * subclasses override to read getComponentActionsMap. Example:
 * [{"componentid":"c1","actions":[{"actiontype":"save"}]}] gives {c1: {save: {}}}.
 */
package wa.android.yonyoucrm.h5.services;

import android.os.Handler;

import io.dcloud.common.DHInterface.IWebview;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import wa.android.yonyoucrm.R;

public class JSBusinessService extends JSService<JSONArray> {

    private static final String TYPE = "business";

    private Map<String, Map<String, JSONObject>> componentActionsMap = new HashMap<>();

    public JSBusinessService(String name, IWebview pWebview, Handler handler) {
        super(name, TYPE, pWebview, handler);
    }

    public Map<String, Map<String, JSONObject>> getComponentActionsMap() {
        return componentActionsMap;
    }

    @Override
    public void onPreProcess(JSONArray services) {

        // An empty componentid, a missing actions array, or any action with an empty actiontype
        // clears everything gathered so far and stops, so a failed check leaves the map empty.
        boolean bIsCheckCorrect = true;
        int sLength = services.length();
        for (int i = 0; i < sLength; i++) {
            String componentid = services.optJSONObject(i).optString("componentid");
            JSONArray actions = services.optJSONObject(i).optJSONArray("actions");

            if (componentid != null && !componentid.equals("") && actions != null) {
                Map<String, JSONObject> actionsMap = new HashMap<>();
                int aLength = actions.length();
                for (int j = 0; j < aLength; j++) {
                    String actiontype = actions.optJSONObject(j).optString("actiontype");
                    JSONObject reqparams = actions.optJSONObject(j).optJSONObject("reqparams");
                    if (reqparams == null) {
                        // Missing reqparams become an empty object, so every stored value is
                        // non-null.
                        reqparams = new JSONObject();
                    }
                    if (actiontype == null || actiontype.equals("")) {
                        bIsCheckCorrect = false;
                        break;
                    }
                    // A repeated actiontype within one component keeps the last reqparams.
                    actionsMap.put(actiontype, reqparams);
                }
                // This runs even after an inner break; the partial map is then removed by the
                // clear below. A repeated componentid replaces the earlier map, and entries from
                // an earlier successful call stay in place.
                componentActionsMap.put(componentid, actionsMap);
            } else {
                bIsCheckCorrect = false;
            }

            if (!bIsCheckCorrect) {
                componentActionsMap.clear();
                break;
            }

        }

        //检查请求参数有误调用onFinish()给前端返回异常信息，
        //检查入参无误调用子类的onProcess()
        if (!bIsCheckCorrect) {
            // Failure goes back as FLAG_SERVICE_FAILED with the localized request-exception
            // message, and onProcess is not called.
            onFinish(FLAG_SERVICE_FAILED, pWebview.getContext().getResources().getString(R.string.js_request_exception));
        } else {
            onProcess();
        }

    }

    public void onProcess() {

    }

}
