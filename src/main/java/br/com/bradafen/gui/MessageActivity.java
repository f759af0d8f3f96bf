package br.com.bradafen.gui;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import app.listeners.RouterClickListener;
import app.listeners2.ActionClickListener;
import app.ui.widgets.HtmlDetailView;
import app.util.ResultDispatcher;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import org.androidannotations.annotations.EActivity;

/**
 * The app-wide message popup (MensagemActivity_, started by Utils' message methods): icon, title,
 * text (HTML allowed), a right and a left button and the server's actions. The right button acts
 * by priority (RouterClickListener case 10), the left one by duration (ActionClickListener).
 */
@EActivity(R.layout.actv_mensagem)
public class MessageActivity extends BaseActivity {

	/**
	 * Set before a success popup whose confirmation must replay FrameworkApp.clickAction; the
	 * confirmation (priority 456) clears it.
	 */
	public static boolean handledFlag = false;

	public String title;
	public String message;
	public String type;
	public String primaryText;
	public String secondaryText;
	public String iconCode;
	public String note = "";
	public boolean closable;
	public ActionDTO action;
	public ActionDTO[] actions;
	public int priority;
	public int duration;
	public int style;
	public Boolean dismissible;

	public TextViewPlus iconView;
	public TextViewPlus titleView;
	public TextViewPlus contentView;
	public LinearLayout actionsContainer;
	public ButtonPlus primaryButton;
	public ButtonPlus secondaryButton;
	public HtmlDetailView htmlContainer;
	public TextView plainText;

	/** Where the permission asked by an "open-download" confirmation answers. */
	public Activity hostActivity;

	/** Asks for the notification permission (priority 371); a refusal is explained. */
	public ActivityResultLauncher<String> resultLauncher =
			registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ResultDispatcher(this, 5));

	public void init() {
		hostActivity = this;
		if (note == null)
			note = "";

		int color = colorOfType();

		if (iconView != null) {
			if (iconCode != null && !iconCode.isEmpty()) {
				iconView.setText(Utils.getIconString(iconCode));
				iconView.setTextColor(color);
			} else {
				iconView.setVisibility(View.GONE);
			}
		}

		if (titleView != null) {
			if (title != null && !title.isEmpty()) {
				titleView.setText(title);
				titleView.setTextColor(color);
			} else {
				titleView.setVisibility(View.GONE);
			}
		}

		if (contentView != null)
			contentView.setText(Utils.fromHtmlPlus(message != null ? message.replace("\n", "<br>") : ""));

		boolean hasActions = actions != null && actions.length > 0;
		setButton(primaryButton, primaryText, color, true);
		setButton(secondaryButton, secondaryText, color, false);
		// Without any button text and without actions the popup still needs a way out.
		if (!hasActions && isEmpty(primaryText) && isEmpty(secondaryText))
			setButton(primaryButton, getString(R.string.bt_ok), color, true);

		if (primaryButton != null)
			primaryButton.setOnClickListener(new RouterClickListener(this, 10));
		if (secondaryButton != null)
			secondaryButton.setOnClickListener(new ActionClickListener((MensagemActivity_) this));

		if (hasActions && actionsContainer != null) {
			for (ActionDTO item : actions) {
				ButtonPlus button = new ButtonPlus(this, null);
				button.setText(item.getTitle());
				button.setTextColor(Color.WHITE);
				button.setBackground(Utils.getBackgroundDrawable(colorToHex(color)));
				button.setOnClickListener(item.getListener(this, null));
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.topMargin = Utils.dpToPx(this, 8);
				actionsContainer.addView(button, params);
			}
		}
	}

	private void setButton(ButtonPlus button, String text, int color, boolean filled) {
		if (button == null)
			return;
		if (isEmpty(text)) {
			button.setVisibility(View.GONE);
			return;
		}
		button.setVisibility(View.VISIBLE);
		button.setText(text);
		if (filled) {
			button.setTextColor(Utils.isColorDark(color) ? Color.WHITE : Color.BLACK);
			button.setBackground(Utils.getBackgroundDrawable(colorToHex(color)));
		} else {
			button.setTextColor(color);
		}
	}

	/** Red for errors, green for success, the company colour (or the app green) otherwise. */
	private int colorOfType() {
		if ("error".equalsIgnoreCase(type) || "erro".equalsIgnoreCase(type))
			return ContextCompat.getColor(this, R.color.msg_error);
		if ("sucesso".equalsIgnoreCase(type) || "success".equalsIgnoreCase(type))
			return ContextCompat.getColor(this, R.color.msg_success);
		if ("warning".equalsIgnoreCase(type))
			return ContextCompat.getColor(this, R.color.msg_warning);
		CompanyInfo company = NewMenuPrincipalActivity.currentCompany;
		if (company != null && company.getColor() != null && !company.getColor().isEmpty())
			return Utils.parseColor(company.getColor());
		return ContextCompat.getColor(this, R.color.verde_04);
	}

	private static String colorToHex(int color) {
		return String.format("#%08X", color);
	}

	private static boolean isEmpty(String text) {
		return text == null || text.isEmpty();
	}

	@Override
	public void showLoading(boolean show) {
	}
}
