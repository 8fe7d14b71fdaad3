/*
 * Holds the name, content URI, column names and create and drop SQL of a table of amount and
 * target figures per branch, location, interval, year and filter type. The column strings up to
 * SYNC_STATUS match those of TblSpareDetailsBranchWise, and this class adds one flag column with a
 * default of 1.
 */
package com.beltatix.dealer.database;

import android.net.Uri;

public class TblJobCardDetails {

    public static final String TABLE_NAME = "TblJobCardDetails";


    /**
     * Unique content provider URI for jobcard table
     */
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://com.beltatix.dealer.database/" + TABLE_NAME);

    /**
     * Unique Id of jobcard table
     */
    public static final String _ID = "_id";

    /**
     * Value of jobcard table
     */

    public static final String ACTUAL_AMOUNT = "ActualAmt";
    public static final String BRANCH_ID = "BranchId";
    public static final String BRANCH_CODE = "Branchcode";
    public static final String LOCATION = "Location";
    /**
     * Target and ActualAmt are both TEXT columns, so comparing them in SQL compares strings;
     * convert them to numbers before doing arithmetic on them.
     */
    public static final String TARGET = "Target";
    public static final String INTERVALS = "Intervals";
    public static final String FILTER_TYPE = "FILTER_TYPE";
    /**
     * The only numeric column besides the flags, so filtering by year compares numbers, not
     * strings.
     */
    public static final String YEAR = "year";
    public static final String SYNC_STATUS = "SyncStatus";
    /**
     * The one column in this table with DEFAULT 1: a row inserted without it reads back as 1,
     * while SyncStatus reads as 0.
     */
    public static final String IS_JCPW = "IsJobCardPostWarranty";

    /**
     * Create Table Query for JobCard
     */


    public static final String CREATE_TABLE =

            "CREATE TABLE " + TABLE_NAME +
                    " ( " +

                    _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    ACTUAL_AMOUNT + " TEXT , " +
                    BRANCH_ID + " TEXT , " +
                    BRANCH_CODE + " TEXT , " +
                    LOCATION + " TEXT , " +
                    TARGET + " TEXT , " +
                    INTERVALS + " TEXT , " +
                    YEAR + " INTEGER ," +
                    FILTER_TYPE + " TEXT , " +
                    SYNC_STATUS+" INTEGER DEFAULT 0, " +
                    IS_JCPW + " INTEGER DEFAULT 1" +

                    " );";

    /**
     * Delete table Query
     */
    public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

}
