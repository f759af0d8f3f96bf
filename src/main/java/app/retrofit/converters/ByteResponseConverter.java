/*
 * Retrofit response converter that reads the whole body as text and parses it with Byte.valueOf.
 * Text outside -128..127, or text that is not a decimal number, throws NumberFormatException.
 */
package app.retrofit.converters;

import java.io.IOException;

import retrofit2.Converter;

import okhttp3.ResponseBody;

public final class ByteResponseConverter implements Converter {
    public static final ByteResponseConverter INSTANCE = new ByteResponseConverter();

    @Override
    public final Object convert(Object responseBody) throws IOException {
        return Byte.valueOf(((ResponseBody) responseBody).string());
    }
}
