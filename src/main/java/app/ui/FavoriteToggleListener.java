/*
 * Toggles an item's favourite state from its star icon. The holder's icon and colour change at
 * once. The item is then removed from the host's Realm, or copied into it with the host's user id,
 * inside a single transaction.
 */
package app.ui;

import app.ui.list.BaseItemHolder;
import app.ui.list.GroupListAdapter;
import br.com.bradafen.model.ws.Item;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

public final class FavoriteToggleListener
        implements GroupListAdapter.ItemActionListener {
    public final FavoriteExamsFragment host;

    public FavoriteToggleListener(FavoriteExamsFragment host) {
        this.host = host;
    }

    @Override
    public void onItemAction(Item item, BaseItemHolder baseItemHolder) {
        if (item.getIsFavorite()) {
            baseItemHolder.leftText.setText(
                    host.getString(R.string.icon_star_empty));
            baseItemHolder.leftText.setTextColor(
                    host.getResources().getColor(R.color.cinza_inativo));
            // In this branch the transaction opens before setIsFavorite, since a stored Realm
            // object may only change inside a transaction; deleteFromRealm then removes the stored
            // copy.
            host.realm.beginTransaction();
            item.setIsFavorite(false);
            item.deleteFromRealm();
        } else {
            baseItemHolder.leftText.setText(
                    host.getString(R.string.icon_star_full));
            baseItemHolder.leftText.setTextColor(
                    host.getResources().getColor(R.color.favorite_yellow));
            // Here the flag and user id are set before beginTransaction, and copyToRealm then
            // stores the item with both values.
            item.setIsFavorite(true);
            item.setUserId(host.userId);
            host.realm.beginTransaction();
            host.realm.copyToRealm(item);
        }
        // A single commit closes the transaction that either branch opened.
        host.realm.commitTransaction();
    }
}
