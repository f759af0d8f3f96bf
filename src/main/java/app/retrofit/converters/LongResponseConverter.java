/*
 * Retrofit response converter that reads the whole body as text and parses it with Long.valueOf.
 * Decimal text within the long range is accepted; anything else throws NumberFormatException.
 */
package app.retrofit.converters;

import java.io.IOException;

import retrofit2.Converter;

import okhttp3.ResponseBody;

public final class LongResponseConverter implements Converter {
    public static final LongResponseConverter INSTANCE = new LongResponseConverter();

    @Override
    public final Object convert(Object responseBody) throws IOException {
        return Long.valueOf(((ResponseBody) responseBody).string());
    }
}
