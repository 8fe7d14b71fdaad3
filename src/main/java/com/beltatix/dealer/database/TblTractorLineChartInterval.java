/*
 * Defines the column names, content URI and SQL statements for a local table of chart intervals
 * keyed by year and filter type. All members are static constants.
 */
package com.beltatix.dealer.database;

import android.net.Uri;

public class TblTractorLineChartInterval {

    public static final String _ID = "_id";
    public final static String INTERVALS = "intervals";
    public final static String YEAR = "year";
    public static final String FILTER_TYPE = "FILTER_TYPE";
    public static final String SYNC_STATUS = "SyncStatus";

    public static final Uri BASE_CONTENT_URI = Uri.parse("content://com.beltatix.dealer.database/TblTractorLineChartInterval");

    public static final String TABLE_NAME = "TblTractorLineChartInterval";


    /**
     * Only year is INTEGER here, so year filters compare numerically while intervals stay text.
     * SyncStatus is 0 unless set on insert.
     */
    public static final String CREATE_TABLE = "CREATE TABLE TblTractorLineChartInterval ( " + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + INTERVALS + " TEXT , "
            + YEAR + " INTEGER, "
            + FILTER_TYPE + " TEXT , "
            + SYNC_STATUS + " INTEGER DEFAULT 0"
            + ");";

    /**
     * Runs without error even if the table does not exist.
     */
    public static final String DROP_TABLE = "DROP TABLE IF EXISTS TblTractorLineChartInterval";

}
