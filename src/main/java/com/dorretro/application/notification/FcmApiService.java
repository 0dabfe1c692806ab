/*
 * Retrofit interface whose one call POSTs a NotificationSender as JSON to fcm/send, relative to
 * the client's base URL, with fixed headers, and returns a MyResponse.
 */
package com.dorretro.application.notification;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface FcmApiService {
    @Headers({
            "Content-Type:application/json",
            "Authorization:key=YOUR_FCM_SERVER_KEY"
    })

    @POST("fcm/send")
    Call<MyResponse> sendNotification(@Body NotificationSender body);

}
