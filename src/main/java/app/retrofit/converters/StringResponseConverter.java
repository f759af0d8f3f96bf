/*
 * Retrofit response converter that returns the whole response body read as one string, with no
 * parsing.
 */
package app.retrofit.converters;

import java.io.IOException;

import retrofit2.Converter;

import okhttp3.ResponseBody;

public final class StringResponseConverter implements Converter {
    public static final StringResponseConverter INSTANCE = new StringResponseConverter();

    @Override
    public final Object convert(Object responseBody) throws IOException {
        return ((ResponseBody) responseBody).string();
    }
}
