package com.mivorio.dev771023.app930706;

import android.net.Uri;

final class UriProcessor {
    /**
     * Returns the link it is given; the key is not used.
     */
    static Uri process(Uri uri, int key) {
        return uri;
    }

    static Uri prepareExternalUri(Uri uri) {
        return uri.normalizeScheme();
    }
}
