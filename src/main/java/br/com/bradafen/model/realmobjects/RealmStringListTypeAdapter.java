/*
 * Converts between RealmList<RealmString> and a JSON array of strings for Gson. Callers use
 * INSTANCE, whose nullSafe wrapper turns a null list into JSON null and back.
 */
package br.com.bradafen.model.realmobjects;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import io.realm.RealmList;

import java.io.IOException;

/**
 * Gson adapter that reads and writes a list of {@link RealmString} as a JSON array of strings.
 * Null entries in the array are skipped when reading.
 */
public class RealmStringListTypeAdapter extends TypeAdapter<RealmList<RealmString>> {

    /**
     * Because of nullSafe(), write and read below can assume a non-null list and a non-null array
     * token.
     */
    public static final TypeAdapter<RealmList<RealmString>> INSTANCE = new RealmStringListTypeAdapter().nullSafe();

    private RealmStringListTypeAdapter() {
    }

    @Override
    public void write(JsonWriter writer, RealmList<RealmString> value) throws IOException {
        writer.beginArray();
        for (RealmString aValue : value) {
            // A RealmString whose value is null is written as JSON null, which read later drops.
            writer.value(aValue.realmGet$value());
        }
        writer.endArray();
    }

    @Override
    public RealmList<RealmString> read(JsonReader reader) throws IOException {
        RealmList<RealmString> list = new RealmList<>();
        reader.beginArray();
        while (reader.hasNext()) {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                continue;
            }
            // nextString also accepts a JSON number and returns its text, e.g. 42 becomes "42"; an
            // object or nested array throws IllegalStateException.
            String value = reader.nextString();
            RealmString realmString = new RealmString();
            realmString.realmSet$value(value);
            list.add(realmString);
        }
        reader.endArray();
        return list;
    }
}
