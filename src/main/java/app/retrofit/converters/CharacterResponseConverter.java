/*
 * Retrofit response converter that reads the whole body as text and returns its only character. It
 * throws IOException, giving the actual length, when the body is not exactly one char long.
 */
package app.retrofit.converters;

import java.io.IOException;

import retrofit2.Converter;

import okhttp3.ResponseBody;

public final class CharacterResponseConverter implements Converter {
    public static final CharacterResponseConverter INSTANCE = new CharacterResponseConverter();

    @Override
    public final Object convert(Object responseBody) throws IOException {
        String string = ((ResponseBody) responseBody).string();
        // An empty body fails too, with a message ending in 0. So does a character stored as a
        // surrogate pair, which has length 2.
        if (string.length() == 1) {
            return Character.valueOf(string.charAt(0));
        }
        StringBuilder message = new StringBuilder("Expected body of length 1 for Character conversion but was ");
        message.append(string.length());
        throw new IOException(message.toString());
    }
}
