/*
 * Keeps two in-memory maps learned from the server's dispatch reply and uses them to route
 * requests. One map goes from server URL to version, and the other from a component-plus-action
 * key to the URL that serves it. processDispatchResults merges a reply into both maps and then
 * writes them to a file through cacheData(context, true). cacheData(context, false) reloads that
 * file only while either map is still null. packageRequestBody reports the known URLs and versions
 * back as a "servicedispatch" request, getDispatchUrl picks one URL for a whole request or falls
 * back to the default, and clearCacheData drops the maps and the file.
 */
package wa.android.common.network.prelogin;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WAReqComponentVO;
import wa.android.common.network.WARequestVO;

/**
 * Network  service dispatch.
 * Dispatch the server connection address by the request.
 */
public class NetWorkDispatchService {
	/** The instance. */
	private static NetWorkDispatchService instance = null;
	
	/**
	 * The cache file path.
	 */
	private static final String cacheFilePath = "servicedispatch.f";
	
	/**
	 * Gets the single instance of NetWorkDispatchService.
	 *
	 * @return single instance of NetWorkDispatchService
	 */
	public static NetWorkDispatchService getInstance() {
		// Locking on the class makes the null check and the creation one step, so concurrent first
		// calls all get the same instance.
		synchronized(NetWorkDispatchService.class) {
			if (instance == null) {
				instance = new NetWorkDispatchService();
			}
			return instance;
		}
	}
	
	/** 
	 * The url version map.
	 */
	private Map<String,String> urlVersionMap;
	
	/**
	 * package request body.
	 *
	 * @return the request body string in json format.
	 */
	public String packageRequestBody() {
	    // Returned unchanged when there is nothing to report or building fails, so callers get an
	    // empty string, never null.
	    String json = "";
	    
	    try {
		    // Before any dispatch reply or cache load the map is null, and no body is built.
		    if (urlVersionMap != null && urlVersionMap.size() > 0) {
		        JSONObject requestJson = new JSONObject();
		        JSONObject servicesJsonObject = new JSONObject();
		        JSONArray serviceJsonArray = new JSONArray();
    		    // Resulting shape:
    		    // {"services":{"servicelist":[{"servicename":"servicedispatch","params":[{"url":..,"version":..}]}]}}.
    		    // Children are attached before being filled; this works because org.json keeps
    		    // references to them.
    		    requestJson.put("services", servicesJsonObject);
    		    servicesJsonObject.put("servicelist", serviceJsonArray);
    		    JSONObject serviceJsonObject = new JSONObject();
    		    serviceJsonArray.put(serviceJsonObject);
    		    JSONArray paramJsonArray = new JSONArray();
    		    serviceJsonObject.put("servicename", "servicedispatch");
    		    serviceJsonObject.put("params", paramJsonArray);
    		    // One param per known URL, in HashMap iteration order rather than the order the
    		    // URLs were learned.
    		    Iterator<Map.Entry<String, String>> it = urlVersionMap.entrySet().iterator();
    	        while (it.hasNext()) {
    	            Map.Entry<String,String> entry = it.next();
    	            JSONObject paramJsonObject = new JSONObject();
    	            paramJsonObject.put("url", entry.getKey());
    	            paramJsonObject.put("version", entry.getValue());
    	            paramJsonArray.put(paramJsonObject);
    	        }
    	        
    	        json = requestJson.toString();
		    }
        } catch (Exception e) {
            // The failure is only logged, and json stays "", so a caller cannot tell a failure
            // from having nothing to send.
            Log.e(getClass().getSimpleName(), e.getMessage());
        }
	    return json;
	}
	
	/** 
	 * The componentaction url map.
	 */
	private Map<String, String> componentActionUrlMap;
	/**
	 * 解析server dispatch返回结果
	 *
	 * @param resJson the res json
	 * @param context the context
	 */
	public synchronized void processDispatchResults(String resJson, Context context) {
	    if (resJson == null) {
	        return;
	    }
	    // The maps are created here when the cache was never loaded. Once both are non-null, a
	    // later cacheData read skips the file.
	    if (urlVersionMap == null) {
	        urlVersionMap = new HashMap<String,String>();
	    }
	    if (componentActionUrlMap == null) {
	        componentActionUrlMap = new HashMap<String,String>();
	    }
	    
	    try {
        	JSONObject jsonObject = new JSONObject(resJson);
        	// A response without "servers" or "server" is ignored.
        	JSONObject jsonServers = jsonObject.optJSONObject("servers");
        	JSONArray jsonServerlist = jsonServers == null ? null : jsonServers.optJSONArray("server");
        	if (jsonServerlist == null) {
        	    return;
        	}
        	// Expected entry shape:
        	// {"url","version","servicedetail":[{"componentactions":[...]}]}. Each entry updates
        	// only its own URL's version and routes; routes of other URLs survive, so replies
        	// merge rather than replace.
        	for(int i=0; i<jsonServerlist.length(); i++) {
            	JSONObject jsonServer = jsonServerlist.getJSONObject(i);
            	String url = jsonServer.optString("url");
            	String version = jsonServer.optString("version");
            	urlVersionMap.put(url, version);
            	// 清除缓存
            	Iterator<Map.Entry<String,String>> it = componentActionUrlMap.entrySet().iterator();
            	// Every route now pointing to this URL is dropped before this entry's actions are
            	// re-added, so actions the server no longer lists stop going to it. Removing
            	// through the iterator avoids a ConcurrentModificationException.
            	while(it.hasNext()) {
            	    Map.Entry<String,String> entry = it.next();
            	    if(entry.getValue().equals(url)){
            	        it.remove();
            	    }
            	}
            	
            	JSONArray jsonServiceDetailList = jsonServer.optJSONArray("servicedetail");
            	if (jsonServiceDetailList != null) {
                	for(int j = 0; j<jsonServiceDetailList.length(); j++) {
                	    JSONObject jsonServiceDetail = jsonServiceDetailList.optJSONObject(j);
                	    // A servicedetail entry without "componentactions" is skipped.
                	    JSONArray jsonComponentactions = jsonServiceDetail.optJSONArray("componentactions");
                	    if (jsonComponentactions == null) {
                	        continue;
                	    }
                	    for(int k=0; k<jsonComponentactions.length(); k++ ) {
                	        // Keys are stored exactly as the server sends them; getDispatchUrl
                	        // looks them up as component id plus action type, so component "c1"
                	        // with action "query" matches "c1query".
                	        String componentaction = jsonComponentactions.optString(k);
                	        // A key listed under several servers ends up routed to the last one
                	        // processed.
                	        componentActionUrlMap.put(componentaction, url);
                	    }
                	}
            	}
            }
        	// The file is rewritten only when a context is given and the reply listed at least one
        	// server. A JSONException thrown partway skips this write, leaving the memory maps
        	// partly updated.
        	if (context != null && jsonServerlist.length()>0) {
            	cacheData(context, true);
            }
        } catch (JSONException e) {
            Log.e(getClass().getSimpleName(), e.getMessage());
        }
	}
	
	/**
	 * 根据requestvo对象返回动态分发URL. 如果没有动态分发返回当前url
	 *
	 * @param request the this request info
	 * @param defaultUrl the current url
	 * @return the dispatch url
	 */
	public String getDispatchUrl(WARequestVO request, String defaultUrl) {
	    // A dispatch URL is chosen only if every action of every component maps to the same URL.
	    // Routes c1query→A and c1save→A give A. Routes c1query→A and c2load→B, or any action with
	    // no route, give defaultUrl.
	    String dispatchUrl = defaultUrl;
	    // With no routes loaded, defaultUrl is returned untouched. Otherwise
	    // request.getComponentMap() must be non-null.
	    if (componentActionUrlMap != null) {
    	    Map<String, WAReqComponentVO> componentMap = request.getComponentMap();
    	    Iterator<Map.Entry<String, WAReqComponentVO>> it = componentMap.entrySet().iterator();
    	    while(it.hasNext()) {
    	        Map.Entry<String, WAReqComponentVO> entry = it.next();
    	        String componentid = entry.getKey();
    	        WAReqComponentVO waComponentReq = entry.getValue();
    	        List<WAReqActionVO> actionList = waComponentReq.actionList;
    	        // A component with no action list places no constraint on the choice.
    	        if (actionList != null) {
        	        for (WAReqActionVO action : actionList) {
        	            String actiontype = action.getActiontype();
        	            String tempurl = componentActionUrlMap.get(componentid+actiontype);
        	            if (tempurl == null) {
        	                dispatchUrl = defaultUrl;
        	                return dispatchUrl;
        	            }
        	            // "Nothing chosen yet" is detected by equality with defaultUrl. So a route
        	            // equal to defaultUrl leaves the choice open for the next action.
        	            if (dispatchUrl.equals(defaultUrl)){
        	                dispatchUrl = tempurl;
        	            } else {
        	                if (dispatchUrl.equals(tempurl)) {
        	                } else {
        	                    dispatchUrl = defaultUrl;
        	                    return dispatchUrl;
        	                }
        	            }
        	        }
    	        }
    	    }
	    }
	    return dispatchUrl;
	}
	
	/**
     * 设置数据缓存在本地或读取本地缓存的数据.
     *
     * @param context the context
     * @param isWrite the is write
     */
    public synchronized void cacheData(Context context, boolean isWrite) {
        // Write and read use the same fixed file in the app's private files directory.
        File file = new File(context.getFilesDir(), cacheFilePath);
        FileWriter writer = null;
        FileReader reader = null;
        try {
            if (isWrite) {
                // The file is created before the map check, so a write with no maps leaves an
                // empty file. The read branch treats a blank file as nothing to load.
                if (!file.exists()) {
                    file.createNewFile();
                }
                if (urlVersionMap == null || componentActionUrlMap == null) {
                    return ;
                    
                }
                // 写入缓存文件
                JSONObject cacheJson = new JSONObject();
                // File layout: {"urlVersion":{url:version},"componentActionUrl":{key:url}}. The
                // read branch splits it back by these two names.
                JSONObject urlVersionJsonObject = new JSONObject(urlVersionMap);
                cacheJson.put("urlVersion", urlVersionJsonObject);
                
                JSONObject componentActionJsonObject = new JSONObject(componentActionUrlMap);
                cacheJson.put("componentActionUrl", componentActionJsonObject);
                
                // FileWriter opened without append truncates the file, so each write replaces the
                // whole cache.
                writer = new FileWriter(file);
                writer.write(cacheJson.toString());
                writer.flush();
            } else {
                // 读取缓存文件中的内容到内存
                if (!file.exists() || (urlVersionMap != null && componentActionUrlMap != null)) {
                    return ;
                }
                reader = new FileReader(file);
                StringBuilder sb = new StringBuilder();
                char[] content = new char[1024];
                int len;
                while (((len = reader.read(content)) != -1)) {
                    sb.append(content, 0, len);
                }
                // Whitespace-only content counts as empty. The parse uses the untrimmed text,
                // which JSON tolerates.
                String temp = sb.toString().trim();
                if (temp.length() > 0) {
                    JSONObject jsonObject = new JSONObject(sb.toString());
                    JSONObject urlVersionJsonObject = jsonObject.optJSONObject("urlVersion");
                    if (urlVersionMap == null) {
                        urlVersionMap = new HashMap<String, String>();
                    }
                    // Only one map may have been null, so the other can already hold data.
                    // Clearing makes file content replace it instead of merging.
                    urlVersionMap.clear();
                    // A missing section gives null, and jsonObject2Map then leaves that map empty.
                    jsonObject2Map(urlVersionJsonObject, urlVersionMap);
                    
                    JSONObject componentActionJsonObject = jsonObject.optJSONObject("componentActionUrl");
                    if (componentActionUrlMap == null) {
                        componentActionUrlMap = new HashMap<String, String>();
                    }
                    componentActionUrlMap.clear();
                    jsonObject2Map(componentActionJsonObject, componentActionUrlMap);
                }
            }
        } catch (IOException e) {
            Log.e(getClass().getSimpleName(), e.getMessage());
        } catch (JSONException e) {
            Log.e(getClass().getSimpleName(), e.getMessage());
        } finally {
            // The finally block also runs on the early returns and on logged failures, so an
            // opened writer or reader is always closed.
            try {
                if (writer != null) {
                    writer.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                Log.e(getClass().getSimpleName(), e.getMessage());
            }
        }
    }
    
    /**
     * json object to Map.
     *
     * @param jsonObject the json object
     * @param map the map
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
	private void jsonObject2Map(JSONObject jsonObject, Map map) {
        // Copies each key with its raw value. A null object or map leaves the map as it was.
        if (jsonObject != null && map != null) {
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                String key = it.next();
                map.put(key, jsonObject.opt(key));
            }
        }
    }
    
    /**
     * clear the dispatch data.
     *
     * @param context the context
     */
    public synchronized void clearCacheData(Context context) {
        // Nulling the maps, rather than clearing them, makes getDispatchUrl return defaults and
        // packageRequestBody return "". With the file deleted, a later cacheData read finds
        // nothing to load.
        if (urlVersionMap != null) {
            urlVersionMap = null;
        }
        
        if (componentActionUrlMap != null) {
            componentActionUrlMap = null;
        }
        
        File file = new File(context.getFilesDir(), cacheFilePath);
        if (file.exists()) {
            file.delete();
        }
    }
}
