/*
 * Adds one history item's row to parent's container when run: a non-empty filter makes the row
 * draw a chart for that filter, otherwise an exam item view is built and placed inside the row.
 */
package app.ui;

import app.exam.ChartItemInflated;
import app.exam.ChartItemView;
import app.exam.ExamItemView;
import br.com.bradafen.model.ws.contents.HistoryItem;

public final class ChartItemAddRunnable implements Runnable {
  public final LabGraphView parent;

  public final ChartItemView child;

  public final HistoryItem item;

  public ChartItemAddRunnable(LabGraphView parent, ChartItemInflated child, HistoryItem item) {
    this.parent = parent;
    this.child = child;
    this.item = item;
  }

  @Override
  public final void run() {
    if (parent.filter != null && !parent.filter.equals("")) {
      child.showChart(item, parent.filter);
    } else {
      // Failures here are only printed, and the row is still added without content.
      try {
        ExamItemView itemView = new ExamItemView(child.context);
        itemView.onFinishInflate();
        itemView.showItem(item);
        child.chartContainer.addView(itemView);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    parent.container.addView(child);
  }
}
