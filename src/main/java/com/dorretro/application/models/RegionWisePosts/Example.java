package com.dorretro.application.models.RegionWisePosts;

/** Response type of the unused getLikeWisePost call; no member is read. */
public class Example {
}
