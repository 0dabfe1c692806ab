// Stand-in for Firebase Cloud Messaging's FirebaseMessaging: a fixed local registration token, or,
// with token set to null, a failed request, as without network or Play services.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    public static String token = "local-fcm-token";

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        return token != null ? Tasks.forResult(token)
                : Tasks.forException(new java.io.IOException("SERVICE_NOT_AVAILABLE"));
    }
}
