/*
 * Defines the column names, content URI and SQL statements for a local table holding a logged-in
 * dealer's profile, including contact, address, dealer code and user id. The constants are read
 * statically when building queries and creating or dropping the table.
 */
package com.beltatix.dealer.database;

import android.net.Uri;

public class TblUserDetails {
    public static final String _ID = "_id";
    public final static String DEALERSHIP_NAME = "DealerShipName";
    public final static String NAME = "Owner Name";
    public final static String EMAIL = "Email";
    public final static String PH_NO = "Phone";
    public final static String CITY = "City";
    public final static String ADDRESS = "Address";
    public final static String ZIP = "Zip";
    public final static String DEALER_CODE = "DealerCode";
    public final static String USER_ID = "UserID";
    public static final String TABLE_NAME = "TblUserDetails";

    public static final Uri BASE_CONTENT_URI = Uri.parse("content://com.beltatix.dealer.database/TblUserDetails");

    /**
     * Every profile field is TEXT, so phone and zip values keep leading zeros. This table has no
     * sync column.
     */
    public static final String CREATE_TABLE = "CREATE TABLE TblUserDetails ( " + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + DEALERSHIP_NAME + " TEXT, "
            + NAME + " TEXT, "
            + EMAIL + " TEXT, "
            + PH_NO + " TEXT, "
            + ADDRESS + " TEXT, "
            + ZIP + " TEXT, "
            + USER_ID + " TEXT, "
            + CITY + " TEXT, "
            + DEALER_CODE + " TEXT"
            + ");";

    /**
     * IF EXISTS means dropping a table that was never created raises no error.
     */
    public static final String DROP_TABLE = "DROP TABLE IF EXISTS TblUserDetails";
}
