/*
 * Drives the e-wallet screens end to end from a logged-in Dashboard: viewing points, listing
 * transactions, requesting balance, and buying a pack that activates another member. Each test
 * logs in through AppRun, opens E Wallet from the menu, taps an icon via open, then reads the
 * views that fragment fills. The purchase tests cover the confirmation figures, the debit shown on
 * the restarted Dashboard and in the transaction list, and each refusal toast. TextToastWithView
 * gives those toasts a view so their colour can be checked.
 */
package com.zallavan.soft.astraders;

import static com.zallavan.soft.astraders.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToastPresenter;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = EWalletTest.TextToastWithView.class)
public class EWalletTest {

    /**
     * A device gives an app that targets SDK 29 text toasts with their view (the purchase screens colour it);
     * Robolectric's ShadowToast never makes one, so this adds the platform's own text-toast view.
     */
    @Implements(Toast.class)
    public static class TextToastWithView extends ShadowToast {
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            // Delegating to ShadowToast.makeText keeps the toast recorded, so getTextOfLatestToast
            // and getLatestToast still find it. setView then gives it the view whose background
            // the refusal test reads.
            Toast toast = ShadowToast.makeText(context, text, duration);
            toast.setView(ToastPresenter.getTextToastView(context, text));
            return toast;
        }
    }

    @Test
    public void pointsShowTheUsersBalanceAndOkReturnsToEWallet() {
        Dashboard dashboard = login("MB1001", "pass1001");
        Fragment points = open(dashboard, R.id.txt_ewallet_points);
        assertTrue(points instanceof VieweWalletPoints);
        assertEquals("MB1001", text(dashboard, R.id.transfer_userid));
        assertEquals("Asha Rao", text(dashboard, R.id.epuser_name));
        assertEquals("5000", text(dashboard, R.id.e_walletbalance));
        // btn_img is the screen's OK button; it leads back to WalletFragment with the E Wallet
        // title.
        tap(dashboard.findViewById(R.id.btn_img));
        assertTrue(shown(dashboard) instanceof WalletFragment);
        assertEquals("E Wallet", dashboard.getSupportActionBar().getTitle());
    }

    @Test
    public void purchaseActivatesAMemberAndDebitsTheWallet() {
        Dashboard dashboard = login("MB1001", "pass1001");
        Spinner packs = purchaseScreen(dashboard);
        // Four entries: the --Select-- placeholder at 0 and three packs. Each item is a Map whose
        // Description is the text the spinner shows.
        assertEquals(4, packs.getCount());
        assertEquals("--Select--", ((Map<?, ?>) packs.getItemAtPosition(0)).get("Description"));
        assertEquals("Premium Pack - 8000", ((Map<?, ?>) packs.getItemAtPosition(3)).get("Description"));
        choose(dashboard, "MB1004", 1);
        assertEquals("Starter Pack - 1000", ((TextView) packs.getSelectedView().findViewById(R.id.mypackage)).getText());
        tap(dashboard.findViewById(R.id.btn));

        assertTrue(shown(dashboard) instanceof PurchaseForActivation);
        View confirm = shown(dashboard).getView();
        assertEquals("MB1004", text(dashboard, R.id.get_userid));
        assertEquals("Starter Pack - 1000", text(dashboard, R.id.pack_name));
        assertEquals("Dev Menon", text(dashboard, R.id.et_customer_name));
        assertEquals("Purchase For Activation", text(dashboard, R.id.purchae_type));
        // Worked figures: the member has 0 BV, the Starter Pack adds 500, and its 1000 value comes
        // out of the buyer's 5000 balance.
        assertEquals("0", under(confirm, "Customer Current BV"));
        assertEquals("500", under(confirm, "New Purchase BV"));
        assertEquals("5000", under(confirm, "E-Wallet Balance"));
        assertEquals("1000", under(confirm, "Purchase Value"));

        type(dashboard, R.id.et_enterPassword, "pass1001");
        tap(dashboard.findViewById(R.id.activation_btn));
        assertEquals("Purchase successful for MB1004", ShadowToast.getTextOfLatestToast());
        // The transaction password must not appear in any request's method or target line kept in
        // the web service log.
        assertFalse(requestLines().contains("pass1001"));
        // A successful purchase starts a new Dashboard, whose balance is 5000 − 1000 = 4000.
        Dashboard after = next(dashboard, Dashboard.class);
        assertEquals("4000", text(after, R.id.tv_ewalletBalance));
        open(after, R.id.txt_transfer_ewallet_points);
        // The newest row is this purchase: previous 5000, moved 1000, balance 4000, dated today.
        assertEquals("5000 1000 4000 " + day(0) + " Package purchase: Starter Pack for MB1004 Debit", row(after, 0));
    }

    @Test
    public void transactionsListTheUsersEntriesNewestFirst() {
        Dashboard dashboard = login("MB1001", "pass1001");
        assertTrue(open(dashboard, R.id.txt_transfer_ewallet_points) instanceof EwalletTransactions);
        ListView list = dashboard.findViewById(R.id.lst_transactions);
        assertEquals(2, list.getCount());
        // Credits add up: 4000 + 1000 = 5000 thirty days ago, after 0 + 4000 = 4000 sixty days
        // ago, so the newer entry comes first.
        assertEquals("4000 1000 5000 " + day(30) + " Balance request approved Credit", row(dashboard, 0));
        assertEquals("0 4000 4000 " + day(60) + " Opening balance Credit", row(dashboard, 1));
    }

    @Test
    public void requestBalanceShowsTheAnswerAndGoOpensDashboard() {
        Dashboard dashboard = login("MB1001", "pass1001");
        assertTrue(open(dashboard, R.id.txt_request_balance) instanceof RequestBalance);
        type(dashboard, R.id.et_amount, "500");
        tap(dashboard.findViewById(R.id.btn_request));
        assertTrue(shown(dashboard) instanceof messageShow);
        assertEquals("Balance request of 500 recorded (Request ID 1)", text(dashboard, R.id.usr_id));
        tap(dashboard.findViewById(R.id.btn_go));
        next(dashboard, Dashboard.class);
    }

    @Test
    public void purchaseRefusesUnknownIdShortBalanceAndMissingChoice() {
        // MB1002 holds 300 in the wallet, per DashboardTest's figures, which is less than the 1000
        // Starter Pack and makes the second case fail.
        Dashboard dashboard = login("MB1002", "pass1002");
        purchaseScreen(dashboard);
        choose(dashboard, "MB9999", 1);
        tap(dashboard.findViewById(R.id.btn));
        assertEquals("Invalid Activation ID", ShadowToast.getTextOfLatestToast());
        // Reads the background of the view TextToastWithView attached to the latest toast; without
        // that shadow, getView would return null here.
        assertEquals(0xffe35564, ((ColorDrawable) ShadowToast.getLatestToast().getView().getBackground()).getColor());

        choose(dashboard, "MB1004", 1);
        tap(dashboard.findViewById(R.id.btn));
        assertEquals("Insufficient E-Wallet Balance", ShadowToast.getTextOfLatestToast());

        choose(dashboard, "MB1004", 0);
        tap(dashboard.findViewById(R.id.btn));
        assertEquals("Please Select Correctly", ShadowToast.getTextOfLatestToast());
        // Clears recorded toasts so the next assertion passes only if the empty-id case raises its
        // own toast, not the identical one just shown.
        ShadowToast.reset();
        choose(dashboard, "", 1);
        tap(dashboard.findViewById(R.id.btn));
        assertEquals("Please Select Correctly", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(dashboard) instanceof eWalletPurchase);
    }

    @Test
    public void wrongTransactionPasswordLeavesTheBalance() {
        Dashboard dashboard = login("MB1001", "pass1001");
        purchaseScreen(dashboard);
        choose(dashboard, "MB1004", 1);
        tap(dashboard.findViewById(R.id.btn));
        type(dashboard, R.id.et_enterPassword, "wrong1");
        tap(dashboard.findViewById(R.id.activation_btn));
        assertEquals("Invalid Transaction Password", ShadowToast.getTextOfLatestToast());
        // A wrong password still starts a new Dashboard, and its balance is the unchanged 5000.
        assertEquals("5000", text(next(dashboard, Dashboard.class), R.id.tv_ewalletBalance));
    }

    @Test
    public void requestBalanceNeedsAnAmount() {
        Dashboard dashboard = login("MB1001", "pass1001");
        open(dashboard, R.id.txt_request_balance);
        tap(dashboard.findViewById(R.id.btn_request));
        assertEquals("Enter All Field", ShadowToast.getTextOfLatestToast());
        // The empty amount is refused before any request, so RequestBalance stays shown.
        assertTrue(shown(dashboard) instanceof RequestBalance);
    }

    /** Dashboard's E Wallet entry, then one of its icons. */
    private static Fragment open(Dashboard dashboard, int icon) {
        // Reopens E Wallet through the menu each time, checking its title, so every caller starts
        // from the same screen.
        menu(dashboard, R.id.menu_e_wallet);
        assertEquals("E Wallet", dashboard.getSupportActionBar().getTitle());
        tap(dashboard.findViewById(icon));
        return shown(dashboard);
    }

    private static Spinner purchaseScreen(Dashboard dashboard) {
        assertTrue(open(dashboard, R.id.txt_ewallet_purchase) instanceof eWalletPurchase);
        return dashboard.findViewById(R.id.pack_spin);
    }

    private static void choose(Dashboard dashboard, String activationId, int pack) {
        type(dashboard, R.id.get_userid, activationId);
        ((Spinner) dashboard.findViewById(R.id.pack_spin)).setSelection(pack);
        // Spinner selection callbacks are posted to the main looper, so idling lets the screen
        // react before the next tap.
        idle();
    }

    /** The figure shown right after its label. */
    private static String under(View screen, String label) {
        // The labels and figures are siblings under the same parent as get_userid. The loop stops
        // one short of the end so i + 1 is always a valid child, and a label with nothing after it
        // is reported as missing.
        ViewGroup form = (ViewGroup) screen.findViewById(R.id.get_userid).getParent();
        for (int i = 0; i + 1 < form.getChildCount(); i++) {
            View v = form.getChildAt(i);
            if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) {
                return ((TextView) form.getChildAt(i + 1)).getText().toString();
            }
        }
        throw new AssertionError("no label " + label);
    }

    /** A transaction row's six fields as the list shows them. */
    private static String row(Dashboard dashboard, int position) {
        ListView list = dashboard.findViewById(R.id.lst_transactions);
        // getView with a null convertView builds a fresh row for any position, not only those laid
        // out on screen. The fields join in the order previous, moved, balance, date, description,
        // type.
        return texts(list.getAdapter().getView(position, null, list), R.id.txt_prv_points, R.id.txt_points_tran,
                R.id.txt_points_bal, R.id.txt_tran_date, R.id.txt_descr, R.id.txt_Trx_Type);
    }

    private static String day(int daysAgo) {
        // Seeded entries are dated relative to today, so expected dates are built the same way,
        // e.g. day(0) is today as dd/MM/yyyy.
        return LocalDate.now().minusDays(daysAgo).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    }
}
