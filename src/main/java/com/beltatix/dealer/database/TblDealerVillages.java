/*
 * Describes the SQLite table of villages, with a name and a TEXT id per row, plus its content URI
 * and its create and drop statements.
 */
package com.beltatix.dealer.database;

import android.net.Uri;

public class TblDealerVillages {

   public static final String TABLE_NAME = "TblDealerVillages";

    public static final String _ID = "_id";
    public static final String VILLAGE_NAME = "VILLAGE_NAME";
    /**
     * VILLAGE_ID is TEXT, so an id given as a number is stored in its text form and matched as a
     * string.
     */
    public static final String VILLAGE_ID = "VILLAGE_ID";

    public static final Uri BASE_CONTENT_URI = Uri.parse("content://com.beltatix.dealer.database/" + TABLE_NAME);

    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " ( "
            + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + VILLAGE_NAME + " TEXT , "
            + VILLAGE_ID + " TEXT "
            + ");";

    public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

}
