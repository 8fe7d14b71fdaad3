/*
 * Named enum constants for preference entries; each carries only its name and ordinal.
 */
package com.beltatix.dealer.constants;

public enum Preferences {
    USER_ID,
    AUTH_TOKEN,
    IS_LOGGED_IN,
    AUTH,
    DEVICE_TOEKN,
    SMS_OTP,
    SELECTED_PERIODIC_FILTER,
    START_DATE,
    END_DATE,

    SELECTED_FILTER,
    CDMS_DEALER_APP_PREF,
    DATA_ABB_ON,
    AUTH_PREVIOUS,
    USER_ID_PREVIOUS,
    USERNAME_ENTERED_AT_LOGIN,USER_ROLE,GM_ID,IS_DATE_FILTERED
}
