/*
 * Base coordinator that builds size-checked measure results, offsets alignment lines by its
 * position, and forwards unit conversions. Subclasses supply the alignment line, parent,
 * attachment state, measure result, position and remeasure.
 */
package ui.layout;

import java.util.Map;

import ui.layout.b_2;
import ui.layout.d0_2;
import ui.layout.u_2;

public abstract class NodeCoordinator extends o0.m_2 implements o0.k_2 {
    public boolean isLookaheadValid;
    public boolean isPlacedInLookahead;
    public final o0.f_2 placementScope;

    public abstract int getAlignmentLine(o0.a_2 line);

    public abstract NodeCoordinator getParentCoordinator();

    public abstract boolean isAttached();

    public abstract o0.j_2 getMeasureResult();

    public abstract long getPosition();

    public abstract void remeasure();

    @Override
    public final MeasureResult f(int width, int height, Map alignmentLines, a9.l_2 placement) {
        boolean z = true;
        // -16777216 masks the top 8 bits, so any negative value or any value above 16777215 fails.
        // For example, 16777216 has bit 24 set and is rejected.
        if (((-16777216) & width) != 0 || (height & (-16777216)) != 0) {
            z = false;
        }
        // The expression is non-null only when both sizes passed the check.
        if ((z ? this : null) != null) {
            return new MeasureResult(width, height, alignmentLines, placement, this);
        }
        StringBuilder sb = new StringBuilder("Size(");
        sb.append(width);
        sb.append(" x ");
        sb.append(height);
        sb.append(") is out of range. Each dimension must be between 0 and ");
        sb.append(16777215);
        sb.append('.');
        throw new IllegalStateException(sb.toString().toString());
    }

    public final int calculateAlignment(o0.a_2 alignmentLine) {
        if (!isAttached()) {
            // Integer.MIN_VALUE means no alignment, both for an unmeasured coordinator and for a
            // line the subclass does not provide.
            return Integer.MIN_VALUE;
        }
        int alignmentLine2 = getAlignmentLine(alignmentLine);
        if (alignmentLine2 == Integer.MIN_VALUE) {
            return Integer.MIN_VALUE;
        }
        return d1.i_2.a(e) + alignmentLine2;
    }

    // calls g() on the alignment lines of the scope's owner, or of the owner's parent when scope.i is null
    public static void invalidateAlignments(d0_2 scope) {
        boolean innerMissing = b9.h.a(null, scope.i);
        u_2.b_2 owner = (u_2.b_2) scope.O();
        q0.a_2 alignments;
        // With an inner node present the owner's own alignments are used; otherwise the parent's
        // are used, and a missing parent or null alignments skips invalidation.
        if (!innerMissing) {
            alignments = owner.m;
        } else {
            b_2 parent = owner.e();
            if (parent == null) {
                return;
            }
            alignments = ((u_2.b_2) parent).m;
            if (alignments == null) {
                return;
            }
        }
        alignments.g();
    }

    public NodeCoordinator() {
        // read for its class initialization only
        int unusedValue = o0.n_2.b;
        placementScope = new o0.f_2(this);
    }

    @Override
    public final float d(long value) {
        return android.support.v4.media.c_2.a(this, value);
    }

    @Override
    public final float n(float f) {
        // Multiplies by density; for example, 4 at density 2.5 gives 10.
        return f * getDensity();
    }

    @Override
    public final long q(long value) {
        return android.support.v4.media.a_2.b(this, value);
    }

    @Override
    public final float r(long value) {
        return android.support.v4.media.a_2.a(this, value);
    }
}
