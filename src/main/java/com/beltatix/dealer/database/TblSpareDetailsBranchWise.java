package com.beltatix.dealer.database;

import android.net.Uri;

/**
 * Column layout matches TblJobCardDetails apart from IsJobCardPostWarranty, and year is declared
 * before FILTER_TYPE in CREATE_TABLE.
 */
public class TblSpareDetailsBranchWise {

    public static final String TABLE_NAME = "TblSpareDetailsBranchWise";


    /**
     * Unique content provider URI for branch wise spare details table
     */
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://com.beltatix.dealer.database/" + TABLE_NAME);

    /**
     * Unique Id of branch wise spare details table
     */
    public static final String _ID = "_id";

    /**
     * Value of branch wise spare details table
     */
    public static final String ACTUAL_AMOUNT = "ActualAmt";
    /**
     * BRANCH_ID is TEXT here, while TblSalesMen and TblMaterialInventory keep branch ids as
     * INTEGER.
     */
    public static final String BRANCH_ID = "BranchId";
    public static final String BRANCH_CODE = "Branchcode";
    public static final String LOCATION = "Location";
    /**
     * TARGET and ACTUAL_AMOUNT are TEXT, so comparisons need a CAST; otherwise "900" sorts above
     * "1000".
     */
    public static final String TARGET = "Target";
    public static final String INTERVALS = "Intervals";
    public static final String FILTER_TYPE = "FILTER_TYPE";
    public static final String YEAR = "year";
    public static final String SYNC_STATUS = "SyncStatus";

    /**
     * Create Table Query for branch wise spare details
     */


    public static final String CREATE_TABLE =

            "CREATE TABLE " + TABLE_NAME +
                    " ( " +

                    _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    ACTUAL_AMOUNT + " TEXT , " +
                    BRANCH_ID + " TEXT , " +
                    BRANCH_CODE + " TEXT , " +
                    LOCATION + " TEXT , " +
                    TARGET + " TEXT , " +
                    INTERVALS + " TEXT , " +
                    YEAR + " INTEGER , " +
                    FILTER_TYPE + " TEXT , " +
                    SYNC_STATUS+" INTEGER DEFAULT 0" +

                    ");";

    /**
     * Delete table Query
     */
    public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

}
