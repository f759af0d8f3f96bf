package br.com.bradafen.framework.view.colorpicker;

/**
 * Told by LineColorPicker which colour was picked.
 */
public interface OnColorChangedListener {

    void onColorChanged(int color);
}
