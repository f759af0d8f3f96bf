// Stand-in for the bundled mobile-data SDK's JsonArray (absent from this source): an inlined copy of org.json's JSONArray (under a short name): the real JSONArray, with add for put.
package json;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonArray extends JSONArray {

    @Override
    public Object get(int index) throws JsonParseException {
        try {
            return super.get(index);
        } catch (JSONException e) {
            throw new JsonParseException(e.getMessage());
        }
    }

    public JsonArray add(Object value) {
        put(value);
        return this;
    }
}
