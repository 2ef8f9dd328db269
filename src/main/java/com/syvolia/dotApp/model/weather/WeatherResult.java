/*
 * Gson fills these nested classes from the channel object: item holds the condition, and location
 * holds the place names. The fields are set by reflection and never change after parsing; any key
 * missing from the JSON reads back as null.
 */
package com.syvolia.dotApp.model.weather;

/**
 * The forecast channel of one place: where it is and its current condition (temperature in
 * degrees Fahrenheit and condition code, both as strings).
 */
public class WeatherResult {
    private Item item;
    private Location location;

    public Item getItem() {
        return item;
    }

    public Location getLocation() {
        return location;
    }

    public static class Item {
        private Condition condition;

        public Condition getCondition() {
            return condition;
        }
    }

    public static class Condition {
        private String code;
        /**
         * Kept as the string the JSON gives; Integer.parseInt on it throws NumberFormatException
         * for null or non-numeric text.
         */
        private String temp;

        public String getCode() {
            return code;
        }

        public String getTemp() {
            return temp;
        }
    }

    public static class Location {
        private String city;
        private String country;
        private String region;

        public String getCity() {
            return city;
        }

        public String getCountry() {
            return country;
        }

        public String getRegion() {
            return region;
        }
    }
}
