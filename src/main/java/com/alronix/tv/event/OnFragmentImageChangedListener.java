package com.alronix.tv.event;

/**
 * Callback fired when a displayed image URL changes, with both old and new URL.
 */
public interface OnFragmentImageChangedListener {

    void onUrlChangeListener(String oldUrl, String newUrl);
}
