/*
 * Callback that gives a JS service the result Intent of an activity it started.
 */
package wa.android.yonyoucrm.h5.services;

import android.content.Intent;

public interface OnActivityResultForJS {

    void onActivityResult(Intent data);
}
