/*
 * Lays out the SQLite table for dealership details: a code, a numeric id, a name, two mobile
 * numbers, a location and a subsidy flag, plus its content URI and its create and drop statements.
 */
package com.beltatix.dealer.database;

import android.net.Uri;

public class TblDealership {
    public static final String TABLE_NAME = "TblDealership";

    public static final String _ID = "_id";
    public static final String DEALER_CODE = "DealerCode";
    public static final String DEALER_ID = "DealerId";
    public static final String DEALER_NAME = "DealerName";
    /**
     * Mobile numbers are TEXT, so leading zeros and a leading plus sign are kept as entered.
     */
    public static final String MOBILE_NO = "MobileNo";
    public static final String OPT_MOBILE_NO = "OptMobileNo";
    public static final String LOCATION = "Location";
    /**
     * IsSubsidy is an INTEGER that reads 0 when an insert leaves it out.
     */
    public static final String IS_SUBSIDY = "IsSubsidy";

    public static final Uri BASE_CONTENT_URI = Uri.parse("content://com.beltatix.dealer.database/" + TABLE_NAME);

    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " ( "
            + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT , "
            + DEALER_CODE + " TEXT , "
            + DEALER_ID + " INTEGER , "
            + DEALER_NAME + " TEXT , "
            + MOBILE_NO + " TEXT , "
            + OPT_MOBILE_NO + " TEXT , "
            + LOCATION + " TEXT , "
            + IS_SUBSIDY + " INTEGER DEFAULT 0 "
            + ");";

    public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

}
