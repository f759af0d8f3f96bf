/*
 * Applies a picked colour to the drawing, storing it as a "#" hex string in
 * DrawingActivity.paintColor and on the draw view.
 */
package app.listeners2;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.framework.view.colorpicker.OnColorChangedListener;

public final class ColorPickerListener implements OnColorChangedListener {
    public final DrawingActivity activity;

    public ColorPickerListener(DrawingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onColorChanged(int color) {

        String test = Integer.toHexString(color);
        // Integer.toHexString drops leading zero digits, so opaque red 0xFFFF0000 becomes
        // "FFFF0000" and then "#FFFF0000".
        String colorHex = Integer.toHexString(color).toUpperCase();
        DrawingActivity.paintColor = "#" + colorHex;

        activity.drawView.setPaintColor(Utils.parseColor("#" + colorHex));
    }

}
