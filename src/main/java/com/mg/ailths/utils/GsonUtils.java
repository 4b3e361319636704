/*
 * Static wrappers around one shared, thread-safe Gson instance, so every caller uses the same
 * configuration.
 */
package com.mg.ailths.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON to beans and back. Text that is not JSON of the asked shape gives null (a bean) or an
 * empty list, never an exception: callers parse stream data that may be plain text.
 */
public class GsonUtils {
    private static final Gson gson = new Gson();

    public static Gson buildGson() {
        return gson;
    }

    public static String beanToJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T jsonToBean(String json, Class<T> cls) {
        try {
            // Only JsonParseException is caught; it covers malformed text and a type mismatch,
            // which Gson reports as JsonSyntaxException.
            return gson.fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * Always a new, changeable list.
     */
    public static <T> List<T> jsonToList(String json, Class<T> cls) {
        List<T> list = null;
        try {
            // getParameterized builds ArrayList of cls at runtime, because a generic T cannot be
            // named in a TypeToken literal; for example, cls String gives ArrayList<String>.
            list = gson.fromJson(json, TypeToken.getParameterized(ArrayList.class, cls).getType());
        } catch (JsonParseException e) {
        }
        // Gson gives null for empty or JSON-null input, and that null is replaced here so callers
        // can add to the list.
        return list == null ? new ArrayList<>() : list;
    }
}
