/*
 * Defines the column names, content URI and SQL statements for a local table of tractor sales,
 * target and delivery figures kept per dealership and branch. Everything is a static constant, so
 * callers build queries and content values from these names and run CREATE_TABLE or DROP_TABLE
 * against the database themselves.
 */
package com.beltatix.dealer.database;

import android.net.Uri;

public class TblTractorDetailsDealershipWise {

    public static final String _ID = "_id";
    public final static String TRACTOR_SOLD = "TRACTOR_SOLD";
    public final static String BRANCH_ID = "BranchId";
    public final static String LOCATION = "Location";
    public final static String TARGET = "Target";
    public final static String TRACTOR_GROSS_DELIVERIES = "TRACTOR_GROSS_DELIVERIES";
    public final static String TRACTOR_RETURN_DELIVERIES = "TRACTOR_RETURN_DELIVERIES";
    public final static String DEALERSHIP_CODE = "DealerCode";
    public static final String FILTER_TYPE = "FILTER_TYPE";
    public static final String SYNC_STATUS = "SyncStatus";

    /**
     * Content URI under the com.beltatix.dealer.database authority, whose last path segment equals
     * TABLE_NAME.
     */
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://com.beltatix.dealer.database/TblTractorDetailsDealershipWise");

    public static final String TABLE_NAME = "TblTractorDetailsDealershipWise";


    /**
     * Every column except the key and SyncStatus is TEXT, so figures such as sold and target are
     * stored as strings and compare as text in SQL ("10" sorts before "9"). SyncStatus becomes 0
     * when an insert leaves it out.
     */
    public static final String CREATE_TABLE = "CREATE TABLE TblTractorDetailsDealershipWise ( " + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + TRACTOR_SOLD + " TEXT , "
            + BRANCH_ID + " TEXT , "
            + DEALERSHIP_CODE + " TEXT , "
            + LOCATION + " TEXT , "
            + TARGET + " TEXT , "
            + TRACTOR_GROSS_DELIVERIES + " TEXT, "
            + TRACTOR_RETURN_DELIVERIES + " TEXT, "
            + FILTER_TYPE + " TEXT , "
            + SYNC_STATUS + " INTEGER DEFAULT 0"
            + ");";


    /**
     * IF EXISTS makes this succeed even when the table was never created.
     */
    public static final String DROP_TABLE = "DROP TABLE IF EXISTS TblTractorDetailsDealershipWise";

}
