/*
 * Gson targets for the post-detail reply: Example holds the envelope and a data object read into
 * Data, which extends PostCard with an introduction, a region, a category name, an itemList of
 * blocks and a comments list of Comment. Comment has a setter for every field, so a comment can be
 * built or changed in code as well as parsed. Lists are null, not empty, when their key is
 * missing.
 */
package com.dorretro.application.models.postDetail;

import com.dorretro.application.models.ApiResponse;
import com.dorretro.application.models.PostCard;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One comment of a post. Also holds the post-detail response types: Example (envelope), Data (the
 * post) and ItemList (one content block of the post).
 */
public class Comment {

    @SerializedName("commentId")
    @Expose
    private String commentId;
    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("userName")
    @Expose
    private String userName;
    @SerializedName("userImage")
    @Expose
    private String userImage;
    @SerializedName("comment")
    @Expose
    private String comment;
    /** True when the comment is the viewer's own. */
    @SerializedName("isComment")
    @Expose
    private boolean isComment;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    /**
     * userId can be set but has no getter in this class.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public boolean getIsComment() {
        return isComment;
    }

    public void setIsComment(boolean isComment) {
        this.isComment = isComment;
    }

    /**
     * The post sits under data; a missing key leaves getData null.
     */
    public static class Example extends ApiResponse {

        @SerializedName("data")
        @Expose
        private Data data;

        public Data getData() {
            return data;
        }

    }

    /** The post with its blocks and comments: the card's keys plus these. */
    public static class Data extends PostCard {

        @SerializedName("introduction")
        @Expose
        private String introduction;
        /**
         * region and categoryName are separate from the inherited regionName and category keys;
         * each is filled only from its own key.
         */
        @SerializedName("region")
        @Expose
        private String region;
        @SerializedName("categoryName")
        @Expose
        private String categoryName;
        /**
         * Blocks in the order of the JSON array; null if the key is absent.
         */
        @SerializedName("itemList")
        @Expose
        private List<ItemList> itemList;
        /**
         * Each entry is parsed as the outer Comment type.
         */
        @SerializedName("comments")
        @Expose
        private List<Comment> comments;

        public String getIntroduction() {
            return introduction;
        }

        public String getRegion() {
            return region;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public List<ItemList> getItemList() {
            return itemList;
        }

        public List<Comment> getComments() {
            return comments;
        }

    }

    /** One content block of the post: caption, media URL and a "lat,lng" map point. */
    public static class ItemList {

        @SerializedName("contentId")
        @Expose
        private String contentId;
        @SerializedName("text")
        @Expose
        private String text;
        /**
         * The block's media under the file key, kept as the string sent.
         */
        @SerializedName("file")
        @Expose
        private String file;
        /**
         * A single string; nothing here splits it into numbers.
         */
        @SerializedName("map")
        @Expose
        private String map;

        public String getContentId() {
            return contentId;
        }

        public String getText() {
            return text;
        }

        public String getFile() {
            return file;
        }

        public String getMap() {
            return map;
        }

    }

}
