package com.dorretro.application.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The {status, action} envelope most server responses share; subclasses add their payload. */
public class ApiResponse {

    @SerializedName("status")
    @Expose
    private boolean status;
    @SerializedName("action")
    @Expose
    private String action;

    public boolean getStatus() {
        return status;
    }

    public String getAction() {
        return action;
    }

}
