package com.beltatix.dealer.database;

import android.net.Uri;

public class TblTehsils {

    /**
     * The table name is also the path of BASE_CONTENT_URI.
     */
    public static final String TABLE_NAME = "TblTehsils";

    /**
     * Content provider URI for Tehsil table
     */

    public static final Uri BASE_CONTENT_URI = Uri.parse("content://com.beltatix.dealer.database/" + TABLE_NAME);

    /**
     * Unique id for each Tehsil table row
     */

    public static final String _ID = "_id";

    /**
     * Values of Tehsil table
     */

    public static final String TEHSIL_NAME = "TEHSIL_NAME";
    /**
     * TEHSIL_ID is TEXT, so "07" and "7" are separate ids; nothing marks it unique, so duplicate
     * ids can be stored.
     */
    public static final String TEHSIL_ID= "TEHSIL_ID";

    /**
     * Create Table Query for Tehsil
     */

    public static final String CREATE_TABLE =

            "CREATE TABLE " + TABLE_NAME +
                    " ( " +

                    _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    TEHSIL_NAME + " TEXT , " +
                    TEHSIL_ID + " TEXT" +
                    " );";

    /**
     * Drop Table Query
     */

    public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
}
