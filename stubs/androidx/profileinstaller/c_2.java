// Stand-in for the inlined ProfileInstaller (androidx.profileinstaller.c_2): writeProfile(context, executor, callback, force).
package androidx.profileinstaller;

import android.content.Context;

import java.util.concurrent.Executor;

public final class c_2 {
    public static final Object a = new Object();

    public static void b(Context context, Executor executor, Object callback, boolean force) {
    }
}
