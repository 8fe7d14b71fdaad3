/*
 * Defines the column names, content URI and SQL statements for a local list of dealers with id,
 * name, code and location. All members are static constants.
 */
package com.beltatix.dealer.database;

import android.net.Uri;

public class TblVendorDealers {
    public static final String _ID = "_id";
    public final static String NAME = "Name";
    public final static String DEALER_ID = "DealerId";
    public final static String DEALER_CODE = "DealerCode";
    public final static String LOCATION = "Location";
    public static final String TABLE_NAME = "TblVendorDealers";

    public static final Uri BASE_CONTENT_URI = Uri.parse("content://com.beltatix.dealer.database/TblVendorDealers");

    /**
     * All four data columns are TEXT. There is no sync or filter column, so rows carry no upload
     * state.
     */
    public static final String CREATE_TABLE = "CREATE TABLE TblVendorDealers ( " + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + DEALER_ID + " TEXT , "
            + NAME + " TEXT , "
            + DEALER_CODE + " TEXT , "
            + LOCATION + " TEXT "
            + ")";

    /**
     * Drops the dealer list if it exists and does nothing otherwise.
     */
    public static final String DROP_TABLE = "DROP TABLE IF EXISTS TblVendorDealers";
}
