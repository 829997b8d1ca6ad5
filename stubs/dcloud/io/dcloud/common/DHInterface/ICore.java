/*
 * Plain stand-in for DCloud's HTML5+ runtime (io.dcloud), a host program that is not rebuilt:
 * the engine core handed to the status listener.
 */
package io.dcloud.common.DHInterface;

import android.app.Activity;

public interface ICore {

    Activity obtainActivity();

    interface ICoreStatusListener {
        void onCoreReady(ICore pCore);

        void onCoreInitEnd(ICore pCore);

        boolean onCoreStop();
    }
}
