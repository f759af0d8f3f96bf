// Stand-in for an inlined copy of org.json's JSONObject (under a short name): the real JSONObject.
package json;

import org.json.JSONObject;

public class JsonObject extends JSONObject {
}
