// Stand-in for the bundled mobile-data SDK's JsonArray (absent from this source): an inlined copy of org.json's JSONArray (under a short name): the real JSONArray, with add for put.
package net;

import org.json.JSONArray;

public class JsonArray extends JSONArray {

    public JsonArray add(Object value) {
        put(value);
        return this;
    }
}
