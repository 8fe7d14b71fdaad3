/*
 * Stand-in dealer server (see DealerServer): the endpoints of customer connect, complaints, product videos, targets and tractor scan.
 * Customer records and targets that the app saves are kept in the loaded data (memory only) and
 * read back by the next lookup.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

final class CustomerApi {

    static final String[] MONTHS = {"APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC", "JAN", "FEB", "MAR"};
    static final String[] STATUSES = {"Open", "WIP", "Closed", "FinalClose"};
    /** Reply key prefixes of the dashboard, one per status above, then the total. */
    static final String[] PREFIXES = {"open", "WIP", "CLose", "CLose_HO_", "TotalComp_"};
    static final String[] COLOURS = {"Red", "Yellow", "Green"};

    static void register(DealerServer s) {
        s.on("CustomerConnect/Get", CustomerApi::customerRecord);
        s.on("CustomerConnect/Save", CustomerApi::saveCustomer);
        s.on("Location/States", c -> places(c, "states", null));
        s.on("Location/Districts", c -> places(c, "districts", "stateId"));
        s.on("Location/Tehsils", c -> places(c, "tehsils", "districtId"));
        s.on("Location/Villages", c -> places(c, "villages", "tehsilId"));
        s.on("Complaint/Dashboard", CustomerApi::complaintDashboard);
        s.on("Complaint/SummaryDetails", CustomerApi::complaintDetails);
        s.on("Product/Fab", CustomerApi::productFab);
        s.on("Target/DealerEmployeeTargets", CustomerApi::targets);
        s.on("Target/Save", CustomerApi::saveTargets);
        s.on("Tractor/Scan", CustomerApi::scan);
    }

    // ---- customer connect ----------------------------------------------------------------

    /** The dealer's record of a mobile number, or an empty one (CustomerConnectId 0) for a new customer. */
    static JsonObject customerRecord(DealerServer.Call c) {
        String mobile = c.str("mobileNo").trim();
        synchronized (c.server) {
            for (JsonObject r : c.rows("customers", "customers")) {
                if (r.get("CustomerMobileNumber").getAsString().equals(mobile)) {
                    JsonObject data = r.deepCopy();
                    data.remove("DealerID");
                    return DealerServer.ok(data);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("CustomerConnectId", 0);
        data.addProperty("CustomerMobileNumber", mobile);
        data.add("ModelManufacture", new JsonArray());
        return DealerServer.ok(data);
    }

    /** The places of one level (id and name), only those under the place the app names when a parent key is given. */
    static JsonObject places(DealerServer.Call c, String level, String parentKey) {
        JsonArray places = new JsonArray();
        for (JsonElement e : c.server.list("customers", level)) {
            JsonObject p = e.getAsJsonObject();
            if (parentKey == null || p.get("parent").getAsString().equals(c.str(parentKey))) {
                JsonObject place = new JsonObject();
                place.add("id", p.get("id"));
                place.add("name", p.get("name"));
                places.add(place);
            }
        }
        return DealerServer.ok(places);
    }

    /** Creates or updates the dealer's record of the number; tractor rows without an id get one. */
    static JsonObject saveCustomer(DealerServer.Call c) {
        String mobile = c.str("CustomerMobileNumber").trim();
        String name = c.str("CustomerName").trim();
        if (mobile.isEmpty() || name.isEmpty()) {
            return DealerServer.fail("The customer's mobile number and name are needed.");
        }
        synchronized (c.server) {
            JsonArray all = c.server.list("customers", "customers");
            JsonObject record = null;
            int lastId = 0;
            int lastTractorId = 0;
            for (JsonElement e : all) {
                JsonObject r = e.getAsJsonObject();
                lastId = Math.max(lastId, r.get("CustomerConnectId").getAsInt());
                for (JsonElement t : r.getAsJsonArray("ModelManufacture")) {
                    lastTractorId = Math.max(lastTractorId, t.getAsJsonObject().get("Id").getAsInt());
                }
                if (r.get("DealerID").getAsInt() == c.dealerId && r.get("CustomerMobileNumber").getAsString().equals(mobile)) {
                    record = r;
                }
            }
            if (record == null) {
                record = new JsonObject();
                record.addProperty("DealerID", c.dealerId);
                record.addProperty("CustomerConnectId", lastId + 1);
                record.addProperty("CustomerMobileNumber", mobile);
                all.add(record);
            }
            record.addProperty("CustomerName", name);
            String alternate = c.str("AlternateMobileNumber").trim();
            // the app shows and sends "N/A" for a record without an alternate number
            record.addProperty("AlternateMobileNumber", alternate.equals("N/A") ? "" : alternate);
            for (String key : new String[]{"Stateid", "DistrictId", "Tehsilid", "VillageId"}) {
                record.addProperty(key, c.body.has(key) ? c.body.get(key).getAsInt() : 0);
            }
            record.addProperty("NumberOfTractor", c.str("NumberOfTractor"));
            String remarks = c.str("Remarks").trim();
            record.addProperty("Remarks", remarks.equals("N/A") ? "" : remarks);
            JsonArray tractors = new JsonArray();
            if (c.body.has("ModelManufacture")) {
                for (JsonElement e : c.body.getAsJsonArray("ModelManufacture")) {
                    JsonObject sent = e.getAsJsonObject();
                    JsonObject t = new JsonObject();
                    String id = sent.has("Id") && !sent.get("Id").isJsonNull() ? sent.get("Id").getAsString() : "";
                    t.addProperty("Id", id.isEmpty() ? String.valueOf(++lastTractorId) : id);
                    for (String key : new String[]{"ManufactureYear", "Modelid", "ChassisNumber"}) {
                        t.addProperty(key, sent.has(key) && !sent.get(key).isJsonNull() ? sent.get(key).getAsString() : "");
                    }
                    tractors.add(t);
                }
            }
            record.add("ModelManufacture", tractors);
        }
        JsonObject reply = DealerServer.ok(new JsonObject());
        reply.addProperty("Message", "Customer record of " + name + " saved.");
        return reply;
    }

    // ---- complaints ------------------------------------------------------------------------

    /** When the complaint was made: on its day of the month, MonthsAgo months back, never after today. */
    static LocalDateTime complaintTime(JsonObject r) {
        LocalDate today = LocalDate.now();
        LocalDate month = today.withDayOfMonth(1).minusMonths(r.get("MonthsAgo").getAsInt());
        LocalDate day = month.plusDays(Math.min(r.get("Day").getAsInt(), month.lengthOfMonth()) - 1);
        return (day.isAfter(today) ? today : day).atTime(10, 0);
    }

    /**
     * Open and WIP complaints are coloured by the response (within 24 hours green, 48 yellow, else
     * red; one not yet responded to by its age), resolved and closed ones by the days to resolve
     * (up to 3 green, 7 yellow, else red).
     */
    static String colour(JsonObject r) {
        String status = r.get("ComplaintStatus").getAsString();
        if (status.equals("Open") || status.equals("WIP")) {
            double hours = r.get("RespondHours").isJsonNull()
                    ? java.time.Duration.between(complaintTime(r), LocalDateTime.now()).toHours()
                    : r.get("RespondHours").getAsDouble();
            return hours <= 24 ? "Green" : hours <= 48 ? "Yellow" : "Red";
        }
        int days = r.get("ResolvedDays").getAsInt();
        return days <= 3 ? "Green" : days <= 7 ? "Yellow" : "Red";
    }

    /** The dealer's complaints made within the dates sent (either key spelling), of the status and colour when given. */
    static List<JsonObject> complaints(DealerServer.Call c, String status, String colour) {
        LocalDate from = c.date(c.body.has("StartDate") ? "StartDate" : "startDate");
        LocalDate to = c.date(c.body.has("EndDate") ? "EndDate" : "endDate");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : c.rows("complaints", "complaints")) {
            if (DealerServer.within(complaintTime(r).toLocalDate(), from, to)
                    && (status.isEmpty() || r.get("ComplaintStatus").getAsString().equals(status))
                    && (colour.isEmpty() || colour(r).equalsIgnoreCase(colour))) {
                list.add(r);
            }
        }
        return list;
    }

    /** Counts of each status (and of all) by colour, e.g. openRed, WIPGreen, CLose_HO_Yellow, TotalComp_Red. */
    static JsonObject complaintDashboard(DealerServer.Call c) {
        int[][] counts = new int[PREFIXES.length][COLOURS.length];
        for (JsonObject r : complaints(c, "", "")) {
            int colour = java.util.Arrays.asList(COLOURS).indexOf(colour(r));
            counts[java.util.Arrays.asList(STATUSES).indexOf(r.get("ComplaintStatus").getAsString())][colour]++;
            counts[PREFIXES.length - 1][colour]++;
        }
        JsonObject data = new JsonObject();
        for (int p = 0; p < PREFIXES.length; p++) {
            for (int k = 0; k < COLOURS.length; k++) {
                data.addProperty(PREFIXES[p] + COLOURS[k], String.valueOf(counts[p][k]));
            }
        }
        return DealerServer.ok(data);
    }

    /** The complaints of a status and colour, or (isExportExcel) the spreadsheet of them. */
    static JsonObject complaintDetails(DealerServer.Call c) throws Exception {
        JsonArray rows = new JsonArray();
        for (JsonObject r : complaints(c, c.str("status"), c.str("color"))) {
            JsonObject row = new JsonObject();
            row.add("complaintNo", r.get("complaintNo"));
            row.add("ComplaintStatus", r.get("ComplaintStatus"));
            row.addProperty("complaintDate", complaintTime(r).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            row.addProperty("Colour", colour(r));
            for (String key : new String[]{"Region", "state", "complaintdept", "complainttype", "customerName", "mobile", "village", "tehsil", "district", "ComplaintCategory"}) {
                row.add(key, r.get(key));
            }
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        if (c.str("isExportExcel").equals("true")) {
            data.addProperty("ExcelPath", Downloads.excel(c, "Customer Complaints", rows));
        } else {
            data.add("CustComplaint", rows);
        }
        return DealerServer.ok(data);
    }

    // ---- product videos and brochures ---------------------------------------------------------

    /** Every product video with its clip's URL and the URL of its model's brochure (written now), or "" without one. */
    static JsonObject productFab(DealerServer.Call c) throws Exception {
        JsonArray videos = new JsonArray();
        for (JsonElement e : c.server.list("products", "videos")) {
            JsonObject v = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.add("LanguageId", v.get("LanguageId"));
            row.add("ModelId", v.get("ModelId"));
            row.add("Description", v.get("Description"));
            row.addProperty("VideoUrl", Downloads.url(c, v.get("Video").getAsString()));
            List<String> lines = new ArrayList<>();
            for (JsonElement l : v.getAsJsonArray("Brochure")) {
                lines.add(l.getAsString());
            }
            row.addProperty("PdfUrl", lines.isEmpty() ? "" : Downloads.pdf(c, lines.get(0) + " brochure", lines.subList(1, lines.size())));
            videos.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("VideoUrls", videos);
        return DealerServer.ok(data);
    }

    // ---- targets -------------------------------------------------------------------------------

    /** The dealer's month-wise targets of every employee (and its own), one row per employee, branch and material. */
    static JsonObject targets(DealerServer.Call c) {
        JsonArray data = new JsonArray();
        synchronized (c.server) {
            for (JsonObject r : c.rows("targets", "targets")) {
                JsonObject row = new JsonObject();
                row.add("EmpId", r.get("EmpId"));
                row.add("Name", r.get("Name"));
                row.add("BranchId", r.get("BranchId"));
                for (int m = 0; m < MONTHS.length; m++) {
                    row.add(MONTHS[m] + "_BILLING_TARGET", r.getAsJsonArray("Billing").get(m));
                    row.add(MONTHS[m] + "_RETAIL_TARGET", r.getAsJsonArray("Retail").get(m));
                }
                row.add("materialCode", r.get("materialCode"));
                row.add("Role", r.get("Role"));
                data.add(row);
            }
        }
        return DealerServer.ok(data);
    }

    /** Sets the twelve monthly retail targets of one employee, branch and material. */
    static JsonObject saveTargets(DealerServer.Call c) {
        synchronized (c.server) {
            for (JsonObject r : c.rows("targets", "targets")) {
                if (r.get("EmpId").getAsString().equals(c.str("emp_id")) && r.get("BranchId").getAsString().equals(c.str("branch_id"))
                        && r.get("materialCode").getAsString().equals(c.str("materialCode"))) {
                    JsonArray retail = new JsonArray();
                    for (String month : MONTHS) {
                        double v = Double.parseDouble(c.str(month.toLowerCase()));
                        retail.add(v == Math.rint(v) ? new JsonPrimitive((long) v) : new JsonPrimitive(v));
                    }
                    r.add("Retail", retail);
                    JsonObject reply = DealerServer.ok(new JsonObject());
                    reply.addProperty("Message", "Targets of " + r.get("Name").getAsString() + " saved.");
                    return reply;
                }
            }
        }
        return DealerServer.fail("No " + c.str("materialCode") + " targets of employee " + c.str("emp_id") + " at branch " + c.str("branch_id") + ".");
    }

    // ---- tractor scan ----------------------------------------------------------------------------

    /** The dealer's tractor of the chassis number, with its model's name; an unknown number is not found. */
    static JsonObject scan(DealerServer.Call c) {
        String chassis = c.str("ChasisNumber").trim();
        for (JsonObject r : c.rows("tractors", "tractors")) {
            if (!chassis.isEmpty() && r.get("Chasis_No").getAsString().equalsIgnoreCase(chassis)) {
                JsonObject data = r.deepCopy();
                data.remove("DealerID");
                data.remove("Modelid");
                data.addProperty("ModelName", "");
                for (JsonElement m : c.server.list("session", "models")) {
                    if (m.getAsJsonObject().get("mst_model_id").getAsInt() == r.get("Modelid").getAsInt()) {
                        data.add("ModelName", m.getAsJsonObject().get("TractorModel"));
                    }
                }
                return DealerServer.ok(data);
            }
        }
        return DealerServer.fail("No tractor with chassis number " + chassis + " was found.");
    }
}
