/*
 * Handles taps on location tabs above the message list. It stores the tapped position and moves
 * the highlight from the previously selected avatar, held in a static on MessageListFragment, to
 * the tapped one. Then it resets paging and reloads messages filtered by the chosen location.
 * Position 0 is the all-locations tab and uses an empty query.
 */
package app.ui;

import android.view.View;
import android.widget.RelativeLayout;

import app.adapters.LocationListAdapter;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.ws.ListagemLocaisUsuarioResponseDTO;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class TabClickListener implements View.OnClickListener {
    public final MessageListFragment fragment;

    @Override
    public void onClick(View v) {
        // The view tag must be an Integer. This cast sits outside the try, so any other tag makes
        // onClick throw.
        int position = (int) v.getTag();
        LocationListAdapter.selectedPosition = position;
        try {
            // With no locations nothing else happens, though selectedPosition has already
            // changed.
            if (fragment.locations.size() > 0) {
                CircleImageView previousAvatar = MessageListFragment.userAvatar;
                // Null on the first selection, when there is no previous avatar to un-highlight.
                if (previousAvatar != null) {
                    previousAvatar.setBorderWidth(0);
                    int paddingUnSelected = (int) fragment.getResources().getDimension(R.dimen.padding34);
                    MessageListFragment.userAvatar.setPadding(paddingUnSelected, paddingUnSelected, paddingUnSelected, paddingUnSelected);
                    ((TextViewPlus) ((RelativeLayout) MessageListFragment.userAvatar.getParent())
                            .findViewById(R.id.tvp_todos)).setTextSize(fragment.getResources().getDimension(R.dimen.d11));
                }
                // The static field is shared by every MessageListFragment, and the next tap resets
                // this avatar.
                MessageListFragment.userAvatar = v.findViewById(R.id.img_logo);
                MessageListFragment.userAvatar.setBorderWidth(14);
                MessageListFragment.userAvatar.setBorderColor(Utils.parseColor("#80cccccc"));
                int paddingSelected = (int) fragment.getResources().getDimension(R.dimen.padding8);
                MessageListFragment.userAvatar.setPadding(paddingSelected, paddingSelected, paddingSelected, paddingSelected);
                // Only the all-locations tab enlarges its label; the reset above shrinks it again
                // when another tab is picked.
                if (position == 0) {
                    ((TextViewPlus) ((RelativeLayout) MessageListFragment.userAvatar.getParent())
                            .findViewById(R.id.tvp_todos)).setTextSize(fragment.getResources().getDimension(R.dimen.d12));
                }
                fragment.loadingMore = false;
                // Paging restarts at offset 1, the same first-page value the scroll listener uses
                // when it moves on from 0.
                fragment.offset = 1;
                // The refresh indicator may be missing, so it is checked before it is switched on.
                if (fragment.swipeRefresh != null && !fragment.swipeRefresh.isRefreshing()) {
                    fragment.swipeRefresh.setRefreshing(true);
                }
                // Position indexes locations directly, so for position 3 the query is the id of
                // locations.get(3).
                fragment.searchQuery = position == 0 ? ""
                        : ((ListagemLocaisUsuarioResponseDTO) fragment.locations.get(position)).getId();
                // When suppressLoad is set, the selection and query are updated but no request is
                // made.
                if (!fragment.suppressLoad) fragment.loadMessages(fragment.searchQuery);
            }
        } catch (Exception e) {
            // Errors are only printed, so a failure partway leaves the highlight and paging state
            // partly changed.
            e.printStackTrace();
        }
    }

    public TabClickListener(MessageListFragment messageListFragment) {
        this.fragment = messageListFragment;
    }
}
