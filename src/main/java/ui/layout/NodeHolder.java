/*
 * Mutable holder implementing d1.c_2 that carries one g_2 node.
 */
package ui.layout;

import ui.layout.g_2;

public final class NodeHolder implements d1.c_2 {
    public g_2 node;
}
