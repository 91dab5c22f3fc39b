/*
 * A plain ViewPager subclass with both standard constructors, so it can be inflated from layout
 * XML, plus one public field that the pager screen resets.
 */
package com.mivorio.dev685316.app765623;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The photo pager's ViewPager.
 */
public class PhotoViewPager extends ViewPager {
    /** Cleared by the pager screen each time a page is selected. */
    public Object e;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
