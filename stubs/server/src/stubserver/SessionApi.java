/*
 * Stand-in dealer server (see DealerServer): the session endpoints. Log-in answers a known phone
 * number or e-mail with a fresh OTP and the dealer's details (or its dealerships to choose from),
 * the dealer login info answers a chosen dealership, and the report masters list the dealer's
 * own villages, tehsils and the shared masters.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;

final class SessionApi {

    static final SecureRandom RANDOM = new SecureRandom();

    static void register(DealerServer s) {
        s.onOpen("Account/Login", SessionApi::login);
        s.on("Account/DealerLoginInfo", c -> DealerServer.ok(dealerInfo(c.server, c.dealer, c.account)));
        s.on("Report/OtherDealers", SessionApi::masters);
    }

    static JsonObject login(DealerServer.Call c) {
        JsonObject account = c.server.account(c.str("Username"));
        if (account == null) {
            return DealerServer.fail("This number is not registered with us.");
        }
        JsonArray dealers = account.getAsJsonArray("Dealers");
        JsonObject data;
        if (dealers.size() == 1) {
            data = dealerInfo(c.server, c.server.dealer(dealers.get(0).getAsInt()), account);
        } else {
            data = new JsonObject();
            data.addProperty("DealerID", dealers.get(0).getAsInt());
            data.add("objDealerships", dealerships(c.server, account));
        }
        data.addProperty("OTP", String.format("%04d", RANDOM.nextInt(10000)));
        data.add("LanguageList", c.server.list("session", "languages"));
        return DealerServer.ok(data);
    }

    /** The account's dealerships, as the app lists them to choose from. */
    static JsonArray dealerships(DealerServer s, JsonObject account) {
        JsonArray list = new JsonArray();
        for (JsonElement id : account.getAsJsonArray("Dealers")) {
            JsonObject d = s.dealer(id.getAsInt());
            JsonObject row = new JsonObject();
            row.add("DealerId", d.get("DealerID"));
            row.add("DealerCode", d.get("DealerCode"));
            row.add("DealerName", d.get("Name"));
            row.add("MobileNo", d.get("Mobile"));
            row.add("OptMobileNo", d.get("OptMobileNo"));
            row.add("Location", d.get("Location"));
            row.add("isSubsidy", d.get("isSubsidy"));
            list.add(row);
        }
        return list;
    }

    /** The details the app saves for the dealership it works with. */
    static JsonObject dealerInfo(DealerServer s, JsonObject dealer, JsonObject account) {
        JsonObject data = new JsonObject();
        for (String key : new String[]{"DealerID", "DealerCode", "Name", "Mobile", "Email", "Address1", "Address2", "Pincode", "CityName"}) {
            data.add(key, dealer.get(key));
        }
        data.add("UserId", account.get("UserId"));
        data.add("UserRole", account.get("UserRole"));
        data.add("EmployeeList", dealer.get("Employees"));
        data.add("objTractorModelNameEntity", s.list("session", "models"));
        JsonArray branches = new JsonArray();
        for (JsonElement e : dealer.getAsJsonArray("Branches")) {
            JsonObject b = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.add("BranchCode", b.get("BranchCode"));
            row.add("mst_vendor_id", b.get("BranchId"));
            row.add("BranchName", b.get("BranchName"));
            row.add("Location", b.get("Location"));
            branches.add(row);
        }
        data.add("objBranchNameEntity", branches);
        return data;
    }

    static JsonObject masters(DealerServer.Call c) {
        JsonObject data = new JsonObject();
        JsonArray others = new JsonArray();
        for (JsonElement e : c.server.list("session", "dealers")) {
            JsonObject d = e.getAsJsonObject();
            if (d.get("DealerID").getAsInt() != c.dealerId) {
                JsonObject row = new JsonObject();
                row.add("DealerCode", d.get("DealerCode"));
                row.add("DealerID", d.get("DealerID"));
                row.addProperty("DealerAddress", d.get("Address1").getAsString() + ", " + d.get("CityName").getAsString());
                row.add("DealershipName", d.get("Name"));
                others.add(row);
            }
        }
        data.add("GetOtherDealersByDealerID", others);
        data.add("GetVillageByDealerID", c.dealer.get("Villages"));
        data.add("GetCategory", c.server.list("session", "categories"));
        data.add("GetHSNCategory", c.server.list("session", "hsnCategories"));
        data.add("GetGST", c.server.list("session", "gst"));
        data.add("GetHsnCode", c.server.list("session", "hsnCodes"));
        data.add("GetFinancialYearID", c.server.list("session", "financialYears"));
        data.add("GetTehsilByDealerID", c.dealer.get("Tehsils"));
        data.add("GetVillageByDealerTehsilList", c.dealer.get("Villages"));
        data.add("GetComplaintMaster", c.server.list("session", "complaints"));
        data.add("GetComplaintGroupMaster", c.server.list("session", "complaintGroups"));
        return DealerServer.ok(data);
    }
}
