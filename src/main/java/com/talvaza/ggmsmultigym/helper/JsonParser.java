package com.talvaza.ggmsmultigym.helper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields are static, so every instance shares the last string given and the last parsed
 * object.
 */
public class JsonParser {
    static String jsonString;
    static JSONObject jsonObject;

    public JsonParser(String jsonString) {
        this.jsonString = jsonString;
    }

    public JSONObject parseJson() {
        try {
            // If parsing fails, the previous shared object is returned, or null if none was parsed
            // yet.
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
