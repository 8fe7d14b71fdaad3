/*
 * Stand-in dealer server (see DealerServer): the endpoints of claims, warranty e-sign, agreements,
 * Satkar events and referral.
 * Claims (claims.json) are listed with their parts and labour for the claim-date period; the
 * warranty documents awaiting the dealer's signature come from the same claims, and signing
 * writes the signed document (a PDF) and keeps its URL on each signed claim. Agreements
 * (agreements.json) are pending until delivered. Satkar events (events.json) are past, running or
 * upcoming against today. A referral (referrals.json) is kept with the dealer that sent it.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Maps endpoint paths on the DealerServer to static handlers, which read request values through
 * DealerServer.Call, walk rows of the loaded data and answer with DealerServer.ok or
 * DealerServer.fail. Dates in the data are day offsets that day() resolves against today, and
 * stamp() formats them for the reply. Claim rows are shared, changed state: sign() adds SignedDay
 * and SignedUrl to them, which invoiceListing() then skips and claimRow() reads back through
 * signedUrl(). sign(), signedUrl() and saveLead() are synchronized on the class, so signing,
 * writing a claim's signed document and numbering new leads do not interleave.
 */
final class ClaimsAgreementsApi {

    static final String DEALER_ROLE = "Dealer";
    /** The three documents a dealer signs, by the PdfType the app sends (and the listing's keys). */
    static final String TAX_INVOICE = "TaxInvoice", PARTIALLY_REJECTED = "PartiallyRejected", CREDIT_NOTE = "CreditNoteToMAM";

    static void register(DealerServer s) {
        s.on("Claim/AllClaims", ClaimsAgreementsApi::allClaims);
        s.on("WarrantyDoc/InvoiceListing", ClaimsAgreementsApi::invoiceListing);
        s.on("WarrantyDoc/PdfDownload", ClaimsAgreementsApi::pdfDownload);
        s.on("WarrantyDoc/Sign", ClaimsAgreementsApi::sign);
        s.on("SalesAgreement/List", ClaimsAgreementsApi::agreements);
        s.on("Satkar/EventList", ClaimsAgreementsApi::events);
        s.on("Satkar/EventDetails", ClaimsAgreementsApi::eventDetails);
        s.on("Refer/ReferenceTypes", ClaimsAgreementsApi::referenceTypes);
        s.on("Refer/SaveLead", ClaimsAgreementsApi::saveLead);
    }

    // ---- dates: data files hold day counts from today ----

    static LocalDate day(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? LocalDate.now().plusDays(o.get(key).getAsInt()) : null;
    }

    /** The server's date-time form, e.g. 2026-12-17T00:00:00, or "" for no date. */
    static String stamp(LocalDate d) {
        return d == null ? "" : d + "T00:00:00";
    }

    static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    // ---- claim management ----

    static double amount(JsonObject claim) {
        double sum = 0;
        for (JsonElement p : claim.getAsJsonArray("Parts")) {
            sum += p.getAsJsonObject().get("Amount").getAsDouble();
        }
        for (JsonElement l : claim.getAsJsonArray("Labour")) {
            sum += l.getAsJsonObject().get("LabourAmount").getAsDouble();
        }
        return sum;
    }

    static String branchLocation(JsonObject dealer, int branchId) {
        for (JsonElement b : dealer.getAsJsonArray("Branches")) {
            if (b.getAsJsonObject().get("BranchId").getAsInt() == branchId) {
                return b.getAsJsonObject().get("Location").getAsString();
            }
        }
        return dealer.get("Location").getAsString();
    }

    static String modelName(DealerServer s, int modelId) {
        for (JsonElement m : s.list("session", "models")) {
            if (m.getAsJsonObject().get("mst_model_id").getAsInt() == modelId) {
                return m.getAsJsonObject().get("TractorModel").getAsString();
            }
        }
        return "";
    }

    static String employeeName(JsonObject dealer, int empId) {
        for (JsonElement e : dealer.getAsJsonArray("Employees")) {
            if (e.getAsJsonObject().get("EmpId").getAsInt() == empId) {
                return e.getAsJsonObject().get("Name").getAsString();
            }
        }
        return "";
    }

    static JsonObject claimRow(DealerServer.Call c, JsonObject r) throws IOException {
        JsonObject o = new JsonObject();
        String status = text(r, "ClaimStatus");
        boolean rejected = status.equalsIgnoreCase("Rejected");
        o.add("ClaimId", r.get("ClaimId"));
        o.addProperty("ClaimNo", text(r, "ClaimNo"));
        o.addProperty("ClaimDate", stamp(day(r, "ClaimDay")));
        o.addProperty("TaxInvoiceNo", text(r, "TaxInvoiceNo"));
        o.addProperty("TaxInvoiceDate", stamp(day(r, "TaxInvoiceDay")));
        o.addProperty("NewTaxInvoiceNo", text(r, "NewTaxInvoiceNo"));
        o.addProperty("NewTaxInvoiceDate", stamp(day(r, "NewTaxInvoiceDay")));
        o.add("DealerName", c.dealer.get("Name"));
        o.addProperty("AOName", text(r, "AOName"));
        o.addProperty("TypeOfFailure", text(r, "TypeOfFailure"));
        o.add("DealerCode", c.dealer.get("DealerCode"));
        o.addProperty("TractorSNO", text(r, "TractorSNO"));
        o.addProperty("EngineSrNo", text(r, "EngineSrNo"));
        o.addProperty("InvoiceDate", stamp(day(r, "InvoiceDay")));
        o.addProperty("InvoiceNo", text(r, "InvoiceNo"));
        o.addProperty("CustomerName", text(r, "CustomerName"));
        o.addProperty("Model", modelName(c.server, r.get("ModelId").getAsInt()));
        o.addProperty("AWDDDate", stamp(day(r, "AWDDDay")));
        o.addProperty("Hours", text(r, "Hours"));
        o.addProperty("Operation_Failure", text(r, "Operation_Failure"));
        o.addProperty("JobCardNo", text(r, "JobCardNo"));
        o.addProperty("ComplaintDate", stamp(day(r, "ComplaintDay")));
        o.addProperty("RepairDate", stamp(day(r, "RepairDay")));
        o.addProperty("CustomerComplaint", text(r, "CustomerComplaint"));
        o.addProperty("DealerObservation", text(r, "DealerObservation"));
        o.addProperty("SpecialComments", text(r, "SpecialComments"));
        o.addProperty("ClaimStatus", status);
        // The AO and HO decisions are approvals unless the claim was rejected.
        String[] ao = {text(r, "AOBy"), text(r, "AORemarks"), stamp(day(r, "AODay"))};
        String[] ho = {text(r, "HOBy"), text(r, "HORemarks"), stamp(day(r, "HODay"))};
        String[] none = {"", "", ""};
        put(o, new String[]{"AOApprovalBy", "AOApprovalRemarks", "AOApprovedDate"}, rejected ? none : ao);
        put(o, new String[]{"HOApprovalBy", "HOApprovalRemarks", "HOApprovedDate"}, rejected ? none : ho);
        put(o, new String[]{"AORejectedBy", "AORejectedRemarks", "AORejectedDate"}, rejected ? ao : none);
        put(o, new String[]{"HORejectedBy", "HORejectedRemarks", "HORejectedDate"}, rejected ? ho : none);
        // The final decision (HO's, or AO's when HO has not decided) and who took it.
        put(o, new String[]{"EmployeeName", "Description", "AcceptRejectDate"}, ho[0].isEmpty() ? ao : ho);
        o.addProperty("RejestionDescription", text(r, "RejectionDescription"));
        o.addProperty("LRNo", text(r, "LRNo"));
        o.addProperty("LRDate", stamp(day(r, "LRDay")));
        o.addProperty("TransporterName", text(r, "TransporterName"));
        o.addProperty("NoOfCases", text(r, "NoOfCases"));
        o.addProperty("DealerLocation", branchLocation(c.dealer, r.get("BranchId").getAsInt()));
        o.addProperty("MaterialReceiptDate", stamp(day(r, "MaterialReceiptDay")));
        o.add("DealerPhoneNo", c.dealer.get("Mobile"));
        o.addProperty("CustomerPhoneNo", text(r, "CustomerPhoneNo"));
        o.addProperty("SignedInvoiceUrl", signedUrl(c, r, TAX_INVOICE));
        o.addProperty("SignedPartialUrl", signedUrl(c, r, PARTIALLY_REJECTED));
        o.addProperty("SignedRejectedUrl", signedUrl(c, r, CREDIT_NOTE));
        o.addProperty("Amount", amount(r));
        return o;
    }

    static void put(JsonObject o, String[] keys, String[] values) {
        for (int i = 0; i < keys.length; i++) {
            o.addProperty(keys[i], values[i]);
        }
    }

    /** The dealer's claims dated in the period, with their parts and labour. */
    static JsonObject allClaims(DealerServer.Call c) throws IOException {
        LocalDate from = c.date("StartDate"), to = c.date("EndDate");
        JsonArray claims = new JsonArray(), parts = new JsonArray(), labour = new JsonArray();
        double total = 0;
        for (JsonObject r : c.rows("claims", "claims")) {
            if (!DealerServer.within(day(r, "ClaimDay"), from, to)) {
                continue;
            }
            claims.add(claimRow(c, r));
            total += amount(r);
            for (JsonElement e : r.getAsJsonArray("Parts")) {
                JsonObject p = e.getAsJsonObject(), row = new JsonObject();
                row.add("ClaimId", r.get("ClaimId"));
                for (String k : new String[]{"PartNumber", "Description", "Quantity", "Amount", "InvoiceNo", "IdentificationCode", "CauseCode"}) {
                    row.add(k, p.get(k));
                }
                row.addProperty("InvoiceDate", stamp(day(p, "InvoiceDay")));
                parts.add(row);
            }
            for (JsonElement e : r.getAsJsonArray("Labour")) {
                JsonObject l = e.getAsJsonObject(), row = new JsonObject();
                row.add("ClaimId", r.get("ClaimId"));
                row.addProperty("JobCardNo", text(r, "JobCardNo"));
                for (String k : new String[]{"LabourCode", "LabourAmount", "DefectCode", "IdentificationCode"}) {
                    row.add(k, l.get(k));
                }
                labour.add(row);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("TotalAmount", total);
        data.add("AllClaims", claims);
        data.add("ClaimParts", parts);
        data.add("ClaimLabourList", labour);
        return DealerServer.ok(data);
    }

    // ---- warranty documents to sign ----

    /**
     * The document of the claim the dealer signs: the tax invoice of an approved claim, the revised
     * invoice of a partly rejected one, the credit note of one rejected in SAP; null for none.
     */
    static String documentType(JsonObject claim) {
        String status = text(claim, "ClaimStatus"), type = null;
        if ((status.equalsIgnoreCase("Approved") || status.equalsIgnoreCase("Submitted To SAP") || status.equalsIgnoreCase("Credited"))
                && !text(claim, "TaxInvoiceNo").isEmpty()) {
            type = TAX_INVOICE;
        } else if (status.equalsIgnoreCase("Partially Rejected In SAP") && !text(claim, "NewTaxInvoiceNo").isEmpty()) {
            type = PARTIALLY_REJECTED;
        } else if (status.equalsIgnoreCase("Rejected In SAP") && !text(claim, "NewTaxInvoiceNo").isEmpty()) {
            type = CREDIT_NOTE;
        }
        return type;
    }

    /** The document that waits for the dealer's signature (SignedDay marks a signed one), or null. */
    static String documentToSign(JsonObject claim) {
        return claim.has("SignedDay") ? null : documentType(claim);
    }

    /**
     * The URL of the claim's signed document of the type, or "". A claim the data gives as signed
     * gets its signed document written the first time it is asked for.
     */
    static synchronized String signedUrl(DealerServer.Call c, JsonObject r, String type) throws IOException {
        if (!r.has("SignedDay") || !type.equals(documentType(r))) {
            return "";
        }
        if (!r.has("SignedUrl")) {
            List<JsonObject> one = new ArrayList<>();
            one.add(r);
            r.addProperty("SignedUrl", writeSigned(c, one, type, day(r, "SignedDay")));
        }
        return text(r, "SignedUrl");
    }

    /** One signed document holding the claims' documents of the type; answers its URL. */
    static String writeSigned(DealerServer.Call c, List<JsonObject> claims, String type, LocalDate on) throws IOException {
        List<String> lines = new ArrayList<>();
        StringBuilder claimNos = new StringBuilder();
        for (JsonObject r : claims) {
            lines.addAll(documentLines(c, r, type));
            lines.add("");
            claimNos.append(claimNos.length() == 0 ? "" : ",").append(text(r, "ClaimNo"));
        }
        lines.add("Digitally signed by " + c.dealer.get("Name").getAsString() + " on " + on);
        return Downloads.pdf(c, "Signed " + documentTitle(type) + " " + claimNos, lines);
    }

    static String documentNo(JsonObject claim, String type) {
        return text(claim, type.equals(TAX_INVOICE) ? "TaxInvoiceNo" : "NewTaxInvoiceNo");
    }

    static JsonObject invoiceListing(DealerServer.Call c) {
        LocalDate from = c.date("StartDate"), to = c.date("EndDate");
        JsonObject data = new JsonObject();
        for (String type : new String[]{TAX_INVOICE, PARTIALLY_REJECTED, CREDIT_NOTE}) {
            data.add(type, new JsonArray());
        }
        for (JsonObject r : c.rows("claims", "claims")) {
            String type = documentToSign(r);
            LocalDate claimDate = day(r, "ClaimDay");
            if (type == null || !DealerServer.within(claimDate, from, to)) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.add("ClaimId", r.get("ClaimId"));
            o.addProperty("TypeOfClaim", text(r, "TypeOfFailure"));
            o.addProperty("ClaimNo", text(r, "ClaimNo"));
            o.addProperty("TractorSrNo", text(r, "TractorSNO"));
            // the tax invoice list carries its dates as 05-Mar-2024, the other two as 2024-03-05
            o.addProperty("ClaimDate", type.equals(TAX_INVOICE)
                    ? claimDate.format(DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH)) : claimDate.toString());
            o.addProperty("Status", text(r, "ClaimStatus"));
            o.addProperty("TotalAmount", String.format(Locale.ENGLISH, "%.2f", amount(r)));
            o.addProperty("InvoiceNumber", documentNo(r, type));
            o.addProperty("InvoicePdfUrl", "");
            o.addProperty("ClaimType", type);
            data.getAsJsonArray(type).add(o);
        }
        return DealerServer.ok(data);
    }

    static JsonObject claim(DealerServer.Call c, String claimId) {
        for (JsonObject r : c.rows("claims", "claims")) {
            if (r.get("ClaimId").getAsString().equals(claimId)) {
                return r;
            }
        }
        return null;
    }

    static String documentTitle(String type) {
        return type.equals(TAX_INVOICE) ? "Tax invoice" : type.equals(PARTIALLY_REJECTED) ? "Revised tax invoice" : "Credit note";
    }

    /** The lines of a claim's warranty document: who bills whom, for which claim, and its parts and labour. */
    static List<String> documentLines(DealerServer.Call c, JsonObject r, String type) {
        List<String> lines = new ArrayList<>();
        lines.add(documentTitle(type) + " " + documentNo(r, type) + " of claim " + text(r, "ClaimNo") + " (" + text(r, "TypeOfFailure") + ")");
        lines.add("Dealer: " + c.dealer.get("Name").getAsString() + " (" + c.dealer.get("DealerCode").getAsString() + ")");
        lines.add("Tractor " + text(r, "TractorSNO") + ", job card " + text(r, "JobCardNo"));
        for (JsonElement e : r.getAsJsonArray("Parts")) {
            JsonObject p = e.getAsJsonObject();
            lines.add("Part " + text(p, "PartNumber") + " " + text(p, "Description") + " x" + text(p, "Quantity") + "  Rs " + text(p, "Amount"));
        }
        for (JsonElement e : r.getAsJsonArray("Labour")) {
            JsonObject l = e.getAsJsonObject();
            lines.add("Labour " + text(l, "LabourCode") + "  Rs " + text(l, "LabourAmount"));
        }
        lines.add(String.format(Locale.ENGLISH, "Total Rs %.2f", amount(r)));
        return lines;
    }

    /** The claim's tax invoice as a PDF; Data is its URL. */
    static JsonObject pdfDownload(DealerServer.Call c) throws Exception {
        JsonObject r = claim(c, c.str("claimId"));
        String type = c.str("PdfType").isEmpty() ? TAX_INVOICE : c.str("PdfType");
        if (r == null || documentNo(r, type).isEmpty()) {
            return DealerServer.fail("No " + documentTitle(type).toLowerCase(Locale.ENGLISH) + " for this claim.");
        }
        JsonObject reply = DealerServer.ok(null);
        reply.addProperty("Data", Downloads.pdf(c, documentTitle(type) + " " + documentNo(r, type), documentLines(c, r, type)));
        return reply;
    }

    /**
     * Signs the selected claims' documents of the type: one signed document holds them all; its URL
     * is kept on each claim (read back as Signed*Url by claim management) and they leave the list
     * to sign. The stand-in signs at once, so the signing page it answers is the signed document
     * itself (also the success page); the parameters name the dealer, the claims and the type.
     */
    static synchronized JsonObject sign(DealerServer.Call c) throws Exception {
        String type = c.str("PdfType");
        JsonArray ids = c.body.has("claimIdList") ? c.body.getAsJsonArray("claimIdList") : new JsonArray();
        if (ids.size() == 0) {
            return DealerServer.fail("Select at least one claim to sign.");
        }
        List<JsonObject> claims = new ArrayList<>();
        StringBuilder claimNos = new StringBuilder();
        for (JsonElement id : ids) {
            JsonObject r = claim(c, id.getAsString());
            if (r == null || !type.equals(documentToSign(r))) {
                return DealerServer.fail("Claim " + (r == null ? id.getAsString() : text(r, "ClaimNo")) + " has no " + type + " document to sign.");
            }
            claims.add(r);
            claimNos.append(claimNos.length() == 0 ? "" : ",").append(text(r, "ClaimNo"));
        }
        String url = writeSigned(c, claims, type, LocalDate.now());
        for (JsonObject r : claims) {
            r.addProperty("SignedDay", 0);
            r.addProperty("SignedUrl", url);
        }
        JsonObject data = new JsonObject();
        data.addProperty("URL", url);
        data.addProperty("Parameter1", c.dealer.get("DealerCode").getAsString());
        data.addProperty("Parameter2", claimNos.toString());
        data.addProperty("Parameter3", type);
        data.addProperty("SUrl", url);
        data.addProperty("FUrl", url + "#Failure");
        return DealerServer.ok(data);
    }

    // ---- sales agreements ----

    /** Pending agreements whose sales term, and delivered ones whose delivery, falls in the period. */
    static JsonObject agreements(DealerServer.Call c) {
        LocalDate from = c.date("StartDate"), to = c.date("EndDate");
        JsonArray list = new JsonArray(), invoices = new JsonArray();
        for (JsonObject r : c.rows("agreements", "agreements")) {
            LocalDate delivered = day(r, "DeliveredDay");
            boolean isDelivered = delivered != null && !delivered.isAfter(LocalDate.now());
            if (!DealerServer.within(isDelivered ? delivered : day(r, "SalesTermDay"), from, to)) {
                continue;
            }
            JsonObject o = new JsonObject();
            for (String k : new String[]{"Address", "CustomerName", "District", "FatherName", "MarginAmount", "MobileNo", "ModeOfSale",
                    "NPCCNo", "PaymentMode", "SalesTermNo", "State", "Tehsil", "Village", "AgreementId"}) {
                o.addProperty(k, text(r, k));
            }
            o.addProperty("AgreementType", isDelivered ? "D" : "P");
            for (JsonElement b : c.dealer.getAsJsonArray("Branches")) {
                if (b.getAsJsonObject().get("BranchId").getAsInt() == r.get("BranchId").getAsInt()) {
                    o.add("BranchName", b.getAsJsonObject().get("BranchName"));
                    o.add("Location", b.getAsJsonObject().get("Location"));
                }
            }
            o.addProperty("ExpectedPaymentDate", stamp(day(r, "ExpectedPaymentDay")));
            o.addProperty("NPCCDate", stamp(day(r, "NPCCDay")));
            o.addProperty("SalesTermDate", stamp(day(r, "SalesTermDay")));
            o.addProperty("SalesManagerName", employeeName(c.dealer, r.get("SalesManagerId").getAsInt()));
            o.addProperty("ModelName", modelName(c.server, r.get("ModelId").getAsInt()));
            o.addProperty("TotalDiscount", text(r, "TotalDiscount"));
            o.addProperty("DateDelieverd", isDelivered ? stamp(delivered) : "");
            o.addProperty("DocNo", isDelivered ? text(r, "DocNo") : "");
            list.add(o);
            for (JsonElement e : r.getAsJsonArray("Invoice")) {
                JsonObject line = e.getAsJsonObject().deepCopy();
                line.add("AgreementId", r.get("AgreementId"));
                invoices.add(line);
            }
        }
        JsonObject data = new JsonObject();
        data.add("SalesAgreementList", list);
        data.add("InvoiceList", invoices);
        return DealerServer.ok(data);
    }

    // ---- Satkar events ----

    /**
     * The events the user may see: a dealer (role Dealer, userID its dealer id) sees its own; any
     * other role (userID its user id) sees those of every dealership on its account. Null when the
     * userID is not the caller's.
     */
    static List<JsonObject> visibleEvents(DealerServer.Call c) {
        String role = c.str("roleCode"), user = c.str("userID");
        List<Integer> dealers = new ArrayList<>();
        if (role.equalsIgnoreCase(DEALER_ROLE)) {
            if (!user.equals(String.valueOf(c.dealerId))) {
                return null;
            }
            dealers.add(c.dealerId);
        } else {
            if (!user.equals(c.account.get("UserId").getAsString())) {
                return null;
            }
            for (JsonElement d : c.account.getAsJsonArray("Dealers")) {
                dealers.add(d.getAsInt());
            }
        }
        List<JsonObject> events = new ArrayList<>();
        for (JsonElement e : c.server.list("events", "events")) {
            if (dealers.contains(e.getAsJsonObject().get("DealerID").getAsInt())) {
                events.add(e.getAsJsonObject());
            }
        }
        return events;
    }

    static String start(JsonObject event) {
        return day(event, "Day") + "T" + text(event, "Time");
    }

    /** Running and upcoming events as of today; past events that ran within the period. */
    static JsonObject events(DealerServer.Call c) {
        List<JsonObject> events = visibleEvents(c);
        if (events == null) {
            return DealerServer.fail("Unknown user.");
        }
        LocalDate from = c.date("fromDate"), to = c.date("toDate"), today = LocalDate.now();
        JsonArray past = new JsonArray(), running = new JsonArray(), upcoming = new JsonArray();
        for (JsonObject e : events) {
            LocalDate first = day(e, "Day"), last = first.plusDays(e.get("Days").getAsInt() - 1);
            JsonObject o = new JsonObject();
            o.addProperty("Id", e.get("Id").getAsString());
            o.addProperty("EventName", text(e, "EventName"));
            o.addProperty("EventDate", start(e));
            for (String k : new String[]{"EventType", "EventLevel", "EventDescription", "EventAddress"}) {
                o.addProperty(k, text(e, k));
            }
            if (first.isAfter(today)) {
                upcoming.add(o);
            } else if (!last.isBefore(today)) {
                running.add(o);
            } else if ((from == null || !last.isBefore(from)) && (to == null || !first.isAfter(to))) {
                past.add(o);
            }
        }
        JsonObject data = new JsonObject();
        data.add("pastEvents", past);
        data.add("runningEvents", running);
        data.add("upcomingEvents", upcoming);
        return DealerServer.ok(data);
    }

    /** The customers' remarks taken at the event, in the order they were taken. */
    static JsonObject eventDetails(DealerServer.Call c) {
        List<JsonObject> events = visibleEvents(c);
        if (events == null) {
            return DealerServer.fail("Unknown user.");
        }
        for (JsonObject e : events) {
            if (e.get("Id").getAsString().equals(c.str("EventID"))) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement d : e.getAsJsonArray("details")) {
                    rows.add(d.getAsJsonObject());
                }
                rows.sort((a, b) -> a.get("Minutes").getAsInt() - b.get("Minutes").getAsInt());
                JsonArray details = new JsonArray();
                for (JsonObject d : rows) {
                    JsonObject o = d.deepCopy();
                    o.remove("Minutes");
                    o.addProperty("u_time", LocalDateTime.parse(start(e)).plusMinutes(d.get("Minutes").getAsInt())
                            .format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
                    details.add(o);
                }
                JsonObject data = new JsonObject();
                data.add("details", details);
                return DealerServer.ok(data);
            }
        }
        return DealerServer.fail("No such event.");
    }

    // ---- refer a friend ----

    static JsonObject referenceTypes(DealerServer.Call c) {
        JsonObject data = new JsonObject();
        data.add("state", c.server.list("referrals", "state"));
        data.add("service", c.server.list("referrals", "service"));
        return DealerServer.ok(data);
    }

    static String nameOf(DealerServer.Call c, String list, String id) {
        for (JsonElement e : c.server.list("referrals", list)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject().get("name").getAsString();
            }
        }
        return null;
    }

    /** Keeps the referral as a lead of the dealer; a number already referred is refused. */
    static synchronized JsonObject saveLead(DealerServer.Call c) {
        String name = c.str("CustomerName").trim(), mobile = c.str("MobileNumber").trim();
        String state = nameOf(c, "state", c.str("StateID")), type = nameOf(c, "service", c.str("referenceTypeId"));
        if (name.isEmpty() || !mobile.matches("[6-9][0-9]{9}") || state == null || type == null || c.str("ModelName").isEmpty()) {
            return DealerServer.fail("Please fill in the name, a valid mobile number, the model, the state and the reference type.");
        }
        JsonArray leads = c.server.list("referrals", "leads");
        int next = 0;
        for (JsonElement e : leads) {
            JsonObject l = e.getAsJsonObject();
            if (l.get("MobileNumber").getAsString().equals(mobile)) {
                return DealerServer.fail(mobile + " has already been referred.");
            }
            next = Math.max(next, l.get("LeadId").getAsInt());
        }
        JsonObject lead = new JsonObject();
        lead.addProperty("LeadId", next + 1);
        lead.addProperty("DealerID", c.dealerId);
        lead.addProperty("CustomerName", name);
        lead.addProperty("MobileNumber", mobile);
        lead.addProperty("StateID", c.str("StateID"));
        lead.addProperty("ModelName", c.str("ModelName"));
        lead.addProperty("referenceTypeId", c.str("referenceTypeId"));
        lead.addProperty("Remarks", c.str("Remarks"));
        lead.addProperty("LeadSource", c.str("LeadSource"));
        lead.addProperty("Date", LocalDate.now().toString());
        leads.add(lead);
        JsonObject reply = DealerServer.ok(lead);
        reply.addProperty("Message", "Thank you. " + name + " (" + type + ", " + state + ") is referred as lead " + lead.get("LeadId").getAsInt() + ".");
        return reply;
    }
}
