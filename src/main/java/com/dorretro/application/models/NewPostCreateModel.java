/*
 * Mutable bean for one block of a post being written, filled field by field through setters that
 * make no checks; every field starts null.
 */
package com.dorretro.application.models;

import android.net.Uri;

/** One editable content block of a post: text, media (picked and compressed) and a "lat,lng" map point. */
public class NewPostCreateModel {

    private String text;
    /**
     * The picked media as a Uri; compressedImg is a separate string, and setting one does not
     * change the other.
     */
    private Uri image;
    private String compressedImg;
    private String map;
    /**
     * Block id as a string, null until set.
     */
    private String contentid;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Uri getImage() {
        return image;
    }

    public void setImage(Uri image) {
        this.image = image;
    }

    public String getCompressedImg() {
        return compressedImg;
    }

    public void setCompressedImg(String compressedImg) {
        this.compressedImg = compressedImg;
    }

    public String getMap() {
        return map;
    }

    public void setMap(String map) {
        this.map = map;
    }

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

}
