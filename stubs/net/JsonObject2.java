// Stand-in for an inlined copy of org.json's JSONObject (under a short name): the real JSONObject, whose failures are its own JsonParseException.
package net;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObject2 extends JSONObject {

    public JsonObject2() {
    }

    public JsonObject2(String json) throws JSONException {
        super(json);
    }

    @Override
    public JsonObject2 put(String name, Object value) throws JsonParseException {
        try {
            super.put(name, value);
            return this;
        } catch (JSONException e) {
            throw new JsonParseException(e.getMessage());
        }
    }

    @Override
    public JsonObject2 put(String name, int value) throws JsonParseException {
        try {
            super.put(name, value);
            return this;
        } catch (JSONException e) {
            throw new JsonParseException(e.getMessage());
        }
    }

    @Override
    public JsonObject2 put(String name, long value) throws JsonParseException {
        try {
            super.put(name, value);
            return this;
        } catch (JSONException e) {
            throw new JsonParseException(e.getMessage());
        }
    }

    @Override
    public JsonObject2 put(String name, double value) throws JsonParseException {
        try {
            super.put(name, value);
            return this;
        } catch (JSONException e) {
            throw new JsonParseException(e.getMessage());
        }
    }

    @Override
    public JsonObject2 put(String name, boolean value) throws JsonParseException {
        try {
            super.put(name, value);
            return this;
        } catch (JSONException e) {
            throw new JsonParseException(e.getMessage());
        }
    }

    @Override
    public String getString(String name) throws JsonParseException {
        try {
            return super.getString(name);
        } catch (JSONException e) {
            throw new JsonParseException(e.getMessage());
        }
    }
}
