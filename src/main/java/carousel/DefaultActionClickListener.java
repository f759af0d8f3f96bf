/*
 * Runs a default action on click, chosen by the type given at construction. Type 0 is used by
 * CarouselPagerAdapter on its HTML block. It disables the clicked view for 2000 ms and runs the
 * item action at the index given by the item's actionDefault. Any other type opens the offline
 * forms screen and dismisses the menu activity's sync dialog.
 */
package carousel;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import br.com.bradafen.gui.ListaOffLineFormsActivity_;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.model.realmobjects.ActionRealm;
import br.com.bradafen.model.ws.Item;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

/**
 * Type 0 needs a CarouselPagerAdapter target and an Item payload. Any other type needs a
 * NewMenuPrincipalActivity target and an Activity payload.
 */
public final class DefaultActionClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;
    public final Object payload;

    public DefaultActionClickListener(int type, Object target, Object payload) {
        this.type = type;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch(this.type) {
            case 0: {
                CarouselPagerAdapter adapter = (CarouselPagerAdapter) this.target;
                Item item = (Item) this.payload;
                // EnableViewRunnableB type 0 re-enables the view once the 2 s delay has passed.
                view.setEnabled(false);
                view.postDelayed(new EnableViewRunnableB(0, view), 2000);
                // A locked item, a null actionDefault or an empty action list does nothing. With
                // three actions, actionDefault 1 runs the second one, while actionDefault 3 shows
                // the not-found toast.
                if (item.getActions() != null && item.getActions().size() > 0 && item.getActionDefault() != null && !item.isLocked()) {
                    if (item.getActions().size() > item.getActionDefault().intValue()) {
                        ((ActionRealm) item.getActions().get(item.getActionDefault().intValue())).getDTO().getListener(adapter.context, item).onClick(view);
                    } else {
                        try {
                            // A duration of 0 equals Toast.LENGTH_SHORT, and any failure while
                            // showing the toast is ignored.
                            Toast.makeText(adapter.context, adapter.context.getString(R.string.action_default_notfound), 0).show();
                        } catch (Exception e) {
                        }
                    }
                }
                break;
            }
            default: {
                NewMenuPrincipalActivity screen = (NewMenuPrincipalActivity) this.target;
                Activity scr = (Activity) this.payload;
                // Starts the forms activity from the payload activity, marked automatic, with the
                // current company and the sync title. The dialog is dismissed right after the
                // start request.
                ListaOffLineFormsActivity_.newIntentBuilder(scr).withCompanyInfo(NewMenuPrincipalActivity.currentCompany).withIsAutomatic().withSyncScreenTitle(screen.getString(R.string.label_sincronizacao)).start();
                screen.syncInfoDialog.dismiss();
                break;
            }
        }
    }
}
