package com.dorretro.application.models;

/** Only named as the element type of an unused list. */
public class FollowingModel {
}
