/*
 * Covers the Login and ForgetPassword screens. The tests check the first screen's company name and
 * form, a successful login that a later start skips, and refused input. They also cover a
 * Wi-Fi-only network, a logo fetch that fails, the exit prompt, and password recovery with good
 * and bad pairs. Several tests check that requestLines() holds no password.
 */
package com.zallavan.soft.astraders;

import static com.zallavan.soft.astraders.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void startShowsTheCompanyThenTheForm() {
        Login login = start();
        TextView company = login.findViewById(R.id.company_name);
        assertEquals("Sunrise Traders Network", company.getText().toString());
        assertNotNull(company.getTypeface());
        assertNotNull(((ImageView) login.findViewById(R.id.back_button)).getDrawable());
        for (int id : new int[] {R.id.et_user, R.id.et_password, R.id.btn_login, R.id.forgetpassword}) {
            assertEquals(View.VISIBLE, login.findViewById(id).getVisibility());
        }
    }

    @Test
    public void loginOpensDashboardAndTheNextStartSkipsTheForm() {
        Dashboard dashboard = login("MB1001", "pass1001");
        assertTrue(ShadowToast.showedToast("LogIn successfully"));
        assertNotNull(dashboard);
        // the password travels in the request's body, so the web service's access log never holds it
        assertTrue(requestLines().contains("JSONPostUserLoginDetails"));
        assertFalse(requestLines().contains("pass1001"));

        // A start after a successful login finishes Login at once and moves on to Dashboard
        // without showing the form.
        Login again = start();
        assertTrue(again.isFinishing());
        next(again, Dashboard.class);
    }

    @Test
    public void loginRefusesWrongPasswordEmptyFieldAndBadUserId() {
        Login login = start();
        type(login, R.id.et_user, "MB1001");
        type(login, R.id.et_password, "wrong1");
        tap(login.findViewById(R.id.btn_login));
        assertEquals("LogIn Failed..!", ShadowToast.getTextOfLatestToast());

        // With the password emptied, the form check stops before any request, so the toast becomes
        // Enter All Field.
        type(login, R.id.et_password, "");
        tap(login.findViewById(R.id.btn_login));
        assertEquals("Enter All Field", ShadowToast.getTextOfLatestToast());

        // MB-1001 fails the user ID check, which puts an error on the field instead of sending a
        // request.
        type(login, R.id.et_user, "MB-1001");
        type(login, R.id.et_password, "pass1001");
        tap(login.findViewById(R.id.btn_login));
        assertEquals("UserID is not valid", ((EditText) login.findViewById(R.id.et_user)).getError().toString());
        assertEquals("Enter All Field", ShadowToast.getTextOfLatestToast()); // nothing was sent
        // None of the three refused attempts started another activity.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void loginWorksOnAWiFiOnlyDevice() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The mobile network entry is removed and Wi-Fi is marked connected, so Wi-Fi is the
        // device's only network.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertNotNull(login("MB1001", "pass1001"));
    }

    @Test
    public void formShowsWhenTheLogoFailsToLoad() {
        ShadowPausedAsyncTask.overrideExecutor(task -> { }); // the logo's fetch never answers...
        // setup() takes the activity through create, start, postCreate, resume and visible before
        // onError is called by hand.
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.onError(); // ...and fails
        for (int id : new int[] {R.id.et_user, R.id.et_password, R.id.btn_login, R.id.forgetpassword}) {
            assertEquals(View.VISIBLE, login.findViewById(id).getVisibility());
        }
    }

    @Test
    public void backAsksBeforeExit() {
        Login login = start();
        login.onBackPressed();
        Dialog dialog = dialog();
        assertEquals("Do you want to Exit?", message(dialog));
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(login.isFinishing());
    }

    @Test
    public void forgotPasswordSendsItAndReturnsToLogin() {
        // MB1002 with 9000000002 is a matching pair, so the service sends the password and the
        // screen goes back to Login.
        ForgetPassword forget = recover("MB1002", "9000000002");
        assertEquals("Your Password has been Send to Your Mobile Number", ShadowToast.getTextOfLatestToast());
        next(forget, Login.class);
    }

    @Test
    public void forgotPasswordRefusesWrongPairAndBadMobileAndGoesBack() {
        // a refused login leaves its user and password stored; the screen names the user, never the password
        Login login = start();
        type(login, R.id.et_user, "MB1002");
        type(login, R.id.et_password, "wrong2");
        tap(login.findViewById(R.id.btn_login));
        // 9000000003 is not MB1002's mobile, so recovery fails after the screen shows the stored
        // user.
        ForgetPassword forget = recover("MB1002", "9000000003");
        assertTrue(ShadowToast.showedToast("User:-MB1002"));
        assertFalse(ShadowToast.showedToast("User:-wrong2"));
        assertEquals("Failed..!", ShadowToast.getTextOfLatestToast());

        // The count is taken before the bad mobile is entered; any toast raised by a request would
        // change it.
        int toasts = ShadowToast.shownToastCount();
        // Five digits fail the mobile check.
        type(forget, R.id.mobilenumber, "90000");
        tap(forget.findViewById(R.id.recoverPass));
        assertEquals("Mobile is not valid", ((EditText) forget.findViewById(R.id.mobilenumber)).getError().toString());
        assertEquals(toasts, ShadowToast.shownToastCount()); // nothing was sent

        tap(forget.findViewById(R.id.back_button));
        next(forget, Login.class);
    }

    /** Follows Login's link to ForgetPassword and asks for the password of that user and mobile. */
    private static ForgetPassword recover(String user, String mobile) {
        // Each call starts a fresh Login, so recovery works the same whether or not an earlier
        // login was refused.
        Login login = start();
        tap(login.findViewById(R.id.forgetpassword));
        ForgetPassword forget = next(login, ForgetPassword.class);
        type(forget, R.id.transfer_userid, user);
        type(forget, R.id.mobilenumber, mobile);
        tap(forget.findViewById(R.id.recoverPass));
        return forget;
    }
}
