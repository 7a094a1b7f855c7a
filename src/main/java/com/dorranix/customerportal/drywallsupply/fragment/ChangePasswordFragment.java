/*
 * Lets a signed-in user change their password. The reset button runs three field checks. If they
 * pass, the old and new passwords are sent to the server along with the email, distributor id and
 * token kept in preferences. onViewCreated binds the views and the API interface that onClick and
 * changePasswordAPI rely on. The field mFlage carries the result of validation() over to onClick.
 * On a success status the fragment pops itself off the back stack, and an HTTP 401 answer restarts
 * the login screen in a fresh task.
 */
package com.dorranix.customerportal.drywallsupply.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.dorranix.customerportal.DQTApplication;
import com.dorranix.customerportal.checknetwork.NetworkAvailablity;
import com.dorranix.customerportal.drywallsupply.R;
import com.dorranix.customerportal.drywallsupply.activities.LoginActivity;
import com.dorranix.customerportal.drywallsupply.activities.MainActivity;
import com.dorranix.customerportal.model.requestmodel.ChangePasswordRequest;
import com.dorranix.customerportal.model.responsemodel.CustomerSignUpResponse;
import com.dorranix.customerportal.retrofitapi.RequestInterface;
import com.dorranix.customerportal.retrofitapi.RetrofitClient;
import com.dorranix.customerportal.retrofitapi.RetrofitException;
import com.dorranix.customerportal.utils.Constant;
import com.google.android.material.navigation.NavigationView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordFragment extends Fragment implements View.OnClickListener {


    /**
     * Set in onViewCreated from RetrofitClient and used by changePasswordAPI, so it is null until
     * the view has been created.
     */
    private RequestInterface mApiInterface;
    private EditText etOld_password,etNewPassword,etConfrimPassword;
    private Button btnCancel,btnResetPassword;
    /**
     * Written by validation() and read right after it in onClick. It keeps its last value between
     * clicks, so validation() must run before every read.
     */
    private boolean mFlage;
    private RelativeLayout mainLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called, and the logout and settings items
        // would not be adjusted for this screen.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_changepassword, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        etOld_password = view.findViewById(R.id.etOld_password);
        etNewPassword = view.findViewById(R.id.etNewPassword);
        etConfrimPassword= view.findViewById(R.id.etConfrimPassword);


        btnCancel = view.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);
        btnResetPassword= view.findViewById(R.id.btnResetPassword);
        btnResetPassword.setOnClickListener(this);
        mApiInterface = RetrofitClient.getAPIService();
        mainLayout = view.findViewById(R.id.mainLayout);
        // Tapping the background hides the soft keyboard; returning true consumes the touch so it
        // is not passed on.
        mainLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Constant.hideKeyboard(v,getActivity());

                return true;
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle("User Settings");
        NavigationView navigationView = getActivity().findViewById(R.id.nav_view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnCancel:
                // Cancel goes back to the previous fragment without sending any request.
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.btnResetPassword:
                // validation() shows an alert for the first check that fails and sets mFlage; only
                // a true flag lets the request be built.
                validation();
                if(mFlage){
                    // The token, email and customer id come from stored preferences, not from the
                    // form. Both passwords are trimmed, so " abc " is sent as "abc".
                    String userToken=Constant.getStringPreferences(getActivity(),"TOKEN");
                    ChangePasswordRequest changeRequest=new ChangePasswordRequest();
                    String emailId = Constant.getStringPreferences(getActivity(),"EMAIL_ID");

                    changeRequest.setOldPassword(etOld_password.getText().toString().trim());
                    changeRequest.setNewPassword(etNewPassword.getText().toString().trim());
                    changeRequest.setEmail(emailId);
                    changeRequest.setCustomerId(Constant.getStringPreferences(getActivity(),"DISTRIBUTOR_ID"));
                    Constant.hideKeyboard(v,getActivity());
                    // With no network only a toast is shown and no call is queued, so the form
                    // stays as typed.
                    if (NetworkAvailablity.checkNetworkStatus(getActivity())) {
                        changePasswordAPI(changeRequest,userToken);
                    } else {
                        Constant.displayToast("Turn on mobile data or connect to Wi-Fi to access this feature");
                    }
                }
                break;
        }
    }
    /**
     * Checks run in a fixed order and stop at the first failure, so at most one alert appears:
     * empty old password, empty new password, empty confirmation, then mismatch. Fields are
     * compared after trimming, so "pass " and "pass" count as equal. The colour int is passed to
     * the alert as its decimal text.
     */
    public void validation() {
         if (TextUtils.isEmpty(etOld_password.getText().toString().trim())) {
             Constant.showAlertDialogWithOneAction( "Alert", "Please enter password.", getResources().getColor(R.color.title_txt_color)+"", getActivity());
            mFlage = false;
        } else if (TextUtils.isEmpty(etNewPassword.getText().toString().trim())) {
             Constant.showAlertDialogWithOneAction( "Alert", "Please enter new password.", getResources().getColor(R.color.title_txt_color)+"", getActivity());
            mFlage = false;
        } else if (TextUtils.isEmpty(etConfrimPassword.getText().toString().trim())) {
             Constant.showAlertDialogWithOneAction( "Alert", "Please enter confirm password.", getResources().getColor(R.color.title_txt_color)+"", getActivity());
            mFlage = false;
        } else if (!etConfrimPassword.getText().toString().trim().equals(etNewPassword.getText().toString().trim())) {
             Constant.showAlertDialogWithOneAction( "Alert", "Password is not match.", getResources().getColor(R.color.title_txt_color)+"", getActivity());
            mFlage = false;
        } else {
            mFlage = true;
        }
    }
    /**
     * Queues the call asynchronously. The callbacks run later, possibly after the user has left
     * this screen, and the success path calls getActivity() to pop the back stack.
     */
    private void changePasswordAPI(ChangePasswordRequest request,String userAuthToken) {
        Call<CustomerSignUpResponse> call = mApiInterface.changePassword(request, userAuthToken);
        call.enqueue(new Callback<CustomerSignUpResponse>() {
            @Override
            public void onResponse(Call<CustomerSignUpResponse> call, Response<CustomerSignUpResponse> response) {
                if(response.isSuccessful()) {
                    try {
                        CustomerSignUpResponse changePasswordResponse=response.body();
                        // The status is compared ignoring case, so "SUCCESS" also counts. Any
                        // other status shows the server message and keeps the form open. A null
                        // body or status throws and is only logged by the catch below.
                        if (changePasswordResponse.getStatus().equalsIgnoreCase("success")) {
                            Constant.displayToast(changePasswordResponse.getMessage());
                            getActivity().getSupportFragmentManager().popBackStack();
                        } else {
                            Constant.displayToast(changePasswordResponse.getMessage());
                        }
                    } catch (Exception e) {
                        Constant.showExceptionLog(e);
                    }
                }else {
                    try {
                        // Builds an error from the failed response so its message can be logged
                        // and shown as a toast before the 401 check.
                        RetrofitException error = RetrofitException.httpError(RetrofitClient.ROOT_URL, response, RetrofitClient.getClient());
                        Constant.showExceptionLog(error);
                        String errorMessage = error.getMessage();
                        Constant.displayToast(errorMessage);

                        // Unauthorized: send the user back to the login screen
                        if(response.code()==401){
                            Intent intent = new Intent(DQTApplication.getContext(), LoginActivity.class);
                            // NEW_TASK is needed to start an activity from the application
                            // context. CLEAR_TASK drops the existing back stack, so Back cannot
                            // return to the signed-in screens.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            DQTApplication.getContext().startActivity(intent);
                        }
                    } catch (Exception e) {
                        Constant.showExceptionLog(e);
                    }

                }
            }
            @Override
            public void onFailure(Call<CustomerSignUpResponse> call, Throwable t) {
                // Failures with no HTTP answer are logged and their message is shown; the form
                // stays open for another try.
                Constant.showExceptionLog(new Exception(t));
                Constant.displayToast(t.getMessage());
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // While this screen is shown, logout is visible and settings is hidden.
        menu.findItem(R.id.action_logout).setVisible(true);
        menu.findItem(R.id.action_settings).setVisible(false);
    }
}
