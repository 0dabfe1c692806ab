package com.dorretro.application.models.UpdateProfile;

import com.dorretro.application.models.ApiResponse;

/** Holder of the profile-update response type (the API methods returning it are not called yet). */
public class Data {

    public static class Example extends ApiResponse {
    }

}
