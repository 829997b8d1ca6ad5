/*
 * Contract for starting and unbinding a picture-managing service with a Context, and for sending
 * it Messages.
 */
package wa.android.common.interfaces;

import android.content.Context;
import android.os.Message;

public interface IPictureManager {

    void startPictureManagerService(Context context);

    void unBindPictureManagerService(Context context);

    void sendMessage(Message msg);

}
