/*
 * Signs a parent in to one school. onLogin checks the form, builds a LoginBody and sends it
 * asynchronously through the app's API client. A reply whose success is 1 stores the token and the
 * first school record, appends an Account to the locally saved Accounts, and opens Root as a fresh
 * task. Any other outcome stops the loader and shows a snackbar. isValidate and hasAccount together
 * refuse a school code that already has a saved account, so this screen never adds a second entry
 * for the same school.
 */
package com.welvatia.app.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.hbb20.CountryCodePicker;
import com.welvatia.app.R;
import com.welvatia.app.network.request.LoginBody;
import com.welvatia.app.network.response.Account;
import com.welvatia.app.network.response.Accounts;
import com.welvatia.app.network.response.SchoolData;
import com.welvatia.app.network.response.TokenResponse;
import com.welvatia.app.ui.BaseActivity;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Login extends BaseActivity {

    //EditText
    private EditText edtSchoolCode, edtMobile;
    private EditText edtPassword;

    //Loader
    private RotateLoading rotateLoading;

    //API
    private LoginBody loginBody;

    //ccp
    private CountryCodePicker countryCodePicker;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        init();
    }

    /**
     * init
     */
    private void init() {
        edtSchoolCode = (EditText) findViewById(R.id.edtSchoolCode);
        edtMobile = (EditText) findViewById(R.id.edtMobile);
        edtPassword = (EditText) findViewById(R.id.edtPassword);
        rotateLoading = (RotateLoading) findViewById(R.id.rotateProgress);
        countryCodePicker = (CountryCodePicker) findViewById(R.id.ccp);
    }


    /**
     * onLogin
     */
    public void onLogin(View v) {
        if (isValidate()) {

            rotateLoading.start();

            loginBody = new LoginBody();

            // The number is prefixed with "+" and the picker's country code, so code 44 and
            // "7000000000" give "+447000000000".
            loginBody.setMobile("+" + countryCodePicker.getSelectedCountryCode() + edtMobile.getText().toString().trim());
            loginBody.setPassword(edtPassword.getText().toString());

            String schoolCode = edtSchoolCode.getText().toString().trim();

            loginBody.setSchoolcode(schoolCode);

            getApp().apiClient().loginUser(loginBody).enqueue(new Callback<TokenResponse>() {
                @Override
                public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {

                    rotateLoading.stop();

                    if (response.isSuccessful()) {
                        TokenResponse responseObj = response.body();
                        if (responseObj != null) {
                            if (responseObj.getSuccess() == 1) {

                                getApp().localDB().saveTokenResponse(responseObj);

                                // Saved only on success; addAccount reads the school code back.
                                getApp().localDB().saveSchoolCode(schoolCode);
                                getApp().localDB().setMobile("+" + countryCodePicker.getSelectedCountryCode() + edtMobile.getText().toString().trim());

                                // Only the first entry of the returned school list is kept, and
                                // addAccount reads the same entry, so the reply must carry at
                                // least one.
                                getApp().localDB().saveSchoolData(responseObj.getSchooldata().get(0));

                                addAccount(responseObj);
                                startActivityAndClear(Root.class);

                            } else {
                                showSnackbar("Authentication Failed, Please try again");
                            }
                        } else {
                            showSnackbar(getString(R.string.error_api));
                        }
                    } else {
                        showSnackbar(getString(R.string.error_api));
                    }
                }

                @Override
                public void onFailure(Call<TokenResponse> call, Throwable t) {
                    rotateLoading.stop();
                    showSnackbar(getString(R.string.error_api));
                }
            });
        }
    }

    /**
     * Builds an Account from the reply and the stored school code, then rewrites the whole saved
     * Accounts object. When nothing is stored yet it writes a new single-item list; otherwise it
     * writes the existing list with this entry appended.
     */
    private void addAccount(TokenResponse responseObj) {
        Account account = new Account();
        account.setTokenResponse(responseObj);
        account.setSchoolCode(getApp().localDB().getSchoolCode());
        account.setSchoolData(responseObj.getSchooldata().get(0));

        Accounts accounts = getApp().localDB().getAccounts();


        if (accounts == null) {
            List<Account> list = new ArrayList<>();
            accounts = new Accounts();
            list.add(account);
            accounts.setAccounts(list);
        } else {
            accounts.getAccounts().add(account);
        }
        getApp().localDB().saveAccount(accounts);
    }

    /**
     * onBackPress
     */
    public void onBackPress(View v) {
        finish();
    }

    /**
     * @return boolean
     */
    private boolean isValidate() {
        if (edtSchoolCode.getText().toString().length() <= 0) {
            showSnackbar(getString(R.string.error_schoolCode));
            return false;
        } else if (edtMobile.getText().toString().length() < 10) {
            showSnackbar(getString(R.string.error_mobileNo));
            return false;
        }else if(hasAccount(edtSchoolCode.getText().toString().trim())){
            showSnackbar(getString(R.string.error_already_account));
            return false;
        }else if (edtPassword.getText().toString().length() <= 0) {
            showSnackbar(getString(R.string.error_password));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns true when any saved account's school code matches, ignoring case, so "ab12" matches
     * a stored "AB12". When no Accounts are stored it returns false.
     */
    private boolean hasAccount(String code){
        Accounts accounts = getApp().localDB().getAccounts();
        if(accounts == null){
            return false;
        } else {
            for(int i=0;i<accounts.getAccounts().size();i++){
                if(accounts.getAccounts().get(i).getSchoolCode().equalsIgnoreCase(code)){
                    return true;
                }
            }
            return false;
        }
    }
}
