/*
 * Drives Product Purchase from Dashboard's menu. A member ID opens PurchaseForActivationnew with
 * the items that member may buy, quantities update line amounts and the totals, and the purchase
 * button either confirms an order or shows an error. The helpers follow one path: products opens
 * the menu, types the ID and taps, then quantity, row and assertTotals read and write lines
 * through the RecyclerView's view holders. ProductListAdapter.jsonArray is static and outlives a
 * test, so one test resets it first.
 */
package com.zallavan.soft.astraders;

import static com.zallavan.soft.astraders.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProductPurchaseTest {

    @Test
    public void orderOfTwoLinesShowsTotalsAndOrderIdThenDashboard() {
        Dashboard dashboard = login("MB1001", "pass1001");
        RecyclerView rec = products(dashboard, "MB1002");
        assertEquals("Product Purchase", dashboard.getSupportActionBar().getTitle());
        assertEquals(3, rec.getAdapter().getItemCount());
        // Each line gives title, rate and BV: Protein Mix costs 600 with BV 240, and Hair Oil
        // costs 200 with BV 80.
        assertEquals("Protein Mix 600 240", row(rec, 0, R.id.txt_prod_title) + " " + row(rec, 0, R.id.tv_rate)
                + " " + row(rec, 0, R.id.tv_bv));
        assertEquals("Hair Oil 200 80", row(rec, 2, R.id.txt_prod_title) + " " + row(rec, 2, R.id.tv_rate)
                + " " + row(rec, 2, R.id.tv_bv));

        quantity(rec, 0, "2");
        quantity(rec, 2, "3");
        // Worked: 2 x 600 = 1200 and 3 x 200 = 600, totalling 1800; BV is 2 x 240 + 3 x 80 = 480 +
        // 240 = 720.
        assertEquals("1200", row(rec, 0, R.id.edt_prod_amount));
        assertEquals("600", row(rec, 2, R.id.edt_prod_amount));
        assertTotals(dashboard, 1800, 720);

        tap(dashboard.findViewById(R.id.Purcahse_Button));
        AlertDialog done = (AlertDialog) dialog();
        String message = message(done);
        // (?s) lets \s* match line breaks, so the message may be split over lines and padded
        // around Order ID:ORD5001.
        assertTrue(message, message.matches("(?s)\\s*Products Ordered Successfully\\s*Order ID:ORD5001\\s*"));
        assertFalse(requestLines().contains("pass1001"));
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // OK finishes this Dashboard and starts a new one, which next returns.
        assertTrue(dashboard.isFinishing());
        next(dashboard, Dashboard.class);
    }

    @Test
    public void unknownIdIsRefusedAndUnpaidMemberGetsFirstPurchaseItems() {
        Dashboard dashboard = login("MB1001", "pass1001");
        Fragment form = menu(dashboard, R.id.menu_product_purchase);
        type(dashboard, R.id.get_userid, "MB9999");
        tap(dashboard.findViewById(R.id.btn));
        assertEquals("Please Check Your ID", ShadowToast.getTextOfLatestToast());
        // An unknown ID keeps the same form fragment instance on screen.
        assertEquals(form, shown(dashboard));

        RecyclerView rec = products(dashboard, "MB1004");
        // MB1004 is unpaid, so it gets only the two first-purchase items.
        assertEquals(2, rec.getAdapter().getItemCount());
        assertEquals("Herbal Tea Pack", row(rec, 0, R.id.txt_prod_title));
        assertEquals("Aloe Gel", row(rec, 1, R.id.txt_prod_title));
    }

    @Test
    public void purchaseWithoutQuantityFailsAndClearedQuantityResetsTotals() {
        // jsonArray is static: a fresh app process starts with it null, an earlier test may have left lines in it
        ProductListAdapter.jsonArray = null;
        Dashboard dashboard = login("MB1001", "pass1001");
        products(dashboard, "MB1002");
        tap(dashboard.findViewById(R.id.Purcahse_Button));
        AlertDialog error = (AlertDialog) dialog();
        assertEquals("Something Went Wrong Please Try Again..!",
                message(error).trim());
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // OK on the error leaves eWalletPurchasenew on screen; products then opens the form again
        // from the menu.
        assertTrue(shown(dashboard) instanceof eWalletPurchasenew);

        RecyclerView rec = products(dashboard, "MB1002");
        quantity(rec, 1, "4");
        // Item 1 has rate 150 and BV 50: 4 x 150 = 600 and 4 x 50 = 200.
        assertEquals("600", row(rec, 1, R.id.edt_prod_amount));
        assertTotals(dashboard, 600, 200);
        // An emptied quantity counts as zero, so the line reads 0 and both totals fall back to 0.
        quantity(rec, 1, "");
        assertEquals("0", row(rec, 1, R.id.edt_prod_amount));
        assertTotals(dashboard, 0, 0);

        // the keyboard's next key reaches another line's field without a touch
        ((TextView) rec.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.edt_prod_qty)).setText("1");
        idle();
        assertEquals("0 200", row(rec, 1, R.id.edt_prod_amount) + " " + row(rec, 2, R.id.edt_prod_amount));
    }

    /** Opens Product Purchase from the menu, gives the member ID and returns the item list it opens. */
    private static RecyclerView products(Dashboard dashboard, String memberId) {
        menu(dashboard, R.id.menu_product_purchase);
        type(dashboard, R.id.get_userid, memberId);
        tap(dashboard.findViewById(R.id.btn));
        assertTrue(shown(dashboard) instanceof PurchaseForActivationnew);
        return dashboard.findViewById(R.id.rec_product);
    }

    /** Touches a line's quantity field, as the user's finger does before typing, then types into it. */
    private static void quantity(RecyclerView rec, int line, String qty) {
        // findViewHolderForAdapterPosition returns null for a line that is not laid out, so only
        // lines on screen can be reached.
        TextView field = rec.findViewHolderForAdapterPosition(line).itemView.findViewById(R.id.edt_prod_qty);
        long now = SystemClock.uptimeMillis();
        // A DOWN and then an UP 50 ms later at (1,1) inside the field form a tap, which the field
        // receives before its text changes.
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        field.setText(qty);
        idle();
    }

    private static String row(RecyclerView rec, int line, int id) {
        return text(rec.findViewHolderForAdapterPosition(line).itemView, id);
    }

    private static void assertTotals(Dashboard dashboard, int amount, int bv) {
        // Totals show twice: as bare numbers in total_amt and total_bv, and with a label and two
        // spaces in Top_totalamt and Top_totalbv.
        assertEquals(amount + " " + bv, text(dashboard, R.id.total_amt) + " " + text(dashboard, R.id.total_bv));
        assertEquals("Total Amount:  " + amount, text(dashboard, R.id.Top_totalamt));
        assertEquals("Total BV:  " + bv, text(dashboard, R.id.Top_totalbv));
    }
}
