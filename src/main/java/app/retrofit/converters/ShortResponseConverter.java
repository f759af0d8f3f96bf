/*
 * Retrofit response converter that reads the whole body as text and parses it with Short.valueOf.
 * Text outside -32768..32767, or non-decimal text, throws NumberFormatException.
 */
package app.retrofit.converters;

import java.io.IOException;

import retrofit2.Converter;

import okhttp3.ResponseBody;

public final class ShortResponseConverter implements Converter {
    public static final ShortResponseConverter INSTANCE = new ShortResponseConverter();

    @Override
    public final Object convert(Object responseBody) throws IOException {
        return Short.valueOf(((ResponseBody) responseBody).string());
    }
}
