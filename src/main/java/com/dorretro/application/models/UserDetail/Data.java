/*
 * Profile reply types: the nested Example wraps one Data under the data key, and Data carries the
 * profile fields plus a posts array read into PostCard-shaped Post items. Nothing here has a
 * setter, isFollow included, so every value stays as parsed.
 */
package com.dorretro.application.models.UserDetail;

import com.dorretro.application.models.ApiResponse;
import com.dorretro.application.models.PostCard;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A user's profile with the first page of their posts. */
public class Data {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("bio")
    @Expose
    private String bio;
    @SerializedName("link")
    @Expose
    private String link;
    /**
     * Follower and following counts arrive as strings; nothing here parses them.
     */
    @SerializedName("followers")
    @Expose
    private String followers;
    @SerializedName("following")
    @Expose
    private String following;
    @SerializedName("isFollow")
    @Expose
    private boolean isFollow;
    /**
     * Null, not an empty list, when the key is absent.
     */
    @SerializedName("posts")
    @Expose
    private List<Post> posts;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getBio() {
        return bio;
    }

    public String getLink() {
        return link;
    }

    public String getFollowers() {
        return followers;
    }

    public String getFollowing() {
        return following;
    }

    public boolean getIsFollow() {
        return isFollow;
    }

    public List<Post> getPosts() {
        return posts;
    }

    public static class Post extends PostCard {}

    /**
     * Envelope whose data object is parsed into the outer Data.
     */
    public static class Example extends ApiResponse {

        @SerializedName("data")
        @Expose
        private Data data;

        public Data getData() {
            return data;
        }

    }

}
