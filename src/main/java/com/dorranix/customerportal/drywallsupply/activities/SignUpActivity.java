/*
 * Runs the customer sign-up screen. It collects company name, email, mobile, account number and
 * branch, validates the first three, and posts a sign-up request through the Retrofit service. On
 * a success status it opens LoginActivity and closes itself. onClick builds the request, then
 * calls validation(), which stores its result in mFlage, so validation must run before that flag
 * is read. Two other request helpers fetch customer lists and turn them into spinner string lists
 * with a placeholder first entry. Every request shows a ProgressDialog that is cancelled in both
 * the response and failure callbacks.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.dorranix.customerportal.checknetwork.NetworkAvailablity;
import com.dorranix.customerportal.drywallsupply.R;
import com.dorranix.customerportal.model.requestmodel.CustomerSignUpRequest;
import com.dorranix.customerportal.model.responsemodel.AllCustomerSpin;
import com.dorranix.customerportal.model.responsemodel.AllCustomer_;
import com.dorranix.customerportal.model.responsemodel.CustomerSignUpResponse;
import com.dorranix.customerportal.model.responsemodel.CustomersCustomer;
import com.dorranix.customerportal.model.responsemodel.GetCustomersCustomer;
import com.dorranix.customerportal.retrofitapi.RequestInterface;
import com.dorranix.customerportal.retrofitapi.RetrofitClient;
import com.dorranix.customerportal.retrofitapi.RetrofitException;
import com.dorranix.customerportal.utils.Constant;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpActivity extends AppCompatActivity implements View.OnClickListener,AdapterView.OnItemSelectedListener  {
    private static final String sExpression = "^[a-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]*[a-z0-9])?";
    private EditText etUserName;
    private EditText etEmailId;
    private EditText etMobileNumber;
    private EditText etPassword;
    private EditText etAccountNumber;
    private EditText etBranch;
    private Button imgSignup, imgSignin;
    private RequestInterface mApiInterface;
    /**
     * Filled from the all-customer response. Position p in the spinner string list built from it
     * matches index p-1 here, because position 0 holds the placeholder.
     */
    private List<AllCustomer_> allCustomerList;
    /**
     * Filled from the customers-customer response. The same one-position offset applies whenever
     * the placeholder entry is added.
     */
    private List<CustomersCustomer> customersCustomersList;
    private RelativeLayout mainLayout;
    private String selectedCustomerId;
    private String selectedCustomersCusId;
    private final Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile(sExpression, Pattern.CASE_INSENSITIVE);
    /**
     * Result of the most recent validation() call. onClick reads it straight after calling
     * validation, so it always reflects the current field contents.
     */
    private boolean mFlage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        Window window = SignUpActivity.this.getWindow();
        // The translucent flag is cleared and bar-background drawing is enabled so that
        // setStatusBarColor below actually takes effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(SignUpActivity.this, R.color.colorPrimary));
        etUserName = findViewById(R.id.etUserName);
        etPassword = findViewById(R.id.etPassword);
        etEmailId = findViewById(R.id.etEmailId);
        etMobileNumber = findViewById(R.id.etMobileNumber);
        etAccountNumber = findViewById(R.id.etAccountNumber);
        etBranch = findViewById(R.id.etBranch);
        imgSignup = findViewById(R.id.imgSignup);
        imgSignup.setOnClickListener(this);
        imgSignin = findViewById(R.id.imgSignin);
        imgSignin.setOnClickListener(this);
        // Created once here and again on every sign-up click. customerSignUp and the lookup calls
        // use whichever instance was assigned last.
        mApiInterface = RetrofitClient.getAPIService();
        mainLayout = findViewById(R.id.mainLayout);
        // Touching the background hides the soft keyboard. Returning true consumes the touch, so
        // the layout itself does nothing else with it.
        mainLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                Constant.hideKeyboard(view, SignUpActivity.this);
                return true;
            }
        });
    }
    /**
     * Checks run in a fixed order and only the first failure raises an alert. With an empty name
     * and a bad email, only the name alert shows. Password, account number and branch are not
     * checked here.
     */
    public  void validation(){
        if(TextUtils.isEmpty(etUserName.getText().toString().trim())){
            // The colour resource is passed as its int value written in decimal, built by string
            // concatenation.
            Constant.showAlertDialogWithOneAction("Alert", "Please enter user name.", ""+getResources().getColor(R.color.title_txt_color), SignUpActivity.this);
            mFlage=false;
        }else if(TextUtils.isEmpty(etEmailId.getText().toString().trim())){
            Constant.showAlertDialogWithOneAction("Alert", "Please enter Emailid.", ""+getResources().getColor(R.color.title_txt_color), SignUpActivity.this);
            mFlage=false;
        }
        else if(!(checkEmail(etEmailId.getText().toString().trim()))){
            Constant.showAlertDialogWithOneAction("Alert", "Please enter valid emailid.", ""+getResources().getColor(R.color.title_txt_color), SignUpActivity.this);
            mFlage=false;
        }else if(TextUtils.isEmpty(etMobileNumber.getText().toString().trim())){
            Constant.showAlertDialogWithOneAction("Alert", "Please enter mobile number.", ""+getResources().getColor(R.color.title_txt_color), SignUpActivity.this);
            mFlage=false;
        }
        else{
            mFlage=true;
        }
    }
    /**
     * matches() requires the whole string to fit the pattern. Callers trim first, so surrounding
     * spaces do not cause a failure.
     */
    private boolean checkEmail(String email) {
        return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
    }
    /**
     * Fetches all customers asynchronously. On a success status it builds the placeholder-led name
     * list and an adapter from it; the callback runs on the main thread.
     */
    private void callAllCustomer(){
        ProgressDialog progressDialog = new ProgressDialog(SignUpActivity.this, R.style.MyDialogTheme);
        progressDialog.setMessage(Constant.PROCESSING_REQUEST);
        progressDialog.show();
        Call<AllCustomerSpin> call;
        call = mApiInterface.callAllCustomer();
        call.enqueue(new Callback<AllCustomerSpin>() {
            @Override
            public void onResponse(Call<AllCustomerSpin> call, Response<AllCustomerSpin> response) {
                if (response.isSuccessful()) {
                    AllCustomerSpin allCustomerSpin = response.body();
                    Constant.showLog("SignUpRes= ", "" + response.body());
                    // The status comparison ignores case, so "SUCCESS" also passes. Any other
                    // status skips list building without a message.
                    if (allCustomerSpin.getStatus().equalsIgnoreCase("success")) {
                        allCustomerList = allCustomerSpin.getAllCustomer();
                        List<String> allCustomerAdapterDataList = new ArrayList<>();
                        // The placeholder sits at position 0, ahead of the names, which keep the
                        // response order.
                        allCustomerAdapterDataList.add("Select Customer");
                        for (int index = 0; index < allCustomerList.size(); index++) {
                            allCustomerAdapterDataList.add(allCustomerList.get(index).getCustomerName());
                        }
                        ArrayAdapter<String> allCustomerAdapter = new ArrayAdapter<String>(SignUpActivity.this, R.layout.spinner_item, allCustomerAdapterDataList);
                        allCustomerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    }
                } else {
                    try {
                        // Builds an error from the failed HTTP response for logging and a toast.
                        // The try block keeps a failure while building it from escaping the
                        // callback.
                        RetrofitException exception = RetrofitException.httpError(RetrofitClient.ROOT_URL, response,RetrofitClient.getClient());
                        Constant.showExceptionLog(exception);
                        Constant.displayToast(exception.getMessage());
                    } catch (Exception e) {
                        Constant.showExceptionLog(e);
                    }
                }
                // Cancelled after both the success and error branches, so the dialog closes
                // whatever the HTTP outcome.
                progressDialog.cancel();
            }

            @Override
            public void onFailure(Call<AllCustomerSpin> call, Throwable t) {
                Constant.showExceptionLog(new Exception(t));
                Constant.displayToast(t.getMessage());
                progressDialog.cancel();
            }
        });
    }
    /**
     * Same flow as callAllCustomer, but for the customers of the given customer id. It also toasts
     * the server message on success.
     */
    private void callCustomersCustomerApi(String custID){
        ProgressDialog progressDialog = new ProgressDialog(SignUpActivity.this, R.style.MyDialogTheme);
        progressDialog.setMessage(Constant.PROCESSING_REQUEST);
        progressDialog.show();
        Call<GetCustomersCustomer> call;
        call = mApiInterface.getCustomersCustomer(custID);
        call.enqueue(new Callback<GetCustomersCustomer>() {
            @Override
            public void onResponse(Call<GetCustomersCustomer> call, Response<GetCustomersCustomer> response) {
                if (response.isSuccessful()) {
                    GetCustomersCustomer customerSpin = response.body();
                    Constant.showLog("SignUpRes= ", "" + response.body());
                    if (customerSpin.getStatus().equalsIgnoreCase("success")) {
                        Constant.displayToast(customerSpin.getMessage());
                        List<String> customersCustomersDataList = new ArrayList<>();
                        customersCustomersList = customerSpin.getCustomersCustomer();
                        // The placeholder and names are added only for a non-null, non-empty list.
                        // Otherwise the adapter gets an empty list with no placeholder.
                        if (customersCustomersList != null && customersCustomersList.size() != 0) {
                            customersCustomersDataList.add("Select Customers ");
                            for (int index = 0; index < customersCustomersList.size(); index++) {
                                customersCustomersDataList.add(customersCustomersList.get(index).getCustomersCustName());
                            }
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(SignUpActivity.this, R.layout.spinner_item, customersCustomersDataList);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    }
                } else {
                    try {
                        RetrofitException exception = RetrofitException.httpError(RetrofitClient.ROOT_URL, response,RetrofitClient.getClient());
                        Constant.showExceptionLog(exception);
                        Constant.displayToast(exception.getMessage());
                    } catch (Exception e) {
                        Constant.showExceptionLog(e);
                    }
                }
                progressDialog.cancel();
            }
            @Override
            public void onFailure(Call<GetCustomersCustomer> call, Throwable t) {
                Constant.showExceptionLog(new Exception(t));
                Constant.displayToast(t.getMessage());
                progressDialog.cancel();
            }
        });
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.imgSignin:
                // Goes back to login and finishes this activity, so Back from login does not
                // return to the sign-up form.
                startActivity(new Intent(SignUpActivity.this, LoginActivity.class));
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                finish();
                break;
            case R.id.imgSignup:
                mApiInterface = RetrofitClient.getAPIService();
                // The request is filled from trimmed fields before validation. The name goes into
                // company name, the account number into setWhois, and the branch into location
                // name. The remaining fields get fixed string values.
                CustomerSignUpRequest signUpRequest = new CustomerSignUpRequest();
                signUpRequest.setCompanyName(etUserName.getText().toString().trim());
                signUpRequest.setMobileNo(etMobileNumber.getText().toString().trim());
                signUpRequest.setWhois(etAccountNumber.getText().toString().trim());
                signUpRequest.setDistributorId("178");
                signUpRequest.setEmail(etEmailId.getText().toString().trim());
                signUpRequest.setCustomersCustID("0");
                signUpRequest.setAccessStatus("P");
                signUpRequest.setLocationName(etBranch.getText().toString().trim());
                // Must run before the mFlage check below. A false result has already shown its
                // alert, so the click simply ends.
                validation();
                if(mFlage){
                    Constant.hideKeyboard(view, SignUpActivity.this);
                    // With no connection, a toast explains it and no request is sent.
                    if (NetworkAvailablity.checkNetworkStatus(SignUpActivity.this)) {
                        try {
                            // Wrapped so that an exception while starting the request is logged
                            // instead of crashing the click handler.
                            customerSignUp(signUpRequest);
                        } catch (Exception e) {
                            Constant.showExceptionLog(e);
                        }
                    } else {
                        String message = "Turn on mobile data or connect to Wi-Fi to access this feature";
                        Constant.displayToast(message);
                    }
                }
                break;
        }
    }
    /**
     * Posts the sign-up request asynchronously and shows a dialog until the server answers or the
     * call fails.
     */
    private void customerSignUp(CustomerSignUpRequest signUpRequest){
        ProgressDialog progressDialog = new ProgressDialog(SignUpActivity.this, R.style.MyDialogTheme);
        progressDialog.setMessage(Constant.PROCESSING_REQUEST);
        progressDialog.show();
        Call<CustomerSignUpResponse> call;
        call = mApiInterface.customerSignUp(signUpRequest);
        call.enqueue(new Callback<CustomerSignUpResponse>() {
            @Override
            public void onResponse(Call<CustomerSignUpResponse> call, Response<CustomerSignUpResponse> response) {
                try {
                // Read before the success check. For an unsuccessful HTTP response Retrofit leaves
                // body() null, but that branch does not use it.
                CustomerSignUpResponse signUpResponse = response.body();
                if (!response.isSuccessful()) {
                    RetrofitException exception = RetrofitException.httpError(RetrofitClient.ROOT_URL, response,RetrofitClient.getClient());
                    Constant.showExceptionLog(exception);
                    Constant.displayToast(exception.getMessage());
                } else if (signUpResponse.getStatus().equalsIgnoreCase("success")) {
                    Constant.displayToast(signUpResponse.getMessage());
                    startActivity(new Intent(SignUpActivity.this, LoginActivity.class));
                    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                    finish();
                } else {
                    // Any other status keeps the user on the form and shows the server's message.
                    Constant.displayToast(signUpResponse.getMessage());
                }

                progressDialog.cancel();
            } catch (Exception e) {
                Constant.showExceptionLog(e);
                    progressDialog.cancel();
                }
            }
            @Override
            public void onFailure(Call<CustomerSignUpResponse> call, Throwable t) {
                // Called for network or conversion failures where no HTTP response was processed.
                // The throwable is wrapped for the shared logging helper.
                Constant.showExceptionLog(new Exception(t));
                Constant.displayToast(t.getMessage());
                progressDialog.cancel();
            }
        });
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after super.onBackPressed() so the closing activity slides out with the same
        // animation used for the login navigation.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
       }
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
