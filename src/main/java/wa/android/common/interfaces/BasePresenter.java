/*
 * Presenter contract with lifecycle hooks from creation to destroy, plus data loading and handling
 * of activity results.
 */
package wa.android.common.interfaces;

import android.content.Intent;

/**
 * @Description Presenter 基类
 */
public interface BasePresenter{

    void getData(Object... params);

    void onCreate(Intent intent);

    void onResume();

    void handleResult(int requestCode, int resultCode, Intent intent);

    void onDestroy();

}
