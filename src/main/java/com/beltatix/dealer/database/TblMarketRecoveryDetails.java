/*
 * Holds the name, content URI, column names and create and drop SQL of a market recovery summary
 * table. Each row has three age values and three amount values named for the ranges up to base,
 * between base and max, and above max, plus a TYPE number and a sync flag.
 */
package com.beltatix.dealer.database;

import android.net.Uri;

public class TblMarketRecoveryDetails {

    public static final String TABLE_NAME = "TblMarketRecoveryDetails";

    /**
     * Unique content provider URI for market recovery table
     */

    public static final Uri BASE_CONTENT_URI = Uri.parse("content://com.beltatix.dealer.database/" + TABLE_NAME);

    /**
     * Unique Id of market recovery table
     */

    public static final String _ID = "_id";

    //Values of market recovery table

    public static final String AGE_UPTO_BASE = "AGE_UPTO_BASE";
    /**
     * All six age and amount columns are declared TEXT, so ordering or summing them in SQL works
     * on strings unless they are converted first.
     */
    public static final String AGE_BTW_BASE_MAX = "AGE_BTW_BASE_MAX";
    public static final String AGE_ABOVE_MAX = "AGE_ABOVE_MAX";
    public static final String AMOUNT_UPTO_BASE = "AMOUNT_UPTO_BASE";
    public static final String AMOUNT_BTW_BASE_MAX = "AMOUNT_BTW_BASE_MAX";
    public static final String AMOUNT_ABOVE_MAX = "AMOUNT_ABOVE_MAX";
    /**
     * The one INTEGER value column in this table; filtering by TYPE compares numbers.
     */
    public static final String TYPE = "TYPE";
    /**
     * DEFAULT 0 in CREATE_TABLE, so a row inserted without it reads back as 0.
     */
    public static final String SYNC_STATUS = "SyncStatus";

    /**
     * Create Table Query for market recovery details
     */


    public static final String CREATE_TABLE =

            "CREATE TABLE " + TABLE_NAME +
                    " ( " +

                    _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +

                    AGE_UPTO_BASE + " TEXT , " +
                    AGE_BTW_BASE_MAX + " TEXT , " +
                    AGE_ABOVE_MAX + " TEXT , " +
                    AMOUNT_UPTO_BASE + " TEXT , " +
                    AMOUNT_BTW_BASE_MAX + " TEXT , " +
                    AMOUNT_ABOVE_MAX + " TEXT , " +
                    TYPE + " INTEGER , " +
                    SYNC_STATUS+" INTEGER DEFAULT 0"+

                    ");";


    /**
     * Delete table Query
     */

    public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;


}
