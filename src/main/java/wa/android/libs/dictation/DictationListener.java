/*
 * Callback that receives the parsed text of one finished dictation session.
 */
package wa.android.libs.dictation;

/**
 * 语音回调
 */
public interface DictationListener {
    public void onDictationListener(String dictationResultStr);
}
