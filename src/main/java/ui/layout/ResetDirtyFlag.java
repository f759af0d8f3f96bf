/*
 * Shared one-argument function that sets field d to false on a b_2 scope's a(), then returns
 * p8.k_2.a.
 */
package ui.layout;

import ui.layout.b_2;

public final class ResetDirtyFlag extends b9.i_2 implements a9.l_2 {
    public static final ResetDirtyFlag INSTANCE = new ResetDirtyFlag();

    public ResetDirtyFlag() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        ((b_2) obj).a().d = false;
        return p8.k_2.a;
    }
}
