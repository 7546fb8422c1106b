/*
 * A registration-form fragment that collects names, mobile number, gender, date of birth and a
 * password typed twice. It combines these with sponsor and placement values saved earlier in
 * "MyPref1" and with the stored credentials, and sends both sets as JSON in a request URL.
 * onCreateView binds the views, loads the saved referral values once and wires a date picker, a
 * live password-match label and the submit handler. onClick validates in a fixed order (phone
 * format, required fields, password match) and then makes a blocking HTTP call on the thread that
 * delivered the click. Depending on the reply's "type" field, a dialog then either opens Dashboard
 * or replaces this form with AddDirectSeller.
 */
package com.zallavan.soft.astraders;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentContinued_First extends Fragment implements View.OnClickListener {

    View v;
    private ImageButton setdate;

    RadioGroup rbg;
    String StrGender;
    private String StrMname, StrLName;
    String StrFname;
    private Button Register;
    EditText Fname, Mname, Lname, Mobile, password2, password1;
    String strPassword1, strPassword2;

    private int Gender;
    Context context;
    String StrMob, Date;

    /**
     * Filled once in onCreateView from "MyPref1"; values saved to preferences after the view was
     * created are not seen until it is recreated.
     */
    String SideValue, Side, DirectUserName, DirectReffName, IntroducerUserName, IntroducerName;

    private static final int MY_PASSWORD_DIALOG_ID = 4;
    private String str_user, str_password;

    private String postdata;
    private JSONObject obj, regJson;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        v = inflater.inflate(R.layout.fragment_fragment_continued__first, container, false);
        password1 =(EditText)v.findViewById(R.id.et_password);
        password2 =(EditText)v.findViewById(R.id.et_againpassword);
        Fname = (EditText) v.findViewById(R.id.et_fname);
        Mname = (EditText) v.findViewById(R.id.et_mname);
        Lname = (EditText) v.findViewById(R.id.et_lname);
        Mobile = (EditText) v.findViewById(R.id.et_mobile);
        setdate = (ImageButton) v.findViewById(R.id.btn);
        rbg = (RadioGroup) v.findViewById(R.id.radioGroup1);
        Register = (Button) v.findViewById(R.id.Data_Submit);

        SharedPreferences pref = getActivity().getSharedPreferences("MyPref1",Context.MODE_PRIVATE);
        DirectUserName=pref.getString("DirectsUserName",null);
        DirectReffName=pref.getString("DirectReferralsName",null);
        IntroducerUserName=pref.getString("IntroducersUserName",null);
        IntroducerName=pref.getString("IntroducersName",null);
        Side=pref.getString("Side",null);
        SideValue=pref.getString("SideValue",null);

        setdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker goes through the framework fragment manager, not the support one,
                // because it is held as an android.app.DialogFragment.
                DialogFragment fragment = new DatePickerFragment();
                fragment.show(getActivity().getFragmentManager(), "Time Picker");

            }
        });



        final TextView error = (TextView) v.findViewById(R.id.TextView_PwdProblem);

        password2.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (password1.getText().toString().equals(password2.getText()
                        .toString())) {
                    error.setText("Password is matched...!");
                }

                else {
                    error.setText("Password is not matched...!");
                }
            }
        });




        Register.setOnClickListener(this);

        return v;
    }

    /**
     * True only for exactly ten ASCII digits: "9876543210" passes, while "98765 43210" fails on
     * the space and "" fails on the length. The pattern is compiled again on every call.
     */
    public static boolean isValidPhone(String phone) {

        Pattern pattern;
        Matcher matcher;
        final String PHONE_PATTERN =

                "^[0-9]{10}$";

        pattern =   Pattern.compile(PHONE_PATTERN);
        matcher = pattern.matcher(phone);

        return matcher.matches();

    }



    @Override
    public void onClick(View v) {
        // Gender comes from whichever radio button in the group is checked at submit time.
        int selectId = rbg.getCheckedRadioButtonId();
        RadioButton selectedRadioButton = (RadioButton) rbg.findViewById(selectId);

        StrGender = String.valueOf(selectedRadioButton.getText());
        // Only the exact label "Male" maps to 1; any other label, whatever its text, maps to 2.
        if(StrGender.equals("Male"))
        {
            Gender=1;
        }else
        {
            Gender=2;
        }
        StrFname=Fname.getText().toString();
        StrMname=Mname.getText().toString();
        StrLName=Lname.getText().toString();
        StrMob=Mobile.getText().toString();
        strPassword1= password1.getText().toString();
        strPassword2=password2.getText().toString();

        SharedPreferences dateD = getActivity().getSharedPreferences("MyPrefDate", Context.MODE_PRIVATE);
        // The date of birth is read from the "Date" key of "MyPrefDate" at submit time. This class
        // never writes that key, so a null here is sent as is.
        Date = dateD.getString("Date", null);


        // The phone format is checked first, so an empty mobile field reports an invalid phone
        // rather than missing fields.
        if(isValidPhone(StrMob))
        {
            if (StrFname.equals("") || StrMob.equals("")||strPassword1.equals("")||strPassword2.equals("")) {

                Toast toast = Toast.makeText(getContext(), "Enter all fields!", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.TOP | Gravity.LEFT, 100, 200);
                toast.show();

            }
            else {

                // The credentials come from the "User" and "Password" keys of "MyPref1", the same
                // keys ForgetPassword writes.
                SharedPreferences userD = getActivity().getSharedPreferences("MyPref1", Context.MODE_PRIVATE);
                str_user = userD.getString("User", null);
                str_password = userD.getString("Password", null);

                // The list holds a single map, so the loop builds exactly one JSONObject and
                // leaves obj pointing at it, for example {"userid":"ab12","userpassword":"x"}.
                ArrayList<HashMap> Reg_list = new ArrayList();
                Map<String, String> credentials = new HashMap();

                credentials.put("userid", str_user);
                credentials.put("userpassword", str_password);
                Reg_list.add((HashMap) credentials);
                List<JSONObject> RegNew = new ArrayList<JSONObject>();

                obj = null;
                for (HashMap<String, String> map : Reg_list) {
                    obj = new JSONObject(map);
                    RegNew.add(obj);
                }


                // The typed passwords are compared again here because the label above is only
                // advisory and does not block submission.
                if (strPassword1.equals(strPassword2)) {

                    ArrayList<HashMap> Reg_list1 = new ArrayList();
                    Map<String, String> registration = new HashMap();
                    registration.put("SponsorID",DirectUserName);
                    registration.put("AdjustedToID",IntroducerUserName);
                    // The numeric SideValue is sent rather than the Side label that the
                    // confirmation screen displays. GenderID is sent as the string "1" or "2".
                    registration.put("Side",SideValue);
                    registration.put("Password", strPassword2);
                    registration.put("FName", StrFname);
                    registration.put("MName", StrMname);
                    registration.put("LName", StrLName);
                    registration.put("DOB",Date);
                    registration.put("GenderID", String.valueOf(Gender));
                    registration.put("MobileNumber", StrMob);

                    Reg_list1.add((HashMap) registration);
                    List<JSONObject> Regi = new ArrayList<JSONObject>();

                    // As with obj, the single map leaves regJson holding the only registration
                    // object, which is then serialised into the URL.
                    regJson = null;
                    for (HashMap<String, String> map : Reg_list1) {
                        regJson = new JSONObject(map);
                        Regi.add(regJson);

                    }
                    // Both JSON objects are URL-encoded into the query string, and the full URL is
                    // handed to App.formPost to build the request.
                    postdata="https://www.shop-server.example/adminwebservices/jsonpost.asmx/JSONPostNewRegistrationData?" +
                            "ObjUserCredentials="+URLEncoder.encode(obj.toString())+
                            "&ObjTransactionData="+URLEncoder.encode(regJson.toString()) ;

                    DefaultHttpClient httpClient = new DefaultHttpClient();
                    HttpPost httpPost = App.formPost(postdata);
                    StringBuilder stringBuilder = new StringBuilder();
                    HttpResponse httpResponse = null;

                    try {
                        // Blocks the calling thread until the server replies or the request fails.
                        httpResponse = httpClient.execute(httpPost);
                        HttpEntity httpEntity = httpResponse.getEntity();
                        InputStream inputStream = httpEntity.getContent();
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                        String bufferedStrChunk = null;

                        while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
                            stringBuilder.append(bufferedStrChunk);
                        }
                        JSONObject object = new JSONObject(stringBuilder.toString());
                        // Both "type" and "msg" are required; if either is missing, a
                        // JSONException skips every dialog.
                        String message = object.getString("type");
                        String msg = object.getString("msg");

                        // "1" means success, with "msg" carrying the new user ID. "0" means the
                        // chosen side is already taken. Any other type shows nothing.
                        if (message.equals("1")) {

                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                            // The dialog is not cancelable, so the user has to press its button to
                            // move on.
                            alertDialog.setCancelable(false);
                            alertDialog.setTitle("Registration");

                            alertDialog.setMessage(Html.fromHtml("<br><font color='#5d6d7e'>Registration Successfully"+
                                    "<br><br><font color='#5d6d7e'>Your User ID:"+msg));
                            alertDialog.setPositiveButton("Ok,Got it", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which)
                                {
                                    // The host activity is finished and Dashboard is started in
                                    // its place, so Back does not return to the form.
                                    Intent intent = new Intent(getActivity(),Dashboard.class);
                                    getActivity().finish();
                                    getActivity().startActivity(intent);

                                }
                            });
                            alertDialog.create().show();
                        } else if (message.equals("0")) {

                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                            alertDialog.setCancelable(false);
                            alertDialog.setTitle("Registration");
                            alertDialog.setMessage("Registration side is already used...");
                            alertDialog.setPositiveButton("Ok,Got it", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which)
                                {
                                    // This form is replaced by AddDirectSeller and the transaction
                                    // is added to the back stack, so Back returns to the form.
                                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                                    transaction.addToBackStack(null);
                                    transaction.replace(R.id.conatiner,new AddDirectSeller()).commit();

                                }
                            });
                            alertDialog.create().show();
                        }
                    } catch (ClientProtocolException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs after both a handled reply and a caught exception, releasing the
                    // client's connections.
                    httpClient.getConnectionManager().shutdown();
                    // The query carries the passwords, so only the endpoint is logged
                    Log.e("String :", postdata.substring(0, postdata.indexOf('?')));
                }else
                {
                    Toast toast = Toast.makeText(getContext(), "Password Not matched!", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.TOP | Gravity.LEFT, 100, 200);
                    toast.show();

                }

            }


        }else
        {
            Toast toast = Toast.makeText(getContext(), "Phone number is invalid", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP | Gravity.LEFT, 100, 200);
            toast.show();
        }


    }

    /**
     * Fragment has no back-press callback, so this runs only when called explicitly; it finishes
     * the whole host activity.
     */
    public void onBackPressed() {
        getActivity().finish();
    }


    @Override
    public void onResume() {
        // The title is set on every resume because several fragments share one action bar and each
        // one retitles it.
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Registration");

    }
}
