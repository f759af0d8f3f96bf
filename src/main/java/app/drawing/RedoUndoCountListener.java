package app.drawing;

import br.com.bradafen.framework.view.drawview.PathRedoUndoCountChangeListener;

/**
 * Undo/redo count listener of the drawing and signature screens: their undo and redo buttons
 * stay enabled, so the counts change nothing on screen.
 */
public class RedoUndoCountListener implements PathRedoUndoCountChangeListener {

    @Override
    public void onUndoCountChanged(int undoCount) {
    }

    @Override
    public void onRedoCountChanged(int redoCount) {
    }
}
