/*
 * Checks the View Genealogy list, its tree popup and the downline screen against the member data
 * the web service holds, always logged in as MB1001. The genealogy helper opens the list from
 * Dashboard's menu. The row helper scrolls a row into view, and popup taps that row's tree icon
 * and reads the dialog fragment tagged MemberDialog. Two tests also leave for My Team and press
 * back, expecting the rebuilt list to keep the same row count.
 */
package com.zallavan.soft.astraders;

import static com.zallavan.soft.astraders.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GenealogyTest {

    @Test
    public void genealogyListsTheMemberAndThoseBelowLevelByLevel() {
        Dashboard dashboard = login("MB1001", "pass1001");
        ListView list = genealogy(dashboard);
        String[] ids = {"MB1001", "MB1002", "MB1003", "MB1004", "MB1005", "MB1006"};
        // Only the first row of a level shows its header; later rows of that level hide txt_level
        // with GONE, which null marks here.
        String[] headers = {"Level 0", "Level 1", null, "Level 2", null, null};
        assertEquals(ids.length, list.getAdapter().getCount());
        for (int i = 0; i < ids.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(ids[i], text(row, R.id.txt_id));
            TextView level = row.findViewById(R.id.txt_level);
            assertEquals(headers[i] == null ? View.GONE : View.VISIBLE, level.getVisibility());
            if (headers[i] != null) assertEquals(headers[i], level.getText().toString());
        }
        // MB1001: left MB1002, MB1004 (unpaid), MB1005; right MB1003, MB1006 (unpaid); paid members have BV 500
        View root = list.getAdapter().getView(0, null, list);
        assertEquals("Asha Rao", text(root, R.id.txt_name));
        // Worked from the comment above: the left side has 3 members, 2 of them paid, so paid BV
        // is 2 x 500 = 1000; the right side has 2 members, 1 paid, so 500.
        String[] counts = {"3", "2", "1000", "1000", "2", "1", "500", "500"};
        int[] cells = {R.id.txt_left_total, R.id.txt_left_paidcount, R.id.txt_left_PaidBV, R.id.txt_left_bv,
                R.id.txt_right_total, R.id.txt_right_paidcount, R.id.txt_right_paidbv, R.id.txt_right_bv};
        for (int i = 0; i < cells.length; i++) assertEquals(counts[i], text(root, cells[i]));

        // back from another screen, the list is made again, once
        menu(dashboard, R.id.menu_my_team);
        dashboard.onBackPressed();
        assertEquals(ids.length, ((ListView) shown(dashboard).getView().findViewById(R.id.lst_mem_chain)).getCount());
    }

    @Test
    public void treeIconShowsTheLeftAndRightMembersBelow() {
        Dashboard dashboard = login("MB1001", "pass1001");
        ListView list = genealogy(dashboard);

        // Row 0 is MB1001, so the popup's left panel is MB1002 and its right panel is MB1003. Each
        // panel gives total, BV, paid count and paid BV for its own left and then its right.
        View popup = popup(dashboard, row(list, 0));
        assertEquals("Parent id: MB1001", text(popup, R.id.txt_parent_id));
        assertEquals("ID: MB1002", text(popup, R.id.txt_l_id));
        assertEquals("Name: Bala Iyer", text(popup, R.id.txt_l_name));
        // MB1002 has MB1004 (unpaid) on its left, giving 1 0 0 0, and MB1005 (paid) on its right,
        // giving 1 500 1 500.
        assertEquals("1 0 0 0 1 500 1 500", texts(popup, R.id.txt_l_ltc, R.id.txt_l_lbv, R.id.txt_l_lpc,
                R.id.txt_l_pbv, R.id.txt_l_rtc, R.id.txt_l_rbv, R.id.txt_l_rpc, R.id.txt_l_rpbv));
        assertEquals("ID: MB1003", text(popup, R.id.txt_r_id));
        // MB1003 has only MB1006 below it, unpaid and on its left, so only the first count is
        // non-zero.
        assertEquals("1 0 0 0 0 0 0 0", texts(popup, R.id.txt_r_ltc, R.id.txt_r_lbv, R.id.txt_r_lpc,
                R.id.txt_r_lpbv, R.id.txt_r_rtc, R.id.txt_r_rbv, R.id.txt_r_rpc, R.id.txt_r_rpbv));
        tap(popup.findViewById(R.id.img_close));

        // Row 2 is MB1003, whose single member below sits on the left, so the right-hand panels
        // stay GONE.
        popup = popup(dashboard, row(list, 2));
        assertEquals("ID: MB1006", text(popup, R.id.txt_l_id));
        assertEquals(View.VISIBLE, popup.findViewById(R.id.lin_leftSecond).getVisibility());
        assertEquals(View.GONE, popup.findViewById(R.id.lin_right).getVisibility());
        assertEquals(View.GONE, popup.findViewById(R.id.lin_rightSecond).getVisibility());
    }

    @Test
    public void idOfARowOpensThatMembersDownline() {
        Dashboard dashboard = login("MB1001", "pass1001");
        tap(row(genealogy(dashboard), 1).findViewById(R.id.txt_id));
        // Tapping a row's ID replaces the list with downlineTree_dummy for that member, here
        // MB1002 followed by MB1004 and MB1005.
        assertEquals(downlineTree_dummy.class, shown(dashboard).getClass());
        ListView list = shown(dashboard).getView().findViewById(R.id.lst_mem_chain);
        String[] ids = {"MB1002", "MB1004", "MB1005"};
        assertEquals(ids.length, list.getAdapter().getCount());
        for (int i = 0; i < ids.length; i++) {
            assertEquals(ids[i], text(list.getAdapter().getView(i, null, list), R.id.txt_id));
        }
        // The downline request must not carry the login password in the text that requestLines()
        // returns.
        assertFalse(requestLines().contains("pass1001"));

        menu(dashboard, R.id.menu_my_team);
        dashboard.onBackPressed();
        assertEquals(ids.length, ((ListView) shown(dashboard).getView().findViewById(R.id.lst_mem_chain)).getCount());
    }

    /** Opens View Genealogy from Dashboard's menu and returns its list, laid out. */
    private static ListView genealogy(Dashboard dashboard) {
        ListView list = menu(dashboard, R.id.menu_view_genealogy).getView().findViewById(R.id.lst_mem_chain);
        idle();
        return list;
    }

    /** Scrolls the list to a row, as a user does, and returns the row on screen. */
    private static View row(ListView list, int position) {
        list.setSelection(position);
        idle();
        // getChildAt counts from the first row on screen, so the position is shifted by
        // getFirstVisiblePosition; for example, position 2 with row 1 at the top is child 1.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Taps the tree icon of a row and returns the popup's view. */
    private static View popup(Dashboard dashboard, View row) {
        tap(row.findViewById(R.id.treeview));
        // If no fragment has the tag MemberDialog, findFragmentByTag returns null and getView
        // below throws NullPointerException.
        DialogFragment dialog = (DialogFragment) dashboard.getSupportFragmentManager().findFragmentByTag("MemberDialog");
        return dialog.getView();
    }
}
