/*
 * Sign-up reply: status and action plus, under data, the same login.Data user object that sign-in
 * returns.
 */
package com.dorretro.application.models.signUp;

import com.dorretro.application.models.ApiResponse;
import com.dorretro.application.models.login.Data;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SignUpResponse extends ApiResponse {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

}
