package br.com.bradafen.framework.utils;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;

public class FailSafeIntTypeAdapterTest {

    static class Holder {
        Integer code;
        String name;
    }

    private final Gson gson = new GsonBuilder().registerTypeAdapter(Integer.class, new FailSafeIntTypeAdapter()).create();

    @Test
    public void nonNumbersReadAsMinus100AndTheNextFieldStillReads() {
        Holder h = gson.fromJson("{\"code\":\"abc\",\"name\":\"x\"}", Holder.class);
        assertEquals(Integer.valueOf(-100), h.code);
        assertEquals("x", h.name);
        assertEquals(Integer.valueOf(7), gson.fromJson("{\"code\":7}", Holder.class).code);
    }
}
