/*
 * Marker interface that adds no members to d, so anything implementing it is also a d.
 */
package ui.layout;

import ui.layout.d;

public interface SecurityActivity extends d {
}
