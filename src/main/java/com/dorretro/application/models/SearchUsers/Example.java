/*
 * User-search reply: the envelope plus a users array, with each item read into the nested User.
 * Only isFollow has a setter, so it is the one value that can change after parsing.
 */
package com.dorretro.application.models.SearchUsers;

import com.dorretro.application.models.ApiResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Example extends ApiResponse {

    @SerializedName("users")
    @Expose
    private List<User> users;

    public List<User> getUsers() {
        return users;
    }

    /**
     * A matched user; id is a string here, unlike the int id of listOfFollowers.Datum.
     */
    public static class User {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("image")
        @Expose
        private String image;
        /**
         * An absent key reads as false.
         */
        @SerializedName("isFollow")
        @Expose
        private boolean isFollow;

        public String getId() {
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

        public void setIsFollow(boolean isFollow) {
            this.isFollow = isFollow;
        }

    }

}
