package com.alronix.tv.bean;

/**
 * Event telling the home tab to load its data again.
 */
public class NewGetData {
    private int state;

    public void setState(int state) {
        this.state = state;
    }
}
