/*
 * Holds the name, content URI, column names and create and drop SQL of the labour table, one row
 * per labour amount tied to a claim, a job card, a defect and an identification value. Unlike
 * TblInventory and several other table classes here, it has no SyncStatus column.
 */
package com.beltatix.dealer.database;

import android.net.Uri;

public class TblLabour {
    public static final String TABLE_NAME = "TblLabour";

    /**
     * Unique content provider URI for Labour table
     */
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://com.beltatix.dealer.database/" + TABLE_NAME);

    /**
     * Unique Id of Labour table
     */

    public static final String _ID = "_id";

    // Value of Labour table

    public static final String JOB_CARD_NUMBER = "JobCardId";
    /**
     * CREATE_TABLE places this column before JobCardId, so with SELECT * the stored column order
     * differs from the declaration order here: _id, claim_id, JobCardId, LabourId, LabourAmount,
     * Defect_id, Identification_Id.
     */
    public static final String CLAIM_ID = "claim_id";
    public static final String LABOUR_ID = "LabourId";
    /**
     * The only column declared DOUBLE in this table; the remaining columns after claim_id are
     * declared STRING.
     */
    public static final String LABOUR_AMOUNT = "LabourAmount";
    public static final String DEFECT = "Defect_id";
    public static final String IDENTIFICATION = "Identification_Id";

    /**
     * Create Table Query for Labour
     */

    public static final String CREATE_TABLE =
            "CREATE TABLE " + TABLE_NAME +
                    " ( " +

                    _ID + " INTEGER PRIMARY KEY AUTOINCREMENT , " +
                    CLAIM_ID + " LONG , " +
                    JOB_CARD_NUMBER + " STRING , " +
                    LABOUR_ID + " STRING , " +
                    LABOUR_AMOUNT + " DOUBLE , " +
                    DEFECT + " STRING , " +
                    IDENTIFICATION + " STRING" +

                    " );";

    /**
     * Delete table Query
     */

    public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

}
