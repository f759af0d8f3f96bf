/*
 * Applies each picked color to the signature drawing and keeps it as a #-prefixed, upper-case hex
 * string in a static field shared through SignatureActivity.
 */
package app.listeners2;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.framework.view.colorpicker.OnColorChangedListener;

public final class ColorChangeListener implements OnColorChangedListener {
    public final SignatureActivity owner;

    public ColorChangeListener(SignatureActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onColorChanged(int color) {
        Integer.toHexString(color);
        SignatureActivity owner = this.owner;

        // Opaque red, 0xFFFF0000, becomes #FFFF0000, with the alpha byte first.
        String hex = Integer.toHexString(color).toUpperCase();
        SignatureActivity.paintColor = "#" + hex;
        owner.drawView.setPaintColor(Utils.parseColor("#" + hex));
    }
}
