/*
 * Describes the SQLite table of financial years, each with an INTEGER id and a TEXT code, plus its
 * content URI and its create and drop statements.
 */
package com.beltatix.dealer.database;

import android.net.Uri;

public class TblFinancialYear {
   public static final String TABLE_NAME = "TblFinancialYear";

    public static final String _ID = "_id";
    public static final String FINANCIAL_YEAR_ID = "FINANCIAL_YEAR_ID";
    public static final String CODE = "CODE";

    public static final Uri BASE_CONTENT_URI = Uri.parse("content://com.beltatix.dealer.database/" + TABLE_NAME);

    /**
     * No unique constraint covers FINANCIAL_YEAR_ID, so inserting the same year twice keeps both
     * rows.
     */
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME +" ( "
            + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + FINANCIAL_YEAR_ID + " INTEGER , "
            + CODE + " TEXT "
            + ");";

    public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

}
