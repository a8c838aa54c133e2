package com.alronix.tv.util.customview;

/**
 * Player decoder setting dialog; the screens only declare a field of this type and never open it.
 */
public class PlayerSettingDialog {
}
