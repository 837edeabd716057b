/* Stand-in for AppBrain's ad SDK (an ad service, not rebuilt here), under the shrunk names this app calls: contacts nothing and calls back nothing by itself. */
package com.appbrain;

import android.content.Context;

/**
 * The SDK's start.
 */
public class d_2$1 implements Runnable {
    public d_2$1(Context context) {
    }

    @Override
    public void run() {
    }
}
