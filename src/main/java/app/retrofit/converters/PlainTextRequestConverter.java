/*
 * Retrofit request converter that turns any value into a text/plain UTF-8 request body with
 * String.valueOf, so a null value is sent as the text "null".
 */
package app.retrofit.converters;

import java.io.IOException;

import retrofit2.Converter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class PlainTextRequestConverter<T> implements Converter {
    public static final PlainTextRequestConverter<Object> INSTANCE = new PlainTextRequestConverter<>();
    public static final MediaType MEDIA_TYPE = MediaType.parse("text/plain; charset=UTF-8");

    @Override
    public final Object convert(Object obj) throws IOException {
        return RequestBody.create(MEDIA_TYPE, String.valueOf(obj));
    }
}
