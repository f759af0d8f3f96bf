// Stand-in for ComponentActivity's report-fully-drawn executor (activity 1.6+, inlined as ComponentActivity.f_2).
package androidx.activity;

public class ComponentActivity_f_2 {
    public Runnable b;
}
