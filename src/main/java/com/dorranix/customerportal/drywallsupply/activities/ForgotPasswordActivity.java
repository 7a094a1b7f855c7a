/*
 * Checks a typed email address and posts it to the server's reset-password call, then returns to
 * the login screen on success. onClick routes the two buttons. Send runs validation, which records
 * its verdict in mFlage, and resetPassword runs only when that flag is true and a network is
 * available. Back and a successful reply both leave through goToLogin. A progress dialog covers
 * each request and is cancelled in every callback branch.
 */
package com.dorranix.customerportal.drywallsupply.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.dorranix.customerportal.checknetwork.NetworkAvailablity;
import com.dorranix.customerportal.drywallsupply.R;
import com.dorranix.customerportal.model.requestmodel.CustomerForgotPasswordRequest;
import com.dorranix.customerportal.model.responsemodel.CustomerSignUpResponse;
import com.dorranix.customerportal.retrofitapi.RequestInterface;
import com.dorranix.customerportal.retrofitapi.RetrofitClient;
import com.dorranix.customerportal.retrofitapi.RetrofitException;
import com.dorranix.customerportal.utils.Constant;

import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the server to mail the password to the given address.
 */
public class ForgotPasswordActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String sExpression = "^[a-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]*[a-z0-9])?";
    private final Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile(sExpression);
    private EditText etEmailId;
    private Button btnSend, btnBackToLogin;
    private RelativeLayout mainLayout;
    private RequestInterface mApiInterface;
    /**
     * Holds the result of the last validation() call; onClick reads it right after calling
     * validation, so it means nothing between clicks.
     */
    private boolean mFlage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        Window window = ForgotPasswordActivity.this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(ForgotPasswordActivity.this, R.color.colorPrimary));

        etEmailId = findViewById(R.id.etEmailId);
        btnSend = findViewById(R.id.btnSend);
        btnSend.setOnClickListener(this);
        btnBackToLogin = findViewById(R.id.btnBackToLogin);
        btnBackToLogin.setOnClickListener(this);
        mApiInterface = RetrofitClient.getAPIService();

        mainLayout = findViewById(R.id.mainLayout);
        mainLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Touching the background hides the keyboard, and returning true consumes the
                // touch so it goes no further.
                Constant.hideKeyboard(view, ForgotPasswordActivity.this);
                return true;
            }
        });
    }

    /**
     * Checks the trimmed text in two steps, emptiness first and then the pattern; each failure
     * shows its own alert and clears mFlage, so a click shows at most one alert.
     */
    public void validation() {
        if (TextUtils.isEmpty(etEmailId.getText().toString().trim())) {
            // The title colour is passed as the decimal string of the resolved colour int, for
            // example "-16777216" for opaque black.
            Constant.showAlertDialogWithOneAction("Alert", "Please enter Emailid.", "" + getResources().getColor(R.color.title_txt_color), ForgotPasswordActivity.this);
            mFlage = false;
        } else if (!(checkEmail(etEmailId.getText().toString().trim()))) {
            Constant.showAlertDialogWithOneAction("Alert", "Please enter valid emailid.", "" + getResources().getColor(R.color.title_txt_color), ForgotPasswordActivity.this);
            mFlage = false;
        } else {
            mFlage = true;
        }
    }

    private boolean checkEmail(String email) {
        return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBackToLogin:
                goToLogin();
                break;
            case R.id.btnSend:
                validation();
                if (mFlage) {
                    // The keyboard is hidden only after the address passes, so a failed check
                    // leaves it open for correction.
                    Constant.hideKeyboard(view, ForgotPasswordActivity.this);
                    if (NetworkAvailablity.checkNetworkStatus(ForgotPasswordActivity.this)) {
                        CustomerForgotPasswordRequest forgotPasswordRequest = new CustomerForgotPasswordRequest();
                        forgotPasswordRequest.setEmail(etEmailId.getText().toString().trim());
                        try {
                            resetPassword(forgotPasswordRequest);
                        } catch (Exception e) {
                            Constant.showExceptionLog(e);
                        }
                    } else {
                        Constant.displayToast("Turn on mobile data or connect to Wi-Fi to access this feature");
                    }
                }
                break;
        }
    }

    private void resetPassword(CustomerForgotPasswordRequest forgotPasswordRequest) {
        // The dialog is shown before enqueue and cancelled in both onResponse and onFailure.
        final ProgressDialog progressDialog = new ProgressDialog(ForgotPasswordActivity.this, R.style.MyDialogTheme);
        progressDialog.setMessage(Constant.PROCESSING_REQUEST);
        progressDialog.show();

        Call<CustomerSignUpResponse> call = mApiInterface.resetPassword(forgotPasswordRequest);
        call.enqueue(new Callback<CustomerSignUpResponse>() {
            @Override
            public void onResponse(Call<CustomerSignUpResponse> call, Response<CustomerSignUpResponse> response) {
                if (response.isSuccessful()) {
                    CustomerSignUpResponse resetResponse = response.body();
                    Constant.displayToast(resetResponse.getMessage());
                    // The server's message is shown for any 2xx reply, but the screen is left only
                    // when the status is "success" in any letter case; a refused address keeps the
                    // user here to try again.
                    if (resetResponse.getStatus().equalsIgnoreCase("success")) {
                        goToLogin();
                    }
                } else {
                    try {
                        // For a non-2xx reply the error is built from the response and the shared
                        // client; if building it throws, the failure is only logged and no toast
                        // appears.
                        RetrofitException error = RetrofitException.httpError(RetrofitClient.ROOT_URL, response, RetrofitClient.getClient());
                        Constant.showExceptionLog(error);
                        Constant.displayToast(error.getMessage());
                    } catch (Exception e) {
                        Constant.showExceptionLog(e);
                    }
                }
                progressDialog.cancel();
            }

            @Override
            public void onFailure(Call<CustomerSignUpResponse> call, Throwable t) {
                Constant.showExceptionLog(new Exception(t));
                Constant.displayToast(t.getMessage());
                progressDialog.cancel();
            }
        });
    }

    private void goToLogin() {
        Intent intent = new Intent(ForgotPasswordActivity.this, LoginActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a LoginActivity that is already below this screen in
        // the task instead of stacking a new one, and finish() removes this screen either way.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the same slide transition as goToLogin, so leaving with the back key looks the same
        // as using the button.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
