package com.lordatra.dexpack;

import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;

public interface SelectorHandler {
    public void onSelector(Selector selector);
    public void onKey(SelectionKey key);
}
