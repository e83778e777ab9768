package com.talvaza.commerce.other;

import com.talvaza.commerce.json.JsonObjectParser;

import org.json.JSONObject;

/**
 * The shop's JSON object parser under the names its callers use.
 */
public class JsonResponse extends JsonObjectParser {
    public JsonResponse(String json) {
        super(json);
    }

    public JSONObject getJson() { return parse(); }
    public JSONObject getJsonObject() { return parse(); }
    public JSONObject toJsonObject() { return parse(); }
}
