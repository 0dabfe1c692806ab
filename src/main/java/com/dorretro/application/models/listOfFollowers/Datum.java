/*
 * Gson target for a follower list: the nested Example maps data to a list of Datum rows.
 */
package com.dorretro.application.models.listOfFollowers;

import com.dorretro.application.models.ApiResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** One row of a followers or following list. */
public class Datum {

    /**
     * A numeric id, unlike the string ids of the other models; an absent key reads as 0.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("isFollow")
    @Expose
    private boolean isFollow;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public boolean getIsFollow() {
        return isFollow;
    }

    /**
     * Lets a row's follow state be flipped after parsing; no other field here has a setter.
     */
    public void setIsFollow(boolean isFollow) {
        this.isFollow = isFollow;
    }

    public static class Example extends ApiResponse {

        @SerializedName("data")
        @Expose
        private List<Datum> data;

        public List<Datum> getData() {
            return data;
        }

    }

}
