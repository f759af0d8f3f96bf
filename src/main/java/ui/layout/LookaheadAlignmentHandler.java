/*
 * Alignment handler for a layout modifier whose three hooks forward to a d0_2 node: b maps an
 * offset through l0, c returns the node's alignment-line map, and d asks the node to calculate one
 * alignment line.
 */
package ui.layout;

import java.util.Map;

import ui.layout.a_2;
import ui.layout.b_2;
import ui.layout.d0_2;

public final class LookaheadAlignmentHandler extends a_2 {
    public LookaheadAlignmentHandler(b_2 layoutModifier) {
        super(layoutModifier);
    }

    @Override
    public final long b(d0_2 layoutNode, long offset) {
        return layoutNode.l0(offset);
    }

    @Override
    public final Map<o0.a_2, Integer> c(d0_2 layoutNode) {
        return layoutNode.getMeasureResult().a();
    }

    @Override
    public final int d(d0_2 layoutNode, o0.a_2 alignmentLine) {
        return layoutNode.calculateAlignment(alignmentLine);
    }
}
