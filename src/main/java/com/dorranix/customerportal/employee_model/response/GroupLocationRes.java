/*
 * Holds a location-list answer: a Status and Message pair plus the Locations array, each element
 * read into the nested Location class. The list is whatever Gson built, and is null when the
 * Locations key is absent.
 */
package com.dorranix.customerportal.employee_model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GroupLocationRes {

    @Expose
    @SerializedName("Status")
    private String status;
    @Expose
    @SerializedName("Message")
    private String message;
    /**
     * Each JSON object in the array becomes one Location, in the order sent.
     */
    @Expose
    @SerializedName("Locations")
    private List<Location> locations;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Location> getLocations() {
        return locations;
    }

    /**
     * Static so Gson can make instances without an enclosing GroupLocationRes.
     */
    public static class Location {

        @Expose
        @SerializedName("LocationId")
        private int locationId;
        @Expose
        @SerializedName("LocationName")
        private String locationName;

        public int getLocationId() {
            return locationId;
        }

        public String getLocationName() {
            return locationName;
        }

        @Override
        public String toString() {
            return "Location{" +
                    "locationId=" + locationId +
                    ", locationName='" + locationName + '\'' +
                    '}';
        }
    }
}
