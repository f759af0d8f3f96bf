/*
 * Search bar with two labels, a text field and a background layout whose color can be set from a
 * string.
 */
package app.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.widgets.EditTextPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.app_search_bar)
public class SearchBarView extends RelativeLayout {
    @ViewById
    public TextViewPlus firstLabel;
    @ViewById
    public TextViewPlus secondLabel;
    @ViewById
    public EditTextPlus searchField;
    @ViewById
    public RelativeLayout background;

    public SearchBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Overloads View.setBackgroundColor(int) and colors only the inner background layout; a null
     * or empty string leaves it unchanged.
     */
    public void setBackgroundColor(String color) {
        if (color != null && !color.isEmpty()) {
            background.setBackgroundColor(Utils.parseColor(color));
        }
    }
}
