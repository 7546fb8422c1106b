/*
 * Walks the Add Distributor flow. My Team's add button opens AddDirectSeller, a sponsor and side
 * lead to IntroducerConfirmation, and FragmentContinued_First takes the new member's details, date
 * of birth and gender, ending in a dialog with the new user ID. The helpers addDistributor,
 * submit, form and fill build on each other and return the fragment then shown. Tests cover
 * success and its effect on the genealogy list, refused sponsors and sides, missing or mismatched
 * fields, and two forms competing for one side.
 */
package com.zallavan.soft.astraders;

import static com.zallavan.soft.astraders.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    /** My Team, the bouncing add button: Add Distributor. */
    private static AddDirectSeller addDistributor(Dashboard dashboard) {
        Fragment team = menu(dashboard, R.id.menu_my_team);
        tap(team.getView().findViewById(R.id.btn_adddirectimg));
        return (AddDirectSeller) shown(dashboard);
    }

    /** Sponsor and side (0 none, 1 left, 2 right) on Add Distributor, then Submit. */
    private static Fragment submit(Dashboard dashboard, String sponsor, int side) {
        type(dashboard, R.id.sponsors_id, sponsor);
        ((Spinner) dashboard.findViewById(R.id.place_on_side)).setSelection(side);
        // Idling lets the spinner's selection callback run before Submit is tapped.
        idle();
        tap(dashboard.findViewById(R.id.btn_submit));
        return shown(dashboard);
    }

    /** From login to the registration form for MB1001's left side. */
    private static FragmentContinued_First form(Dashboard dashboard) {
        addDistributor(dashboard);
        submit(dashboard, "MB1001", 1);
        // This second tap hits IntroducerConfirmation's own btn_submit, which opens the
        // registration form.
        tap(dashboard.findViewById(R.id.btn_submit));
        return (FragmentContinued_First) shown(dashboard);
    }

    /**
     * Middle and last names are fixed at K and Das, so a registered Gita shows as Gita K Das.
     */
    private static void fill(Dashboard d, String first, String mobile, String password, String again) {
        type(d, R.id.et_fname, first);
        type(d, R.id.et_mname, "K");
        type(d, R.id.et_lname, "Das");
        type(d, R.id.et_mobile, mobile);
        type(d, R.id.et_password, password);
        type(d, R.id.et_againpassword, again);
    }

    @Test
    public void addDistributorShowsTheIntroducerThenRegistersOnThatSide() {
        Dashboard dashboard = login("MB1001", "pass1001");
        addDistributor(dashboard);
        assertEquals("Add Distributor", dashboard.getSupportActionBar().getTitle());
        Spinner sides = dashboard.findViewById(R.id.place_on_side);
        assertEquals(3, sides.getCount());
        String[] labels = {"--Select--", "Left", "Right"};
        for (int i = 0; i < 3; i++) {
            View row = sides.getAdapter().getView(i, null, sides);
            assertEquals(labels[i], text(row, R.id.myside));
        }

        assertTrue(submit(dashboard, "MB1001", 1) instanceof IntroducerConfirmation);
        assertEquals("Introducer Confirmation", dashboard.getSupportActionBar().getTitle());
        assertEquals("MB1001", text(dashboard, R.id.sec_sponser_id));
        assertEquals("Asha Rao", text(dashboard, R.id.sec_sponsor_name));
        // Placement lands under MB1004 (Dev Menon), the member at the foot of MB1001's left leg
        // through MB1002's left, rather than directly under MB1001.
        assertEquals("MB1004", text(dashboard, R.id.sec_Adjusted_id));
        assertEquals("Dev Menon", text(dashboard, R.id.sec_adjusted_name));
        assertEquals("Left", text(dashboard, R.id.sec_place_on_side));

        tap(dashboard.findViewById(R.id.btn_submit));
        FragmentContinued_First form = (FragmentContinued_First) shown(dashboard);
        assertEquals("Registration", dashboard.getSupportActionBar().getTitle());
        fill(dashboard, "Gita", "9000000007", "gita77", "gita77");
        assertEquals("Password is matched...!", text(dashboard, R.id.TextView_PwdProblem));
        tap(dashboard.findViewById(R.id.btn));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so month 4 is May and the field shows 5/15/1990.
        picker.updateDate(1990, 4, 15);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("5/15/1990", text(dashboard, R.id.tv_dob).trim());
        tap(dashboard.findViewById(R.id.radio_female));
        tap(dashboard.findViewById(R.id.Data_Submit));

        // No screen shows a member's gender: the form read the button checked at submit (GenderID 2).
        assertEquals("Female", form.StrGender);
        AlertDialog done = (AlertDialog) dialog();
        assertTrue(message(done), message(done).contains("Registration Successfully"));
        assertTrue(message(done), message(done).contains("Your User ID:MB1007"));
        // Neither the login password nor the new member's password may appear in the request text.
        assertFalse(requestLines().matches("(?s).*(pass1001|gita77).*"));
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Dashboard after = next(dashboard, Dashboard.class);

        ListView list = menu(after, R.id.menu_view_genealogy).getView().findViewById(R.id.lst_mem_chain);
        // MB1007 is the last row and the first member of Level 3, so its header shows.
        int last = list.getCount() - 1;
        View newRow = list.getAdapter().getView(last, null, list);
        assertEquals("MB1007", text(newRow, R.id.txt_id));
        assertEquals("Gita K Das", text(newRow, R.id.txt_name));
        assertEquals("Level 3", text(newRow, R.id.txt_level));
        // Row 3 is MB1004, the first Level 2 row; its left total now counts MB1007.
        View introducer = list.getAdapter().getView(3, null, list);
        assertEquals("MB1004", text(introducer, R.id.txt_id));
        assertEquals("1", text(introducer, R.id.txt_left_total));
        assertEquals("0", text(introducer, R.id.txt_right_total));
    }

    @Test
    public void addDistributorRefusesUnknownSponsorNoSideNoSponsor() {
        Dashboard dashboard = login("MB1001", "pass1001");
        addDistributor(dashboard);
        assertTrue(submit(dashboard, "MB9999", 1) instanceof AddDirectSeller);
        assertEquals("Sponsor ID does not exist", ShadowToast.getTextOfLatestToast());
        assertTrue(submit(dashboard, "MB1001", 0) instanceof AddDirectSeller);
        assertEquals("Please Select Correctly", ShadowToast.getTextOfLatestToast());
        // Resetting makes sure the next Please Select Correctly comes from this submit and not the
        // previous one.
        ShadowToast.reset();
        assertTrue(submit(dashboard, "", 2) instanceof AddDirectSeller);
        assertEquals("Please Select Correctly", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void confirmationAndFormRefuseMissingOrWrongFields() {
        Dashboard dashboard = login("MB1001", "pass1001");
        addDistributor(dashboard);
        submit(dashboard, "MB1001", 2);
        // Clearing the sponsor name must block the confirmation screen's submit.
        type(dashboard, R.id.sec_sponsor_name, "");
        tap(dashboard.findViewById(R.id.btn_submit));
        assertEquals("Enter All Field", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(dashboard) instanceof IntroducerConfirmation);

        type(dashboard, R.id.sec_sponsor_name, "Asha Rao");
        tap(dashboard.findViewById(R.id.btn_submit));
        assertTrue(shown(dashboard) instanceof FragmentContinued_First);
        fill(dashboard, "Gita", "90000", "gita77", "gita77");
        tap(dashboard.findViewById(R.id.Data_Submit));
        // The five-digit mobile 90000 is refused before any request is made.
        assertEquals("Phone number is invalid", ShadowToast.getTextOfLatestToast());
        fill(dashboard, "", "9000000007", "gita77", "gita77");
        tap(dashboard.findViewById(R.id.Data_Submit));
        assertEquals("Enter all fields!", ShadowToast.getTextOfLatestToast());
        fill(dashboard, "Gita", "9000000007", "gita77", "gita78");
        // The mismatch message updates as the password fields are typed, before any submit.
        assertEquals("Password is not matched...!", text(dashboard, R.id.TextView_PwdProblem));
        tap(dashboard.findViewById(R.id.Data_Submit));
        assertEquals("Password Not matched!", ShadowToast.getTextOfLatestToast());
        // Every refusal here shows only a toast, so no dialog has been shown.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aTakenSideIsRefusedAndLeadsBackToAddDistributor() {
        // Two forms for MB1004's left side: the second start skips the login and opens its own Dashboard.
        Dashboard first = login("MB1001", "pass1001");
        form(first);
        Dashboard second = next(start(), Dashboard.class);
        form(second);
        fill(second, "Gita", "9000000007", "gita77", "gita77");
        tap(second.findViewById(R.id.Data_Submit));
        assertTrue(message(dialog()).contains("Your User ID:MB1007"));

        // The first form still targets MB1004's left, which MB1007 now holds, so the service
        // refuses, and OK returns to Add Distributor.
        fill(first, "Hari", "9000000008", "hari88", "hari88");
        tap(first.findViewById(R.id.Data_Submit));
        AlertDialog taken = (AlertDialog) dialog();
        assertEquals("Registration side is already used...", message(taken));
        taken.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(shown(first) instanceof AddDirectSeller);
        assertEquals("Add Distributor", first.getSupportActionBar().getTitle());
    }
}
