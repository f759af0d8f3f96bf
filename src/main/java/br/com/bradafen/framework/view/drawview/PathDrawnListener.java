package br.com.bradafen.framework.view.drawview;

/**
 * Told by FreeDrawView when a stroke begins and when it has been added to the drawing.
 */
public interface PathDrawnListener {

    void onNewPathDrawn();

    void onPathStart();
}
