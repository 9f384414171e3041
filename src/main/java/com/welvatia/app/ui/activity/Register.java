/*
 * Creates a parent account on the server from a form holding school code, mobile, parent name,
 * date of birth and a password typed twice. The same validation and request serve two modes,
 * chosen by an addAccount flag in the launching intent. Plain registration closes this screen on
 * success, while add-account mode opens Login as a fresh task. The server reply is read as raw
 * JSON: success equal to 1 means done, and otherwise the str field holds the error text. The date
 * field is filled through a DatePickerDialog, which writes the picked day as yyyy-MM-dd.
 */
package com.welvatia.app.ui.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.hbb20.CountryCodePicker;
import com.welvatia.app.R;
import com.welvatia.app.network.request.RegisterBody;
import com.welvatia.app.network.response.Account;
import com.welvatia.app.network.response.Accounts;
import com.welvatia.app.ui.BaseActivity;
import com.victor.loading.rotate.RotateLoading;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Register extends BaseActivity {

    //EditText
    private EditText edtSchoolCode, edtMobile, edtParentName, edtDob;
    private EditText edtPassword, edtCPassword;

    //RotateLoading
    RotateLoading rotateLoading;

    //Calender
    private Calendar calender;
    private String myFormat = "yyyy-MM-dd";
    /**
     * Locale.US keeps the digits and separators of the date text in plain ASCII whatever the
     * device language.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

    //API body
    RegisterBody registerBody;

    //ccp
    private CountryCodePicker countryCodePicker;

    /**
     * Chooses the success path in proceed; it is set once in onCreate and never changed.
     */
    private boolean isAddAccount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag lives in a nested Bundle stored under "bundle" in the intent extras and is
        // false when the key is absent.
        isAddAccount = getIntent().getExtras().getBundle("bundle").getBoolean("addAccount", false);
        setContentView(R.layout.activity_register);
        init();
    }

    /**
     * init
     */
    private void init() {
        edtSchoolCode = (EditText) findViewById(R.id.edtSchoolCode);
        edtMobile = (EditText) findViewById(R.id.edtMobile);
        rotateLoading = (RotateLoading) findViewById(R.id.rotateProgress);
        countryCodePicker = (CountryCodePicker) findViewById(R.id.ccp);
        edtParentName = (EditText) findViewById(R.id.edtParentName);
        edtPassword = (EditText) findViewById(R.id.edtPassword);
        edtCPassword = (EditText) findViewById(R.id.edtCPassword);
        edtDob = (EditText) findViewById(R.id.edtDOB);
        calender = Calendar.getInstance();
        // One RegisterBody is reused for every attempt; each submit overwrites all five fields
        // before sending.
        registerBody = new RegisterBody();
    }

    /**
     * onBackPress
     */
    public void onBackPress(View v) {
        finish();
    }

    /**
     * Checks the fields in order and shows only the first failure. The order is: school code, a
     * mobile of at least 10 untrimmed characters, no saved account for that school code, parent
     * name, date of birth, both passwords, and finally that the two passwords match exactly.
     */
    private boolean isValidate() {
        if (edtSchoolCode.getText().toString().length() <= 0) {
            showSnackbar(getString(R.string.error_schoolCode));
            return false;
        } else if (edtMobile.getText().toString().length() < 10) {
            showSnackbar(getString(R.string.error_mobileNo));
            return false;
        } else if(hasAccount(edtSchoolCode.getText().toString())){
            showSnackbar(getString(R.string.error_already_account));
            return false;
        }else if (edtParentName.getText().toString().length() <= 0) {
            showSnackbar(getString(R.string.error_parent));
            return false;
        } else if (edtDob.getText().toString().length() <= 0) {
            showSnackbar(getString(R.string.error_dob));
            return false;
        } else if (edtPassword.getText().toString().length() <= 0) {
            showSnackbar(getString(R.string.error_password));
            return false;
        } else if (edtCPassword.getText().toString().length() <= 0) {
            showSnackbar(getString(R.string.error_c_password));
            return false;
        } else if (!edtPassword.getText().toString().equals(edtCPassword.getText().toString())) {
            showSnackbar(getString(R.string.error_equal_password));
            return false;
        }else{
            return true;
        }
    }

    /**
     * True when any saved account already uses this school code, compared ignoring case; false
     * when no Accounts are stored.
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

    public void onRegister(View v) {
        proceed();
    }

    /**
     * Both branches validate and send the same request; they differ only in what happens after a
     * successful reply.
     */
    private void proceed() {
        if (isAddAccount) {
            addAccount();
        }else {
            register();
        }
    }

    private void register() {
        if (isValidate()) {
            //show loader
            rotateLoading.start();

            registerBody.setDob(edtDob.getText().toString());
            registerBody.setMobileno("+" + countryCodePicker.getSelectedCountryCode() + edtMobile.getText().toString().trim());
            registerBody.setPassword(edtPassword.getText().toString());
            registerBody.setParentname(edtParentName.getText().toString().trim());
            registerBody.setSchoolcode(edtSchoolCode.getText().toString().trim());

            getApp().apiClient().registerUser(registerBody).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    rotateLoading.stop();

                    try {
                        // For an HTTP error body() is null, so this line throws and the catch
                        // shows the generic API error. Malformed JSON or a missing success or str
                        // key ends there too.
                        JSONObject jsonObject = new JSONObject(response.body().string());

                        if (jsonObject.getInt("success") == 1) {
                            Toast.makeText(Register.this, "Register Successfully, Please Login to proceed.", Toast.LENGTH_SHORT).show();
                            // finish returns to whichever screen launched registration, where the
                            // user can then log in.
                            finish();
                        } else {
                            showSnackbar(jsonObject.getString("str"));
                        }
                    } catch (Exception e) {
                        showSnackbar(getString(R.string.error_api));
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    showSnackbar(getString(R.string.error_api));
                    rotateLoading.stop();
                }
            });
        }
    }

    /**
     * Sends the same request as register. A success shows its own toast and opens Login as a fresh
     * task instead of finishing.
     */
    private void addAccount() {
        if (isValidate()) {
            //show loader
            rotateLoading.start();

            registerBody.setDob(edtDob.getText().toString());
            registerBody.setMobileno("+" + countryCodePicker.getSelectedCountryCode() + edtMobile.getText().toString().trim());
            registerBody.setPassword(edtPassword.getText().toString());
            registerBody.setParentname(edtParentName.getText().toString().trim());
            registerBody.setSchoolcode(edtSchoolCode.getText().toString().trim());

            getApp().apiClient().registerUser(registerBody).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    rotateLoading.stop();

                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());

                        if (jsonObject.getInt("success") == 1) {
                            Toast.makeText(Register.this, "Account added Successfully, Please Login to proceed.", Toast.LENGTH_SHORT).show();
                            startActivityAndClear(Login.class);
                        } else {
                            showSnackbar(jsonObject.getString("str"));
                        }
                    } catch (Exception e) {
                        showSnackbar(getString(R.string.error_api));
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    showSnackbar(getString(R.string.error_api));
                    rotateLoading.stop();
                }
            });
        }
    }


    /**
     * DatePicker months are zero-based like Calendar.MONTH, so the value is stored as is; the
     * formatter then writes month index 0 as 01.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            calender.set(Calendar.YEAR, year);
            calender.set(Calendar.MONTH, monthOfYear);
            calender.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            edtDob.setText(sdf.format(calender.getTime()));
        }
    };

    public void popUpDatePicker(View v) {

        // The dialog opens on the calendar's current value. That is today at first, then the last
        // picked date, because onDateSet updates the same Calendar.
        DatePickerDialog datePickerDialog = new DatePickerDialog(Register.this, date,
                calender.get(Calendar.YEAR), calender.get(Calendar.MONTH),
                calender.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }


}
