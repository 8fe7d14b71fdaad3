/*
 * Lays out the SQLite table of enquiry figures. Each row holds hot, warm, cold and closed counts,
 * tractors sold and a target. It also holds branch and user identifiers, a user type, a row filter
 * value and a sync status. The table comes with its content URI and its create and drop
 * statements.
 */
package com.beltatix.dealer.database;

import android.net.Uri;

public class TblEnquiryDetails {

    public static final String TABLE_NAME = "TblEnquiryDetails";

    public static final String _ID = "_id";
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://com.beltatix.dealer.database/" + TABLE_NAME);

    /**
     * The counts, tractors sold and target are TEXT columns, so comparing or sorting them as
     * numbers needs a CAST. As text, '9' sorts after '10'.
     */
    public static final String HOT_COUNT = "HotEnquiryCount";
    public static final String COLD_COUNT = "ColdEnquiryCount";
    public static final String WARM_COUNT = "WarmEnquiryCount";
    public static final String CLOSED_COUNT = "ClosedEnquiryCount";
    public static final String TRACTOR_SOLD = "TractorSold";
    public static final String BRANCH_ID = "BranchId";
    public static final String BRANCH_CODE = "BranchCode";
    public static final String LOCATION = "Location";
    public static final String TARGET = "Target";
    public static final String NAME = "Name";
    public static final String USER_ID = "UserID";
    /**
     * USER_TYPE names the column Type. Apart from SyncStatus, it is the only INTEGER column that
     * holds data.
     */
    public static final String USER_TYPE = "Type";
    public static final String FILTER_TYPE = "FILTER_TYPE";
    public static final String SYNC_STATUS = "SyncStatus";

    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " ( "
            + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + HOT_COUNT + " TEXT , "
            + COLD_COUNT + " TEXT , "
            + WARM_COUNT + " TEXT , "
            + CLOSED_COUNT + " TEXT , "
            + TRACTOR_SOLD + " TEXT , "
            + BRANCH_ID + " TEXT , "
            + BRANCH_CODE + " TEXT , "
            + LOCATION + " TEXT , "
            + TARGET + " TEXT , "
            + NAME + " TEXT , "
            + USER_ID + " TEXT , "
            + USER_TYPE + " INTEGER , "
            + FILTER_TYPE + " TEXT , "
            + SYNC_STATUS + " INTEGER DEFAULT 0"
            + ");";

    public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

}
