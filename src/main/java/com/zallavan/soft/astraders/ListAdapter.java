/*
 * A list adapter over a string array. It inflates a fresh row for each position, shows that
 * position's string in it, and shows the string in a toast when the row is tapped.
 */
package com.zallavan.soft.astraders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

public class ListAdapter extends BaseAdapter {
    // Declare Variables
    Context context;

    String[] result;
    /**
     * The inflater is static, so every new adapter replaces the one shared by all instances with
     * an inflater tied to its own context.
     */
    private static LayoutInflater inflater = null;

    public ListAdapter(Context context, String[] result)
    {
        this.context=context;

        this.result=result;

        inflater=(LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return result.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the string stored there.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder=new Holder();
        View rowView;
        // A new row is inflated on every call and convertView is ignored. With a null root, the
        // layout parameters from the row's XML root are not applied.
        rowView = inflater.inflate(R.layout.layout_language_list_item,null);

       holder.tv_language=(TextView) rowView.findViewById(R.id.tv_language);

        holder.tv_language.setText(result[position]);
        // position is final so that the listener captures the row it was created for.
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "You Clicked "+result[position], Toast.LENGTH_LONG).show();
            }
        });

        return rowView;
    }
    public class Holder {
        TextView tv_language;
    }
}
