package com.dorretro.application.models.UpdateProfile;

import com.dorretro.application.models.ApiResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Holder of the profile-update response type. */
public class Data {

    /** data: the stored user, in the login reply's shape (its image is the stored picture's URL). */
    public static class Example extends ApiResponse {

        @SerializedName("data")
        @Expose
        private com.dorretro.application.models.login.Data data;

        public com.dorretro.application.models.login.Data getData() {
            return data;
        }
    }

}
