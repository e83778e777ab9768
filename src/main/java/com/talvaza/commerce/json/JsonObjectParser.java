package com.talvaza.commerce.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance holds its own text and its own last result.
 */
public class JsonObjectParser {

    private String jsonText;
    private JSONObject jsonObject;

    public JsonObjectParser(String json_text) {
        this.jsonText = json_text;
    }

    public JSONObject parse() {
        try {
            // On bad JSON the exception is only printed and null is returned.
            jsonObject = new JSONObject(jsonText);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
