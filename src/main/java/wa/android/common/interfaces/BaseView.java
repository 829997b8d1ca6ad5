package wa.android.common.interfaces;

import android.content.Intent;

/**
 * @Description View 基类
 */
public interface BaseView {

    //显示异常
    void showError(String errorMsg);

    //显示加载条
    void showLoading();

    //隐藏加载条
    void hideLoading();

    //回调
    void refreshView(Object... params);

    //跳转
    void jumpAway(Intent intent);

}
