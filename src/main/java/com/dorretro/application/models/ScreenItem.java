/*
 * Immutable slide data: a description string and an int image value, both fixed by the constructor
 * and read through getters.
 */
package com.dorretro.application.models;

/** One onboarding slide. */
public class ScreenItem {

    private final String description;
    private final int screenImg;

    public ScreenItem(String description, int screenImg) {
        this.description = description;
        this.screenImg = screenImg;
    }

    public String getDescription() {
        return description;
    }

    public int getScreenImg() {
        return screenImg;
    }

}
