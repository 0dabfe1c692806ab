/*
 * Bookmark list reply whose posts items are PostCard plus one extra key.
 */
package com.dorretro.application.models.listOfBookmark;

import com.dorretro.application.models.ApiResponse;
import com.dorretro.application.models.PostCard;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Example extends ApiResponse {

    @SerializedName("posts")
    @Expose
    private List<Post> posts;

    public List<Post> getPosts() {
        return posts;
    }

    public static class Post extends PostCard {

        /**
         * A separate key spelled userImge; it sits beside the inherited userImage, and each of the
         * two is filled only from its own key.
         */
        @SerializedName("userImge")
        @Expose
        private String userImge;

        public String getUserImge() {
            return userImge;
        }

    }

}
