/*
 * Defines one shared column set and three separate local tables of warranty claims, one each for
 * tax invoices, partially rejected claims and credit notes, each with its own table name, content
 * URI, CREATE statement and DROP statement. The three CREATE statements list identical columns, so
 * code that writes one claim row can target any of the three tables by picking the matching name
 * or URI. The constructor only records a table name in a class-wide field.
 */
package com.beltatix.dealer.database;

import android.net.Uri;

public class TblWarrantyClaimsList {

    public static final String _ID = "_id";
    /**
     * Private and static, so it holds one value for the whole class. Each constructor call
     * replaces it, and it is not used in any of the SQL built here.
     */
    private static String TABLE_NAME = "TABLE_NAME";
    public final static String CLAIM_ID = "ClaimId";
    public final static String CLAIM_NO = "ClaimNo";
    public final static String CLAIM_TYPE = "ClaimType";
    public final static String CLAIM_DATE = "ClaimDate";
    public final static String STATUS = "Status";
    public final static String TOTAL_AMOUNT = "TotalAmount";
    public final static String INVOICE_NUMBER = "InvoiceNumber";
    public final static String INVOICE_PDF_URL = "InvoicePdfUrl";
    public final static String TRACTOR_SR_NO = "TractorSrNo";
    public final static String TYPE_OF_CLAIM = "TypeOfClaim";
    /**
     * The column is named synchStatus, not the SyncStatus used by the tractor and oil tables, so
     * queries written for those tables do not match this column.
     */
    public final static String SYNC_STATUS = "synchStatus";

    /**
     * Physical table names. Each one matches the table created by the corresponding CREATE_TABLE_
     * constant and the last path segment of the corresponding URI.
     */
    public static final String TABLE_NAME_TAX_INVOICE = "TblWarrantyClaimsTaxInvoice";
    public static final String TABLE_NAME_PARTIALLY_REJECTED = "TblWarrantyClaimsPartiallyRejected";
    public static final String TABLE_NAME_CREDIT_NOTE_TO_MAM = "TblWarrantyClaimsCreditNoteToMAM";

    /**
     * Each of the three URIs ends in the table name it serves, so the URI and the table name must
     * change together.
     */
    public static final Uri BASE_CONTENT_URI_TAX_INVOICE = Uri.parse("content://com.beltatix.dealer.database/TblWarrantyClaimsTaxInvoice");


    public static final Uri BASE_CONTENT_URI_PARTIALLY_REJECTED = Uri.parse("content://com.beltatix.dealer.database/TblWarrantyClaimsPartiallyRejected");


    public static final Uri BASE_CONTENT_URI_CREDIT_NOTE_TO_MAM = Uri.parse("content://com.beltatix.dealer.database/TblWarrantyClaimsCreditNoteToMAM");


    /**
     * TypeOfClaim and ClaimNo are declared LONG, which SQLite treats as numeric affinity, so a
     * value like "0042" is stored as 42. TotalAmount stays TEXT. synchStatus defaults to 0.
     */
    public static final String CREATE_TABLE_TAX_INVOICE = "CREATE TABLE TblWarrantyClaimsTaxInvoice ( " + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT , "
            + CLAIM_ID + " TEXT , "
            + TYPE_OF_CLAIM + " LONG , "
            + CLAIM_NO + " LONG , "
            + CLAIM_DATE + " TEXT , "
            + TRACTOR_SR_NO + " TEXT ,"
            + TOTAL_AMOUNT + " TEXT , "
            + INVOICE_NUMBER + " TEXT , "
            + INVOICE_PDF_URL + " TEXT , "
            + CLAIM_TYPE + " TEXT , "
            + STATUS + " TEXT , "
            + SYNC_STATUS + " INTEGER DEFAULT 0"
            + ");";

    /**
     * Same columns and types as the tax-invoice table. Any column change here must be repeated in
     * the other two CREATE statements to keep rows interchangeable.
     */
    public static final String CREATE_TABLE_PARTIALLY_REJECTED = "CREATE TABLE TblWarrantyClaimsPartiallyRejected ( " + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT , "
            + CLAIM_ID + " TEXT , "
            + TYPE_OF_CLAIM + " LONG , "
            + CLAIM_NO + " LONG , "
            + CLAIM_DATE + " TEXT , "
            + TRACTOR_SR_NO + " TEXT ,"
            + TOTAL_AMOUNT + " TEXT , "
            + INVOICE_NUMBER + " TEXT , "
            + INVOICE_PDF_URL + " TEXT , "
            + CLAIM_TYPE + " TEXT , "
            + STATUS + " TEXT , "
            + SYNC_STATUS + " INTEGER DEFAULT 0"
            + ");";

    /**
     * Third copy of the shared column layout, backing the credit-note table.
     */
    public static final String CREATE_TABLE_CREDIT_NOTE_TO_MAM = "CREATE TABLE TblWarrantyClaimsCreditNoteToMAM ( " + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT , "
            + CLAIM_ID + " TEXT , "
            + TYPE_OF_CLAIM + " LONG , "
            + CLAIM_NO + " LONG , "
            + CLAIM_DATE + " TEXT , "
            + TRACTOR_SR_NO + " TEXT ,"
            + TOTAL_AMOUNT + " TEXT , "
            + INVOICE_NUMBER + " TEXT , "
            + INVOICE_PDF_URL + " TEXT , "
            + CLAIM_TYPE + " TEXT , "
            + STATUS + " TEXT , "
            + SYNC_STATUS + " INTEGER DEFAULT 0"
            + ");";


    /**
     * Each drop uses IF EXISTS, so the three can run in any order, or when only some of the tables
     * exist.
     */
    public static final String DROP_TABLE_TAX_INVOICE = "DROP TABLE IF EXISTS TblWarrantyClaimsTaxInvoice";
    public static final String DROP_TABLE_PARTIALLY_REJECTED = "DROP TABLE IF EXISTS TblWarrantyClaimsPartiallyRejected";
    public static final String DROP_TABLE_CREDIT_NOTE_TO_MAM = "DROP TABLE IF EXISTS TblWarrantyClaimsCreditNoteToMAM";

    /**
     * Overwrites the static TABLE_NAME, so the most recently constructed instance decides the
     * value every instance sees.
     */
    public TblWarrantyClaimsList(String tableName) {
        TABLE_NAME = tableName;
    }
}
