// Stand-in for an inlined copy of org.json's JSONArray (under a short name): the real JSONArray, built from a collection.
package net;

import org.json.JSONArray;

import java.util.Collection;

public class JsonList extends JSONArray {

    public JsonList(Collection<?> values) {
        super(values);
    }
}
