/*
 * Tests for the messaging service, started through Robolectric.setupService and called directly.
 * One test feeds a data message and checks the notification posted and the activity its intent
 * opens. The other feeds new tokens before and after sign-in, then checks the stored FCM_TOKEN
 * preference and the device login the server last received.
 */
package com.dorranix.customerportal.drywallsupply.fcmnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.dorranix.customerportal.AppTest;
import com.dorranix.customerportal.drywallsupply.activities.MainActivity;
import com.dorranix.customerportal.drywallsupply.activities.OrderDetailActivity;
import com.dorranix.customerportal.utils.Constant;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class MyFirebaseMessagingServiceTest extends AppTest {

    @Test
    public void aDataMessagePostsANotificationThatOpensTheOrder() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // The title, message and OrderID data keys become the notification's title, its text and
        // the ORDER_ID extra.
        service.onMessageReceived(new RemoteMessage.Builder("123456789012@fcm.googleapis.com")
                .addData("title", "Order delivered").addData("message", "SO-48213 was delivered.").addData("OrderID", "11128301").build());

        List<Notification> posted = shadowOf(context().getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Order delivered", shadowOf(posted.get(0)).getContentTitle().toString());
        assertEquals("SO-48213 was delivered.", shadowOf(posted.get(0)).getContentText().toString());
        // The saved intent is the one inside the notification's PendingIntent, so it shows which
        // screen a tap opens.
        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(OrderDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("11128301", open.getStringExtra("ORDER_ID"));
    }

    @Test
    public void aNewTokenIsKeptAndSentOnlyWhenSignedIn() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onNewToken("token-1");
        assertEquals("token-1", Constant.getRecieveDataPreferences(context(), "FCM_TOKEN"));
        // Before sign-in the token is only stored, and nothing reaches the server.
        assertNull(server.lastDeviceLogin());

        signInTo(MainActivity.class, CUSTOMER, CUSTOMER_PASSWORD);
        // Signing in sends the stored token as MobileDeviceID.
        assertEquals("token-1", server.lastDeviceLogin().get("MobileDeviceID").getAsString());
        service.onNewToken("token-2");
        // Once signed in, the new token is sent in the background, so the test waits for the
        // server's record to change.
        waitFor(() -> server.lastDeviceLogin().get("MobileDeviceID").getAsString().equals("token-2"));
        assertEquals(3501, server.lastDeviceLogin().get("AccessReqID").getAsInt());
        assertEquals("token-2", Constant.getRecieveDataPreferences(context(), "FCM_TOKEN"));
    }
}
