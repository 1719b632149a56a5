/*
 * Base for models parsed from JSON text: from(String) parses the text and passes the object to the
 * subclass's from(JSONObject). It returns false only when the text isn't a valid JSON object.
 */
package com.qihoo360.accounts.api.auth.p.model;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Jsonable {

    private static final String TAG = "ACCOUNT.Jsonable";

    public final boolean from(String json) {
        boolean result = true;
        JSONObject obj = null;
        try {
            obj = new JSONObject(json);
        } catch (JSONException e) {
        }
        if (obj == null) {
            result = false;
        } else {
            from(obj);
        }
        return result;
    }

    /**
     * Subclasses copy the values they need from the parsed object into their fields.
     */
    public abstract void from(JSONObject json);
}
