package com.talvaza.commerce.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both fields are static, so every instance shares one text and one last result; constructing a
 * second parser replaces the text for all.
 */
public class JsonObjectParser {

    private static String jsonText;
    private static JSONObject jsonObject;

    public JsonObjectParser(String json_text) {
        this.jsonText = json_text;
    }

    public JSONObject parse() {
        try {
            // On bad JSON the exception is only printed and the previous shared result, or null
            // the first time, is returned.
            jsonObject = new JSONObject(jsonText);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
