// Stand-in for an inlined copy of org.json's JSONException (under a short name): the real JSONException.
package ha;

import org.json.JSONException;

public class b_2 extends JSONException {

    public b_2(String message) {
        super(message);
    }
}
