package com.alronix.tv.event;

/**
 * Callback fired when the focused item's background URL changes, with its cover URL.
 */
public interface OnFragmentImageChangedListener {

    void onUrlChangeListener(String backgroundUrl, String coverUrl);
}
