/*
 * Lays out one wide SQLite table of dashboard figures: targets and actuals for tractor, spare,
 * XMOIL, implements and accessories, job card counts, stock and in-transit inventory, enquiry
 * counts, and PDI and installation counts. Every name constant becomes a column in CREATE_TABLE,
 * alongside a row filter value and a sync status. Most figures are stored as TEXT. The job card
 * warranty, checkup and accidental counts and the PDI and installation counts are numeric with a
 * default of 0, so a row inserted without them reads 0 there, not null.
 */
package com.beltatix.dealer.database;

import android.net.Uri;

public class TblDashboardSummary {

    public static final String TABLE_NAME = "TblDashboardSummary";
    /**
     * _id is an INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns it on insert and never hands
     * out an id that was used before, even after rows are deleted.
     */
    public static final String _ID = "_id";
    /**
     * The URI is built from TABLE_NAME, so renaming the table also changes the URI path.
     */
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://com.beltatix.dealer.database/" + TABLE_NAME);

    /**
     * These tractor figures are TEXT in CREATE_TABLE, so a number written here comes back as a
     * string. ORDER BY sorts them as text, so '100' comes before '99' unless the query uses a
     * CAST.
     */
    public static final String TRACTOR_DELIVERY_ACTUAL = "TRACTOR_DELIVERY_ACTUAL";
    public static final String TRACTOR_DELIVERY_TARGET = "TRACTOR_DELIVERY_TARGET";
    public static final String TRACTOR_BILLING_ACTUAL = "TRACTOR_BILLING_ACTUAL";
    public static final String TRACTOR_BILLING_TARGET = "TRACTOR_BILLING_TARGET";
    public static final String TRACTOR_GROSS_BILLING = "TRACTOR_GROSS_BILLING";
    public static final String TRACTOR_RETURN_BILLING = "TRACTOR_RETURN_BILLING";
    public static final String TRACTOR_GROSS_DELIVERIES = "TRACTOR_GROSS_DELIVERIES";
    public static final String TRACTOR_RETURN_DELIVERIES = "TRACTOR_RETURN_DELIVERIES";


    public static final String INVENTORY_STOCK_TRANSFER = "INVENTORY_STOCK_TRANSFER";

    public static final String SPARE_RETAIL_ACTUAL = "SPARE_RETAIL_ACTUAL";
    public static final String SPARE_RETAIL_TARGET = "SPARE_RETAIL_TARGET";
    public static final String SPARE_BILLING_ACTUAL = "SPARE_BILLING_ACTUAL";
    public static final String SPARE_BILLING_TARGET = "SPARE_BILLING_TARGET";

    public static final String XMOIL_RETAIL_ACTUAL = "XMOIL_RETAIL_ACTUAL";
    public static final String XMOIL_RETAIL_AMOUNT = "XMOIL_RETAIL_AMOUNT";
    public static final String XMOIL_RETAIL_TARGET = "XMOIL_RETAIL_TARGET";
    public static final String XMOIL_BILLING_ACTUAL = "XMOIL_BILLING_ACTUAL";
    public static final String XMOIL_BILLING_TARGET = "XMOIL_BILLING_TARGET";

    public static final String IMPLEMENTS_RETAIL_ACTUAL = "IMPLEMENTS_RETAIL_ACTUAL";
    public static final String IMPLEMENTS_RETAIL_TARGET = "IMPLEMENTS_RETAIL_TARGET";
    public static final String IMPLEMENTS_BILLING_ACTUAL = "IMPLEMENTS_BILLING_ACTUAL";
    public static final String IMPLEMENTS_BILLING_TARGET = "IMPLEMENTS_BILLING_TARGET";

    public static final String ACCESSORIES_RETAIL_ACTUAL = "ACCESSORIES_RETAIL_ACTUAL";
    public static final String ACCESSORIES_RETAIL_TARGET = "ACCESSORIES_RETAIL_TARGET";
    public static final String ACCESSORIES_BILLING_ACTUAL = "ACCESSORIES_BILLING_ACTUAL";
    public static final String ACCESSORIES_BILLING_TARGET = "ACCESSORIES_BILLING_TARGET";

    public static final String JOBCARD_ACTUAL = "JOBCARD_ACTUAL";
    public static final String JOBCARD_TARGET = "JOBCARD_TARGET";

    /**
     * Unlike the TEXT columns above, these job card counts are LONG DEFAULT 0. LONG gives NUMERIC
     * affinity, so a value written as '12' is stored as the integer 12.
     */
    public static final String JOBCARD_UNDER_WARRANTY_ACTUAL = "JOBCARD_UNDER_WARRANTY_ACTUAL";
    public static final String JOBCARD_UNDER_WARRANTY_TARGET = "JOBCARD_UNDER_WARRANTY_TARGET";

    public static final String JOBCARD_POST_WARRANTY_ACTUAL = "JOBCARD_POST_WARRANTY_ACTUAL";
    public static final String JOBCARD_POST_WARRANTY_TARGET = "JOBCARD_POST_WARRANTY_TARGET";

    /**
     * General checkup and accidental job cards have only an actual column; neither has a matching
     * target.
     */
    public static final String JOBCARD_GENERAL_CHECKUP_ACTUAL = "JOBCARD_GENERAL_CHECKUP_ACTUAL";

    public static final String JOBCARD_ACCIDENTAL_ACTUAL = "JOBCARD_ACCIDENTAL_ACTUAL";

    public static final String ADVANCE = "ADVANCE";
    public static final String DUE_AMOUNT = "DUE_AMOUNT";

    public static final String INVENTORY_TRACTOR = "INVENTORY_TRACTOR";
    public static final String INVENTORY_SPARES = "INVENTORY_SPARES";
    public static final String INVENTORY_ACCESSORY = "INVENTORY_ACCESSORY";
    public static final String INVENTORY_XMOIL = "INVENTORY_XMOIL";
    public static final String INVENTORY_IMPLEMENTS = "INVENTORY_IMPLEMENTS";

    /**
     * The in-transit columns match the five inventory columns above one for one, and each is TEXT.
     */
    public static final String INVENTORY_TRACTOR_INTRANSIT = "INVENTORY_TRACTOR_INTRANSIT";
    public static final String INVENTORY_SPARES_INTRANSIT = "INVENTORY_SPARES_INTRANSIT";
    public static final String INVENTORY_ACCESSORY_INTRANSIT = "INVENTORY_ACCESSORY_INTRANSIT";
    public static final String INVENTORY_XMOIL_INTRANSIT = "INVENTORY_XMOIL_INTRANSIT";
    public static final String INVENTORY_IMPLEMENTS_INTRANSIT = "INVENTORY_IMPLEMENTS_INTRANSIT";

    /**
     * HOT_ENQUIRIES_TARGET is the only target among the enquiry columns. TOTAL_ENQUIRIES is a
     * stored column, not one computed from the other counts, so it returns whatever value was last
     * written.
     */
    public static final String HOT_ENQUIRIES = "HOT_ENQUIRIES";
    public static final String HOT_ENQUIRIES_TARGET = "HOT_ENQUIRIES_TARGET";
    public static final String WARM_ENQUIRIES = "WARM_ENQUIRIES";
    public static final String COLD_ENQUIRIES = "COLD_ENQUIRIES";
    public static final String CLOSED_ENQUIRIES = "CLOSED_ENQUIRIES";
    public static final String TOTAL_ENQUIRIES = "TOTAL_ENQUIRIES";
    /**
     * FILTER_TYPE is TEXT and uses the default BINARY collation, so selecting rows by it matches
     * the string exactly, case included.
     */
    public static final String FILTER_TYPE = "FILTER_TYPE";
    /**
     * SQLite column names ignore case, so SyncStatus and SYNCSTATUS name the same column. It is 0
     * when an insert leaves it out.
     */
    public static final String SYNC_STATUS = "SyncStatus";

    /**
     * The PDI and installation counts are INTEGER DEFAULT 0 and are the last columns in
     * CREATE_TABLE.
     */
    public static final String PDI_TRACTOR_RECEIVED = "PDI_TRACTOR_RECEIVED";
    public static final String PDI_OK = "PDI_OK";
    public static final String PDI_NOT_OK = "PDI_NOT_OK";
    public static final String PDI_JOB_CARD_COUNT = "PDI_JOB_CARD_COUNT";

    public static final String INSTALLATION_DELIVERED = "INSTALLATION_DELIVERED";
    public static final String INSTALLATION_INST_COUNT = "INSTALLATION_INST_COUNT";

    /**
     * The order of columns in this statement, not the order of the constants above, sets the
     * column indexes a SELECT * cursor returns. For example, SYNC_STATUS is created before the job
     * card warranty columns, although those constants are declared first. Read columns by name,
     * not by position. The statement has no IF NOT EXISTS, so it fails if the table already
     * exists; DROP_TABLE has to run first.
     */
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " ( "
            + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + TRACTOR_DELIVERY_ACTUAL + " TEXT, "
            + TRACTOR_DELIVERY_TARGET + " TEXT, "
            + TRACTOR_BILLING_ACTUAL + " TEXT, "
            + TRACTOR_BILLING_TARGET + " TEXT, "
            + TRACTOR_GROSS_BILLING + " TEXT, "
            + TRACTOR_RETURN_BILLING + " TEXT, "
            + TRACTOR_GROSS_DELIVERIES + " TEXT, "
            + TRACTOR_RETURN_DELIVERIES + " TEXT, "
            + INVENTORY_STOCK_TRANSFER + " TEXT, "
            + SPARE_RETAIL_ACTUAL + " TEXT, "
            + SPARE_RETAIL_TARGET + " TEXT, "
            + SPARE_BILLING_ACTUAL + " TEXT, "
            + SPARE_BILLING_TARGET + " TEXT, "
            + XMOIL_RETAIL_ACTUAL + " TEXT, "
            + XMOIL_RETAIL_AMOUNT + " TEXT, "
            + XMOIL_RETAIL_TARGET + " TEXT, "
            + XMOIL_BILLING_ACTUAL + " TEXT, "
            + XMOIL_BILLING_TARGET + " TEXT, "
            + IMPLEMENTS_RETAIL_ACTUAL + " TEXT, "
            + IMPLEMENTS_RETAIL_TARGET + " TEXT, "
            + IMPLEMENTS_BILLING_ACTUAL + " TEXT, "
            + IMPLEMENTS_BILLING_TARGET + " TEXT, "
            + ACCESSORIES_RETAIL_ACTUAL + " TEXT, "
            + ACCESSORIES_RETAIL_TARGET + " TEXT, "
            + ACCESSORIES_BILLING_ACTUAL + " TEXT, "
            + ACCESSORIES_BILLING_TARGET + " TEXT, "
            + JOBCARD_ACTUAL + " TEXT, "
            + JOBCARD_TARGET + " TEXT, "
            + ADVANCE + " TEXT, "
            + DUE_AMOUNT + " TEXT, "
            + INVENTORY_TRACTOR + " TEXT, "
            + INVENTORY_SPARES + " TEXT, "
            + INVENTORY_ACCESSORY + " TEXT, "
            + INVENTORY_XMOIL + " TEXT, "
            + INVENTORY_IMPLEMENTS + " TEXT, "
            + INVENTORY_TRACTOR_INTRANSIT + " TEXT, "
            + INVENTORY_SPARES_INTRANSIT + " TEXT, "
            + INVENTORY_ACCESSORY_INTRANSIT + " TEXT, "
            + INVENTORY_XMOIL_INTRANSIT + " TEXT, "
            + INVENTORY_IMPLEMENTS_INTRANSIT + " TEXT, "
            + HOT_ENQUIRIES + " TEXT, "
            + HOT_ENQUIRIES_TARGET + " TEXT, "
            + WARM_ENQUIRIES + " TEXT, "
            + COLD_ENQUIRIES + " TEXT, "
            + CLOSED_ENQUIRIES + " TEXT, "
            + TOTAL_ENQUIRIES + " TEXT, "
            + FILTER_TYPE + " TEXT, "
            + SYNC_STATUS + " INTEGER DEFAULT 0, "
            + JOBCARD_UNDER_WARRANTY_ACTUAL + " LONG DEFAULT 0, "
            + JOBCARD_UNDER_WARRANTY_TARGET + " LONG DEFAULT 0,"
            + JOBCARD_POST_WARRANTY_ACTUAL + " LONG DEFAULT 0 , "
            + JOBCARD_POST_WARRANTY_TARGET + " LONG DEFAULT 0 , "
            + JOBCARD_GENERAL_CHECKUP_ACTUAL + " LONG DEFAULT 0 , "
            + JOBCARD_ACCIDENTAL_ACTUAL + " LONG DEFAULT 0 , "
            + PDI_TRACTOR_RECEIVED + " INTEGER DEFAULT 0, "
            + PDI_OK + " INTEGER DEFAULT 0, "
            + PDI_NOT_OK + " INTEGER DEFAULT 0, "
            + PDI_JOB_CARD_COUNT + " INTEGER DEFAULT 0, "
            + INSTALLATION_DELIVERED + " INTEGER DEFAULT 0, "
            + INSTALLATION_INST_COUNT + " INTEGER DEFAULT 0 "
            + ");";

    /**
     * IF EXISTS lets the drop succeed when the table is absent. No stored row survives a drop
     * followed by CREATE_TABLE.
     */
    public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

}
