/*
 * Routes one click to one of several screens by an integer action code fixed at construction,
 * casting the untyped target to the type that code expects. Codes 0 to 3 close the terms dialog,
 * remove a chip, relay a sub-form click or finish an alarm screen, and every other code switches
 * the main menu to the tapped location. Whoever builds the listener must pair code and target
 * correctly, because a mismatch only fails at click time with a ClassCastException.
 */
package app.listeners;

import android.view.View;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.forms.MultiSelectAgendamentoFormView;
import br.com.bradafen.forms.SubFormView;
import br.com.bradafen.gui.AlarmeActivity;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.model.realmobjects.LocaisUsuarioRealm;

public final class GenericClickListener implements View.OnClickListener {
    /**
     * Selects the onClick branch; any value other than 0 to 3 falls through to the location-switch
     * branch.
     */
    public final int action;
    public final Object target;

    public GenericClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                ((FrameworkApp) target).termsDialog.dismiss();
                // The shared static flag is reset together with the dismissal, so it stays in step
                // with the dialog being closed.
                FrameworkApp.termsDialogShown = false;
                break;
            case 1:
                MultiSelectAgendamentoFormView.removeExtensaChip((MultiSelectAgendamentoFormView) target, view);
                break;
            case 2:
                SubFormView.relayInitClick((SubFormView) target, view);
                break;
            case 3:
                ((AlarmeActivity) target).finish();
                break;
            default:
                NewMenuPrincipalActivity menu = (NewMenuPrincipalActivity) target;
                try {
                    // The tapped view's tag must hold the Integer index into localesList; a
                    // missing or non-integer tag throws and is caught below, leaving the menu
                    // unchanged.
                    int pos = (int) view.getTag();
                    menu.localesList = new LocaisUsuarioRealm()
                            .getLocalById(FrameworkApp.getRealm(menu), menu.localesList.get(pos).getId(), FrameworkApp.currentUser.getUserId());

                    // localesList has already been replaced by the lookup result, so an empty
                    // result leaves the menu items and the saved locale untouched while the list
                    // itself stays empty.
                    if (menu.localesList.size() > 0) {
                        menu.hideLocalesPanel();
                        menu.menuItems.clear();
                        menu.menuItems.add(menu.localesList.get(0));
                        menu.animateColorChange(NewMenuPrincipalActivity.currentCompany.getColor());
                        menu.hideUnpublishedItems();
                        menu.setSelectedButton(menu.homeTab);
                        menu.prefs.setIdLastLocale(menu.localesList.get(0).getId());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
