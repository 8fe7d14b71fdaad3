/*
 * Builds and migrates the app's local SQLite schema through Android's SQLiteOpenHelper. On a fresh
 * install the helper calls onCreate, which creates every table in one transaction. When an older
 * database file is opened, onUpgrade steps from the stored version up to VERSION one version at a
 * time, and each step drops, recreates or adds tables. Several table definitions are written out
 * both in onCreate and in upgrade steps, so a change to one copy must be made to the others or
 * fresh and upgraded installs will differ. dropTables removes every table onCreate makes and runs
 * just before onCreate in the two full-rebuild steps.
 */
package com.beltatix.dealer.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds no table data itself. Callers get the database through returnDB, and the base class
 * decides whether onCreate or onUpgrade runs first by comparing the file's stored version with
 * VERSION.
 */
public class CDMSDealerAppDb extends SQLiteOpenHelper {

    /**
     * File name under the app's database directory. A different name makes the helper open a
     * separate file, which starts empty through onCreate and leaves the old file unchanged.
     */
    public static String DB_NAME = "CDMSDealerApp.db";
    /**
     * Schema version written into the file once onCreate or onUpgrade has run. Raising it makes
     * the helper call onUpgrade with the stored value as oldVersion. A new step needs a case
     * labelled with the version it upgrades from: going to 12 needs a case 11, and without one the
     * loop in onUpgrade only increments. The value is read once, in the constructor, so changing
     * it later does not affect a helper that already exists.
     */
    public static int VERSION = 11;
    Context ctx;

    SQLiteDatabase database;

    /**
     * Stores the context and hands name and version to the base class. The file is not opened
     * here; opening waits for the first getReadableDatabase or getWritableDatabase call.
     */
    public CDMSDealerAppDb(Context context){
        // A null cursor factory makes queries return the platform's default cursor.
        super(context, DB_NAME, null, VERSION);
        ctx = context;
    }

    /**
     * Runs when the database file has no schema yet, and is also called directly from onUpgrade
     * cases 1 and 5 after dropTables. Every statement here is a plain CREATE TABLE with no IF NOT
     * EXISTS, so it throws if any of these tables already exists. Callers must therefore clear the
     * tables first.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        try {
            // The helper already runs onCreate inside its own transaction, so this one is nested.
            // Under Android's nested transactions, an inner endTransaction without
            // setTransactionSuccessful marks the outer transaction as failed as well.
            db.beginTransaction();

            // Single wide summary table whose figures are mostly stored as TEXT. The later LONG
            // and INTEGER columns have DEFAULT 0, so a row inserted without them reads back 0, not
            // null. The same definition is repeated in onUpgrade cases 4 and 7 and must be kept
            // identical there.
            db.execSQL("CREATE TABLE TblDashboardSummary ( _id INTEGER PRIMARY KEY AUTOINCREMENT, TRACTOR_DELIVERY_ACTUAL TEXT, TRACTOR_DELIVERY_TARGET TEXT, TRACTOR_BILLING_ACTUAL TEXT, TRACTOR_BILLING_TARGET TEXT, TRACTOR_GROSS_BILLING TEXT, TRACTOR_RETURN_BILLING TEXT, TRACTOR_GROSS_DELIVERIES TEXT, TRACTOR_RETURN_DELIVERIES TEXT, INVENTORY_STOCK_TRANSFER TEXT, SPARE_RETAIL_ACTUAL TEXT, SPARE_RETAIL_TARGET TEXT, SPARE_BILLING_ACTUAL TEXT, SPARE_BILLING_TARGET TEXT, XMOIL_RETAIL_ACTUAL TEXT, XMOIL_RETAIL_AMOUNT TEXT, XMOIL_RETAIL_TARGET TEXT, XMOIL_BILLING_ACTUAL TEXT, XMOIL_BILLING_TARGET TEXT, IMPLEMENTS_RETAIL_ACTUAL TEXT, IMPLEMENTS_RETAIL_TARGET TEXT, IMPLEMENTS_BILLING_ACTUAL TEXT, IMPLEMENTS_BILLING_TARGET TEXT, ACCESSORIES_RETAIL_ACTUAL TEXT, ACCESSORIES_RETAIL_TARGET TEXT, ACCESSORIES_BILLING_ACTUAL TEXT, ACCESSORIES_BILLING_TARGET TEXT, JOBCARD_ACTUAL TEXT, JOBCARD_TARGET TEXT, ADVANCE TEXT, DUE_AMOUNT TEXT, INVENTORY_TRACTOR TEXT, INVENTORY_SPARES TEXT, INVENTORY_ACCESSORY TEXT, INVENTORY_XMOIL TEXT, INVENTORY_IMPLEMENTS TEXT, INVENTORY_TRACTOR_INTRANSIT TEXT, INVENTORY_SPARES_INTRANSIT TEXT, INVENTORY_ACCESSORY_INTRANSIT TEXT, INVENTORY_XMOIL_INTRANSIT TEXT, INVENTORY_IMPLEMENTS_INTRANSIT TEXT, HOT_ENQUIRIES TEXT, HOT_ENQUIRIES_TARGET TEXT, WARM_ENQUIRIES TEXT, COLD_ENQUIRIES TEXT, CLOSED_ENQUIRIES TEXT, TOTAL_ENQUIRIES TEXT, FILTER_TYPE TEXT, SyncStatus INTEGER DEFAULT 0, JOBCARD_UNDER_WARRANTY_ACTUAL LONG DEFAULT 0, JOBCARD_UNDER_WARRANTY_TARGET LONG DEFAULT 0," +
                    "JOBCARD_POST_WARRANTY_ACTUAL LONG DEFAULT 0 , JOBCARD_POST_WARRANTY_TARGET LONG DEFAULT 0 , JOBCARD_GENERAL_CHECKUP_ACTUAL LONG DEFAULT 0 , JOBCARD_ACCIDENTAL_ACTUAL LONG DEFAULT 0 , PDI_TRACTOR_RECEIVED INTEGER DEFAULT 0, PDI_OK INTEGER DEFAULT 0, PDI_NOT_OK INTEGER DEFAULT 0, PDI_JOB_CARD_COUNT INTEGER DEFAULT 0, INSTALLATION_DELIVERED INTEGER DEFAULT 0, INSTALLATION_INST_COUNT INTEGER DEFAULT 0 );");

            db.execSQL("CREATE TABLE TblUserDetails ( _id INTEGER PRIMARY KEY AUTOINCREMENT, DealerShipName TEXT, Owner Name TEXT, Email TEXT, Phone TEXT, Address TEXT, Zip TEXT, UserID TEXT, City TEXT, DealerCode TEXT);");

            // The dealership-wise, sales-manager-wise and model-wise tractor tables are all
            // dropped and recreated in onUpgrade case 7. Changes here must be copied there.
            db.execSQL("CREATE TABLE TblTractorDetailsDealershipWise ( _id INTEGER PRIMARY KEY AUTOINCREMENT, TRACTOR_SOLD TEXT , BranchId TEXT , DealerCode TEXT , Location TEXT , Target TEXT , TRACTOR_GROSS_DELIVERIES TEXT, TRACTOR_RETURN_DELIVERIES TEXT, FILTER_TYPE TEXT , SyncStatus INTEGER DEFAULT 0);");

            db.execSQL("CREATE TABLE TblTractorDetailsSalesManagerWise ( _id INTEGER PRIMARY KEY AUTOINCREMENT, UserId TEXT , TractorSold TEXT , BranchId TEXT , DealerCode TEXT , Location TEXT , TRACTOR_GROSS_DELIVERIES TEXT, TRACTOR_RETURN_DELIVERIES TEXT, Target TEXT , Name TEXT , FILTER_TYPE TEXT , SyncStatus INTEGER DEFAULT 0);");

            db.execSQL("CREATE TABLE TblTractorDetailsModelWise ( _id INTEGER PRIMARY KEY AUTOINCREMENT, TractorSold TEXT , ModelId TEXT , ModelName TEXT , TRACTOR_GROSS_DELIVERIES TEXT, TRACTOR_RETURN_DELIVERIES TEXT, FILTER_TYPE TEXT , SyncStatus INTEGER DEFAULT 0);");

            // The spare, XMOil, accessory and implements tables share this column layout: an
            // actual and a target per interval and year, tagged with FILTER_TYPE. The job-card
            // table below differs from it by one extra column.
            db.execSQL("CREATE TABLE TblSpareDetailsBranchWise ( _id INTEGER PRIMARY KEY AUTOINCREMENT, ActualAmt TEXT , BranchId TEXT , Branchcode TEXT , Location TEXT , Target TEXT , Intervals TEXT , year INTEGER , FILTER_TYPE TEXT , SyncStatus INTEGER DEFAULT 0);");

            db.execSQL("CREATE TABLE TblXMOilDetails ( _id INTEGER PRIMARY KEY AUTOINCREMENT, ActualAmt TEXT , BranchId TEXT , Branchcode TEXT , Location TEXT , Target TEXT , Intervals TEXT , year INTEGER ,FILTER_TYPE TEXT , SyncStatus INTEGER DEFAULT 0);");

            db.execSQL("CREATE TABLE TblAccessoryDetails ( _id INTEGER PRIMARY KEY AUTOINCREMENT, ActualAmt TEXT , BranchId TEXT , Branchcode TEXT , Location TEXT , Target TEXT , Intervals TEXT , year INTEGER ,FILTER_TYPE TEXT , SyncStatus INTEGER DEFAULT 0);");

            db.execSQL("CREATE TABLE TblImplementsDetails ( _id INTEGER PRIMARY KEY AUTOINCREMENT, ActualAmt TEXT , BranchId TEXT , Branchcode TEXT , Location TEXT , Target TEXT , Intervals TEXT , year INTEGER ,FILTER_TYPE TEXT , SyncStatus INTEGER DEFAULT 0);");

            // IsJobCardPostWarranty defaults to 1, not 0, so a row inserted without that column
            // counts as post-warranty by value.
            db.execSQL("CREATE TABLE TblJobCardDetails ( _id INTEGER PRIMARY KEY AUTOINCREMENT, ActualAmt TEXT , BranchId TEXT , Branchcode TEXT , Location TEXT , Target TEXT , Intervals TEXT , year INTEGER ,FILTER_TYPE TEXT , SyncStatus INTEGER DEFAULT 0, IsJobCardPostWarranty INTEGER DEFAULT 1 );");

            db.execSQL("CREATE TABLE TblEnquiryDetails ( _id INTEGER PRIMARY KEY AUTOINCREMENT, HotEnquiryCount TEXT , ColdEnquiryCount TEXT , WarmEnquiryCount TEXT , ClosedEnquiryCount TEXT , TractorSold TEXT , BranchId TEXT , BranchCode TEXT , Location TEXT , Target TEXT , Name TEXT , UserID TEXT , Type INTEGER , FILTER_TYPE TEXT , SyncStatus INTEGER DEFAULT 0);");

            // Each of the eight LONG *_ID columns and isExchanged defaults to 0, so rows missing
            // them read 0. SQLite has no LONG keyword; under its type-name rules a LONG column
            // gets NUMERIC affinity.
            db.execSQL("CREATE TABLE TblInventoryDetail ( _id INTEGER PRIMARY KEY AUTOINCREMENT, model_id TEXT , serial_no TEXT , name TEXT , ageing TEXT , branch_id TEXT , location TEXT , DealerID INTEGER , DEALERSHIP_NAME TEXT , DEALERSHIP_CODE TEXT , isExchanged INTEGER DEFAULT 0, Colour TEXT , Company TEXT , BranchMainCode TEXT , VP_ID LONG DEFAULT 0 , ZH_ID LONG DEFAULT 0 , RH_ID LONG DEFAULT 0 , SH_ID LONG DEFAULT 0 , AM_ID LONG DEFAULT 0 , TM_ID LONG DEFAULT 0 , ZSM_ID LONG DEFAULT 0 , SCCM_ID LONG DEFAULT 0 , CCM_ID LONG DEFAULT 0, SyncStatus INTEGER DEFAULT 0);");

            // Also recreated, with this same definition, in onUpgrade case 9.
            db.execSQL("CREATE TABLE TblDealerBranches ( _id INTEGER PRIMARY KEY AUTOINCREMENT, BRANCH_ID INTEGER , BRANCH_NAME TEXT , LOCATION TEXT , BRANCH_CODE TEXT , IsAssignedToGM INTEGER DEFAULT 0 , SyncStatus INTEGER DEFAULT 0);");

            // Model, salesman and lookup tables from here on are touched only by the full rebuilds
            // in cases 1 and 5. TblSalesMen is the exception: case 2 also drops it.
            db.execSQL("CREATE TABLE TblModelDetail ( _id INTEGER PRIMARY KEY AUTOINCREMENT, MODEL_NAME TEXT , MODEL_ID INTEGER , SyncStatus INTEGER DEFAULT 0);");

            db.execSQL("CREATE TABLE TblSalesMen ( _id INTEGER PRIMARY KEY AUTOINCREMENT, NAME TEXT, BRANCH_ID INTEGER, USER_ID INTEGER, SyncStatus INTEGER DEFAULT 0);");

            db.execSQL("CREATE TABLE TblMarketRecoveryCategoryWiseDetails ( _id INTEGER PRIMARY KEY AUTOINCREMENT, BALANCE_PAYMENT TEXT, ADVANCE_UNITS INTEGER, Name TEXT, Location TEXT, TYPE INTEGER, UNIQUE_ID TEXT, SyncStatus INTEGER DEFAULT 0);");

            db.execSQL("CREATE TABLE TblMarketRecoveryDetails ( _id INTEGER PRIMARY KEY AUTOINCREMENT, AGE_UPTO_BASE TEXT , AGE_BTW_BASE_MAX TEXT , AGE_ABOVE_MAX TEXT , AMOUNT_UPTO_BASE TEXT , AMOUNT_BTW_BASE_MAX TEXT , AMOUNT_ABOVE_MAX TEXT , TYPE INTEGER , SyncStatus INTEGER DEFAULT 0);");

            db.execSQL("CREATE TABLE TblTractorLineChartInterval ( _id INTEGER PRIMARY KEY AUTOINCREMENT, intervals TEXT , year INTEGER, FILTER_TYPE TEXT , SyncStatus INTEGER DEFAULT 0);");

            db.execSQL("CREATE TABLE TblMarketRecoveryModelWiseDetails ( _id INTEGER PRIMARY KEY AUTOINCREMENT, ModelName TEXT, balance LONG, Age INTEGER, SALE_INVOICE_ID TEXT, MODEL_ID TEXT, CLIENT_ID TEXT, DELIVERY_DATE TEXT, CUSTOMER_NAME TEXT, SERVICE_BALANCE TEXT, MOBILE TEXT, ADDRESS TEXT, SyncStatus INTEGER DEFAULT 0);");

            // Unlike most tables here, TblLanguages and TblVideoUrl have no SyncStatus column.
            // Code that filters on SyncStatus cannot be pointed at them.
            db.execSQL( "CREATE TABLE TblLanguages ( _id INTEGER PRIMARY KEY AUTOINCREMENT, LanguageId INTEGER , Name TEXT )" );

            db.execSQL( "CREATE TABLE TblVideoUrl ( _id INTEGER PRIMARY KEY AUTOINCREMENT, LanguageId INTEGER , Pdf_Url TEXT , Description TEXT , Model_No INTEGER , Video_Url TEXT )" );

            db.execSQL("CREATE TABLE TblEmployees ( _id INTEGER PRIMARY KEY AUTOINCREMENT , Name TEXT , MOBILE TEXT , Location TEXT , Role TEXT , STOMMGR_ID LONG DEFAULT 0 , SVCMGR_ID LONG DEFAULT 0 , SALMGR_ID LONG DEFAULT 0 , SALMAN_ID LONG DEFAULT 0 , MEC_ID LONG DEFAULT 0 , INS_ID LONG DEFAULT 0 , BRANCH_ID INTEGER DEFAULT 0 );");

            // Holds one billing target and one retail target for each month, in column order from
            // April through March: 24 target columns in all.
            db.execSQL("CREATE TABLE TblTargetsMonthWise ( _id INTEGER PRIMARY KEY AUTOINCREMENT, EMPLOYEE_ID TEXT, NAME TEXT , BRANCH_ID TEXT , APR_BILLING_TARGET TEXT , APR_RETAIL_TARGET TEXT , " +
                    "MAY_BILLING_TARGET TEXT , MAY_RETAIL_TARGET TEXT , JUN_BILLING_TARGET TEXT , JUN_RETAIL_TARGET TEXT , JUL_BILLING_TARGET TEXT , JUL_RETAIL_TARGET TEXT , " +
                    "AUG_BILLING_TARGET TEXT , AUG_RETAIL_TARGET TEXT , SEP_BILLING_TARGET TEXT , SEP_RETAIL_TARGET TEXT , OCT_BILLING_TARGET TEXT , OCT_RETAIL_TARGET TEXT , " +
                    "NOV_BILLING_TARGET TEXT , NOV_RETAIL_TARGET TEXT , DEC_BILLING_TARGET TEXT , DEC_RETAIL_TARGET TEXT , JAN_BILLING_TARGET TEXT , JAN_RETAIL_TARGET TEXT , " +
                    "FEB_BILLING_TARGET TEXT , FEB_RETAIL_TARGET TEXT , MAR_BILLING_TARGET TEXT , MAR_RETAIL_TARGET TEXT , MATERIAL_CODE TEXT , Role TEXT );");

            // Also recreated in onUpgrade case 6 with this definition, which drops any rows held
            // in it at that point.
            db.execSQL("CREATE TABLE TblAgreement ( _id INTEGER PRIMARY KEY AUTOINCREMENT , Address TEXT , AgreementType TEXT , BranchName TEXT , CustomerName TEXT , District TEXT , " +
                    "ExpectedPaymentDate TEXT , FatherName TEXT , Location TEXT , MarginAmount TEXT , ModeOfSale TEXT , NPCCDate TEXT , NPCCNo TEXT , PaymentMode TEXT , " +
                    "MobileNo TEXT , SalesTermDate TEXT , SalesTermNo TEXT , salesManager TEXT , ModelNo TEXT , AgreementId INTEGER , totalDiscount TEXT ," +
                    " deliveryDate TEXT , State TEXT , Tehsil TEXT , Village TEXT , DeliveryNumber TEXT  );");

            // Price is declared DOUBLE, which SQLite maps to REAL affinity, and Quantity defaults
            // to 0 when an insert omits it.
            db.execSQL("CREATE TABLE TblMaterialInventory ( _id INTEGER PRIMARY KEY AUTOINCREMENT , Code TEXT , Description TEXT , TransporterName TEXT , Quantity LONG DEFAULT 0 , " +
                    "Price DOUBLE , DealerID TEXT , InventoryType TEXT , MaterialCode TEXT , OrderID TEXT , BranchID INTEGER DEFAULT 0 );");

            // AgreementId is a plain column with no foreign-key clause, so SQLite does not check
            // it against TblAgreement.
            db.execSQL("CREATE TABLE TblAgreementInvoice ( _id INTEGER PRIMARY KEY AUTOINCREMENT, AgreementId INTEGER, Price DOUBLE, ProductName TEXT, Quantity INTEGER)");

            // The longest definition here. It appears again as CREATE TABLE IF NOT EXISTS in case
            // 3 and as drop-and-create in cases 4 and 10, and all four copies must match. Its
            // status column is spelled synchStatus, and queries must use that spelling.
            db.execSQL("CREATE TABLE TblClaimMgmt ( _id INTEGER PRIMARY KEY AUTOINCREMENT , claimID LONG , claimNo LONG , claimDate TEXT , taxInvoiceNo TEXT , taxInvoiceDate TEXT ," +
                    " newTaxInvoiceNo TEXT , newTaxInvoiceDate TEXT , dealerCode TEXT , dealerName TEXT ,dealerLocation TEXT ,aoName TEXT , typeOffailure TEXT ," +
                    " tractorSno TEXT , engineSrNo TEXT , invoiceDate TEXT , invoiceNo TEXT , customerName TEXT , model TEXT , awddDate TEXT , " +
                    "hours TEXT , rejestionDescription TEXT , operationFailure TEXT , jobCardno TEXT , complaitDate TEXT , repairDate TEXT , " +
                    "customerComplaint TEXT , dealerObservation TEXT , specialComments TEXT , claimStatus TEXT , aoapprovalBy TEXT , " +
                    "aoapprovalRemarks TEXT , aoapprovalDate TEXT , hoaprovalby TEXT , hoapprovalRemarks TEXT , hoaprovedDate TEXT , " +
                    "aorejectionBy TEXT , aorejectionRemarks TEXT , aorejectionDate TEXT , horejectionby TEXT , horejectionRemarks TEXT , " +
                    "horejectionDate TEXT , lrNo TEXT , lrDate TEXT , transporterName TEXT , noOfCases TEXT , materialReceiptDate TEXT , Amount DOUBLE , " +
                    "DealerPhoneNo TEXT , CustomerPhoneNo TEXT , SignedTaxInvoicePdfUrl TEXT , signedPartiallyRejectedPdfUrl TEXT , signedRejectedPdfUrl TEXT , synchStatus INTEGER DEFAULT 0);");

            // SQLite treats column names without regard to case, so syncStatus here is the same
            // identifier as SyncStatus elsewhere. The definition is repeated in cases 3 and 4.
            db.execSQL("CREATE TABLE TblClaimsPartsMgmt ( _id INTEGER PRIMARY KEY AUTOINCREMENT, claimId LONG , patNumber TEXT , description TEXT , quantity INTEGER , " +
                    "amount DOUBLE , invoiceNo TEXT , invoiceDate TEXT ,identificationCode TEXT ,causeCode TEXT , syncStatus INTEGER DEFAULT 0);");

            // A separate table from TblInventoryDetail, with ageing declared INTEGER here but TEXT
            // there. Sorting on ageing therefore behaves differently in the two tables.
            db.execSQL("CREATE TABLE TblInventory ( _id INTEGER PRIMARY KEY AUTOINCREMENT, model_id TEXT , serial_no TEXT , name TEXT , ageing INTEGER , branch_id TEXT , " +
                    "location TEXT , Type TEXT , Quantity INTEGER , Value TEXT , MaterialType TEXT , Code TEXT , Color TEXT , " +
                    "SyncStatus INTEGER DEFAULT 0  );");

            db.execSQL("CREATE TABLE TblVendorDealers ( _id INTEGER PRIMARY KEY AUTOINCREMENT, DealerId TEXT , Name TEXT , DealerCode TEXT , Location TEXT )");

            db.execSQL("CREATE TABLE TblVillages ( _id INTEGER PRIMARY KEY AUTOINCREMENT, VILLAGE_NAME TEXT , VILLAGE_ID TEXT );");

            db.execSQL("CREATE TABLE TblActualTarget ( _id INTEGER PRIMARY KEY AUTOINCREMENT, Actual TEXT , Target TEXT , Type LONG , Hot INTEGER , Cold INTEGER , Warm INTEGER , Closed INTEGER );");

            // ModelId has no declared type, so SQLite gives it no affinity and keeps each value in
            // whatever storage class it was bound with.
            db.execSQL("CREATE TABLE TblPartsAndDetail ( _id INTEGER PRIMARY KEY AUTOINCREMENT , PartNumber TEXT , PartDescription TEXT , ModelId);");

            db.execSQL("CREATE TABLE TblHSNCodeAndGst ( _id INTEGER PRIMARY KEY AUTOINCREMENT , HSNCode TEXT , GST INTEGER);");

            db.execSQL("CREATE TABLE TblDealership ( _id INTEGER PRIMARY KEY AUTOINCREMENT , DealerCode TEXT , DealerId INTEGER , DealerName TEXT , MobileNo TEXT , " +
                    "OptMobileNo TEXT , Location TEXT , IsSubsidy INTEGER DEFAULT 0 );");

            // STRING is not a type name that SQLite maps to text. Under its affinity rules it gets
            // NUMERIC affinity, so a digit-only value stored in these columns is kept as a number.
            db.execSQL("CREATE TABLE TblLabour ( _id INTEGER PRIMARY KEY AUTOINCREMENT , claim_id LONG , JobCardId STRING , LabourId STRING , LabourAmount DOUBLE , " +
                    "Defect_id STRING , Identification_Id STRING );");

            db.execSQL("CREATE TABLE TblTehsils ( _id INTEGER PRIMARY KEY AUTOINCREMENT, TEHSIL_NAME TEXT , TEHSIL_ID TEXT );");

            db.execSQL("CREATE TABLE TblDealerVillages ( _id INTEGER PRIMARY KEY AUTOINCREMENT, VILLAGE_NAME TEXT , VILLAGE_ID TEXT );");

            db.execSQL("CREATE TABLE TblComplaints ( _id INTEGER PRIMARY KEY AUTOINCREMENT, COMPLAINT_NAME TEXT , COMPLAINT_GROUP_ID TEXT , COMPLAINT_ID TEXT );");

            db.execSQL("CREATE TABLE TblComplaintGroup ( _id INTEGER PRIMARY KEY AUTOINCREMENT, COMPLAINT_GROUP_NAME TEXT , COMPLAINT_GROUP_ID TEXT );");

            // The three warranty-claim tables share one column layout and are also created, if
            // absent, in onUpgrade case 10.
            db.execSQL("CREATE TABLE TblWarrantyClaimsTaxInvoice ( _id INTEGER PRIMARY KEY AUTOINCREMENT , ClaimId TEXT , TypeOfClaim LONG , ClaimNo LONG , ClaimDate TEXT , " +
                    "TractorSrNo TEXT ,TotalAmount TEXT , InvoiceNumber TEXT , InvoicePdfUrl TEXT , ClaimType TEXT , Status TEXT , synchStatus INTEGER DEFAULT 0);");

            db.execSQL("CREATE TABLE TblWarrantyClaimsPartiallyRejected ( _id INTEGER PRIMARY KEY AUTOINCREMENT , ClaimId TEXT , TypeOfClaim LONG , ClaimNo LONG , ClaimDate TEXT , " +
                    "TractorSrNo TEXT ,TotalAmount TEXT , InvoiceNumber TEXT , InvoicePdfUrl TEXT , ClaimType TEXT , Status TEXT , synchStatus INTEGER DEFAULT 0);");

            db.execSQL("CREATE TABLE TblWarrantyClaimsCreditNoteToMAM ( _id INTEGER PRIMARY KEY AUTOINCREMENT , ClaimId TEXT , TypeOfClaim LONG , ClaimNo LONG , ClaimDate TEXT , " +
                    "TractorSrNo TEXT ,TotalAmount TEXT , InvoiceNumber TEXT , InvoicePdfUrl TEXT , ClaimType TEXT , Status TEXT , synchStatus INTEGER DEFAULT 0);");

            // Marks this nested transaction as good. Skipping this line would make the
            // endTransaction below roll back every table created above.
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        catch (Exception e){
            // The exception is only logged, never rethrown. The caller opening the database sees
            // no error even when the tables were not created.
            db.endTransaction();
            // The catch reaches endTransaction without setTransactionSuccessful, so the tables
            // created before the failing statement are undone together rather than left
            // half-built.
            e.printStackTrace();
        }
    }

    /**
     * Called by the helper, inside its own transaction, when the stored version is lower than
     * VERSION. Each case is labelled with the version it upgrades from, and the loop runs every
     * case from the stored version up to newVersion minus one, in order. A fresh install never
     * comes here, so onCreate alone must produce the same schema that this chain reaches.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Example: a file at version 6 opened with VERSION 11 runs case 6, case 7, case 8 (which
        // falls into 9), case 9 again, and then case 10, before the loop stops at 11.
        while (oldVersion < newVersion) {
            // There is no default branch. A version with no case, such as 0 or 11, simply moves on
            // to the next version with no schema change.
            switch (oldVersion){
                // Full rebuild: every table is dropped and recreated empty from onCreate's
                // definitions. The later cases still run after it.
                case 1: {
                    try{
                        db.beginTransaction();
                        // dropTables must come before onCreate, because onCreate's plain CREATE
                        // TABLE statements throw on any table that still exists.
                        dropTables(db);
                        onCreate(db);
                        db.setTransactionSuccessful();
                        db.endTransaction();
                        // This break leaves only the switch. The while loop goes on, so the
                        // following version steps still run.
                        break;
                    }
                    catch (Exception e){
                        // A failed step is only printed. The loop still increments and tries the
                        // next version, so later steps run against whatever this one left behind.
                        e.printStackTrace();
                        break;
                    }
                }
                // Drops TblSalesMen and does not recreate it. Starting from version 1, this
                // removes the table that case 1 has just rebuilt. For any start at 5 or below,
                // case 5 then creates it again.
                case 2: {
                    try{
                        db.beginTransaction();
                        db.execSQL("DROP TABLE IF EXISTS TblSalesMen");
                        db.setTransactionSuccessful();
                        db.endTransaction();
                        break;
                    }
                    catch (Exception e){
                        e.printStackTrace();
                        break;
                    }
                }
                // Adds the claim, inventory, vendor, village and actual-target tables where an
                // older file lacks them.
                case 3: {
                    try{
                        db.beginTransaction();

                        // These are created only if absent, with no DROP before them, so a table
                        // that case 1's rebuild already made is kept as it is.
                        db.execSQL("CREATE TABLE IF NOT EXISTS TblClaimMgmt ( _id INTEGER PRIMARY KEY AUTOINCREMENT , claimID LONG , claimNo LONG , claimDate TEXT , taxInvoiceNo TEXT , taxInvoiceDate TEXT ," +
                                " newTaxInvoiceNo TEXT , newTaxInvoiceDate TEXT , dealerCode TEXT , dealerName TEXT ,dealerLocation TEXT ,aoName TEXT , typeOffailure TEXT ," +
                                " tractorSno TEXT , engineSrNo TEXT , invoiceDate TEXT , invoiceNo TEXT , customerName TEXT , model TEXT , awddDate TEXT , " +
                                "hours TEXT , rejestionDescription TEXT , operationFailure TEXT , jobCardno TEXT , complaitDate TEXT , repairDate TEXT , " +
                                "customerComplaint TEXT , dealerObservation TEXT , specialComments TEXT , claimStatus TEXT , aoapprovalBy TEXT , " +
                                "aoapprovalRemarks TEXT , aoapprovalDate TEXT , hoaprovalby TEXT , hoapprovalRemarks TEXT , hoaprovedDate TEXT , " +
                                "aorejectionBy TEXT , aorejectionRemarks TEXT , aorejectionDate TEXT , horejectionby TEXT , horejectionRemarks TEXT , " +
                                "horejectionDate TEXT , lrNo TEXT , lrDate TEXT , transporterName TEXT , noOfCases TEXT , materialReceiptDate TEXT , Amount DOUBLE , " +
                                "DealerPhoneNo TEXT , CustomerPhoneNo TEXT , SignedTaxInvoicePdfUrl TEXT , signedPartiallyRejectedPdfUrl TEXT , signedRejectedPdfUrl TEXT , synchStatus INTEGER DEFAULT 0);");

                        db.execSQL("CREATE TABLE IF NOT EXISTS TblClaimsPartsMgmt ( _id INTEGER PRIMARY KEY AUTOINCREMENT, claimId LONG , patNumber TEXT , description TEXT , quantity INTEGER , " +
                                "amount DOUBLE , invoiceNo TEXT , invoiceDate TEXT ,identificationCode TEXT ,causeCode TEXT , syncStatus INTEGER DEFAULT 0);");

                        db.execSQL("CREATE TABLE IF NOT EXISTS TblInventory ( _id INTEGER PRIMARY KEY AUTOINCREMENT, model_id TEXT , serial_no TEXT , name TEXT , ageing INTEGER , branch_id TEXT , " +
                                "location TEXT , Type TEXT , Quantity INTEGER , Value TEXT , MaterialType TEXT , Code TEXT , Color TEXT , " +
                                "SyncStatus INTEGER DEFAULT 0  );");

                        db.execSQL("CREATE TABLE IF NOT EXISTS TblVendorDealers ( _id INTEGER PRIMARY KEY AUTOINCREMENT, DealerId TEXT , Name TEXT , DealerCode TEXT , Location TEXT )");

                        db.execSQL("CREATE TABLE IF NOT EXISTS TblVillages ( _id INTEGER PRIMARY KEY AUTOINCREMENT, VILLAGE_NAME TEXT , VILLAGE_ID TEXT );");

                        db.execSQL("CREATE TABLE IF NOT EXISTS TblActualTarget ( _id INTEGER PRIMARY KEY AUTOINCREMENT, Actual TEXT , Target TEXT , Type LONG , Hot INTEGER , Cold INTEGER , Warm INTEGER , Closed INTEGER );");

                        db.setTransactionSuccessful();
                        db.endTransaction();
                        break;
                    }
                    catch (Exception e){
                        e.printStackTrace();
                        break;
                    }
                }
                // Brings claim, dashboard, claim-parts and dealership tables to their newer
                // definitions.
                case 4: {
                    try{
                        db.beginTransaction();

                        // TblPartsAndDetail, TblHSNCodeAndGst and TblLabour are created only if
                        // absent, with no DROP before them. The other tables in this step are
                        // dropped first, so their new definitions replace the old ones and their
                        // stored rows are lost.
                        db.execSQL("CREATE TABLE IF NOT EXISTS TblPartsAndDetail ( _id INTEGER PRIMARY KEY AUTOINCREMENT , PartNumber TEXT , PartDescription TEXT , ModelId);");
                        db.execSQL("CREATE TABLE IF NOT EXISTS TblHSNCodeAndGst ( _id INTEGER PRIMARY KEY AUTOINCREMENT , HSNCode TEXT , GST INTEGER);");


                        // The drop must come first because the CREATE that follows has no IF NOT
                        // EXISTS. The same drop-then-create pairing is used for each replaced
                        // table in later cases.
                        db.execSQL("DROP TABLE IF EXISTS TblClaimMgmt");
                        db.execSQL("CREATE TABLE TblClaimMgmt ( _id INTEGER PRIMARY KEY AUTOINCREMENT , claimID LONG , claimNo LONG , claimDate TEXT , taxInvoiceNo TEXT , taxInvoiceDate TEXT ," +
                                " newTaxInvoiceNo TEXT , newTaxInvoiceDate TEXT , dealerCode TEXT , dealerName TEXT ,dealerLocation TEXT ,aoName TEXT , typeOffailure TEXT ," +
                                " tractorSno TEXT , engineSrNo TEXT , invoiceDate TEXT , invoiceNo TEXT , customerName TEXT , model TEXT , awddDate TEXT , " +
                                "hours TEXT , rejestionDescription TEXT , operationFailure TEXT , jobCardno TEXT , complaitDate TEXT , repairDate TEXT , " +
                                "customerComplaint TEXT , dealerObservation TEXT , specialComments TEXT , claimStatus TEXT , aoapprovalBy TEXT , " +
                                "aoapprovalRemarks TEXT , aoapprovalDate TEXT , hoaprovalby TEXT , hoapprovalRemarks TEXT , hoaprovedDate TEXT , " +
                                "aorejectionBy TEXT , aorejectionRemarks TEXT , aorejectionDate TEXT , horejectionby TEXT , horejectionRemarks TEXT , " +
                                "horejectionDate TEXT , lrNo TEXT , lrDate TEXT , transporterName TEXT , noOfCases TEXT , materialReceiptDate TEXT , Amount DOUBLE , " +
                                "DealerPhoneNo TEXT , CustomerPhoneNo TEXT , SignedTaxInvoicePdfUrl TEXT , signedPartiallyRejectedPdfUrl TEXT , signedRejectedPdfUrl TEXT , synchStatus INTEGER DEFAULT 0);");


                        db.execSQL("DROP TABLE IF EXISTS TblDashboardSummary");
                        db.execSQL("CREATE TABLE TblDashboardSummary ( _id INTEGER PRIMARY KEY AUTOINCREMENT, TRACTOR_DELIVERY_ACTUAL TEXT, TRACTOR_DELIVERY_TARGET TEXT, TRACTOR_BILLING_ACTUAL TEXT, TRACTOR_BILLING_TARGET TEXT, TRACTOR_GROSS_BILLING TEXT, TRACTOR_RETURN_BILLING TEXT, TRACTOR_GROSS_DELIVERIES TEXT, TRACTOR_RETURN_DELIVERIES TEXT, INVENTORY_STOCK_TRANSFER TEXT, SPARE_RETAIL_ACTUAL TEXT, SPARE_RETAIL_TARGET TEXT, SPARE_BILLING_ACTUAL TEXT, SPARE_BILLING_TARGET TEXT, XMOIL_RETAIL_ACTUAL TEXT, XMOIL_RETAIL_AMOUNT TEXT, XMOIL_RETAIL_TARGET TEXT, XMOIL_BILLING_ACTUAL TEXT, XMOIL_BILLING_TARGET TEXT, IMPLEMENTS_RETAIL_ACTUAL TEXT, IMPLEMENTS_RETAIL_TARGET TEXT, IMPLEMENTS_BILLING_ACTUAL TEXT, IMPLEMENTS_BILLING_TARGET TEXT, ACCESSORIES_RETAIL_ACTUAL TEXT, ACCESSORIES_RETAIL_TARGET TEXT, ACCESSORIES_BILLING_ACTUAL TEXT, ACCESSORIES_BILLING_TARGET TEXT, JOBCARD_ACTUAL TEXT, JOBCARD_TARGET TEXT, ADVANCE TEXT, DUE_AMOUNT TEXT, INVENTORY_TRACTOR TEXT, INVENTORY_SPARES TEXT, INVENTORY_ACCESSORY TEXT, INVENTORY_XMOIL TEXT, INVENTORY_IMPLEMENTS TEXT, INVENTORY_TRACTOR_INTRANSIT TEXT, INVENTORY_SPARES_INTRANSIT TEXT, INVENTORY_ACCESSORY_INTRANSIT TEXT, INVENTORY_XMOIL_INTRANSIT TEXT, INVENTORY_IMPLEMENTS_INTRANSIT TEXT, HOT_ENQUIRIES TEXT, HOT_ENQUIRIES_TARGET TEXT, WARM_ENQUIRIES TEXT, COLD_ENQUIRIES TEXT, CLOSED_ENQUIRIES TEXT, TOTAL_ENQUIRIES TEXT, FILTER_TYPE TEXT, SyncStatus INTEGER DEFAULT 0, JOBCARD_UNDER_WARRANTY_ACTUAL LONG DEFAULT 0, JOBCARD_UNDER_WARRANTY_TARGET LONG DEFAULT 0," +
                                "JOBCARD_POST_WARRANTY_ACTUAL LONG DEFAULT 0 , JOBCARD_POST_WARRANTY_TARGET LONG DEFAULT 0 , JOBCARD_GENERAL_CHECKUP_ACTUAL LONG DEFAULT 0 , JOBCARD_ACCIDENTAL_ACTUAL LONG DEFAULT 0 , PDI_TRACTOR_RECEIVED INTEGER DEFAULT 0, PDI_OK INTEGER DEFAULT 0, PDI_NOT_OK INTEGER DEFAULT 0, PDI_JOB_CARD_COUNT INTEGER DEFAULT 0, INSTALLATION_DELIVERED INTEGER DEFAULT 0, INSTALLATION_INST_COUNT INTEGER DEFAULT 0 );");


                        db.execSQL("DROP TABLE IF EXISTS TblClaimsPartsMgmt");
                        db.execSQL("CREATE TABLE TblClaimsPartsMgmt ( _id INTEGER PRIMARY KEY AUTOINCREMENT, claimId LONG , patNumber TEXT , description TEXT , quantity INTEGER , " +
                                "amount DOUBLE , invoiceNo TEXT , invoiceDate TEXT ,identificationCode TEXT ,causeCode TEXT , syncStatus INTEGER DEFAULT 0);");


                        db.execSQL("DROP TABLE IF EXISTS TblDealership");
                        db.execSQL("CREATE TABLE TblDealership ( _id INTEGER PRIMARY KEY AUTOINCREMENT , DealerCode TEXT , DealerId INTEGER , DealerName TEXT , MobileNo TEXT , " +
                                "OptMobileNo TEXT , Location TEXT , IsSubsidy INTEGER DEFAULT 0 );");


                        db.execSQL("CREATE TABLE IF NOT EXISTS TblLabour ( _id INTEGER PRIMARY KEY AUTOINCREMENT , claim_id LONG , JobCardId STRING , LabourId STRING , LabourAmount DOUBLE , " +
                                "Defect_id STRING , Identification_Id STRING );");



                        db.setTransactionSuccessful();
                        db.endTransaction();

                        break;
                    }
                    catch (Exception e){
                        e.printStackTrace();
                        break;
                    }
                }
                // Second full rebuild. Any stored version of 5 or below reaches this step, so
                // those files end with every table empty and in onCreate's form, whatever cases 1
                // to 4 did.
                case 5: {
                    try{
                        db.beginTransaction();
                        dropTables(db);
                        onCreate(db);
                        db.setTransactionSuccessful();
                        db.endTransaction();
                        break;
                    }
                    catch (Exception e){
                        e.printStackTrace();
                        break;
                    }
                }
                // Only TblAgreement changes in this step. Its rows are lost and its definition
                // matches onCreate's.
                case 6: {
                    try{
                        db.beginTransaction();

                        db.execSQL("DROP TABLE IF EXISTS TblAgreement");
                        db.execSQL("CREATE TABLE TblAgreement ( _id INTEGER PRIMARY KEY AUTOINCREMENT , Address TEXT , AgreementType TEXT , BranchName TEXT , CustomerName TEXT , District TEXT , " +
                                "ExpectedPaymentDate TEXT , FatherName TEXT , Location TEXT , MarginAmount TEXT , ModeOfSale TEXT , NPCCDate TEXT , NPCCNo TEXT , PaymentMode TEXT , " +
                                "MobileNo TEXT , SalesTermDate TEXT , SalesTermNo TEXT , salesManager TEXT , ModelNo TEXT , AgreementId INTEGER , totalDiscount TEXT ," +
                                " deliveryDate TEXT , State TEXT , Tehsil TEXT , Village TEXT , DeliveryNumber TEXT  );");

                        db.setTransactionSuccessful();
                        db.endTransaction();
                        break;
                    }
                    catch (Exception e){
                        e.printStackTrace();
                        break;
                    }
                }
                case 7: {
                    try{
                        db.beginTransaction();

                        // The dashboard and the three tractor-detail tables are dropped and
                        // recreated, so their stored rows are lost. TblTehsils and
                        // TblDealerVillages are created only if they do not already exist.
                        db.execSQL("DROP TABLE IF EXISTS TblDashboardSummary");
                        db.execSQL("CREATE TABLE TblDashboardSummary ( _id INTEGER PRIMARY KEY AUTOINCREMENT, TRACTOR_DELIVERY_ACTUAL TEXT, TRACTOR_DELIVERY_TARGET TEXT, TRACTOR_BILLING_ACTUAL TEXT, TRACTOR_BILLING_TARGET TEXT, TRACTOR_GROSS_BILLING TEXT, TRACTOR_RETURN_BILLING TEXT, TRACTOR_GROSS_DELIVERIES TEXT, TRACTOR_RETURN_DELIVERIES TEXT, INVENTORY_STOCK_TRANSFER TEXT, SPARE_RETAIL_ACTUAL TEXT, SPARE_RETAIL_TARGET TEXT, SPARE_BILLING_ACTUAL TEXT, SPARE_BILLING_TARGET TEXT, XMOIL_RETAIL_ACTUAL TEXT, XMOIL_RETAIL_AMOUNT TEXT, XMOIL_RETAIL_TARGET TEXT, XMOIL_BILLING_ACTUAL TEXT, XMOIL_BILLING_TARGET TEXT, IMPLEMENTS_RETAIL_ACTUAL TEXT, IMPLEMENTS_RETAIL_TARGET TEXT, IMPLEMENTS_BILLING_ACTUAL TEXT, IMPLEMENTS_BILLING_TARGET TEXT, ACCESSORIES_RETAIL_ACTUAL TEXT, ACCESSORIES_RETAIL_TARGET TEXT, ACCESSORIES_BILLING_ACTUAL TEXT, ACCESSORIES_BILLING_TARGET TEXT, JOBCARD_ACTUAL TEXT, JOBCARD_TARGET TEXT, ADVANCE TEXT, DUE_AMOUNT TEXT, INVENTORY_TRACTOR TEXT, INVENTORY_SPARES TEXT, INVENTORY_ACCESSORY TEXT, INVENTORY_XMOIL TEXT, INVENTORY_IMPLEMENTS TEXT, INVENTORY_TRACTOR_INTRANSIT TEXT, INVENTORY_SPARES_INTRANSIT TEXT, INVENTORY_ACCESSORY_INTRANSIT TEXT, INVENTORY_XMOIL_INTRANSIT TEXT, INVENTORY_IMPLEMENTS_INTRANSIT TEXT, HOT_ENQUIRIES TEXT, HOT_ENQUIRIES_TARGET TEXT, WARM_ENQUIRIES TEXT, COLD_ENQUIRIES TEXT, CLOSED_ENQUIRIES TEXT, TOTAL_ENQUIRIES TEXT, FILTER_TYPE TEXT, SyncStatus INTEGER DEFAULT 0, JOBCARD_UNDER_WARRANTY_ACTUAL LONG DEFAULT 0, JOBCARD_UNDER_WARRANTY_TARGET LONG DEFAULT 0," +
                                "JOBCARD_POST_WARRANTY_ACTUAL LONG DEFAULT 0 , JOBCARD_POST_WARRANTY_TARGET LONG DEFAULT 0 , JOBCARD_GENERAL_CHECKUP_ACTUAL LONG DEFAULT 0 , JOBCARD_ACCIDENTAL_ACTUAL LONG DEFAULT 0 , PDI_TRACTOR_RECEIVED INTEGER DEFAULT 0, PDI_OK INTEGER DEFAULT 0, PDI_NOT_OK INTEGER DEFAULT 0, PDI_JOB_CARD_COUNT INTEGER DEFAULT 0, INSTALLATION_DELIVERED INTEGER DEFAULT 0, INSTALLATION_INST_COUNT INTEGER DEFAULT 0 );");


                        db.execSQL("CREATE TABLE IF NOT EXISTS TblTehsils ( _id INTEGER PRIMARY KEY AUTOINCREMENT, TEHSIL_NAME TEXT , TEHSIL_ID TEXT );");

                        db.execSQL("CREATE TABLE IF NOT EXISTS TblDealerVillages ( _id INTEGER PRIMARY KEY AUTOINCREMENT, VILLAGE_NAME TEXT , VILLAGE_ID TEXT );");


                        db.execSQL("DROP TABLE IF EXISTS TblTractorDetailsDealershipWise");
                        db.execSQL("CREATE TABLE TblTractorDetailsDealershipWise ( _id INTEGER PRIMARY KEY AUTOINCREMENT, TRACTOR_SOLD TEXT , BranchId TEXT , DealerCode TEXT , Location TEXT , Target TEXT , TRACTOR_GROSS_DELIVERIES TEXT, TRACTOR_RETURN_DELIVERIES TEXT, FILTER_TYPE TEXT , SyncStatus INTEGER DEFAULT 0);");

                        db.execSQL("DROP TABLE IF EXISTS TblTractorDetailsSalesManagerWise");
                        db.execSQL("CREATE TABLE TblTractorDetailsSalesManagerWise ( _id INTEGER PRIMARY KEY AUTOINCREMENT, UserId TEXT , TractorSold TEXT , BranchId TEXT , DealerCode TEXT , Location TEXT , TRACTOR_GROSS_DELIVERIES TEXT, TRACTOR_RETURN_DELIVERIES TEXT, Target TEXT , Name TEXT , FILTER_TYPE TEXT , SyncStatus INTEGER DEFAULT 0);");

                        db.execSQL("DROP TABLE IF EXISTS TblTractorDetailsModelWise");
                        db.execSQL("CREATE TABLE TblTractorDetailsModelWise ( _id INTEGER PRIMARY KEY AUTOINCREMENT, TractorSold TEXT , ModelId TEXT , ModelName TEXT , TRACTOR_GROSS_DELIVERIES TEXT, TRACTOR_RETURN_DELIVERIES TEXT, FILTER_TYPE TEXT , SyncStatus INTEGER DEFAULT 0);");

                        db.setTransactionSuccessful();
                        db.endTransaction();
                        break;
                    }
                    catch (Exception e){
                        db.endTransaction();
                        e.printStackTrace();
                        break;
                    }
                }

                // continues into case 9, which recreates TblDealerBranches
                case 8:
                    try{
                        db.beginTransaction();

                        db.execSQL("CREATE TABLE IF NOT EXISTS TblComplaintGroup ( _id INTEGER PRIMARY KEY AUTOINCREMENT, COMPLAINT_GROUP_NAME TEXT , COMPLAINT_GROUP_ID TEXT );");

                        db.execSQL("CREATE TABLE IF NOT EXISTS TblComplaints ( _id INTEGER PRIMARY KEY AUTOINCREMENT, COMPLAINT_NAME TEXT , COMPLAINT_GROUP_ID TEXT , COMPLAINT_ID TEXT );");

                        db.setTransactionSuccessful();
                        db.endTransaction();

                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                // Reached two ways: by falling through from case 8, and on the loop's own pass at
                // version 9. Starting from 8, TblDealerBranches is therefore dropped and created
                // twice, ending empty either way.
                case 9:
                    try{

                        db.beginTransaction();
                        db.execSQL("DROP TABLE IF EXISTS TblDealerBranches");
                        db.execSQL("CREATE TABLE TblDealerBranches ( _id INTEGER PRIMARY KEY AUTOINCREMENT, BRANCH_ID INTEGER , BRANCH_NAME TEXT , LOCATION TEXT , BRANCH_CODE TEXT , IsAssignedToGM INTEGER DEFAULT 0 , SyncStatus INTEGER DEFAULT 0);");
                        db.setTransactionSuccessful();
                        db.endTransaction();
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                    // Placed after the try/catch, so the switch is left whether this step
                    // succeeded or failed.
                    break;
                // Step taken when the stored version is 10, the last one before VERSION 11. The
                // warranty tables are kept if they exist, while TblClaimMgmt is replaced and loses
                // its rows.
                case 10: {
                    try{
                        db.beginTransaction();

                        db.execSQL("CREATE TABLE IF NOT EXISTS TblWarrantyClaimsTaxInvoice ( _id INTEGER PRIMARY KEY AUTOINCREMENT , ClaimId TEXT , TypeOfClaim LONG , ClaimNo LONG , ClaimDate TEXT , " +
                                "TractorSrNo TEXT ,TotalAmount TEXT , InvoiceNumber TEXT , InvoicePdfUrl TEXT , ClaimType TEXT , Status TEXT , synchStatus INTEGER DEFAULT 0);");

                        db.execSQL("CREATE TABLE IF NOT EXISTS TblWarrantyClaimsPartiallyRejected ( _id INTEGER PRIMARY KEY AUTOINCREMENT , ClaimId TEXT , TypeOfClaim LONG , ClaimNo LONG , ClaimDate TEXT , " +
                                "TractorSrNo TEXT ,TotalAmount TEXT , InvoiceNumber TEXT , InvoicePdfUrl TEXT , ClaimType TEXT , Status TEXT , synchStatus INTEGER DEFAULT 0);");

                        db.execSQL("CREATE TABLE IF NOT EXISTS TblWarrantyClaimsCreditNoteToMAM ( _id INTEGER PRIMARY KEY AUTOINCREMENT , ClaimId TEXT , TypeOfClaim LONG , ClaimNo LONG , ClaimDate TEXT , " +
                                "TractorSrNo TEXT ,TotalAmount TEXT , InvoiceNumber TEXT , InvoicePdfUrl TEXT , ClaimType TEXT , Status TEXT , synchStatus INTEGER DEFAULT 0);");

                        db.execSQL("DROP TABLE IF EXISTS TblClaimMgmt");
                        db.execSQL("CREATE TABLE TblClaimMgmt ( _id INTEGER PRIMARY KEY AUTOINCREMENT , claimID LONG , claimNo LONG , claimDate TEXT , taxInvoiceNo TEXT , taxInvoiceDate TEXT ," +
                                " newTaxInvoiceNo TEXT , newTaxInvoiceDate TEXT , dealerCode TEXT , dealerName TEXT ,dealerLocation TEXT ,aoName TEXT , typeOffailure TEXT ," +
                                " tractorSno TEXT , engineSrNo TEXT , invoiceDate TEXT , invoiceNo TEXT , customerName TEXT , model TEXT , awddDate TEXT , " +
                                "hours TEXT , rejestionDescription TEXT , operationFailure TEXT , jobCardno TEXT , complaitDate TEXT , repairDate TEXT , " +
                                "customerComplaint TEXT , dealerObservation TEXT , specialComments TEXT , claimStatus TEXT , aoapprovalBy TEXT , " +
                                "aoapprovalRemarks TEXT , aoapprovalDate TEXT , hoaprovalby TEXT , hoapprovalRemarks TEXT , hoaprovedDate TEXT , " +
                                "aorejectionBy TEXT , aorejectionRemarks TEXT , aorejectionDate TEXT , horejectionby TEXT , horejectionRemarks TEXT , " +
                                "horejectionDate TEXT , lrNo TEXT , lrDate TEXT , transporterName TEXT , noOfCases TEXT , materialReceiptDate TEXT , Amount DOUBLE , " +
                                "DealerPhoneNo TEXT , CustomerPhoneNo TEXT , SignedTaxInvoicePdfUrl TEXT , signedPartiallyRejectedPdfUrl TEXT , signedRejectedPdfUrl TEXT , synchStatus INTEGER DEFAULT 0);");

                        db.setTransactionSuccessful();
                        db.endTransaction();

                        break;
                    }
                    catch (Exception e){
                        e.printStackTrace();
                        break;
                    }
                }
            }
            // The increment happens after each switch, whatever the case did, and the loop ends
            // once oldVersion equals newVersion.
            oldVersion++;
        }
    }

    /**
     * Opening the database through the helper is what triggers onCreate or onUpgrade when the file
     * is new or at an older version. Those callbacks therefore run during the first call to this
     * method, on the calling thread.
     */
    public SQLiteDatabase returnDB(){
        return this.getReadableDatabase();
    }

    /**
     * Drops each of the 43 tables that onCreate creates, and no others. A table added to onCreate
     * must also be added here, or the full rebuilds in onUpgrade will fail on that table's CREATE.
     */
    public void dropTables(SQLiteDatabase db) {
        try{
            // Called from onUpgrade, this transaction nests inside both the step's own transaction
            // and the helper's.
            db.beginTransaction();
            // IF EXISTS lets each drop succeed even when an older file never had that table.
            db.execSQL("DROP TABLE IF EXISTS TblUserDetails");

            db.execSQL("DROP TABLE IF EXISTS TblDashboardSummary");

            db.execSQL("DROP TABLE IF EXISTS TblTractorDetailsDealershipWise");

            db.execSQL("DROP TABLE IF EXISTS TblTractorDetailsSalesManagerWise");

            db.execSQL("DROP TABLE IF EXISTS TblTractorDetailsModelWise");

            db.execSQL("DROP TABLE IF EXISTS TblSpareDetailsBranchWise");

            db.execSQL("DROP TABLE IF EXISTS TblXMOilDetails");

            db.execSQL("DROP TABLE IF EXISTS TblAccessoryDetails");

            db.execSQL("DROP TABLE IF EXISTS TblImplementsDetails");

            db.execSQL("DROP TABLE IF EXISTS TblJobCardDetails");

            db.execSQL("DROP TABLE IF EXISTS TblEnquiryDetails");

            db.execSQL("DROP TABLE IF EXISTS TblInventoryDetail");

            db.execSQL("DROP TABLE IF EXISTS TblDealerBranches");

            db.execSQL("DROP TABLE IF EXISTS TblModelDetail");

            db.execSQL("DROP TABLE IF EXISTS TblSalesMen");

            db.execSQL("DROP TABLE IF EXISTS TblMarketRecoveryCategoryWiseDetails");

            db.execSQL("DROP TABLE IF EXISTS TblMarketRecoveryDetails");

            db.execSQL("DROP TABLE IF EXISTS TblTractorLineChartInterval");

            db.execSQL("DROP TABLE IF EXISTS TblMarketRecoveryModelWiseDetails");

            db.execSQL("DROP TABLE IF EXISTS TblLanguages");

            db.execSQL("DROP TABLE IF EXISTS TblVideoUrl");

            db.execSQL("DROP TABLE IF EXISTS TblEmployees");

            db.execSQL("DROP TABLE IF EXISTS TblTargetsMonthWise");

            db.execSQL("DROP TABLE IF EXISTS TblAgreement");

            db.execSQL("DROP TABLE IF EXISTS TblMaterialInventory");

            db.execSQL("DROP TABLE IF EXISTS TblAgreementInvoice");

            db.execSQL("DROP TABLE IF EXISTS TblClaimMgmt");

            db.execSQL("DROP TABLE IF EXISTS TblClaimsPartsMgmt");

            db.execSQL("DROP TABLE IF EXISTS TblInventory");

            db.execSQL("DROP TABLE IF EXISTS TblVendorDealers");

            db.execSQL("DROP TABLE IF EXISTS TblVillages");

            db.execSQL("DROP TABLE IF EXISTS TblActualTarget");

            db.execSQL("DROP TABLE IF EXISTS TblPartsAndDetail");

            db.execSQL("DROP TABLE IF EXISTS TblHSNCodeAndGst");

            db.execSQL("DROP TABLE IF EXISTS TblDealership");

            db.execSQL("DROP TABLE IF EXISTS TblLabour");

            db.execSQL("DROP TABLE IF EXISTS TblTehsils");

            db.execSQL("DROP TABLE IF EXISTS TblDealerVillages");

            db.execSQL("DROP TABLE IF EXISTS TblComplaints");

            db.execSQL("DROP TABLE IF EXISTS TblComplaintGroup");

            db.execSQL("DROP TABLE IF EXISTS TblWarrantyClaimsTaxInvoice");

            db.execSQL("DROP TABLE IF EXISTS TblWarrantyClaimsPartiallyRejected");

            db.execSQL("DROP TABLE IF EXISTS TblWarrantyClaimsCreditNoteToMAM");


            db.setTransactionSuccessful();
            db.endTransaction();
        }
        catch (Exception e){
            // If one DROP throws, the tables after it are not dropped. onCreate's plain CREATE for
            // one of them then fails into onCreate's own catch.
            e.printStackTrace();
        }
    }
}
