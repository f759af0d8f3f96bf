// Stand-in for the bundled mobile-data SDK's EventReporter (absent from this source): reports connection events to the SDK's diagnostic log.
package com.lordatra.dexpack;

public final class EventReporter {
    public enum Category { CONNECTION, CONNECTION_FAILURE }
    public enum Kind { CONNECTION }

    private EventReporter() {
    }

    public static String categoryName(Category category) {
        return category.name();
    }

    public static String kindName(Kind kind) {
        return kind.name();
    }

    public static void report(String category, String kind, Object detail, int code) {
        Diagnostics.log(category, kind, String.valueOf(detail), code);
    }
}
