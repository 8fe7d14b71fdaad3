/*
 * Defines the column names, content URI and SQL statements for a local table of village names and
 * ids. All members are static constants.
 */
package com.beltatix.dealer.database;

import android.net.Uri;

public class TblVillages {

    public static final String _ID = "_id";
    public final static String VILLAGE_NAME = "VILLAGE_NAME";
    public final static String VILLAGE_ID = "VILLAGE_ID";

    public static final String TABLE_NAME = "TblVillages";

    public static final Uri BASE_CONTENT_URI = Uri.parse("content://com.beltatix.dealer.database/TblVillages");

    /**
     * The village id is stored as TEXT, so lookups must pass it as a string value.
     */
    public static final String CREATE_TABLE = "CREATE TABLE TblVillages ( " + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + VILLAGE_NAME + " TEXT , "
            + VILLAGE_ID + " TEXT "
            + ");";

    /**
     * Drops the village table only if it is present.
     */
    public static final String DROP_TABLE = "DROP TABLE IF EXISTS TblVillages";

}
