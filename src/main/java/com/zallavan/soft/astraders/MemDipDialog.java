/*
 * Dialog that shows the direct left and right children of one member. The caller passes "mem_id"
 * and "id" as string arguments. onCreateView binds the views through ButterKnife, labels the
 * parent, then runs setValues. setValues scans the array from App.getMemJsonArray for entries
 * whose ReferredBy equals mem_id, filling the left panel for Side "L" and the right panel for Side
 * "R". The close icon dismisses the dialog.
 */
package com.zallavan.soft.astraders;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.json.JSONArray;
import org.json.JSONObject;

public class MemDipDialog extends DialogFragment  {

    String id;
    /**
     * Numeric form of the mem_id argument; setValues matches on the argument string itself.
     */
    int mem_id;

    /**
     * The left-child panel, filled from the Side "L" entry's username, Name and the eight LTotal,
     * LPaid, RTotal and RPaid count and BV keys.
     */
    @BindView(R.id.txt_l_id)
    TextView txt_l_id;
    @BindView(R.id.txt_l_name)
    TextView txt_l_name;
    @BindView(R.id.txt_l_ltc)
    TextView txt_l_ltc;
    @BindView(R.id.txt_l_lbv)
    TextView txt_l_lbv;
    @BindView(R.id.txt_l_lpc)
    TextView txt_l_lpc;
    @BindView(R.id.txt_l_pbv)
    TextView txt_l_pbv;
    @BindView(R.id.txt_l_rtc)
    TextView txt_l_rtc;
    @BindView(R.id.txt_l_rbv)
    TextView txt_l_rbv;
    @BindView(R.id.txt_l_rpc)
    TextView txt_l_rpc;
    @BindView(R.id.txt_l_rpbv)
    TextView txt_l_rpbv;

    /**
     * The right-child panel, filled from the same keys of the Side "R" entry.
     */
    @BindView(R.id.txt_r_id)
    TextView txt_r_id;
    @BindView(R.id.txt_r_name)
    TextView txt_r_name;
    @BindView(R.id.txt_r_ltc)
    TextView txt_r_ltc;
    @BindView(R.id.txt_r_lbv)
    TextView txt_r_lbv;
    @BindView(R.id.txt_r_lpc)
    TextView txt_r_lpc;
    @BindView(R.id.txt_r_lpbv)
    TextView txt_r_lpbv;
    @BindView(R.id.txt_r_rtc)
    TextView txt_r_rtc;
    @BindView(R.id.txt_r_rbv)
    TextView txt_r_rbv;
    @BindView(R.id.txt_r_rpc)
    TextView txt_r_rpc;
    @BindView(R.id.txt_r_rpbv)
    TextView txt_r_rpbv;

    @BindView(R.id.txt_parent_id)
    TextView txt_parent_id;

    /**
     * These panels are made visible only when a matching child on that side is found.
     */
    @BindView(R.id.lin_left)
    LinearLayout lin_left;
    @BindView(R.id.lin_leftSecond)
    LinearLayout lin_leftSec;
    @BindView(R.id.lin_right)
    LinearLayout lin_right;
    @BindView(R.id.lin_rightSecond)
    LinearLayout lin_rightSec;

    @OnClick(R.id.img_close)
    public void img_close()
    {
        dismiss();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.custom_mem_popup, container, false);
        // requestFeature must run before the window receives its content, which is why it is done
        // here while the view is being built.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Fills the @BindView fields through MemDipDialog_ViewBinding; setValues below relies on
        // them being set.
        ButterKnife.bind(this,rootView);

        // getArguments() must be non-null and mem_id must be a decimal integer string: "12" works,
        // while "12a" or a missing key throws NumberFormatException and the dialog fails to build.
        mem_id = Integer.parseInt(getArguments().getString("mem_id"));
        id = getArguments().getString("id");
        txt_parent_id.setText("Parent id: "+id);
        setValues();

        return rootView;
    }

    public void setValues()
    {
        try {
            JSONArray jsonArray = App.getMemJsonArray();
            JSONObject object;
            for (int i=0;i<jsonArray.length();i++)
            {
                // getJSONObject, getInt and getString throw on a missing or mistyped key, which
                // ends the loop for all remaining entries.
                object = jsonArray.getJSONObject(i);
                // ReferredBy is read as an int and turned back into text for the match, so an
                // argument of "42" matches a ReferredBy of 42 but "042" does not.
                if ((""+object.getInt("ReferredBy")).equals(getArguments().getString("mem_id")))
                {

                    // A later entry on the same side overwrites the earlier one's text, and an
                    // entry with any other Side value is ignored.
                    if (object.getString("Side").equals("L")) {

                        lin_left.setVisibility(View.VISIBLE);
                        lin_leftSec.setVisibility(View.VISIBLE);

                        txt_l_id.setText("ID: "+object.getString("username"));
                        txt_l_name.setText("Name: "+object.getString("Name"));
                        txt_l_ltc.setText(""+object.getInt("LTotalCount"));
                        txt_l_lbv.setText(""+object.getInt("LTotalBV"));
                        txt_l_lpc.setText(""+object.getInt("LPaidCount"));
                        txt_l_pbv.setText(""+object.getInt("LPaidBV"));
                        txt_l_rtc.setText(""+object.getInt("RTotalCount"));
                        txt_l_rbv.setText(""+object.getInt("RTotalBV"));
                        txt_l_rpc.setText(""+object.getInt("RPaidCount"));
                        txt_l_rpbv.setText(""+object.getInt("RPaidBV"));

                    }

                    if (object.getString("Side").equals("R")) {
                        lin_right.setVisibility(View.VISIBLE);
                        lin_rightSec.setVisibility(View.VISIBLE);
                        txt_r_id.setText("ID: "+object.getString("username"));
                        txt_r_name.setText("Name: "+object.getString("Name"));
                        txt_r_ltc.setText(""+object.getInt("LTotalCount"));
                        txt_r_lbv.setText(""+object.getInt("LTotalBV"));
                        txt_r_lpc.setText(""+object.getInt("LPaidCount"));
                        txt_r_lpbv.setText(""+object.getInt("LPaidBV"));
                        txt_r_rtc.setText(""+object.getInt("RTotalCount"));
                        txt_r_rbv.setText(""+object.getInt("RTotalBV"));
                        txt_r_rpc.setText(""+object.getInt("RPaidCount"));
                        txt_r_rpbv.setText(""+object.getInt("RPaidBV"));

                    }

                }



            }
        } catch (Exception e) {
            // Missing or malformed member data leaves the views unchanged
        }
    }
}
