/*
 * Defines the agreement table: column constants, content URI, and SQL to create and drop it. The
 * create statement lists each column constant once. _id is the autoincrement key, AgreementId is
 * INTEGER, and every other column is TEXT, dates and amounts included.
 */
package com.beltatix.dealer.database;

import android.net.Uri;

public class TblAgreement {
    //BRANCH NAME, CUSTOMER NAME, FATHER NAME
    //ADDRESS, MOBILE NO, STATE, TEHSIL, DISTRICT
    //VILLAGE, MODE OF SALE, AGREEMENT TYPE, PAYMENT MODE, MODEL
    public static final String TABLE_NAME = "TblAgreement";

    /**
     * As an AUTOINCREMENT key, SQLite never hands out a deleted row's id again.
     */
    public static final String _ID = "_id";

    public static final String ADRESS  = "Address";
    public static final String AGREEMENT_TYPE = "AgreementType";
    public static final String BRANCH_NAME = "BranchName";
    public static final String CUSTOMER_NAME = "CustomerName";
    public static final String DISTRICT = "District";
    /**
     * Dates stored as TEXT compare as strings in SQL, so ordering by them follows the text format
     * that callers write.
     */
    public static final String EXPECTED_PAYMENT_DATE = "ExpectedPaymentDate";
    public static final String FATHER_NAME = "FatherName";
    public static final String LOCATION = "Location";
    /**
     * Amounts such as this and totalDiscount are TEXT, so ORDER BY on them sorts the values as
     * strings, not numbers.
     */
    public static final String MARGIN_AMOUNT = "MarginAmount";
    public static final String MODE_OF_SALE = "ModeOfSale";
    public static final String NPCC_DATE = "NPCCDate";
    public static final String NPCC_NO = "NPCCNo";
    public static final String PAYMENT_MODE = "PaymentMode";
    public static final String MOBILE_NO = "MobileNo";
    public static final String SALES_TERM_DATE = "SalesTermDate";
    public static final String SALES_TERM_NO = "SalesTermNo";
    /**
     * Column names mix cases (salesManager, totalDiscount, deliveryDate); SQLite matches
     * identifiers without regard to ASCII case.
     */
    public static final String SALES_MANAGER = "salesManager";
    public static final String MODEL_NO = "ModelNo";
    /**
     * Shares its column name and INTEGER type with AgreementId in TblAgreementInvoice.
     */
    public static final String AGREEMENT_ID= "AgreementId";
    public static final String TOTAL_DISCOUNT = "totalDiscount";
    public static final String DELIVERY_DATE = "deliveryDate";
    public static final String STATE = "State";
    public static final String TEHSIL = "Tehsil";
    public static final String VILLAGE = "Village";
    /**
     * As the last column, DeliveryNumber has no comma after it in the create statement, so adding
     * a column needs one.
     */
    public final  static  String DELIVERY_NO = "DeliveryNumber";

    /**
     * The last path segment equals TABLE_NAME.
     */
    public static final Uri BASE_CONTENT_URI =
            Uri.parse("content://com.beltatix.dealer.database/TblAgreement");

    // CREATE TABLE QUERY
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME +
            " ( " + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT , " +
            ADRESS + " TEXT" + " , " +
            AGREEMENT_TYPE + " TEXT" + " , " +
            BRANCH_NAME + " TEXT" + " , " +
            CUSTOMER_NAME+ " TEXT" + " , " +
            DISTRICT + " TEXT" + " , " +
            EXPECTED_PAYMENT_DATE+ " TEXT" + " , " +
            FATHER_NAME+ " TEXT" + " , " +
            LOCATION+ " TEXT" + " , " +
            MARGIN_AMOUNT+ " TEXT" + " , " +
            MODE_OF_SALE+ " TEXT" + " , " +
            NPCC_DATE+ " TEXT" + " , " +
            NPCC_NO+ " TEXT" + " , " +
            PAYMENT_MODE+ " TEXT" + " , " +
            MOBILE_NO+ " TEXT" + " , " +
            SALES_TERM_DATE + " TEXT" + " , " +
            SALES_TERM_NO+ " TEXT" + " , " +
            SALES_MANAGER+ " TEXT" + " , " +
            MODEL_NO + " TEXT" + " , " +
            AGREEMENT_ID + " INTEGER" + " , " +
            TOTAL_DISCOUNT + " TEXT" + " , " +
            DELIVERY_DATE + " TEXT" + " , " +
            STATE + " TEXT" + " , " +
            TEHSIL + " TEXT" + " , " +
            VILLAGE+ " TEXT" + " , " +
            DELIVERY_NO+ " TEXT"+" "+


            " );";



    // DELETE TABLE QUERY
    public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
}
