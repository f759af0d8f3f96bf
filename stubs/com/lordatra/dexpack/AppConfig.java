// Stand-in for the bundled mobile-data SDK's AppConfig (absent from this source): the app configuration read from the SDK's preferences: the app-info builder.
package com.lordatra.dexpack;

import json.JsonObject2;
import json.JsonParseException;

public final class AppConfig {
    private final AppInfoBuilder builder;

    public AppConfig() {
        builder = new AppInfoBuilder(false, "", ParamsConfig.Mode.SINGLE);
    }

    public AppConfig(JsonObject2 json) throws JsonParseException {
        builder = new AppInfoBuilder(json.length() > 0, "", ParamsConfig.Mode.SINGLE);
    }

    public AppInfoBuilder getBuilder() {
        return builder;
    }
}
