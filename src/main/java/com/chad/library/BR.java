/*
 * Integer constants with fixed values: 0 for _all and 1 for lastItem.
 */
package com.chad.library;

public class BR {
    public static final int _all = 0;
    public static final int lastItem = 1;
}
