/*
 * Defines the column names, content URI and SQL statements for a local table of oil sales amounts
 * against targets per branch, interval and year. All members are static constants used to build
 * queries and to create or drop the table.
 */
package com.beltatix.dealer.database;

import android.net.Uri;

public class TblXMOilDetails {

    public static final String _ID = "_id";
    public final static String ACTUAL_AMOUNT = "ActualAmt";
    public final static String BRANCH_ID = "BranchId";
    public final static String BRANCH_CODE = "Branchcode";
    public final static String YEAR = "year";
    public final static String INTERVALS = "Intervals";
    public final static String LOCATION = "Location";
    public final static String TARGET = "Target";
    public static final String FILTER_TYPE = "FILTER_TYPE";
    public static final String SYNC_STATUS = "SyncStatus";

    public static final Uri BASE_CONTENT_URI = Uri.parse("content://com.beltatix.dealer.database/TblXMOilDetails");

    public static final String TABLE_NAME = "TblXMOilDetails";


    /**
     * Only year and SyncStatus are INTEGER. The actual amount and target are TEXT, so any
     * arithmetic on them in SQL works on text. SyncStatus becomes 0 when omitted on insert.
     */
    public static final String CREATE_TABLE = "CREATE TABLE TblXMOilDetails ( " + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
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

    /**
     * IF EXISTS lets the drop run whether or not the table was created.
     */
    public static final String DROP_TABLE = "DROP TABLE IF EXISTS TblXMOilDetails";

}
