// Stand-in for an inlined copy of org.json's JSONObject (under a short name): the real JSONObject.
package ha;

import org.json.JSONObject;

public class c_2 extends JSONObject {
}
