/*
 * Builds Typeface objects through the platform Font and FontFamily builders. Each source entry
 * becomes a Font with its weight, slant and collection index, and the fonts are joined into one
 * FontFamily. selectFontForStyle then picks the member closest to the requested style, and that
 * member's FontStyle becomes the Typeface style. Entries that fail to open are skipped. Null is
 * returned when no font was built or any later step throws. findBestFont and createFromInputStream
 * throw, so callers must not reach them through this creator.
 */
package font.loader;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.graphics.fonts.FontStyle;
import android.os.ParcelFileDescriptor;

import java.io.IOException;
import java.io.InputStream;

import fontresources.parser.ResourceFontEntry;
import fontresources.parser.ResourceFontFamily;
import fontprovider.UriFontEntry;

/**
 * API 29以降で使用するTypefaceCreator
 */
public final class FontFamilyTypefaceCreator extends TypefaceCreator {
    /**
     * 指定の{@link FontFamily}からスタイルに基づき{@link Font}を選択する
     *
     * weightの差を100で割った値に、スラントが異なる場合は2を加えた値が最も小さいFontを選ぶ
     * @param family  使用するfontfamily
     * @param style   使用する文字スタイル
     * @return  スタイルに近いFont
     */
    public static Font selectFontForStyle(FontFamily family, int style) {
        // ITALIC and BOLD are bit flags, so BOLD_ITALIC sets both. The target weight is 700 for
        // bold and 400 otherwise.
        final boolean isItalic = (style & Typeface.ITALIC) != 0;
        final int bold = (style & Typeface.BOLD) != 0 ? 700 : 400;
        final FontStyle target = new FontStyle(bold, isItalic ? FontStyle.FONT_SLANT_ITALIC : FontStyle.FONT_SLANT_UPRIGHT);
        // The first font seeds the search, and only a strictly smaller distance replaces it, so an
        // earlier font wins ties. For example, for a 700 italic target, 400 italic scores 3 and
        // 900 upright scores 2 + 2 = 4, so 400 italic is chosen.
        Font bestFit = family.getFont(0);
        int bestFitScore = styleDistance(target, bestFit.getStyle());
        for (int size = family.getSize(), i = 1; i < size; ++i) {
            final Font font = family.getFont(i);
            final int dist = styleDistance(target, font.getStyle());
            if (dist < bestFitScore) {
                bestFit = font;
                bestFitScore = dist;
            }
        }

        return bestFit;
    }

    /**
     * スタイルの差を計算する
     *
     * weightの差を100で割った値に、スラントが異なる場合は2を加えた値を返す
     */
    public static int styleDistance(final FontStyle s1, final FontStyle s2) {
        // Integer division truncates, so a weight gap of 150 counts as 1 and a gap of 99 counts as
        // 0. A slant mismatch weighs the same as a 200 weight gap.
        return Math.abs(s1.getWeight() - s2.getWeight()) / 100
                + (s1.getSlant() == s2.getSlant() ? 0 : 2);
    }

    @Override
    public final UriFontEntry findBestFont(int style, UriFontEntry[] uriEntries) {
        // On this creator, style matching happens after the family is built, in
        // selectFontForStyle, so this entry-level chooser is not offered.
        throw new RuntimeException("Do not use this function in API 29 or later.");
    }

    @Override
    public final Typeface createFromUriEntries(Context context, UriFontEntry[] uriEntries, int style) {
        final ContentResolver resolver = context.getContentResolver();
        try {
            FontFamily.Builder family = null;
            for (UriFontEntry e: uriEntries) {
                // The try block closes each descriptor after its Font is built. An entry whose
                // file fails to open or build with an IOException is skipped, so the family holds
                // only the entries that loaded.
                try (ParcelFileDescriptor fd = resolver.openFileDescriptor(e.uri, "r", null))
                {
                    if (fd == null) continue;
                    Font font = new Font.Builder(fd)
                            .setWeight(e.weight)
                            .setSlant(e.italic ? FontStyle.FONT_SLANT_ITALIC : FontStyle.FONT_SLANT_UPRIGHT)
                            .setTtcIndex(e.ttcIndex)
                            .build();
                    // FontFamily.Builder requires a font in its constructor, so the first font
                    // that loads creates the builder and later ones are added.
                    if (family == null) family = new FontFamily.Builder(font);
                    else family.addFont(font);
                }
                catch (IOException ignore) {}
            }
            // Reached with a null builder when the array is empty or every entry failed.
            if (family == null) return null;
            /* 生成したFamilyから当てはまるスタイルに対応したものか生成して返す */
            FontFamily fontFamily = family.build();
            Font font = selectFontForStyle(fontFamily, style);
            // setStyle takes the chosen font's own weight and slant, so the Typeface resolves to
            // that member of the family.
            return new Typeface.CustomFallbackBuilder(fontFamily)
                    .setStyle(font.getStyle())
                    .build();
        } catch (Exception ignore) {}

        // Reached when any step throws, for instance addFont rejecting a second font with the same
        // weight and slant. The whole call then returns null rather than a partial family.
        return null;
    }

    @Override
    public final Typeface createFromInputStream(Context context, InputStream is) {
        throw new RuntimeException("Do not use this function in API 29 or later.");
    }

    @Override
    public final Typeface createFromResourceFamily(Context context, ResourceFontFamily fontFamily, Resources resources, int style) {
        try {
            FontFamily.Builder family = null;
            // Works like createFromUriEntries, but reads each font directly from its resource id
            // and also applies the entry's variation settings.
            for (ResourceFontEntry e: fontFamily.entries) {
                try {
                    // The font is built straight from the resource, with no temporary file.
                    Font font = new Font.Builder(resources, e.resourceId)
                            .setWeight(e.weight)
                            .setSlant(e.italic ? FontStyle.FONT_SLANT_ITALIC : FontStyle.FONT_SLANT_UPRIGHT)
                            .setTtcIndex(e.ttcIndex)
                            .setFontVariationSettings(e.variationSettings)
                            .build();
                    if (family == null) family = new FontFamily.Builder(font);
                    else family.addFont(font);
                }
                catch (IOException ignore) {}
            }
            if (family == null) return null;
            /* 生成したFamilyから当てはまるスタイルに対応したものか生成して返す */
            FontFamily fFamily = family.build();
            Font font = selectFontForStyle(fFamily, style);
            return new Typeface.CustomFallbackBuilder(fFamily)
                    .setStyle(font.getStyle())
                    .build();
        } catch (Exception ignore) {}

        return null;
    }

    @Override
    public final Typeface createFromResource(Context context, Resources resources, int id, String path, int cookie) {
        try {
            // A single resource becomes a one-font family. No weight or slant is set, so the style
            // comes from the font data itself.
            Font font = new Font.Builder(resources, id).build();
            FontFamily fontFamily = new FontFamily.Builder(font).build();

            return new  Typeface.CustomFallbackBuilder(fontFamily)
                    .setStyle(font.getStyle())
                    .build();
        } catch (Exception ignore) {}

        // Any failure to build the font or family gives null.
        return null;
    }
}
