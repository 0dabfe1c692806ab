/*
 * Region or category list reply: status, action and a data array of GetData rows, each with id,
 * name and image strings.
 */
package com.dorretro.application.models.newPost;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** List of regions or categories. Unlike the other responses, status is the text "success". */
public class GetRegionCategoryResponse {

    /**
     * Declared as a string, so this class cannot reuse ApiResponse's boolean status; a check must
     * compare text, e.g. against "success".
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("action")
    @Expose
    private String action;
    /**
     * Null when the key is absent.
     */
    @SerializedName("data")
    @Expose
    private List<GetData> data;

    public String getStatus() {
        return status;
    }

    public String getAction() {
        return action;
    }

    public List<GetData> getData() {
        return data;
    }

    /** A region or a category. */
    public static class GetData {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("image")
        @Expose
        private String image;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

    }

}
