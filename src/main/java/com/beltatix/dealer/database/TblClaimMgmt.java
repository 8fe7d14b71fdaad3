/*
 * Defines the claim management table: column name constants, content URI, and CREATE and DROP
 * statements built from those constants. CREATE_TABLE places columns in its own order rather than
 * the declaration order, so indexes in a SELECT * cursor follow the statement. The column strings
 * keep their own spellings, and hand-written SQL must match those strings rather than the constant
 * names.
 */
package com.beltatix.dealer.database;

import android.net.Uri;

public class TblClaimMgmt {
/**
 * AUTOINCREMENT means SQLite never reuses the id of a deleted row.
 */
public static final String _ID = "_id";

    /**
     * claimID and claimNo are declared LONG, which SQLite gives NUMERIC affinity rather than
     * INTEGER.
     */
    public static final String CLAIM_ID = "claimID";
    public static final String CLAIM_NO = "claimNo";
    /**
     * Dates throughout the table are TEXT, so SQL comparisons and ordering on them work on the
     * strings as written.
     */
    public static final String CLAIM_DATE = "claimDate";
    public static final String TAX_INVOICE_NO = "taxInvoiceNo";
    public static final String TAX_INVOICE_DATE = "taxInvoiceDate";
    public static final String NEW_TAX_INVOICE_NO = "newTaxInvoiceNo";
    public static final String NEW_TAX_INVOICE_DATE = "newTaxInvoiceDate";
    public static final String DEALER_CODE = "dealerCode";
    public static final String DEALER_NAME = "dealerName";
    public static final String AO_NAME = "aoName";
    /**
     * Column strings such as typeOffailure, rejestionDescription and complaitDate differ from
     * their constant names; raw SQL must use the strings.
     */
    public static final String TYPE_OF_FAILURE = "typeOffailure";
    public static final String ENGINESR_NO = "engineSrNo";
    public static final String INVOICE_DATE = "invoiceDate";
    public static final String INVOICE_NO = "invoiceNo";
    public static final String CUSTOMER_NAME = "customerName";
    public static final String MODEL = "model";
    public static final String HOURS = "hours";
    public static final String REJESTION_DESCRIPTION = "rejestionDescription";
    public static final String OPERATION_FAILURE = "operationFailure";
    public static final String JOB_CARD_NO = "jobCardno";
    public static final String COMPLAINT_DATE = "complaitDate";
    public static final String REPAIR_DATE = "repairDate";
    public static final String CUSTOMER_COMPLAINT = "customerComplaint";
    public static final String DEALER_OBSERVATION = "dealerObservation";
    public static final String SPECIAL_COMMENTS = "specialComments";
    /**
     * Stored as TEXT; the schema places no limit on its values.
     */
    public static final String CLAIM_STATUS = "claimStatus";

    /**
     * The AO and HO prefixes each get approval and rejection columns for by, remarks and date, all
     * TEXT.
     */
    public static final String AO_APPROVAL_BY = "aoapprovalBy";
    public static final String AO_APPROVAL_REMARKS = "aoapprovalRemarks";
    public static final String AO_APPROVED_DATE = "aoapprovalDate";

    public static final String HO_APPROVAL_BY = "hoaprovalby";
    public static final String HO_APPROVAL_REMARKS = "hoapprovalRemarks";
    public static final String HO_APPROVED_DATE = "hoaprovedDate";

    /**
     * Declared date first, but CREATE_TABLE adds these AO rejection columns as by, remarks, date.
     */
    public static final String AO_REJECTION_DATE ="aorejectionDate";
    public static final String AO_REJECTION_REMARKS ="aorejectionRemarks";
    public static final String AO_REJECTION_BY ="aorejectionBy";

    public static final String HO_REJECTION_BY = "horejectionby";
    public static final String HO_REJECTION_REMARKS = "horejectionRemarks";
    public static final String HO_REJECTION_DATE = "horejectionDate";

    /**
     * lrNo through materialReceiptDate are TEXT, so noOfCases holds a string, not a number.
     */
    public static final String LR_NO = "lrNo";
    public static final String LR_DATE = "lrDate";
    public static final String TRANSPORTER_NAME = "transporterName";
    public static final String NO_OF_CASES = "noOfCases";
    public static final String MATERIAL_RECEIPT_DATE = "materialReceiptDate";

    /**
     * Declared DOUBLE, giving REAL affinity; Amount is the only floating-point column in the
     * table.
     */
    public static final String AMOUNT = "Amount";
    public static final String DEALER_PHONE_NO = "DealerPhoneNo";
    public static final String CUSTOMER_PHONE_NO = "CustomerPhoneNo";

    /**
     * Declared here, but placed right after dealerName in CREATE_TABLE.
     */
    public static final String DEALER_LOCATION = "dealerLocation";

    /**
     * The three signed PDF columns hold URL strings as TEXT.
     */
    public static final String SIGNED_TAX_INVOICE_PDF_URL = "SignedTaxInvoicePdfUrl";
    public static final String SIGNED_PARTIALLY_REJECTED_PDF_URL = "signedPartiallyRejectedPdfUrl";
    public static final String SIGNED_REJECTED_PDF_URL = "signedRejectedPdfUrl";

    /**
     * awddDate goes after model and tractorSno after typeOffailure in CREATE_TABLE, though both
     * are declared near the end.
     */
    public static final String AWDD_DATE = "awddDate";
    public static final String TRACTOR_S_NO = "tractorSno";
    /**
     * Also the final path segment of BASE_CONTENT_URI.
     */
    public static final String TABLE_NAME = "TblClaimMgmt";

    /**
     * The column string is synchStatus, not SyncStatus as in TblAccessoryDetails. It defaults to 0
     * when an insert omits it and is the last column in CREATE_TABLE.
     */
    public static final String SYNC_STATUS = "synchStatus";

    public static final Uri BASE_CONTENT_URI =
            Uri.parse("content://com.beltatix.dealer.database/TblClaimMgmt");

    // CREATE TABLE QUERY
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME +
            " ( " + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT , " +
            CLAIM_ID + " LONG" + " , " +
            CLAIM_NO + " LONG" + " , " +
            CLAIM_DATE + " TEXT" + " , " +
            TAX_INVOICE_NO + " TEXT" + " , " +
            TAX_INVOICE_DATE + " TEXT" + " , " +
            NEW_TAX_INVOICE_NO + " TEXT" + " , " +
            NEW_TAX_INVOICE_DATE + " TEXT" + " , " +
            DEALER_CODE + " TEXT" + " , " +
            DEALER_NAME + " TEXT" + " ," +
            DEALER_LOCATION + " TEXT" + " ," +
            AO_NAME + " TEXT" + " , " +
            TYPE_OF_FAILURE + " TEXT" + " , " +
            TRACTOR_S_NO + " TEXT" + " , " +
            ENGINESR_NO + " TEXT" + " , " +
            INVOICE_DATE + " TEXT" + " , " +
            INVOICE_NO + " TEXT" + " , " +
            CUSTOMER_NAME + " TEXT" + " , " +
            MODEL + " TEXT" + " , " +
            AWDD_DATE + " TEXT" + " , " +
            HOURS + " TEXT" + " , " +
            REJESTION_DESCRIPTION + " TEXT" + " , " +
            OPERATION_FAILURE + " TEXT" + " , " +
            JOB_CARD_NO + " TEXT" + " , " +
            COMPLAINT_DATE + " TEXT" + " , " +
            REPAIR_DATE + " TEXT" + " , " +
            CUSTOMER_COMPLAINT + " TEXT" + " , " +
            DEALER_OBSERVATION + " TEXT" + " , " +
            SPECIAL_COMMENTS + " TEXT" + " , " +
            CLAIM_STATUS + " TEXT" + " , " +
            AO_APPROVAL_BY + " TEXT" + " , " +
            AO_APPROVAL_REMARKS + " TEXT" + " , " +
            AO_APPROVED_DATE + " TEXT" + " , " +

            HO_APPROVAL_BY + " TEXT" + " , " +
            HO_APPROVAL_REMARKS + " TEXT" + " , " +
            HO_APPROVED_DATE + " TEXT" + " , " +

            AO_REJECTION_BY + " TEXT" + " , " +
            AO_REJECTION_REMARKS + " TEXT" + " , " +
            AO_REJECTION_DATE + " TEXT" + " , " +

            HO_REJECTION_BY + " TEXT" + " , " +
            HO_REJECTION_REMARKS + " TEXT" + " , " +
            HO_REJECTION_DATE + " TEXT" + " , " +

            LR_NO + " TEXT" + " , " +
            LR_DATE + " TEXT" + " , " +

            TRANSPORTER_NAME + " TEXT" + " , " +
            NO_OF_CASES + " TEXT" + " , " +

            MATERIAL_RECEIPT_DATE + " TEXT" + " , " +



            AMOUNT + " DOUBLE" + " , " +
            DEALER_PHONE_NO + " TEXT" + " , " +
            CUSTOMER_PHONE_NO + " TEXT" + " , " +

            SIGNED_TAX_INVOICE_PDF_URL + " TEXT" + " , " +
            SIGNED_PARTIALLY_REJECTED_PDF_URL + " TEXT" + " , " +
            SIGNED_REJECTED_PDF_URL + " TEXT" + " , " +

            SYNC_STATUS + " INTEGER DEFAULT 0" + ");";

    // DELETE TABLE QUERY
    public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
}
