package com.alronix.tv.constant;

import com.alronix.tv.MyApplication;
import com.alronix.tv.R;

/**
 * Loading this class needs MyApplication.getInstance() to be set already, because the values are
 * built at that moment.
 */
public class AppConstants {

    /**
     * Server root, ending in "/"; endpoint paths are appended to it.
     */
    public static final String BASE_ADDRESS = MyApplication.getInstance().getString(R.string.base_address);

    public static final String API_GET_INFO = BASE_ADDRESS + "api/user/getInfo/v1";
}
