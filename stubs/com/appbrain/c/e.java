/* Stand-in for AppBrain's ad SDK (an ad service, not rebuilt here), under the shrunk names this app calls: contacts nothing and calls back nothing by itself. */
package com.appbrain.c;

public final class e {
    /**
     * Runs the task.
     */
    public static void b(Runnable task) {
        task.run();
    }
}
