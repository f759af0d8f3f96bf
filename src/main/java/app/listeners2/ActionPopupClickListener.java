/*
 * Opens a popup list just below the clicked view, with one row per parameter of the given action.
 * Each click inflates a fresh layout and PopupWindow. It then converts the stored action into
 * ActionDTO objects and hands them to an ActionAdapter on a vertical RecyclerView.
 */
package app.listeners2;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ActionAdapter;
import br.com.bradafen.gui.MyExamsActivity;
import br.com.bradafen.model.realmobjects.ActionRealm;
import br.com.bradafen.model.realmobjects.ParameterRealm;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.model.ws.contents.ParameterDTO;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.ArrayList;

public final class ActionPopupClickListener implements View.OnClickListener {

    public final MyExamsActivity owner;

    public final ActionRealm action;

    public ActionPopupClickListener(MyExamsActivity owner, ActionRealm action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        LayoutInflater inflater = (LayoutInflater) owner.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because the PopupWindow becomes its container.
        View popupView = inflater.inflate(R.layout.popup_layout, null);
        PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ArrayList<ActionDTO> arrayList = new ArrayList<ActionDTO>();

        // Each ActionDTO repeats the action's name, path, title, order and permission and publish
        // levels, but carries a one-element array with only that parameter. An action with three
        // parameters yields three rows, and one with none still shows an empty popup.
        for (ParameterRealm parameterRealm : action.getParameters()) {
            ParameterDTO[] parameterDTO = new ParameterDTO[1];
            parameterDTO[0] = parameterRealm.getDTO();
            arrayList.add(new ActionDTO(action.getName(), parameterDTO, null, action.getPath(), action.getTitle(), action.getOrder(), "", action.getPermissionLevel(), action.getPublishLevel()));
        }

        ActionAdapter adapter = new ActionAdapter(owner, arrayList);

        RecyclerView popupList = popupView.findViewById(R.id.rv_popup_list);
        // Tells the RecyclerView that item changes never alter its own size, so it can skip
        // relayout on updates.
        popupList.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(owner);
        popupList.setLayoutManager(layoutManager);
        popupList.setAdapter(adapter);

        popupWindow.setAnimationStyle(R.style.AnimationResize);
        // A background together with outside-touchable lets a touch outside the popup dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);

        popupWindow.showAsDropDown(view);
    }
}
