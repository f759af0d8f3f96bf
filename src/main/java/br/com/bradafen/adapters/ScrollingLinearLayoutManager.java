package br.com.bradafen.adapters;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Horizontal list for the self-scrolling carousel (GroupView's carousel-a).
 */
public class ScrollingLinearLayoutManager extends LinearLayoutManager {
    public ScrollingLinearLayoutManager(Context context) {
        super(context, HORIZONTAL, false);
    }
}
