/*
 * Describes the SQLite table that pairs an HSN code with a GST value, plus its content URI and its
 * create and drop statements.
 */
package com.beltatix.dealer.database;

import android.net.Uri;

public class TblHSNCodeAndGst {

    public static final String TABLE_NAME = "TblHSNCodeAndGst";

    public static final String _ID = "_id";
    public static final String HSN_CODE = "HSNCode";
    /**
     * GST has INTEGER affinity, so 18.0 is stored as 18, while 2.5 stays a real.
     */
    public static final String GST = "GST";

    public static final Uri BASE_CONTENT_URI = Uri.parse("content://com.beltatix.dealer.database/" + TABLE_NAME);

    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " ( "
            + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT , "
            + HSN_CODE + " TEXT , "
            + GST + " INTEGER"
            + ");";

    public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
}
