/*
 * Answers a request from cached files instead of the network, on its own thread. run reads the
 * data through getLocalData and passes the request and the resulting JSON text to the listener's
 * onLocalRequest, still on this worker thread. getLocalData uses LocalStorageUtil to build one
 * JSON string for each action of the request's component. generateResult then folds these strings
 * into a single response by appending the action entries of each later response to the action
 * array of the first.
 */
package wa.android.common.network.localrequest;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wa.android.common.network.HttpListener;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WAReqComponentVO;
import wa.android.common.network.WARequestVO;

/**
 * 本地请求处理
 */
public class LocalStorageHandler extends Thread {
    private Context context;

    private WARequestVO requestVO;

    private HttpListener listener;

    public LocalStorageHandler(Context context, WARequestVO requestVO, HttpListener listener) {
        this.context = context;
        this.requestVO = requestVO;
        this.listener = listener;
    }

    @Override
    public void run() {
        Log.d(getClass().getSimpleName(), "本地请求处理:开始");
        String json = getLocalData(requestVO);
        Log.d(LocalStorageHandler.class.getSimpleName(), "本地请求处理：结束-" + json);
        // json is null when generateResult hits a JSONException, so the callback can receive no
        // body.
        listener.onLocalRequest(requestVO, json);
    }

    /**
     * 处理网络请求，从缓存中获取数据
     */
    private String getLocalData(WARequestVO requestVO) {
        // Only the actions of this one component are served; other components in the request are
        // not read.
        WAReqComponentVO componentVO = requestVO.getReqComponentVO("WA00038");
        List<String> resultList = new ArrayList<>();
        for (WAReqActionVO action : componentVO.actionList) {
            // An action can map to several cache files (batch related values), so their contents
            // are merged for each action before the per-action results are merged together.
            ArrayList<String> path = LocalStorageUtil.getFileName(action);
            ArrayList<String> results = LocalStorageUtil.getData(context, action.getActiontype(), path);
            String result = LocalStorageUtil.resultsCombination(results, action.getActiontype());
            resultList.add(result);
        }
        return generateResult(resultList);
    }

    /**
     * 将 JSON 结果拼成规定格式
     *
     * @param resultList List<json>
     */
    private String generateResult(List<String> resultList) {
        String result = null;
        JSONObject jsonObject = null;
        // The response of a single action is returned as it is, without being parsed.
        if (resultList.size() < 2) {
            result = resultList.get(0);
        } else if (resultList.size() >= 2) {
            try {
                // The first response is the container: its action array is changed in place, so
                // the toString below includes every entry appended to it.
                jsonObject = new JSONObject(resultList.get(0));
                JSONArray arrays = getActions(jsonObject);
                for (int i = 1; i < resultList.size(); i++) {
                    JSONObject jsonTemp = new JSONObject(resultList.get(i));
                    JSONArray arrayTemp = getActions(jsonTemp);

                    // A response whose action path cannot be found adds nothing, and if the first
                    // response has no action array, nothing is appended at all.
                    if (arrays != null && arrayTemp != null && arrayTemp.length() > 0) {
                        for (int j = 0; j < arrayTemp.length(); j++) {
                            arrays.put(arrayTemp.get(j));
                        }
                    }
                }
                result = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Follows wacomponents.wacomponent[0].actions.action and returns null, after logging the stack
     * trace, when any step is missing or has the wrong type.
     */
    JSONArray getActions(JSONObject jsonObject) {
        JSONArray array = null;
        try {
            array = jsonObject.getJSONObject("wacomponents")
                    .getJSONArray("wacomponent").getJSONObject(0)
                    .getJSONObject("actions").getJSONArray("action");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }
}
