/*
 * Converts between JSON text and objects: three thin wrappers over one Gson, plus a map of an
 * object's top-level keys built with org.json.
 */
package com.telverio.renraria.rest.service;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JsonUtil {
    /**
     * One instance serves every call, since Gson instances are safe to share across threads.
     */
    private static final Gson gson = new Gson();

    public static String objectToJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T jsonToObject(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public static <T> ArrayList<T> jsonArrayToListObject(String json, Class<T> type) {
        // Passing ArrayList.class alone would erase T, and Gson would then fill the list with
        // generic maps; the parameterized type keeps the elements as T.
        return gson.fromJson(json, TypeToken.getParameterized(ArrayList.class, type).getType());
    }

    /**
     * The top-level keys of a JSON object. Nested objects stay JSONObjects, whose toString() is
     * their JSON, and booleans come back as Boolean.
     */
    public static Map<String, Object> jsonToMap(String json) throws JSONException {
        // Throws JSONException when the text is not a JSON object, for example when it is an
        // array.
        JSONObject jsonObject = new JSONObject(json);
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, jsonObject.get(key));
        }
        return map;
    }
}
