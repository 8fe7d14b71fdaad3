/*
 * Stand-in dealer server (see DealerServer): the endpoints of dealer ledger, market recovery and notifications.
 *
 * Ledger (ledger.json): the opening balance is what the dealer's entries of the chosen account
 * left before the first day asked for (debit less credit); debit, credit and SW spares (the spares
 * debits) are summed over the days asked for, and the total is opening + debit - credit.
 * Market recovery (recovery.json): a tractor sale counts while a balance is left on it and it was
 * delivered by the EndDate asked for; its age is the days from delivery to that date, banded
 * up to 30, 31 to 90 and above 90 days.
 * Notifications (notifications.json): the dealer's own, newest first.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LedgerRecoveryApi {

    static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    static final DateTimeFormatter SERVER_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    static void register(DealerServer s) {
        s.on("DealerLedger/FilterTypes", LedgerRecoveryApi::ledgerFilters);
        s.on("DealerLedger/Records", LedgerRecoveryApi::ledgerRecords);
        s.on("MarketRecovery/Details", LedgerRecoveryApi::recoveryDetails);
        s.on("MarketRecovery/BySalesman", c -> recoveryOf(c, "SalesmanId", c.str("EmpId")));
        s.on("MarketRecovery/ByBranch", c -> recoveryOf(c, "BranchId", c.str("BranchId")));
        s.on("MarketRecovery/Search", LedgerRecoveryApi::recoverySearch);
        s.on("Notification/List", LedgerRecoveryApi::notifications);
    }

    // ---- Dealer ledger ----

    static JsonObject ledgerFilters(DealerServer.Call c) {
        JsonObject data = new JsonObject();
        data.add("AccountType", c.server.list("ledger", "accountTypes"));
        return DealerServer.ok(data);
    }

    /** The day of a ledger entry: Day of the month MonthsAgo months back, never after today. */
    static LocalDate entryDay(JsonObject e, LocalDate today) {
        LocalDate month = today.withDayOfMonth(1).minusMonths(e.get("MonthsAgo").getAsInt());
        int last = month.equals(today.withDayOfMonth(1)) ? today.getDayOfMonth() : month.lengthOfMonth();
        return month.withDayOfMonth(Math.min(e.get("Day").getAsInt(), last));
    }

    static JsonObject ledgerRecords(DealerServer.Call c) throws Exception {
        LocalDate today = LocalDate.now();
        LocalDate from = c.date("StartDate");
        LocalDate to = c.date("EndDate");
        String account = c.str("FilterBy");
        boolean all = account.isEmpty() || account.equalsIgnoreCase("ALL");
        List<JsonObject> entries = new ArrayList<>();
        for (JsonObject e : c.rows("ledger", "entries")) {
            if (all || e.get("Account").getAsString().equalsIgnoreCase(account)) {
                entries.add(e);
            }
        }
        entries.sort(Comparator.comparing((JsonObject e) -> entryDay(e, today)).thenComparingInt(e -> e.get("Id").getAsInt()));
        double opening = 0, debit = 0, credit = 0, spares = 0;
        for (JsonObject e : entries) {
            if (from != null && entryDay(e, today).isBefore(from)) {
                opening += e.get("Debit").getAsDouble() - e.get("Credit").getAsDouble();
            }
        }
        double balance = opening;
        JsonArray rows = new JsonArray();
        for (JsonObject e : entries) {
            LocalDate day = entryDay(e, today);
            if (!DealerServer.within(day, from, to)) {
                continue;
            }
            double d = e.get("Debit").getAsDouble();
            double cr = e.get("Credit").getAsDouble();
            debit += d;
            credit += cr;
            if (e.get("Account").getAsString().equals("SP")) {
                spares += d;
            }
            balance += d - cr;
            JsonObject row = new JsonObject();
            row.add("Id", e.get("Id"));
            row.add("Trans", e.get("Trans"));
            row.addProperty("docDate", day.format(SHOWN));
            row.add("docNo", e.get("docNo"));
            row.add("docDesc", e.get("docDesc"));
            row.add("docText", e.get("docText"));
            row.add("claimNo", e.get("claimNo"));
            row.addProperty("Debit", round(d));
            row.addProperty("Credit", round(cr));
            row.addProperty("OpeningBalance", round(balance));
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("OpeningBalance", round(opening));
        data.addProperty("DebitAmount", round(debit));
        data.addProperty("CreditAmount", round(credit));
        data.addProperty("SWSpares", round(spares));
        data.addProperty("TotalAmount", round(opening + debit - credit));
        data.add("DealerLedgerModel", rows);
        if (c.str("IsExportExcel").equalsIgnoreCase("true")) {
            data.addProperty("ExcelPath", Downloads.excel(c, "Dealer Ledger", rows));
        }
        return DealerServer.ok(data);
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    // ---- Market recovery ----

    /** One sale still to be recovered, with what the dealer's lists show of it. */
    static final class Sale {
        JsonObject row;
        long age;
        double balance;
        String branchId;
        String salesmanId;
    }

    /** The dealer's sales with a balance left, delivered by the EndDate asked for (else today). */
    static List<Sale> outstanding(DealerServer.Call c) {
        LocalDate today = LocalDate.now();
        LocalDate asOn = c.date("EndDate") != null ? c.date("EndDate") : today;
        List<Sale> sales = new ArrayList<>();
        for (JsonObject s : c.rows("recovery", "sales")) {
            LocalDate delivered = today.minusDays(s.get("DeliveredDaysAgo").getAsLong());
            double balance = s.get("balance").getAsDouble();
            if (balance <= 0 || delivered.isAfter(asOn)) {
                continue;
            }
            Sale sale = new Sale();
            sale.age = ChronoUnit.DAYS.between(delivered, asOn);
            sale.balance = balance;
            sale.branchId = s.get("BranchId").getAsString();
            sale.salesmanId = s.get("SalesmanId").getAsString();
            JsonObject row = new JsonObject();
            row.add("ModelName", modelName(c, s.get("model_id").getAsInt()));
            row.addProperty("balance", s.get("balance").getAsLong());
            row.addProperty("daypass", sale.age);
            row.add("sale_invoice_id", s.get("sale_invoice_id"));
            row.add("model_id", s.get("model_id"));
            row.add("client_id", s.get("client_id"));
            row.addProperty("delieverydate", delivered.atStartOfDay().format(SERVER_TIME));
            row.add("CustomerName", s.get("CustomerName"));
            row.add("Address", s.get("Address"));
            row.add("servicebalance", s.get("servicebalance"));
            row.add("mobileno", s.get("mobileno"));
            sale.row = row;
            sales.add(sale);
        }
        return sales;
    }

    static JsonElement modelName(DealerServer.Call c, int modelId) {
        for (JsonElement m : c.server.list("session", "models")) {
            if (m.getAsJsonObject().get("mst_model_id").getAsInt() == modelId) {
                return m.getAsJsonObject().get("TractorModel");
            }
        }
        return new com.google.gson.JsonPrimitive("");
    }

    static JsonObject employee(DealerServer.Call c, String empId) {
        for (JsonElement e : c.dealer.getAsJsonArray("Employees")) {
            if (e.getAsJsonObject().get("EmpId").getAsString().equals(empId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static String branchLocation(DealerServer.Call c, String branchId) {
        for (JsonElement b : c.dealer.getAsJsonArray("Branches")) {
            if (b.getAsJsonObject().get("BranchId").getAsString().equals(branchId)) {
                return b.getAsJsonObject().get("Location").getAsString();
            }
        }
        return "";
    }

    /** Units and balances by age band: Tracage* counts, Finage* sums. */
    static void ageBands(JsonObject data, List<Sale> sales) {
        int[] units = new int[3];
        double[] amounts = new double[3];
        for (Sale s : sales) {
            int band = s.age <= 30 ? 0 : s.age <= 90 ? 1 : 2;
            units[band]++;
            amounts[band] += s.balance;
        }
        data.addProperty("Tracage30", units[0]);
        data.addProperty("Tracage31to90", units[1]);
        data.addProperty("Tracage90", units[2]);
        data.addProperty("Finage30", round(amounts[0]));
        data.addProperty("Finage31to90", round(amounts[1]));
        data.addProperty("Finage90", round(amounts[2]));
    }

    static JsonObject recoveryDetails(DealerServer.Call c) {
        List<Sale> sales = outstanding(c);
        JsonObject data = new JsonObject();
        ageBands(data, sales);
        Map<String, JsonObject> bySalesman = new LinkedHashMap<>();
        Map<String, JsonObject> byBranch = new LinkedHashMap<>();
        for (Sale s : sales) {
            JsonObject man = bySalesman.get(s.salesmanId);
            if (man == null) {
                JsonObject emp = employee(c, s.salesmanId);
                man = group();
                man.addProperty("salesmanname", emp == null ? "" : emp.get("Name").getAsString());
                man.addProperty("location", emp == null ? "" : emp.get("Location").getAsString());
                man.addProperty("c_by", Long.parseLong(s.salesmanId));
                bySalesman.put(s.salesmanId, man);
            }
            add(man, s);
            JsonObject branch = byBranch.get(s.branchId);
            if (branch == null) {
                branch = group();
                branch.addProperty("Location", branchLocation(c, s.branchId));
                branch.addProperty("BranchId", Long.parseLong(s.branchId));
                byBranch.put(s.branchId, branch);
            }
            add(branch, s);
        }
        JsonArray men = new JsonArray();
        bySalesman.values().forEach(men::add);
        JsonArray branches = new JsonArray();
        byBranch.values().forEach(branches::add);
        data.add("objMarketRecoverySalesmenWise", men);
        data.add("objMarketRecoveryBranchWise", branches);
        return DealerServer.ok(data);
    }

    static JsonObject group() {
        JsonObject g = new JsonObject();
        g.addProperty("advanceunit", 0);
        g.addProperty("balancepayment", 0.0);
        return g;
    }

    static void add(JsonObject group, Sale s) {
        group.addProperty("advanceunit", group.get("advanceunit").getAsInt() + 1);
        group.addProperty("balancepayment", round(group.get("balancepayment").getAsDouble() + s.balance));
    }

    /** One salesman's or one branch's sales still to be recovered. */
    static JsonObject recoveryOf(DealerServer.Call c, String key, String id) {
        List<Sale> sales = new ArrayList<>();
        for (Sale s : outstanding(c)) {
            if ((key.equals("SalesmanId") ? s.salesmanId : s.branchId).equals(id)) {
                sales.add(s);
            }
        }
        JsonObject data = new JsonObject();
        ageBands(data, sales);
        JsonArray rows = new JsonArray();
        sales.forEach(s -> rows.add(s.row));
        data.add("objMarketRecoveryBranchDetails", rows);
        return DealerServer.ok(data);
    }

    static JsonObject recoverySearch(DealerServer.Call c) {
        String branch = c.str("BranchId");
        String salesman = c.str("salesmanid");
        String model = c.str("modelid");
        JsonArray rows = new JsonArray();
        for (Sale s : outstanding(c)) {
            if ((!branch.isEmpty() && !branch.equals(s.branchId))
                    || (!salesman.isEmpty() && !salesman.equals(s.salesmanId))
                    || (!model.isEmpty() && !model.equals(s.row.get("model_id").getAsString()))
                    || !inBand(s.balance, c.str("Start_BalPay"), c.str("End_BalPay"), false)
                    || !inBand(s.age, c.str("Start_Age"), c.str("End_Age"), true)) {
                continue;
            }
            JsonObject row = s.row.deepCopy();
            JsonObject emp = employee(c, s.salesmanId);
            row.addProperty("SalesmanName", emp == null ? "" : emp.get("Name").getAsString());
            row.addProperty("location", branchLocation(c, s.branchId));
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("objMarketRecoverySearchDetails", rows);
        return DealerServer.ok(data);
    }

    /**
     * Whether the value lies in the band the app sent; an empty end is open. Ages run from the
     * lower end on (0-30, 31-90, 91-); balances from above it (up to 1 lakh, 1-2 lakh, ...).
     */
    static boolean inBand(double value, String low, String high, boolean lowIncluded) {
        if (!low.isEmpty()) {
            double l = Double.parseDouble(low);
            if (lowIncluded ? value < l : value <= l) {
                return false;
            }
        }
        return high.isEmpty() || value <= Double.parseDouble(high);
    }

    // ---- Notifications ----

    static JsonObject notifications(DealerServer.Call c) {
        LocalDateTime now = LocalDateTime.now().withNano(0);
        List<JsonObject> list = c.rows("notifications", "notifications");
        list.sort(Comparator.comparingInt(n -> n.get("HoursAgo").getAsInt()));
        JsonArray rows = new JsonArray();
        for (JsonObject n : list) {
            JsonObject row = new JsonObject();
            int type = n.get("Notification_Type").getAsInt();
            row.addProperty("Notification_Type", type);
            row.add("Title", n.get("Title"));
            row.addProperty("Aggregate", type == 1 ? n.get("Aggregate").getAsString() : "");
            row.addProperty("Complaint", type == 1 ? n.get("Complaint").getAsString() : "");
            if (type == 2) {
                row.add("OrderNo", n.get("OrderNo"));
                row.addProperty("OrderDate", LocalDate.now().minusDays(n.get("OrderDaysAgo").getAsLong()).format(SHOWN));
                row.add("ItemCount", n.get("ItemCount"));
            }
            row.addProperty("Notification_Date", now.minusHours(n.get("HoursAgo").getAsLong()).format(SERVER_TIME));
            row.add("Notification_Text", n.get("Notification_Text"));
            rows.add(row);
        }
        return DealerServer.ok(rows);
    }
}
