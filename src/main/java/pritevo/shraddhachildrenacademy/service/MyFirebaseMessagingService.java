/*
 * Turns each incoming Firebase push message into a system notification that, when tapped, opens
 * WebViewActivity on a URL built from the message title and a saved login id. onMessageReceived
 * reads the notification payload and passes its title and body to showNotification, which builds
 * the intent, pending intent and notification. A per-instance counter, seeded from the clock,
 * supplies both the request code and the notification id.
 */
package pritevo.shraddhachildrenacademy.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import pritevo.shraddhachildrenacademy.R;
import pritevo.shraddhachildrenacademy.activity.WebViewActivity;
import pritevo.shraddhachildrenacademy.constants.AppURL;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    NotificationManager mNotifyManager;
    NotificationCompat.Builder mBuilder;
    PendingIntent pendingintent;
    /**
     * Clock millis truncated to int, then raised by one after each notification posted by this
     * instance.
     */
    private int uniqueId=(int) System.currentTimeMillis();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Only the notification payload is read; data fields are ignored.
        String str_message=remoteMessage.getNotification().getBody();
        String str_title=remoteMessage.getNotification().getTitle();
        Log.d("Firebase","Title is "+str_title+"Message is "+str_message);
        showNotification(str_message,str_title);
    }

    private void showNotification(String str_message, String str_title) {

        Intent intent=new Intent(MyFirebaseMessagingService.this,WebViewActivity.class);
        SharedPreferences preferences=getSharedPreferences(AppURL.FOR_FCM, Context.MODE_PRIVATE);
        // Falls back to an empty login id when none has been saved.
        String loginid=preferences.getString("loginid", "");

        Log.d("FirebaseService",AppURL.HTTP_REQUEST_ACCESS+str_title+AppURL.HTTP_LOGIN_ID+loginid);
        // The title doubles as the request value placed between the two URL parts.
        intent.putExtra("URL",AppURL.HTTP_REQUEST_ACCESS+str_title+AppURL.HTTP_LOGIN_ID+loginid);
        intent.putExtra("TITLE",str_title);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_ONE_SHOT lets this pending intent be sent only once.
        pendingintent=PendingIntent.getActivity(MyFirebaseMessagingService.this, uniqueId, intent, PendingIntent.FLAG_ONE_SHOT);
        mNotifyManager=(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        mBuilder=new NotificationCompat.Builder(MyFirebaseMessagingService.this);
        // The later setColor call overrides the first, so colorPrimaryDark is kept.
        mBuilder.setContentTitle(str_title)
                .setContentText(str_message)
                .setColor(getResources().getColor(R.color.gray))
                .setSmallIcon(getNotificationIcon())
                .setColor(getResources().getColor(R.color.colorPrimaryDark))
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingintent)
                .setAutoCancel(true);
        // Posts under the current id, then increments it, so the next notification and its request
        // code both use id plus one.
        mNotifyManager.notify(uniqueId++, mBuilder.build());
    }
    private int getNotificationIcon() {
        return R.drawable.shradhaicon;
    }
}
