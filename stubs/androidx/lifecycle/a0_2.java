// Stand-in for lifecycle-viewmodel 2.5's SavedStateHandleSupport (inlined under a short name): d is the type of its view-model initializer.
package androidx.lifecycle;

public final class a0_2 {

    private a0_2() {
    }

    public static class d {
    }
}
