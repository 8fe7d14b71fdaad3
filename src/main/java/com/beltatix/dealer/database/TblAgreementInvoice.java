/*
 * Defines the invoice line table: its name, columns, content URI, and SQL to create and drop it.
 */
package com.beltatix.dealer.database;

import android.net.Uri;

public class TblAgreementInvoice {
public static final String TABLE_NAME = "TblAgreementInvoice";
    public static final String _ID = "_id";
    /**
     * INTEGER column sharing its name and type with AgreementId in TblAgreement.
     */
    public static final String AGREEMENT_ID = "AgreementId";

    /**
     * Declared DOUBLE, which SQLite gives REAL affinity, so prices are stored as floating point;
     * Quantity is INTEGER.
     */
    public static final String PRICE = "Price";
    public static final String PRODUCT_NAME = "ProductName";
    public static final String QUANTITY = "Quantity";


    public static final Uri BASE_CONTENT_URI =
            Uri.parse("content://com.beltatix.dealer.database/TblAgreementInvoice");

    // CREATE TABLE QUERY
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME +
            " ( " + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            AGREEMENT_ID + " INTEGER" + ", " +
            PRICE + " DOUBLE" + ", " +
            PRODUCT_NAME + " TEXT" + ", " +
            QUANTITY + " INTEGER" + ")";

    // DELETE TABLE QUERY
    public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
}
