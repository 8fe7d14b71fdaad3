/*
 * Describes the SQLite table of a dealer's branches: an id, name, location and code for each, an
 * assignment flag and a sync status, plus its content URI and its create and drop statements.
 */
package com.beltatix.dealer.database;

import android.net.Uri;

public class TblDealerBranches {
   public static final String TABLE_NAME = "TblDealerBranches";

    public static final String _ID = "_id";
    public static final String BRANCH_ID = "BRANCH_ID";
    public static final String BRANCH_NAME = "BRANCH_NAME";
    public static final String LOCATION = "LOCATION";
    public static final String BRANCH_CODE = "BRANCH_CODE";
    /**
     * IsAssignedToGM is an INTEGER that reads 0 when an insert leaves it out; the field keeps the
     * mixed-case name of its column string.
     */
    public static final String IsAssignedToGM = "IsAssignedToGM";
    public static final String SYNC_STATUS = "SyncStatus";


    public static final Uri BASE_CONTENT_URI = Uri.parse("content://com.beltatix.dealer.database/" + TABLE_NAME);

    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " ( "
            + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + BRANCH_ID + " INTEGER , "
            + BRANCH_NAME + " TEXT , "
            + LOCATION + " TEXT , "
            + BRANCH_CODE + " TEXT , "
            + IsAssignedToGM + " INTEGER DEFAULT 0 , "
            + SYNC_STATUS + " INTEGER DEFAULT 0"
            + ");";

    public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

}
