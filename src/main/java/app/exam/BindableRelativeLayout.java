/*
 * Abstract RelativeLayout base whose subclasses show a value of type T through bind.
 */
package app.exam;

import android.content.Context;
import android.widget.RelativeLayout;

public abstract class BindableRelativeLayout<T> extends RelativeLayout {
    public BindableRelativeLayout(Context context) {
        super(context);
    }

    public abstract void bind(T t);
}
