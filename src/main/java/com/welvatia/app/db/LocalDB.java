/*
 * Stores login, school, message, account and device data in the private "JumpStart"
 * SharedPreferences file. Objects are serialised to JSON with Gson and saved as strings under
 * fixed keys. The matching getters parse the JSON back and return null when the key was never
 * written. Each setter commits synchronously, so the value is on disk before the call returns.
 */
package com.welvatia.app.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.welvatia.app.network.response.Accounts;
import com.welvatia.app.network.response.MessageResponse;
import com.welvatia.app.network.response.SchoolData;
import com.welvatia.app.network.response.SchoolMsgResponse;
import com.welvatia.app.network.response.TokenResponse;
import com.welvatia.app.util.Logger;

import java.util.List;

public class LocalDB {

    static final String TOKEN_DATA = "token_data";
    static final String SCHOOL_DATA = "school_data";
    static final String SCHOOL_MESSAGE = "school_message";
    static final String SCHOOL_CODE = "school_code";
    static final String SAVE_ACCOUNTS = "save_accounts";
    static final String DEVICE_TOKEN = "device_token";
    static final String MOBILE = "mobile";

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    public LocalDB(Context context) {
        // Every instance opens the same file, so data written by one LocalDB can be read by a new
        // one, such as those localDB() creates on each call.
        sharedPreferences = context.getSharedPreferences("JumpStart", Context.MODE_PRIVATE);
        // One editor is reused by all setters; each write commits at once instead of waiting for a
        // later commit.
        editor = sharedPreferences.edit();
    }

    public void saveTokenResponse(TokenResponse tokenResponse) {
        Gson gson = new Gson();
        String json = gson.toJson(tokenResponse, TokenResponse.class);
        editor.putString(TOKEN_DATA, json).commit();
    }

    public TokenResponse getTokenResponse() {
        String json = sharedPreferences.getString(TOKEN_DATA, null);
        TokenResponse tokenResponse = null;
        // Null here means either nothing was saved yet or clearData has removed the key.
        if (json != null) {
            Gson gson = new Gson();
            tokenResponse = gson.fromJson(json, TokenResponse.class);
        }

        return tokenResponse;
    }

    public void saveSchoolCode(String code){
        editor.putString(SCHOOL_CODE, code).commit();
    }

    public String getSchoolCode(){
        return sharedPreferences.getString(SCHOOL_CODE, null);
    }

    public void saveSchoolData(SchoolData schoolData) {
        Gson gson = new Gson();
        String json = gson.toJson(schoolData, SchoolData.class);
        editor.putString(SCHOOL_DATA, json).commit();
    }

    public SchoolData getSchoolData() {
        String json = sharedPreferences.getString(SCHOOL_DATA, null);
        SchoolData schoolData = null;
        if (json != null) {
            Gson gson = new Gson();
            schoolData = gson.fromJson(json, SchoolData.class);
        }
        return schoolData;
    }

    public void clearData() {
        // Removes every key but the device token, which is fetched only when the app starts.
        String deviceToken = getDeviceToken();
        // If no token was ever saved, getDeviceToken returns "" and that empty string is written
        // back under DEVICE_TOKEN.
        editor.clear().putString(DEVICE_TOKEN, deviceToken).commit();
    }

    public void saveMessages(List<MessageResponse> messageResponse){
        // The list is wrapped in a SchoolMsgResponse because getSchoolMessages parses the stored
        // JSON back as that type, not as a bare list.
        SchoolMsgResponse schoolMsgResponse = new SchoolMsgResponse();
        schoolMsgResponse.setMessage(messageResponse);
        Gson gson = new Gson();
        String json = gson.toJson(schoolMsgResponse, SchoolMsgResponse.class);
        editor.putString(SCHOOL_MESSAGE, json).commit();
    }

    public SchoolMsgResponse getSchoolMessages(){
        String json = sharedPreferences.getString(SCHOOL_MESSAGE, null);
        SchoolMsgResponse schoolMsgResponse = null;
        if (json != null) {
            Gson gson = new Gson();
            schoolMsgResponse = gson.fromJson(json, SchoolMsgResponse.class);
        }
        return schoolMsgResponse;
    }

    public void saveAccount(Accounts accounts){
        Gson gson = new Gson();
        String json = gson.toJson(accounts, Accounts.class);
        editor.putString(SAVE_ACCOUNTS, json).commit();
    }

    public Accounts getAccounts(){
        String json = sharedPreferences.getString(SAVE_ACCOUNTS, null);
        Accounts accounts = null;
        if (json != null) {
            Gson gson = new Gson();
            accounts = gson.fromJson(json, Accounts.class);
        }
        return accounts;
    }

    public void setDeviceToken(String token){
        Logger.showLogE("Saving token");
        // Called from the success listener registered in the application's onCreate, so each
        // successful start overwrites the previous token.
        editor.putString(DEVICE_TOKEN, token).commit();
    }

    public String getDeviceToken(){
        // Returns "" instead of null when unset, so callers get an empty string before Firebase
        // delivers a token.
        return sharedPreferences.getString(DEVICE_TOKEN, "");
    }

    public void setMobile(String mobile){
        editor.putString(MOBILE, mobile).commit();
    }

    public String getMobile(){
        // Like getDeviceToken, this returns "" when unset, while the JSON getters return null.
        return sharedPreferences.getString(MOBILE, "");
    }
}
