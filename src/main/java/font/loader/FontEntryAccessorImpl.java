/*
 * Exposes a UriFontEntry's weight and italic flag to TypefaceCreator.selectBestEntry, which scores
 * candidate entries by these two values.
 */
package font.loader;

import fontprovider.UriFontEntry;

public final class FontEntryAccessorImpl implements TypefaceCreator.FontEntryAccessor<UriFontEntry>
{
	/**
	 * フォントのウェイトを返す
	 */
	@Override
	public int getWeight(UriFontEntry entry) {
		return entry.weight;
	}

	/**
	 * 斜体（イタリック）かを返す
	 */
	@Override
	public boolean isItalic(UriFontEntry entry) {
		return entry.italic;
	}
}
