package br.com.bradafen.framework.view.drawview;

/**
 * What FreeDrawView does with its strokes when its size changes: CROP keeps them where they are.
 */
public enum ResizeBehaviour {
    CROP
}
