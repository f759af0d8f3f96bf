// Stand-in for the inlined UI library's scroll input listener type that app.input.RotaryScrollListener extends; it declares no members.
package ui.layout;

public interface ScrollListener {
}
