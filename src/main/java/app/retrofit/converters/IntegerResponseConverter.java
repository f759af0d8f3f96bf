/*
 * Retrofit response converter that reads the whole body as text and parses it with
 * Integer.valueOf. Only a decimal int is accepted; anything else, such as "1.0" or " 5", throws
 * NumberFormatException.
 */
package app.retrofit.converters;

import java.io.IOException;

import retrofit2.Converter;

import okhttp3.ResponseBody;

public final class IntegerResponseConverter implements Converter {
    public static final IntegerResponseConverter INSTANCE = new IntegerResponseConverter();

    @Override
    public final Object convert(Object responseBody) throws IOException {
        return Integer.valueOf(((ResponseBody) responseBody).string());
    }
}
