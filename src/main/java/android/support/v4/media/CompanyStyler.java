// Short helper the original build outlined from the app code: colours a loading label from the company colour (white on a dark colour, the colour itself on a light one).
package android.support.v4.media;

import android.graphics.Color;
import android.widget.TextView;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.CompanyInfo;

public final class CompanyStyler {

    private CompanyStyler() {
    }

    public static void applyLoadingText(CompanyInfo company, TextView text) {
        String color = company.getColor();
        if (color == null || color.equals("")) {
            return;
        }
        int parsed = Utils.parseColor(color);
        text.setTextColor(Utils.isColorDark(parsed) ? Color.WHITE : parsed);
    }
}
