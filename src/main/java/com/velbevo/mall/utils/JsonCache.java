/*
 * Stores each value under its key as a small JSON object: value holds the Gson tree and, for a
 * non-empty list, of holds the class name of its first element. get turns that name into a
 * parameterized list type, so Gson rebuilds elements of that class rather than generic maps.
 */
package com.velbevo.mall.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Caches objects in a preferences file as JSON. A list keeps the class of its elements, so it
 * reads back as a list of them.
 */
public class JsonCache {
    private static final Gson GSON = new Gson();
    private final SharedPreferences prefs;

    public JsonCache(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void put(String key, Object value) {
        JsonObject entry = new JsonObject();
        // An empty list gets no of entry, so it reads back through the raw class alone.
        if (value instanceof List && !((List<?>) value).isEmpty()) {
            // Only the first element's class is kept, so a list of mixed classes reads back
            // entirely as the first element's class.
            entry.addProperty("of", ((List<?>) value).get(0).getClass().getName());
        }
        entry.add("value", GSON.toJsonTree(value));
        // apply writes the file in the background, while a get right after this already sees the
        // new value in memory.
        prefs.edit().putString(key, entry.toString()).apply();
    }

    /** The cached value, or null. */
    public <T> T get(String key, Class<T> cls) {
        String stored = prefs.getString(key, null);
        if (stored == null) {
            return null;
        }
        JsonObject entry = JsonParser.parseString(stored).getAsJsonObject();
        Type type = cls;
        if (entry.has("of")) {
            try {
                // For a stored list, cls has to be the list class, such as ArrayList, because it
                // becomes the raw type.
                type = TypeToken.getParameterized(cls, Class.forName(entry.get("of").getAsString())).getType();
            } catch (ClassNotFoundException e) {
                // A stored class name that can no longer be loaded reads as a miss.
                return null;
            }
        }
        return GSON.fromJson(entry.get("value"), type);
    }
}
