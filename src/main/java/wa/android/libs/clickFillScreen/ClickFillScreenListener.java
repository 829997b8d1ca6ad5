/*
 * Declares one callback that receives a Context and the View it concerns.
 */
package wa.android.libs.clickFillScreen;

import android.content.Context;
import android.view.View;

/**监听触摸事件*/
public interface ClickFillScreenListener {
	public void onClickFillScreenListener(Context context, View view);
}
