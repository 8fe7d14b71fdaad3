/*
 * Maps content URIs under one authority to tables of the app's SQLite database, and runs insert,
 * query, delete and update on them. A static UriMatcher turns the path of a URI into one of the
 * integer codes declared at the top. Each of the four operations switches on that code to pick the
 * table whose name equals that path. The database comes from the helper built in onCreate, which
 * has to run before any operation. Each write notifies observers of the URI it was given, and
 * query registers its cursor on the same URI, so a cursor read from a table URI hears of later
 * writes to that URI. Insert and query catch their failures and return null, while delete and
 * update let them reach the caller.
 */
package com.beltatix.dealer.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

/**
 * Every operation works on a whole table: no registered pattern carries a row id, so which rows
 * are touched comes only from the selection string and its arguments.
 */
public class CDMSDealerProvider extends ContentProvider {

    /**
     * Match codes returned by sURIMatcher.match. Each value from 0 to 42 is used once, so no code
     * collides with another or with UriMatcher.NO_MATCH (-1), which falls to the default branch of
     * every switch. Adding a table means a new code here, an addURI line in the static block and a
     * case in each of the four switches; a code missing from a switch reaches that switch's
     * default.
     */
    public static final int TBL_USER_DETAILS = 0;
    public static final int TBL_DASHBOARD_SUMMARY = 1;
    public static final int TBL_TRACTOR_DETAIL_DEALERSHIP_WISE = 2;
    public static final int TBL_TRACTOR_DETAIL_SALES_MANAGER_WISE = 3;
    public static final int TBL_TRACTOR_DETAIL_MODEL_WISE = 4;
    public static final int TBL_SPARE_DETAIL_BRANCH_WISE = 5;
    public static final int TBL_XMOIL_DETAIL_BRANCH_WISE = 6;
    public static final int TBL_ACCESSORY_DETAIL_BRANCH_WISE = 7;
    public static final int TBL_IMPLEMENTS_DETAIL_BRANCH_WISE = 8;
    public static final int TBL_JOBCARD_DETAIL_BRANCH_WISE = 9;
    public static final int TBL_ENQUIRY_DETAIL_BRANCH_WISE = 10;
    public static final int TBL_INVENTORY_DETAIL = 11;
    public static final int TBL_DEALER_BRANCHES = 12;
    public static final int TBL_MODEL = 13;
    public static final int TBL_SALESMEN = 14;
    public static final int TBL_MKT_RECOVERY_DETAILS = 15;
    public static final int TBL_MKT_RECOVERY_CALCULATION = 16;
    public static final int TBL_TRACTOR_LINE_CHART_INTERVALS = 17;
    public static final int TBL_MKT_RECOVERY_MODEL_WISE = 18;
    public static final int TBL_LANGUAGES = 19;
    public static final int TBL_VIDEOS = 20;
    public static final int TBL_Employees = 21;
    /**
     * Declared out of numeric order, with 24 placed between 21 and 22. Only the value matters to
     * the matcher and the switches, so a new code has to avoid every value already taken, not just
     * follow the last line.
     */
    public static final int TBL_DEALER_TARGETS_MONTH_WISE = 24;
    public static final int TBL_AGREEMENT = 22;
    public static final int TBL_MATERIAL_INVENTORY = 23;
    public static final int TBL_AGREEMENT_INVOICE = 25;
    public static final int TBL_CLAIM_MGMT = 26;
    public static final int TBL_CLAIM_PARTS_MGMT = 27;
    public static final int TBL_INVENTORY = 28;
    public static final int TBL_VENDOR_DEALERS = 29;
    public static final int TBL_VILLAGES = 30;
    public static final int TBL_ACTUAL_TARGET = 31;
    public static final int TBL_PARTS_DETAIL = 32;
    public static final int TBL_HSN_CODES = 33;
    public static final int TBL_DEALERSHIP = 34;
    public static final int TBL_LABOUR = 35;
    public static final int TBL_TEHSIL = 36;
    public static final int TBL_DEALER_VILLAGES = 37;
    public static final int TBL_COMPLAINTS = 38;
    public static final int TBL_COMPLAINT_GROUP = 39;
    public static final int TBL_WARRANTY_CLAIMS_TAX_INVOICE = 40;
    public static final int TBL_WARRANTY_CLAIMS_PARTIALLY_REJECTED = 41;
    public static final int TBL_WARRANTY_CLAIMS_REJECTED = 42;

    /**
     * Every pattern below is registered under this authority. A URI with any other authority
     * matches nothing and ends in each method's default branch.
     */
    public static final String AUTHORITY = "com.beltatix.dealer.database";

    /**
     * Built once when the class loads, with NO_MATCH as the root code, so any URI not registered
     * in the static block yields -1. The static block fills it before any method can read it.
     */
    private static final UriMatcher sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static{
        // Each pattern is one fixed path segment with no # or * wildcard. A URI whose path is
        // TblUserDetails matches code 0, but one whose path is TblUserDetails/7, the form insert
        // returns, matches nothing.
        sURIMatcher.addURI(AUTHORITY, "TblUserDetails", TBL_USER_DETAILS);
        sURIMatcher.addURI(AUTHORITY, "TblDashboardSummary", TBL_DASHBOARD_SUMMARY);
        sURIMatcher.addURI(AUTHORITY, "TblTractorDetailsDealershipWise", TBL_TRACTOR_DETAIL_DEALERSHIP_WISE);
        sURIMatcher.addURI(AUTHORITY, "TblTractorDetailsSalesManagerWise", TBL_TRACTOR_DETAIL_SALES_MANAGER_WISE);
        sURIMatcher.addURI(AUTHORITY, "TblTractorDetailsModelWise", TBL_TRACTOR_DETAIL_MODEL_WISE);
        sURIMatcher.addURI(AUTHORITY, "TblSpareDetailsBranchWise", TBL_SPARE_DETAIL_BRANCH_WISE);
        sURIMatcher.addURI(AUTHORITY, "TblXMOilDetails", TBL_XMOIL_DETAIL_BRANCH_WISE);
        sURIMatcher.addURI(AUTHORITY, "TblAccessoryDetails", TBL_ACCESSORY_DETAIL_BRANCH_WISE);
        sURIMatcher.addURI(AUTHORITY, "TblImplementsDetails", TBL_IMPLEMENTS_DETAIL_BRANCH_WISE);
        sURIMatcher.addURI(AUTHORITY, "TblJobCardDetails", TBL_JOBCARD_DETAIL_BRANCH_WISE);
        sURIMatcher.addURI(AUTHORITY, "TblEnquiryDetails", TBL_ENQUIRY_DETAIL_BRANCH_WISE);
        sURIMatcher.addURI(AUTHORITY, "TblInventoryDetail", TBL_INVENTORY_DETAIL);
        sURIMatcher.addURI(AUTHORITY, "TblDealerBranches", TBL_DEALER_BRANCHES);
        sURIMatcher.addURI(AUTHORITY, "TblModelDetail", TBL_MODEL);
        sURIMatcher.addURI(AUTHORITY, "TblSalesMen", TBL_SALESMEN);
        // The path string here is also the table name that every switch uses for this code, even
        // where it differs from the constant's name: TBL_MKT_RECOVERY_DETAILS reaches
        // TblMarketRecoveryCategoryWiseDetails, and TBL_MKT_RECOVERY_CALCULATION reaches
        // TblMarketRecoveryDetails.
        sURIMatcher.addURI(AUTHORITY, "TblMarketRecoveryCategoryWiseDetails", TBL_MKT_RECOVERY_DETAILS);
        sURIMatcher.addURI(AUTHORITY, "TblMarketRecoveryDetails", TBL_MKT_RECOVERY_CALCULATION);
        sURIMatcher.addURI(AUTHORITY, "TblTractorLineChartInterval", TBL_TRACTOR_LINE_CHART_INTERVALS);
        sURIMatcher.addURI(AUTHORITY, "TblMarketRecoveryModelWiseDetails", TBL_MKT_RECOVERY_MODEL_WISE);
        sURIMatcher.addURI(AUTHORITY, "TblLanguages", TBL_LANGUAGES);
        sURIMatcher.addURI(AUTHORITY, "TblVideoUrl", TBL_VIDEOS);
        sURIMatcher.addURI(AUTHORITY, "TblEmployees", TBL_Employees);
        sURIMatcher.addURI(AUTHORITY, "TblTargetsMonthWise", TBL_DEALER_TARGETS_MONTH_WISE);
        sURIMatcher.addURI(AUTHORITY, "TblAgreement", TBL_AGREEMENT);
        sURIMatcher.addURI(AUTHORITY, "TblMaterialInventory", TBL_MATERIAL_INVENTORY);
        sURIMatcher.addURI(AUTHORITY, "TblAgreementInvoice", TBL_AGREEMENT_INVOICE);
        sURIMatcher.addURI(AUTHORITY, "TblClaimMgmt", TBL_CLAIM_MGMT);
        sURIMatcher.addURI(AUTHORITY, "TblClaimsPartsMgmt", TBL_CLAIM_PARTS_MGMT);
        sURIMatcher.addURI(AUTHORITY, "TblInventory", TBL_INVENTORY);
        sURIMatcher.addURI(AUTHORITY, "TblVendorDealers", TBL_VENDOR_DEALERS);
        sURIMatcher.addURI(AUTHORITY, "TblVillages", TBL_VILLAGES);
        sURIMatcher.addURI(AUTHORITY, "TblActualTarget", TBL_ACTUAL_TARGET);
        sURIMatcher.addURI(AUTHORITY, "TblPartsAndDetail", TBL_PARTS_DETAIL);
        sURIMatcher.addURI(AUTHORITY, "TblHSNCodeAndGst", TBL_HSN_CODES);
        sURIMatcher.addURI(AUTHORITY, "TblDealership", TBL_DEALERSHIP);
        sURIMatcher.addURI(AUTHORITY, "TblLabour", TBL_LABOUR);
        sURIMatcher.addURI(AUTHORITY, "TblTehsils", TBL_TEHSIL);
        sURIMatcher.addURI(AUTHORITY, "TblDealerVillages", TBL_DEALER_VILLAGES);
        sURIMatcher.addURI(AUTHORITY, "TblComplaints", TBL_COMPLAINTS);
        sURIMatcher.addURI(AUTHORITY, "TblComplaintGroup", TBL_COMPLAINT_GROUP);
        sURIMatcher.addURI(AUTHORITY, "TblWarrantyClaimsTaxInvoice", TBL_WARRANTY_CLAIMS_TAX_INVOICE);
        sURIMatcher.addURI(AUTHORITY, "TblWarrantyClaimsPartiallyRejected", TBL_WARRANTY_CLAIMS_PARTIALLY_REJECTED);
        // TBL_WARRANTY_CLAIMS_REJECTED likewise maps to the path and table
        // TblWarrantyClaimsCreditNoteToMAM. The path here and the table strings in the switches
        // are separate literals, so changing one without the others sends that URI to a different
        // table name.
        sURIMatcher.addURI(AUTHORITY, "TblWarrantyClaimsCreditNoteToMAM", TBL_WARRANTY_CLAIMS_REJECTED);
    }

    /**
     * Helper shared by all four operations. Each call asks it for a database instead of keeping
     * one here, and the field stays null until onCreate has run.
     */
    CDMSDealerAppDb mDb;

    @Override
    public boolean onCreate() {
        // No database is requested here. The first getWritableDatabase or getReadableDatabase call
        // in an operation is where one is obtained, and any failure to get it surfaces there.
        mDb = new CDMSDealerAppDb(getContext());
        // Reports the provider as ready once the helper has been constructed.
        return true;
    }

    /**
     * Adds one row to the table chosen by the URI inside its own transaction. It returns the URI
     * with the new row id appended, or null when the URI is unknown, the insert fails or anything
     * else in the try block throws. Declared synchronized, as query is, so the two never
     * interleave on one provider instance. Unlike delete and update, an unknown URI here does not
     * reach the caller as an exception.
     */
    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        // Obtained before the try block, so a failure to open the database is not caught here and
        // propagates to the caller, unlike failures inside the try.
        SQLiteDatabase db = mDb.getWritableDatabase();
        // Every non-default case overwrites this, and the default throws before it is read, so the
        // 0 is never used as a row id.
        long id = 0;
        // Stays null on every path that throws before the result is built, and that null is what
        // the caller receives on failure.
        Uri uriInserted = null;

        try {
            // The row is committed only if setTransactionSuccessful is reached. Any exception
            // before that leaves the transaction unmarked, and endTransaction in finally then
            // rolls it back.
            db.beginTransaction();

            // An unregistered URI gives NO_MATCH (-1) and reaches default, whose exception is
            // caught below, so the method returns null without inserting.
            switch (sURIMatcher.match(uri)) {
                case TBL_USER_DETAILS:
                    // With null as the column hack, an empty ContentValues names no columns and
                    // SQLite rejects the statement. db.insert reports that, and other SQL errors
                    // such as constraint violations, as -1 rather than throwing.
                    id = db.insert("TblUserDetails", null, values);
                    break;

                case TBL_DASHBOARD_SUMMARY:
                    id= db.insert("TblDashboardSummary", null, values);
                    break;

                case TBL_TRACTOR_DETAIL_DEALERSHIP_WISE:
                    id= db.insert("TblTractorDetailsDealershipWise", null, values);
                    break;

                case TBL_TRACTOR_DETAIL_SALES_MANAGER_WISE:
                    id= db.insert("TblTractorDetailsSalesManagerWise", null, values);
                    break;

                case TBL_TRACTOR_DETAIL_MODEL_WISE:
                    id= db.insert("TblTractorDetailsModelWise", null, values);
                    break;

                case TBL_SPARE_DETAIL_BRANCH_WISE:
                    id= db.insert("TblSpareDetailsBranchWise", null, values);
                    break;

                case TBL_XMOIL_DETAIL_BRANCH_WISE:
                    id= db.insert("TblXMOilDetails", null, values);
                    break;

                case TBL_ACCESSORY_DETAIL_BRANCH_WISE:
                    id= db.insert("TblAccessoryDetails", null, values);
                    break;

                case TBL_IMPLEMENTS_DETAIL_BRANCH_WISE:
                    id= db.insert("TblImplementsDetails", null, values);
                    break;

                case TBL_JOBCARD_DETAIL_BRANCH_WISE:
                    id= db.insert("TblJobCardDetails", null, values);
                    break;

                case TBL_ENQUIRY_DETAIL_BRANCH_WISE:
                    id= db.insert("TblEnquiryDetails", null, values);
                    break;

                case TBL_INVENTORY_DETAIL:
                    id= db.insert("TblInventoryDetail", null, values);
                    break;

                case TBL_DEALER_BRANCHES:
                    id= db.insert("TblDealerBranches", null, values);
                    break;

                case TBL_MODEL:
                    id= db.insert("TblModelDetail", null, values);
                    break;

                case TBL_SALESMEN:
                    id= db.insert("TblSalesMen", null, values);
                    break;

                case TBL_MKT_RECOVERY_DETAILS:
                    id= db.insert("TblMarketRecoveryCategoryWiseDetails", null, values);
                    break;

                case TBL_MKT_RECOVERY_CALCULATION:
                    id= db.insert("TblMarketRecoveryDetails", null, values);
                    break;

                case TBL_TRACTOR_LINE_CHART_INTERVALS:
                    id= db.insert("TblTractorLineChartInterval", null, values);
                    break;

                case TBL_MKT_RECOVERY_MODEL_WISE:
                    id= db.insert("TblMarketRecoveryModelWiseDetails", null, values);
                    break;

                case TBL_LANGUAGES:
                    id= db.insert("TblLanguages", null, values);
                    break;

                case TBL_VIDEOS:
                    id= db.insert("TblVideoUrl", null, values);
                    break;

                case TBL_Employees:
                    id= db.insert("TblEmployees", null, values);
                    break;

                case TBL_DEALER_TARGETS_MONTH_WISE:
                    id= db.insert("TblTargetsMonthWise", null, values);
                    break;

                case TBL_AGREEMENT:
                    id= db.insert("TblAgreement", null, values);
                    break;

                case TBL_MATERIAL_INVENTORY:
                    id= db.insert("TblMaterialInventory", null, values);
                    break;

                case TBL_AGREEMENT_INVOICE:
                    id= db.insert("TblAgreementInvoice", null, values);
                    break;
                case TBL_CLAIM_MGMT:
                    id= db.insert("TblClaimMgmt", null, values);
                    break;
                case TBL_CLAIM_PARTS_MGMT:
                    id= db.insert("TblClaimsPartsMgmt", null, values);
                    break;
                case TBL_INVENTORY:
                    id= db.insert("TblInventory", null, values);
                    break;
                case TBL_VENDOR_DEALERS:
                    id= db.insert("TblVendorDealers", null, values);
                    break;
                case TBL_VILLAGES:
                    id= db.insert("TblVillages", null, values);
                    break;
                case TBL_ACTUAL_TARGET:
                    id= db.insert("TblActualTarget", null, values);
                    break;
                case TBL_PARTS_DETAIL:
                    id= db.insert("TblPartsAndDetail", null, values);
                    break;
                case TBL_HSN_CODES:
                    id= db.insert("TblHSNCodeAndGst", null, values);
                    break;
                case TBL_DEALERSHIP:
                    id= db.insert("TblDealership", null, values);
                    break;
                case TBL_LABOUR:
                    id= db.insert("TblLabour", null, values);
                    break;
                case TBL_TEHSIL:
                    id= db.insert("TblTehsils", null, values);
                    break;
                case TBL_DEALER_VILLAGES:
                    id= db.insert("TblDealerVillages", null, values);
                    break;
                case TBL_COMPLAINTS:
                    id= db.insert("TblComplaints", null, values);
                    break;
                case TBL_COMPLAINT_GROUP:
                    id= db.insert("TblComplaintGroup", null, values);
                    break;
                case TBL_WARRANTY_CLAIMS_TAX_INVOICE:
                    id= db.insert("TblWarrantyClaimsTaxInvoice", null, values);
                    break;
                case TBL_WARRANTY_CLAIMS_PARTIALLY_REJECTED:
                    id= db.insert("TblWarrantyClaimsPartiallyRejected", null, values);
                    break;
                case TBL_WARRANTY_CLAIMS_REJECTED:
                    id= db.insert("TblWarrantyClaimsCreditNoteToMAM", null, values);
                    break;

                default:
                    // Caught below like every other exception in this block, so the message only
                    // reaches the log and the caller gets null.
                    throw new IllegalArgumentException("Unknown URI");
            }

            // This is reached only when the switch did not throw. A -1 id from db.insert throws
            // here, so the transaction is rolled back and null is returned.
            if (id == -1) {
                throw new IllegalStateException("Insert failed");
            }
            // Marked only after the -1 check, so a transaction is committed only when db.insert
            // produced a row id.
            db.setTransactionSuccessful();
            // Appends the new id to the URI the caller passed. For a path of TblUserDetails and id
            // 7, the result's path is TblUserDetails/7. That result matches no pattern in
            // sURIMatcher, so passing it back to query, delete or update ends in their default
            // branches.
            uriInserted = ContentUris.withAppendedId(uri, id);
            // Notifies on the table URI the caller passed, not on the id URI. That is the URI
            // query registers its cursors on, so their observers hear of the new row.
            getContext().getContentResolver().notifyChange(uri, null);
        }catch (Exception e){
            // Every failure inside the try, including an unknown URI, is only printed. The method
            // then runs finally and returns whatever uriInserted holds, which is null unless the
            // failure happened after the result URI was built.
            e.printStackTrace();
        }finally {
            // Runs on every path after the try starts, committing if the transaction was marked
            // successful and rolling back otherwise.
            db.endTransaction();
        }
        return uriInserted;
    }

    /**
     * Returns a cursor over the table chosen by the URI, filtered by selection and selectionArgs
     * and ordered by sortOrder. It returns null when the URI is unknown or opening the database or
     * running the query throws. Synchronized on the provider, like insert.
     */
    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Left null on every path that fails before the query returns, so callers have to handle a
        // null cursor.
        Cursor returnCursor = null;

        // A new builder on each call, so the table set by one query never carries into another.
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

        try {
            // The only step that depends on the URI. Each case names one table, and nothing else
            // about the query changes between cases.
            switch (sURIMatcher.match(uri)) {
                case TBL_USER_DETAILS:
                    queryBuilder.setTables("TblUserDetails");
                    break;

                case TBL_DASHBOARD_SUMMARY:
                    queryBuilder.setTables("TblDashboardSummary");
                    break;

                case TBL_TRACTOR_DETAIL_DEALERSHIP_WISE:
                    queryBuilder.setTables("TblTractorDetailsDealershipWise");
                    break;

                case TBL_TRACTOR_DETAIL_SALES_MANAGER_WISE:
                    queryBuilder.setTables("TblTractorDetailsSalesManagerWise");
                    break;

                case TBL_TRACTOR_DETAIL_MODEL_WISE:
                    queryBuilder.setTables("TblTractorDetailsModelWise");
                    break;

                case TBL_SPARE_DETAIL_BRANCH_WISE:
                    queryBuilder.setTables("TblSpareDetailsBranchWise");
                    break;

                case TBL_XMOIL_DETAIL_BRANCH_WISE:
                    queryBuilder.setTables("TblXMOilDetails");
                    break;

                case TBL_ACCESSORY_DETAIL_BRANCH_WISE:
                    queryBuilder.setTables("TblAccessoryDetails");
                    break;

                case TBL_IMPLEMENTS_DETAIL_BRANCH_WISE:
                    queryBuilder.setTables("TblImplementsDetails");
                    break;

                case TBL_JOBCARD_DETAIL_BRANCH_WISE:
                    queryBuilder.setTables("TblJobCardDetails");
                    break;

                case TBL_ENQUIRY_DETAIL_BRANCH_WISE:
                    queryBuilder.setTables("TblEnquiryDetails");
                    break;

                case TBL_INVENTORY_DETAIL:
                    queryBuilder.setTables("TblInventoryDetail");
                    break;

                case TBL_DEALER_BRANCHES:
                    queryBuilder.setTables("TblDealerBranches");
                    break;

                case TBL_MODEL:
                    queryBuilder.setTables("TblModelDetail");
                    break;

                case TBL_SALESMEN:
                    queryBuilder.setTables("TblSalesMen");
                    break;

                case TBL_MKT_RECOVERY_DETAILS:
                    queryBuilder.setTables("TblMarketRecoveryCategoryWiseDetails");
                    break;

                case TBL_MKT_RECOVERY_CALCULATION:
                    queryBuilder.setTables("TblMarketRecoveryDetails");
                    break;

                case TBL_TRACTOR_LINE_CHART_INTERVALS:
                    queryBuilder.setTables("TblTractorLineChartInterval");
                    break;

                case TBL_MKT_RECOVERY_MODEL_WISE:
                    queryBuilder.setTables("TblMarketRecoveryModelWiseDetails");
                    break;

                case TBL_LANGUAGES:
                    queryBuilder.setTables("TblLanguages");
                    break;

                case TBL_VIDEOS:
                    queryBuilder.setTables("TblVideoUrl");
                    break;

                case TBL_Employees:
                    queryBuilder.setTables("TblEmployees");
                    break;

                case TBL_DEALER_TARGETS_MONTH_WISE:
                    queryBuilder.setTables("TblTargetsMonthWise");
                    break;

                case TBL_AGREEMENT:
                    queryBuilder.setTables("TblAgreement");
                    break;

                case TBL_MATERIAL_INVENTORY:
                    queryBuilder.setTables("TblMaterialInventory");
                    break;
                case TBL_AGREEMENT_INVOICE:
                    queryBuilder.setTables("TblAgreementInvoice");
                    break;
                case TBL_CLAIM_MGMT:
                    queryBuilder.setTables("TblClaimMgmt");
                    break;
                case TBL_CLAIM_PARTS_MGMT:
                    queryBuilder.setTables("TblClaimsPartsMgmt");
                    break;
                case TBL_INVENTORY:
                    queryBuilder.setTables("TblInventory");
                    break;
                case TBL_VENDOR_DEALERS:
                    queryBuilder.setTables("TblVendorDealers");
                    break;
                case TBL_VILLAGES:
                    queryBuilder.setTables("TblVillages");
                    break;
                case TBL_ACTUAL_TARGET:
                    queryBuilder.setTables("TblActualTarget");
                    break;
                case TBL_PARTS_DETAIL:
                    queryBuilder.setTables("TblPartsAndDetail");
                    break;
                case TBL_HSN_CODES:
                    queryBuilder.setTables("TblHSNCodeAndGst");
                    break;
                case TBL_DEALERSHIP:
                    queryBuilder.setTables("TblDealership");
                    break;
                case TBL_LABOUR:
                    queryBuilder.setTables("TblLabour");
                    break;
                case TBL_TEHSIL:
                    queryBuilder.setTables("TblTehsils");
                    break;
                case TBL_DEALER_VILLAGES:
                    queryBuilder.setTables("TblDealerVillages");
                    break;
                case TBL_COMPLAINTS:
                    queryBuilder.setTables("TblComplaints");
                    break;
                case TBL_COMPLAINT_GROUP:
                    queryBuilder.setTables("TblComplaintGroup");
                    break;
                case TBL_WARRANTY_CLAIMS_TAX_INVOICE:
                    queryBuilder.setTables("TblWarrantyClaimsTaxInvoice");
                    break;
                case TBL_WARRANTY_CLAIMS_PARTIALLY_REJECTED:
                    queryBuilder.setTables("TblWarrantyClaimsPartiallyRejected");
                    break;
                case TBL_WARRANTY_CLAIMS_REJECTED:
                    queryBuilder.setTables("TblWarrantyClaimsCreditNoteToMAM");
                    break;

                // Thrown into the catch below, so an unknown URI gives a null cursor rather than
                // an exception.
                default:
                    throw new IllegalArgumentException("Unknown URI");
            }

            // Opened inside the try, so a failure to open the database also becomes a null result.
            SQLiteDatabase db = mDb.getReadableDatabase();
            // groupBy and having are null, so each row of the table that passes selection comes
            // back once. A null projection returns every column, and selectionArgs fill the ?
            // placeholders in selection in order.
            returnCursor = queryBuilder.query(db, projection, selection,
                    selectionArgs, null, null, sortOrder);
            // Ties the cursor to the exact URI given, which is the URI that insert, delete and
            // update notify. An observer on this cursor therefore hears of later writes made
            // through that table URI.
            returnCursor.setNotificationUri(getContext().getContentResolver(), uri);
            // Runs the query now so the cursor is filled before it is returned
            returnCursor.getCount();
        } catch (Exception e) {
            // Only printed. If the failure came after the cursor was assigned, that cursor is
            // still returned; for an unknown URI or a failed query the result stays null.
            e.printStackTrace();
        }
        return returnCursor;
    }

    /**
     * Removes the rows of the chosen table that match selection and returns the number db.delete
     * reports. It has no try block and is not synchronized, so an unknown URI or a database error
     * reaches the caller as an exception instead of a null or zero result.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Requested before the URI is matched, so even an unknown URI opens a writable database
        // before the exception is thrown.
        SQLiteDatabase db = mDb.getWritableDatabase();
        int rowsDeleted = 0;

        // Each case passes selection and selectionArgs through unchanged. A null selection removes
        // every row of the chosen table.
        switch (sURIMatcher.match(uri)) {
            case TBL_USER_DETAILS:
                rowsDeleted = db.delete("TblUserDetails", selection, selectionArgs);
                break;

            case TBL_DASHBOARD_SUMMARY:
                rowsDeleted = db.delete("TblDashboardSummary", selection, selectionArgs);
                break;

            case TBL_TRACTOR_DETAIL_DEALERSHIP_WISE:
                rowsDeleted = db.delete("TblTractorDetailsDealershipWise", selection, selectionArgs);
                break;

            case TBL_TRACTOR_DETAIL_SALES_MANAGER_WISE:
                rowsDeleted = db.delete("TblTractorDetailsSalesManagerWise", selection, selectionArgs);
                break;

            case TBL_TRACTOR_DETAIL_MODEL_WISE:
                rowsDeleted = db.delete("TblTractorDetailsModelWise", selection, selectionArgs);
                break;

            case TBL_SPARE_DETAIL_BRANCH_WISE:
                rowsDeleted = db.delete("TblSpareDetailsBranchWise", selection, selectionArgs);
                break;

            case TBL_XMOIL_DETAIL_BRANCH_WISE:
                rowsDeleted = db.delete("TblXMOilDetails", selection, selectionArgs);
                break;

            case TBL_ACCESSORY_DETAIL_BRANCH_WISE:
                rowsDeleted = db.delete("TblAccessoryDetails", selection, selectionArgs);
                break;

            case TBL_IMPLEMENTS_DETAIL_BRANCH_WISE:
                rowsDeleted = db.delete("TblImplementsDetails", selection, selectionArgs);
                break;

            case TBL_JOBCARD_DETAIL_BRANCH_WISE:
                rowsDeleted = db.delete("TblJobCardDetails", selection, selectionArgs);
                break;

            case TBL_ENQUIRY_DETAIL_BRANCH_WISE:
                rowsDeleted = db.delete("TblEnquiryDetails", selection, selectionArgs);
                break;

            case TBL_INVENTORY_DETAIL:
                rowsDeleted = db.delete("TblInventoryDetail", selection, selectionArgs);
                break;

            case TBL_DEALER_BRANCHES:
                rowsDeleted = db.delete("TblDealerBranches", selection, selectionArgs);
                break;

            case TBL_MODEL:
                rowsDeleted = db.delete("TblModelDetail", selection, selectionArgs);
                break;

            case TBL_SALESMEN:
                rowsDeleted = db.delete("TblSalesMen", selection, selectionArgs);
                break;

            case TBL_MKT_RECOVERY_DETAILS:
                rowsDeleted = db.delete("TblMarketRecoveryCategoryWiseDetails", selection, selectionArgs);
                break;

            case TBL_MKT_RECOVERY_CALCULATION:
                rowsDeleted = db.delete("TblMarketRecoveryDetails", selection, selectionArgs);
                break;

            case TBL_TRACTOR_LINE_CHART_INTERVALS:
                rowsDeleted = db.delete("TblTractorLineChartInterval", selection, selectionArgs);
                break;

            case TBL_MKT_RECOVERY_MODEL_WISE:
                rowsDeleted = db.delete("TblMarketRecoveryModelWiseDetails", selection, selectionArgs);
                break;

            case TBL_LANGUAGES:
                rowsDeleted = db.delete("TblLanguages", selection, selectionArgs);
                break;

            case TBL_VIDEOS:
                rowsDeleted = db.delete("TblVideoUrl", selection, selectionArgs);
                break;

            case TBL_Employees:
                rowsDeleted = db.delete("TblEmployees", selection, selectionArgs);
                break;

            case TBL_DEALER_TARGETS_MONTH_WISE:
                rowsDeleted = db.delete("TblTargetsMonthWise", selection, selectionArgs);
                break;

            case TBL_AGREEMENT:
                rowsDeleted = db.delete("TblAgreement", selection, selectionArgs);
                break;

            case TBL_MATERIAL_INVENTORY:
                rowsDeleted = db.delete("TblMaterialInventory", selection, selectionArgs);
                break;
            case TBL_AGREEMENT_INVOICE:
                rowsDeleted = db.delete("TblAgreementInvoice", selection, selectionArgs);
                break;
            case TBL_CLAIM_MGMT:
                rowsDeleted = db.delete("TblClaimMgmt", selection, selectionArgs);
                break;
            case TBL_CLAIM_PARTS_MGMT:
                rowsDeleted = db.delete("TblClaimsPartsMgmt", selection, selectionArgs);
                break;
            case TBL_INVENTORY:
                rowsDeleted = db.delete("TblInventory", selection, selectionArgs);
                break;
            case TBL_VENDOR_DEALERS:
                rowsDeleted = db.delete("TblVendorDealers", selection, selectionArgs);
                break;
            case TBL_VILLAGES:
                rowsDeleted = db.delete("TblVillages", selection, selectionArgs);
                break;
            case TBL_ACTUAL_TARGET:
                rowsDeleted = db.delete("TblActualTarget", selection, selectionArgs);
                break;
            case TBL_PARTS_DETAIL:
                rowsDeleted = db.delete("TblPartsAndDetail", selection, selectionArgs);
                break;
            case TBL_HSN_CODES:
                rowsDeleted = db.delete("TblHSNCodeAndGst", selection, selectionArgs);
                break;
            case TBL_DEALERSHIP:
                rowsDeleted = db.delete("TblDealership", selection, selectionArgs);
                break;
            case TBL_LABOUR:
                rowsDeleted = db.delete("TblLabour", selection, selectionArgs);
                break;
            case TBL_TEHSIL:
                rowsDeleted = db.delete("TblTehsils", selection, selectionArgs);
                break;
            case TBL_DEALER_VILLAGES:
                rowsDeleted = db.delete("TblDealerVillages", selection, selectionArgs);
                break;
            case TBL_COMPLAINTS:
                rowsDeleted = db.delete("TblComplaints", selection, selectionArgs);
                break;
            case TBL_COMPLAINT_GROUP:
                rowsDeleted = db.delete("TblComplaintGroup", selection, selectionArgs);
                break;
            case TBL_WARRANTY_CLAIMS_TAX_INVOICE:
                rowsDeleted = db.delete("TblWarrantyClaimsTaxInvoice", selection, selectionArgs);
                break;
            case TBL_WARRANTY_CLAIMS_PARTIALLY_REJECTED:
                rowsDeleted = db.delete("TblWarrantyClaimsPartiallyRejected", selection, selectionArgs);
                break;
            case TBL_WARRANTY_CLAIMS_REJECTED:
                rowsDeleted = db.delete("TblWarrantyClaimsCreditNoteToMAM", selection, selectionArgs);
                break;
            default:
                // Unlike insert and query, this exception reaches the caller and carries the URI
                // in its message. It is thrown before the notification, so no observer is told of
                // a change.
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Sent after every matched delete, even when no row was removed, so observers of the table
        // URI may re-query with nothing changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return rowsDeleted;
    }

    /**
     * Writes contentValues into the rows of the chosen table that match selection and returns the
     * number db.update reports. Like delete, it is not synchronized and lets exceptions, including
     * the one for an unknown URI, reach the caller.
     */
    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        // As in delete, the database is opened before the URI is checked.
        SQLiteDatabase db = mDb.getWritableDatabase();
        int rowsUpdated = 0;

        // A null selection applies the same values to every row of the chosen table.
        switch (sURIMatcher.match(uri)) {
            case TBL_USER_DETAILS:
                // Only the columns present in contentValues change; other columns of the matched
                // rows keep their values.
                rowsUpdated = db.update("TblUserDetails", contentValues, selection, selectionArgs);
                break;

            case TBL_DASHBOARD_SUMMARY:
                rowsUpdated = db.update("TblDashboardSummary", contentValues, selection, selectionArgs);
                break;

            case TBL_TRACTOR_DETAIL_DEALERSHIP_WISE:
                rowsUpdated = db.update("TblTractorDetailsDealershipWise", contentValues, selection, selectionArgs);
                break;

            case TBL_TRACTOR_DETAIL_SALES_MANAGER_WISE:
                rowsUpdated = db.update("TblTractorDetailsSalesManagerWise", contentValues, selection, selectionArgs);
                break;

            case TBL_TRACTOR_DETAIL_MODEL_WISE:
                rowsUpdated = db.update("TblTractorDetailsModelWise", contentValues, selection, selectionArgs);
                break;

            case TBL_SPARE_DETAIL_BRANCH_WISE:
                rowsUpdated = db.update("TblSpareDetailsBranchWise", contentValues, selection, selectionArgs);
                break;

            case TBL_XMOIL_DETAIL_BRANCH_WISE:
                rowsUpdated = db.update("TblXMOilDetails", contentValues, selection, selectionArgs);
                break;

            case TBL_ACCESSORY_DETAIL_BRANCH_WISE:
                rowsUpdated = db.update("TblAccessoryDetails", contentValues, selection, selectionArgs);
                break;

            case TBL_IMPLEMENTS_DETAIL_BRANCH_WISE:
                rowsUpdated = db.update("TblImplementsDetails", contentValues, selection, selectionArgs);
                break;

            case TBL_JOBCARD_DETAIL_BRANCH_WISE:
                rowsUpdated = db.update("TblJobCardDetails", contentValues, selection, selectionArgs);
                break;

            case TBL_ENQUIRY_DETAIL_BRANCH_WISE:
                rowsUpdated = db.update("TblEnquiryDetails", contentValues, selection, selectionArgs);
                break;

            case TBL_INVENTORY_DETAIL:
                rowsUpdated = db.update("TblInventoryDetail", contentValues, selection, selectionArgs);
                break;

            case TBL_DEALER_BRANCHES:
                rowsUpdated = db.update("TblDealerBranches", contentValues, selection, selectionArgs);
                break;

            case TBL_MODEL:
                rowsUpdated = db.update("TblModelDetail", contentValues, selection, selectionArgs);
                break;

            case TBL_SALESMEN:
                rowsUpdated = db.update("TblSalesMen", contentValues, selection, selectionArgs);
                break;

            case TBL_MKT_RECOVERY_DETAILS:
                rowsUpdated = db.update("TblMarketRecoveryCategoryWiseDetails", contentValues, selection, selectionArgs);
                break;

            case TBL_MKT_RECOVERY_CALCULATION:
                rowsUpdated = db.update("TblMarketRecoveryDetails", contentValues, selection, selectionArgs);
                break;

            case TBL_TRACTOR_LINE_CHART_INTERVALS:
                rowsUpdated = db.update("TblTractorLineChartInterval", contentValues, selection, selectionArgs);
                break;

            case TBL_MKT_RECOVERY_MODEL_WISE:
                rowsUpdated = db.update("TblMarketRecoveryModelWiseDetails", contentValues, selection, selectionArgs);
                break;

            case TBL_LANGUAGES:
                rowsUpdated = db.update("TblLanguages", contentValues, selection, selectionArgs);
                break;

            case TBL_VIDEOS:
                rowsUpdated = db.update("TblVideoUrl", contentValues, selection, selectionArgs);
                break;

            case TBL_Employees:
                rowsUpdated = db.update("TblEmployees", contentValues, selection, selectionArgs);
                break;

            case TBL_DEALER_TARGETS_MONTH_WISE:
                rowsUpdated = db.update("TblTargetsMonthWise", contentValues, selection, selectionArgs);
                break;

            case TBL_AGREEMENT:
                rowsUpdated = db.update("TblAgreement", contentValues, selection, selectionArgs);
                break;

            case TBL_MATERIAL_INVENTORY:
                rowsUpdated = db.update("TblMaterialInventory", contentValues, selection, selectionArgs);
                break;
            case TBL_AGREEMENT_INVOICE:
                rowsUpdated = db.update("TblAgreementInvoice", contentValues, selection, selectionArgs);
                break;
            case TBL_CLAIM_MGMT:
                rowsUpdated = db.update("TblClaimMgmt", contentValues, selection, selectionArgs);
                break;
            case TBL_CLAIM_PARTS_MGMT:
                rowsUpdated = db.update("TblClaimsPartsMgmt", contentValues, selection, selectionArgs);
                break;
            case TBL_INVENTORY:
                rowsUpdated = db.update("TblInventory", contentValues, selection, selectionArgs);
                break;
            case TBL_VENDOR_DEALERS:
                rowsUpdated = db.update("TblVendorDealers", contentValues, selection, selectionArgs);
                break;
            case TBL_VILLAGES:
                rowsUpdated = db.update("TblVillages", contentValues, selection, selectionArgs);
                break;
            case TBL_ACTUAL_TARGET:
                rowsUpdated = db.update("TblActualTarget", contentValues, selection, selectionArgs);
                break;
            case TBL_PARTS_DETAIL:
                rowsUpdated = db.update("TblPartsAndDetail", contentValues, selection, selectionArgs);
                break;
            case TBL_HSN_CODES:
                rowsUpdated = db.update("TblHSNCodeAndGst", contentValues, selection, selectionArgs);
                break;
            case TBL_DEALERSHIP:
                rowsUpdated = db.update("TblDealership", contentValues, selection, selectionArgs);
                break;
            case TBL_LABOUR:
                rowsUpdated = db.update("TblLabour", contentValues, selection, selectionArgs);
                break;
            case TBL_TEHSIL:
                rowsUpdated = db.update("TblTehsils", contentValues, selection, selectionArgs);
                break;
            case TBL_DEALER_VILLAGES:
                rowsUpdated = db.update("TblDealerVillages", contentValues, selection, selectionArgs);
                break;
            case TBL_COMPLAINTS:
                rowsUpdated = db.update("TblComplaints", contentValues, selection, selectionArgs);
                break;
            case TBL_COMPLAINT_GROUP:
                rowsUpdated = db.update("TblComplaintGroup", contentValues, selection, selectionArgs);
                break;
            case TBL_WARRANTY_CLAIMS_TAX_INVOICE:
                rowsUpdated = db.update("TblWarrantyClaimsTaxInvoice", contentValues, selection, selectionArgs);
                break;
            case TBL_WARRANTY_CLAIMS_PARTIALLY_REJECTED:
                rowsUpdated = db.update("TblWarrantyClaimsPartiallyRejected", contentValues, selection, selectionArgs);
                break;
            case TBL_WARRANTY_CLAIMS_REJECTED:
                rowsUpdated = db.update("TblWarrantyClaimsCreditNoteToMAM", contentValues, selection, selectionArgs);
                break;
            default:
                // Reaches the caller with the URI in its message, before any notification is sent.
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Sent whenever the switch matched, including when rowsUpdated is 0.
        getContext().getContentResolver().notifyChange(uri, null);
        return rowsUpdated;
    }

    /**
     * Returns null for every URI, so the provider reports no MIME type for any of its tables.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }
}
