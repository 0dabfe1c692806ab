/*
 * Plain holder for one new-post entry: its text, an image reference kept as a string, and a
 * UserLocation for the map. It has no logic, and every field stays null until set.
 */
package com.dorretro.application.models.newPost;

public class NewPostList {

    private String addText;
    private String imageView;
    private UserLocation mapView;

    public String getAddText() {
        return addText;
    }

    public void setAddText(String addText) {
        this.addText = addText;
    }

    public String getImageView() {
        return imageView;
    }

    public void setImageView(String imageView) {
        this.imageView = imageView;
    }

    public UserLocation getMapView() {
        return mapView;
    }

    public void setMapView(UserLocation mapView) {
        this.mapView = mapView;
    }
}
