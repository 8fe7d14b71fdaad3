/*
 * Stand-in dealer server (see DealerServer): the endpoints of reports, answered
 * from data/reportsmore.json: the customer-wise spare sale (detail and summary), the dealer monthly
 * report, the enquiry follow-up report and an enquiry's history, the parts list and the supplier
 * stock, the tractor billing and billing-and-sales reports and the warranty claims report. Every
 * report filters this dealer's records by the request (dates, branches, categories, models,
 * salesmen, villages, statuses, parts); IsExportExcel answers Data.ExcelPath of a spreadsheet of
 * the same rows, IsEmailSend answers that the report went to the dealer's e-mail.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class ReportsMoreApi {

    static final String FILE = "reportsmore";
    static final DateTimeFormatter SERVER = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    static final String STOCK_TRANSFER = "3";

    static void register(DealerServer s) {
        s.on("Report/CustomerSpareSale", ReportsMoreApi::customerSpareSale);
        s.on("Report/DealerMonthly", ReportsMoreApi::dealerMonthly);
        s.on("Report/EnquiryFollowUp", ReportsMoreApi::enquiryFollowUp);
        s.on("Report/EnquiryFollowUpDetails", ReportsMoreApi::enquiryDetails);
        s.on("Report/PartDetails", ReportsMoreApi::partDetails);
        s.on("Report/SupplierStock", ReportsMoreApi::supplierStock);
        s.on("Report/TractorBilling", ReportsMoreApi::tractorBilling);
        s.on("Report/TractorBillingAndSales", ReportsMoreApi::tractorBillingAndSales);
        s.on("Report/WarrantyClaims", ReportsMoreApi::warrantyClaims);
    }

    // ---- customer-wise spare sale -------------------------------------------------------

    static JsonObject customerSpareSale(DealerServer.Call c) throws IOException {
        LocalDate from = c.date("StartDate"), to = c.date("EndDate");
        Set<String> categories = c.ids("Category"), branches = c.ids("BranchId");
        List<JsonObject> invoices = new ArrayList<>();
        for (JsonObject inv : c.rows(FILE, "spareSales")) {
            if (DealerServer.within(day(inv, "InvoiceDay"), from, to)
                    && (categories.isEmpty() || categories.contains(inv.get("CategoryId").getAsString()))
                    && (branches.isEmpty() || branches.contains(inv.get("BranchId").getAsString()))) {
                invoices.add(invoice(c, inv));
            }
        }
        invoices.sort(Comparator.comparingLong((JsonObject o) -> o.get("InvoiceId").getAsLong()).reversed());
        JsonArray rows = new JsonArray();
        invoices.forEach(rows::add);
        JsonObject data = new JsonObject();
        if ("1".equals(c.str("IsSummary"))) {
            data.add("objWalkInEntity", summary(c, invoices, "1", "objTotalCustomerWalkIn", "objCustomerWalkIn"));
            data.add("objWorkShopEntity", summary(c, invoices, "2", "objTotalCustomerWorkShop", "objCustomerWorkShop"));
            data.add("objStockTransferEntity", summary(c, invoices, STOCK_TRANSFER, "objTotalCustomerStockTransfer", "objCustomerStockTransfer"));
        } else {
            data.add("objCustomerSalesReport_Response", rows);
        }
        return answer(c, "Customer spare sale", rows, data);
    }

    /** An invoice with its amounts worked out from its lines. */
    static JsonObject invoice(DealerServer.Call c, JsonObject inv) {
        JsonObject row = new JsonObject();
        row.add("CustomerName", inv.get("CustomerName"));
        row.add("Description", inv.get("Description"));
        row.addProperty("InvoiceDate", day(inv, "InvoiceDay").format(SERVER));
        row.add("InvoiceId", inv.get("InvoiceId"));
        row.add("InvoiceNo", inv.get("InvoiceNo"));
        JsonArray lines = new JsonArray();
        double net = 0, discount = 0;
        int qty = 0;
        for (JsonElement e : inv.getAsJsonArray("Lines")) {
            JsonObject l = e.getAsJsonObject();
            int q = l.get("Qty").getAsInt();
            double sub = q * l.get("SellingPrice").getAsDouble() - l.get("Discount").getAsDouble();
            double tax = sub * l.get("GST").getAsInt() / 100.0;
            JsonObject line = new JsonObject();
            line.addProperty("Qty", String.valueOf(q));
            line.add("PartDescription", l.get("PartDescription"));
            line.addProperty("SubAmount", money(sub));
            line.addProperty("SellingPrice", money(l.get("SellingPrice").getAsDouble()));
            line.addProperty("Discount", money(l.get("Discount").getAsDouble()));
            line.addProperty("TaxAmount", money(tax));
            line.add("hsnCode", l.get("hsnCode"));
            line.add("Code", l.get("Code"));
            line.addProperty("GST", l.get("GST").getAsString());
            line.add("Description", l.get("Description"));
            lines.add(line);
            net += sub + tax;
            discount += l.get("Discount").getAsDouble();
            qty += q;
        }
        row.addProperty("NetAmount", money(net));
        row.addProperty("PartCount", lines.size());
        row.addProperty("InvoiceQty", qty);
        row.add("CategoryId", inv.get("CategoryId"));
        row.addProperty("Discount", String.valueOf(discount));
        row.add("Margin", inv.get("Margin"));
        JsonObject branch = branch(c, inv.get("BranchId").getAsInt());
        row.addProperty("BranchName", branch == null ? "" : branch.get("BranchName").getAsString());
        // a stock transfer is placed with the branch that receives it
        JsonObject at = inv.has("ToBranchId") ? branch(c, inv.get("ToBranchId").getAsInt()) : branch;
        row.addProperty("BranchLocation", at == null ? "" : at.get("Location").getAsString());
        row.add("objInvoiceCustomerDetails", lines);
        return row;
    }

    /** One summary tab: the category's invoices and their totals (null totals when there are none). */
    static JsonObject summary(DealerServer.Call c, List<JsonObject> invoices, String category, String totalKey, String listKey) {
        JsonArray list = new JsonArray();
        double value = 0;
        int qty = 0;
        for (JsonObject inv : invoices) {
            if (inv.get("CategoryId").getAsString().equals(category)) {
                JsonObject row = new JsonObject();
                for (String k : new String[]{"NetAmount", "PartCount", "InvoiceDate", "InvoiceId", "InvoiceNo", "CustomerName", "Description",
                        "BranchName", "CategoryId", "InvoiceQty", "BranchLocation"}) {
                    row.add(k, inv.get(k));
                }
                list.add(row);
                value += inv.get("NetAmount").getAsDouble();
                qty += inv.get("InvoiceQty").getAsInt();
            }
        }
        JsonObject entity = new JsonObject();
        if (list.size() == 0) {
            entity.add(totalKey, JsonNull.INSTANCE);
        } else {
            JsonObject total = new JsonObject();
            total.addProperty("InvoiceValue", money(value));
            total.addProperty("InvoiceQty", qty);
            total.addProperty("TotalInvoice", String.valueOf(list.size()));
            total.addProperty("CategoryId", category);
            total.addProperty("Description", named(c.server.list("session", "categories"), "CategoryId", category, "CustomerSalesCode"));
            entity.add(totalKey, total);
        }
        entity.add(listKey, list);
        return entity;
    }

    // ---- dealer monthly report ----------------------------------------------------------

    static JsonObject dealerMonthly(DealerServer.Call c) throws IOException {
        LocalDate from = c.date("StartDate"), to = c.date("EndDate");
        JsonArray rows = new JsonArray();
        for (JsonObject m : c.rows(FILE, "monthly")) {
            LocalDate first = LocalDate.now().withDayOfMonth(1).minusMonths(m.get("MonthsAgo").getAsInt());
            LocalDate last = first.plusMonths(1).minusDays(1);
            if (!DealerServer.within(first, from, to)) {
                continue;
            }
            JsonObject row = new JsonObject();
            for (Map.Entry<String, JsonElement> e : m.entrySet()) {
                if (e.getValue().isJsonPrimitive() && !e.getKey().equals("DealerID") && !e.getKey().equals("MonthsAgo")) {
                    row.add(e.getKey(), e.getValue());
                }
            }
            double spares = 0, retail = 0;
            int transactions = 0;
            for (JsonObject inv : c.rows(FILE, "spareSales")) {
                JsonObject i = invoice(c, inv);
                if (DealerServer.within(day(inv, "InvoiceDay"), first, last) && !inv.get("CategoryId").getAsString().equals(STOCK_TRANSFER)) {
                    spares += i.get("NetAmount").getAsDouble();
                    transactions++;
                    if (inv.get("CategoryId").getAsString().equals("1")) {
                        retail += i.get("NetAmount").getAsDouble();
                    }
                }
            }
            double warranty = 0;
            for (JsonObject claim : c.rows(FILE, "warrantyClaims")) {
                if (DealerServer.within(day(claim, "ClaimDay"), first, last) && !claim.get("claim_status").getAsString().equals("Rejected")) {
                    warranty += claimAmount(claim) * 1.18;
                }
            }
            int tractors = 0;
            for (JsonObject t : c.rows(FILE, "tractors")) {
                if (DealerServer.within(day(t, "DeliveryDay"), first, last)) {
                    tractors++;
                }
            }
            row.addProperty("Spares_Actual", round(spares));
            row.addProperty("Spares_Retail_Amount", round(retail));
            row.addProperty("Warranty", round(warranty));
            row.addProperty("TotalJobs", m.get("FreeServices").getAsInt() + m.get("UnderWarrantyRepair").getAsInt()
                    + m.get("PW_Service").getAsInt() + m.get("PW_Repair").getAsInt());
            row.addProperty("NoTractotors", tractors);
            row.addProperty("NoTransaction", transactions);
            JsonArray branches = m.getAsJsonArray("NewBranches");
            List<String> locations = new ArrayList<>();
            branches.forEach(b -> locations.add(b.getAsString()));
            row.addProperty("BranchCount", branches.size());
            row.addProperty("BranchLocation", String.join(", ", locations));
            row.addProperty("Month", first.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH) + " " + first.getYear());
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("objMonthlyDealerReportList", rows);
        return answer(c, "Dealer monthly report", rows, data);
    }

    // ---- enquiry follow-up --------------------------------------------------------------

    static final String[] STATUS_CODES = {"H", "W", "C", "CL"};
    static final String[] STATUS_NAMES = {"Hot", "Warm", "Cold", "Closed"};

    static JsonObject enquiryFollowUp(DealerServer.Call c) throws IOException {
        LocalDate from = c.date("StartDate"), to = c.date("EndDate");
        Set<String> salesmen = c.ids("Salesman"), villages = c.ids("Village"), models = c.ids("Model"), statuses = c.ids("Status");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject e : c.rows(FILE, "enquiries")) {
            if (DealerServer.within(day(e, "EnquiryDay"), from, to)
                    && (salesmen.isEmpty() || salesmen.contains(e.get("SalesmanId").getAsString()))
                    && (villages.isEmpty() || villages.contains(e.get("VillageId").getAsString()))
                    && (models.isEmpty() || models.contains(e.get("ModelId").getAsString()))
                    && (statuses.isEmpty() || statuses.contains(e.get("Status").getAsString()))) {
                found.add(e);
            }
        }
        found.sort(Comparator.comparing((JsonObject e) -> day(e, "EnquiryDay")).reversed().thenComparing(e -> e.get("enqID").getAsString()));
        JsonArray rows = new JsonArray();
        int hot = 0, warm = 0, cold = 0;
        for (JsonObject e : found) {
            JsonObject row = new JsonObject();
            row.add("CustomerName", e.get("CustomerName"));
            row.add("FatherName", e.get("FatherName"));
            row.addProperty("Village", village(c, e.get("VillageId").getAsString()));
            row.add("Phone", e.get("Phone"));
            row.addProperty("Model", model(c, e.get("ModelId").getAsInt()));
            row.addProperty("EnquiryDate", day(e, "EnquiryDay").format(SERVER));
            row.addProperty("ExpectedDate", day(e, "ExpectedDay").format(SERVER));
            row.addProperty("FollowUpDate", day(e, "NextFollowUpDay").format(SERVER));
            row.addProperty("SalesManName", employee(c, e.get("SalesmanId").getAsInt()));
            row.add("enqID", e.get("enqID"));
            row.addProperty("CurrentStatus", status(e.get("Status").getAsString()));
            rows.add(row);
            switch (e.get("Status").getAsString()) {
                case "H": hot++; break;
                case "W": warm++; break;
                case "C": cold++; break;
                default: break;
            }
        }
        JsonObject counts = new JsonObject();
        counts.addProperty("Hot", hot);
        counts.addProperty("Warm", warm);
        counts.addProperty("Cold", cold);
        JsonArray total = new JsonArray();
        total.add(counts);
        JsonObject data = new JsonObject();
        data.add("objEnquiryFollowup_Response", rows);
        data.add("TotalEnquiryCount", total);
        return answer(c, "Enquiry follow-up", rows, data);
    }

    static JsonObject enquiryDetails(DealerServer.Call c) {
        for (JsonObject e : c.rows(FILE, "enquiries")) {
            if (e.get("enqID").getAsString().equals(c.str("EnquiryId"))) {
                JsonObject data = new JsonObject();
                data.add("CustomerName", e.get("CustomerName"));
                data.addProperty("VillageName", village(c, e.get("VillageId").getAsString()));
                data.add("FatherName", e.get("FatherName"));
                data.addProperty("Salesman", employee(c, e.get("SalesmanId").getAsInt()));
                data.addProperty("ModelName", model(c, e.get("ModelId").getAsInt()));
                data.add("MobileNumber", e.get("Phone"));
                data.addProperty("ExpectedDeliveryDate", day(e, "ExpectedDay").format(SERVER));
                data.addProperty("EnquiryDate", day(e, "EnquiryDay").format(SERVER) + "T00:00:00");
                data.addProperty("Enq_IntialStatus", status(e.get("InitialStatus").getAsString()));
                data.addProperty("Enq_CurrentStatus", status(e.get("Status").getAsString()));
                JsonArray history = new JsonArray();
                for (JsonElement f : e.getAsJsonArray("FollowUps")) {
                    JsonObject step = f.getAsJsonObject();
                    JsonObject row = new JsonObject();
                    row.addProperty("FollowupStatus", status(step.get("Status").getAsString()));
                    row.addProperty("FollowupTime", day(step, "Day").format(SERVER) + String.format("T%02d:00:00", step.get("Hour").getAsInt()));
                    row.add("Remarks", step.get("Remarks"));
                    history.add(row);
                }
                data.add("objFollowUpDetail", history);
                return DealerServer.ok(data);
            }
        }
        return DealerServer.fail("No enquiry " + c.str("EnquiryId") + " for this dealer.");
    }

    // ---- supplier stock -----------------------------------------------------------------

    /** The parts this dealer keeps (has stock movements of). */
    static JsonObject partDetails(DealerServer.Call c) {
        JsonArray data = new JsonArray();
        for (JsonObject p : dealerParts(c)) {
            JsonObject row = new JsonObject();
            row.add("PartNumber", p.get("PartNumber"));
            row.add("PartDescription", p.get("PartDescription"));
            row.add("ModelId", p.get("ModelId"));
            data.add(row);
        }
        return DealerServer.ok(data);
    }

    static List<JsonObject> dealerParts(DealerServer.Call c) {
        Set<String> kept = new LinkedHashSet<>();
        for (JsonObject m : c.rows(FILE, "stockMoves")) {
            kept.add(m.get("PartNumber").getAsString());
        }
        List<JsonObject> parts = new ArrayList<>();
        for (JsonElement e : c.server.list(FILE, "parts")) {
            if (kept.contains(e.getAsJsonObject().get("PartNumber").getAsString())) {
                parts.add(e.getAsJsonObject());
            }
        }
        return parts;
    }

    /**
     * General (a Date is sent): stock per supplier group as on that date. Part-wise (no Date): the
     * picked parts' stock today (all parts when none is picked). Both over the picked branches.
     */
    static JsonObject supplierStock(DealerServer.Call c) throws IOException {
        boolean general = !c.str("Date").isEmpty();
        LocalDate asOn = general ? c.date("Date") : LocalDate.now();
        Set<String> picked = c.ids("Parts"), branches = c.ids("BranchIds");
        Map<String, Integer> stock = new LinkedHashMap<>();
        for (JsonObject m : c.rows(FILE, "stockMoves")) {
            if ((branches.isEmpty() || branches.contains(m.get("BranchId").getAsString())) && !day(m, "Day").isAfter(asOn)) {
                stock.merge(m.get("PartNumber").getAsString(), m.get("Qty").getAsInt(), Integer::sum);
            }
        }
        JsonArray partRows = new JsonArray();
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject p : dealerParts(c)) {
            String number = p.get("PartNumber").getAsString();
            int qty = stock.getOrDefault(number, 0);
            double revised = qty * p.get("RevisedNDP").getAsDouble();
            double tax = revised * p.get("GST").getAsInt() / 100.0;
            if (!general && (picked.isEmpty() || picked.contains(number))) {
                JsonObject row = new JsonObject();
                row.addProperty("SNo", partRows.size() + 1);
                row.add("PartNumber", p.get("PartNumber"));
                row.add("PartDescription", p.get("PartDescription"));
                row.add("SupplierGroup", p.get("SupplierGroup"));
                row.addProperty("StockQuantity", String.valueOf(qty));
                row.addProperty("TotalStockValue", round(revised + tax));
                row.add("RevisedNDP", p.get("RevisedNDP"));
                row.add("HSNCode", p.get("HSNCode"));
                row.addProperty("TAX", round(tax));
                row.add("GST", p.get("GST"));
                row.add("NDP", p.get("NDP"));
                row.add("BinNo", p.get("BinNo"));
                row.add("BinLocation", p.get("BinLocation"));
                partRows.add(row);
            }
            if (general && qty > 0) {
                JsonObject g = groups.computeIfAbsent(p.get("SupplierGroup").getAsString(), k -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("SupplierGroup", k);
                    o.addProperty("PartCount", 0);
                    o.addProperty("StockQuantity", 0);
                    o.addProperty("TotalStockValue", 0.0);
                    o.addProperty("RevisedNDP", 0.0);
                    o.addProperty("TAX", 0.0);
                    o.add("GST", p.get("GST"));
                    o.addProperty("NDP", 0.0);
                    return o;
                });
                g.addProperty("PartCount", g.get("PartCount").getAsInt() + 1);
                g.addProperty("StockQuantity", g.get("StockQuantity").getAsInt() + qty);
                g.addProperty("TotalStockValue", round(g.get("TotalStockValue").getAsDouble() + revised + tax));
                g.addProperty("RevisedNDP", round(g.get("RevisedNDP").getAsDouble() + revised));
                g.addProperty("TAX", round(g.get("TAX").getAsDouble() + tax));
                g.addProperty("NDP", round(g.get("NDP").getAsDouble() + qty * p.get("NDP").getAsDouble()));
            }
        }
        JsonArray groupRows = new JsonArray();
        for (JsonObject g : groups.values()) {
            g.addProperty("PartCount", g.get("PartCount").getAsString());
            g.addProperty("StockQuantity", g.get("StockQuantity").getAsString());
            groupRows.add(g);
        }
        JsonObject data = new JsonObject();
        data.add("objSupplierStock_ResponseDateWiseList", groupRows);
        data.add("objSupplierStockList", partRows);
        return answer(c, "Supplier stock", general ? groupRows : partRows, data);
    }

    // ---- tractor billing / billing and sales --------------------------------------------

    static JsonObject tractorBilling(DealerServer.Call c) throws IOException {
        LocalDate from = c.date("StartDate"), to = c.date("EndDate");
        Set<String> models = c.ids("Model");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject t : c.rows(FILE, "tractors")) {
            if (DealerServer.within(day(t, "InvoiceDay"), from, to) && (models.isEmpty() || models.contains(t.get("ModelId").getAsString()))) {
                found.add(t);
            }
        }
        found.sort(Comparator.comparing((JsonObject t) -> day(t, "InvoiceDay")).reversed().thenComparing(t -> t.get("ChassisNo").getAsString()));
        JsonArray rows = new JsonArray();
        for (JsonObject t : found) {
            LocalDate billed = day(t, "InvoiceDay"), delivered = day(t, "DeliveryDay");
            JsonObject row = new JsonObject();
            // days the tractor stood in stock: from billing to delivery, or to today while unsold
            row.addProperty("Ageing", ChronoUnit.DAYS.between(billed, delivered == null ? LocalDate.now() : delivered));
            row.add("ChessisNumber", t.get("ChassisNo"));
            row.add("Colour", t.get("Colour"));
            row.addProperty("DeliveryDate", delivered == null ? "" : delivered.format(SERVER));
            row.add("engine_no", t.get("EngineNo"));
            row.addProperty("InvoiceDate", billed.format(SERVER));
            row.add("InvoiceNo", t.get("InvoiceNo"));
            row.addProperty("Model", model(c, t.get("ModelId").getAsInt()));
            row.add("MaterialCode", t.get("MaterialCode"));
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("objTractorBilling_ResponseList", rows);
        return answer(c, "Tractor billing", rows, data);
    }

    /** Per financial year ("2025-2026") and month: tractors billed to the dealer and sold (delivered). */
    static JsonObject tractorBillingAndSales(DealerServer.Call c) throws IOException {
        JsonArray rows = new JsonArray();
        for (String year : c.ids("FinancialYear")) {
            LocalDate start = LocalDate.of(Integer.parseInt(year.split("-")[0].trim()), 4, 1);
            for (int i = 0; i < 12; i++) {
                LocalDate first = start.plusMonths(i), last = first.plusMonths(1).minusDays(1);
                int billed = 0, sold = 0;
                for (JsonObject t : c.rows(FILE, "tractors")) {
                    billed += DealerServer.within(day(t, "InvoiceDay"), first, last) ? 1 : 0;
                    sold += DealerServer.within(day(t, "DeliveryDay"), first, last) ? 1 : 0;
                }
                if (billed + sold > 0) {
                    JsonObject row = new JsonObject();
                    row.addProperty("Tractor_Billing", billed);
                    row.addProperty("Tractor_Sales", sold);
                    row.addProperty("Month", first.getMonth().getDisplayName(TextStyle.SHORT, Locale.ENGLISH));
                    row.addProperty("FinancialYearCode", year);
                    rows.add(row);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("objTractorBillingandSales_ResponseList", rows);
        return answer(c, "Tractor billing and sales", rows, data);
    }

    // ---- warranty claims ----------------------------------------------------------------

    static JsonObject warrantyClaims(DealerServer.Call c) throws IOException {
        LocalDate from = c.date("StartDate"), to = c.date("EndDate");
        boolean claimWise = "claim".equalsIgnoreCase(c.str("type"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject claim : c.rows(FILE, "warrantyClaims")) {
            if (DealerServer.within(day(claim, "ClaimDay"), from, to)) {
                found.add(claim);
            }
        }
        found.sort(Comparator.comparing((JsonObject o) -> day(o, "ClaimDay")).reversed().thenComparing(o -> o.get("claim_no").getAsString()));
        JsonArray rows = new JsonArray();
        for (JsonObject claim : found) {
            if (claimWise) {
                List<String> numbers = new ArrayList<>(), names = new ArrayList<>();
                for (JsonElement p : claim.getAsJsonArray("Parts")) {
                    numbers.add(p.getAsJsonObject().get("part_no").getAsString());
                    names.add(p.getAsJsonObject().get("part_description").getAsString());
                }
                rows.add(claimRow(c, claim, String.join(", ", numbers), String.join(", ", names), 0, claimAmount(claim)));
            } else {
                for (JsonElement p : claim.getAsJsonArray("Parts")) {
                    JsonObject part = p.getAsJsonObject();
                    rows.add(claimRow(c, claim, part.get("part_no").getAsString(), part.get("part_description").getAsString(),
                            part.get("qty").getAsInt(), part.get("amount").getAsDouble()));
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("Records", rows);
        return answer(c, "Warranty claims", rows, data);
    }

    static JsonObject claimRow(DealerServer.Call c, JsonObject claim, String partNo, String partDescription, int qty, double taxable) {
        JsonObject row = new JsonObject();
        row.add("dealer_code", c.dealer.get("DealerCode"));
        JsonObject branch = branch(c, claim.get("BranchId").getAsInt());
        row.addProperty("location", branch == null ? "" : branch.get("Location").getAsString());
        row.add("claim_no", claim.get("claim_no"));
        row.addProperty("claim_date", day(claim, "ClaimDay").format(SHOWN));
        row.add("hours", claim.get("hours"));
        row.addProperty("model", model(c, claim.get("ModelId").getAsInt()));
        row.add("application", claim.get("application"));
        row.addProperty("complaint_date", day(claim, "ComplaintDay").format(SHOWN));
        row.addProperty("part_no", partNo);
        row.addProperty("part_description", partDescription);
        if (qty > 0) {
            row.addProperty("Qty", qty);
        }
        row.add("complaint_code", claim.get("complaint_code"));
        row.addProperty("total_amount", money(taxable * 1.18));
        row.add("rejection_code", claim.get("rejection_code"));
        row.add("rejection_details", claim.get("rejection_details"));
        row.add("tax_invoice_no", claim.get("tax_invoice_no"));
        row.addProperty("taxable_amount", money(taxable));
        row.add("claim_status", claim.get("claim_status"));
        return row;
    }

    static double claimAmount(JsonObject claim) {
        double sum = 0;
        for (JsonElement p : claim.getAsJsonArray("Parts")) {
            sum += p.getAsJsonObject().get("amount").getAsDouble();
        }
        return sum;
    }

    // ---- shared -----------------------------------------------------------------------------

    /**
     * The reply to a report call: the mail answer when IsEmailSend is set, the spreadsheet of the
     * rows when IsExportExcel is set, else the report's data.
     */
    static JsonObject answer(DealerServer.Call c, String title, JsonArray rows, JsonObject data) throws IOException {
        if (flag(c, "IsEmailSend")) {
            JsonObject sent = DealerServer.ok(new JsonObject());
            sent.addProperty("Message", title + " sent to " + c.dealer.get("Email").getAsString());
            return sent;
        }
        if (flag(c, "IsExportExcel")) {
            if (rows.size() == 0) {
                return DealerServer.fail("No records to export.");
            }
            JsonObject file = new JsonObject();
            file.addProperty("ExcelPath", Downloads.excel(c, title, rows));
            return DealerServer.ok(file);
        }
        return DealerServer.ok(data);
    }

    static boolean flag(DealerServer.Call c, String key) {
        return c.str(key).equalsIgnoreCase("true") || c.str(key).equals("1");
    }

    /** The ids of a comma-separated list ("3,7," or "3,7"); empty when nothing is picked. */
    /** The date a day offset from today names, or null when the record has none. */
    static LocalDate day(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? LocalDate.now().plusDays(o.get(key).getAsInt()) : null;
    }

    static JsonObject branch(DealerServer.Call c, int id) {
        for (JsonElement e : c.dealer.getAsJsonArray("Branches")) {
            if (e.getAsJsonObject().get("BranchId").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static String employee(DealerServer.Call c, int id) {
        return named(c.dealer.getAsJsonArray("Employees"), "EmpId", String.valueOf(id), "Name");
    }

    static String village(DealerServer.Call c, String id) {
        return named(c.dealer.getAsJsonArray("Villages"), "village_id", id, "name");
    }

    static String model(DealerServer.Call c, int id) {
        return named(c.server.list("session", "models"), "mst_model_id", String.valueOf(id), "TractorModel");
    }

    static String named(JsonArray list, String idKey, String id, String nameKey) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get(idKey).getAsString().equals(id)) {
                return e.getAsJsonObject().get(nameKey).getAsString();
            }
        }
        return "";
    }

    static String status(String code) {
        for (int i = 0; i < STATUS_CODES.length; i++) {
            if (STATUS_CODES[i].equals(code)) {
                return STATUS_NAMES[i];
            }
        }
        return code;
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
