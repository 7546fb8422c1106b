/*
 * Loads the signed-in member's dashboard figures once, when the activity is created, and shows
 * each one in its own bound view. It then switches the content area between screens picked from
 * the options menu. onCreate builds the request from App.credentials and passes it to App.post. It
 * copies each key of the reply array's first element into a TextView and stores the wallet balance
 * and name in the MyPref1 preferences. A menu choice replaces the fragment in R.id.conatiner and
 * sets the action bar title from the item, and onResume puts the Dashboard title back.
 */
package com.zallavan.soft.astraders;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Dashboard extends AppCompatActivity {
    /**
     * ButterKnife.bind in onCreate fills each field from the view id in its annotation. Ids and
     * field names don't always match: R.id.Team_Payout is held in qulifiedteamcount and shows the
     * qualified-team figure.
     */
    @BindView(R.id.tv_teamCount) TextView TeamCount;
    @BindView(R.id.tv_teambv) TextView TeamBV;
    @BindView(R.id.tv_paidcount) TextView PaidCount;
    @BindView(R.id.tv_paidbv) TextView PaidBV;
    @BindView(R.id.tv_directCount) TextView DirectCount;
    @BindView(R.id.my_payout) TextView MyPayout;
    @BindView(R.id.direct_payout) TextView MyDirectPayout;
    @BindView(R.id.team_payout) TextView TeamPayout;
    @BindView(R.id.todayscount) TextView TodaysCount;
    @BindView(R.id.todaysbv) TextView TodaysBV;
    @BindView(R.id.weeklycount) TextView WeeklyCount;
    @BindView(R.id.monthlycount) TextView MOnthlyCount;
    @BindView(R.id.totalteamcount_left) TextView TotalTeamCount_Left;
    @BindView(R.id.totalteambv_left) TextView TotalTeamBV_Left;
    @BindView(R.id.teampaidcount_left) TextView TeamPaidCount_Left;
    @BindView(R.id.teampaidbv_left) TextView TeamPaidBV_left;
    @BindView(R.id.totalteamcount_right) TextView TotalTeamCount_Right;
    @BindView(R.id.totalteambv_right) TextView TotalTeamBV_Right;
    @BindView(R.id.teampaidcount_right) TextView TeamPaidCount_Right;
    @BindView(R.id.teampaidbv_right) TextView TeamPaidBV_Right;
    @BindView(R.id.Active_Directs) TextView Activedirect;
    @BindView(R.id.Active_team_Directs) TextView activeteamdirect;
    @BindView(R.id.Matching_Incentive_Qualify) TextView matchingincentive;
    @BindView(R.id.Team_Payout) TextView qulifiedteamcount;
    @BindView(R.id.tv_ewalletBalance) TextView walletbalance;
    @BindView(R.id.tableLayout1) TableLayout tb1;
    @BindView(R.id.tableLayout2) TableLayout tb2;
    @BindView(R.id.tableLayout3) TableLayout tb3;
    @BindView(R.id.tableLayout4) TableLayout tb4;
    @BindView(R.id.tableLayout5) TableLayout tb5;
    @BindView(R.id.tableLayout6) TableLayout tb6;
    /**
     * Credentials from App.credentials, serialised into the request's query.
     */
    JSONObject obj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // Must follow setContentView, because binding looks up the annotated ids in the content
        // view just set.
        ButterKnife.bind(this);

        // Network calls below run on the main thread
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            // permitAll drops every thread-policy check. Without it, the platform's default policy
            // on newer versions throws NetworkOnMainThreadException for the App.post call below.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        obj = App.credentials(this);

        // The credentials JSON is URL-encoded into a single query parameter; the one-argument
        // URLEncoder.encode uses the platform's default charset.
        String url = "https://www.service.example/adminwebservices/jsonget.asmx/GetDashboardData?ObjUserCredentials="
                + URLEncoder.encode(obj.toString());
        try {
            String reply = App.post(url);
            // The reply must be a JSON array whose first element holds every figure. An empty
            // array makes getJSONObject(0) throw JSONException, which is caught below and leaves
            // all views as the layout set them.
            JSONObject data = new JSONArray(reply).getJSONObject(0);
            // getString throws on the first missing key. Views set before it keep their new text,
            // the rest keep the layout's, and the preferences below are not written.
            TeamCount.setText(data.getString("TeamCount"));
            TeamBV.setText(data.getString("TeamBV"));
            PaidCount.setText(data.getString("PaidCount"));
            PaidBV.setText(data.getString("PaidBV"));
            DirectCount.setText(data.getString("DirectCount"));
            MyPayout.setText(data.getString("MyPayout"));
            MyDirectPayout.setText(data.getString("MyDirectPayout"));
            TeamPayout.setText(data.getString("TeamPayout"));
            TodaysCount.setText(data.getString("TodaysCount"));
            TodaysBV.setText(data.getString("TodaysBV"));
            WeeklyCount.setText(data.getString("WeeklyCount"));
            MOnthlyCount.setText(data.getString("MOnthlyCount"));
            TotalTeamCount_Left.setText(data.getString("TotalTeamCount_Left"));
            TotalTeamBV_Left.setText(data.getString("TotalTeamBV_Left"));
            TeamPaidCount_Left.setText(data.getString("TeamPaidCount_Left"));
            TeamPaidBV_left.setText(data.getString("TeamPaidBV_left"));
            TotalTeamCount_Right.setText(data.getString("TotalTeamCount_Right"));
            TotalTeamBV_Right.setText(data.getString("TotalTeamBV_Right"));
            TeamPaidCount_Right.setText(data.getString("TeamPaidCount_Right"));
            TeamPaidBV_Right.setText(data.getString("TeamPaidBV_Right"));
            Activedirect.setText(data.getString("Activedirect"));
            activeteamdirect.setText(data.getString("activeteamdirect"));
            matchingincentive.setText(data.getString("matchingincentive"));
            qulifiedteamcount.setText(data.getString("qulifiedteamcount"));
            walletbalance.setText(data.getString("walletbalance"));

            // Reached only after every figure was found; commit writes synchronously, so the
            // balance and name are stored before onCreate returns.
            SharedPreferences.Editor editor = getSharedPreferences("MyPref1", Context.MODE_PRIVATE).edit();
            editor.putString("BEwalletBalance", data.getString("walletbalance"));
            editor.putString("BFullName", data.getString("Name"));
            editor.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu show.
        getMenuInflater().inflate(R.menu.dashboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Fragment fragment;
        int id = item.getItemId();
        // Five item ids each map to a new fragment instance. Any other id goes to the superclass,
        // and its result is returned unchanged.
        if (id == R.id.menu_my_team) {
            fragment = new MyTeam();
        } else if (id == R.id.menu_view_genealogy) {
            fragment = new View_Downline();
        } else if (id == R.id.menu_e_wallet) {
            fragment = new WalletFragment();
        } else if (id == R.id.menu_product_purchase) {
            fragment = new eWalletPurchasenew();
        } else if (id == R.id.menu_ekyc) {
            fragment = new ekyc();
        } else {
            return super.onOptionsItemSelected(item);
        }
        // replace drops whatever fragment the container held. addToBackStack(null) makes Back undo
        // this transaction and restore the previous content instead of finishing the activity.
        getSupportFragmentManager().beginTransaction().replace(R.id.conatiner, fragment).addToBackStack(null).commit();
        // The title is the menu item's own text; a fragment that sets a title in its onResume
        // overrides it once it resumes.
        getSupportActionBar().setTitle(item.getTitle());
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the activity returns to the foreground, so a title left by a fragment is
        // replaced. Fragments still shown resume after this and can set their own title again.
        getSupportActionBar().setTitle("Dashboard");
    }
}
