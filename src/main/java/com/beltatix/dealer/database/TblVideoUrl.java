/*
 * Defines the column names, content URI and SQL statements for a local table of video and PDF
 * links tied to a language id and model number. All members are static constants.
 */
package com.beltatix.dealer.database;

import android.net.Uri;

public class TblVideoUrl {

    public static final String _ID = "_id";
    public final static String LANGUAGE_ID = "LanguageId";
    public final static String PDF_URL = "Pdf_Url";
    public final static String DESCRIPTION = "Description";
    public final static String MODEL_NO = "Model_No";
    public final static String VIDEO_URL = "Video_Url";


    public static final String TABLE_NAME = "TblVideoUrl";

    public static final Uri BASE_CONTENT_URI = Uri.parse("content://com.beltatix.dealer.database/TblVideoUrl");

    /**
     * LanguageId and Model_No are INTEGER, so lookups by them compare numerically. The URLs and
     * description are TEXT.
     */
    public static final String CREATE_TABLE = "CREATE TABLE TblVideoUrl ( " + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + LANGUAGE_ID + " INTEGER , "
            + PDF_URL + " TEXT , "
            + DESCRIPTION + " TEXT , "
            + MODEL_NO + " INTEGER , "
            + VIDEO_URL + " TEXT "
            + ")";

    /**
     * IF EXISTS keeps this from failing when the table is missing.
     */
    public static final String DROP_TABLE = "DROP TABLE IF EXISTS TblVideoUrl";
}
