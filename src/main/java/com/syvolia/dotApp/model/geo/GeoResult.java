/*
 * Gson's @SerializedName maps the reply's keys onto readable fields: locality1, admin3, admin2 and
 * admin1 become locality, district, county and state. country and region keep their own names.
 * Each Level keeps the woeid as a string.
 */
package com.syvolia.dotApp.model.geo;

import com.google.gson.annotations.SerializedName;

/**
 * One place of a geo.places answer, with its enclosing levels (town, district, county, state,
 * country, region); each level carries a woeid and a name.
 */
public class GeoResult {
    @SerializedName("locality1")
    private Level locality;
    @SerializedName("admin3")
    private Level district;
    @SerializedName("admin2")
    private Level county;
    @SerializedName("admin1")
    private Level state;
    private Level country;
    private Level region;

    public Level getLocality() {
        return locality;
    }

    public Level getDistrict() {
        return district;
    }

    public Level getCounty() {
        return county;
    }

    public Level getState() {
        return state;
    }

    public Level getCountry() {
        return country;
    }

    public Level getRegion() {
        return region;
    }

    /**
     * All six levels share this shape, so one class serves every field above.
     */
    public static class Level {
        private String woeid;
        /**
         * The display name arrives under the JSON key content, which sits next to woeid inside
         * each level object.
         */
        @SerializedName("content")
        private String name;

        public String getWoeid() {
            return woeid;
        }

        public String getName() {
            return name;
        }
    }
}
