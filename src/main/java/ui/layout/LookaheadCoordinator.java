/*
 * Coordinator for a d0_2 scope that keeps a position, the latest measure result and an alignment
 * cache. setMeasureResult records the measured size, or 0 when the result is null, before it
 * stores the result. Placement through v sets the position first, and only then runs
 * performMeasure if lookahead is not valid. A change of position invalidates alignments on the
 * scope. Until a result is stored, isAttached is false and getMeasureResult throws. Subclasses
 * supply performMeasure.
 */
package ui.layout;

import java.util.LinkedHashMap;
import java.util.Map;

import ui.layout.d0_2;

public abstract class LookaheadCoordinator extends NodeCoordinator implements o0.h {
    /**
     * Packed pair of ints; the high 32 bits are read as one coordinate and d1.i_2.a reads the
     * other.
     */
    public long position;
    public final o0.g_2 placementHelper;
    public final LinkedHashMap childAlignmentCache;
    public LinkedHashMap cachedAlignmentLines;
    public final d0_2 scope;
    public o0.j_2 measureResult;

    public LookaheadCoordinator(d0_2 scope) {
        this.scope = scope;
        position = d1.i_2.a;
        placementHelper = new o0.g_2(this);
        childAlignmentCache = new LinkedHashMap<>();
    }

    public static final void setMeasureResult(LookaheadCoordinator lookaheadDelegate, o0.j_2 result) {
        p8.k_2 unit;
        if (result != null) {
            // Width and height are packed into one long by a1.e_2.d before the result itself is
            // stored.
            lookaheadDelegate.w(a1.e_2.d(result.getWidth(), result.getHeight()));
            unit = p8.k_2.a;
        } else {
            unit = null;
        }
        if (unit == null) {
            lookaheadDelegate.w(0L);
        }
        // Alignment maps are compared only when the result actually changes; a non-empty mismatch
        // ends in a thrown exception, so measureResult keeps its old value.
        if (!b9.h.a(lookaheadDelegate.measureResult, result) && result != null) {
            Map map = lookaheadDelegate.cachedAlignmentLines;
            if (((map != null && !map.isEmpty()) || !result.a().isEmpty()) && !b9.h.a(result.a(), lookaheadDelegate.cachedAlignmentLines)) {
                lookaheadDelegate.scope.i.q.getClass();
                b9.h.c(null);
                throw null;
            }
        }
        lookaheadDelegate.measureResult = result;
    }

    public final long getPositionRelativeTo(LookaheadCoordinator lookaheadCoordinator) {
        long origin = d1.i_2.a;
        // A coordinator compared with itself gets the origin, with no offset added.
        if (b9.h.a(this, lookaheadCoordinator)) {
            return origin;
        }
        long ownPosition = this.position;
        int originLow = d1.i_2.a(origin);
        a1.e_2.c(((int) (origin >> 32)) + ((int) (ownPosition >> 32)), d1.i_2.a(ownPosition) + originLow);
        this.scope.getClass();
        b9.h.c(null);
        throw null;
    }

    @Override
    public final void v(long newPosition, float zIndex, a9.l_2<? super g0.j_2, p8.k_2> layerBlock) {
        setPosition(newPosition);
        // Placement alone only moves the node; measuring happens only when lookahead is marked
        // invalid.
        if (!this.isLookaheadValid) {
            performMeasure();
        }
    }

    public final void setPosition(long newPosition) {
        // read for its class initialization only
        int unusedValue = d1.i_2.b;
        // Re-placing at the same position skips invalidation, so repeated placement does no extra
        // work.
        if (!(this.position == newPosition)) {
            this.position = newPosition;
            this.scope.i.q.getClass();
            NodeCoordinator.invalidateAlignments(this.scope);
        }
    }

    @Override
    public final NodeCoordinator getParentCoordinator() {
        this.scope.getClass();
        return null;
    }

    @Override
    public final boolean isAttached() {
        // A stored measure result is what counts as attached here.
        if (this.measureResult != null) {
            return true;
        }
        return false;
    }

    @Override
    public final float l() {
        return this.scope.l();
    }

    @Override
    public final float getDensity() {
        return this.scope.getDensity();
    }

    @Override
    public final void remeasure() {
        // Re-places at the current position with zIndex 0 and no layer block; the position does
        // not change, so the only effect is performMeasure when lookahead is invalid.
        v(this.position, 0.0f, null);
    }

    @Override
    public final long getPosition() {
        return this.position;
    }

    @Override
    public final o0.j_2 getMeasureResult() {
        o0.j_2 result = this.measureResult;
        if (result != null) {
            return result;
        }
        throw new IllegalStateException("LookaheadDelegate has not been measured yet when measureResult is requested.".toString());
    }

    public abstract void performMeasure();
}
