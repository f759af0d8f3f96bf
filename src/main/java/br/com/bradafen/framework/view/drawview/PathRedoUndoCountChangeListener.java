package br.com.bradafen.framework.view.drawview;

/**
 * Told by FreeDrawView how many strokes can be undone and redone after every change.
 */
public interface PathRedoUndoCountChangeListener {

    void onUndoCountChanged(int undoCount);

    void onRedoCountChanged(int redoCount);
}
