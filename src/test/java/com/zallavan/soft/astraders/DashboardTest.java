/*
 * Logs in through Login as a seeded member and checks the figures Dashboard shows. It also checks
 * that each of the five menu entries opens its screen with its title, and that a second member
 * logging in on cleared preferences sees their own figures.
 */
package com.zallavan.soft.astraders;

import static com.zallavan.soft.astraders.AppRun.*;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Test
    public void dashboardShowsTheMembersFiguresAndItsMenuOpensEachScreen() {
        Dashboard dashboard = login("MB1001", "pass1001");
        assertEquals("Dashboard", dashboard.getSupportActionBar().getTitle().toString());
        // team, paid, paid BV, directs, left team/BV/paid, right paid, matching, qualified, payout, wallet;
        // seed: left MB1002, MB1004 (unpaid), MB1005; right MB1003, MB1006 (unpaid); paid members have BV 500
        assertFigures(dashboard, "5", "3", "1500", "3", "3", "1000", "2", "1", "Qualified", "1", "200", "5000");

        int[] items = {R.id.menu_my_team, R.id.menu_view_genealogy, R.id.menu_e_wallet, R.id.menu_product_purchase,
                R.id.menu_ekyc};
        Class<?>[] screens = {MyTeam.class, View_Downline.class, WalletFragment.class, eWalletPurchasenew.class,
                ekyc.class};
        // Product Purchase's screen sets its own title in onResume
        String[] titles = {"My Team", "View Genealogy", "E Wallet", "E Wallet Purchase", "e-K.Y.C"};
        for (int i = 0; i < items.length; i++) {
            assertEquals(screens[i], menu(dashboard, items[i]).getClass());
            assertEquals(titles[i], dashboard.getSupportActionBar().getTitle().toString());
        }

        // another member, on a fresh install, sees their own figures
        Context app = RuntimeEnvironment.getApplication();
        // MyPref1 is where Dashboard saves the wallet balance and name; both files are cleared so
        // nothing from the first login carries over.
        app.getSharedPreferences("MyPref1", 0).edit().clear().commit();
        app.getSharedPreferences(Login.PREFS_NAME, 0).edit().clear().commit();
        Dashboard other = login("MB1002", "pass1002");
        assertFigures(other, "2", "1", "500", "1", "1", "0", "0", "1", "Not Qualified", "0", "0", "300");
    }

    /**
     * Order matches assertFigures's arguments; R.id.Team_Payout is the view Dashboard fills with
     * the qualified-team count.
     */
    private static final int[] FIGURES = {R.id.tv_teamCount, R.id.tv_paidcount, R.id.tv_paidbv, R.id.tv_directCount,
            R.id.totalteamcount_left, R.id.totalteambv_left, R.id.teampaidcount_left, R.id.teampaidcount_right,
            R.id.Matching_Incentive_Qualify, R.id.Team_Payout, R.id.my_payout, R.id.tv_ewalletBalance};

    /**
     * expected needs at least as many values as FIGURES has ids, twelve; any extras are ignored.
     */
    private static void assertFigures(Dashboard dashboard, String... expected) {
        for (int i = 0; i < FIGURES.length; i++) {
            assertEquals(expected[i], text(dashboard, FIGURES[i]));
        }
    }
}
