/*
 * Holds the name, content URI, column names and create and drop SQL of a lookup table that pairs a
 * model name with a numeric model id and a sync flag defaulting to 0.
 */
package com.beltatix.dealer.database;

import android.net.Uri;

public class TblModelDetail {

    public static final String TABLE_NAME = "TblModelDetail";


    /**
     * Unique content provider URI for Model Detail table
     */

    public static final Uri BASE_CONTENT_URI = Uri.parse("content://com.beltatix.dealer.database/" + TABLE_NAME);

    /**
     * Unique Id of Model Detail table
     */

    public static final String _ID = "_id";

    public static final String MODEL_NAME = "MODEL_NAME";

    /**
     * Declared INTEGER here, while TblInventory and TblInventoryDetail store their model_id
     * columns as TEXT.
     */
    public static final String MODEL_ID = "MODEL_ID";
    /**
     * DEFAULT 0 in CREATE_TABLE, so a row inserted without it reads back as 0.
     */
    public static final String SYNC_STATUS = "SyncStatus";

    /**
     * Create Table Query
     */

    public static final String CREATE_TABLE =

            "CREATE TABLE " + TABLE_NAME +
                    " ( " +

                    _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    MODEL_NAME + " TEXT , " +
                    MODEL_ID + " INTEGER , " +
                    SYNC_STATUS+" INTEGER DEFAULT 0"+

                    ");";

    /**
     * Drop Table Query
     */

    public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

}
