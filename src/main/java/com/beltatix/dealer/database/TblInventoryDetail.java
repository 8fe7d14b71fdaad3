/*
 * Holds the name, content URI, column names and create and drop SQL of the detailed inventory
 * table as constants. Besides model, serial, branch and location columns spelled the same as in
 * TblInventory, each row carries dealer fields, an exchange flag and nine numeric id columns. The
 * create string is assembled from these constants, so the stored column order follows
 * CREATE_TABLE, not the order of the declarations.
 */
package com.beltatix.dealer.database;

import android.net.Uri;

public class TblInventoryDetail {

    public static final String TABLE_NAME = "TblInventoryDetail";

    /**
     * Unique content provider URI for inventory detail table
     */
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://com.beltatix.dealer.database/" + TABLE_NAME);

    /**
     * Unique Id of inventory detail table
     */
    public static final String _ID = "_id";

    /**
     * Columns of inventory detail table
     */
    public static final String MODEL_ID = "model_id";
    public static final String SERIAL_NO = "serial_no";
    public static final String NAME = "name";
    /**
     * Declared TEXT here, whereas TblInventory declares a column of the same name as INTEGER, so
     * values copied between the two tables change type.
     */
    public static final String AGEING = "ageing";
    public static final String BRANCH_ID = "branch_id";
    public static final String LOCATION = "location";
    /**
     * Declared INTEGER here, whereas TblMaterialInventory declares a column with the same string
     * as TEXT.
     */
    public static final String DEALER_ID = "DealerID";
    /**
     * Stored names are upper case on these two lines and mixed case elsewhere in the class; SQLite
     * matches column names in SQL without regard to case.
     */
    public static final String DEALERSHIP_NAME = "DEALERSHIP_NAME";
    public static final String DEALERSHIP_CODE = "DEALERSHIP_CODE";
    /**
     * Declared INTEGER DEFAULT 0, so a row inserted without this value reads back as 0, as does
     * SyncStatus.
     */
    public static final String IS_EXCHANGED = "isExchanged";
    public static final String COLOUR = "Colour";
    public static final String COMPANY = "Company";
    public static final String BRANCH_MAINCODE = "BranchMainCode";
    /**
     * This and the following eight id columns up to ID_CCM are each declared LONG DEFAULT 0, so an
     * id left out of an insert reads as 0 rather than null; the constant names put ID first while
     * the stored names end in _ID.
     */
    public static final String ID_VP = "VP_ID";
    public static final String ID_ZH = "ZH_ID";
    public static final String ID_RH = "RH_ID";
    public static final String ID_SH = "SH_ID";
    public static final String ID_AM = "AM_ID";
    public static final String ID_TM = "TM_ID";
    public static final String ID_ZSM = "ZSM_ID";
    public static final String ID_SCCM = "SCCM_ID";
    public static final String ID_CCM = "CCM_ID";
    public static final String QTY_ONHAND = "qty_onhand";

    public static final String SYNC_STATUS = "SyncStatus";

    /**
     * Create Table Query for inventory detail
     */


    public static final String CREATE_TABLE =
            "CREATE TABLE " + TABLE_NAME +
                    " ( " +

                    _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    MODEL_ID + " TEXT , " +
                    SERIAL_NO + " TEXT , " +
                    NAME + " TEXT , " +
                    AGEING + " TEXT , " +
                    BRANCH_ID + " TEXT , " +
                    LOCATION + " TEXT , " +
                    DEALER_ID + " INTEGER , " +
                    DEALERSHIP_NAME + " TEXT , " +
                    DEALERSHIP_CODE + " TEXT , " +
                    IS_EXCHANGED + " INTEGER DEFAULT 0, " +
                    COLOUR + " TEXT , " +
                    COMPANY + " TEXT , " +
                    BRANCH_MAINCODE + " TEXT , " +
                    ID_VP + " LONG DEFAULT 0 , " +
                    ID_ZH + " LONG DEFAULT 0 , " +
                    ID_RH + " LONG DEFAULT 0 , " +
                    ID_SH + " LONG DEFAULT 0 , " +
                    ID_AM + " LONG DEFAULT 0 , " +
                    ID_TM + " LONG DEFAULT 0 , " +
                    ID_ZSM + " LONG DEFAULT 0 , " +
                    ID_SCCM + " LONG DEFAULT 0 , " +
                    ID_CCM + " LONG DEFAULT 0" + ", " +
                    SYNC_STATUS + " INTEGER DEFAULT 0" +

                    ");";


    /**
     * Delete table Query
     */
    public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

}
