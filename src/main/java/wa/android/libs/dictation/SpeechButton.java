/*
 * Builds a compound bar with a language label and a voice button above an EditText that the client
 * attaches. Tapping voice checks for a connected network, maps the label text to a LanguageBean,
 * opens the dictation dialog and appends the returned text to the EditText. Tapping the label
 * opens a popup with the other languages; the chosen display name goes into the label and into
 * preferences, and init restores it from there. The current language is known only by its display
 * label, not by its numeric key.
 */
package wa.android.libs.dictation;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import wa.android.common.libs.R;
import wa.android.common.utils.PreferencesUtil;

/**
 * tip：iflytek录音
 */
public class SpeechButton extends RelativeLayout implements View.OnClickListener {

    private TextView language_select;
    private RelativeLayout language_select_content;
    private EditText editText;
    private String def_language = "zh_cn";
    private PopupWindow popCustomer;
    /**
     * The three built-in languages, in fixed order; index 0 (Mandarin) is the fallback.
     */
    private ArrayList<LanguageBean> origin;
    /**
     * Shallow clone of origin without the current language; the popup reads its entries from this
     * list.
     */
    private List<LanguageBean> copy;
    private Context context;
    /**
     * Preference key under which the chosen label text is stored.
     */
    private static String SHARE_STORE_LANGUAGE = "share_store_language";


    /**
     * Constant KEY_MARDARIN 普通话标识
     */
    public final static int KEY_MARDARIN = 0x01;

    /**
     * Constant KEY_CANTONESE 粤语标识
     */
    public final static int KEY_CANTONESE = 0x02;

    /**
     * Constant KEY_ENGLISH 英语标识
     */
    public final static int KEY_ENGLISH = 0x03;


    public SpeechButton(Context context) {
        super(context);
        init(context);
    }

    public SpeechButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SpeechButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void init(Context context) {
        // The context is kept for the toasts, the popup inflation and the string lookups that come
        // later.
        this.context = context;
        View view = View.inflate(context, R.layout.speech_view, null);
        language_select = (TextView) view.findViewById(R.id.language_select);
        language_select_content = (RelativeLayout) view.findViewById(R.id.language_select_content);
        RelativeLayout click_voice = (RelativeLayout) view.findViewById(R.id.click_voice);
        language_select.setOnClickListener(this);
        click_voice.setOnClickListener(this);
        addView(view);
        setBackgroundResource(R.drawable.keyboard_top_bg);
        setClickable(true);
        // initList must run before initDefaultConfig, because the default label reads
        // origin.get(0).
        initList();
        initDefaultConfig();

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.click_voice) {
            //判断网络是否链接成功
            if(!isNetworkAvailable(context)){
                Toast.makeText(context,"网络连接失败，无法使用语音录入",Toast.LENGTH_SHORT).show();
            }else{
                //获取语言标识
                LanguageBean language=getLanguage();
                DictationUtil.showDictationDialog(context, new DictationListener() {
                    @Override
                    public void onDictationListener(String dictationResultStr) {
                        // If no EditText has been attached, the result is dropped. Otherwise it is
                        // added after the existing text and the cursor moves to the end.
                        if (editText != null) {
                            editText.setText(editText.getText() + dictationResultStr);
                            editText.requestFocus();
                            editText.setSelection(editText.getText().length());
                        }
                    }
                }, language);
            }
        } else if (viewId == R.id.language_select) {
            // Order matters: copy is rebuilt from origin, the current language is removed, and
            // then initPop reads copy.
            cloneMap();
            setConfigPopValue();
            initPop(language_select);
        }
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }


    /**
     * 判断网络是否连接
     * @param context context
     * @return boolean
     */
    public static boolean isNetworkAvailable(Context context) {
        // Returns true as soon as any network reports CONNECTED, and false when the service or the
        // info array is missing.
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null) {
            return false;
        } else {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    //语言选择弹窗
    private void initPop(TextView text) {
        View inflate_camera_pop = View.inflate(context, R.layout.pop_laguage_select, null);
        // A spec of 0 means UNSPECIFIED mode, so the popup is measured at its natural size before
        // it is placed.
        inflate_camera_pop.measure(0, 0);
        int popWidth = inflate_camera_pop.getMeasuredWidth();
        int popHeight = inflate_camera_pop.getMeasuredHeight();
        ListView list = (ListView) inflate_camera_pop.findViewById(R.id.list);
        // Holds the display names at the same indices as copy, so a clicked position maps straight
        // back.
        final String[] array = new String[copy.size()];
        for (int i = 0; i < copy.size(); i++) {
            array[i] = copy.get(i).getValue();
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.array_string_adapter, array);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = array[position];
                if (!TextUtils.isEmpty(name)) {
                    language_select.setText(name);
                    // The display name, not the key, is stored, so restoring it depends on the
                    // string resources staying the same.
                    PreferencesUtil.writePreference(SHARE_STORE_LANGUAGE, name);
                }
                dismissPop();
            }
        });
        popCustomer = new PopupWindow(inflate_camera_pop, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popCustomer.setTouchable(true);
        popCustomer.setOutsideTouchable(true);
        // 点击方框在方框以外消失
        popCustomer.setBackgroundDrawable(new BitmapDrawable(getResources(),
                (Bitmap) null));

        // 设置弹出窗体动画效果
        popCustomer.setAnimationStyle(android.R.style.Animation_Translucent);
        popCustomer.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }

        });
        //在控件上方居中显示
        int[] location = new int[2];
        text.getLocationOnScreen(location);

        // Centres the popup over the label and places its bottom 20px above it. For example, a
        // label at x=100 with width 80 and a popup width of 120 gives x = 100+40-60 = 80.
        popCustomer.showAtLocation(text, Gravity.NO_GRAVITY, location[0] + text.getWidth() / 2 - popWidth / 2, location[1] - popHeight - 20);

    }

    /**
     * English uses language en_us and keeps the accent value mandarin, while Cantonese shares
     * zh_cn and changes only the accent.
     */
    private void initList() {
        origin = new ArrayList<LanguageBean>();

        LanguageBean bean01 = new LanguageBean();
        bean01.setKey(KEY_MARDARIN);
        bean01.setValue(context.getString(R.string.language_mandarin));
        bean01.setLanguage("zh_cn");
        bean01.setAccent("mandarin");

        LanguageBean bean02 = new LanguageBean();
        bean02.setKey(KEY_CANTONESE);
        bean02.setValue(context.getString(R.string.language_cantonese));
        bean02.setLanguage("zh_cn");
        bean02.setAccent("cantonese");

        LanguageBean bean03 = new LanguageBean();
        bean03.setKey(KEY_ENGLISH);
        bean03.setValue(context.getString(R.string.language_english));
        bean03.setLanguage("en_us");
        bean03.setAccent("mandarin");

        origin.add(bean01);
        origin.add(bean02);
        origin.add(bean03);

    }

    private void cloneMap() {
        // The clone is shallow: the list is new but the LanguageBean objects are shared with
        // origin.
        copy = (ArrayList<LanguageBean>) origin.clone();

    }

    private void setConfigPopValue() {
        String def_value = getDefValue();
        for (LanguageBean bean : copy) {
            // Removes the first bean whose label matches. The break right after remove stops the
            // for-each from advancing over the changed list, which could throw
            // ConcurrentModificationException. If no label matches, all three entries stay.
            if (bean.getValue().equals(def_value)) {
                copy.remove(bean);
                break;
            }
        }


    }

    private String getDefValue() {
        // Trimmed label text, used as the language's identity.
        return language_select.getText().toString().trim();
    }

    private LanguageBean getLanguage() {
        LanguageBean language = null;
        String def_value = getDefValue();
        boolean isHave = false;
        for (LanguageBean bean : origin) {
            if (bean.getValue().equals(def_value)) {
                isHave = true;
                language = bean;
                break;
            }
        }
        // An empty or unknown label falls back to Mandarin, so this never returns null while
        // origin is non-empty.
        if (TextUtils.isEmpty(def_value) || !isHave) {
            language = origin.get(0);
        }
        return language;

    }


    /**
     * 隐藏弹窗
     */
    public void dismissPop() {
        // Safe to call when no popup was ever created or when it is already closed.
        if (popCustomer != null && popCustomer.isShowing()) {
            popCustomer.dismiss();
        }
    }

    private void initDefaultConfig() {
        String def_language = PreferencesUtil.readPreference(SHARE_STORE_LANGUAGE);
        // An empty value or the literal text "null" counts as unset and shows the Mandarin label.
        if (TextUtils.isEmpty(def_language) || def_language.equals("null")) {
            language_select.setText(origin.get(0).getValue());

        } else {
            language_select.setText(def_language);
        }

    }


}
