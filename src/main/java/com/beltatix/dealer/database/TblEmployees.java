/*
 * Describes the SQLite table of employees: name, mobile, location, role, a branch id and several
 * LONG id columns that default to 0, plus its content URI and its create and drop statements.
 */
package com.beltatix.dealer.database;

import android.net.Uri;

public class TblEmployees {

    public static final String TABLE_NAME = "TblEmployees";

    public static final String _ID = "_id";
    public static final String NAME = "Name";
    /**
     * The field Phone holds the column name MOBILE, so cursors and ContentValues see this column
     * as MOBILE.
     */
    public static final String Phone = "MOBILE";
    public static final String LOCATION = "Location";
    public static final String ROLE = "Role";
    /**
     * These id columns are LONG DEFAULT 0. LONG gives NUMERIC affinity, and a row inserted without
     * one of them reads 0 there, not null.
     */
    public static final String STOMMGR_ID = "STOMMGR_ID";
    public static final String SVCMGR_ID = "SVCMGR_ID";
    public static final String SALMGR_ID = "SALMGR_ID";
    public static final String SALMAN_ID = "SALMAN_ID";
    public static final String MEC_ID = "MEC_ID";
    public static final String INS_ID = "INS_ID";
    public static final String BRANCH_ID = "BRANCH_ID";

    public static final Uri BASE_CONTENT_URI = Uri.parse("content://com.beltatix.dealer.database/" + TABLE_NAME);

    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " ( "
            + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT , "
            + NAME + " TEXT , "
            + Phone + " TEXT , "
            + LOCATION + " TEXT , "
            + ROLE + " TEXT , "
            + STOMMGR_ID + " LONG DEFAULT 0 , "
            + SVCMGR_ID + " LONG DEFAULT 0 , "
            + SALMGR_ID + " LONG DEFAULT 0 , "
            + SALMAN_ID + " LONG DEFAULT 0 , "
            + MEC_ID + " LONG DEFAULT 0 , "
            + INS_ID + " LONG DEFAULT 0 , "
            + BRANCH_ID + " INTEGER DEFAULT 0 "
            + ");";

    public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

}
