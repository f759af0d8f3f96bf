/*
 * Reloads the owner's message list with its current search query when run; onConnectionError posts
 * it after a 401.
 */
package app.ui;

public final class MessageRefreshTask implements Runnable {

    public final MessageListFragment owner;

    @Override
    public void run() {
        owner.loadMessages(owner.searchQuery);
    }

    public MessageRefreshTask(MessageListFragment messageListFragment) {
        owner = messageListFragment;
    }
}
