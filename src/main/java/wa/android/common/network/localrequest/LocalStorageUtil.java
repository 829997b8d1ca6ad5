/*
 * Stores server responses as files and reads them back to answer requests offline. saveData writes
 * the string leaves of each response map into one directory per action type, inside a root keyed
 * by the saved server URL and user name. getFileName derives file names from a request action's
 * parameters, and getData and isDataExist look those names up in the same layout.
 * resultsCombination merges several cached responses for one action, and delAllData clears the
 * current user's files. A lookup finds data only when the name built by getFileName equals a key
 * path that savedata wrote.
 */
package wa.android.common.network.localrequest;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wa.android.common.network.WAParameter;
import wa.android.common.network.WAParameterStr;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.login.SavedLoginConfig;
import wa.android.common.utils.FileUtil;

/**
 * 本地化存储Util
 */
public class LocalStorageUtil {

    /**
     * Both values come from SavedLoginConfig, so the root changes with the server or the user, and
     * reads and deletes only touch the current account's files.
     */
    private static File getRootFiles(Context context) {
        String url = SavedLoginConfig.getInstance(context).getUrl();
        String username = SavedLoginConfig.getInstance(context).getUserName();

        // 使用 url+用户名保存缓存数据
        return new File(context.getFilesDir(), "" + url.hashCode() + File.separatorChar + username);
    }

    /**
     * Each map needs an actionType string, which names the subdirectory, and a responseData value,
     * which may nest lists and maps.
     */
    public static void saveData(Context context, List<Map> listMaps) {
        File rootFile = getRootFiles(context);

        for (Map map : listMaps) {
            String actionType = (String) map.get("actionType");
            savedata(new File(rootFile, actionType), "", map.get("responseData"));
        }
    }

    /**
     * Walks the data recursively. List items share the current name, map keys are appended to it
     * without a separator, and each String value is written to a file named by the keys gathered
     * so far. Example: {"a":{"b":"x"}} under parent p writes x to p/ab.
     */
    static void savedata(File parentFile, String filename, Object data) {

        if (data instanceof List) {
            List datas = (List) data;

            for (Object item : datas) {
                savedata(parentFile, filename, item);
            }
        } else if (data instanceof Map) {
            Set<String> keys = ((Map) data).keySet();
            for (String key : keys) {
                Object o = ((Map) data).get(key);
                filename += key;

                if (o instanceof String) {
                    File dataFile = new File(parentFile, filename);
                    FileUtil.writeFile(dataFile, (String) o, false);


                    Log.i(LocalStorageUtil.class.getSimpleName(), dataFile.getAbsolutePath() + "  success!");
                } else {
                    savedata(parentFile, filename, o);
                }
                // Cuts the key off again so the next key of this map is appended to the parent's
                // prefix: with prefix "a" and key "b", "ab" is cut at index 1 back to "a".
                int location = filename.lastIndexOf(key);
                filename = filename.substring(0, location);
            }
        }
    }


    /**
     * Reads each named file under root/actionType. A file that fails to read is logged and
     * skipped, so the list can be shorter than filenames and its positions need not match.
     */
    public static ArrayList<String> getData(Context context, String actionType, ArrayList<String> filenames) {
        ArrayList<String> result = new ArrayList<>();
        File rootFile = getRootFiles(context);
        for (String filename : filenames) {
            // The leading separator does not make the path absolute: File(File, String) joins it
            // to the root, which gives the same layout that saveData writes.
            File dataFile = new File(rootFile, File.separatorChar + actionType + File.separatorChar
                    + filename);
            try {
                result.add(new String(FileUtil.readFromFile(dataFile)));

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Parameters with the matched keys are cast to WAParameterStr, so any other type throws
     * ClassCastException. Missing parameters default to the empty string, and an unknown action
     * type yields the single name "-----".
     */
    public static ArrayList<String> getFileName(WAReqActionVO action) {
        String actionType = action.getActiontype();
        ArrayList<String> filename = new ArrayList<>();
        List<WAParameter> list = action.getParams();
        if (actionType.equals(Constants.ACTION_TYPE_GETREFERINVENTORYVALUES) ||
                actionType.equals(Constants.ACTION_TYPE_GETREFERINVENTORYCLASSVALUES)) {
            String paramStartLine = "";
            for (WAParameter param : list) {
                if (param.key.equals("startline")) {
                    paramStartLine = ((WAParameterStr) param).value;
                }
            }

            // With startline "20", the name is simply "20".
            filename.add(generateFileName(paramStartLine));
        } else if (actionType.equals(Constants.ACTION_TYPE_GETREFERVALUES)) {
            String paramStartLine = "";
            String paramReferto = "";
            for (WAParameter param : list) {
                if (param.key.equals("referto")) {
                    paramReferto = ((WAParameterStr) param).value;
                } else if (param.key.equals("startline")) {
                    paramStartLine = ((WAParameterStr) param).value;
                }
            }

            // With referto "R" and startline "0", the name is "R,0". An empty referto still comes
            // first, which gives ",0".
            filename.add(generateFileName(paramReferto, paramStartLine));
        } else if (actionType.equals(Constants.ACTION_TYPE_GETCFTEMPLATEATTRIBUTE)
                || actionType.equals(Constants.ACTION_TYPE_GETCFINITDATA)) {
            String paramPkdoc = "";
            String paramWinid = "";
            String paramFunctioncode = "";
            for (WAParameter param : list) {
                if (param.key.equals("pkdoc")) {
                    paramPkdoc = ((WAParameterStr) param).value;
                } else if (param.key.equals("winid")) {
                    paramWinid = ((WAParameterStr) param).value;
                } else if (param.key.equals("functioncode")) {
                    paramFunctioncode = ((WAParameterStr) param).value;
                }
            }

            // The order is pkdoc, winid, functioncode; an empty winid or functioncode is dropped,
            // while an empty pkdoc stays as the leading field.
            filename.add(generateFileName(paramPkdoc, paramWinid, paramFunctioncode));
        } else if (actionType.equals(Constants.ACTION_TYPE_GETBATCHREFERRELATEDVALUES)) {
            // Builds one file name for each item of refertoitemlist, from its relatedpathlist,
            // itemkey and pkvalue.
            ArrayList<Object> lists = new ArrayList<>();
            for (WAParameter param : list) {
                if (param.key.equals("refertoitemlist")) {
                    JSONObject JsonObject = param.toJSONObject();
                    try {
                        JSONArray valueArray = (JSONArray) JsonObject.get("value");
                        for (int i = 0; i < valueArray.length(); i++) {
                            JSONArray patharray;
                            JSONObject params = valueArray.getJSONObject(i);
                            patharray = (JSONArray) params.get("relatedpathlist");
                            // The buffer is reused for each item, so it is cleared before this
                            // item's paths are collected.
                            lists.clear();
                            for (int j = 0; j < patharray.length(); j++) {
                                lists.add(patharray.get(j).toString());
                            }
                            String[] paths = lists.toArray(new String[patharray.length()]);
                            // Sorting makes the name independent of the order the paths arrive in:
                            // ["b","a"] with itemkey "k" and pkvalue "p" gives "a,b,k,p".
                            Arrays.sort(paths);
                            filename.add(generateFileName(paths, params.get("itemkey").toString(), params.get("pkvalue").toString()));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed item discards the names gathered so far and leaves only the
                        // "-----" placeholder.
                        filename.clear();
                        filename.add("-----");
                    }
                }
            }
        } else {
            filename.add("-----");
        }

        return filename;
    }

    /**
     * Joins the path entries and then the extra values with commas, skipping empty ones after the
     * first entry. An empty path array gives "dataNotExisted" even when extra values are present.
     */
    private static String generateFileName(String[] path, String... paths) {
        String filename;
        if (path.length > 0) {
            filename = path[0];
            for (int i = 1; i < path.length; i++) {
                if (path[i].length() > 0) {
                    filename += "," + path[i];
                }
            }
            if (paths.length > 0)
                for (int i = 0; i < paths.length; i++) {
                    if (paths[i].length() > 0)
                        filename += "," + paths[i];
                }
        } else {
            filename = "dataNotExisted";
        }
        return filename;
    }

    /**
     * 将参数拼接成文件名，字符间以逗号隔开，第一个之后的空字符串参数被跳过
     */
    public static String generateFileName(String... params) {
        // ("a", "", "b") gives "a,b", and a call with no arguments gives "dataNotExisted".
        String filename;
        if (params.length > 0) {
            filename = params[0];
            for (int i = 1; i < params.length; i++) {
                if (params[i].length() > 0) {
                    filename = filename + "," + params[i];
                }
            }
        } else {
            filename = "dataNotExisted";
        }
        return filename;
    }

    /**
     * Returns true only if every named file exists under root/actionType, stopping at the first
     * missing one; an empty list yields true.
     */
    public static boolean isDataExist(Context context, String actionType, ArrayList<String> filenames) {
        boolean exists = true;
        File rootFile = getRootFiles(context);
        for (String filename : filenames) {
            File dataFile = new File(rootFile, File.separatorChar + actionType + File.separatorChar
                    + filename);
            if (!dataFile.exists()) {
                exists = false;
                break;
            }
        }
        return exists;
    }

    public static void delAllData(Context context) {
        File rootFile = getRootFiles(context);
        delFile(rootFile);
    }

    /**
     * Recurses into directories but deletes only non-directory entries, so the directory tree
     * itself remains.
     */
    private static void delFile(File rootFile) {
        if (rootFile.isDirectory()) {
            File[] files = rootFile.listFiles();
            for (int i = 0; i < files.length; i++) {
                delFile(files[i]);
            }
        } else if (rootFile.exists()) {
            rootFile.delete();
            Log.i("LocalStorage", rootFile.getAbsolutePath() + " deleted success!");
        }
    }

    /**
     * A lone result is returned unchanged. Otherwise the relatevaluelist entries of each later
     * result are appended to the first result's list, and the first document is returned. getKey
     * finds that list only for getBatchReferRelatedValues. On a JSONException the answer stays the
     * empty string.
     */
    public static String resultsCombination(ArrayList<String> results, String actionType) {
        String answer = "";
        if (results.size() == 1) {
            answer = results.get(0);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(results.get(0));
                JSONArray array = getKey(jsonObject, actionType);
                for (int i = 1; i < results.size(); i++) {
                    JSONObject jsonTemp = new JSONObject(results.get(i));
                    JSONArray arrayResutl = getKey(jsonTemp, actionType);
                    for (int j = 0; j < arrayResutl.length(); j++) {
                        array.put(arrayResutl.get(j));
                    }
                }
                answer = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return answer;
    }

    /**
     * Follows
     * wacomponents.wacomponent[0].actions.action[0].resresult.servicecodesres.servicecoderes[0],
     * and for the batch action type only, continues through
     * resdata.struct[0].batchrelatedvalue.relatevaluelist. It returns null for other action types
     * or when a step is missing.
     */
    private static JSONArray getKey(JSONObject jsonObject, String ACTION_TYPE) {
        JSONArray relatevaluelist = null;
        try {
            JSONObject servicecoderes = ((JSONObject) jsonObject.getJSONObject("wacomponents").getJSONArray("wacomponent").getJSONObject(0).
                    getJSONObject("actions").getJSONArray("action").
                    get(0)).getJSONObject("resresult").
                    getJSONObject("servicecodesres").getJSONArray("servicecoderes").getJSONObject(0);
            if (ACTION_TYPE.equals(Constants.ACTION_TYPE_GETBATCHREFERRELATEDVALUES))
                relatevaluelist = servicecoderes.getJSONObject("resdata").getJSONArray("struct").getJSONObject(0).getJSONObject("batchrelatedvalue").getJSONArray("relatevaluelist");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return relatevaluelist;
    }
}
