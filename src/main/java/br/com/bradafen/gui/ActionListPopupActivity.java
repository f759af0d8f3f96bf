/*
 * Shows a list of actions in a popup-styled screen. The list comes either from a ready list passed
 * as an extra or from a single action whose parameters are split into one action each. init picks
 * the source, builds the ActionAdapter and attaches it to the RecyclerView, and closes the screen
 * when neither source gives any items.
 */
package br.com.bradafen.gui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ActionAdapter;

import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.model.ws.contents.ParameterDTO;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.actv_simple_list_action_popup)
public class ActionListPopupActivity extends BaseActivity {

    /**
     * This is the preferred source; when it is set, the single action extra is not read.
     */
    @Extra
    public ArrayList<ActionDTO> actions;

    @Extra
    public ActionDTO action;

    @ViewById
    public RecyclerView actionList;
    public ActionAdapter adapter;

    @AfterViews
    public final void init() {

        actionList.setHasFixedSize(true);
        actionList.setLayoutManager(new LinearLayoutManager(this));

        // A non-null but empty list still gets an adapter, so the screen stays open with no rows.
        if (actions != null) {
            adapter = new ActionAdapter(this, actions);
        } else if (action.getParameters() != null && action.getParameters().length > 0) {
            ArrayList<ActionDTO> localActions = new ArrayList<>();

            // Each parameter becomes its own "call" action carrying only that parameter, so two
            // parameters give two rows. All of them share the value of the source action's first
            // parameter and its permission and publish levels.
            for (ParameterDTO parameter : action.getParameters()) {
                ParameterDTO[] parameters = new ParameterDTO[]{parameter};
                ActionDTO localAction = new ActionDTO(
                        "call",
                        parameters,
                        null,
                        "",
                        action.getFirstParameter().getValue(),
                        0,
                        "",
                        action.getPermissionLevel(),
                        action.getPublishLevel()
                );
                localActions.add(localAction);
            }

            adapter = new ActionAdapter(this, localActions);
        }
        else
            finish();

        this.actionList.setAdapter(adapter);
    }

    @Override
    public final void showLoading(boolean show) {

    }
}
