// Stand-in for the bundled mobile-data SDK's ReportBundle (not in this source).
package reporting;

public class ReportBundle {
}
