/*
 * Shows a full-screen translucent dialog with the signer's name, a formatted signing time and the
 * signature image, decoded from Base64. The data comes from the Signature passed to the
 * constructor, and onCreate builds and fills the view from it. A second method fetches signatures
 * from the server and draws the first one into the same image view, showing a progress dialog
 * while the request runs.
 */
package com.dorranix.customerportal.popup;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorranix.customerportal.R;
import com.dorranix.customerportal.model.responsemodel.Signature;
import com.dorranix.customerportal.retrofitapi.RequestInterface;
import com.dorranix.customerportal.retrofitapi.RetrofitClient;
import com.dorranix.customerportal.retrofitapi.RetrofitException;
import com.dorranix.customerportal.retrofitapi.SSLRetrofitClient;
import com.dorranix.customerportal.utils.Constant;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignatureViewDialog extends Dialog
{
    private ImageView imgSignatureView,imgClose;
    private Context mContext;
    private String signatureBase64,signBy,signDate;
    private TextView tvHeader,tvSignTime;
    private RequestInterface mSSLApiInterface;

    /**
     * The signature text, signer and signing time are copied out of the model at once, so the
     * dialog keeps the strings it was given. The API service is fetched here for the server lookup
     * below.
     */
    public SignatureViewDialog(Context mContext, Signature signature)
    {
        super(mContext, android.R.style.Theme_Translucent);
        // The no-title feature must be requested before any content is set, so it sits in the
        // constructor, ahead of setContentView in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.mContext = mContext;
        this.signatureBase64=signature.getSignature();
        this.signBy=signature.getSignedBy();
        this.signDate=signature.getSignedTime();
         mSSLApiInterface = SSLRetrofitClient.getAPIService();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout is inflated with a null parent, so the layout params on its root are ignored
        // and the dialog window supplies them.
        View view =  LayoutInflater.from(mContext).inflate(R.layout.signature_dialog_layout, null);
        imgSignatureView=view.findViewById(R.id.imgSignatureView);
        imgClose=view.findViewById(R.id.imgClose);
        tvHeader=view.findViewById(R.id.tvHeader);
        tvSignTime=view.findViewById(R.id.tvSignTime);
        // The raw signing time goes through Constant's formatter before display, and the header
        // shows the signer's name.
        String date = Constant.showDateAccordingStatus(signDate);
        tvSignTime.setText(date);
        tvHeader.setText(signBy);
        // Base64.decode throws IllegalArgumentException on malformed input. If the bytes are not a
        // decodable image, decodeByteArray returns null and the image view is left empty.
        byte[] decodedString = Base64.decode(signatureBase64, Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        imgSignatureView.setImageBitmap(decodedByte);

        //set click listener for imageView
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        setContentView(view);
    }

    private void getOrderSignature(int orderId)
    {
        // The progress dialog is shown before the call is queued and cancelled on each callback
        // path: success, HTTP error or failure.
        final ProgressDialog progressDialog = ProgressDialog.show(mContext, "", Constant.PROCESSING_REQUEST);
        Call<List<Signature>>getSignature = mSSLApiInterface.getOrderSignature(11128364);
        // enqueue runs the request off the main thread. On Android, Retrofit delivers callbacks on
        // the main thread, so the image view can be updated directly.
        getSignature.enqueue(new Callback<List<Signature>>() {
            @Override
            public void onResponse(Call<List<Signature>> call, Response<List<Signature>> response)
            {
                int statusCode  = response.code();
                if (response.isSuccessful()) {
                    // Only the first signature in the returned list is drawn.
                    String base64=response.body().get(0).getSignature();
                    byte[] decodedString = Base64.decode(base64, Base64.DEFAULT);
                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    imgSignatureView.setImageBitmap(decodedByte);

                } else {
                    // For a non-2xx response, the error is wrapped into a RetrofitException,
                    // logged and shown as a toast. Any exception raised while doing so is only
                    // logged, so the progress dialog below is still cancelled.
                    try {
                        RetrofitException error = RetrofitException.httpError(SSLRetrofitClient.ROOT_URL, response, RetrofitClient.getClient());
                        Constant.showExceptionLog(error);
                        Constant.displayToast(error.getMessage());
                        Constant.showLog("Error", error.getMessage());
                    } catch (Exception ex) {
                        Constant.showExceptionLog(ex);
                    }
                }
                progressDialog.cancel();
            }

            // A network or conversion failure lands here; the Throwable is wrapped and logged, and
            // no toast is shown.
            @Override
            public void onFailure(Call<List<Signature>> call, Throwable t)
            {
                Constant.showExceptionLog(new Exception(t));
                Constant.showLog("Error", t.getMessage());
                progressDialog.cancel();
            }
        });
    }
}
