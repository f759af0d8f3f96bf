/*
 * Base creator that picks font entries by style and builds Typeface objects by copying font data
 * into a cache file loaded with Typeface.createFromFile. selectBestEntry scores entries through a
 * FontEntryAccessor, so one rule serves any entry type, and findBestFont applies it to URI
 * entries. The stream and resource paths each create a fresh temp file, fill it, load it and
 * delete it in finally, so no font file outlives the call. The family and URI-entry builders throw
 * here and are overridden in FontFamilyTypefaceCreator.
 */
package font.loader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

import fontresources.parser.ResourceFontFamily;
import fontprovider.UriFontEntry;

/**
 * Builds Typeface objects from font families, streams and resources.
 */
public class TypefaceCreator
{
    /**
     * Lets selectBestEntry read weight and italic from an entry type it does not know.
     */
    public interface FontEntryAccessor<T>
    {
        int getWeight(T entry);
        boolean isItalic(T entry);
    }

    /**
     * Each entry scores 1 for a slant mismatch plus twice its weight gap, and the lowest score
     * wins. Weight therefore outweighs slant. For a bold italic target of 700, a 700 upright entry
     * scores 1 and a 600 italic entry scores 200, so the upright one is chosen. An empty array
     * returns null.
     */
    public static <T> T selectBestEntry(T entries[], int style, FontEntryAccessor<T> accessor) {
        final int matchWeight = (style & Typeface.BOLD) == 0 ? 400 : 700;
        final boolean matchItalic = (style & Typeface.ITALIC) != 0;

        T best = null;
        int bestScore = Integer.MAX_VALUE;

        for (final T entry: entries) {
            final int score = (accessor.isItalic(entry) == matchItalic ? 0 : 1) + Math.abs(accessor.getWeight(entry) - matchWeight) * 2;
            // The null check takes the first entry unconditionally, and the strict comparison
            // keeps the earlier entry on ties.
            if (best == null || bestScore > score) {
                best = entry;
                bestScore = score;
            }
        }
        return best;
    }

    /**
     * スタイルに基づいて適したFontEntryを選択する
     * @param style      期待するスタイル
     * @param uriEntries 候補のFontEntry
     * @return スタイルから算出した最適なフォントをFontEntryから選んでひとつ返す
     */
    public UriFontEntry findBestFont(int style, UriFontEntry[] uriEntries) {
        // A new accessor is made on each call. It holds no state.
        return selectBestEntry(uriEntries, style, new FontEntryAccessorImpl());
    }

    /**
     * フォントファミリからフォントを選択してTypefaceを生成する
     * @param context      渡されたContext
     * @param fontFamily   選択したフォントを含むフォントファミリ
     * @param resources    Resourceから取得したフォントを使用する場合に必要
     * @param style        期待するスタイル
     * @return 使用可能なTypefaceを返す
     */
    public Typeface createFromResourceFamily(Context context, ResourceFontFamily fontFamily, Resources resources, int style) {
        throw null;
    }

    /**
     * FontEntryの配列からフォントを選択してTypefaceを生成する
     * @param context      渡されたContext
     * @param uriEntries   フォントのFontEntry
     * @param style        期待するスタイル
     * @return 使用可能なTypefaceを返す
     */
    public Typeface createFromUriEntries(Context context, UriFontEntry[] uriEntries, int style) {
        throw null;
    }

    /**
     * InputStreamからTypefaceを生成する
     * @param context  渡されたContext
     * @param inputStream   選択したフォントを読み取るストリーム
     * @return 使用可能なTypefaceを返す
     */
    public Typeface createFromInputStream(Context context, InputStream inputStream) {
        // Null means there is no cache directory or all 100 name attempts in createTempFontFile
        // failed.
        final File outputFile = FontFileUtils.createTempFontFile(context);
        if(outputFile == null)
        {
            return null;
        }

        try {
            // A failed copy returns null, and the finally block still deletes the file.
            if (FontFileUtils.copyToFile(inputStream, outputFile)) {
                return Typeface.createFromFile(outputFile.getPath());
            } else {
                return null;
            }
        }
        catch (RuntimeException ignore) {
        }
        finally {
            // finally runs after the return value is computed, so the Typeface is created before
            // its file is removed.
            outputFile.delete();
        }

        // Reached only after a RuntimeException from copying or loading was caught.
        return null;
    }

    /**
     * Resourceデータからフォントを読み込みTypefaceを生成する
     * @param context  渡されたContext
     * @param resources    Resourceから取得したフォントを使用する場合に必要
     * @param id           読み込むリソースID
     * @return 使用可能なTypefaceを返す
     */
    public Typeface createFromResource(Context context, Resources resources, int id, String path, int cookie) {
        // Same flow as the stream path, but the data comes from a raw resource.
        final File outputFile = FontFileUtils.createTempFontFile(context);
        if (outputFile == null) {
            return null;
        }

        try {
            // A missing resource id makes openRawResource throw Resources.NotFoundException, a
            // RuntimeException that is caught below and yields null.
            if (FontFileUtils.writeRawResourceToFile(outputFile, resources, id)) {
                return Typeface.createFromFile(outputFile.getPath());
            } else {
                return null;
            }
        }
        catch (RuntimeException ignore) {
        }
        finally {
            outputFile.delete();
        }

        return null;
    }

    public TypefaceCreator() {
        new ConcurrentHashMap<>();
    }
}
