package com.beltatix.dealer.database;

import android.net.Uri;

public class TblMarketRecoveryCategoryWiseDetails {

    /**
     * The table name is also the path of BASE_CONTENT_URI.
     */
    public static final String TABLE_NAME = "TblMarketRecoveryCategoryWiseDetails";

    /**
     * Unique content provider URI for market recovery category wise table
     */

    public static final Uri BASE_CONTENT_URI = Uri.parse("content://com.beltatix.dealer.database/" + TABLE_NAME);

    /**
     * Unique Id of market recovery category wise table
     */

    public static final String _ID = "_id";

    //Values of market recovery category wise table

    public static final String BALANCE_PAYMENT = "BALANCE_PAYMENT";
    /**
     * ADVANCE_UNITS and TYPE are INTEGER while BALANCE_PAYMENT is TEXT, so ordering or summing the
     * balance needs a CAST.
     */
    public static final String ADVANCE_UNITS = "ADVANCE_UNITS";
    public static final String NAME = "Name";
    public static final String LOCATION = "Location";
    public static final String TYPE = "TYPE";
    /**
     * No UNIQUE constraint is declared on this column, so duplicate values are accepted.
     */
    public static final String UNIQUE_ID = "UNIQUE_ID";
    /**
     * Rows inserted without this column start at 0.
     */
    public static final String SYNC_STATUS = "SyncStatus";
    /**
     * Create Table Query for market recovery category wise details
     */


    public static final String CREATE_TABLE =

            "CREATE TABLE " + TABLE_NAME +
                    " ( " +

                    _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +

                    BALANCE_PAYMENT + " TEXT, " +

                    ADVANCE_UNITS + " INTEGER, " +
                    NAME + " TEXT, " +
                    LOCATION + " TEXT, " +
                    TYPE + " INTEGER, " +
                    UNIQUE_ID + " TEXT, " +
                    SYNC_STATUS+" INTEGER DEFAULT 0"+

                    ");";


    /**
     * Delete table Query
     */

    public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;


}
