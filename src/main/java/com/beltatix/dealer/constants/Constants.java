/*
 * Holds app-wide codes as static fields: notification ids and broadcast action strings, permission
 * states, request codes, tab, section, filter and search-type selectors, and three-entry colour
 * arrays. Nothing here has behaviour or instance state, and each value is read by name. Changing a
 * number therefore changes every comparison against it. Codes within one group must stay distinct,
 * but different groups may reuse a value, as 0, 1 and 2 are reused many times.
 */
package com.beltatix.dealer.constants;

import android.graphics.Color;

/**
 * Silences the IDE inspection that proposes narrowing the visibility of these public members.
 */
@SuppressWarnings("WeakerAccess")
public class Constants {

    /**
     * The value 101 here also appears as REQUEST_CODE_PROFILE_PIC_TAKE_PICTURE; they sit in
     * different groups, and only codes within one group need to differ.
     */
    public static final int NOTIFICATION_ID = 100;
    public static final int NOTIFICATION_ID_BIG_IMAGE = 101;
    public static final String NOTIFICATION_BROADCAST_ACTION = "NOTIFICATION_BROADCAST_ACTION";
    public static final String EXCEL_FILE_DOWNLOAD_RECEIVER = "EXCEL_FILE_DOWNLOAD_RECEIVER";
    /**
     * Unlike its neighbours, this action string contains spaces instead of underscores. Action
     * strings match by exact text, so senders and receivers should both use this constant rather
     * than retype the value.
     */
    public static final String INVALID_USER_BROADCAST_ACTION = "INVALID USER BROADCAST ACTION";
    public static final String OTP_RECEIVED_BROADCAST_ACTION = "OTP_RECEIVED_BROADCAST_ACTION";
    public static final String UPGRADE_BROADCAST_ACTION = "UPGRADE_BROADCAST_ACTION";
    public static final String PUSH_NOTIFICATION = "pushNotification";
    public static final int NOTIFICATION_COMPLAINT_ACTION_FEEDBACK = 1;
    public static final int NOTIFICATION_TRACTOR_PURCHASE_ORDER = 2;

    /**
     * The three permission states run 0, 1, 2 in the order blocked or never asked, denied,
     * granted.
     */
    public static final int BLOCKED_OR_NEVER_ASKED = 0;
    public static final int DENIED = 1;
    public static final int GRANTED = 2;
    public static final int PERMISSION_NAVIGATION_CALLBACK = 15;
    public static final int LOGIN_USER_CALLBACK = 1001;
    public static final int TYPE_AUDIO = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int REQUEST_CODE_PROFILE_PIC_TAKE_PICTURE = 101;
    public static final int REQUEST_CODE_PROFILE_PIC_GALLERY = 102;

    public static final int ENQUIRY_TAB_TYPE_BRANCH = 0;
    public static final int ENQUIRY_TAB_TYPE_SALES_MANAGER = 1;
    public static final int ENQUIRY_TAB_TYPE_SALES_MAN = 2;

    public static final int MKT_RCVRY_DATA_TYPE_WHOLE = 0;
    public static final int MKT_RCVRY_DATA_TYPE_SALES_MAN = 1;
    public static final int MKT_RCVRY_DATA_TYPE_BRANCH = 2;

    public static final int SECTION_TRACTOR_SALE = 0;
    public static final int SECTION_TRACTOR_SPARES = 1;
    public static final int SECTION_TRACTOR_XMOIL = 2;
    public static final int SECTION_TRACTOR_ACCESSORY = 3;
    public static final int SECTION_TRACTOR_IMPLEMENTS = 4;
    public static final int SECTION_JOBCARDS_UNDER_WARRANTY = 5;
    public static final int SECTION_JOBCARDS_POST_WARRANTY = 6;
    public static final int SECTION_TRACTOR_ENQUIRIES = 7;

    public static final int CUSTOMER_SPARE_SALE_CATEGORY_WALK_IN = 1;
    public static final int CUSTOMER_SPARE_SALE_CATEGORY_WORK_SHOP = 2;

    public static final int PERIODIC_FILTER_TODAY = 0;
    public static final int PERIODIC_FILTER_CURRENT_MONTH = 1;
    public static final int PERIODIC_FILTER_RANGE = 2;

    public static final int SEARCH_TYPE_DEALER = 1;
    public static final int SEARCH_TYPE_BRANCH = 2;
    public static final int SEARCH_TYPE_VILLAGE = 3;
    public static final int SEARCH_TYPE_SALESMAN = 4;
    public static final int SEARCH_TYPE_PARTS = 5;
    public static final int SEARCH_TYPE_PART_DESCRIPTION = 6;
    public static final int SEARCH_TYPE_STATUS = 7;
    public static final int SEARCH_TYPE_CATEGORY = 8;
    public static final int SEARCH_TYPE_GST = 9;
    public static final int SEARCH_TYPE_HSN = 10;
    public static final int SEARCH_TYPE_TEHSIL = 11;
    public static final int SEARCH_TYPE_DEALER_VILLAGE = 12;
    public static final int SEARCH_TYPE_COMPLAINT = 13;
    public static final int SEARCH_TYPE_COMPLAINT_GROUP = 14;
    /**
     * SEARCH_TYPE_MODEL takes 0 although it is declared last, while the others run 1 through 14,
     * so the search types cover 0 to 14 with no gap.
     */
    public static final int SEARCH_TYPE_MODEL = 0;
    /**
     * Color.rgb packs the three channels into an opaque ARGB int. Each of these arrays has three
     * entries, so indexes must be 0, 1 or 2. final fixes only the array reference, and entries can
     * still be overwritten.
     */
    public static final int[] MY_COLORS_ALL = new int[]{Color.rgb(255, 48, 57), Color.rgb(255, 154, 20), Color.rgb(0, 138, 253)};
    /**
     * Repeats a single colour three times so the array has the same length as MY_COLORS_ALL.
     */
    public static final int[] MY_COLORS_ALL_WITH_IS_ALL_ZERO = {Color.rgb(50, 54, 57), Color.rgb(50, 54, 57), Color.rgb(50, 54, 57)};
    public static String CLAIM = "claim";
    public static String PART = "part";

    /**
     * Color.parseColor reads a "#RRGGBB" string and yields the same kind of int as Color.rgb, so
     * the two can be mixed in one array.
     */
    public static final int[] MY_COLORS_RED_YELLOW_GREEN = {Color.rgb(255, 48, 57), Color.parseColor("#F5D02A"), Color.parseColor("#2c9450")};
    public static final int[] MY_COLORS_RED_YELLOW_GREEN_ALL_WITH_IS_ALL_ZERO = {Color.rgb(29, 82, 62), Color.rgb(29, 82, 62), Color.rgb(29, 82, 62)};


}
