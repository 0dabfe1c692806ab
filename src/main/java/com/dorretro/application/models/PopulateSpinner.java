/*
 * Holds a region's display name and id for a spinner. toString returns only the name, which is the
 * text an ArrayAdapter shows for each item, while the id stays available when an item is selected.
 */
package com.dorretro.application.models;

public class PopulateSpinner {
    String RegionName;
    String RegionId;

    public PopulateSpinner(String regionName, String regionId) {
        RegionName = regionName;
        RegionId = regionId;
    }

    public String getRegionName() {
        return RegionName;
    }

    public void setRegionName(String regionName) {
        RegionName = regionName;
    }

    public String getRegionId() {
        return RegionId;
    }

    public void setRegionId(String regionId) {
        RegionId = regionId;
    }

    @Override
    public String toString() {
        return RegionName;
    }
}
