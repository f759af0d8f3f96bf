// Stand-in for the bundled mobile-data SDK's ReportBundle (absent from this source): the SDK's report handed to the diagnostic log.
package reporting;

import org.json.JSONObject;

public final class ReportBundle {
    private final JSONObject report;

    public ReportBundle(JSONObject report) {
        this.report = report;
    }

    @Override
    public String toString() {
        return String.valueOf(report);
    }
}
