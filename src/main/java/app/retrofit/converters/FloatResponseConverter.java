/*
 * Retrofit response converter that reads the whole body as text and parses it with Float.valueOf.
 * Values too large for a float become Infinity, and unparseable text throws NumberFormatException.
 */
package app.retrofit.converters;

import java.io.IOException;

import retrofit2.Converter;

import okhttp3.ResponseBody;

public final class FloatResponseConverter implements Converter {
    public static final FloatResponseConverter INSTANCE = new FloatResponseConverter();

    @Override
    public final Object convert(Object responseBody) throws IOException {
        return Float.valueOf(((ResponseBody) responseBody).string());
    }
}
