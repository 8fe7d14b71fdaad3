package com.beltatix.dealer.database;

import android.net.Uri;

/**
 * No SyncStatus column exists in this table.
 */
public class TblPartsAndDetail {

    public static final String TABLE_NAME = "TblPartsAndDetail";

    /**
     * Content provider URI for Parts table
     */

    public static final Uri BASE_CONTENT_URI = Uri.parse("content://com.beltatix.dealer.database/" + TABLE_NAME);

    /**
     * Unique id for each Parts table row
     */

    public static final String _ID = "_id";

    /**
     * Values of Parts table
     */

    public static final String PART_NUMBER = "PartNumber";
    public static final String PART_DESCRIPTION = "PartDescription";
    /**
     * Declared with no type, so SQLite gives ModelId no affinity and keeps each value as bound: 5
     * and "5" are stored and compared differently.
     */
    public static final String MODEL_ID = "ModelId";

    /**
     * Create Table Query for Parts
     */

    public static final String CREATE_TABLE =

            "CREATE TABLE " + TABLE_NAME + " ( " +

                    _ID + " INTEGER PRIMARY KEY AUTOINCREMENT , " +
                    PART_NUMBER + " TEXT , " +
                    PART_DESCRIPTION + " TEXT , " +
                    MODEL_ID +
                    ");";

    /**
     * Drop Table Query
     */

    public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

}
