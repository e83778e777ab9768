package com.talvaza.ggmsmultigym.helper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance holds its own string and its own last parsed object.
 */
public class JsonParser {
    String jsonString;
    JSONObject jsonObject;

    public JsonParser(String jsonString) {
        this.jsonString = jsonString;
    }

    public JSONObject parseJson() {
        try {
            // If parsing fails, null is returned.
            jsonObject = new JSONObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public JSONObject parse() { return parseJson(); }
    public JSONObject getJsonObject() { return parseJson(); }
    public JSONObject toJsonObject() { return parseJson(); }
}
