/*
 * Stand-in for the Facebook SDK's GraphUser (Facebook's servers cannot be had here): a Facebook
 * profile held as its JSON, with the keys "id", "name", "birthday" (MM/dd/yyyy), "email" and
 * "locale". A test builds one and signs it in with Session.setSignedInAccount.
 */
package com.facebook.model;

import org.json.JSONObject;

/**
 * In the SDK, GraphUser is an interface.
 */
public class GraphUser {

    private final JSONObject json;

    public GraphUser(JSONObject json) {
        this.json = json;
    }

    /**
     * Each getter answers null when its key is absent.
     */
    public String getId() {
        return json.optString("id", null);
    }

    public String getName() {
        return json.optString("name", null);
    }

    public String getBirthday() {
        return json.optString("birthday", null);
    }

    public JSONObject getInnerJSONObject() {
        return json;
    }

}
