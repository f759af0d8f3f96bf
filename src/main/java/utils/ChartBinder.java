package utils;

import br.com.bradafen.model.ws.contents.HistoryItem;
import br.com.bradafen.model.ws.contents.HistoryResult;

import charts.BarChartView;
import charts.ChartView;
import charts.LineChartView;
import charts.PieChartView;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a chart with the values of one history item, one point per result whose value is a number
 * (a '*' mark is dropped), labelled with its exam date.
 */
public final class ChartBinder {

    public static void bindLineChart(LineChartView view, HistoryItem item) {
        bind(view, item);
    }

    public static void bindBarChart(BarChartView view, HistoryItem item) {
        bind(view, item);
    }

    public static void bindPieChart(PieChartView view, HistoryItem item) {
        bind(view, item);
    }

    private static void bind(ChartView view, HistoryItem item) {
        List<String> labels = new ArrayList<>();
        List<Float> values = new ArrayList<>();
        if (item.getResultList() != null) {
            for (HistoryResult result : item.getResultList()) {
                try {
                    values.add(Float.parseFloat(result.getValue().replace("*", "").replace(',', '.').trim()));
                    labels.add(result.getDtExam());
                } catch (Exception e) {
                    // a value that is not a number has no point
                }
            }
        }
        float[] points = new float[values.size()];
        for (int i = 0; i < points.length; i++) points[i] = values.get(i);
        view.setData(labels.toArray(new String[0]), points);
    }
}
