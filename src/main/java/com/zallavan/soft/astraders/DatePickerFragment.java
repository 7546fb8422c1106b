package com.zallavan.soft.astraders;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Shows a date picker that opens on today's date. When a date is set, it writes the date as
 * month/day/year into the host activity's tv_dob view and saves the same text under "Date" in
 * MyPrefDate.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default values for the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // The host activity's layout must contain tv_dob.
        TextView dob = (TextView)getActivity().findViewById(R.id.tv_dob);
        // DatePicker months start at 0, hence the +1: month index 2 with day 5 gives "3/5/" plus
        // the year and a trailing space, which is also stored.
        dob.setText((month+1)+"/"+day+"/"+year+" ");
        String myformat = dob.getText().toString();
        SharedPreferences pref = getActivity().getSharedPreferences("MyPrefDate", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("Date", ""+myformat);
        editor.commit();// commit changes
    }
}
