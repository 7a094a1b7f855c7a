/*
 * Turns Firebase Cloud Messaging events into app actions. Each incoming message with a data
 * payload becomes a system notification that opens OrderDetailActivity for the order named in that
 * payload. Each newly issued registration token is saved to preferences under FCM_TOKEN. The token
 * is also posted to the server, but only when ACCESS_REQ_ID already holds a value; otherwise it
 * stays in preferences. The two paths share no state inside this class.
 */
package com.dorranix.customerportal.drywallsupply.fcmnotification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.dorranix.customerportal.drywallsupply.R;
import com.dorranix.customerportal.drywallsupply.activities.OrderDetailActivity;
import com.dorranix.customerportal.model.requestmodel.SaveUserDeviceLoginInfo;
import com.dorranix.customerportal.model.responsemodel.UpdateNotificationInfoResp;
import com.dorranix.customerportal.retrofitapi.RequestInterface;
import com.dorranix.customerportal.retrofitapi.RetrofitClient;
import com.dorranix.customerportal.retrofitapi.RetrofitException;
import com.dorranix.customerportal.utils.Constant;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Date;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());


        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            //Build notification here
            sendNotificationUsingData(remoteMessage.getData());
        }
    }

    /**
     * Called when a new FCM registration token is issued.
     */
    @Override
    public void onNewToken(String s) {
        Log.d(TAG, "Refreshed token: " + s);

        try {
            //set in preference for future use
            Constant.setRecieveDataPreferences(getApplicationContext(), "FCM_TOKEN", s);

            //call here the api to save token on server side.here is the access Id
            String accessID = Constant.getStringPreferences(getApplicationContext(), "ACCESS_REQ_ID");

            // The token is sent only with a stored access request id. A value that is not a whole
            // number makes parseInt throw; the catch below logs it, and the token then stays in
            // preferences only.
            if (!TextUtils.isEmpty(accessID)) {
                sendRegistrationToServer(s, Integer.parseInt(accessID));
            }


        } catch (Exception e) {
            Constant.showExceptionLog(e);
        }
    }


    /**
     * Sends the token to the app server, linked to the given access request id.
     *
     * @param token The new token.
     */

    private void sendRegistrationToServer(String token, int accessID) {

        // Registration is sent as logged in with device type gcm. The call runs asynchronously,
        // and its outcome only yields a log entry and a toast, with no retry.
        RequestInterface apiService = RetrofitClient.getAPIService();
        SaveUserDeviceLoginInfo saveUserDeviceLoginInfo = new SaveUserDeviceLoginInfo();

        saveUserDeviceLoginInfo.setAccessReqID(accessID);
        saveUserDeviceLoginInfo.setIsLogIn("true");
        saveUserDeviceLoginInfo.setMobileDeviceID(token);
        saveUserDeviceLoginInfo.setMobileDeviceType("gcm");

        Constant.showLog("FCM", saveUserDeviceLoginInfo.toString());

        apiService.SaveUserDeviceLoginInfo(saveUserDeviceLoginInfo).enqueue(new Callback<UpdateNotificationInfoResp>() {
            @Override
            public void onResponse(Call<UpdateNotificationInfoResp> call, Response<UpdateNotificationInfoResp> response) {


                if (response.isSuccessful()) {


                    UpdateNotificationInfoResp saveUserDeviceResp = response.body();

                    // Both statuses show the server's message, so the user sees whatever text the
                    // server returns, whether it reports success or not.
                    if (saveUserDeviceResp.getStatus().equalsIgnoreCase("success")) {

                        Constant.displayToast(saveUserDeviceResp.getMessage());
                    } else {
                        Constant.displayToast(saveUserDeviceResp.getMessage());
                    }

                } else {
                    try {

                        // A non-2xx reply is wrapped by RetrofitException.httpError so its message
                        // can be logged and toasted; an error while building it is only logged.
                        RetrofitException retrofitException = RetrofitException.httpError
                                (RetrofitClient.ROOT_URL, response, RetrofitClient.getClient());
                        Constant.showExceptionLog(retrofitException);
                        Constant.displayToast(retrofitException.getMessage());

                    } catch (Exception e) {
                        Constant.showExceptionLog(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<UpdateNotificationInfoResp> call, Throwable t) {
                // Transport failures, such as no connection or a timeout, end here; the throwable
                // is wrapped so the shared logger can record it.
                Constant.showExceptionLog(new Exception(t));
                Constant.displayToast(t.getMessage());

            }
        });

    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param data FCM object of push notification.
     */
    private void sendNotificationUsingData(Map<String, String> data) {

        //unique number for notification
        int NOTIFICATION_ID = (int) (new Date().getTime() % Integer.MAX_VALUE);

        Intent intent = new Intent(this, OrderDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A payload without an OrderID key puts a null extra, since Map.get returns null for a
        // missing key.
        intent.putExtra("ORDER_ID", data.get("OrderID"));


        // The current time in milliseconds modulo Integer.MAX_VALUE is both the request code and
        // the notification id; for example, 1000000000000 ms gives 1420104145. Distinct request
        // codes keep each notification's ORDER_ID separate under FLAG_UPDATE_CURRENT. Two messages
        // in the same millisecond share an id, and the later one replaces the earlier.
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Title and text come straight from the data keys title and message. BigTextStyle lets a
        // long message expand, and auto-cancel removes the notification once it is tapped.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.mipmap.app_icon)
                        .setContentTitle(data.get("title"))
                        .setContentText(data.get("message"))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(data.get("message")))
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8.0, a notification posted to a channel that does not exist is not
            // shown, so the channel is created before notify. Creating one that already exists
            // keeps the user's settings for it.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        notificationManager.notify(NOTIFICATION_ID /* ID of notification */, notificationBuilder.build());
    }

}
