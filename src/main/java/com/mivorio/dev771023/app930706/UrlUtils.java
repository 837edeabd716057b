/*
 * Classifies and reshapes link strings for the web page: action links by scheme, internal pages by
 * the asset prefix.
 */
package com.mivorio.dev771023.app930706;

import android.net.Uri;

final class UrlUtils {
    private static final String ASSET_PREFIX = "file:///android_asset/";

    static boolean isActionUrl(Uri uri) {
        return "mivorio".equals(uri.getScheme());
    }

    /**
     * The app's own pages, bundled as assets.
     */
    static boolean isInternalUrl(Uri uri) {
        return uri.toString().startsWith(ASSET_PREFIX);
    }

    /**
     * A tel link as a plain tel: URI, so tel://555 becomes tel:555.
     */
    static Uri toTelUri(Uri uri) {
        String number = uri.getSchemeSpecificPart();
        return Uri.parse("tel:" + (number.startsWith("//") ? number.substring(2) : number));
    }

    static String toDisplayString(Uri uri) {
        // Percent escapes are decoded for display, so %20 shows as a space.
        return Uri.decode(uri.toString());
    }

    /**
     * An internal page's text without the asset prefix.
     */
    static String formatForMessage(String url) {
        return url.startsWith(ASSET_PREFIX) ? url.substring(ASSET_PREFIX.length()) : url;
    }
}
