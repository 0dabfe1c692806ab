/*
 * Gson target for one blocked user: userId and name strings filled from their keys, null when
 * absent, with no setters.
 */
package com.dorretro.application.models.ugc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** One entry of the blocked-users list. */
public class BlockedUser {

    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("name")
    @Expose
    private String name;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

}
