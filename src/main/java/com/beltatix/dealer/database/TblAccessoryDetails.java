/*
 * Holds the accessory details table name, column names, content URI and the SQL to create and drop
 * it. CREATE_TABLE is built from the column constants, so changing one changes the schema.
 */
package com.beltatix.dealer.database;

import android.net.Uri;

public class TblAccessoryDetails {
public static final String TABLE_NAME = "TblAccessoryDetails";
    public static final String _ID = "_id";
    public static final String ACTUAL_AMOUNT = "ActualAmt";
    public static final String BRANCH_ID = "BranchId";
    public static final String BRANCH_CODE = "Branchcode";
    public static final String LOCATION = "Location";
    public static final String TARGET = "Target";
    public static final String INTERVALS = "Intervals";
    public static final String YEAR = "year";

    public static final String SYNC_STATUS = "SyncStatus";
    public static final String FILTER_TYPE="FILTER_TYPE";
    /**
     * Its last path segment equals TABLE_NAME.
     */
    public static final Uri BASE_CONTENT_URI =
            Uri.parse("content://com.beltatix.dealer.database/TblAccessoryDetails");









/**
 * Only _id, year and SyncStatus are numeric columns, and amounts, targets and the rest are TEXT;
 * SyncStatus defaults to 0 when an insert leaves it out.
 */
public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME +
        " ( " + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
        ACTUAL_AMOUNT + " TEXT" + " , " +
        BRANCH_ID + " TEXT" + " , " +
        BRANCH_CODE + " TEXT" + " , " +
        LOCATION + " TEXT" + " , " +
        TARGET + " TEXT" + " , " +
        INTERVALS + " TEXT" + " , " +
        YEAR + " INTEGER" + " ," +
        FILTER_TYPE + " TEXT" + " , " +
        SYNC_STATUS + " INTEGER DEFAULT 0" + ");";

// DELETE TABLE QUERY
public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
}
