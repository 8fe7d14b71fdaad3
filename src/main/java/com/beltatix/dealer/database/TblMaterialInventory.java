/*
 * Holds the name, content URI, column names and create and drop SQL of the material inventory
 * table, one row per material line with code, description, transporter, quantity, price, dealer,
 * inventory type, material code, order and branch. This table has no SyncStatus column, unlike
 * TblInventory and TblInventoryDetail.
 */
package com.beltatix.dealer.database;

import android.net.Uri;

public class TblMaterialInventory {

    // Material Inventory Table

    public static final String TABLE_NAME = "TblMaterialInventory";

    /**
     * Unique content provider URI for Material Inventory table
     */
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://com.beltatix.dealer.database/" + TABLE_NAME);

    /**
     * Unique Id of Material Inventory
     */
    public static final String _ID = "_id";


    /**
     * All values of Material Inventory
     */

    public static final String CODE = "Code";
    public static final String DESCRIPTION = "Description";
    public static final String TRANSPORTER_NAME = "TransporterName";
    /**
     * Declared LONG DEFAULT 0 in CREATE_TABLE, so an inserted row without a quantity reads back as
     * 0.
     */
    public static final String QUANTITY = "Quantity";
    /**
     * Declared DOUBLE, so prices keep fractional values such as 12.5.
     */
    public static final String PRICE = "Price";
    /**
     * Declared TEXT here, whereas TblInventoryDetail stores the same column string as INTEGER.
     */
    public static final String DEALER_ID = "DealerID";
    public static final String INVENTORY_TYPE = "InventoryType";
    public static final String MATERIAL_CODE = "MaterialCode";
    public static final String ORDER_ID = "OrderID";
    /**
     * Declared INTEGER DEFAULT 0 and placed last in CREATE_TABLE, so a row without a branch reads
     * back as 0.
     */
    public static final String BRANCH_ID = "BranchID";
    /**
     * Create Table Query for Material Inventory
     */


    public static final String CREATE_TABLE =
            "CREATE TABLE " + TABLE_NAME +
                    " ( " +

                    _ID + " INTEGER PRIMARY KEY AUTOINCREMENT" + " , " +

                    CODE + " TEXT , " +
                    DESCRIPTION + " TEXT , " +
                    TRANSPORTER_NAME + " TEXT , " +
                    QUANTITY + " LONG DEFAULT 0 , " +
                    PRICE + " DOUBLE , " +
                    DEALER_ID + " TEXT , " +
                    INVENTORY_TYPE + " TEXT , " +
                    MATERIAL_CODE + " TEXT , " +
                    ORDER_ID + " TEXT , " +
                    BRANCH_ID + " INTEGER DEFAULT 0" +

                    " );";


    /**
     * Drop Table Query for Material Inventory
     */
    public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

}
