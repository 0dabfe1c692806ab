/*
 * Forgot-password reply: the envelope plus a code string under the code key.
 */
package com.dorretro.application.models.forgotPassword;

import com.dorretro.application.models.ApiResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Example extends ApiResponse {

    /**
     * Null when the key is absent.
     */
    @SerializedName("code")
    @Expose
    private String code;

    public String getCode() {
        return code;
    }

}
