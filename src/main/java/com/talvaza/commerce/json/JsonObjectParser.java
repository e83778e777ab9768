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
            jsonObject = new JSONObject(jsonText);
        } catch (JSONException e) {
            // Bad JSON gives an empty object, so the callers' lookups fail with a JSONException
            // they handle, instead of a null they do not check.
            e.printStackTrace();
            jsonObject = new JSONObject();
        }
        return jsonObject;
    }
}
