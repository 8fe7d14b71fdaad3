/*
 * Defines the actual-versus-target table: its name, column constants, content URI, and the SQL to
 * create and drop it.
 */
package com.beltatix.dealer.database;

import android.net.Uri;

public class TblActualTarget {
    public static final String TABLE_NAME = "TblActualTarget";

    public static final String _ID = "_id";
    public static final String Actual = "Actual";
    public static final String Target = "Target";
    /**
     * Declared LONG in the schema, which SQLite gives NUMERIC affinity rather than INTEGER.
     */
    public static final String Type = "Type";
    /**
     * Hot, Cold, Warm and Closed are INTEGER columns, while Actual and Target are TEXT.
     */
    public static final String Hot = "Hot";
    public static final String Cold = "Cold";
    public static final String Warm = "Warm";
public static final String Closed = "Closed";

    public static final Uri BASE_CONTENT_URI =
            Uri.parse("content://com.beltatix.dealer.database/TblActualTarget");

    // CREATE TABLE QUERY
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME +
            " ( " + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            Actual + " TEXT" + " , " +
            Target + " TEXT" + " , " +
            Type + " LONG" + " , " +
            Hot + " INTEGER" + " , " +
            Cold + " INTEGER" + " , " +
            Warm + " INTEGER" + " , " +
            Closed + " INTEGER" + " );";

    // DELETE TABLE QUERY
    public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
}
