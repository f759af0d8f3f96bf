package popup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ActionAdapter;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.List;

/**
 * Drop-down list of actions (popup_layout with one item_popup_action row each); a tap runs the
 * action. The "close_popupmenu" broadcast (ActionDTO.closePopupMenu) closes the popup on show.
 */
public class ActionPopup extends PopupWindow {

	/** The popup last opened from a header or list; replaced by the next one. */
	public static ActionPopup activePopup;

	private final Context context;
	private BroadcastReceiver closeReceiver;

	public ActionPopup(Context context, List<ActionDTO> actions) {
		super(LayoutInflater.from(context).inflate(R.layout.popup_layout, null),
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.context = context;
		RecyclerView list = getContentView().findViewById(R.id.rv_popup_list);
		list.setHasFixedSize(true);
		list.setLayoutManager(new LinearLayoutManager(context));
		list.setAdapter(new ActionAdapter(context, actions));
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
		setFocusable(true);
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
		super.showAsDropDown(anchor, xoff, yoff, gravity);
		if (closeReceiver == null) {
			closeReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context c, Intent intent) {
					dismiss();
				}
			};
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
				context.registerReceiver(closeReceiver, new IntentFilter("close_popupmenu"), Context.RECEIVER_NOT_EXPORTED);
			else
				context.registerReceiver(closeReceiver, new IntentFilter("close_popupmenu"));
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		if (closeReceiver != null) {
			try {
				context.unregisterReceiver(closeReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
			closeReceiver = null;
		}
		if (activePopup == this)
			activePopup = null;
	}
}
