/*
 * Shared one-argument function that copies field d into field e on the object returned by a b_2
 * scope's a(), then returns p8.k_2.a.
 */
package ui.layout;

import ui.layout.b_2;

public final class CommitDirtyFlag extends b9.i_2 implements a9.l_2 {
    public static final CommitDirtyFlag INSTANCE = new CommitDirtyFlag();

    public CommitDirtyFlag() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        b_2 layoutScope = (b_2) obj;
        layoutScope.a().e = layoutScope.a().d;
        return p8.k_2.a;
    }
}
