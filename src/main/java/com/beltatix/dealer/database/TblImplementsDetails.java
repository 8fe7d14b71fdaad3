/*
 * Lays out the SQLite table of implements figures: an actual amount and a target with branch id,
 * code and location, an intervals value, a year, a row filter value and a sync status. It comes
 * with its content URI and its create and drop statements.
 */
package com.beltatix.dealer.database;

import android.net.Uri;

public class TblImplementsDetails {

    public static final String TABLE_NAME = "TblImplementsDetails";

    public static final String _ID = "_id";
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://com.beltatix.dealer.database/" + TABLE_NAME);

    public static final String ACTUAL_AMOUNT = "ActualAmt";
    public static final String BRANCH_ID = "BranchId";
    /**
     * The column string is Branchcode with a lowercase c. SQLite ignores case in column names, so
     * it is the same name as BranchCode.
     */
    public static final String BRANCH_CODE = "Branchcode";
    public static final String LOCATION = "Location";
    public static final String TARGET = "Target";
    public static final String INTERVALS = "Intervals";
    public static final String YEAR = "year";
    public static final String FILTER_TYPE = "FILTER_TYPE";
    public static final String SYNC_STATUS = "SyncStatus";

    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " ( "
            + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + ACTUAL_AMOUNT + " TEXT , "
            + BRANCH_ID + " TEXT , "
            + BRANCH_CODE + " TEXT , "
            + LOCATION + " TEXT , "
            + TARGET + " TEXT , "
            + INTERVALS + " TEXT , "
            + YEAR + " INTEGER ,"
            + FILTER_TYPE + " TEXT , "
            + SYNC_STATUS + " INTEGER DEFAULT 0"
            + ");";

    public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
}
