/* Stand-in for AppBrain's ad SDK (an ad service, not rebuilt here), under the shrunk names this app calls: contacts nothing and calls back nothing by itself. */
package com.appbrain;

/**
 * The interstitial's listener.
 */
public interface h_2 {
    void a(int errorCode);

    void a(boolean clicked);

    void e();

    void f();

    void g();
}
