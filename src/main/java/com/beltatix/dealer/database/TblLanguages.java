package com.beltatix.dealer.database;

import android.net.Uri;

/**
 * No SyncStatus column is declared for this table.
 */
public class TblLanguages {

    public static final String TABLE_NAME = "TblLanguages";



    /**
     * Unique content provider URI for languages table
     */

    public static final Uri BASE_CONTENT_URI = Uri.parse("content://com.beltatix.dealer.database/" + TABLE_NAME);

    /**
     * Unique Id of languages table
     */

    public static final String _ID = "_id";

    // Values of languages table

    public static final String LANGUAGE_ID = "LanguageId";

    public static final String NAME = "Name";


    /**
     * LanguageId is separate from _id, so the AUTOINCREMENT row id says nothing about the language
     * id.
     */
    public static final String CREATE_TABLE =
            "CREATE TABLE " + TABLE_NAME +
                    " ( " +

                    _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    LANGUAGE_ID + " INTEGER , " +
                    NAME + " TEXT" +

                    " )";

    /**
     * Delete table Query
     */

    public final static String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
}
