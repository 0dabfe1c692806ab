/*
 * Gson target for a post card: each field is filled from the JSON key named in its
 * @SerializedName, and a missing key leaves a string null and a flag false. Only the like count
 * and the like, visited and bookmark flags have setters, so those are the values that can change
 * on a parsed card; every other field keeps what was parsed.
 */
package com.dorretro.application.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** One post card of a post list; the per-list Post classes share this JSON shape. */
public class PostCard {

    /**
     * Ids come as strings here, unlike the int id of listOfFollowers.Datum.
     */
    @SerializedName("postId")
    @Expose
    private String postId;
    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("userName")
    @Expose
    private String userName;
    @SerializedName("userImage")
    @Expose
    private String userImage;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("subtitle")
    @Expose
    private String subtitle;
    @SerializedName("regionName")
    @Expose
    private String regionName;
    /**
     * The like count arrives as a string, not a number; setLikes replaces that text as given, with
     * no parsing.
     */
    @SerializedName("likes")
    @Expose
    private String likes;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("category")
    @Expose
    private String category;
    /**
     * Primitive flags, so an absent key reads as false.
     */
    @SerializedName("isLike")
    @Expose
    private boolean isLike;
    @SerializedName("isVisited")
    @Expose
    private boolean isVisited;
    @SerializedName("isBookmark")
    @Expose
    private boolean isBookmark;

    public String getPostId() {
        return postId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getRegionName() {
        return regionName;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getImage() {
        return image;
    }

    public String getCategory() {
        return category;
    }

    public boolean getIsLike() {
        return isLike;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }

    public boolean getIsVisited() {
        return isVisited;
    }

    public void setIsVisited(boolean isVisited) {
        this.isVisited = isVisited;
    }

    public boolean getIsBookmark() {
        return isBookmark;
    }

    public void setIsBookmark(boolean isBookmark) {
        this.isBookmark = isBookmark;
    }

}
