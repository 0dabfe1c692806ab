package com.dorretro.application.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A page of the user's notifications. */
public class NotificationResponse extends ApiResponse {

    @SerializedName("posts")
    @Expose
    private List<Post> posts;

    public List<Post> getPosts() {
        return posts;
    }

    /** One notification; post or user (ids) says what a tap opens. */
    public static class Post {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("body")
        @Expose
        private String body;
        @SerializedName("isPostDetail")
        @Expose
        private boolean isPostDetail;
        @SerializedName("isUserFollowed")
        @Expose
        private boolean isUserFollowed;
        @SerializedName("post")
        @Expose
        private String post;
        @SerializedName("user")
        @Expose
        private String user;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public boolean getIsPostDetail() {
            return isPostDetail;
        }

        public boolean getIsUserFollowed() {
            return isUserFollowed;
        }

        public String getPost() {
            return post;
        }

        public String getUser() {
            return user;
        }

    }

}
