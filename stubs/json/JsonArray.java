// Stand-in for an inlined copy of org.json's JSONArray (under a short name): the real JSONArray.
package json;

import org.json.JSONArray;

public class JsonArray extends JSONArray {
}
