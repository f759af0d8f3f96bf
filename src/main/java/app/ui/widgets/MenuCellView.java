/*
 * Base menu cell whose three views are declared for AndroidAnnotations binding and which carries
 * the Item and key it shows; InjectedMenuCellView extends it and fills those view fields.
 */
package app.ui.widgets;

import android.content.Context;
import android.widget.RelativeLayout;

import br.com.bradafen.model.ws.Item;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.cell_menu)
public class MenuCellView extends RelativeLayout {
    @ViewById
    public TextViewPlus iconView;
    @ViewById
    public TextViewPlus titleView;
    @ViewById
    public RelativeLayout cellContainer;
    public Item item;
    public String key;

    public MenuCellView(Context context) {
        super(context);
    }

    /**
     * Returns the item as set by callers, or null if never set.
     */
    public Item getItem() {
        return this.item;
    }
}
