/*
 * Gson target for the user object: each string field is filled from its named key, a missing key
 * leaves it null, and there are no setters, so values stay as parsed.
 */
package com.dorretro.application.models.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The logged-in user, as returned by sign-in and sign-up. */
public class Data {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("email")
    @Expose
    private String email;
    /**
     * Image as the server sends it; UpdateProfile's reply reuses this class for the stored user.
     */
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("link")
    @Expose
    private String link;
    @SerializedName("bio")
    @Expose
    private String bio;
    /**
     * Language text as sent; no value is checked here.
     */
    @SerializedName("language")
    @Expose
    private String language;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getImage() {
        return image;
    }

    public String getPhone() {
        return phone;
    }

    public String getLink() {
        return link;
    }

    public String getBio() {
        return bio;
    }

    public String getLanguage() {
        return language;
    }

}
