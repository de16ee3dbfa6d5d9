package com.evtalia.android.wifi.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityJsonUtil {

    /**
     * Reads an asset as UTF-8 text; null when it can't be read.
     */
    public static String readAsset(Context context, String path) {
        try {
            InputStream in = context.getAssets().open(path);
            try {
                // The \\A delimiter returns the whole asset as one token.
                return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Maps each top-level key ("p" provinces, "c" cities by province, "a" areas by city) to its
     * JSON value, whose toString is that JSON again; null when the text isn't such an object.
     */
    public static Map<String, Object> parseCityMap(String json) {
        try {
            JSONObject object = new JSONObject(json);
            Map<String, Object> map = new HashMap<String, Object>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Values keep their org.json types, such as JSONObject, JSONArray or String;
                // nothing is turned into a Map.
                map.put(key, object.get(key));
            }
            return map;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Turns a JSON array of names into a list of maps, each holding its name under "name".
     */
    public static List<Map<String, Object>> parseList(String json) {
        // Made before parsing, so text that isn't a JSON array gives an empty list, never null.
        // ["A","B"] gives [{name=A}, {name=B}].
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                Map<String, Object> item = new HashMap<String, Object>();
                item.put("name", array.getString(i));
                list.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
