/*
 * Dispatches clicks on ProfileFragment menu entries by the index fixed at construction. 0 opens
 * CarrosselActivity_, 1 opens CadastroActivity_ in edit mode for a result, and 2 opens
 * ConteudoActivity_ at the gallery/formatted path. Any other index opens MeusLocaisActivity_.
 * Entries 1 and 2 do nothing while the fragment's fl overlay is visible.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import br.com.bradafen.gui.CadastroActivity_;
import br.com.bradafen.gui.CarrosselActivity_;
import br.com.bradafen.gui.ConteudoActivity_;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.gui.MeusLocaisActivity_;

public final class MenuClickListener implements View.OnClickListener {
    public final int action;
    public final ProfileFragment owner;

    /**
     * The index never changes, so each instance serves exactly one menu entry.
     */
    public MenuClickListener(ProfileFragment owner, int index) {
        this.action = index;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0: {
                ProfileFragment fragment = owner;
                fragment.startActivity(new Intent(fragment.getActivity(), CarrosselActivity_.class));
                break;
            }
            case 1: {
                ProfileFragment fragment = owner;
                // Edit and gallery open only while the loading overlay is not visible.
                if (fragment.binding.fl.getVisibility() != View.VISIBLE) {
                    Intent intent = new Intent(fragment.getActivity(), CadastroActivity_.class);
                    // editMode is sent as the string "S", not a boolean, and 963 is the request
                    // code that comes back to the fragment's result callback.
                    intent.putExtra("editMode", "S");
                    fragment.startActivityForResult(intent, 963);
                }
                break;
            }
            case 2: {
                ProfileFragment fragment = owner;
                if (fragment.binding.fl.getVisibility() != View.VISIBLE) {
                    // The builder is given the fragment, so start launches from it. The company is
                    // read from the static NewMenuPrincipalActivity.currentCompany at click time.
                    ConteudoActivity_.ConteudoActivityIntentBuilder conteudoActivityIntentBuilder = new ConteudoActivity_.ConteudoActivityIntentBuilder(fragment);
                    conteudoActivityIntentBuilder.withPath("gallery/formatted");
                    conteudoActivityIntentBuilder.withQuery("");
                    conteudoActivityIntentBuilder.withNotIntegration()
                            .withCompanyInfo(NewMenuPrincipalActivity.currentCompany)
                            .start();
                }
                break;
            }
            // Every index other than 0, 1 and 2 lands here, including negative ones.
            default: {
                ProfileFragment fragment = owner;
                fragment.startActivity(new Intent(fragment.getActivity(), MeusLocaisActivity_.class));
                break;
            }
        }
    }
}
