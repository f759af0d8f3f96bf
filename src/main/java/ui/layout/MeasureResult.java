/*
 * Fixed record of one measurement: width, height, an alignment-line map, a placement block and the
 * coordinator that made it. NodeCoordinator.f creates it after it checks the size. b() replays the
 * placement block against the owner's placementScope.
 */
package ui.layout;

import java.util.Map;

public final class MeasureResult implements o0.j_2 {
    public final int width;
    public final int height;
    public final Map<o0.a_2, Integer> alignmentLines;
    public final a9.l_2<o0.m_2.a_2, p8.k_2> placement;
    public final NodeCoordinator owner;

    @Override
    public final Map<o0.a_2, Integer> a() {
        return this.alignmentLines;
    }

    @Override
    public final void b() {
        // Placement runs in the owner's scope, so the block positions children relative to that
        // coordinator.
        this.placement.invoke(this.owner.placementScope);
    }

    @Override
    public final int getHeight() {
        return this.height;
    }

    @Override
    public final int getWidth() {
        return this.width;
    }

    public MeasureResult(int width, int height, Map<o0.a_2, Integer> alignmentLines, a9.l_2<? super o0.m_2.a_2, p8.k_2> placement, NodeCoordinator owner) {
        this.width = width;
        this.height = height;
        this.alignmentLines = alignmentLines;
        this.placement = (a9.l_2<o0.m_2.a_2, p8.k_2>) placement;
        this.owner = owner;
    }
}
