/*
 * Defines a closed set of names as constants of one enum, with no fields, constructors or methods,
 * so all behaviour comes from java.lang.Enum. name() and toString() give the identifier's exact
 * text, valueOf(String) maps that text back, and ordinal() and values() follow declaration order.
 * Blank lines and the existing comments group the names for readers only; the compiler sees one
 * flat list. Because the identifier itself is the text, spelling, letter case and underscores all
 * matter, and near-duplicates are distinct values.
 */
package com.beltatix.dealer.constants;

/**
 * valueOf(String) finds a constant only by an exact, case-sensitive match and throws
 * IllegalArgumentException otherwise. DealerID, DealerId and dealerId, or Status and status, are
 * therefore separate constants. A spelling should not be corrected without checking which text it
 * must produce.
 */
public enum JsonTags {



    /**
     * ordinal() follows declaration order. Inserting a constant anywhere before the end shifts the
     * ordinal of every constant after it, while appending at the end keeps existing ordinals
     * unchanged.
     */
    Data,OTP, DealerID, StartDate, EndDate,Status,Message, Dashboard_Data_Yearly,Dashboard_Data_Monthly,Dashboard_Data_Today,Tractor_Retail,Tractor_Retail_Target, Tractor_Billing, Tractor_Billing_Target,
    Spares_Retail,SPARE_Retail_Target,Spares_Billing,SPARE_Billing_Target,XM_Oil_Retail,XM_Oil_Retail_Target,XM_Oil_Billing,XM_Oil_Billing_Target,
    Implements_Retail,Implements_Retail_Target,Implements_Billing,Implements_Billing_Target,Accessories_Retail,Accessories_Retail_Target,Accessories_Billing,Accessories_Billing_Target,
    /**
     * Target names are not spelled alike: compare Tractor_Retail_Target with SPARE_Retail_Target
     * and Hot_Enquiries_Target, so each one has to be copied exactly.
     */
    Jobcard_Opened,Jobcard_Target, Enquiry_Closed,Enquiry_Cold,Enquiry_Hot,Enquiry_Warm,Enquiry_Total,Hot_Enquiries_Target,

    Accessories_Inventory, Spares_Inventory, Tractor_Inventory, Inventory_XM_Oil,FilterType,Mrkt_Inventory_Advance, Mrkt_Inventory_Bal_Payment,

    DealershipWise,// Dealer Wise
    Duration,TractorSold,SaleManagerWise,BranchId,SalesManagerName,Location, Target,UserId,
    DealerCode, ModelId, ModelName, ModelWise,
    Username, Name, Mobile, Address1, Address2, Pincode, CityName,SparePartsList,Actual,XMoilList, AccessoriesList,ImplementsList,
    JobcardList, Branch, BranchCode, Tractorsold, H, C,
    /**
     * userid here is a separate constant from UserId above and userID further down.
     */
    W, CL, SaleManWise,userid, model_id,
    serial_no,Ageing,InventoryList,objMarketRecoverySalesmenWise,
    c_by,managername, advanceunit, balancepayment,
    objMarketRecoveryBranchWise,objTractorModelNameEntity,

    /**
     * mst_model_id joins ModelId, model_id, modelid and the later Model_Id as five distinct
     * constants.
     */
    mst_model_id,TractorModel,
    sales_man_id,Salesmen,objBranchNameEntity,mst_vendor_id,BranchName,Tracage90,Finage90,
    Finage31to90,Finage30,Tracage30,Tracage31to90,salesman,objSalesmenNameEntity,
    LineChartFragments,Year, Interval_1, Interval_2, Interval_3, Interval_4,Interval_5,
    modelid, salesmanid,XM_Oil_Inventory,Email,EmpId,objMarketRecoveryBranchDetails,
    daypass, sale_invoice_id,client_id,balance,delieverydate,
    CustomerName,Address,servicebalance,mobileno,End_Age,Start_Age,End_BalPay,Start_BalPay,SalesmanName,location,salesmanname,Role,
    DeviceToken,DeviceType,LanguageList,LanguageId,Url,VideoUrls,objMarketRecoverySearchDetails,Phone,STOMMGR_ID,SVCMGR_ID,SALMGR_ID,SALMAN_ID
    ,MEC_ID,INS_ID,

    ChasisNumber, Tractor_SerialNo, Vehicle_PartNo, Engine_No, PlantCode, Mfg_year,
    Mfg_month, Excise_GatepassNo, Excise_Date, Dealer_Code,
    Billed_To_Party, Chasis_No, Color, NDP, TaxPercent, CGST,
    SGST, HSN_Code,TargetList,

    /**
     * The lower-case month constants start at apr and end at mar, so their declaration order, and
     * ordinal(), runs April to March rather than January to December.
     */
    mst_dealer_target_id,emp_Id,materialCode,emp_id,branch_id,adm_dealer_id,adm_company_id,apr,may,jun,jul,
    aug,sep, oct,nov, dec,jan,feb,mar,

    VideoUrl,PdfUrl,Description,
    TaxAmount,


    CustomerPhone,
    CustomerLocation,

    Under_Warranty,JCUW_Billing_TARGET,Post_Warranty,JCPW_Billing_TARGET,

    SalesAgreementList,AgreementType,
    District,ExpectedPaymentDate,FatherName,MarginAmount,MobileNo,ModeOfSale,NPCCDate,NPCCNo,
    PaymentMode,SalesTermDate,SalesTermNo,State,Tehsil,Village,EmployeeList,DealerTarget,
    /**
     * The upper-case monthly target pairs keep the same April-to-March order, with BILLING before
     * RETAIL in each month.
     */
    APR_BILLING_TARGET,APR_RETAIL_TARGET,MAY_BILLING_TARGET,MAY_RETAIL_TARGET,JUN_BILLING_TARGET,JUN_RETAIL_TARGET,
    JUL_BILLING_TARGET,JUL_RETAIL_TARGET,AUG_BILLING_TARGET,AUG_RETAIL_TARGET,SEP_BILLING_TARGET,SEP_RETAIL_TARGET,
    OCT_BILLING_TARGET,OCT_RETAIL_TARGET,NOV_BILLING_TARGET,NOV_RETAIL_TARGET,DEC_BILLING_TARGET,DEC_RETAIL_TARGET,
    JAN_BILLING_TARGET,JAN_RETAIL_TARGET,FEB_BILLING_TARGET,FEB_RETAIL_TARGET,MAR_BILLING_TARGET,MAR_RETAIL_TARGET,
    EmployeeTarget,


    XM_Oil_Retail_Amount, Implements_Inventory, Tractor_InTransit,Spares_InTransit, Accessories_InTransit ,Implement_InTransit,AgreementId,Price,ProductName,
    Quantity, XMOIL_InTransit,Version,TotalDiscount,


    DateDelieverd,

    /**
     * ClaimId here, ClaimID further down and claimId near the end are three separate constants.
     */
    ClaimId,ClaimNo,ClaimDate,TaxInvoiceNo,TaxInvoiceDate,NewTaxInvoiceNo,NewTaxInvoiceDate,DealerName,AOName,TypeOfFailure,
    TractorSNO,EngineSrNo,InvoiceDate,InvoiceNo,AWDDDate,Hours,Operation_Failure,
    JobCardNo,ComplaintDate,RepairDate,CustomerComplaint,DealerObservation,SpecialComments,ClaimStatus,
    AOApprovalBy,AOApprovalRemarks,AOApprovedDate,HOApprovalBy,HOApprovalRemarks,HOApprovedDate,
    RejestionDescription,LRNo,LRDate,TransporterName,NoOfCases,MaterialReceiptDate,
    Model,Device, MaterialCode,OtherMaterialInventoryList,

    /**
     * ChasisNo here and ChassisNo on the next line, like ChasisNumber, ChessisNumber and
     * ChassisNumber elsewhere, are different constants and not aliases. Branch_Id likewise differs
     * from BranchId and branch_id.
     */
    Model_Id, Serial_No,  Branch_Id, Code, ChasisNo,
    Type, Date, ChassisNo, EngineNo, GRNNo, GRNDate, InvoiceAmount, ReceivedFrom,
    ClaimID, AllClaims,ClaimParts,DealerLocation,TotalAmount,PurchaseAmount,OtherDealers,
    DealershipName,DealerAddress,OtherDealerName,GroupBy,DeliveryMode,Salesman,ProspectNo,VillageName,TehsilName,
    MobileNumber, ChessisNumber, FinanceType, DeliveryDate,

    BranchLocation,Records, GetOtherDealersByDealerID,GetVillageByDealerID,village_id,name,

    DurationType,SNo,PartNumber,PartDescription,SupplierGroup,
    StockQuantity,TotalStockValue,BinLocation,BinNo,RevisedNDP,HSNCode,
    /**
     * IsExportExcel has a lower-case twin, isExportExcel, declared much later.
     */
    TAX, GST,ActualTarget,IsExportExcel,objSupplierStockList,ExcelPath,

    objTractorStockRegisterList,
    Hot,Cold,Warm,Closed,objDeliveryDetailList,
    TotalEnquiryCount,objEnquiryFollowup, EnquiryDate,FollowUpDate,
    SalesManName,CurrentStatus,ExpectedDate,
    objSupplierStock_ResponseDateWiseList,
    PartCount,Colour,engine_no,
    objTractorBilling_ResponseList,
    /**
     * code is distinct from Code declared earlier. Declaring the exact same spelling twice, by
     * contrast, would not compile.
     */
    GetFinancialYearID,FinancialYearID,code,
    objDeliverySummary_ResponseList,EnquiryId,
    objEnquiryFollowUpDetail_Response,
    objEnquiryFollowup_Response,ExpectedDeliveryDate,
    Enq_IntialStatus,Enq_CurrentStatus,
    enqID, objFollowUpDetail,
    CgstValue, SgstValue,
    FollowupStatus,FollowupTime,IsEmailSend,

    MaterialId,
    FinancialYear, objTractorBillingandSales_ResponseList,Tractor_Sales,Month,Remarks,SparesBilling,XMOilRetailAmount,XMOilBillingAmount,
    Warranty,UnderWarrantyRepair,FreeServices,PW_Service,PW_Repair,TotalJobs,DoorSteps,SameDayService,Repeat_Jobs, EngineOverHaulBilling,

    NoEngineOverHaul,
    No_SfS_Count,No_SfS_Cust, Sfs_Spare_Retail,SFSXMOilRetail,
    NoSC5,NoSC5Customer,SC5SparesRetail,SC5XMOilRetail,
    FDFL,

    NoTractotors,
    NoTransaction,

    objMonthlyDealerReportList,
    objCustomerSalesReport_Response,InvoiceId,NetAmount,Category,
    Qty,SellingPrice,Discount,hsnCode,GetCategory, CategoryId,CustomerSalesCode,
    SubAmount,objInvoiceCustomerDetails,IsSummary,objCustomerWalkIn,InvoiceQty,objCustomerWorkShop,objCustomerStockTransfer,
    objTotalCustomerInvoicesSummary, InvoiceValue,TotalInvoice,objWalkInEntity,objTotalCustomerWalkIn,
    objWorkShopEntity,objTotalCustomerWorkShop, objStockTransferEntity,GetGST, GSTId, GetHsnCode,ReportType,

    // GST report

    GeneralDetails,lstItem,
    Value, TaxableValue, SubTotal, RoundOff,Total,RecordType,lstHsnCodeAndDetails,Sgst6,Igst12,Cgst6,GstTotal,
    /**
     * Gst and HsnCode differ only by case or underscores from GST, HSNCode, hsnCode and HSN_Code
     * declared elsewhere.
     */
    HsnCode, Materialtype,Gst,GetHSNCategory,FinancialYearCode,objTotalCustomerStockTransfer,

    // GST report Ends

    // Monthly Dealership report

    Spares_Plan,Spares_Actual,Spares_Retail_Amount,OilPlan,XM_Oil_actual,XM_Oil_Retail_Unit,
    DealerPhoneNo,CustomerPhoneNo,Amount,AORejectedBy,AORejectedRemarks,AORejectedDate,HORejectedBy,HORejectedRemarks,
    HORejectedDate,EmployeeName,AcceptRejectDate,DealerId,

    OptMobileNo,
    objDealerships,
    IsOTPSend,

    /**
     * BranchIds, the plural, stays separate from BranchId and Branch_Id.
     */
    BranchCount,TractorRecieved,TractorPDI_OK,TractorPDI_Not_OK,TractorInstallation,TotalCount,BranchIds,AllTotal,

    PartsSellPrice,ClaimLabourList,LabourCode,LabourAmount,
    IdentificationCode,CauseCode,IdentificationDesc,DefectCode,isSubsidy,
    DocNo,
    PDI_Jobcard_Count,
    /**
     * tehsil_id follows the underscore style of village_id and is separate from Tehsil and tehsil.
     */
    GetTehsilByDealerID,tehsil_id,
    CustomerMobile,
    ServiceDueDate,ChassisNumber,ServiceDueReportList,
    GetVillageByDealerTehsilList,
    GetTotalLeadsSummary,OpenNPCC,Deliveries,ClosedNPCC, LostNPCC,FollowUPNPCC,
    GetSalesmanFollowUpSummary, FollowUpCount,CompletedFollowUps,PendingFollowUps,
    Tractor_Billing_gross,Tractor_Billing_return,Tractor_Delieverd_gross,
    Tractor_Delieverd_return,TractorReturn, TractorGross,
    General_Jobcard, Accidental_Jobcard,
    GetComplaintMaster,complaint_id,complaint_name,complaint_group_id,
    GetComplaintGroupMaster,complaint_group_name,GetComplaintsActionTakenSummary,
    frequency,complaint,complaint_group,chassis_from,chassis_to,action_taken,remarks,
    /**
     * c_time here and u_time a few lines later are lower-case with underscores, unlike most
     * surrounding names.
     */
    c_time,action_taken_date, UserRole,Notification_Type,Title,Aggregate,Complaint,Notification_Text,Notification_Date,IsAssignedToGM,

    /**
     * StateId and StateID on this line are both constants, as are State, state and StateName
     * elsewhere.
     */
    StateName,StateId, StateID, LeadSource,pastEvents,upcomingEvents,EventDescription,EventLevel,EventType,EventDate,EventName,Id,EventAddress,runningEvents,
    EventID, isCustomer, details,customer_name,event_detail_id,mobile,state_name,district_name,owned_tractors,initial_level,final_level,customer_remarks,u_time,
    Margin,TaxInvoice,PartiallyRejected, CreditNoteToMAM,TypeOfClaim ,TractorSrNo,InvoiceNumber, InvoicePdfUrl,ClaimType,
    /**
     * URL and Url, type and Type, and model and Model each exist as separate pairs.
     */
    URL,Parameter1,Parameter2,Parameter3,SUrl,FUrl,type,dealer_code,claim_no,claim_date,hours,model, application,complaint_date,part_no,part_description,complaint_code,total_amount,rejection_code,rejection_details,tax_invoice_no,taxable_amount,claim_status,
    claimIdList,PdfType,userID,toDate,fromDate,roleCode,

            /**
             * The extra spacing in this line changes nothing, because whitespace between constants
             * is ignored.
             */
            OrderDate,     ItemCount,    OrderNo,      AccountType,  LedgerBalance,FilterBy,DealerLedgerModel,Trans,docDesc,docDate, claimNo,Debit,Credit,docNo,docText,SWSpares,DebitAmount,CreditAmount,OpeningBalance
    ,state,service,id,referenceTypeId,claimId,SignedInvoiceUrl,SignedPartialUrl,Display_Message,Display_Status,

    /**
     * These names mix CLose with open and WIP casing, so each must be reproduced exactly, for
     * example CLoseGreen rather than CloseGreen.
     */
    openRed,CLoseGreen,CLoseYellow,CLoseRed,WIPGreen, WIPYellow,WIPRed,openGreen, openYellow,endDate,startDate, CLose_HO_Red, CLose_HO_Yellow, CLose_HO_Green,TotalComp_Red,
    TotalComp_Yellow,TotalComp_Green,dealerId,status,color,isExportExcel,

    CustComplaint,complaintNo,ComplaintStatus, complaintDate, complaintdept, complainttype,customerName,village,tehsil,
    /**
     * The last constant has no trailing semicolon, which an enum holding only constants allows.
     * Adding a field or method first requires a semicolon after SignedRejectedUrl.
     */
    district,ComplaintCategory,Region,SignedRejectedUrl


}
