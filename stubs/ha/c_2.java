// Stand-in for the bundled mobile-data SDK's c_2 (absent from this source): an inlined copy of org.json's JSONObject (under a short name): the real JSONObject.
package ha;

import org.json.JSONException;
import org.json.JSONObject;

public class c_2 extends JSONObject {

    public c_2() {
    }

    public c_2(String json) throws JSONException {
        super(json);
    }
}
