package wa.android.common.interfaces;

import android.content.Context;

/**
 * 设置选项操作
 */
public interface ISettingOptionProcess {

    /**
     * 处理动作
     * @param context 上下文
     * @param action 动作
     */
    public void processAction(Context context, String action);

}
