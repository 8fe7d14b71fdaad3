/*
 * Stand-in dealer server (see DealerServer): the endpoints of the dashboard.
 * Every figure is summed from the calling dealer's records in data/dashboard.json: tractors (one
 * per chassis, with the days it was billed, received, delivered, installed or returned), sales of
 * spares (PT), XM oil (XM, litres and rupees), accessories (AC) and implements (IM), job cards,
 * enquiries, monthly targets and stock. Every day field there (Billed, Received, Delivered,
 * Installed, DeliveryReturned, BillingReturned, DaysAgo) counts days before today, so the records
 * stay around the real date. Dated figures cover the requested StartDate..EndDate (the current
 * month when none is sent); a period's target sums the monthly targets of the months it touches;
 * stock and in-transit figures are those of today.
 *
 * Each reply holds one block, for the requested range, filed under the date-range identifier "Dr":
 * the app stores a block's rows under its Duration (FilterType) and reads them back by its saved
 * filter, whose identifier is always "Dr" (Utilities.saveMonthlyDate), and the home dashboard asks
 * for "Dr" itself. DurationType (D today, M month, Dr range) only sets the chart's intervals: the
 * whole period for D, weeks from the start date for M, quarters of the financial year for Dr.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

final class DashboardApi {

    static final String DATE_RANGE = "Dr";
    static final String FILE = "dashboard";

    static void register(DealerServer s) {
        s.on("Dashboard/Summary", DashboardApi::summary);
        s.on("Dashboard/TractorDetails", DashboardApi::tractorDetails);
        s.on("Dashboard/SpareDetails", c -> branchSales(c, "PT", "SparePartsList"));
        s.on("Dashboard/XmOilDetails", c -> branchSales(c, "XM", "XMoilList"));
        s.on("Dashboard/AccessoryDetails", c -> branchSales(c, "AC", "AccessoriesList"));
        s.on("Dashboard/ImplementsDetails", c -> branchSales(c, "IM", "ImplementsList"));
        s.on("Dashboard/JobCardUnderWarranty", c -> jobCards(c, "UW", "JCUW"));
        s.on("Dashboard/JobCardPostWarranty", c -> jobCards(c, "PW", "JCPW"));
        s.on("Dashboard/EnquiryDetails", DashboardApi::enquiries);
        s.on("Inventory/Details", DashboardApi::inventory);
    }

    /** The requested period and the kind of chart intervals asked for. */
    static final class Period {
        final LocalDate from;
        final LocalDate to;
        final String type;

        Period(DealerServer.Call c) {
            LocalDate today = LocalDate.now();
            from = c.date("StartDate") != null ? c.date("StartDate") : today.withDayOfMonth(1);
            to = c.date("EndDate") != null ? c.date("EndDate") : today;
            type = c.str("DurationType");
        }

        boolean has(JsonObject record, String dayKey) {
            return DealerServer.within(day(record, dayKey), from, to);
        }

        /** How many calendar months the period touches. */
        long months() {
            return ChronoUnit.MONTHS.between(from.withDayOfMonth(1), to.withDayOfMonth(1)) + 1;
        }
    }

    /** A value on a day, for the chart. */
    static final class Fact {
        final LocalDate day;
        final double value;

        Fact(LocalDate day, double value) {
            this.day = day;
            this.value = value;
        }
    }

    /** The day a record's day field names (days before today), or null when it has none. */
    static LocalDate day(JsonObject record, String key) {
        return record.has(key) && !record.get(key).isJsonNull() ? LocalDate.now().minusDays(record.get(key).getAsLong()) : null;
    }

    static long id(JsonObject record, String key) {
        return record.has(key) ? record.get(key).getAsLong() : 0;
    }

    static String text(JsonObject record, String key) {
        return record.has(key) ? record.get(key).getAsString() : "";
    }

    /** A whole number as such, else the amount rounded to paise. */
    static Number num(double value) {
        double rounded = Math.round(value * 100) / 100.0;
        return rounded == Math.rint(rounded) ? (Number) (long) rounded : (Number) rounded;
    }

    static List<JsonObject> where(List<JsonObject> rows, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) {
            if (test.test(r)) {
                out.add(r);
            }
        }
        return out;
    }

    static double sum(List<JsonObject> rows, String key) {
        double total = 0;
        for (JsonObject r : rows) {
            total += r.has(key) ? r.get(key).getAsDouble() : 1;
        }
        return total;
    }

    static List<JsonObject> branches(DealerServer.Call c) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : c.dealer.getAsJsonArray("Branches")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    static List<JsonObject> employees(DealerServer.Call c, String role) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : c.dealer.getAsJsonArray("Employees")) {
            if (e.getAsJsonObject().get("Role").getAsString().equals(role)) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    static JsonObject employee(DealerServer.Call c, long empId) {
        for (JsonElement e : c.dealer.getAsJsonArray("Employees")) {
            if (e.getAsJsonObject().get("EmpId").getAsLong() == empId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject branch(DealerServer.Call c, long branchId) {
        for (JsonObject b : branches(c)) {
            if (b.get("BranchId").getAsLong() == branchId) {
                return b;
            }
        }
        return new JsonObject();
    }

    /** Whether the salesman is in the sales manager's team. */
    static boolean inTeam(DealerServer.Call c, long salesmanId, long managerId) {
        JsonObject e = employee(c, salesmanId);
        return e != null && e.get("SALMGR_ID").getAsLong() == managerId;
    }

    /** The period's target: the monthly targets of the material and kind, for each month touched. */
    static double target(DealerServer.Call c, Period p, String material, String kind, Predicate<JsonObject> which) {
        List<JsonObject> rows = where(c.rows(FILE, "targets"), t -> text(t, "Material").equals(material) && text(t, "Kind").equals(kind) && which.test(t));
        return sum(rows, "Monthly") * p.months();
    }

    /** LineChartFragments: the year of the start date and the period's values summed per interval. */
    static JsonObject chart(Period p, List<Fact> facts) {
        int n;
        LocalDate yearStart = LocalDate.of(p.from.getMonthValue() >= 4 ? p.from.getYear() : p.from.getYear() - 1, 4, 1);
        if ("M".equals(p.type)) {
            n = (int) Math.min(5, ChronoUnit.DAYS.between(p.from, p.to) / 7 + 1);
        } else if (DATE_RANGE.equals(p.type)) {
            n = 4;
        } else {
            n = 1;
        }
        double[] sums = new double[5];
        for (Fact f : facts) {
            long i = "M".equals(p.type) ? Math.min(n - 1, ChronoUnit.DAYS.between(p.from, f.day) / 7)
                    : DATE_RANGE.equals(p.type) ? ChronoUnit.MONTHS.between(yearStart, f.day.withDayOfMonth(1)) / 3 : 0;
            if (i >= 0 && i < n) {
                sums[(int) i] += f.value;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("Year", p.from.getYear());
        for (int i = 0; i < 5; i++) {
            if (i < n) {
                o.addProperty("Interval_" + (i + 1), Math.round(sums[i]));
            } else {
                o.add("Interval_" + (i + 1), JsonNull.INSTANCE);
            }
        }
        return o;
    }

    static JsonObject actualTarget(double actual, double target) {
        JsonObject o = new JsonObject();
        o.addProperty("Actual", num(actual));
        o.addProperty("Target", num(target));
        return o;
    }

    /** Where a tractor is today: "Stock", "In Transit", or null once it left the dealer. */
    static String tractorState(JsonObject t) {
        if (t.has("BillingReturned") || t.has("Delivered") && !t.has("DeliveryReturned")) {
            return null;
        }
        return t.has("Received") ? "Stock" : "In Transit";
    }

    static List<JsonObject> sales(DealerServer.Call c, Period p, String material, String kind) {
        return where(c.rows(FILE, "sales"), r -> text(r, "Material").equals(material) && text(r, "Kind").equals(kind) && p.has(r, "DaysAgo"));
    }

    static List<JsonObject> stock(DealerServer.Call c, String material, String status) {
        return where(c.rows(FILE, "stock"), r -> text(r, "MaterialCode").equals(material) && text(r, "Status").equals(status));
    }

    static double stockValue(DealerServer.Call c, String material, String status) {
        double total = 0;
        for (JsonObject r : stock(c, material, status)) {
            total += r.get("Quantity").getAsDouble() * r.get("UnitPrice").getAsDouble();
        }
        return total;
    }

    static double count(List<JsonObject> rows, Period p, String dayKey) {
        return where(rows, r -> p.has(r, dayKey)).size();
    }

    static double jobCards(DealerServer.Call c, Period p, String type, Predicate<JsonObject> which) {
        return sum(where(c.rows(FILE, "jobCards"), r -> text(r, "Type").equals(type) && p.has(r, "DaysAgo") && which.test(r)), "Count");
    }

    static double enquiries(DealerServer.Call c, Period p, String status, Predicate<JsonObject> which) {
        return sum(where(c.rows(FILE, "enquiries"), r -> text(r, "Status").equals(status) && p.has(r, "DaysAgo") && which.test(r)), "Count");
    }

    /** The home dashboard: one row of the period's figures and the account's dealerships. */
    static JsonObject summary(DealerServer.Call c) {
        Period p = new Period(c);
        List<JsonObject> tractors = c.rows(FILE, "tractors");
        Predicate<JsonObject> all = r -> true;
        JsonObject row = new JsonObject();
        double billed = count(tractors, p, "Billed"), billedBack = count(tractors, p, "BillingReturned");
        double delivered = count(tractors, p, "Delivered"), deliveredBack = count(tractors, p, "DeliveryReturned");
        row.addProperty("Tractor_Retail", num(delivered - deliveredBack));
        row.addProperty("Tractor_Retail_Target", num(target(c, p, "TR", "Retail", all)));
        row.addProperty("Tractor_Billing", num(billed - billedBack));
        row.addProperty("Tractor_Billing_Target", num(target(c, p, "TR", "Billing", all)));
        row.addProperty("Spares_Retail", num(sum(sales(c, p, "PT", "Retail"), "Amount")));
        row.addProperty("SPARE_Retail_Target", num(target(c, p, "PT", "Retail", all)));
        row.addProperty("Spares_Billing", num(sum(sales(c, p, "PT", "Billing"), "Amount")));
        row.addProperty("SPARE_Billing_Target", num(target(c, p, "PT", "Billing", all)));
        row.addProperty("XM_Oil_Retail", num(sum(sales(c, p, "XM", "Retail"), "Quantity")));
        row.addProperty("XM_Oil_Retail_Target", num(target(c, p, "XM", "Retail", all)));
        row.addProperty("XM_Oil_Retail_Amount", num(sum(sales(c, p, "XM", "Retail"), "Amount")));
        row.addProperty("XM_Oil_Billing", num(sum(sales(c, p, "XM", "Billing"), "Quantity")));
        row.addProperty("XM_Oil_Billing_Target", num(target(c, p, "XM", "Billing", all)));
        for (String[] m : new String[][]{{"IM", "Implements"}, {"AC", "Accessories"}}) {
            row.addProperty(m[1] + "_Retail", num(sum(sales(c, p, m[0], "Retail"), "Amount")));
            row.addProperty(m[1] + "_Retail_Target", num(target(c, p, m[0], "Retail", all)));
            row.addProperty(m[1] + "_Billing", num(sum(sales(c, p, m[0], "Billing"), "Amount")));
            row.addProperty(m[1] + "_Billing_Target", num(target(c, p, m[0], "Billing", all)));
        }
        double underWarranty = jobCards(c, p, "UW", all), postWarranty = jobCards(c, p, "PW", all);
        double general = jobCards(c, p, "GEN", all), accidental = jobCards(c, p, "ACC", all);
        double uwTarget = target(c, p, "JCUW", "Retail", all), pwTarget = target(c, p, "JCPW", "Retail", all);
        row.addProperty("Jobcard_Opened", num(underWarranty + postWarranty + general + accidental));
        row.addProperty("Jobcard_Target", num(uwTarget + pwTarget));
        row.addProperty("Enquiry_Closed", num(enquiries(c, p, "CL", all)));
        row.addProperty("Enquiry_Cold", num(enquiries(c, p, "C", all)));
        row.addProperty("Enquiry_Hot", num(enquiries(c, p, "H", all)));
        row.addProperty("Enquiry_Warm", num(enquiries(c, p, "W", all)));
        row.addProperty("Hot_Enquiries_Target", num(target(c, p, "ENQ", "Hot", all)));
        row.addProperty("Accessories_Inventory", num(stockValue(c, "AC", "Stock")));
        row.addProperty("Spares_Inventory", num(stockValue(c, "PT", "Stock")));
        row.addProperty("Tractor_Inventory", where(tractors, t -> "Stock".equals(tractorState(t))).size());
        row.addProperty("Inventory_XM_Oil", num(stockValue(c, "XM", "Stock")));
        row.addProperty("Implements_Inventory", num(stockValue(c, "IM", "Stock")));
        row.addProperty("Accessories_InTransit", num(stockValue(c, "AC", "In Transit")));
        row.addProperty("Spares_InTransit", num(stockValue(c, "PT", "In Transit")));
        row.addProperty("Tractor_InTransit", where(tractors, t -> "In Transit".equals(tractorState(t))).size());
        row.addProperty("XMOIL_InTransit", num(stockValue(c, "XM", "In Transit")));
        row.addProperty("Implement_InTransit", num(stockValue(c, "IM", "In Transit")));
        // Advances taken against tractors still with the dealer; balances due on those delivered.
        row.addProperty("Mrkt_Inventory_Advance", Math.round(sum(where(tractors, t -> tractorState(t) != null && t.has("Advance")), "Advance")));
        row.addProperty("Mrkt_Inventory_Bal_Payment", num(sum(where(tractors, t -> tractorState(t) == null && t.has("BalanceDue")), "BalanceDue")));
        row.addProperty("FilterType", DATE_RANGE);
        row.addProperty("Under_Warranty", num(underWarranty));
        row.addProperty("JCUW_Billing_TARGET", num(uwTarget));
        row.addProperty("Post_Warranty", num(postWarranty));
        row.addProperty("JCPW_Billing_TARGET", num(pwTarget));
        row.addProperty("General_Jobcard", num(general));
        row.addProperty("Accidental_Jobcard", num(accidental));
        List<JsonObject> received = where(tractors, t -> p.has(t, "Received"));
        row.addProperty("TractorRecieved", received.size());
        row.addProperty("TractorPDI_OK", where(received, t -> "OK".equals(text(t, "Pdi"))).size());
        row.addProperty("TractorPDI_Not_OK", where(received, t -> "NotOK".equals(text(t, "Pdi"))).size());
        row.addProperty("TractorInstallation", num(count(tractors, p, "Installed")));
        row.addProperty("PDI_Jobcard_Count", num(jobCards(c, p, "PDI", all)));
        row.addProperty("Tractor_Billing_gross", num(billed));
        row.addProperty("Tractor_Billing_return", num(billedBack));
        row.addProperty("Tractor_Delieverd_gross", num(delivered));
        row.addProperty("Tractor_Delieverd_return", num(deliveredBack));
        row.add("objDealerships", SessionApi.dealerships(c.server, c.account));
        JsonArray data = new JsonArray();
        data.add(row);
        return DealerServer.ok(data);
    }

    /** Tractor deliveries against target per branch, per sales manager and per model. */
    static JsonObject tractorDetails(DealerServer.Call c) {
        Period p = new Period(c);
        List<JsonObject> tractors = c.rows(FILE, "tractors");
        List<JsonObject> delivered = where(tractors, t -> p.has(t, "Delivered"));
        List<JsonObject> returned = where(tractors, t -> p.has(t, "DeliveryReturned"));
        JsonObject block = new JsonObject();
        block.addProperty("Duration", DATE_RANGE);
        JsonArray byBranch = new JsonArray();
        for (JsonObject b : branches(c)) {
            long branchId = b.get("BranchId").getAsLong();
            Predicate<JsonObject> here = r -> id(r, "BranchId") == branchId;
            JsonObject o = deliveries(where(delivered, here).size(), where(returned, here).size());
            o.addProperty("BranchId", branchId);
            o.add("DealerCode", b.get("BranchCode"));
            o.add("Location", b.get("Location"));
            o.addProperty("Target", num(target(c, p, "TR", "Retail", here)));
            byBranch.add(o);
        }
        block.add("DealershipWise", byBranch);
        JsonArray byManager = new JsonArray();
        for (JsonObject m : employees(c, "Sales Manager")) {
            long managerId = m.get("EmpId").getAsLong();
            Predicate<JsonObject> team = r -> inTeam(c, id(r, "SalesmanId"), managerId) || inTeam(c, id(r, "EmpId"), managerId);
            JsonObject o = deliveries(where(delivered, team).size(), where(returned, team).size());
            o.add("BranchId", m.get("BranchId"));
            o.add("SalesManagerName", m.get("Name"));
            o.add("Location", m.get("Location"));
            o.addProperty("Target", num(target(c, p, "TR", "Retail", team)));
            o.addProperty("UserId", managerId);
            o.add("DealerCode", c.dealer.get("DealerCode"));
            byManager.add(o);
        }
        block.add("SaleManagerWise", byManager);
        JsonArray byModel = new JsonArray();
        for (JsonElement e : c.server.list("session", "models")) {
            long modelId = e.getAsJsonObject().get("mst_model_id").getAsLong();
            Predicate<JsonObject> model = r -> id(r, "ModelId") == modelId;
            int gross = where(delivered, model).size(), back = where(returned, model).size();
            if (gross + back > 0) {
                JsonObject o = deliveries(gross, back);
                o.addProperty("ModelId", modelId);
                o.add("ModelName", e.getAsJsonObject().get("TractorModel"));
                byModel.add(o);
            }
        }
        block.add("ModelWise", byModel);
        List<Fact> facts = new ArrayList<>();
        for (JsonObject t : delivered) {
            facts.add(new Fact(day(t, "Delivered"), 1));
        }
        for (JsonObject t : returned) {
            facts.add(new Fact(day(t, "DeliveryReturned"), -1));
        }
        block.add("LineChartFragments", chart(p, facts));
        block.add("ActualTarget", actualTarget(delivered.size() - returned.size(), target(c, p, "TR", "Retail", r -> true)));
        JsonArray data = new JsonArray();
        data.add(block);
        return DealerServer.ok(data);
    }

    static JsonObject deliveries(int gross, int back) {
        JsonObject o = new JsonObject();
        o.addProperty("TractorSold", gross - back);
        o.addProperty("TractorGross", gross);
        o.addProperty("TractorReturn", back);
        return o;
    }

    /** Retail sales of a material against target per branch: rupees, litres for XM oil. */
    static JsonObject branchSales(DealerServer.Call c, String material, String listKey) {
        Period p = new Period(c);
        String measure = "XM".equals(material) ? "Quantity" : "Amount";
        List<JsonObject> sales = sales(c, p, material, "Retail");
        JsonObject block = new JsonObject();
        block.addProperty("Duration", DATE_RANGE);
        JsonArray list = new JsonArray();
        for (JsonObject b : branches(c)) {
            long branchId = b.get("BranchId").getAsLong();
            Predicate<JsonObject> here = r -> id(r, "BranchId") == branchId;
            list.add(branchRow("BranchId", b, target(c, p, material, "Retail", here), sum(where(sales, here), measure)));
        }
        block.add(listKey, list);
        List<Fact> facts = new ArrayList<>();
        for (JsonObject r : sales) {
            facts.add(new Fact(day(r, "DaysAgo"), r.get(measure).getAsDouble()));
        }
        block.add("LineChartFragments", chart(p, facts));
        block.add("ActualTarget", actualTarget(sum(sales, measure), target(c, p, material, "Retail", r -> true)));
        JsonArray data = new JsonArray();
        data.add(block);
        return DealerServer.ok(data);
    }

    static JsonObject branchRow(String idKey, JsonObject branch, double target, double actual) {
        JsonObject o = new JsonObject();
        o.add(idKey, branch.get("BranchId"));
        o.add("BranchCode", branch.get("BranchCode"));
        o.add("Location", branch.get("Location"));
        o.addProperty("Target", num(target));
        o.addProperty("Actual", num(actual));
        return o;
    }

    /** Job cards of one warranty type opened per branch against target. */
    static JsonObject jobCards(DealerServer.Call c, String type, String targetCode) {
        Period p = new Period(c);
        List<JsonObject> cards = where(c.rows(FILE, "jobCards"), r -> text(r, "Type").equals(type) && p.has(r, "DaysAgo"));
        JsonObject block = new JsonObject();
        block.addProperty("FilterType", DATE_RANGE);
        JsonArray list = new JsonArray();
        for (JsonObject b : branches(c)) {
            long branchId = b.get("BranchId").getAsLong();
            Predicate<JsonObject> here = r -> id(r, "BranchId") == branchId;
            list.add(branchRow("Branch", b, target(c, p, targetCode, "Retail", here), sum(where(cards, here), "Count")));
        }
        block.add("JobcardList", list);
        List<Fact> facts = new ArrayList<>();
        for (JsonObject r : cards) {
            facts.add(new Fact(day(r, "DaysAgo"), r.get("Count").getAsDouble()));
        }
        block.add("LineChartFragments", chart(p, facts));
        block.add("ActualTarget", actualTarget(sum(cards, "Count"), target(c, p, targetCode, "Retail", r -> true)));
        JsonArray data = new JsonArray();
        data.add(block);
        return DealerServer.ok(data);
    }

    /** Hot, warm, cold and closed enquiries, tractors sold and hot targets of a group of salesmen. */
    static JsonObject enquiryRow(DealerServer.Call c, Period p, JsonObject branch, Predicate<JsonObject> which) {
        JsonObject o = new JsonObject();
        o.add("BranchId", branch.get("BranchId"));
        o.add("BranchCode", branch.get("BranchCode"));
        o.add("Location", branch.get("Location"));
        o.addProperty("Target", num(target(c, p, "ENQ", "Hot", which)));
        o.addProperty("Tractorsold", num(enquiries(c, p, "CL", r -> which.test(r) && r.has("Sold") && r.get("Sold").getAsBoolean())));
        o.addProperty("H", num(enquiries(c, p, "H", which)));
        o.addProperty("C", num(enquiries(c, p, "C", which)));
        o.addProperty("W", num(enquiries(c, p, "W", which)));
        o.addProperty("CL", num(enquiries(c, p, "CL", which)));
        return o;
    }

    static JsonObject enquiries(DealerServer.Call c) {
        Period p = new Period(c);
        JsonObject block = new JsonObject();
        block.addProperty("Duration", DATE_RANGE);
        JsonArray byBranch = new JsonArray();
        for (JsonObject b : branches(c)) {
            long branchId = b.get("BranchId").getAsLong();
            byBranch.add(enquiryRow(c, p, b, r -> id(r, "BranchId") == branchId));
        }
        block.add("DealershipWise", byBranch);
        JsonArray byManager = new JsonArray();
        for (JsonObject m : employees(c, "Sales Manager")) {
            long managerId = m.get("EmpId").getAsLong();
            JsonObject o = enquiryRow(c, p, branch(c, m.get("BranchId").getAsLong()),
                    r -> inTeam(c, id(r, "SalesmanId"), managerId) || inTeam(c, id(r, "EmpId"), managerId));
            o.add("Name", m.get("Name"));
            o.addProperty("userid", managerId);
            byManager.add(o);
        }
        block.add("SaleManagerWise", byManager);
        JsonArray bySalesman = new JsonArray();
        for (JsonObject s : employees(c, "Salesman")) {
            long salesmanId = s.get("EmpId").getAsLong();
            JsonObject o = enquiryRow(c, p, branch(c, s.get("BranchId").getAsLong()),
                    r -> id(r, "SalesmanId") == salesmanId || id(r, "EmpId") == salesmanId);
            o.add("Name", s.get("Name"));
            o.addProperty("userid", salesmanId);
            bySalesman.add(o);
        }
        block.add("SaleManWise", bySalesman);
        Predicate<JsonObject> all = r -> true;
        JsonObject totals = actualTarget(enquiries(c, p, "H", all), target(c, p, "ENQ", "Hot", all));
        totals.addProperty("Hot", num(enquiries(c, p, "H", all)));
        totals.addProperty("Cold", num(enquiries(c, p, "C", all)));
        totals.addProperty("Warm", num(enquiries(c, p, "W", all)));
        totals.addProperty("Closed", num(enquiries(c, p, "CL", all)));
        block.add("ActualTarget", totals);
        JsonArray data = new JsonArray();
        data.add(block);
        return DealerServer.ok(data);
    }

    /**
     * Today's stock and in-transit items of a material: each tractor (ageing from its billing),
     * else each item per branch (ageing from its receipt; Price is the value of the quantity).
     */
    static JsonObject inventory(DealerServer.Call c) {
        String material = c.str("MaterialCode");
        JsonArray list = new JsonArray();
        if ("TR".equals(material)) {
            for (JsonObject t : c.rows(FILE, "tractors")) {
                String state = tractorState(t);
                if (state != null) {
                    JsonObject model = new JsonObject();
                    for (JsonElement e : c.server.list("session", "models")) {
                        if (e.getAsJsonObject().get("mst_model_id").getAsLong() == id(t, "ModelId")) {
                            model = e.getAsJsonObject();
                        }
                    }
                    list.add(item(c, t, String.valueOf(id(t, "ModelId")), text(t, "ChassisNo"), text(model, "TractorModel"),
                            "Billed", state, 1, t.get("Price").getAsDouble(), material, String.valueOf(id(t, "ModelId")), text(t, "Color")));
                }
            }
        } else {
            for (JsonObject r : c.rows(FILE, "stock")) {
                if (text(r, "MaterialCode").equals(material)) {
                    list.add(item(c, r, "", "", text(r, "Name"), "Received", text(r, "Status"), r.get("Quantity").getAsLong(),
                            r.get("Quantity").getAsDouble() * r.get("UnitPrice").getAsDouble(), material, text(r, "Code"), null));
                }
            }
        }
        JsonObject block = new JsonObject();
        block.addProperty("FilterType", DATE_RANGE);
        block.add("OtherMaterialInventoryList", list);
        JsonArray data = new JsonArray();
        data.add(block);
        return DealerServer.ok(data);
    }

    static JsonObject item(DealerServer.Call c, JsonObject r, String modelId, String serialNo, String name, String sinceKey,
                           String status, long quantity, double price, String material, String code, String color) {
        JsonObject o = new JsonObject();
        o.addProperty("Model_Id", modelId);
        o.addProperty("Serial_No", serialNo);
        o.addProperty("Name", name);
        o.addProperty("Ageing", ChronoUnit.DAYS.between(day(r, sinceKey), LocalDate.now()));
        o.addProperty("Branch_Id", String.valueOf(id(r, "BranchId")));
        o.add("Location", branch(c, id(r, "BranchId")).get("Location"));
        o.addProperty("Status", status);
        o.addProperty("Quantity", quantity);
        o.addProperty("Price", num(price));
        o.addProperty("MaterialCode", material);
        o.addProperty("Code", code);
        if (color != null) {
            o.addProperty("Color", color);
        }
        return o;
    }
}
