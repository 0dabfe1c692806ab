package com.dorretro.application.models.SearchTravelers;

import com.dorretro.application.models.PostCard;

/** Holder of the traveler-search row type (its adapter is not used yet). */
public class Example {

    public static class Post extends PostCard {}

}
