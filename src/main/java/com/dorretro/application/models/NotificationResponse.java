package com.dorretro.application.models;

import com.dorretro.application.utils.PostsItem;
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

    /** One notification (utils.PostsItem's keys, plus post); post or user (ids) says what a tap opens. */
    public static class Post extends PostsItem {

        @SerializedName("post")
        @Expose
        private String post;

        public boolean getIsPostDetail() {
            return isIsPostDetail();
        }

        public boolean getIsUserFollowed() {
            return isIsUserFollowed();
        }

        public String getPost() {
            return post;
        }
    }
}
