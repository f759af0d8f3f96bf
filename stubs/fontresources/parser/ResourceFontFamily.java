// Stand-in for androidx.core's FontResourcesParserCompat.FontFamilyFilesResourceEntry (inlined under a short name): the fonts of a font-family resource.
package fontresources.parser;

public final class ResourceFontFamily {

    public final ResourceFontEntry[] entries;

    public ResourceFontFamily(ResourceFontEntry[] entries) {
        this.entries = entries;
    }
}
