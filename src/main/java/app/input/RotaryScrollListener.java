/*
 * Marker subtype of ScrollListener that adds no methods of its own.
 */
package app.input;

import ui.layout.ScrollListener;

public interface RotaryScrollListener extends ScrollListener {
}
