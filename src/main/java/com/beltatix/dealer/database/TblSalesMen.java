/*
 * Holds the name, content URI, column names and create and drop SQL of the salesmen table, where
 * each row stores a name with numeric branch and user ids and a sync flag.
 */
package com.beltatix.dealer.database;

import android.net.Uri;

public class TblSalesMen {

    public static final String TABLE_NAME = "TblSalesMen";



    /**
     * Unique content provider URI for salesmen table
     */

    public static final Uri BASE_CONTENT_URI = Uri.parse("content://com.beltatix.dealer.database/" + TABLE_NAME);

    /**
     * Unique Id of salesmen table
     */

    public static final String _ID = "_id";

    public static final String NAME = "NAME";

    /**
     * Declared INTEGER here, while TblInventory and TblInventoryDetail store their branch_id
     * columns as TEXT.
     */
    public static final String BRANCH_ID = "BRANCH_ID";

    public static final String USER_ID = "USER_ID";
    public static final String SYNC_STATUS = "SyncStatus";


    /**
     * SyncStatus is the last column and defaults to 0, so rows inserted with only name, branch and
     * user read back with SyncStatus 0.
     */
    public static final String CREATE_TABLE =
            "CREATE TABLE " + TABLE_NAME +
                    " ( " +

                    _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    NAME + " TEXT, " +
                    BRANCH_ID + " INTEGER, " +
                    USER_ID + " INTEGER, " +
                    SYNC_STATUS+" INTEGER DEFAULT 0"+

                    ");";

    /**
     * Delete table Query
     */

    public final static String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
}
