/*
 * Converts between Java objects and org.json values in both directions for data passed to and from
 * JS. transform passes scalars through unchanged, turns lists into JSONArray and maps into
 * JSONObject, writes the two function value objects as fixed-key JSONObjects, and turns anything
 * else into a JSONObject of its non-null declared fields, recursing on each nested value.
 * transformJson2Obj goes the other way, turning JSONObject into HashMap and JSONArray into a list
 * of maps.
 */
package wa.android.yonyoucrm.h5.services;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.FuncVO;

public class JSServiceUtils {

    @SuppressWarnings("rawtypes")
    public static Object transform(Object obj) throws IllegalAccessException,
            JSONException {

        if (obj == null) {
            return null;
        } else if (obj instanceof String || obj instanceof Short || obj instanceof Integer || obj instanceof Long
                || obj instanceof Float || obj instanceof Double || obj instanceof Boolean
                || obj instanceof Byte || obj instanceof Character) {
            return obj;
        } else if (obj instanceof List) {
            JSONArray jsonArray = new JSONArray();
            for (Object object : (List) obj) {
                Object objValue = transform(object);
                jsonArray.put(objValue);
            }
            return jsonArray;
        } else if (obj instanceof Map) {
            JSONObject jsonObj = new JSONObject();
            // The map is cast unchecked to String keys, and each value is converted recursively
            // before it is put.
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) obj).entrySet()) {
                String key = entry.getKey();
                Object objValue = transform(entry.getValue());
                jsonObj.put(key, objValue);
            }
            return jsonObj;
        } else if (obj instanceof FuncVO) {
            JSONObject jsonObj = new JSONObject();
            FuncVO vo = (FuncVO) obj;
            // FuncVO's code is written under the key funcode, the same key FunInfoVO uses, so JS
            // reads both kinds alike.
            jsonObj.put("funcode", vo.getCode());
            jsonObj.put("bnstype",vo.getBnstype());
            jsonObj.put("name",vo.getName());
            jsonObj.put("winid",vo.getwInid());

            return jsonObj;
        } else if (obj instanceof FunInfoVO) {
            JSONObject jsonObj = new JSONObject();
            FunInfoVO vo = (FunInfoVO) obj;
            jsonObj.put("funcode", vo.getFuncode());
            jsonObj.put("bnstype",vo.getBnstype());
            jsonObj.put("name",vo.getName());
            jsonObj.put("orgid",vo.getOrgid());
            jsonObj.put("winid",vo.getWinid());

            return jsonObj;
        } else {
            // 其他对象通过反射把非空字段转换为JSON
            JSONObject jsonObj = new JSONObject();
            Class clz = obj.getClass();
            // getDeclaredFields covers only the object's own class, not inherited fields;
            // setAccessible allows private fields to be read. Null fields are left out rather than
            // written as JSON null.
            Field[] fields = clz.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                Object objValue = field.get(obj);
                if (objValue != null) {
                    jsonObj.put(field.getName(), transform(objValue));
                }
            }
            return jsonObj;
        }

    }

    public static Object transformJson2Obj(Object obj) throws IllegalAccessException, JSONException {
        // Strings pass through unchanged. Numbers, booleans and JSONObject.NULL reach the final
        // return and become null; for example, {"a":1,"b":"x"} yields {a=null, b="x"}.
        if (obj instanceof String) {
            return obj;
        } else if (obj instanceof JSONObject) {
            Map<String, Object> result = new HashMap<String, Object>();
            JSONObject jsonObj = (JSONObject) obj;
            // names() gives null for an object with no keys, which yields an empty map.
            JSONArray argsName = jsonObj.names();
            if (argsName != null) {
                int length = argsName.length();
                for (int i = 0; i < length; i++) {
                    String key = argsName.optString(i);
                    result.put(key, transformJson2Obj(jsonObj.opt(key)));
                }
            }
            return result;
        } else if (obj instanceof JSONArray) {
            List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
            JSONArray jsonArray = (JSONArray) obj;
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                // Each element is read with optJSONObject, so an element that is not an object
                // becomes a null entry in the list.
                result.add((Map<String, Object>) transformJson2Obj(jsonArray.optJSONObject(i)));
            }
            return result;
        }
        return  null;
    }
}
