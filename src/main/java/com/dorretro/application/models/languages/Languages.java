package com.dorretro.application.models.languages;

/** One row of the language picker. */
public class Languages {

    public int imageId;
    public String txt;

    public Languages(int imageId, String txt) {
        this.imageId = imageId;
        this.txt = txt;
    }

}
