/*
 * One step of the page indicator, with a circle, a number and a title that switch between a grey
 * inactive look and an active look in the shared activeColor.
 */
package app.ui.widgets;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.app_indicator_item)
public class PageIndicatorItem extends RelativeLayout {
    @ViewById
    public TextViewPlus circleView;
    @ViewById
    public TextViewPlus numberView;
    @ViewById
    public TextViewPlus titleView;
    /**
     * Static: each constructor overwrites it, so all items activate in the color passed to the
     * most recently constructed one.
     */
    public static String activeColor;

    public PageIndicatorItem(Context context, String activeColor) {
        super(context);
        PageIndicatorItem.activeColor = activeColor;
    }

    public final void setInactive() {
        this.circleView.setTextColor(Color.parseColor("#666666"));
        this.circleView.setText("\ue9af");
        this.numberView.setVisibility(View.VISIBLE);
        this.numberView.setTextColor(Color.parseColor("#666666"));
        this.titleView.setTextColor(Color.parseColor("#666666"));
    }

    /**
     * The number turns white on the colored circle; activeColor must be a string Color.parseColor
     * accepts, such as "#1E88E5", or it throws.
     */
    public final void setActive() {
        this.circleView.setTextColor(Color.parseColor(activeColor));
        this.circleView.setText("\ue92c");
        this.numberView.setTextColor(Color.parseColor("#FFFFFF"));
        this.numberView.setVisibility(View.VISIBLE);
        this.titleView.setTextColor(Color.parseColor(activeColor));
    }
}
