/*
 * Keeps the inventory table's name, content URI, column names and its create and drop SQL together
 * as constants, so every query, insert and schema step spells each column the same way.
 * CREATE_TABLE and DROP_TABLE are built by joining these constants, so changing a column's string
 * value changes both the schema and every query that uses it, while a database already on the
 * device keeps the old column until the table is dropped and created again.
 */
package com.beltatix.dealer.database;

import android.net.Uri;

public class TblInventory {

    /**
     * Used both in the SQL strings and as the last path segment of BASE_CONTENT_URI, so the URI
     * path and the table name stay the same word.
     */
    public static final String TABLE_NAME = "TblInventory";

    /**
     * Unique content provider URI for inventory table
     */
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://com.beltatix.dealer.database/" + TABLE_NAME);

    /**
     * Unique Id of inventory table
     */
    public static final String _ID = "_id";

    /**
     * Columns of inventory table
     */
    public static final String MODEL_ID = "model_id";
    public static final String SERIAL_NO = "serial_no";
    public static final String NAME = "name";
    /**
     * Declared INTEGER in CREATE_TABLE, while TblInventoryDetail declares its ageing column as
     * TEXT.
     */
    public static final String AGEING = "ageing";
    public static final String BRANCH_ID = "branch_id";
    public static final String LOCATION = "location";
    public static final String TYPE = "Type";
    public static final String QUANTITY = "Quantity";
    /**
     * Stored as TEXT while QUANTITY is INTEGER, so sorting by this column compares strings, e.g.
     * "900" sorts after "1000".
     */
    public static final String VALUE = "Value";
    public static final String MATERIAL_TYPE = "MaterialType";
    public static final String CODE = "Code";
    public static final String Color = "Color";

    /**
     * Has DEFAULT 0 in CREATE_TABLE, so a row inserted without this column reads back as 0.
     */
    public static final String SYNC_STATUS = "SyncStatus";

    /**
     * Create Table Query for inventory
     */


    public static final String CREATE_TABLE =
            "CREATE TABLE " + TABLE_NAME +
                    " ( " +

                    _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    MODEL_ID + " TEXT , " +
                    SERIAL_NO + " TEXT , " +
                    NAME + " TEXT , " +
                    AGEING + " INTEGER , " +
                    BRANCH_ID + " TEXT , " +
                    LOCATION + " TEXT , " +
                    TYPE + " TEXT , " +
                    QUANTITY + " INTEGER , " +
                    VALUE + " TEXT , " +
                    MATERIAL_TYPE + " TEXT , " +
                    CODE + " TEXT , " +
                    Color + " TEXT , " +
                    SYNC_STATUS + " INTEGER DEFAULT 0 " +

                    " );";


    /**
     * Delete table Query
     */
    public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

}
