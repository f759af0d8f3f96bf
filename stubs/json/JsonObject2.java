// Stand-in for an inlined copy of org.json's JSONObject (under a short name): the real JSONObject.
package json;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObject2 extends JSONObject {

    public JsonObject2() {
    }

    public JsonObject2(String json) throws JSONException {
        super(json);
    }
}
