// Stand-in for androidx.core's FontsContractCompat.FontInfo (inlined under a short name): one font file a font provider returned.
package fontprovider;

import android.net.Uri;

public final class UriFontEntry {

    public final Uri uri;
    public final int ttcIndex;
    public final int weight;
    public final boolean italic;

    public UriFontEntry(Uri uri, int ttcIndex, int weight, boolean italic) {
        this.uri = uri;
        this.ttcIndex = ttcIndex;
        this.weight = weight;
        this.italic = italic;
    }
}
