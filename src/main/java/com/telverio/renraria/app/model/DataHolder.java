package com.telverio.renraria.app.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands objects from one screen to the next without putting them in the intent.
 */
public class DataHolder {
    private static final Map<String, Object> data = new HashMap<>();

    public static void setData(String key, Object value) {
        data.put(key, value);
    }

    public static Object getData(String key) {
        return data.get(key);
    }

    public static boolean hasData(String key) {
        return data.get(key) != null;
    }
}
