/*
 * Appends the chosen words in order with no separator; for example, two segments whose first words
 * are "he" and "llo" give "hello".
 */
package wa.android.libs.dictation;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Joins the words of the dictation results: a JSON array of results, each {"ws":[{"cw":[{"w":...}]}]},
 * of which the first candidate word of each segment is taken.
 */
public class DictationJsonParseUtil {

    public static String parseJsonData(String json) {
        StringBuilder text = new StringBuilder();
        try {
            JSONArray results = new JSONArray(json);
            for (int r = 0; r < results.length(); r++) {
                JSONObject result = results.optJSONObject(r);
                JSONArray ws = result == null ? null : result.optJSONArray("ws");
                // Entries that are not objects or have no "ws" are skipped.
                if (ws == null) {
                    continue;
                }
                for (int i = 0; i < ws.length(); i++) {
                    JSONArray cw = ws.getJSONObject(i).optJSONArray("cw");
                    // A segment with an empty or missing "cw" adds nothing.
                    if (cw != null && cw.length() > 0) {
                        text.append(cw.getJSONObject(0).optString("w"));
                    }
                }
            }
        } catch (Exception e) {
            // an answer that is not the service's JSON gives the words read so far
        }
        // Input that is not a JSON array returns an empty string.
        return text.toString();
    }
}
