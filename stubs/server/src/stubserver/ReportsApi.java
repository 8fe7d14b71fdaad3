/*
 * Stand-in dealer server (see DealerServer): the endpoints of the report menu and reports.
 * Each report filters this dealer's records of data/reports.json by the request (period, branches,
 * models, villages, tehsils, salesmen, statuses...) and answers the rows, a spreadsheet of them
 * (IsExportExcel) or that they were mailed to the dealer (IsEmailSend). Record days are counted
 * back from the day the server loads.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class ReportsApi {

    static final String FILE = "reports";
    static final LocalDate TODAY = LocalDate.now();
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    static final DateTimeFormatter LOCAL = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH);

    static void register(DealerServer s) {
        s.on("Report/TractorStockRegister", ReportsApi::stockRegister);
        s.on("Report/DeliveryDetail", c -> deliveries(c, false));
        s.on("Report/DeliverySummary", c -> deliveries(c, true));
        s.on("Report/SalesmanFollowUp", ReportsApi::salesmanFollowUps);
        s.on("Report/ServiceDue", ReportsApi::serviceDue);
        s.on("Report/TotalLeads", ReportsApi::totalLeads);
        s.on("Report/Quality", ReportsApi::quality);
        s.on("Report/HsnCode", ReportsApi::hsnCode);
    }

    // ---- tractor stock register

    static JsonObject stockRegister(DealerServer.Call c) throws Exception {
        LocalDate from = c.date("StartDate");
        LocalDate to = c.date("EndDate");
        Set<String> types = new HashSet<>();
        for (String t : c.str("Type").split(",")) {
            if (!t.trim().isEmpty()) {
                types.add(t.trim());
            }
        }
        Set<String> branches = c.ids("Branch");
        Set<String> dealers = c.ids("OtherDealers");
        Set<String> models = c.ids("Model");
        String chassis = c.str("ChasisNo").trim().toUpperCase();
        JsonArray rows = new JsonArray();
        for (JsonObject r : c.rows(FILE, "stock")) {
            LocalDate received = day(r, "ReceivedDaysAgo");
            LocalDate sold = day(r, "SoldDaysAgo");
            String type = r.get("ReceivedFrom").getAsString();
            boolean inPeriod = from == null
                    ? !received.isAfter(to) && (sold == null || sold.isAfter(to))
                    : DealerServer.within(received, from, to);
            if (!inPeriod || !types.isEmpty() && !types.contains(type)
                    || !models.isEmpty() && !models.contains(r.get("ModelId").getAsString())
                    || type.equals("Other Dealer") && !dealers.isEmpty() && !dealers.contains(r.get("FromDealerID").getAsString())
                    || type.equals("Branch") && !branches.isEmpty() && !branches.contains(r.get("FromBranchId").getAsString())
                    || !r.get("ChassisNo").getAsString().contains(chassis)) {
                continue;
            }
            LocalDate until = sold != null && sold.isBefore(to) ? sold : to;
            JsonObject row = new JsonObject();
            row.addProperty("Ageing", ChronoUnit.DAYS.between(received, until) + " days");
            copy(r, row, "ChassisNo", "EngineNo", "MaterialCode", "GRNNo", "InvoiceNo", "PurchaseAmount", "Color");
            row.addProperty("Model", model(c, r.get("ModelId").getAsInt()));
            row.addProperty("GRNDate", received.atTime(10, 0).format(ISO));
            row.addProperty("InvoiceDate", day(r, "InvoiceDaysAgo").atTime(10, 0).format(ISO));
            row.addProperty("Type", type);
            String otherDealer = type.equals("Other Dealer") ? c.server.dealer(r.get("FromDealerID").getAsInt()).get("Name").getAsString() : "";
            row.addProperty("ReceivedFrom", type.equals("Billing") ? type
                    : type.equals("Branch") ? branch(c, r.get("FromBranchId").getAsString()).get("Location").getAsString() : otherDealer);
            row.addProperty("Location", branch(c, r.get("BranchId").getAsString()).get("Location").getAsString());
            row.addProperty("OtherDealerName", otherDealer);
            rows.add(row);
        }
        return reply(c, "Tractor stock register", "objTractorStockRegisterList", rows);
    }

    // ---- delivery detail and summary

    static JsonObject deliveries(DealerServer.Call c, boolean summary) throws Exception {
        LocalDate from = c.date("StartDate");
        LocalDate to = c.date("EndDate");
        Set<String> salesmen = c.ids("Salesman");
        Set<String> villages = c.ids("Village");
        Set<String> branches = c.ids("Branch");
        Set<String> models = c.ids("Model");
        String mode = c.str("DeliveryMode");
        JsonArray rows = new JsonArray();
        Map<String, Integer> groups = new TreeMap<>();
        List<JsonObject> records = c.rows(FILE, "deliveries");
        records.sort(Comparator.comparingInt(r -> r.get("DaysAgo").getAsInt()));
        for (JsonObject r : records) {
            LocalDate day = day(r, "DaysAgo");
            JsonObject salesman = employee(c, r.get("SalesmanId").getAsInt());
            if (!DealerServer.within(day, from, to) || !mode.isEmpty() && !mode.equals(r.get("DeliveryMode").getAsString())
                    || !salesmen.isEmpty() && !ofTeam(salesman, salesmen)
                    || !villages.isEmpty() && !villages.contains(r.get("VillageId").getAsString())
                    || !branches.isEmpty() && !branches.contains(r.get("BranchId").getAsString())
                    || !models.isEmpty() && !models.contains(r.get("ModelId").getAsString())) {
                continue;
            }
            JsonObject village = village(c, r.get("VillageId").getAsString());
            JsonObject branch = branch(c, r.get("BranchId").getAsString());
            JsonObject row = new JsonObject();
            copy(r, row, "ProspectNo", "CustomerName", "FatherName", "MobileNumber", "ChassisNo", "FinanceType");
            row.add("VillageName", village.get("name"));
            row.add("TehsilName", tehsil(c, village.get("tehsil_id").getAsString()).get("name"));
            row.add("BranchName", branch.get("BranchName"));
            row.add("BranchLocation", branch.get("Location"));
            row.addProperty("Model", model(c, r.get("ModelId").getAsInt()));
            row.addProperty("DeliveryDate", day.atTime(11, 30).format(ISO));
            row.addProperty("SalesManagerName", employee(c, salesman.get("SALMGR_ID").getAsInt()).get("Name").getAsString());
            row.add("DealerCode", c.dealer.get("DealerCode"));
            rows.add(row);
            String[] by = {salesman.get("Name").getAsString(), row.get("VillageName").getAsString(), row.get("Model").getAsString(), row.get("TehsilName").getAsString()};
            groups.merge(by[Math.max(0, Math.min(3, Integer.parseInt(c.str("GroupBy").isEmpty() ? "0" : c.str("GroupBy"))))], 1, Integer::sum);
        }
        if (!summary) {
            return reply(c, "Delivery detail", "objDeliveryDetailList", rows);
        }
        JsonArray counts = new JsonArray();
        for (Map.Entry<String, Integer> g : groups.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("GroupBy", g.getKey());
            row.addProperty("Records", g.getValue());
            counts.add(row);
        }
        return reply(c, "Delivery summary", "objDeliverySummary_ResponseList", counts);
    }

    // ---- salesman-wise follow-up

    static JsonObject salesmanFollowUps(DealerServer.Call c) throws Exception {
        LocalDate from = c.date("StartDate");
        LocalDate to = c.date("EndDate");
        Set<String> salesmen = c.ids("Salesman");
        Set<String> branches = c.ids("Branch");
        Set<String> tehsils = c.ids("Tehsil");
        Set<String> villages = c.ids("Village");
        Map<Integer, int[]> counts = new LinkedHashMap<>();
        for (JsonObject r : c.rows(FILE, "followUps")) {
            JsonObject salesman = employee(c, r.get("SalesmanId").getAsInt());
            JsonObject village = village(c, r.get("VillageId").getAsString());
            if (!DealerServer.within(day(r, "DaysAgo"), from, to)
                    || !salesmen.isEmpty() && !ofTeam(salesman, salesmen)
                    || !branches.isEmpty() && !branches.contains(salesman.get("BranchId").getAsString())
                    || !tehsils.isEmpty() && !tehsils.contains(village.get("tehsil_id").getAsString())
                    || !villages.isEmpty() && !villages.contains(r.get("VillageId").getAsString())) {
                continue;
            }
            counts.computeIfAbsent(r.get("SalesmanId").getAsInt(), k -> new int[2])[r.get("Done").getAsBoolean() ? 0 : 1]++;
        }
        JsonArray rows = new JsonArray();
        for (Map.Entry<Integer, int[]> e : counts.entrySet()) {
            JsonObject salesman = employee(c, e.getKey());
            JsonObject row = new JsonObject();
            row.add("Salesman", salesman.get("Name"));
            row.add("Branch", branch(c, salesman.get("BranchId").getAsString()).get("BranchName"));
            row.add("Location", salesman.get("Location"));
            row.add("Mobile", salesman.get("Phone"));
            row.addProperty("CompletedFollowUps", e.getValue()[0]);
            row.addProperty("PendingFollowUps", e.getValue()[1]);
            rows.add(row);
        }
        return reply(c, "Salesman follow-up", "GetSalesmanFollowUpSummary", rows);
    }

    // ---- service due

    static JsonObject serviceDue(DealerServer.Call c) throws Exception {
        LocalDate from = c.date("StartDate");
        LocalDate to = c.date("EndDate");
        Set<String> villages = c.ids("Village");
        Set<String> branches = c.ids("Branch");
        Set<String> tehsils = c.ids("Tehsil");
        List<JsonObject> records = c.rows(FILE, "serviceDue");
        records.sort(Comparator.comparingInt(r -> -r.get("DueDaysAgo").getAsInt()));
        JsonArray rows = new JsonArray();
        for (JsonObject r : records) {
            LocalDate due = day(r, "DueDaysAgo");
            JsonObject village = village(c, r.get("VillageId").getAsString());
            if (!DealerServer.within(due, from, to)
                    || !villages.isEmpty() && !villages.contains(r.get("VillageId").getAsString())
                    || !branches.isEmpty() && !branches.contains(r.get("BranchId").getAsString())
                    || !tehsils.isEmpty() && !tehsils.contains(village.get("tehsil_id").getAsString())) {
                continue;
            }
            JsonObject row = new JsonObject();
            copy(r, row, "CustomerName", "CustomerMobile", "ChassisNumber", "District");
            row.add("Village", village.get("name"));
            row.add("Tehsil", tehsil(c, village.get("tehsil_id").getAsString()).get("name"));
            row.addProperty("Model", model(c, r.get("ModelId").getAsInt()));
            row.addProperty("ServiceDueDate", due.format(LOCAL));
            rows.add(row);
        }
        return reply(c, "Service due", "ServiceDueReportList", rows);
    }

    // ---- total leads

    static JsonObject totalLeads(DealerServer.Call c) throws Exception {
        LocalDate from = c.date("StartDate");
        LocalDate to = c.date("EndDate");
        Set<String> tehsils = c.ids("Tehsil");
        Set<String> villages = c.ids("Village");
        Set<String> statuses = c.ids("Status");
        int open = 0, closed = 0, lost = 0, delivered = 0, followUps = 0;
        for (JsonObject r : c.rows(FILE, "enquiries")) {
            String status = r.get("Status").getAsString();
            if (!DealerServer.within(day(r, "DaysAgo"), from, to)
                    || !tehsils.isEmpty() && !tehsils.contains(village(c, r.get("VillageId").getAsString()).get("tehsil_id").getAsString())
                    || !villages.isEmpty() && !villages.contains(r.get("VillageId").getAsString())
                    || !statuses.isEmpty() && !statuses.contains(status)) {
                continue;
            }
            if (status.equals("CL")) {
                closed++;
                lost += r.get("Outcome").getAsString().equals("Lost") ? 1 : 0;
                delivered += r.get("Outcome").getAsString().equals("Delivered") ? 1 : 0;
            } else {
                open++;
            }
            followUps += r.get("FollowUps").getAsInt();
        }
        JsonObject summary = new JsonObject();
        summary.addProperty("OpenNPCC", open);
        summary.addProperty("ClosedNPCC", closed);
        summary.addProperty("FollowUPNPCC", followUps);
        summary.addProperty("LostNPCC", lost);
        summary.addProperty("Deliveries", delivered);
        if (isMail(c) || isExcel(c)) {
            JsonArray rows = new JsonArray();
            rows.add(summary);
            return reply(c, "Total leads", "GetTotalLeadsSummary", rows);
        }
        JsonObject data = new JsonObject();
        data.add("GetTotalLeadsSummary", summary);
        return DealerServer.ok(data);
    }

    // ---- quality (complaint actions taken)

    static JsonObject quality(DealerServer.Call c) throws Exception {
        LocalDate from = c.date("StartDate");
        LocalDate to = c.date("EndDate");
        Set<String> groups = c.ids("complaint_group_id");
        Set<String> complaints = c.ids("complaint_id");
        List<JsonObject> records = c.rows(FILE, "qualityActions");
        records.sort(Comparator.comparingInt(r -> r.get("DaysAgo").getAsInt()));
        JsonArray rows = new JsonArray();
        for (JsonObject r : records) {
            JsonObject complaint = find(c.server.list("session", "complaints"), "complaint_id", r.get("complaint_id").getAsString());
            String group = complaint.get("complaint_group_id").getAsString();
            LocalDate day = day(r, "DaysAgo");
            if (!DealerServer.within(day, from, to) || !groups.isEmpty() && !groups.contains(group)
                    || !complaints.isEmpty() && !complaints.contains(r.get("complaint_id").getAsString())) {
                continue;
            }
            JsonObject row = new JsonObject();
            copy(r, row, "frequency", "chassis_from", "chassis_to", "action_taken", "remarks");
            row.add("complaint", complaint.get("complaint_name"));
            row.add("complaint_group", find(c.server.list("session", "complaintGroups"), "complaint_group_id", group).get("complaint_group_name"));
            row.addProperty("action_taken_date", day.format(SHOWN));
            rows.add(row);
        }
        return reply(c, "Quality", "GetComplaintsActionTakenSummary", rows);
    }

    // ---- HSN code report: 1 general (per record type), 2 HSN-wise, 3 one record type's HSN codes

    static JsonObject hsnCode(DealerServer.Call c) throws Exception {
        LocalDate from = c.date("StartDate");
        LocalDate to = c.date("EndDate");
        String reportType = c.str("ReportType");
        Set<String> categories = c.ids("Category");
        Set<String> rates = c.ids("Gst");
        Set<String> codes = c.ids("HsnCode");
        Map<String, JsonObject> groups = new TreeMap<>();
        Map<String, Map<Integer, double[]>> slabs = new TreeMap<>();
        for (JsonObject r : c.rows(FILE, "hsnSales")) {
            String type = r.get("RecordType").getAsString();
            String code = r.get("HsnCode").getAsString();
            int gst = r.get("GST").getAsInt();
            if (!DealerServer.within(day(r, "DaysAgo"), from, to)
                    || reportType.equals("2") && (!categories.isEmpty() && !categories.contains(type)
                    || !rates.isEmpty() && !rates.contains(String.valueOf(gst)) || !codes.isEmpty() && !codes.contains(code + "|" + gst))
                    || reportType.equals("3") && !type.equals(c.str("Materialtype"))) {
                continue;
            }
            String key = reportType.equals("1") ? type : type + "|" + code + "|" + gst;
            JsonObject g = groups.computeIfAbsent(key, k -> {
                JsonObject o = new JsonObject();
                o.addProperty("RecordType", Integer.parseInt(type));
                o.add("Name", find(c.server.list("session", "hsnCategories"), "CategoryId", type).get("CustomerSalesCode"));
                o.addProperty("HsnCode", code);
                o.addProperty("GST", gst);
                o.addProperty("Qty", 0);
                o.addProperty("TaxableValue", 0.0);
                return o;
            });
            g.addProperty("Qty", g.get("Qty").getAsInt() + r.get("Qty").getAsInt());
            g.addProperty("TaxableValue", g.get("TaxableValue").getAsDouble() + r.get("TaxableValue").getAsDouble());
            double[] slab = slabs.computeIfAbsent(key, k -> new TreeMap<>()).computeIfAbsent(gst, k -> new double[2]);
            slab[0] += r.get("Qty").getAsInt();
            slab[1] += r.get("TaxableValue").getAsDouble();
        }
        JsonArray rows = new JsonArray();
        for (Map.Entry<String, JsonObject> e : groups.entrySet()) {
            JsonObject g = e.getValue();
            double taxable = g.get("TaxableValue").getAsDouble();
            JsonObject row = new JsonObject();
            if (reportType.equals("1")) {
                JsonArray items = new JsonArray();
                double tax = 0;
                for (Map.Entry<Integer, double[]> s : slabs.get(e.getKey()).entrySet()) {
                    JsonObject item = new JsonObject();
                    item.addProperty("GST", s.getKey());
                    item.addProperty("Value", round2(s.getValue()[1] * s.getKey() / 100));
                    item.addProperty("TaxableValue", s.getValue()[1]);
                    item.addProperty("Qty", (int) s.getValue()[0]);
                    tax += s.getValue()[1] * s.getKey() / 100;
                    items.add(item);
                }
                row.add("Type", g.get("Name"));
                row.add("Qty", g.get("Qty"));
                totals(row, taxable + tax, "Total");
                row.add("RecordType", g.get("RecordType"));
                row.add("lstItem", items);
            } else {
                int gst = g.get("GST").getAsInt();
                double half = round2(taxable * gst / 200);
                if (reportType.equals("2")) {
                    row.add("Name", g.get("Name"));
                }
                row.add("HsnCode", g.get("HsnCode"));
                row.addProperty("GST", gst);
                row.addProperty("Cgst6", gst / 2);
                row.addProperty("Sgst6", gst / 2);
                row.addProperty("Igst12", 0);
                row.addProperty("CgstValue", half);
                row.addProperty("SgstValue", half);
                row.addProperty("GstTotal", round2(2 * half));
                row.add("Qty", g.get("Qty"));
                row.addProperty("TaxableValue", taxable);
                totals(row, taxable + 2 * half, reportType.equals("2") ? "AllTotal" : "Total");
            }
            rows.add(row);
        }
        String key = reportType.equals("1") ? "GeneralDetails" : "lstHsnCodeAndDetails";
        return reply(c, reportType.equals("1") ? "HSN general" : reportType.equals("2") ? "HSN wise" : "HSN detail", key, rows);
    }

    /** SubTotal, RoundOff to the whole rupee and the rounded total under its key. */
    static void totals(JsonObject row, double subTotal, String totalKey) {
        long total = Math.round(subTotal);
        row.addProperty("SubTotal", round2(subTotal));
        row.addProperty("RoundOff", round2(total - subTotal));
        row.addProperty(totalKey, total);
    }

    // ---- shared

    static boolean isExcel(DealerServer.Call c) {
        return c.str("IsExportExcel").equalsIgnoreCase("true");
    }

    static boolean isMail(DealerServer.Call c) {
        return c.str("IsEmailSend").equals("1") || c.str("IsEmailSend").equalsIgnoreCase("true");
    }

    /**
     * The rows under the key, a spreadsheet of them, or the word that they were mailed. A request
     * that says none of the three (neither IsExportExcel nor IsEmailSend) is refused.
     */
    static JsonObject reply(DealerServer.Call c, String title, String key, JsonArray rows) throws Exception {
        if (!c.body.has("IsExportExcel") && !c.body.has("IsEmailSend")) {
            return DealerServer.fail("Say whether the report is to be shown, exported or mailed (IsExportExcel / IsEmailSend).");
        }
        JsonObject data = new JsonObject();
        if (isMail(c)) {
            JsonObject o = DealerServer.ok(data);
            o.addProperty("Message", "The " + title + " report was mailed to " + c.dealer.get("Email").getAsString() + ".");
            return o;
        }
        if (isExcel(c)) {
            data.addProperty("ExcelPath", Downloads.excel(c, title, rows));
            return DealerServer.ok(data);
        }
        data.add(key, rows);
        return DealerServer.ok(data);
    }

    /** The ids of a list the app sends as "1,2," or "1,2". */
    /** The day a record's count of days back from today names (null when the record has none). */
    static LocalDate day(JsonObject r, String key) {
        return r.has(key) && !r.get(key).isJsonNull() ? TODAY.minusDays(r.get(key).getAsInt()) : null;
    }

    static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) {
            to.add(k, from.get(k));
        }
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static String model(DealerServer.Call c, int id) {
        return find(c.server.list("session", "models"), "mst_model_id", String.valueOf(id)).get("TractorModel").getAsString();
    }

    static JsonObject branch(DealerServer.Call c, String id) {
        return find(c.dealer.getAsJsonArray("Branches"), "BranchId", id);
    }

    static JsonObject village(DealerServer.Call c, String id) {
        return find(c.dealer.getAsJsonArray("Villages"), "village_id", id);
    }

    static JsonObject tehsil(DealerServer.Call c, String id) {
        return find(c.dealer.getAsJsonArray("Tehsils"), "tehsil_id", id);
    }

    static JsonObject employee(DealerServer.Call c, int id) {
        return find(c.dealer.getAsJsonArray("Employees"), "EmpId", String.valueOf(id));
    }

    /** Whether the salesman or his sales manager is among the chosen ids (the app lists both). */
    static boolean ofTeam(JsonObject salesman, Set<String> chosen) {
        return chosen.contains(salesman.get("EmpId").getAsString()) || chosen.contains(salesman.get("SALMGR_ID").getAsString());
    }
}
