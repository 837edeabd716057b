/*
 * A ViewPager subclass that adds one package-visible field; its two constructors cover creation in
 * code and inflation from a layout's attributes.
 */
package com.mivorio.dev771023.app930706;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the photo viewer's layout.
 */
public class PhotoViewPager extends ViewPager {
    /**
     * Cleared by the viewer whenever a page is selected.
     */
    Object e;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
