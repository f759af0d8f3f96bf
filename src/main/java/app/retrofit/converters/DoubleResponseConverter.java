/*
 * Retrofit response converter that reads the whole body as text and parses it with Double.valueOf.
 * That accepts forms such as "1e3", "NaN" or "Infinity" and throws NumberFormatException on
 * anything else.
 */
package app.retrofit.converters;

import java.io.IOException;

import retrofit2.Converter;

import okhttp3.ResponseBody;

public final class DoubleResponseConverter implements Converter {
    public static final DoubleResponseConverter INSTANCE = new DoubleResponseConverter();

    @Override
    public final Object convert(Object responseBody) throws IOException {
        return Double.valueOf(((ResponseBody) responseBody).string());
    }
}
