package com.alronix.tv.bean;

/**
 * Pay flow flag from the server: 0 uses Dangbei pay, anything else the QR code pay.
 */
public class DBState {
    /**
     * Stays 0, and so selects the first pay flow, when the field is absent.
     */
    private int state;

    public int getState() {
        return state;
    }
}
