// Stand-in for an inlined copy of org.json's JSONException (under a short name): the real JSONException.
package json;

import org.json.JSONException;

public class JsonParseException extends JSONException {

    public JsonParseException(String message) {
        super(message);
    }
}
