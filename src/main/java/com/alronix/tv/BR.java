package com.alronix.tv;

/**
 * Data-binding variable ids; the same as com.chad.library.BR.
 */
public class BR {
    /**
     * Id 0 is the data-binding id for "every variable changed"; lastItem is 1.
     */
    public static final int _all = 0;
    public static final int lastItem = 1;
}
