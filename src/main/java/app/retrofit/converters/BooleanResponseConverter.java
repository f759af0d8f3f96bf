/*
 * Retrofit response converter that reads the whole body as text and parses it with
 * Boolean.valueOf. Any text other than "true" in any letter case becomes false.
 */
package app.retrofit.converters;

import java.io.IOException;

import retrofit2.Converter;

import okhttp3.ResponseBody;

public final class BooleanResponseConverter implements Converter {
    public static final BooleanResponseConverter INSTANCE = new BooleanResponseConverter();

    @Override
    public final Object convert(Object responseBody) throws IOException {
        return Boolean.valueOf(((ResponseBody) responseBody).string());
    }
}
