/*
 * Reply type under postliked: the envelope plus an int counter.
 */
package com.dorretro.application.models.postliked;

import com.dorretro.application.models.ApiResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Example extends ApiResponse {

    /**
     * An absent key reads as 0.
     */
    @SerializedName("counter")
    @Expose
    private int counter;

    public int getCounter() {
        return counter;
    }

}
