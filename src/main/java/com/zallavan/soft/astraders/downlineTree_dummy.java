/*
 * Builds the downline list for a member chosen elsewhere rather than for the logged-in user. The
 * member's name is read from the "mem_id" preference, while the credentials still come from "User"
 * and "Password". onCreateView binds the views, shows the spinner and calls generateTree, which
 * fetches the tree through getJSONUrl and stores the full array with App.setMemJsonArray. It then
 * keeps rows with depth below 5 for ChainDisplayAdapter. Unlike View_Downline, it does not read
 * PaidStatus, does not set a title, and leaves back handling to the activity.
 */
package com.zallavan.soft.astraders;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wang.avi.AVLoadingIndicatorView;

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
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class downlineTree_dummy extends Fragment {

    Context mcontext;
    @BindView(R.id.avi)
    AVLoadingIndicatorView Avi;
    @BindView(R.id.lst_mem_chain)
    ListView lst_mem_chain;
    JSONArray jsonArray;
    /**
     * Reused on every call and handed directly to the adapter.
     */
    ArrayList<Member> memberArrayList = new ArrayList<>();
    /**
     * mem_user names the member whose downline is shown; if the key is absent it is null and is
     * concatenated into the query as the text "null".
     */
    String DirectUserName,mem_user;
    View v;
    private String str_user,str_password;
    private JSONObject obj;
    int value;

    public static downlineTree_dummy newInstance() {
        return new downlineTree_dummy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_view__downline,container,false);
        mcontext=v.getContext();
        // Must run before Avi is used; it fills Avi and lst_mem_chain through
        // downlineTree_dummy_ViewBinding.
        ButterKnife.bind(this,v);
        Avi.show();
        generateTree();
        return v;
    }

    public void generateTree(){
        // the view is made again when the screen comes back; the list starts afresh with it
        memberArrayList.clear();

        SharedPreferences prefs1 = getActivity().getSharedPreferences("MyPref1", Context.MODE_PRIVATE);
        DirectUserName = prefs1.getString("DirectsUserName", null);
        // Written by another screen before this one opens; this key selects whose tree is
        // requested.
        mem_user = prefs1.getString("mem_id", null);

        SharedPreferences prefs = getContext().getSharedPreferences("MyPref1", Context.MODE_PRIVATE);
        str_user = prefs.getString("User", null);
        str_password = prefs.getString("Password", null);

        // One map goes into the list, so the loop runs once and leaves obj holding the logged-in
        // user's credentials JSON.
        ArrayList<HashMap<String, String>> formList = new ArrayList<>();
        HashMap<String, String> credentials = new HashMap<>();
        credentials.put("userid",str_user);
        credentials.put("userpassword",str_password);
        formList.add(credentials);
        List<JSONObject> listOfJson = new ArrayList<>();
        obj = null;
        for (HashMap<String, String> map : formList) {
            obj = new JSONObject(map);
            listOfJson.add(obj);
        }

        try {
            // The credentials stay those of the logged-in user, while both Username and
            // DownlineOfUsername take mem_user unencoded. An empty body from getJSONUrl makes this
            // constructor throw into the catch block.
            jsonArray = new JSONArray(getJSONUrl("https://www.service.example/adminwebservices/jsonget.asmx/" +
                    "GetProfileTreeData?ObjUserCredentials=" + URLEncoder.encode(obj.toString()) + "&Username="
                    + mem_user + "&DownlineOfUsername=" + mem_user ));

            // Replaces any array previously stored in App, including one set by View_Downline.
            App.setMemJsonArray(jsonArray);

            for(int i=0 ; i<jsonArray.length();i++){
                JSONObject object = jsonArray.getJSONObject(i);
                int depth =object.getInt("Depth");
                // Keeps depths below 5; a row at Depth 5 or deeper is skipped.
                if(depth<5){
                    Member member = new Member();
                    // PaidStatus is not read here; a missing key among those read throws and
                    // abandons the whole list.
                    member.setUserid(object.getInt("ProfileID"));
                    member.setMem_id(object.getString("username"));
                    member.setMem_name(object.getString("Name"));
                    member.setLeft_total_count(object.getInt("LTotalCount"));
                    member.setLeft_paid_count(object.getInt("LPaidCount"));
                    member.setLeft_paid_bv(object.getInt("LPaidBV"));
                    member.setLeft_bv(object.getInt("LTotalBV"));
                    member.setRight_total_count(object.getInt("RTotalCount"));
                    member.setRight_paid_count(object.getInt("RPaidCount"));
                    member.setRight_paid_bv(object.getInt("RPaidBV"));
                    member.setRight_bv(object.getInt("RTotalBV"));
                    member.setMem_depth(object.getInt("Depth"));
                    memberArrayList.add(member);
                }
            }
            // With no rows kept, the spinner stays visible and no adapter is set.
            if(memberArrayList.size()>0){

                Avi.hide();
                ChainDisplayAdapter adapter = new ChainDisplayAdapter(mcontext, memberArrayList,getActivity().getSupportFragmentManager());
                lst_mem_chain.setAdapter(adapter);
            }
        }catch (Exception e){
            // Any exception from the request, the parse or a row read ends here with the same
            // toast.
            e.printStackTrace();
            Avi.hide();
            Toast.makeText(mcontext, "Server not found...!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the App.formPost request and returns the body lines joined without separators; a
     * non-200 status or a caught error returns what was read, usually an empty string.
     */
    private String getJSONUrl(String url)
    {
        DefaultHttpClient httpclient = new DefaultHttpClient();
        HttpPost httpPost = App.formPost(url);
        StringBuilder sb = new StringBuilder();
        HttpResponse response;
        try
        {
            response = httpclient.execute(httpPost);
            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            if (statusCode == HttpStatus.SC_OK)
            {
                HttpEntity entity = response.getEntity();
                InputStream inputStream = entity.getContent();
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(inputStream));
                String line;
                while ((line = reader.readLine()) !=null)
                {
                    sb.append(line);
                }
            }
            // The "msg" value read here is not used further, and a failure is only logged, so the
            // returned string is unaffected.
            JSONObject res = new JSONObject(sb.toString());
            String msg = res.getString("msg");
        } catch (ClientProtocolException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        // Runs after the try block, so the connection manager is shut down on success and on every
        // caught exception.
        httpclient.getConnectionManager().shutdown();
        // the query carries the user's credentials, so only the path is logged
        Log.e("String :",url.split("\\?")[0]);
        return sb.toString();
    }
    /**
     * Not an override; when called, it passes back handling to the host activity instead of
     * finishing it.
     */
    public void onBackPressed() {

        getActivity().onBackPressed();
    }
}
