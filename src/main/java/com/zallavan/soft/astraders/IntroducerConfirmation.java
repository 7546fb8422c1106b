/*
 * A confirmation-step fragment that shows five sponsor and placement values saved in "MyPref1" in
 * editable fields. On submit it checks that none of the fields is empty, then replaces itself with
 * FragmentContinued_First and keeps itself on the back stack. It also sets a permit-all thread
 * policy, which remains in force for the UI thread and lets network calls run there later.
 */
package com.zallavan.soft.astraders;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class IntroducerConfirmation extends Fragment implements View.OnClickListener{

    String StrSponserid,StrPlaceOnSide;
    EditText sponsor_id,place_on_side,sponsor_name,adjusted_id,adjusted_name;
    Button Submit;

    TextView head_sponser,head_placeonside,head_sponsorname,head_adjustid,head_adjustname;
    View v;
    String Side,DirectUserName,DirectReffName,IntroducerUserName,IntroducerName;
    String strsponsorname,stradjustedid,stradjustedname;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        v =inflater.inflate(R.layout.fragment_introducer_confirmation,container,false);

        // Read once per view creation from "MyPref1".
        SharedPreferences pref = getActivity().getSharedPreferences("MyPref1",Context.MODE_PRIVATE);

        DirectUserName=pref.getString("DirectsUserName",null);
        DirectReffName=pref.getString("DirectReferralsName",null);
        IntroducerUserName=pref.getString("IntroducersUserName",null);
        IntroducerName=pref.getString("IntroducersName",null);
        Side=pref.getString("Side",null);

        sponsor_id = (EditText)v.findViewById(R.id.sec_sponser_id);
        sponsor_id.setText(DirectUserName);
        // The field names do not follow their content. place_on_side shows the introducer's user
        // name, adjusted_id shows the introducer's name, and adjusted_name shows the side label.
        place_on_side= (EditText)v.findViewById(R.id.sec_Adjusted_id);
        place_on_side.setText(IntroducerUserName);

        sponsor_name= (EditText)v.findViewById(R.id.sec_sponsor_name);
        sponsor_name.setText(DirectReffName);
        adjusted_id= (EditText)v.findViewById(R.id.sec_adjusted_name);
        adjusted_id.setText(IntroducerName);

        adjusted_name= (EditText)v.findViewById(R.id.sec_place_on_side);
        adjusted_name.setText(Side);

        head_sponser=(TextView) v.findViewById(R.id.header_sponser);
        head_placeonside=(TextView) v.findViewById(R.id.header_placeside);
        head_sponsorname=(TextView) v.findViewById(R.id.header_sponsername);
        head_adjustid=(TextView) v.findViewById(R.id.header_adjustedtoid);
        head_adjustname=(TextView) v.findViewById(R.id.header_adjustedname);


        Submit = (Button)v.findViewById(R.id.btn_submit);

        // The policy is set before any click is handled, so it is already active when the next
        // fragment makes its blocking request.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        Submit.setOnClickListener(this);

        return v;
    }

    public void onClick(View v) {

        // Reads the fields as edited at click time. The edits are only checked for emptiness and
        // are not written back, so the next fragment still loads its values from preferences.
        StrSponserid=sponsor_id.getText().toString();
        StrPlaceOnSide=place_on_side.getText().toString();
        strsponsorname=sponsor_name.getText().toString();
        stradjustedid=adjusted_id.getText().toString();
        stradjustedname=adjusted_name.getText().toString();

        if(StrSponserid.equals("") || StrPlaceOnSide.equals("")|| strsponsorname.equals("") || stradjustedid.equals("")
                || stradjustedname.equals("")  )
        {

            Toast.makeText(getContext(),"Enter All Field",Toast.LENGTH_LONG).show();
        }
        else {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager()
                    .beginTransaction();

            // Adding to the back stack lets Back return to this confirmation screen from the
            // registration form.
            transaction.addToBackStack(null);
            transaction.replace(R.id.conatiner,new FragmentContinued_First()).commit();
        }
    }

    @Override
    public void onResume() {
        // The shared action bar is retitled on every resume so that it reads correctly after
        // returning from the next step.
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Introducer Confirmation");

    }
    public void onBackPressed() {
        getActivity().finish();
    }

}
