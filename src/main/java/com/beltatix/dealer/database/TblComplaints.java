/*
 * Describes the SQLite table of complaints, each with a name, its own id and a group id, plus its
 * content URI and its create and drop statements.
 */
package com.beltatix.dealer.database;

import android.net.Uri;

public class TblComplaints {

   public static final String TABLE_NAME = "TblComplaints";

    public static final String _ID = "_id";
    public static final String COMPLAINT_NAME = "COMPLAINT_NAME";
    /**
     * This column has the same name and TEXT type as the one in TblComplaintGroup, so a join on it
     * compares the strings exactly.
     */
    public static final String COMPLAINT_GROUP_ID = "COMPLAINT_GROUP_ID";
    public static final String COMPLAINT_ID = "COMPLAINT_ID";

    public static final Uri BASE_CONTENT_URI = Uri.parse("content://com.beltatix.dealer.database/" + TABLE_NAME);

    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME +" ( "
            + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COMPLAINT_NAME+ " TEXT , "
            + COMPLAINT_GROUP_ID+ " TEXT , "
            + COMPLAINT_ID + " TEXT "
            + ");";

    public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

}
