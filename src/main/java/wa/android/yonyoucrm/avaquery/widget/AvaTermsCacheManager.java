/*
 * Keeps the last query terms received from the server in SharedPreferences, scoped to the current
 * server and user. savaAvaTerms serializes a QueryTermsVO with Java object streams, Base64-encodes
 * it and stores it under its own timestamp. It also records that timestamp under "ts". getAvaTerms
 * follows the "ts" entry back to the stored terms and deserializes them.
 */
package wa.android.yonyoucrm.avaquery.widget;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import wa.android.common.utils.Base64;
import wa.android.common.utils.PreferencesUtil;
import wa.android.yonyoucrm.avaquery.adapter.QueryTermsVO;

public class AvaTermsCacheManager {
    private Context context;

    public AvaTermsCacheManager(Context context) {
        this.context = context;
    }


    /**
     * If serialization fails, for example with a NotSerializableException, the error is printed
     * and nothing is written, so the previous timestamp and entry stay in place.
     */
    public void savaAvaTerms(QueryTermsVO queryTermsVO) {
        ByteArrayOutputStream baos = null;
        ObjectOutputStream oos = null;
        byte[] data = null;
        SharedPreferences mSharedPreferences = context.getSharedPreferences(
                getKey(), Context.MODE_PRIVATE);
        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(queryTermsVO);
            data = baos.toByteArray();
            String personBase64 = Base64.encodeBase64(data);

            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putString(queryTermsVO.getTs(), personBase64);
            editor.putString("ts", queryTermsVO.getTs());
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so later reads in the same process already see the new entry.
            editor.apply();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public QueryTermsVO getAvaTerms() {
        ByteArrayInputStream bais = null;
        ObjectInputStream ois = null;
        QueryTermsVO queryTermsVO = null;
        try {
            SharedPreferences mSharedPreferences = context.getSharedPreferences(
                    getKey(), Context.MODE_PRIVATE);
            // The entry is looked up by the timestamp stored under "ts", so only the most recently
            // saved terms are reachable.
            String personBase64 = mSharedPreferences.getString(getAvaTs(), "");
            if (!"".equals(personBase64)) {
                byte[] base64Bytes = Base64.decodeBase64(personBase64.getBytes());
                bais = new ByteArrayInputStream(base64Bytes);
                ois = new ObjectInputStream(bais);
                queryTermsVO = (QueryTermsVO) ois.readObject();
            }
        } catch (Exception e) {
            // Any failure, such as corrupt data or a missing class, is printed and null is
            // returned, the same result as an empty cache.
            e.printStackTrace();
        }

        return queryTermsVO;
    }

    // preferences file per server and user
    private String getKey(){
        // The three settings are joined without separators before the fixed suffix, so a change of
        // server address, port or login selects a different preferences file.
        return PreferencesUtil.readPreference(this.context, "SERVER_IP") +
                PreferencesUtil.readPreference(this.context, "SERVER_PORT") +
                PreferencesUtil.readPreference(this.context, "USER_NAME") + "ava__terms";
    }

    public String getAvaTs() {
        String ts = "";
        SharedPreferences mSharedPreferences = context.getSharedPreferences(getKey(), Context.MODE_PRIVATE);
        // Returns "" when nothing has been saved; AvaQueryProvider then falls back to the caller's
        // timestamp.
        ts = mSharedPreferences.getString("ts", "");
        return ts;
    }


}
