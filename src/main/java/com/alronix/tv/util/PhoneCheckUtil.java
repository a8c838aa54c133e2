package com.alronix.tv.util;

public class PhoneCheckUtil {

    /**
     * Mainland China mobile number: 11 digits starting with 1.
     */
    public static boolean isPhoneNum(String phone) {
        // The whole string must match; a null phone throws NullPointerException.
        return phone.matches("1\\d{10}");
    }
}
