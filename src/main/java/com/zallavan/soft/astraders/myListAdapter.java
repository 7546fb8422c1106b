/*
 * Binds JSON transaction records to list rows. Each getView call inflates the row layout given to
 * the constructor and fills six text fields from one record's keys.
 */
package com.zallavan.soft.astraders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class myListAdapter extends ArrayAdapter<JSONObject> {

    int resource;
    /**
     * The same list passed to the superclass, so the row count ArrayAdapter reports matches the
     * positions read here.
     */
    ArrayList<JSONObject> list;
    Context context;


    /**
     * textViewResourceId goes only to the superclass, because getView below builds rows itself
     * from resource.
     */
    public myListAdapter(Context context, int resource, int textViewResourceId, ArrayList<JSONObject> objects) {
        super(context, resource, textViewResourceId, objects);
        this.context = context;
        this.resource = resource;
        list = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View myView = inflater.inflate(resource, parent, false);
        TextView txt_prv_points = (TextView) myView.findViewById(R.id.txt_prv_points);
        TextView txt_points_tran = (TextView) myView.findViewById(R.id.txt_points_tran);
        TextView txt_points_bal = (TextView) myView.findViewById(R.id.txt_points_bal);
        TextView txt_tran_date = (TextView) myView.findViewById(R.id.txt_tran_date);
        TextView txt_descr = (TextView) myView.findViewById(R.id.txt_descr);
        TextView txt_Trx_Type = (TextView) myView.findViewById(R.id.txt_Trx_Type);

        // Fields are set in order, so a missing key throws at that field and leaves it and the
        // fields after it with the layout's default text.
        try{
            txt_prv_points.setText(list.get(position).getString("PreviousPoints"));
            txt_points_tran.setText((list.get(position).getString("PointsSend")));
            txt_points_bal.setText(list.get(position).getString("RemainingPoints"));
            txt_tran_date.setText(list.get(position).getString("TransactionDate"));
            txt_descr.setText(list.get(position).getString("Description"));
            txt_Trx_Type.setText(list.get(position).getString("TransactionTypeID"));
        }
        catch (JSONException e){
            e.printStackTrace();
        }

        return myView;
    }
}
