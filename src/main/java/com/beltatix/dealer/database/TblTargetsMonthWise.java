/*
 * Holds the name, content URI, column names and create and drop SQL of a table of monthly targets
 * per employee. Each row holds an employee id, name and branch, then a billing and a retail target
 * for each of the twelve months, followed by a material code and a role. The months are declared
 * and created from April through March, so the column order runs across one April-to-March span.
 * There is no SyncStatus column.
 */
package com.beltatix.dealer.database;

import android.net.Uri;

public class TblTargetsMonthWise {

    /**
     * Also the last path segment of BASE_CONTENT_URI and the name used in both SQL strings.
     */
    public static final String TABLE_NAME = "TblTargetsMonthWise";

    public static final Uri BASE_CONTENT_URI = Uri.parse("content://com.beltatix.dealer.database/" + TABLE_NAME);

    public static final String _ID = "_id";

    /**
     * Employee and branch ids are stored as TEXT, so matching them in SQL compares strings.
     */
    public static final String EMPLOYEE_ID = "EMPLOYEE_ID";
    public static final String NAME = "NAME";
    public static final String BRANCH_ID = "BRANCH_ID";

    /**
     * Each month has a billing then a retail column, in CREATE_TABLE order from April to March;
     * with SELECT * month m (0 for April) sits at index 4 + 2m for billing and 5 + 2m for retail,
     * e.g. March (m = 11) is at 26 and 27.
     */
    public static final String APR_BILLING_TARGET = "APR_BILLING_TARGET";
    public static final String APR_RETAIL_TARGET = "APR_RETAIL_TARGET";
    public static final String MAY_BILLING_TARGET = "MAY_BILLING_TARGET";
    public static final String MAY_RETAIL_TARGET = "MAY_RETAIL_TARGET";
    public static final String JUN_BILLING_TARGET = "JUN_BILLING_TARGET";
    public static final String JUN_RETAIL_TARGET = "JUN_RETAIL_TARGET";
    public static final String JUL_BILLING_TARGET = "JUL_BILLING_TARGET";
    public static final String JUL_RETAIL_TARGET = "JUL_RETAIL_TARGET";
    public static final String AUG_BILLING_TARGET = "AUG_BILLING_TARGET";
    public static final String AUG_RETAIL_TARGET = "AUG_RETAIL_TARGET";
    public static final String SEP_BILLING_TARGET = "SEP_BILLING_TARGET";
    public static final String SEP_RETAIL_TARGET = "SEP_RETAIL_TARGET";
    public static final String OCT_BILLING_TARGET = "OCT_BILLING_TARGET";
    public static final String OCT_RETAIL_TARGET = "OCT_RETAIL_TARGET";
    public static final String NOV_BILLING_TARGET = "NOV_BILLING_TARGET";
    public static final String NOV_RETAIL_TARGET = "NOV_RETAIL_TARGET";
    public static final String DEC_BILLING_TARGET = "DEC_BILLING_TARGET";
    public static final String DEC_RETAIL_TARGET = "DEC_RETAIL_TARGET";
    /**
     * January to March follow December, so a loop over months in declaration order covers April to
     * March.
     */
    public static final String JAN_BILLING_TARGET = "JAN_BILLING_TARGET";
    public static final String JAN_RETAIL_TARGET = "JAN_RETAIL_TARGET";
    public static final String FEB_BILLING_TARGET = "FEB_BILLING_TARGET";
    public static final String FEB_RETAIL_TARGET = "FEB_RETAIL_TARGET";
    public static final String MAR_BILLING_TARGET = "MAR_BILLING_TARGET";
    public static final String MAR_RETAIL_TARGET = "MAR_RETAIL_TARGET";
    /**
     * Comes after all twenty-four target columns, at index 28 with SELECT *, with Role at index
     * 29.
     */
    public static final String MATERIAL_CODE = "MATERIAL_CODE";
    /**
     * Mixed-case constant name; the stored column is "Role", declared TEXT like every other value
     * column here.
     */
    public static final String Role = "Role";

    /**
     * Create Table Query
     */

    public static final String CREATE_TABLE =

            "CREATE TABLE " + TABLE_NAME +
                    " ( " +

                    _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    EMPLOYEE_ID + " TEXT, " +
                    NAME + " TEXT , " +
                    BRANCH_ID + " TEXT , " +
                    APR_BILLING_TARGET + " TEXT , " +
                    APR_RETAIL_TARGET + " TEXT , " +
                    MAY_BILLING_TARGET + " TEXT , " +
                    MAY_RETAIL_TARGET + " TEXT , " +
                    JUN_BILLING_TARGET + " TEXT , " +
                    JUN_RETAIL_TARGET + " TEXT , " +
                    JUL_BILLING_TARGET + " TEXT , " +
                    JUL_RETAIL_TARGET + " TEXT , " +
                    AUG_BILLING_TARGET + " TEXT , " +
                    AUG_RETAIL_TARGET + " TEXT , " +
                    SEP_BILLING_TARGET + " TEXT , " +
                    SEP_RETAIL_TARGET + " TEXT , " +
                    OCT_BILLING_TARGET + " TEXT , " +
                    OCT_RETAIL_TARGET + " TEXT , " +
                    NOV_BILLING_TARGET + " TEXT , " +
                    NOV_RETAIL_TARGET + " TEXT , " +
                    DEC_BILLING_TARGET + " TEXT , " +
                    DEC_RETAIL_TARGET + " TEXT , " +
                    JAN_BILLING_TARGET + " TEXT , " +
                    JAN_RETAIL_TARGET + " TEXT , " +
                    FEB_BILLING_TARGET + " TEXT , " +
                    FEB_RETAIL_TARGET + " TEXT , " +
                    MAR_BILLING_TARGET + " TEXT , " +
                    MAR_RETAIL_TARGET + " TEXT , " +
                    MATERIAL_CODE + " TEXT , " +
                    Role + " TEXT " +

                    ");";


    /**
     * Delete table Query
     */

    public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;


}
