/*
 * Shows a product list for a purchase and sends the order to a web service. When its view is
 * created, it reads the stored user, password, purchase type and target user ID from the MyPref1
 * preferences. It then fetches the item list with a blocking GET through getJSONUrl and binds it
 * to a RecyclerView through ProductListAdapter. Pressing the purchase button combines three things
 * into one POST request and then shows a result dialog: the credentials object built at view
 * creation, the totals stored in MyPref2 and the adapter's static jsonArray. The credentials,
 * purchase type and order target are kept in fields so the click handler can use them after
 * onCreateView returns.
 */
package com.zallavan.soft.astraders;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseForActivationnew extends Fragment {

    View v;
    LinearLayout layout;
    LinearLayoutManager mLayoutManager;
    RelativeLayout relativeLayout;
    ArrayList<ProductData> listArray;
    Product product;
    ArrayList<Product> productarrlist=new ArrayList<>();
    ProductListAdapter productListAdapter;
    RecyclerView rec_product;
    TextView totalamt,totalbv;
    Button Purchase;
    private String Totalamt;
    private String Totalbv;
    JSONObject jsonObject;
    private String str_user,str_password;
    /**
     * Public and static so code outside this fragment can reach the total labels without a
     * reference to it; each call to onCreateView points them at the widgets of the newest view.
     */
    public static TextView txt_total,txt_bv_total,tOP_txt_total,tOP_txt_bv_total;
    String str_total,str_bvtotal;
    /**
     * Credentials JSON built in onCreateView and reused by the purchase click as the
     * ObjUserCredentials parameter; it stays null until onCreateView has run.
     */
    private JSONObject obj;
    /**
     * Read from MyPref1 in onCreateView; type is parsed as the purchase type for the item query
     * and also sent as FreshRepurchaseID, and orderid is sent as OrderForUserID.
     */
    String orderid,type;

    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        this.v = inflater.inflate(R.layout.fragment_purchase_for_activationnew,
                container, false);

        this.v.setBackgroundColor(Color.WHITE);
        totalbv=(TextView) this.v.findViewById(R.id.tv_bv);
        Purchase=(Button) this.v.findViewById(R.id.Purcahse_Button);
        txt_total=(TextView) v.findViewById(R.id.total_amt);
        txt_bv_total=(TextView) v.findViewById(R.id.total_bv);
        tOP_txt_total=(TextView) v.findViewById(R.id.Top_totalamt);
        tOP_txt_bv_total=(TextView) v.findViewById(R.id.Top_totalbv);


        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("MyPref1", Context.MODE_PRIVATE);
        str_user = sharedPreferences.getString("User", null);
        str_password = sharedPreferences.getString("Password", null);


        // The list holds exactly one map, so the loop below runs once and leaves obj as the JSON
        // form of the user and password pair.
        ArrayList<HashMap<String, String>> credentialsList = new ArrayList<HashMap<String, String>>();

        HashMap<String, String> credentials = new HashMap<String, String>();

        credentials.put("userid", str_user);
        credentials.put("userpassword", str_password);

        credentialsList.add(credentials);

        List<JSONObject> jsonValues = new ArrayList<JSONObject>();

        for (HashMap<String, String> map : credentialsList) {
            obj = new JSONObject(map);
            jsonValues.add(obj);

        }


        // The same MyPref1 file is opened again for the purchase type and the user the order is
        // placed for.
        SharedPreferences sharedPreferences1 = getActivity().getSharedPreferences("MyPref1", Context.MODE_PRIVATE);
        type = sharedPreferences1.getString("type", null);
        orderid = sharedPreferences1.getString("OrderForUserID", null);

        listArray = new ArrayList<ProductData>();

        // Allow the network calls below to run on the main thread
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD)
        {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        try
        {
            // Integer.parseInt throws NumberFormatException when type is null or not numeric; the
            // catch below then logs it and the list stays empty, so the RecyclerView shows no
            // rows. If getJSONUrl returns an empty string, new JSONArray throws JSONException and
            // ends the same way.
            JSONArray jsonArray = new JSONArray(getJSONUrl("https://www.trade-portal.example/adminwebservices/jsonget.asmx/GetItemsByPurchaseType?CategoryID=1&tmpPurchaseType=" + Integer.parseInt(type)));


            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);

                // Each row starts with quantity and amount zero, while rate and BV come from the
                // service as integers. A missing key throws JSONException, which abandons the
                // remaining items but keeps those already added, so with three items and a bad
                // second one only the first is shown.
                product = new Product();
                product.setProduct_title(item.getString("ItemName"));
                product.setProduct_id(item.getString("ItemID"));
                product.setQty(0);
                product.setRate(item.getInt("ItemRate"));
                product.setBv(item.getInt("BVValue"));
                product.setAmount(0);


                productarrlist.add(product);
            }

        }
        catch (Exception e){
            Log.e("JsonParingAError", "" + e.getMessage());
        }


        // The adapter is created after the fetch, so it receives the already filled
        // productarrlist.
        rec_product=(RecyclerView) v.findViewById(R.id.rec_product);
        productListAdapter=new ProductListAdapter(getActivity(),productarrlist);
        rec_product.setAdapter(productListAdapter);
        mLayoutManager = new LinearLayoutManager(getActivity());
        rec_product.setLayoutManager(mLayoutManager);

        Purchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                        // ProductListAdapter.jsonArray carries the per-item transaction data; when
                        // it is null no request is sent and the error dialog in the else branch is
                        // shown instead.
                        if (ProductListAdapter.jsonArray!=null)
                        {
                            // The totals are read from MyPref2 rather than from the labels, and a
                            // missing key gives null.
                            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("MyPref2", Context.MODE_PRIVATE);
                            str_total = sharedPreferences.getString("total", null);
                            str_bvtotal = sharedPreferences.getString("bvtotal", null);

                        JSONArray orderArray = new JSONArray();
                        try {


                            // Order header with the buyer, the target user, the purchase type and
                            // both totals, sent below as ObjOrderData.
                            jsonObject = new JSONObject();
                            jsonObject.put("UserID",str_user);
                            jsonObject.put("OrderForUserID",orderid);
                            jsonObject.put("FreshRepurchaseID",type);
                            jsonObject.put("TotalPV",str_bvtotal);
                            jsonObject.put("TotalAmount",str_total);
                            orderArray.put(jsonObject);
                        }catch (JSONException f){}


                        // Each JSON payload is URL-encoded into the query string; obj must have
                        // been set in onCreateView, or obj.toString() throws NullPointerException
                        // here.
                        String url = "https://www.trade-portal.example/adminwebservices/jsonpost.asmx/PostOrderDetails?ObjUserCredentials=" + URLEncoder.encode(obj.toString()) + "&" + "ObjOrderData=" + URLEncoder.encode(jsonObject.toString()) + "&" + "ObjTransactionData=" + URLEncoder.encode(ProductListAdapter.jsonArray.toString());


                        HttpClient client = new DefaultHttpClient();
                        HttpPost httpPost = App.formPost(url);
                        StringBuilder builder = new StringBuilder();

                        try {

                            // This request runs on the main thread and depends on the thread
                            // policy set in onCreateView.
                            HttpResponse response = client.execute(httpPost);

                            InputStream inputStream = response.getEntity().getContent();
                            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                            String line;
                            while ((line = reader.readLine()) != null) {
                                builder.append(line);
                            }
                            // Both msg and OrderID are read before any check, so a reply lacking
                            // either key throws JSONException, which is only printed, and no
                            // dialog appears.
                            JSONObject orderobject = new JSONObject(builder.toString());
                            String message = orderobject.getString("msg");
                            String data=orderobject.getString("OrderID");

                            // On success the dialog shows the returned order ID. Otherwise an
                            // OrderID of "0" shows the registration message, and any other reply
                            // shows nothing.
                            if (message.equals("success"))
                            {
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("");
                                alertDialog.setMessage(Html.fromHtml("<br><font color='#5d6d7e'>Products Ordered Successfully<br><br><font color='#5d6d7e'>Order ID:"+data));
                                alertDialog.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {

                                        // finish() only asks the activity to close, so
                                        // getActivity() still returns it and can start Dashboard
                                        // on the next line.
                                        Intent intent=new Intent(getActivity(),Dashboard.class);
                                        getActivity().finish();
                                        getActivity().startActivity(intent);

                                    }
                                });
                                alertDialog.create().show();
                            }
                            else if (data.equals("0"))
                            {
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                                alertDialog.setCancelable(false);
                                alertDialog.setTitle("Registration");
                                alertDialog.setMessage("Registration side is already used...");
                                alertDialog.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {

                                    }
                                });

                                alertDialog.create().show();
                            }

                        }
                        catch (ClientProtocolException e)
                        {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Placed after the try so the client is shut down both when the request
                        // succeeds and when one of the caught exceptions occurs.
                        client.getConnectionManager().shutdown();
                        // Log only the endpoint; the query carries the user's credentials
                        Log.e("String :",url.substring(0, url.indexOf('?')));

                    }else
                {
                    // The dialog cannot be cancelled, so the user must press Ok, which leaves this
                    // screen for eWalletPurchasenew.
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                    alertDialog.setCancelable(false);
                    alertDialog.setTitle("Error");
                    alertDialog.setMessage(Html.fromHtml("<br><font color='#FF0683'>Something Went Wrong Please Try Again..!"));
                    alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                           // popBackStack is asynchronous; the replacement of R.id.conatiner is
                           // committed as its own transaction.
                           FragmentManager fm = getActivity().getSupportFragmentManager();
                            fm.popBackStack();
                            fm.beginTransaction().replace(R.id.conatiner, new eWalletPurchasenew()) .commit();
                         }
                    });
                    alertDialog.create().show();
                }

            }
        });


        return this.v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hides the soft keyboard once the view exists; getView() is non-null here because
        // onCreateView has already returned a view.
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    /**
     * Returns the raw response body, or an empty string when the status is not 200 or the request
     * fails. The body is also parsed as a JSONObject to read msg, but that result is discarded.
     * When the body is a JSON array, that parse throws JSONException, which is printed, and the
     * collected text is still returned for the caller to parse as an array.
     */
    private String getJSONUrl(String url) {
        HttpClient client = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(url);
        StringBuilder builder = new StringBuilder();

        try {

            HttpResponse response = client.execute(httpGet);
            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();

            if (statusCode == HttpStatus.SC_OK) {
                HttpEntity entity = response.getEntity();
                InputStream content = entity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(content));
                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
            }
            JSONObject jsonObject = new JSONObject(builder.toString());
            String message = jsonObject.getString("msg");
        }catch (ClientProtocolException e)
        {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        client.getConnectionManager().shutdown();
        Log.e("String :",url);
        return builder.toString();
    }
    @Override
    public void onResume() {
        super.onResume();
        // The cast assumes the host is an AppCompatActivity with a support action bar; setting the
        // title on each resume restores it when the user returns to this fragment.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.getSupportActionBar().setTitle("Product Purchase");


    }

    /**
     * Not a Fragment callback; it only closes the host activity when something calls it.
     */
    public void onBackPressed() {

        getActivity().finish();

    }

}
