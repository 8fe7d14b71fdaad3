/*
 * Describes the SQLite table of complaint groups, with one name and one id per row, plus its
 * content URI and its create and drop statements.
 */
package com.beltatix.dealer.database;

import android.net.Uri;

public class TblComplaintGroup {

   public static final String TABLE_NAME = "TblComplaintGroup";

    public static final String _ID = "_id";
    public static final String COMPLAINT_GROUP_NAME= "COMPLAINT_GROUP_NAME";
    /**
     * This column is TEXT here and in TblComplaints, so matching the two compares strings: '7' and
     * '07' do not match.
     */
    public static final String COMPLAINT_GROUP_ID = "COMPLAINT_GROUP_ID";

    public static final Uri BASE_CONTENT_URI = Uri.parse("content://com.beltatix.dealer.database/" + TABLE_NAME);

    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME +" ( "
            + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COMPLAINT_GROUP_NAME+ " TEXT , "
            + COMPLAINT_GROUP_ID + " TEXT "
            + ");";

    public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

}
