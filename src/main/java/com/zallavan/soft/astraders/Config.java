package com.zallavan.soft.astraders;

/**
 * Holds string constants: two endpoint URLs, the request keys phone, otp, username and password,
 * and the reply key "ErrorMessage".
 */
public class Config {
    public static final String REGISTER_URL = "http://192.168.1.40/ServicePortal/Adminwebservices/Jsonpost.asmx/JSONPostMobileNumberForOTP";
    public static final String CONFIRM_URL = "http://192.168.1.40/ServicePortal/Adminwebservices/Jsonpost.asmx/JSONPostUserLoginDetails";


    public static final String KEY_PHONE = "phone";
    public static final String KEY_OTP = "otp";
    public static final String KEY_USERNAME = "username";
    public static final String KEY_PASSWORD = "password";


    public static final String TAG_RESPONSE = "ErrorMessage";


}
