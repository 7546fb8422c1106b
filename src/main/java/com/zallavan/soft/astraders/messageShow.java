/*
 * Shows the text saved under "msg" in the "MyPref1" preferences and offers a button that opens
 * Dashboard.
 */
package com.zallavan.soft.astraders;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

public class messageShow extends Fragment {
    TextView id;
    View v;
    private String showid;
    ImageButton Go;
    public messageShow() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_message_show, container, false);
        id = (TextView) v.findViewById(R.id.usr_id);
        SharedPreferences prefs = this.getActivity().getSharedPreferences("MyPref1", Context.MODE_PRIVATE);
        showid = prefs.getString("msg",null);
        // When no "msg" was saved, showid is null and the TextView shows empty text.
        id.setText(showid);
        Go = (ImageButton) v.findViewById(R.id.btn_go);
        Go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toast is followed by starting Dashboard on top of the current activity,
                // which is not finished.
                Toast.makeText(getContext(), "Pass", Toast.LENGTH_SHORT).show();
                Intent in = new Intent(getActivity(), Dashboard.class);
                getActivity().startActivity(in);
            }
        });
        return v;
    }

}
