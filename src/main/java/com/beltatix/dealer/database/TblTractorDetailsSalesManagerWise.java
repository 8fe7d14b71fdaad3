/*
 * Defines the column names, content URI and SQL statements for a local table of tractor sales,
 * targets and deliveries per user within a branch and dealer. All members are static constants
 * used to build queries and to create or drop the table.
 */
package com.beltatix.dealer.database;

import android.net.Uri;

public class TblTractorDetailsSalesManagerWise {

    public static final String _ID = "_id";
    public final static String USER_ID = "UserId";
    public final static String TRACTOR_SOLD = "TractorSold";
    public final static String BRANCH_ID = "BranchId";
    public final static String DEALER_CODE = "DealerCode";
    public final static String LOCATION = "Location";
    public final static String TARGET = "Target";
    public final static String NAME = "Name";
    public final static String TRACTOR_GROSS_DELIVERIES = "TRACTOR_GROSS_DELIVERIES";
    public final static String TRACTOR_RETURN_DELIVERIES = "TRACTOR_RETURN_DELIVERIES";

    public static final String FILTER_TYPE = "FILTER_TYPE";
    public static final String SYNC_STATUS = "SyncStatus";

    public static final Uri BASE_CONTENT_URI = Uri.parse("content://com.beltatix.dealer.database/TblTractorDetailsSalesManagerWise");

    public static final String TABLE_NAME = "TblTractorDetailsSalesManagerWise";


    /**
     * Columns are created in a different order from the constants above, so a cursor from SELECT *
     * has UserId at index 1, delivery columns at 6 and 7, Target at 8 and Name at 9. Read columns
     * by name rather than by declaration order. SyncStatus defaults to 0.
     */
    public static final String CREATE_TABLE = "CREATE TABLE TblTractorDetailsSalesManagerWise ( " + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + USER_ID + " TEXT , "
            + TRACTOR_SOLD + " TEXT , "
            + BRANCH_ID + " TEXT , "
            + DEALER_CODE + " TEXT , "
            + LOCATION + " TEXT , "
            + TRACTOR_GROSS_DELIVERIES + " TEXT, "
            + TRACTOR_RETURN_DELIVERIES + " TEXT, "
            + TARGET + " TEXT , "
            + NAME + " TEXT , "
            + FILTER_TYPE + " TEXT , "
            + SYNC_STATUS + " INTEGER DEFAULT 0"
            + ");";


    /**
     * IF EXISTS prevents an error when the table is absent.
     */
    public static final String DROP_TABLE = "DROP TABLE IF EXISTS TblTractorDetailsSalesManagerWise";

}
