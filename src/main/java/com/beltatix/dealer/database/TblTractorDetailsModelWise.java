/*
 * Defines the column names, content URI and SQL statements for a local table of tractor sales and
 * delivery figures grouped by model. The class holds only static constants that callers use to
 * build queries and to create or drop the table.
 */
package com.beltatix.dealer.database;

import android.net.Uri;

public class TblTractorDetailsModelWise {

    public static final String _ID = "_id";
    /**
     * The stored column name is TractorSold, while the dealership-wise table names the same figure
     * TRACTOR_SOLD, so queries must use the constant of the table they read.
     */
    public final static String TRACTOR_SOLD = "TractorSold";
    public final static String MODEL_ID = "ModelId";
    public final static String MODEL_NAME = "ModelName";
    public final static String TRACTOR_GROSS_DELIVERIES = "TRACTOR_GROSS_DELIVERIES";
    public final static String TRACTOR_RETURN_DELIVERIES = "TRACTOR_RETURN_DELIVERIES";
    public static final String FILTER_TYPE = "FILTER_TYPE";
    public static final String SYNC_STATUS = "SyncStatus";

    public static final Uri BASE_CONTENT_URI = Uri.parse("content://com.beltatix.dealer.database/TblTractorDetailsModelWise");

    public static final String TABLE_NAME = "TblTractorDetailsModelWise";


    /**
     * The model id and all figures are TEXT, so numeric sorting or summing in SQL works on text
     * values. A row inserted without SyncStatus gets 0.
     */
    public static final String CREATE_TABLE = "CREATE TABLE TblTractorDetailsModelWise ( " + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + TRACTOR_SOLD + " TEXT , "
            + MODEL_ID + " TEXT , "
            + MODEL_NAME + " TEXT , "
            + TRACTOR_GROSS_DELIVERIES + " TEXT, "
            + TRACTOR_RETURN_DELIVERIES + " TEXT, "
            + FILTER_TYPE + " TEXT , "
            + SYNC_STATUS + " INTEGER DEFAULT 0"
            + ");";

    /**
     * Safe to run whether or not the table is present, because of IF EXISTS.
     */
    public static final String DROP_TABLE = "DROP TABLE IF EXISTS TblTractorDetailsModelWise";

}
