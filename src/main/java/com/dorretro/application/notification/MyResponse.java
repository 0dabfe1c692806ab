/*
 * Reply body of the send call; Gson leaves success at 0 when the reply lacks it.
 */
package com.dorretro.application.notification;

public class MyResponse {

    public int success;

}
