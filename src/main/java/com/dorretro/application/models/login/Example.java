/*
 * Sign-in reply: the status/action envelope with the user object under data.
 */
package com.dorretro.application.models.login;

import com.dorretro.application.models.ApiResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Example extends ApiResponse {

    /**
     * Null when data is absent.
     */
    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

}
