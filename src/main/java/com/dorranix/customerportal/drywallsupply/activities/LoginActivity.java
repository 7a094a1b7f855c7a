/*
 * Signs a user in and routes them by user type. onClick builds a login request from the trimmed
 * email and password fields, and validation sets mFlage. Only then, and only with a network
 * present, does customerLogin post the request. A successful reply is copied into preferences (the
 * token, distributor id and others later read by screens such as the order image viewer), the
 * remember-me choice is stored, and the local ship-to table is rebuilt from the job id list. The
 * last user type seen then decides the next step: "C" first registers the device for notifications
 * in SaveUserLoginInfo and then opens MainActivity, while any other type opens
 * EmployeeMainActivity directly.
 */
package com.dorranix.customerportal.drywallsupply.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.dorranix.customerportal.checknetwork.NetworkAvailablity;
import com.dorranix.customerportal.dbflow.GetCustomerShipToDB;
import com.dorranix.customerportal.drywallsupply.R;
import com.dorranix.customerportal.drywallsupply.employee_login.EmployeeMainActivity;
import com.dorranix.customerportal.model.requestmodel.CustomerLoginRequest;
import com.dorranix.customerportal.model.requestmodel.SaveUserDeviceLoginInfo;
import com.dorranix.customerportal.model.responsemodel.CustomerLoginResponse;
import com.dorranix.customerportal.model.responsemodel.UpdateNotificationInfoResp;
import com.dorranix.customerportal.model.responsemodel.UserDetail;
import com.dorranix.customerportal.retrofitapi.RequestInterface;
import com.dorranix.customerportal.retrofitapi.RetrofitClient;
import com.dorranix.customerportal.retrofitapi.RetrofitException;
import com.dorranix.customerportal.utils.Constant;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String sExpression = "^[a-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]*[a-z0-9])?";

    private TextView tvLogin, tvRegister, tvFotgotPassword;
    private EditText etEmailId, etPassword;
    private RelativeLayout mainLayout;
    /**
     * Holds the result of the most recent validation call. onClick reads it right after calling
     * validation, so the two must stay in that order.
     */
    private boolean mFlage;
    private RequestInterface mApiInterface;
    private SwitchCompat switchButton;

    private final Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile(
            "^[a-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@" + "(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+" + "[a-z0-9](?:[a-z0-9-]*[a-z0-9])?");
    /**
     * Holds the user type of the last UserDetail processed. It starts empty, so a successful first
     * reply with no user details compares "" against "C" and opens the employee screen.
     */
    private String userType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        Window window = this.getWindow();
        // Clearing the translucent flag and enabling system bar background drawing are both needed
        // for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));

        tvLogin =  findViewById(R.id.tvLogin);
        tvLogin.setOnClickListener(this);

        tvRegister  = findViewById(R.id.tvRegister);
        tvRegister.setOnClickListener(this);

        tvFotgotPassword = findViewById(R.id.tvFotgotPassword);
        tvFotgotPassword.setOnClickListener(this);

        etEmailId = findViewById(R.id.etEmailId);
        etPassword = findViewById(R.id.etPassword);
        switchButton = findViewById(R.id.switchButton);

        // Both fields are refilled only when the last successful login had the switch on. In other
        // cases customerLogin stores an empty password.
        boolean isRememberMe = Constant.getBooleanApplicationPreferences(LoginActivity.this, "REMEMBER_ME");
        if (isRememberMe) {
            String loginUserName = Constant.getRecieveDataPreferences(LoginActivity.this, "REMEMBER_USER_NAME");
            String loginPassword = Constant.getRecieveDataPreferences(LoginActivity.this, "REMEMBER_PASSWORD");
            etEmailId.setText(loginUserName);
            etPassword.setText(loginPassword);
            switchButton.setChecked(isRememberMe);
        }

        mApiInterface = RetrofitClient.getAPIService();

        mainLayout = findViewById(R.id.mainLayout);
        // Touches on the background hide the keyboard. Returning true consumes them, so the layout
        // gets no further touch handling.
        mainLayout.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        Constant.hideKeyboard(v, LoginActivity.this);
                        return true;
                    }
                });

        Log.i("*** CustomerPortal :: ", "StatusBar Height= " + getStatusBarHeight());
    }

    /**
     * Looks up the platform's status_bar_height dimension by name. getIdentifier returns 0 when no
     * such resource exists, and the method then returns 0 pixels. Its only caller is the log line
     * in onCreate.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvLogin:
                // The request is built from the same trimmed text that validation checks, so
                // whitespace-only input is rejected and never sent.
                final CustomerLoginRequest customerLogin = new CustomerLoginRequest();
                customerLogin.setUsername(etEmailId.getText().toString().trim());
                customerLogin.setPassword(etPassword.getText().toString().trim());
                customerLogin.setDQCustID("178");

                validation();
                if (mFlage) {
                    // The keyboard is hidden only after validation passes, so a failed check
                    // leaves it open alongside the alert.
                    Constant.hideKeyboard(v, LoginActivity.this);
                    if (NetworkAvailablity.checkNetworkStatus(LoginActivity.this)) {
                        try {
                            customerLogin(customerLogin);
                        } catch (Exception e) {
                            Constant.showExceptionLog(e);
                        }
                    } else {
                        String msg = "Turn on mobile data or connect to Wi-Fi to access this feature";
                        Constant.displayToast(msg);
                    }
                }
                break;

            case R.id.tvRegister:
                Intent regIntent = new Intent(LoginActivity.this, SignUpActivity.class);
                // With CLEAR_TOP, an existing sign-up screen in the task is brought forward and
                // everything above it is removed. This screen is not finished, so back returns
                // here.
                regIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(regIntent);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;

            case R.id.tvFotgotPassword:
                Intent forgotIntent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
                forgotIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(forgotIntent);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
        }
    }

    public void validation() {
        // Checks only that both fields are non-empty after trimming, and checks the email first,
        // so with both fields empty only the email alert appears. The colour is passed to the
        // dialog as its integer written in decimal.
        if (TextUtils.isEmpty(etEmailId.getText().toString().trim())) {
            String msg = "Please enter Emailid.";
            Constant.showAlertDialogWithOneAction("Alert", msg, "" + getResources().getColor(R.color.title_txt_color), LoginActivity.this);
            mFlage = false;
        } else if (TextUtils.isEmpty(etPassword.getText().toString().trim())) {
            String msg = "Please enter password.";
            Constant.showAlertDialogWithOneAction("Alert", msg, "" + getResources().getColor(R.color.title_txt_color), LoginActivity.this);
            mFlage = false;
        } else {
            mFlage = true;
        }
    }

    private boolean checkEmail(String email) {
        return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
    }

    private void customerLogin(CustomerLoginRequest customerLogin) {

        // The response callback and the failure callback both cancel this dialog.
        final ProgressDialog progressDoalog = new ProgressDialog(LoginActivity.this, R.style.MyDialogTheme);
        progressDoalog.setMessage(Constant.PROCESSING_REQUEST);
        progressDoalog.show();

        Call<CustomerLoginResponse> call = mApiInterface.createCustomer(customerLogin);

        call.enqueue(new Callback<CustomerLoginResponse>() {
            @Override
            public void onResponse(Call<CustomerLoginResponse> call, Response<CustomerLoginResponse> response) {
                if (response.isSuccessful()) {
                    CustomerLoginResponse loginResponse = response.body();
                    Constant.showLog("LoginRes ", loginResponse.toString());
                    // Status is compared ignoring case, so "Success" passes. Any other status only
                    // toasts the server message and the user stays on this screen.
                    if (loginResponse.getStatus().equalsIgnoreCase("success")) {

                        Constant.displayToast(loginResponse.getMessage());

                        // Every UserDetail writes the same preference keys, so with several
                        // entries the last one's values remain. Non-string fields become text by
                        // concatenation with "".
                        for (UserDetail ud : loginResponse.getUserDetail()) {
                            Constant.showLog("LoginRes ", ud.getCompanyName() + ", " + ud.getDistributorId());
                            Constant.setStringPreferences(LoginActivity.this, "COMPANY_NAME", ud.getCompanyName());
                            Constant.setStringPreferences(LoginActivity.this, "CUSTOMER_CUSID", "" + ud.getCustomersCustID());
                            Constant.setStringPreferences(LoginActivity.this, "DISTRIBUTOR_ID", "" + ud.getDistributorId());
                            Constant.setStringPreferences(LoginActivity.this, "TOKEN", ud.getToken());
                            Constant.setStringPreferences(LoginActivity.this, "ACCESS_REQ_ID", "" + ud.getAccessReqID());
                            Constant.setStringPreferences(LoginActivity.this, "CUST_APP_URL_USER_NAME", "" + ud.getCustAppUrlUserName());
                            Constant.setStringPreferences(LoginActivity.this, "CUST_APP_URL_PASSWORD", "" + ud.getCustAppUrlPassword());
                            Constant.setStringPreferences(LoginActivity.this, "DEFAULT_JOBID", ud.getDefaultJobIds());
                            String fileUrl = ud.getCustomerAppURL();
                            Constant.setStringPreferences(LoginActivity.this, "DOMAIN", fileUrl);

                            // EMAIL_ID is the trimmed address the user typed, not a value taken
                            // from the reply.
                            Constant.setStringPreferences(LoginActivity.this, "EMAIL_ID", etEmailId.getText().toString().trim());

                            Constant.setStringPreferences(LoginActivity.this, "EMPLOYEE_USER_ID", ud.getUserID());
                            userType = ud.getUserType();
                            Constant.setStringPreferences(LoginActivity.this, "EMPLOYEE_USER_TYPE", userType);


                            // KEEP_LOGIN is set on every successful login whatever the switch
                            // says. The switch decides only whether the password is kept for
                            // prefill.
                            Constant.setBooleanApplicationPreferences(LoginActivity.this, "KEEP_LOGIN", true);
                            Constant.setBooleanApplicationPreferences(LoginActivity.this, "REMEMBER_ME", switchButton.isChecked());
                            Constant.setRecieveDataPreferences(LoginActivity.this, "REMEMBER_USER_NAME", etEmailId.getText().toString().trim());
                            Constant.setRecieveDataPreferences(LoginActivity.this, "REMEMBER_PASSWORD", switchButton.isChecked() ? etPassword.getText().toString().trim() : "");

                            // The ship-to table is emptied first so that it holds only job ids
                            // from this login's reply.
                            SQLite.delete(GetCustomerShipToDB.class).execute();

                            String jobIDs = ud.getJobIDs();
                            try {
                                if (!TextUtils.isEmpty(jobIDs)) {
                                    GetCustomerShipToDB getCustomerShipToDB = new GetCustomerShipToDB();
                                    getCustomerShipToDB.setCustomerId(ud.getCustomersCustID());

                                    // jobIDs is split on bare commas: "12,15" stores jobs 12 and
                                    // 15, but "12, 15" makes Integer.parseInt fail on " 15", so
                                    // the exception is logged and later ids are skipped. One
                                    // object is reused for every id, with only jobId changed
                                    // before each save.
                                    String[] jobIdsStringArray = jobIDs.split(",");
                                    for (String jobId : jobIdsStringArray) {
                                        getCustomerShipToDB.setJobId(Integer.parseInt(jobId));
                                        getCustomerShipToDB.save();
                                    }
                                }
                            } catch (Exception e) {
                                Constant.showExceptionLog(e);
                            }
                        }
                        try {
                            // Only type "C", compared ignoring case, goes through device
                            // registration. Every other value, including "", opens the employee
                            // screen.
                            if (userType.equalsIgnoreCase("C")) {
                                SaveUserLoginInfo();
                            } else {
                                LoginActivity.this.startActivity(new Intent(LoginActivity.this, EmployeeMainActivity.class));
                                // Finishing removes the login screen, so back from the next screen
                                // does not return to it.
                                LoginActivity.this.finish();
                            }
                        } catch (Exception e) {
                            Constant.showExceptionLog(e);
                        }
                    } else {
                        Constant.displayToast(loginResponse.getMessage());
                    }
                } else {
                    try {
                        RetrofitException error = RetrofitException.httpError(RetrofitClient.ROOT_URL, response, RetrofitClient.getClient());
                        Constant.showExceptionLog(error);
                        Constant.displayToast(error.getMessage());
                    } catch (Exception e) {
                        Constant.showExceptionLog(e);
                    }
                }
                // Runs after the reply has been handled, even when the next activity has already
                // been started.
                progressDoalog.cancel();
            }

            @Override
            public void onFailure(Call<CustomerLoginResponse> call, Throwable t) {
                Constant.showExceptionLog(new Exception(t));
                Constant.displayToast(t.getMessage());
                progressDoalog.cancel();
            }
        });
    }

    private void SaveUserLoginInfo() {
        final ProgressDialog progressDoalog = new ProgressDialog(LoginActivity.this, R.style.MyDialogTheme);
        progressDoalog.setMessage(Constant.PROCESSING_REQUEST);
        progressDoalog.show();

        // ACCESS_REQ_ID was written by customerLogin just before this call. If it is not an
        // integer string, NumberFormatException propagates to the catch in customerLogin, which
        // logs it, and no request is sent.
        int accessReqId = Integer.parseInt(Constant.getStringPreferences(LoginActivity.this, "ACCESS_REQ_ID"));

        // The FCM_TOKEN preference is sent as the mobile device id, with the device type fixed to
        // "gcm".
        String fcmToken = Constant.getRecieveDataPreferences(getApplicationContext(), "FCM_TOKEN");
        SaveUserDeviceLoginInfo saveUserDeviceLoginInfo = new SaveUserDeviceLoginInfo();
        saveUserDeviceLoginInfo.setAccessReqID(accessReqId);
        saveUserDeviceLoginInfo.setIsLogIn("true");
        saveUserDeviceLoginInfo.setMobileDeviceID(fcmToken);
        saveUserDeviceLoginInfo.setMobileDeviceType("gcm");
        Constant.showLog("FCM", saveUserDeviceLoginInfo.toString());
        Call<UpdateNotificationInfoResp> call = mApiInterface.SaveUserDeviceLoginInfo(saveUserDeviceLoginInfo);

        call.enqueue(new Callback<UpdateNotificationInfoResp>() {
            @Override
            public void onResponse(Call<UpdateNotificationInfoResp> call, Response<UpdateNotificationInfoResp> response) {
                if (response.isSuccessful()) {
                    UpdateNotificationInfoResp updateUserProfile = response.body();
                    // Only a "success" status opens MainActivity and finishes this screen. In
                    // every other case the user stays here, while the preferences stored by
                    // customerLogin remain set.
                    if (updateUserProfile.getStatus().equalsIgnoreCase("success")) {
                        Constant.displayToast(updateUserProfile.getMessage());
                        LoginActivity.this.startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        LoginActivity.this.finish();
                    } else {
                        Constant.displayToast(updateUserProfile.getMessage());
                    }
                } else {
                    try {
                        RetrofitException error = RetrofitException.httpError(RetrofitClient.ROOT_URL, response, RetrofitClient.getClient());
                        Constant.showExceptionLog(error);
                        Constant.displayToast(error.getMessage());
                    } catch (Exception e) {
                        Constant.showExceptionLog(e);
                    }
                }
                progressDoalog.cancel();
            }

            @Override
            public void onFailure(Call<UpdateNotificationInfoResp> call, Throwable t) {
                Constant.showExceptionLog(new Exception(t));
                Constant.displayToast(t.getMessage());
                Constant.showExceptionLog(new Exception(t));
                progressDoalog.cancel();
            }

        });
    }

}
