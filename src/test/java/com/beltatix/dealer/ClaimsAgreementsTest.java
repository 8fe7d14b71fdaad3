/*
 * Tests the claims, warranty document e-sign, sales agreement, Satkar event and refer-a-friend
 * screens by driving the app as a user would. Each test logs in a one-dealership dealer and opens
 * a screen from the drawer with drawer(). It then waits with open() until that fragment is resumed
 * and its loaders are gone, reads pager tabs through page() and list rows through rows(), column()
 * and shows(), and checks downloads or saved data with nextDownload(), fetch() and serverRow().
 * The helpers share only AppTestBase's process-wide server and Robolectric's shadows, and the
 * waits poll, so every check runs after the app's background calls have answered.
 */
package com.beltatix.dealer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.beltatix.dealer.activities.MainActivity;
import com.beltatix.dealer.constants.Extras;
import com.beltatix.dealer.constants.Preferences;
import com.beltatix.dealer.fragments.AgreementFragment;
import com.beltatix.dealer.fragments.ClaimMgmtFilterFragment;
import com.beltatix.dealer.fragments.ClaimMgmtFragment;
import com.beltatix.dealer.fragments.EventDetailsFragment;
import com.beltatix.dealer.fragments.EventsPagerFragment;
import com.beltatix.dealer.fragments.HomeFragment;
import com.beltatix.dealer.fragments.PdfESignFragment;
import com.beltatix.dealer.fragments.ReferFriendFragment;
import com.beltatix.dealer.fragments.SalesAgreementDetailFragment;
import com.beltatix.dealer.fragments.WarrantyClaimsFilterFragment;
import com.beltatix.dealer.fragments.WarrantyDocSignPagerFragment;
import com.beltatix.dealer.fragments.WarrentyClaimDetailFragment;
import com.beltatix.dealer.utils.Utilities;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Claim management, warranty document e-sign, sales agreements, Satkar events, refer a friend. */
public class ClaimsAgreementsTest extends AppTestBase {

    /** Drawer groups (NavigationDrawerFragment.setArrays); the claims group's children follow it when it is open. */
    static final int CLAIMS = 12, AGREEMENTS = 13, REFER = 14, SATKAR = 15;

    /** Opens the drawer from the title bar and taps its rows at these flat positions in turn. */
    static ExpandableListView drawer(MainActivity main, int... flatPositions) {
        // The list is looked up before the menu tap; the positions are flat, so once a group
        // expands its children take the following positions, e.g. CLAIMS then CLAIMS + 2 reaches
        // the claims group's second child.
        ExpandableListView list = main.findViewById(R.id.drawerContainer).findViewById(R.id.list);
        // Only one menu tap is made, whatever the number of positions tapped afterwards.
        main.findViewById(R.id.imgLeftMenu).performClick();
        for (int position : flatPositions) {
            ListAdapter rows = list.getAdapter();
            // The adapter builds a fresh row view for each click, so the click sees the row as it
            // stands after the previous tap expanded a group.
            list.performItemClick(rows.getView(position, null, list), position, rows.getItemId(position));
            // Idling after each tap lets a group expansion or a fragment transaction finish before
            // the next position is read.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list;
    }

    /** The screen once it shows, and its calls have answered (a user waits out the loader). */
    static <T extends Fragment> T open(MainActivity main, Class<T> screen) {
        // The screen must be both the current fragment in mainContainer and resumed; otherwise
        // null is returned and waitFor keeps polling frame by frame.
        T shown = screen.cast(waitFor(screen.getSimpleName(), () -> screen.isInstance(screen(main)) && screen(main).isResumed() ? screen(main) : null));
        // Without this wait, lists would be read while their call is still running and would look
        // empty.
        waitForLoaders();
        return shown;
    }

    /** The view of a pager's page (a tab) once it is built. */
    static View page(Fragment host, int tab) {
        return waitFor("tab " + tab, () -> {
            // The pager is looked up on each poll because the host's view may still be building.
            ViewPager pager = host.getView().findViewById(R.id.viewPager);
            // An adapter that is missing or has too few pages yields null, so waiting continues
            // rather than failing.
            if (pager.getAdapter() == null || pager.getAdapter().getCount() <= tab) {
                return null;
            }
            // FragmentPagerAdapter tags each page fragment as android:switcher:<pager id>:<item
            // id>, so this finds the tab's fragment without touching the adapter's internals.
            Fragment f = host.getChildFragmentManager().findFragmentByTag(
                    "android:switcher:" + pager.getId() + ":" + ((FragmentPagerAdapter) pager.getAdapter()).getItemId(tab));
            // A page that exists but is not yet resumed may have no view, so it counts as not
            // ready.
            return f != null && f.isResumed() ? f.getView() : null;
        });
    }

    static void selectTab(Fragment host, int tab) {
        ((com.google.android.material.tabs.TabLayout) host.getView().findViewById(R.id.tabs)).getTabAt(tab).select();
        // The condition is true at once, so this runs exactly one 16 ms frame of the main looper,
        // letting the tab change reach the pager.
        waitUntil("the tab", () -> true);
    }

    /** Lays the list out and answers the views of its rows. */
    static List<View> rows(View root, int listId) {
        RecyclerView rv = root.findViewById(listId);
        // RecyclerView binds only rows that fit, so the list is given an exact 20000 px height,
        // enough for every row in these tests to get a view holder.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        // An adapter that is missing or a list that is hidden or gone gives an empty result
        // instead of an error.
        for (int i = 0; rv.getAdapter() != null && rv.getVisibility() == View.VISIBLE && i < rv.getAdapter().getItemCount(); i++) {
            rows.add(rv.findViewHolderForAdapterPosition(i).itemView);
        }
        return rows;
    }

    static List<String> column(View root, int listId, int textId) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(root, listId)) {
            texts.add(text(row, textId));
        }
        return texts;
    }

    /** Waits until the list shows exactly these texts in the column. */
    static void shows(View root, int listId, int textId, String... expected) {
        // Lists are compared for equality, so order and count matter: with "2611001", "2611002"
        // expected, a third row or a swapped order keeps the wait going until it times out.
        waitUntil("rows " + String.join(",", expected), () -> column(root, listId, textId).equals(Arrays.asList(expected)));
    }

    static View rowWith(View root, int listId, int textId, String value) {
        for (View row : rows(root, listId)) {
            if (text(row, textId).equals(value)) {
                return row;
            }
        }
        // Failing here names the value, which is clearer than a null view in the caller.
        throw new AssertionError("no row " + value);
    }

    static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // ISO-8859-1 maps every byte to one char, so a binary PDF reads without decoding
            // errors and its text markers such as %PDF can be searched.
            return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
    }

    /** The URL of the next download the app hands to the download service. */
    static String nextDownload(Application app) {
        // getNextStartedService takes the intent off Robolectric's queue, so each call sees a new
        // start; the test fetches the file from the URL itself.
        Intent service = waitFor("the download service", () -> shadowOf(app).getNextStartedService());
        // Every download these tests trigger is a PDF, so another type means the wrong action was
        // taken.
        assertEquals(Extras.PDF.name(), service.getStringExtra(Extras.TYPE.name()));
        return service.getStringExtra(Extras.EXCEL_URL.name());
    }

    static String snackbars(MainActivity main) {
        StringBuilder all = new StringBuilder();
        // Snackbars are found by walking the whole window for the material snackbar text id; each
        // message is followed by a newline.
        collect(main.getWindow().getDecorView(), all);
        return all.toString();
    }

    static void collect(View v, StringBuilder all) {
        if (v.getId() == com.google.android.material.R.id.snackbar_text) {
            all.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), all);
            }
        }
    }

    static JsonObject serverRow(String file, String key, String idKey, String id) {
        // The first object whose idKey value, as a string, equals id is returned, or null when
        // none does; the e-sign test keeps the returned object and polls it for SignedUrl.
        for (JsonElement e : server.list(file, key)) {
            if (e.getAsJsonObject().get(idKey).getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void claimManagementListsClaimsByStatusAndOpensADetailAndItsSignedPdf() throws Exception {
        MainActivity main = login(SINGLE_DEALER);
        // Tapping the claims group only expands it, so the home screen must still be showing.
        ExpandableListView menu = drawer(main, CLAIMS);
        assertTrue("the claims group opens its sub-menu", menu.isGroupExpanded(CLAIMS) && screen(main) instanceof HomeFragment);
        assertEquals("CDMS Claims", text(menu.getAdapter().getView(CLAIMS + 1, null, menu), R.id.txtName));
        // The menu is already open and expanded, so the child is tapped directly; calling drawer()
        // again would tap the menu icon a second time.
        menu.performItemClick(null, CLAIMS + 1, 0);
        ClaimMgmtFragment claims = open(main, ClaimMgmtFragment.class);

        // this month's claims by status; the claim of two months ago and another dealer's are not fetched
        View pending = page(claims, 0);
        // The pending tab shows only this month's claims, in the server's order.
        shows(pending, R.id.rvGeneric, R.id.txtclaimNumber, "2611001", "2611002");
        assertEquals("2 Record(s)", text(pending, R.id.txtCount));
        ((EditText) claims.getView().findViewById(R.id.edtSearch)).setText("BT45P");
        shows(pending, R.id.rvGeneric, R.id.txtclaimNumber, "2611002");
        ((EditText) claims.getView().findViewById(R.id.edtSearch)).setText("");
        selectTab(claims, 1);
        View approved = page(claims, 1);
        shows(approved, R.id.rvGeneric, R.id.txtclaimNumber, "2611003", "2611004", "2611005", "2611007");
        selectTab(claims, 2);
        shows(page(claims, 2), R.id.rvGeneric, R.id.txtclaimNumber, "2611006");

        // the signed tax invoice of a credited claim downloads from its row
        selectTab(claims, 1);
        View credited = rowWith(approved, R.id.rvGeneric, R.id.txtclaimNumber, "2611004");
        // Only the credited claim offers the signed PDF; the approved but not credited 2611005
        // keeps its icon invisible.
        assertEquals(View.VISIBLE, credited.findViewById(R.id.imgPDF).getVisibility());
        assertEquals(View.INVISIBLE, rowWith(approved, R.id.rvGeneric, R.id.txtclaimNumber, "2611005").findViewById(R.id.imgPDF).getVisibility());
        credited.findViewById(R.id.imgPDF).performClick();
        Dialog pdfTypes = dialogWith(R.id.llTaxInvoice);
        // A credited claim has no rejection letter, so that choice is hidden.
        assertEquals(View.GONE, pdfTypes.findViewById(R.id.llRejected).getVisibility());
        pdfTypes.findViewById(R.id.llTaxInvoice).performClick();
        // Storage permission is asked through the activity, so the test grants it and replays
        // onRequestPermissionsResult with the request's own code, as the system would after the
        // user allows it.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // The app hands the download to the service; the file is then read straight from the
        // server.
        String pdf = fetch(nextDownload(main.getApplication()));
        assertTrue(pdf.startsWith("%PDF") && pdf.contains("Tax invoice WTI-1012-0118 of claim 2611004") && pdf.contains("Digitally signed by Sharma Tractors"));

        // the claim's detail: header, info, parts, labour, LR and approval tabs
        rowWith(approved, R.id.rvGeneric, R.id.txtclaimNumber, "2611004").findViewById(R.id.llrootLayout).performClick();
        WarrentyClaimDetailFragment detail = open(main, WarrentyClaimDetailFragment.class);
        assertEquals("2611004", text(detail.getView(), R.id.txtName));
        // Only the figure is checked, because the amount may carry a currency sign or decimals.
        assertTrue(text(detail.getView(), R.id.txtClaimAmount).contains("810"));
        assertEquals("Credited", text(page(detail, 0), R.id.txtClaimStatus));
        assertEquals("WTI-1012-0118", text(page(detail, 0), R.id.txtTaxInvoiceNo));
        assertEquals("Lamp wiring loose at connector", text(page(detail, 1), R.id.txtDealerObservation));
        selectTab(detail, 2);
        shows(page(detail, 2), R.id.rvGeneric, R.id.txtPartNumber, "EL-1102");
        selectTab(detail, 3);
        shows(page(detail, 3), R.id.rvGeneric, R.id.txtLabourId, "LB-ELE-01");
        selectTab(detail, 4);
        assertEquals("LR-77088", text(page(detail, 4), R.id.txtLabour));
        selectTab(detail, 5);
        View approval = page(detail, 5);
        assertEquals("Anil Khanna", text(approval, R.id.txtHOBy));
        assertEquals("Credited to dealer", text(approval, R.id.txtHORemarks));
        assertEquals(View.GONE, approval.findViewById(R.id.llRejectionDescription).getVisibility());

        // back, then filter the claims by type: only goodwill claims stay
        main.findViewById(R.id.imgLeftMenu).performClick();
        claims = open(main, ClaimMgmtFragment.class);
        claims.getView().findViewById(R.id.fabFilter).performClick();
        ClaimMgmtFilterFragment filter = open(main, ClaimMgmtFilterFragment.class);
        // Toggling goodwill and tapping search applies the filter, which the list's summary line
        // then names.
        filter.getView().findViewById(R.id.tgGoodwill).performClick();
        filter.getView().findViewById(R.id.txtSearch).performClick();
        claims = open(main, ClaimMgmtFragment.class);
        selectTab(claims, 0);
        shows(page(claims, 0), R.id.rvGeneric, R.id.txtclaimNumber, "2611002");
        assertTrue(text(claims.getView(), R.id.searchText).contains("Goodwill"));
    }

    @Test
    public void warrantyDocSignOpensFromTheClaimsSubMenuAndSignsTheChosenInvoices() throws Exception {
        MainActivity main = login(SINGLE_DEALER);
        // The first tap expands the claims group, and the second opens its second child.
        drawer(main, CLAIMS, CLAIMS + 2);
        WarrantyDocSignPagerFragment docs = open(main, WarrantyDocSignPagerFragment.class);

        // the approved claim's tax invoice waits for signing (the credited one is signed already)
        View taxInvoices = page(docs, 0);
        shows(taxInvoices, R.id.rvGeneric, R.id.tv_claim_no, "2611003");
        View invoice = rowWith(taxInvoices, R.id.rvGeneric, R.id.tv_claim_no, "2611003");
        assertEquals("WTI-1011-0310", text(invoice, R.id.tv_tax_invoice_no));
        assertEquals("3330.00", text(invoice, R.id.tv_amount));
        selectTab(docs, 1);
        shows(page(docs, 1), R.id.rvGeneric, R.id.tv_claim_no, "2611005");
        selectTab(docs, 2);
        shows(page(docs, 2), R.id.rvGeneric, R.id.tv_claim_no, "2611007");
        selectTab(docs, 0);

        // a card's tap downloads its tax invoice
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        invoice.findViewById(R.id.cvMain).performClick();
        String pdf = fetch(nextDownload(main.getApplication()));
        assertTrue(pdf.contains("Tax invoice WTI-1011-0310 of claim 2611003") && pdf.contains("Total Rs 3330.00"));

        // sign it: the server keeps the signed document on the claim
        invoice.findViewById(R.id.checkbox).performClick();
        taxInvoices.findViewById(R.id.btnSubmit).performClick();
        open(main, PdfESignFragment.class);
        JsonObject claim = serverRow("claims", "claims", "ClaimId", "9003");
        // Signing runs in the background, so the test waits until the server has stored the signed
        // document's URL.
        waitUntil("the signed document", () -> claim.has("SignedUrl"));
        assertTrue(fetch(claim.get("SignedUrl").getAsString()).contains("Digitally signed by Sharma Tractors"));

        // back on the list (the filter's back icon returns too), a new search no longer offers it
        main.findViewById(R.id.imgLeftMenu).performClick();
        docs = open(main, WarrantyDocSignPagerFragment.class);
        docs.getView().findViewById(R.id.fabFilter).performClick();
        open(main, WarrantyClaimsFilterFragment.class);
        main.findViewById(R.id.imgLeftMenu).performClick();
        docs = open(main, WarrantyDocSignPagerFragment.class);
        docs.getView().findViewById(R.id.fabFilter).performClick();
        open(main, WarrantyClaimsFilterFragment.class).getView().findViewById(R.id.txtSearch).performClick();
        WarrantyDocSignPagerFragment searched = open(main, WarrantyDocSignPagerFragment.class);
        // After signing, a fresh search offers no tax invoice, so the count shows 0.
        waitUntil("the empty tax invoice list", () -> text(page(searched, 0), R.id.txtCount).equals("0 Record(s)"));
    }

    @Test
    public void salesAgreementsListPendingAndDeliveredAndShowTermsAndInvoice() {
        MainActivity main = login(SINGLE_DEALER);
        drawer(main, AGREEMENTS);
        AgreementFragment agreements = open(main, AgreementFragment.class);

        // this month's: pending by sales term date, delivered by delivery date
        View pending = page(agreements, 0);
        // Pending agreements come in sales term date order, and the delivered one lists apart with
        // its delivery number.
        shows(pending, R.id.rvGeneric, R.id.txtSalesTeamNo, "ST-1011-0901", "ST-1012-0456");
        selectTab(agreements, 1);
        View delivered = page(agreements, 1);
        shows(delivered, R.id.rvGeneric, R.id.txtSalesTeamNo, "ST-1011-0887");
        assertEquals("DO-1011-0640", text(rowWith(delivered, R.id.rvGeneric, R.id.txtSalesTeamNo, "ST-1011-0887"), R.id.txtDeliveryNo));
        selectTab(agreements, 0);

        rowWith(pending, R.id.rvGeneric, R.id.txtSalesTeamNo, "ST-1011-0901").findViewById(R.id.row).performClick();
        SalesAgreementDetailFragment detail = open(main, SalesAgreementDetailFragment.class);
        assertEquals("Kuldeep Saini", text(detail.getView(), R.id.txtName));
        View terms = page(detail, 0);
        assertEquals("ST-1011-0901", text(terms, R.id.txtSalesTeamNo));
        assertEquals("Rakesh Verma", text(terms, R.id.txtSalesMan));
        assertEquals("Bank finance", text(terms, R.id.txModeOfPayment));
        View invoice = page(detail, 1);
        // The totals are shown as the server's numbers turned to text, hence the trailing .0.
        assertEquals("3", text(invoice, R.id.txtTotalItems));
        assertEquals("740500.0", text(invoice, R.id.txtTotal));
        assertEquals("725500.0", text(invoice, R.id.txtTotalAmount));
    }

    @Test
    public void satkarEventsShowRunningUpcomingAndAnEventsRemarksAlsoForAManager() {
        MainActivity main = login(SINGLE_DEALER);
        drawer(main, SATKAR);
        EventsPagerFragment events = open(main, EventsPagerFragment.class);

        View past = page(events, 0);
        // Events load in the background, so the test waits for the running tab's two rows before
        // checking the past tab.
        waitUntil("the events", () -> {
            View running = page(events, 1);
            return column(running, R.id.rvGeneric, R.id.txtName).size() == 2;
        });
        assertFalse("a year-old event is outside this month", column(past, R.id.rvGeneric, R.id.txtName).contains("Tractor Safety Day"));
        selectTab(events, 2);
        shows(page(events, 2), R.id.rvGeneric, R.id.txtName, "New Model Launch BT 55 4WD");
        selectTab(events, 1);
        View running = page(events, 1);
        shows(running, R.id.rvGeneric, R.id.txtName, "Kisan Satkar Mela Karnal", "Harvest Service Camp Panipat");

        rowWith(running, R.id.rvGeneric, R.id.txtName, "Kisan Satkar Mela Karnal").findViewById(R.id.row).performClick();
        EventDetailsFragment detail = open(main, EventDetailsFragment.class);
        waitUntil("the remarks", () -> text(detail.getView(), R.id.txtCount).equals("2 remark(s)"));
        // Remark authors are shown with a trailing space, which the expected names include.
        assertEquals(Arrays.asList("Kuldeep Saini ", "Satbir Malik "), column(detail.getView(), R.id.rvGeneric, R.id.txtName));

        // a manager's role asks by the user id stored at log-in (GM_ID) and sees the same dealership's events
        Utilities.getInstance(main).addPreference(main, Preferences.USER_ROLE.name(), "Area Manager");
        drawer(main, SATKAR);
        EventsPagerFragment managers = open(main, EventsPagerFragment.class);
        // Opening the screen again from the drawer gives a new fragment, so the manager's calls
        // are really made.
        assertTrue(managers != events);
        waitUntil("the manager's events", () -> column(page(managers, 1), R.id.rvGeneric, R.id.txtName).size() == 2);
    }

    @Test
    public void referAFriendSendsTheLeadWhichTheServerKeeps() {
        MainActivity main = login(SINGLE_DEALER);
        drawer(main, REFER);
        ReferFriendFragment refer = open(main, ReferFriendFragment.class);
        View form = refer.getView();
        Spinner model = form.findViewById(R.id.spModel), state = form.findViewById(R.id.spState), type = form.findViewById(R.id.spType);
        // Each spinner has five entries once the states and reference types have loaded;
        // selections made earlier would be lost when the adapters fill.
        waitUntil("the states and reference types", () -> state.getAdapter().getCount() == 5 && type.getAdapter().getCount() == 5);
        // These positions map to model BT 45 Power, state id 6 and reference type id 3, as the
        // server's saved row confirms below.
        model.setSelection(2);
        state.setSelection(1);
        type.setSelection(3);
        ((EditText) form.findViewById(R.id.edtName)).setText("Anil Dahiya");
        ((EditText) form.findViewById(R.id.edtMobileNo)).setText("9813312345");
        ((EditText) form.findViewById(R.id.edtRemarks)).setText("Needs a 45 hp tractor");
        form.findViewById(R.id.btnSubmit).performClick();
        // The confirmation dialog must be accepted before the lead is sent.
        dialogWith(R.id.btnPositive).findViewById(R.id.btnPositive).performClick();

        // A saved lead sends the user back to the home screen.
        open(main, HomeFragment.class);
        JsonObject lead = serverRow("referrals", "leads", "MobileNumber", "9813312345");
        assertNotNull(lead);
        // The dealer id comes from the logged-in dealer's data, not from the form.
        assertEquals(101, lead.get("DealerID").getAsInt());
        assertEquals("BT 45 Power", lead.get("ModelName").getAsString());
        assertEquals("6", lead.get("StateID").getAsString());
        assertEquals("3", lead.get("referenceTypeId").getAsString());

        // the same number again is refused and the form stays
        drawer(main, REFER);
        View again = open(main, ReferFriendFragment.class).getView();
        waitUntil("the states", () -> ((Spinner) again.findViewById(R.id.spState)).getAdapter().getCount() == 5);
        ((Spinner) again.findViewById(R.id.spModel)).setSelection(1);
        ((Spinner) again.findViewById(R.id.spState)).setSelection(1);
        ((Spinner) again.findViewById(R.id.spType)).setSelection(1);
        ((EditText) again.findViewById(R.id.edtName)).setText("Anil D");
        ((EditText) again.findViewById(R.id.edtMobileNo)).setText("9813312345");
        again.findViewById(R.id.btnSubmit).performClick();
        // The same confirmation is accepted again, this time for a number already referred.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        // The server's refusal text is shown as a snackbar, and the form stays open so it can be
        // corrected.
        waitUntil("the refusal", () -> snackbars(main).contains("9813312345 has already been referred."));
        assertTrue(screen(main) instanceof ReferFriendFragment);
    }
}
