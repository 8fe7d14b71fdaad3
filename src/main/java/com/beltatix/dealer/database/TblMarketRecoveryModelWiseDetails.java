/*
 * Holds the name, content URI, column names and create and drop SQL of a market recovery table
 * listing one row per sale, with model, balance, age, invoice, client, delivery, customer and
 * contact fields. The column strings mix cases, e.g. "ModelName", "balance" and "MODEL_ID", so
 * code must use these constants rather than retyping the names.
 */
package com.beltatix.dealer.database;

import android.net.Uri;

public class TblMarketRecoveryModelWiseDetails {

    public static final String TABLE_NAME = "TblMarketRecoveryModelWiseDetails";

    /**
     * Unique content provider URI for market recovery model wise table
     */

    public static final Uri BASE_CONTENT_URI = Uri.parse("content://com.beltatix.dealer.database/" + TABLE_NAME);

    /**
     * Unique Id of market recovery model wise table
     */

    public static final String _ID = "_id";

    //Values of market recovery model wise table

    public static final String MODEL_NAME = "ModelName";
    /**
     * Declared LONG, while SERVICE_BALANCE below is TEXT, so the two balances are stored with
     * different types.
     */
    public static final String BALANCE = "balance";
    /**
     * Declared INTEGER, so sorting by age compares numbers: 9 comes before 10.
     */
    public static final String AGE = "Age";
    public static final String SALE_INVOICE_ID = "SALE_INVOICE_ID";
    public static final String MODEL_ID = "MODEL_ID";
    public static final String CLIENT_ID = "CLIENT_ID";
    /**
     * Stored as TEXT, so ordering by delivery date follows string order and only matches date
     * order if every value shares one fixed-width format.
     */
    public static final String DELIVERY_DATE = "DELIVERY_DATE";
    public static final String CUSTOMER_NAME = "CUSTOMER_NAME";
    public static final String SERVICE_BALANCE = "SERVICE_BALANCE";
    /**
     * The constant is named MOB but the stored column is "MOBILE"; queries must use the constant
     * to match.
     */
    public static final String MOB = "MOBILE";
    public static final String ADDRESS = "ADDRESS";
    /**
     * DEFAULT 0 in CREATE_TABLE, so rows inserted without it read back as 0.
     */
    public static final String SYNC_STATUS = "SyncStatus";
    /**
     * Create Table Query for market recovery model wise details
     */


    public static final String CREATE_TABLE =

            "CREATE TABLE " + TABLE_NAME +
                    " ( " +

                    _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +

                    MODEL_NAME + " TEXT, " +
                    BALANCE + " LONG, " +
                    AGE + " INTEGER, " +
                    SALE_INVOICE_ID + " TEXT, " +
                    MODEL_ID + " TEXT, " +
                    CLIENT_ID + " TEXT, " +
                    DELIVERY_DATE + " TEXT, " +
                    CUSTOMER_NAME + " TEXT, " +
                    SERVICE_BALANCE + " TEXT, " +
                    MOB + " TEXT, " +
                    ADDRESS + " TEXT, " +
                    SYNC_STATUS+" INTEGER DEFAULT 0"+

                    ");";


    /**
     * Delete table Query
     */

    public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;


}
