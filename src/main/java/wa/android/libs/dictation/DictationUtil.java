/*
 * Runs iFlytek dictation through its built-in recognizer dialog and returns the parsed text.
 * showDictationDialog first calls initConfig, which resets the shared buffer, registers the app id
 * and recreates the recognizer and the dialog. It then attaches a result listener and shows the
 * dialog and a prompt toast. All of this state is static, so each new session throws away any
 * partial text left from an earlier one.
 */
package wa.android.libs.dictation;

import android.content.Context;
import android.widget.Toast;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;

/**
 * 语音的具体实现
 */
public class DictationUtil {
    // 给此应用分配的appid
    private static final String DICTATION_APPID = "YOUR_IFLYTEK_APPID";

    /**
     * 语音对象
     */
    private static SpeechRecognizer mIat;//听写

    /**
     * 听写UI
     */
    private static RecognizerDialog iatDialog;

    /**
     * 拼接的听写结果（JSON数组）
     */
    private static String dictationResultStr;

    /**
     * Parsed text of the last finished session; initConfig sets it back to empty.
     */
    private static String finalResult;


    //语音设置对话框弹出
    public static void showDictationDialog(final Context context, final DictationListener listener, LanguageBean language) {
        // 语音配置对象初始化
        initConfig(context, language);
        iatDialog.setListener(new RecognizerDialogListener() {
            @Override
            public void onResult(RecognizerResult results, boolean isLast) {
                if (!isLast) {
                    // Results arrive in pieces. initConfig starts the buffer with "[", so partial
                    // pieces A and B followed by the last piece C give "[A,B,C]", the text of a
                    // JSON array.
                    dictationResultStr = dictationResultStr + results.getResultString() + ",";
                } else {
                    dictationResultStr = dictationResultStr + results.getResultString() + "]";
                    // Only the final callback parses the buffer and notifies the caller, so the
                    // listener fires once per completed session.
                    finalResult = DictationJsonParseUtil.parseJsonData(dictationResultStr);
                    listener.onDictationListener(finalResult);
                }
            }

            @Override
            public void onError(SpeechError error) {
                error.getPlainDescription(true);
            }
        });
        // 弹出语音对话框
        iatDialog.show();
        Toast.makeText(context, "请开始讲话", Toast.LENGTH_SHORT).show();
    }

    /**
     * 语音参数设置
     */
    private static void initConfig(Context context, LanguageBean language) {
        // 重置听写结果
        dictationResultStr = "[";
        finalResult = "";
        // 初始化识别对象
        SpeechUtility.createUtility(context, "appid=" + DICTATION_APPID);
        // The app id is registered with the SDK before the recognizer and the dialog are created.
        mIat = SpeechRecognizer.createRecognizer(context, null);
        // 初始化听写Dialog,如果只使用有UI听写功能,无需创建SpeechRecognizer
        iatDialog = new RecognizerDialog(context, null);
        // 设置参数
        // 设置听写引擎
        mIat.setParameter("domain", "iat");
        // 设置听写语言
        mIat.setParameter("language", language.getLanguage());
        // 设置口音
        mIat.setParameter("accent", language.getAccent());
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter("vad_bos", "2000");
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter("vad_eos", "2000");
        // 设置标点符号,默认:0(无标点)
        mIat.setParameter("asr_ptt", "1");
    }
}
