package app.text;

import java.text.Normalizer;

/**
 * Folds text for accent-insensitive search: decomposes it (NFD) and drops the combining marks, so
 * "São" and "sao" compare equal once both are lowercased.
 */
public final class TextNormalizer {

    private TextNormalizer() {
    }

    public static String normalize(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }
}
