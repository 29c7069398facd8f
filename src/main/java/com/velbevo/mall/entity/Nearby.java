/*
 * Holds a reply's code and its list of nearby branch shops.
 */
package com.velbevo.mall.entity;

import java.util.ArrayList;

public class Nearby {
    public int code;
    public ArrayList<FilialeList> filialeList;
}
