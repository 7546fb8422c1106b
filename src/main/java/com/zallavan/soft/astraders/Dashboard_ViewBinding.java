/*
 * Wires a Dashboard's views into its fields, following ButterKnife's Unbinder pattern. The
 * constructor looks up each view by id under a source view and assigns it straight to the matching
 * Dashboard field. unbind sets those fields back to null. The one-argument constructor uses the
 * window's decor view as the source, so the Dashboard's content view must already be set. Each
 * binding can be unbound only once.
 */
package com.zallavan.soft.astraders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class Dashboard_ViewBinding implements Unbinder {
  /**
   * Bound Dashboard; null after unbind, which marks the binding as cleared.
   */
  private Dashboard target;

  @UiThread
  public Dashboard_ViewBinding(Dashboard target) {
    // The decor view is the root of the whole window, so ids are searched across the activity's
    // full layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Dashboard_ViewBinding(Dashboard target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised when the id is missing or the view is
    // not of the given class, so one missing view stops the whole binding.
    target.TeamCount = Utils.findRequiredViewAsType(source, R.id.tv_teamCount, "field 'TeamCount'", TextView.class);
    target.TeamBV = Utils.findRequiredViewAsType(source, R.id.tv_teambv, "field 'TeamBV'", TextView.class);
    target.PaidCount = Utils.findRequiredViewAsType(source, R.id.tv_paidcount, "field 'PaidCount'", TextView.class);
    target.PaidBV = Utils.findRequiredViewAsType(source, R.id.tv_paidbv, "field 'PaidBV'", TextView.class);
    target.DirectCount = Utils.findRequiredViewAsType(source, R.id.tv_directCount, "field 'DirectCount'", TextView.class);
    target.MyPayout = Utils.findRequiredViewAsType(source, R.id.my_payout, "field 'MyPayout'", TextView.class);
    target.MyDirectPayout = Utils.findRequiredViewAsType(source, R.id.direct_payout, "field 'MyDirectPayout'", TextView.class);
    target.TeamPayout = Utils.findRequiredViewAsType(source, R.id.team_payout, "field 'TeamPayout'", TextView.class);
    target.TodaysCount = Utils.findRequiredViewAsType(source, R.id.todayscount, "field 'TodaysCount'", TextView.class);
    target.TodaysBV = Utils.findRequiredViewAsType(source, R.id.todaysbv, "field 'TodaysBV'", TextView.class);
    target.WeeklyCount = Utils.findRequiredViewAsType(source, R.id.weeklycount, "field 'WeeklyCount'", TextView.class);
    target.MOnthlyCount = Utils.findRequiredViewAsType(source, R.id.monthlycount, "field 'MOnthlyCount'", TextView.class);
    target.TotalTeamCount_Left = Utils.findRequiredViewAsType(source, R.id.totalteamcount_left, "field 'TotalTeamCount_Left'", TextView.class);
    target.TotalTeamBV_Left = Utils.findRequiredViewAsType(source, R.id.totalteambv_left, "field 'TotalTeamBV_Left'", TextView.class);
    target.TeamPaidCount_Left = Utils.findRequiredViewAsType(source, R.id.teampaidcount_left, "field 'TeamPaidCount_Left'", TextView.class);
    target.TeamPaidBV_left = Utils.findRequiredViewAsType(source, R.id.teampaidbv_left, "field 'TeamPaidBV_left'", TextView.class);
    target.TotalTeamCount_Right = Utils.findRequiredViewAsType(source, R.id.totalteamcount_right, "field 'TotalTeamCount_Right'", TextView.class);
    target.TotalTeamBV_Right = Utils.findRequiredViewAsType(source, R.id.totalteambv_right, "field 'TotalTeamBV_Right'", TextView.class);
    target.TeamPaidCount_Right = Utils.findRequiredViewAsType(source, R.id.teampaidcount_right, "field 'TeamPaidCount_Right'", TextView.class);
    target.TeamPaidBV_Right = Utils.findRequiredViewAsType(source, R.id.teampaidbv_right, "field 'TeamPaidBV_Right'", TextView.class);
    target.Activedirect = Utils.findRequiredViewAsType(source, R.id.Active_Directs, "field 'Activedirect'", TextView.class);
    target.activeteamdirect = Utils.findRequiredViewAsType(source, R.id.Active_team_Directs, "field 'activeteamdirect'", TextView.class);
    target.matchingincentive = Utils.findRequiredViewAsType(source, R.id.Matching_Incentive_Qualify, "field 'matchingincentive'", TextView.class);
    // Ids are case-sensitive: R.id.Team_Payout feeds qulifiedteamcount, while R.id.team_payout
    // feeds TeamPayout.
    target.qulifiedteamcount = Utils.findRequiredViewAsType(source, R.id.Team_Payout, "field 'qulifiedteamcount'", TextView.class);
    target.walletbalance = Utils.findRequiredViewAsType(source, R.id.tv_ewalletBalance, "field 'walletbalance'", TextView.class);
    // The six tables are bound as TableLayout, unlike the TextView fields above.
    target.tb1 = Utils.findRequiredViewAsType(source, R.id.tableLayout1, "field 'tb1'", TableLayout.class);
    target.tb2 = Utils.findRequiredViewAsType(source, R.id.tableLayout2, "field 'tb2'", TableLayout.class);
    target.tb3 = Utils.findRequiredViewAsType(source, R.id.tableLayout3, "field 'tb3'", TableLayout.class);
    target.tb4 = Utils.findRequiredViewAsType(source, R.id.tableLayout4, "field 'tb4'", TableLayout.class);
    target.tb5 = Utils.findRequiredViewAsType(source, R.id.tableLayout5, "field 'tb5'", TableLayout.class);
    target.tb6 = Utils.findRequiredViewAsType(source, R.id.tableLayout6, "field 'tb6'", TableLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Dashboard target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared first and the local copy is used for the resets below.
    this.target = null;

    // Nulling each field drops the Dashboard's references to the bound views once unbind runs.
    target.TeamCount = null;
    target.TeamBV = null;
    target.PaidCount = null;
    target.PaidBV = null;
    target.DirectCount = null;
    target.MyPayout = null;
    target.MyDirectPayout = null;
    target.TeamPayout = null;
    target.TodaysCount = null;
    target.TodaysBV = null;
    target.WeeklyCount = null;
    target.MOnthlyCount = null;
    target.TotalTeamCount_Left = null;
    target.TotalTeamBV_Left = null;
    target.TeamPaidCount_Left = null;
    target.TeamPaidBV_left = null;
    target.TotalTeamCount_Right = null;
    target.TotalTeamBV_Right = null;
    target.TeamPaidCount_Right = null;
    target.TeamPaidBV_Right = null;
    target.Activedirect = null;
    target.activeteamdirect = null;
    target.matchingincentive = null;
    target.qulifiedteamcount = null;
    target.walletbalance = null;
    target.tb1 = null;
    target.tb2 = null;
    target.tb3 = null;
    target.tb4 = null;
    target.tb5 = null;
    target.tb6 = null;
  }
}
