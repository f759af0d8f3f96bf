package br.com.bradafen.framework.utils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class FailSafeIntTypeAdapter extends TypeAdapter<Integer> {

    private final TypeAdapter<Object> delegate = new Gson().getAdapter(Object.class);

    @Override
    public Integer read(final JsonReader reader) throws IOException {

        int val = -100; // valor para representar erro na leitura será representado por -100

        if(reader.peek() == JsonToken.NUMBER){
            // Only JSON numbers are read; null, numeric strings and objects come back as -100.
            val = reader.nextInt();
        }else{
            // Skipping consumes the value so the next field still reads from the right place.
            reader.skipValue(); // caso ocorra algum erro no retorno  retorna -100 em vez de "Expected a int but was STRING"
        }

        return val;
    }

    @Override
    public void write(final JsonWriter writer, final Integer value) throws IOException {
        delegate.write(writer, value);
    }
}
