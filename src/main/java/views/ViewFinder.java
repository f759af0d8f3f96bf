package views;

import android.view.View;
import android.view.ViewGroup;

/**
 * Looks a view up among the children of a bound layout (not the root itself); null when the
 * layout lacks the id.
 */
public final class ViewFinder {

    private ViewFinder() {
    }

    public static <T extends View> T findChildViewById(int id, View root) {
        if (!(root instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            T view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    public static <T extends View> T findView(int id, View root) {
        return findChildViewById(id, root);
    }
}
