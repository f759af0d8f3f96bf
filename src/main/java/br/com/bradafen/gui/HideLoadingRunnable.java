/*
 * Hides a ConteudoActivity's loading overlay when run; init posts one five seconds after opening a
 * search form.
 */
package br.com.bradafen.gui;

public final class HideLoadingRunnable implements Runnable {
    public final ConteudoActivity owner;

    public HideLoadingRunnable(ConteudoActivity_ activity) {
        owner = activity;
    }

    @Override
    public void run() {
        owner.showLoading(false);
    }
}
