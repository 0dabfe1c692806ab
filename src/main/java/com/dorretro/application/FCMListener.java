/*
 * Handles Firebase Cloud Messaging callbacks. onNewToken stores the registration token in private
 * preferences. onMessageReceived picks a branch by the number of data entries (1, 2–3, 4 with a
 * notification payload, or 5), builds an Intent for SuperActivity with a notificationAction extra
 * plus ids or text, and posts a notification. The helper is chosen by API level: the channel-based
 * one for 26 and above, on DorreTro.CHANNEL_ID, and a channel-less one below. Messages with no
 * data entries or more than five post nothing. Errors in the 1, 2–3 and 5 branches are caught and
 * logged.
 */
package com.dorretro.application;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dorretro.application.activities.SuperActivity;
import com.dorretro.application.utils.ApplicationHandler;
import com.dorretro.application.utils.Constants;
import com.dorretro.application.utils.SessionManager;

import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class FCMListener extends FirebaseMessagingService {

    private static final String TAG = "FCMListener";
    private SessionManager sessionManager;

    @Override
    public void onNewToken(String token)
    {
        super.onNewToken(token);
        Log.e("newToken",token);
        // apply() writes asynchronously, and each new token overwrites the one stored under "fb"
        // in the "_" preferences file.
        getSharedPreferences("_", MODE_PRIVATE).edit().putString("fb", token).apply();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        sessionManager = new SessionManager(this);
        Log.e(TAG, "Data Size: " + remoteMessage.getData().size());
        // One data entry: its key chooses the target, with postId checked before userId, while
        // title and body come from the notification payload. For a data-only message
        // getNotification() returns null, and the NullPointerException that follows is caught
        // below, so nothing is shown. A key other than these two also shows nothing.
        if (remoteMessage.getData().size() == 1) {
            try {

                Map<String, String> params = remoteMessage.getData();
                // getString on this object throws JSONException when a key is absent, which sends
                // control to the catch at the end of the branch.
                JSONObject json = new JSONObject(params);

                Intent resultIntent = new Intent(this, SuperActivity.class);

                if (remoteMessage.getData().containsKey("postId")) {

                    String strPostId = json.getString("postId");
                    // The id is written to the shared static Constants.k_postId before the
                    // notification is posted. It therefore holds the latest post notification's id
                    // even if the user never taps it.
                    Constants.k_postId = strPostId + "";

                    resultIntent.putExtra("postId", strPostId + "");
                    resultIntent.putExtra("notificationAction", "getPostDetail");
                    // With CLEAR_TOP, if SuperActivity is already in the task when the
                    // notification is tapped, the activities above it are closed.
                    resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    // API 26 and above go through the channel-based helper and older versions
                    // through the channel-less one. Every branch below repeats this split.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        displayOreoAndAboveNotifications(
                                remoteMessage.getNotification().getTitle(),
                                remoteMessage.getNotification().getBody(),
                                resultIntent,
                                true
                        );
                    } else {
                        displayNormalNotification(
                                remoteMessage.getNotification().getTitle(),
                                remoteMessage.getNotification().getBody(),
                                resultIntent,
                                true
                        );
                    }
                } else if (remoteMessage.getData().containsKey("userId")) {

                    // A user notification leaves Constants.k_postId untouched, so it keeps the
                    // last post id.
                    String strUserId = json.getString("userId");

                    resultIntent.putExtra("userId", strUserId + "");
                    resultIntent.putExtra("notificationAction", "getSpecificUserDetail");
                    resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        displayOreoAndAboveNotifications(
                                remoteMessage.getNotification().getTitle(),
                                remoteMessage.getNotification().getBody(),
                                resultIntent,
                                true
                        );
                    } else {
                        displayNormalNotification(
                                remoteMessage.getNotification().getTitle(),
                                remoteMessage.getNotification().getBody(),
                                resultIntent,
                                true
                        );
                    }
                }

            } catch (Exception ex) {
                // Catches JSONException and the null notification payload. The message is dropped
                // after it is logged.
                Log.e(TAG, "Exception: " + ex.getMessage());
            }
        } else if (remoteMessage.getData().size() > 1 && remoteMessage.getData().size() < 4) {
            try {

                Map<String, String> params = remoteMessage.getData();
                JSONObject json = new JSONObject(params);
                Log.e(TAG, "JSON_OBJECT: " + json.toString());


                Log.e(TAG, "onMessageReceived: " + json.toString());
                Intent resultIntent = new Intent(this, SuperActivity.class);
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // If title or body is missing, getString throws here and the catch is reached
                // before any notification is built.
                String strTitle = json.getString("title");
                String strBody = json.getString("body");
                resultIntent.putExtra("title", strTitle);
                resultIntent.putExtra("body", json.getString("body"));

                // The action is compared case-sensitively against five values. Any other value
                // falls through every check and nothing is posted.
                String strAction = json.getString("action");

                if (strAction.equals("suspend")) {

                    // Only the action extra is added here, and the title and body extras set above
                    // travel with it.
                    resultIntent.putExtra("notificationAction", "showBlockedAlertPopUp");

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        displayOreoAndAboveNotifications(
                                strTitle,
                                strBody,
                                resultIntent,
                                true
                        );
                    } else {
                        displayNormalNotification(
                                strTitle,
                                strBody,
                                resultIntent,
                                true
                        );
                    }
                } else if (strAction.equals("unsuspend")) {

                    resultIntent.putExtra("notificationAction", "getCurrentUserProfile");
                    // This branch reads the key user_id, unlike the userId key of the one-entry
                    // branch. getString throws if the key is absent.
                    resultIntent.putExtra("user_id", json.getString("user_id"));

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        displayOreoAndAboveNotifications(
                                strTitle,
                                strBody,
                                resultIntent,
                                true
                        );
                    } else {
                        displayNormalNotification(
                                strTitle,
                                strBody,
                                resultIntent,
                                true
                        );
                    }
                } else if (strAction.equals("review")) {

                    resultIntent.putExtra("notificationAction", "getReviewedPostDetail");
                    // Same post_id key and getReviewedPostDetail action as the five-entry branch.
                    resultIntent.putExtra("post_id", json.getString("post_id"));

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        displayOreoAndAboveNotifications(
                                strTitle,
                                strBody,
                                resultIntent,
                                true
                        );
                    } else {
                        displayNormalNotification(
                                strTitle,
                                strBody,
                                resultIntent,
                                true
                        );
                    }
                } else if (strAction.equals("inactive")) {

                    // Both this action and the four-entry branch ask SuperActivity to open the
                    // notifications panel.
                    resultIntent.putExtra("notificationAction", "showNotificationsPanel");

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        displayOreoAndAboveNotifications(
                                strTitle,
                                strBody,
                                resultIntent,
                                true
                        );
                    } else {
                        displayNormalNotification(
                                strTitle,
                                strBody,
                                resultIntent,
                                true
                        );
                    }
                } else if (strAction.equals("mass")) {

                    // mass passes hasIntent false. The helper still creates a PendingIntent but
                    // does not attach it, so tapping the notification opens nothing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        displayOreoAndAboveNotifications(
                                strTitle,
                                strBody,
                                resultIntent,
                                false
                        );
                    } else {
                        displayNormalNotification(
                                strTitle,
                                strBody,
                                resultIntent,
                                false
                        );
                    }
                }

            } catch (Exception ex) {
                Log.e(TAG, "Exception: " + ex.getMessage());
            }
        } else if (remoteMessage.getData().size() == 4 && remoteMessage.getNotification() != null) {
            // Four entries: the data values are ignored and the text comes from the notification
            // payload. A data-only message of four entries shows nothing.
            Intent resultIntent = new Intent(this, SuperActivity.class);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            resultIntent.putExtra("notificationAction", "showNotificationsPanel");

            // getNotification() cannot be null here because the branch condition checks it. Title
            // or body may still be null if the payload lacks them.
            String strTitle = remoteMessage.getNotification().getTitle();
            String strBody = remoteMessage.getNotification().getBody();

            resultIntent.putExtra("title", strTitle);
            resultIntent.putExtra("body", strBody);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                displayOreoAndAboveNotifications(
                        strTitle,
                        strBody,
                        resultIntent,
                        true
                );
            } else {
                displayNormalNotification(
                        strTitle,
                        strBody,
                        resultIntent,
                        true
                );
            }
        } else if (remoteMessage.getData().size() == 5) {

            // Five entries are always treated as a reviewed-post notification. title, body and
            // post_id must be present, and the other two keys are ignored.
            Intent resultIntent = new Intent(this, SuperActivity.class);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            try {

                Map<String, String> params = remoteMessage.getData();
                JSONObject json = new JSONObject(params);
                Log.e(TAG, "JSON_OBJECT: " + json.toString());


                Log.e(TAG, "onMessageReceived: " + json.toString());

                String strTitle = json.getString("title");
                String strBody = json.getString("body");

                resultIntent.putExtra("title", strTitle);
                resultIntent.putExtra("body", json.getString("body"));
                resultIntent.putExtra("notificationAction", "getReviewedPostDetail");
                resultIntent.putExtra("post_id", json.getString("post_id"));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    displayOreoAndAboveNotifications(
                            strTitle,
                            strBody,
                            resultIntent,
                            true
                    );
                } else {
                    displayNormalNotification(
                            strTitle,
                            strBody,
                            resultIntent,
                            true
                    );
                }
            } catch (Exception e) {
                Log.e(TAG, "FCM Exception: " + e.getMessage());

            }
        }
    }

    /**
     * Used on API 26 and above. Posts through NotificationManagerCompat on the channel that
     * DorreTro created. When hasIntent is false, the notification carries no tap action.
     */
    private void displayOreoAndAboveNotifications(
            String strTitle,
            String strBody,
            Intent resultIntent,
            boolean hasIntent
    ) {
        // A random id in [0, 60000) lets a new notification usually sit beside older ones rather
        // than replace them. It is also the request code, so each notification keeps its own
        // PendingIntent and extras.
        int notificationID = new Random().nextInt(60000);
        // FLAG_ONE_SHOT lets the PendingIntent fire only once. FLAG_UPDATE_CURRENT replaces the
        // extras of an existing matching PendingIntent with the same request code, which happens
        // only when two draws collide, for example both returning 4217.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, notificationID, resultIntent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        // The default notification sound URI. On API 26 and above the channel's sound setting
        // decides what plays.
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
        // The channel must already exist; DorreTro creates it at startup. On API 26+ the channel's
        // importance governs, not PRIORITY_HIGH.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, DorreTro.CHANNEL_ID)
                .setSmallIcon(R.drawable.app_icon)
                .setContentTitle(strTitle)
                .setContentText(strBody)
                .setSound(alarmSound)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH);

        if (hasIntent) {
            mBuilder.setContentIntent(resultPendingIntent);
        }

        // If the id matches a notification already on screen, that notification is replaced
        // instead of a new one being added.
        notificationManagerCompat.notify(notificationID, mBuilder.build());
    }

    /**
     * Used below API 26. Builds without a channel id and posts through the platform
     * NotificationManager, with the same random id and PendingIntent handling as the API 26+
     * helper.
     */
    private void displayNormalNotification(
            String strTitle,
            String strBody,
            Intent resultIntent,
            boolean hasIntent
    ) {

        ApplicationHandler.toast("intent"+resultIntent);
        int notificationID = new Random().nextInt(60000);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, notificationID, resultIntent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Before API 26 there are no channels, so the priority set on this builder is what the
        // system uses.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.app_icon)
                .setContentTitle(strTitle)
                .setContentText(strBody)
                .setAutoCancel(true)
                .setSound(alarmSound)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);

        if (hasIntent) {
            builder.setContentIntent(resultPendingIntent);
        }

        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationID /* ID of notification */, builder.build());
    }
}
