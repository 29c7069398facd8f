/*
 * Holds a reply's code and its location: city id, county id and county name.
 */
package com.velbevo.mall.entity;

public class Location {
    public int code;
    public location location;

    public static class location {
        public String cityId;
        public String countyId;
        public String countyName;
    }
}
