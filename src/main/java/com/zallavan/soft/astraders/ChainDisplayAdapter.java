/*
 * Binds a list of Member objects to custom_mem_chain_item rows. Each row shows a member's id, user
 * id, name, left and right counts and BV, with a "Level n" header above each new depth. Views are
 * recycled through a ViewHolder kept in the view's tag. Tapping the tree button opens MemDipDialog
 * for that row. Tapping the underlined id replaces the container with downlineTree_dummy and
 * stores the id in MyPref1 under mem_id.
 */
package com.zallavan.soft.astraders;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

public class ChainDisplayAdapter extends BaseAdapter {

    private Context activity;
    /**
     * Static, so every adapter shares one inflater, and each constructor overwrites it.
     */
    private static LayoutInflater inflater;
    private ArrayList<Member> memberArrayList;


    FragmentManager fm;
    /**
     * The context must be a FragmentActivity, because the id click listener casts it to get its
     * fragment manager.
     */
    public ChainDisplayAdapter(Context activity, ArrayList<Member> memberArrayList,FragmentManager fm) {
        this.activity = activity;
        this.memberArrayList = memberArrayList;
        this.fm = fm;
        // Resets the shared level number in App to -1; getView here only prints it.
        App.setLevel_no(-1);
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return memberArrayList.size();
    }

    /**
     * Returns the position itself, not the Member at that position.
     */
    @Override
    public Object getItem(int location) {
        return location;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder boundHolder;
        // A new row is inflated and its views looked up only when no recycled view is offered.
        // Recycled views reuse the holder stored in their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custom_mem_chain_item, null);
            boundHolder = new ViewHolder();
            boundHolder.treedetails = (ImageButton)convertView.findViewById(R.id.treeview);
            boundHolder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
            boundHolder.txt_id = (TextView) convertView.findViewById(R.id.txt_id);
            boundHolder.txt_userid = (TextView) convertView.findViewById(R.id.txt_username);
            // OR-ing keeps the existing paint flags; since this runs only at inflation, recycled
            // rows keep the underline.
            boundHolder.txt_id.setPaintFlags(boundHolder.txt_id.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            boundHolder.txt_left_total = (TextView) convertView.findViewById(R.id.txt_left_total);
            boundHolder.txt_left_paidcount = (TextView) convertView.findViewById(R.id.txt_left_paidcount);
            boundHolder.txt_left_paidbv = (TextView) convertView.findViewById(R.id.txt_left_PaidBV);
            boundHolder.txt_left_bv = (TextView) convertView.findViewById(R.id.txt_left_bv);
            boundHolder.txt_right_total = (TextView) convertView.findViewById(R.id.txt_right_total);
            boundHolder.txt_right_paidcount = (TextView) convertView.findViewById(R.id.txt_right_paidcount);
            boundHolder.txt_right_paidbv = (TextView) convertView.findViewById(R.id.txt_right_paidbv);
            boundHolder.txt_right_bv = (TextView) convertView.findViewById(R.id.txt_right_bv);
            boundHolder.txt_level = (TextView) convertView.findViewById(R.id.txt_level);
            convertView.setTag(boundHolder);
        }
        else
        {
            boundHolder = (ViewHolder) convertView.getTag();
        }

        Member member = memberArrayList.get(position);
        // Concatenating with "" lets setText take values of any type, and turns null into "null".
        boundHolder.txt_id.setText(""+member.getMem_id());
        boundHolder.txt_userid.setText(""+member.getUserid());
        boundHolder.txt_name.setText(""+member.getMem_name());
        boundHolder.txt_left_total.setText(""+member.getLeft_total_count());
        boundHolder.txt_left_paidcount.setText(""+member.getLeft_paid_count());
        boundHolder.txt_left_paidbv.setText(""+member.getLeft_paid_bv());
        boundHolder.txt_left_bv.setText(""+member.getLeft_bv());
        boundHolder.txt_right_total.setText(""+member.getRight_total_count());
        boundHolder.txt_right_paidcount.setText(""+member.getRight_paid_count());
        boundHolder.txt_right_paidbv.setText(""+member.getRight_paid_bv());
        boundHolder.txt_right_bv.setText(""+member.getRight_bv());
        String paid_status = member.getPaid_status();
        System.out.println("---------"+App.getLevel_no()+"-----------"+member.getMem_depth());
        // A level header is shown whenever the depth changes from the previous row
        if(position==0){
            boundHolder.txt_level.setText("Level 0");
            boundHolder.txt_level.setVisibility(View.VISIBLE);
        }else if(memberArrayList.get(position-1).getMem_depth()!=member.getMem_depth()){
            boundHolder.txt_level.setText("Level "+member.getMem_depth());
            boundHolder.txt_level.setVisibility(View.VISIBLE);
        }else{
            // A recycled view may still show a header from its earlier row, so it must be hidden
            // explicitly.
            boundHolder.txt_level.setVisibility(View.GONE);
        }


        // Listeners are set again on every bind, so a recycled row acts on its current member.
        // They read the text that was just set on the holder.
        boundHolder.treedetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment newFragment = new MemDipDialog();
                Bundle args = new Bundle();
                // The dialog's "mem_id" argument gets the user id text, and its "id" argument gets
                // the member id.
                args.putString("mem_id",boundHolder.txt_userid.getText().toString());
                args.putString("id", boundHolder.txt_id.getText().toString());
                newFragment.setArguments(args);
                newFragment.show(fm, "MemberDialog");
            }
        });

        boundHolder.txt_id.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                System.out.println("*****************"+boundHolder.txt_id.getText().toString());
                // Uses the activity's own manager rather than the fm field, and does not add the
                // transaction to the back stack.
                FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                Fragment myFragment = new downlineTree_dummy();
                fragmentTransaction.replace(R.id.conatiner, myFragment).commit();
                SharedPreferences pref = activity.getSharedPreferences("MyPref1", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();

                editor.putString("mem_id", "" + boundHolder.txt_id.getText().toString());
                editor.commit(); // commit changes
            }
        });

        return convertView;
    }

    private static class ViewHolder {
        ImageButton treedetails;
        TextView txt_name, txt_id, txt_userid,txt_left_total,txt_left_paidcount,txt_left_paidbv,txt_left_bv,txt_right_total
                ,txt_right_paidcount,txt_right_paidbv,txt_right_bv,txt_level;
    }
}
