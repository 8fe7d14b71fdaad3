/*
 * Defines the SQLite table for parts listed on a claim: its column names, a content URI ending in
 * the table name, and the statements to create and drop it. Each row points at a claim through
 * claimId.
 */
package com.beltatix.dealer.database;

import android.net.Uri;

public class TblClaimPartsMgmt {

    public static final String TABLE_NAME = "TblClaimsPartsMgmt";

    public static final String _ID = "_id";
    public static final String CLAIMID = "claimId";

    /**
     * The stored column is named patNumber, so queries must use this constant; a literal such as
     * partNumber names no column.
     */
    public static final String PARTNUMBER = "patNumber";
    public static final String DESCRIPTION = "description";
    public static final String QUANTITY = "quantity";
    public static final String AMOUNT = "amount";
    public static final String INVOICENO = "invoiceNo";
    public static final String INVOICEDATE = "invoiceDate";
    public static final String IDENTIFICATIONCODE = "identificationCode";
    public static final String CAUSECODE = "causeCode";
    public static final String SYNC_STATUS = "syncStatus";

    public static final Uri BASE_CONTENT_URI = Uri.parse("content://com.beltatix.dealer.database/" + TABLE_NAME);

    /**
     * LONG is not a SQLite type name, so claimId gets NUMERIC affinity. DOUBLE contains DOUB, so
     * amount gets REAL affinity.
     */
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " ( "

            + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + CLAIMID + " LONG , "
            + PARTNUMBER + " TEXT , "
            + DESCRIPTION + " TEXT , "
            + QUANTITY + " INTEGER , "
            + AMOUNT +" DOUBLE , "
            + INVOICENO + " TEXT , "
            + INVOICEDATE + " TEXT ,"
            + IDENTIFICATIONCODE + " TEXT ,"
            + CAUSECODE + " TEXT , "
            + SYNC_STATUS + " INTEGER DEFAULT 0"
            + ");";

    public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

}
