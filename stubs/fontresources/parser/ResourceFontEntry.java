// Stand-in for androidx.core's FontResourcesParserCompat.FontFileResourceEntry (inlined under a short name): one font of a font-family resource.
package fontresources.parser;

public final class ResourceFontEntry {

    public final int resourceId;
    public final int weight;
    public final boolean italic;
    public final int ttcIndex;
    public final String variationSettings;

    public ResourceFontEntry(int resourceId, int weight, boolean italic, int ttcIndex, String variationSettings) {
        this.resourceId = resourceId;
        this.weight = weight;
        this.italic = italic;
        this.ttcIndex = ttcIndex;
        this.variationSettings = variationSettings;
    }
}
