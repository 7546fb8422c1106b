/*
 * Binds a list of Product rows to a RecyclerView where each row's quantity field is editable, and
 * recomputes totals on every edit. Binding attaches a fresh watcher per row; when the text
 * settles, the watcher replaces that row's Product with a new one holding amount = qty × rate and
 * total bv = qty × bv, schedules a redraw of the row, then sums every row into the
 * PurchaseForActivationnew total views, the MyPref2 preferences and the static jsonArray order
 * list. The shared pos field is written both by touches on a quantity field and by the watcher,
 * and the posted redraw reads it when it runs.
 */
package com.zallavan.soft.astraders;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ViewHolder> {
    private ArrayList<Product> arrayList;
    int amount;
    int bv;
    private boolean[] favflag;
    Context mcontext;
    private Product product1;
    RelativeLayout frameLayout;
    RecyclerView mRecyclerView;
    /**
     * Row index shared by the touch listener, the watcher and the posted redraw.
     */
    int pos = 0;

    public ProductListAdapter(Context context, ArrayList<Product> arrayList) {
        this.mcontext = context;
        this.arrayList = arrayList;
        Log.e("_LightistSIze", "" + arrayList.size());
    }

    /**
     * Only swaps the list reference; it does not notify the RecyclerView, so callers must request
     * a redraw themselves.
     */
    public void reload(ArrayList<Product> arrayList) {
        this.arrayList = arrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mcontext).inflate(R.layout.list_setting_items_product, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }


    /**
     * Rebuilt from scratch by setTotal on every quantity edit, with one entry per row whose
     * quantity is above 0; being static, it is reachable without the adapter instance.
     */
    public static JSONArray jsonArray;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so the watcher can post the row redraw onto the RecyclerView's message queue.
        mRecyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Product product = arrayList.get(position);
        Log.e("_ProductTitleeeeeeeeeee", "" + product.getProduct_title() + product.getAmount() + "state" + product.getQty());

        // The quantity field's tag holds the watcher added by the previous bind; removing it first
        // keeps a recycled view from updating the row it showed before.
        if (holder.edt_prod_qty.getTag() instanceof TextWatcher) {
            holder.edt_prod_qty.removeTextChangedListener((TextWatcher) holder.edt_prod_qty.getTag());
        }
        holder.txt_prod_title.setText(product.getProduct_title());
        holder.edt_prod_amount.setText("" + product.getAmount());
        holder.edt_prod_qty.removeTextChangedListener(null);
        // Set while no watcher is attached, so filling in the stored quantity does not trigger a
        // recalculation.
        holder.edt_prod_qty.setText("" + product.getQty());
        holder.rate.setText("" + product.getRate());
        holder.bv.setText("" + product.getBv());
        holder.edt_prod_qty.setSelection(holder.edt_prod_qty.getText().length());
        holder.edt_prod_qty.setTag(position);
        holder.rate.setTag(position);
        holder.bv.setTag(position);
        holder.edt_prod_amount.setTag(position);
        MyCustomEditTextListener watcher = new MyCustomEditTextListener(position);
        holder.edt_prod_qty.addTextChangedListener(watcher);
        holder.edt_prod_qty.setTag(watcher);

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


  private class MyCustomEditTextListener implements TextWatcher {
        private String s;
        // the row whose quantity field this watches, however the field got the focus
        private final int position;

        MyCustomEditTextListener(int position) {
            this.position = position;
        }

        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            s = "" + charSequence;

        }

        @Override
        public void afterTextChanged(Editable editable) {
            pos = position;
            // An emptied field counts as quantity 0, so clearing it zeroes the row's amount and
            // bv; any other text must parse as an int.
            if("".equals(s)){
                s = String.valueOf(0);
            }
            if (s.length() > 0) {

                // For example quantity 3 at rate 250 and bv 10 gives amount 750 and bv 30.
                amount = Integer.parseInt(s) *
                        arrayList.get(pos).getRate();
                bv = Integer.parseInt(s) *
                        arrayList.get(pos).getBv();
                product1 = new Product();
                product1.setAmount(amount);
                product1.setTotal_bv(bv);
                product1.setQty(Integer.parseInt(s));
                product1.setProduct_title(arrayList.get(pos).getProduct_title());
                product1.setRate(arrayList.get(pos).getRate());
                product1.setProduct_id(arrayList.get(pos).getProduct_id());
                product1.setBv(arrayList.get(pos).getBv());
                // The row's Product is replaced rather than changed in place, copying id, title,
                // rate and bv so only quantity and the two totals differ.
                arrayList.remove(pos);
                arrayList.add(pos, product1);
                reload(arrayList);

                // refresh the row after the current text change has finished
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyItemChanged(pos);
                    }
                });
                setTotal();
            }
        }


        public void setTotal() {
            // Summed as long so a long list of int amounts does not wrap around.
            long total = 0, bv_total = 0;
            for (int j = 0; j < arrayList.size(); j++) {
                total = total + arrayList.get(j).getAmount();
                bv_total = bv_total + arrayList.get(j).getTotal_bv();
            }
            PurchaseForActivationnew.txt_total.setText("" + total);
            PurchaseForActivationnew.txt_bv_total.setText("" + bv_total);
            PurchaseForActivationnew.tOP_txt_total.setText("Total Amount:  " + total);
            PurchaseForActivationnew.tOP_txt_bv_total.setText("Total BV:  " + bv_total);
            String str_price = Long.toString(total);
            String str_bv = Long.toString(bv_total);

            // Both totals are also stored as text in MyPref2 under total and bvtotal for reading
            // outside this adapter.
            SharedPreferences sp = mcontext.getSharedPreferences("MyPref2", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("total", str_price);
            editor.putString("bvtotal", str_bv);
            editor.commit();

            jsonArray = new JSONArray();
            for (int j = 0; j < arrayList.size(); j++)
            {
                try {
                    product1 = arrayList.get(j);

                    // Rows with quantity 0 are left out of the order list; quantity and rate go in
                    // as strings under Qty and AP, and a JSONException drops only that row.
                    if(product1.getQty()>0)
                    {
                        JSONObject item = new JSONObject();
                        item.put("ItemID", product1.getProduct_id());
                        item.put("Qty", String.valueOf(product1.getQty()));
                        item.put("AP", String.valueOf(product1.getRate()));
                        jsonArray.put(item);
                    } }
                catch (JSONException e) {
                }

            }


        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnTouchListener {
        TextView txt_prod_title, edt_prod_amount, rate, bv;
        EditText edt_prod_qty;
        public View containerLayout;


        public ViewHolder(View itemView) {
            super(itemView);
            txt_prod_title = (TextView) itemView.findViewById(R.id.txt_prod_title);
            edt_prod_qty = (EditText) itemView.findViewById(R.id.edt_prod_qty);
            edt_prod_amount = (TextView) itemView.findViewById(R.id.edt_prod_amount);
            rate = (TextView) itemView.findViewById(R.id.tv_rate);
            bv = (TextView) itemView.findViewById(R.id.tv_bv);

            edt_prod_qty.setOnTouchListener(this);
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Records the touched row in pos and returns false so the EditText still handles the
            // touch and takes focus.
            pos = getPosition();
            return false;
        }


    }

}
