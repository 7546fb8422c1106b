/*
 * A grid adapter that always reports 24 cells and fills each one from its position alone: even and
 * odd positions get two fixed labels and the same image. Its ArrayAdapter item list is never read
 * when rendering.
 */
package com.zallavan.soft.astraders;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class GridViewCustomAdapter extends ArrayAdapter implements android.widget.ListAdapter{

    Context context;

    public GridViewCustomAdapter(Context context) {
        // Resource id 0 is never inflated by the base class because getView inflates grid_row
        // itself. The context must be an Activity because getView casts it to one.
        super(context, 0);

        this.context=context;
    }
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View row = convertView;

        if (row==null)
        {

            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            row= inflater.inflate(R.layout.grid_row, parent,false);
        }
        // a recycled row is given this position's text too
        TextView textView = (TextView) row.findViewById(R.id.textView);
        ImageView imageView  = (ImageView) row.findViewById(R.id.imageView);

        // Parity picks the label; for example, position 4 gets the first label and position 3 the
        // second.
        if (position %2==0)
        {
            textView.setText("Facebook");
            imageView.setImageResource(R.drawable.ewallet_points);

        }
        else
        {
            textView.setText("Twitter");
            imageView.setImageResource(R.drawable.ewallet_points);
        }



        return row;
    }



    @Override
    public int getCount() {
        // Fixed at 24 whatever items are added to the adapter.
        return 24;
    }
}
