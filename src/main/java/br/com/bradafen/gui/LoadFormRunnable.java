/*
 * Runnable that calls loadForm on its activity, letting init delay form loading through a Handler.
 */
package br.com.bradafen.gui;

public final class LoadFormRunnable implements Runnable {
    public final LoadFormActivity activity;

    public LoadFormRunnable(LoadFormActivity_ loadFormActivity) {
        this.activity = loadFormActivity;
    }

    @Override
    public final void run() {
        this.activity.loadForm();
    }
}
