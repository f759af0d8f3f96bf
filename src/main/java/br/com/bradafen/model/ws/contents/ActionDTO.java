/*
 * Holds one server-described action (a name, parameters, a path, permission and publish levels)
 * and turns it into floating buttons and navigation. getFloatingButtonGroup and
 * getActionFloatingButton build the buttons, and their clicks go through getListener to
 * handleListenerClick. That method applies the login, credential and terms-of-use gates, then
 * calls bindParametersValue, bindActionCofirmation and executarAction, in that order.
 * bindParametersValue copies the parameters into static ParametersValue fields, and executarAction
 * reads those fields while a switch on the lower-cased name starts the matching screen or intent.
 * A pending confirmation string shows a dialog first, and afterConfirmation later runs the action.
 * Much of the state is static and shared by every instance, so the most recent click or listener
 * overwrites it.
 */
package br.com.bradafen.model.ws.contents;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import app.ui.FavoritePacientesFragment;
import app.ui.GroupView;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.forms.FormDinamicoActivity_;
import br.com.bradafen.forms.FormDinamicoRealm;
import br.com.bradafen.framework.utils.FailSafeIntTypeAdapter;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.framework.view.com.DecoderActivity;
import br.com.bradafen.gui.AdicionarMediaActivity_;
import br.com.bradafen.gui.AlarmeActivity_;
import br.com.bradafen.gui.AtendimentoActivity_;
import br.com.bradafen.gui.AttendanceHistoryMessageActivity;
import br.com.bradafen.gui.BasePdfActivity;
import br.com.bradafen.gui.ChangeSituationctivity_;
import br.com.bradafen.gui.ConfirmationFABActivity_;
import br.com.bradafen.gui.ConteudoActivity;
import br.com.bradafen.gui.ContentListActivity;
import br.com.bradafen.gui.ConteudoActivity_;
import br.com.bradafen.gui.EsqueciSenhaActivity;
import br.com.bradafen.gui.LaudoExamesActivity_;
import br.com.bradafen.gui.ListaOffLineFormsActivity_;
import br.com.bradafen.gui.LoadFormActivity_;
import br.com.bradafen.gui.LocaisLoginActivity_;
import br.com.bradafen.gui.LocaisConfiguracaoActivity;
import br.com.bradafen.gui.LoginActivity;
import br.com.bradafen.gui.LoginActivity_;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.gui.MensagemActivity_;
import br.com.bradafen.gui.MessageActivity;
import br.com.bradafen.gui.DetalhamentoMensagemActivity;

import br.com.bradafen.gui.NewMenuPrincipalActivity_;
import br.com.bradafen.gui.PDFActivity_;
import br.com.bradafen.gui.PopupViewImageActivity_;
import br.com.bradafen.gui.QRCodeViewActivity_;
import br.com.bradafen.gui.VersionControlActivity;
import br.com.bradafen.gui.VueMotionActivity_;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.ExameDTO;
import br.com.bradafen.model.prefs.EndPointPrefsCripto;
import br.com.bradafen.model.realmobjects.ActionRealm;
import br.com.bradafen.model.realmobjects.PathRealm;
import br.com.bradafen.model.ws.Item;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.annotations.JsonAdapter;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.brimeza.AuthInterceptor;

import org.androidannotations.api.builder.PostActivityStarter;

import popup.ActionPopup;

public class ActionDTO implements Serializable {

	/**
	 * Instances travel inside intents as Serializable extras, such as myAction for the decoder
	 * screen and withActionSearch for the content screen. Changing this id makes instances that
	 * were already serialized unreadable.
	 */
	private static final long serialVersionUID = 2859728881471380269L;


	/**
	 * Request codes passed to startForResult by executarAction, so the launching screen's
	 * onActivityResult can tell which flow returned.
	 */
	public static final int REQUEST_CODE_PESQUISA = 465;
	public static final int REQUEST_CODE_ATENDIMENTO = 576;
	public static final int REQUEST_CODE_ATENDIMENTO_OPEN = 735;
	public static final int REQUEST_CODE_ATENDIMENTO_SERVICE = 741;
	public static final int REQUEST_CODE_ATENDIMENTO_CHANGE_SITUATION = 741;
	public static final int REQUEST_CODE_ATENDIMENTO_DELETE = 5769;
	public static final int REQUEST_CODE_QRCODE = 951;
	public static final int REQUEST_CODE_ATENDIMENTO_ARQUIVAR = 357;
	public static final int RELOAD = 534;

	/**
	 * These activity* fields are a static snapshot that bindActionCofirmation writes only when a
	 * confirmation is pending. Only one snapshot exists, so a second pending action overwrites the
	 * first before its dialog is answered.
	 */
	public static String activityQuery;
	public static String activityUrl;
	public static String activityFormIdParameter;
	public static String activityDefaultSearch;
	public static String activityActionConfirmation;
	public static String activityName;
	public static String activityHeaderTitle;
	public static String activityTitle;
	public static String activityIcon;
	public static String activityPath;
	public static String authQueryString;
	/**
	 * handleListenerClick resets isAuthAction and isInBackground on every non-back click and sets
	 * them from the clicked Item. isCredencial becomes true while a company auth action is run on
	 * the user's behalf, and it is set back to false once an action reaches execution.
	 */
	public static boolean isAuthAction;
	public static boolean isInBackground;
	public  static boolean isCredencial;
	/**
	 * getListener writes context when it builds a listener, not when the listener is clicked.
	 * Inside executarAction and bindActionCofirmation the bare name context means this static
	 * field, so launches use the context of the most recently built listener. contexto is written
	 * only by bindActionCofirmation.
	 */
	public static Context contexto;
	public static Context context;
	public static ParameterDTO activityFirstParameter;
	/**
	 * Set by getFloatingButtonGroup. The expand and collapse code and handleListenerClick use it
	 * to enable or disable the report tab buttons, and the edit cases finish it after opening a
	 * form.
	 */
	private static Activity activity;
	public static CompanyInfo activityCompanyInfo;

	/**
	 * Set by the open-search and open-download cases from whether the click came from
	 * NewMenuPrincipalActivity, then passed to ConteudoActivity as an extra of the same name.
	 */
	public boolean isFromNewMenuPrincipal = false;

	/**
	 * Codes compared with permissionLevel in handleListenerClick. LOGADO (2) sends a logged-out
	 * user to login, and CREDENCIADO (3) requires an access token. PUBLICO (1), and any value with
	 * no constant here, passes with no check.
	 */
	public enum PermissionLevelEnum {
		PUBLICO(1),
		LOGADO(2),
		CREDENCIADO(3);

		private int codigo;

		PermissionLevelEnum(int codigo) {
			this.codigo = codigo;
		}

		public int getCodigo() {
			return codigo;
		}
	}
	/**
	 * typeMessage, valor, btDir and btEsq are filled by bindActionCofirmation from the
	 * confirmation string and then handed to the confirmation dialog. bindActionCofirmation can
	 * also overwrite icon.
	 */
	private String typeMessage;
	public  String searchParameterName;
	public  String searchType;
	public  String searchMinQtd;

	private String name;

	/**
	 * bindParametersValue scans this array in order, and several cases in executarAction read it
	 * directly. Cases that loop over it sit inside try blocks, so a null array ends that case
	 * through its catch.
	 */
	private ParameterDTO[] parameters;
	/**
	 * Handed to EndPointPrefsCripto on each click when it is non-empty, before any permission gate
	 * runs.
	 */
	private ValueToSave[] valueToSave;
	private String value;
	/**
	 * getPath replaces a null path with "", so the cases that concat onto it need no null check.
	 */
	private String path;
	private String btDir;
	private String btEsq;


	private String title;
	/**
	 * Set by setScreenName and passed as nomeExame or title to the viewer screens. When it is
	 * null, open-pdf fills it from title and keeps that value on the instance.
	 */
	private String headerTitle;
	private int order;
	public String icon;
	private String valor;

	/**
	 * The open and open-att-services cases look this id up with PathRealm.pathExist to choose
	 * stored content. The special value OPEN_LIST_OFFLINE_FORM makes open-frm-submissionform-add
	 * show the list of offline forms.
	 */
	private String offlineId;

	private CompanyInfo companyInfo;

	/**
	 * Gson reads this field through FailSafeIntTypeAdapter rather than its default int handling.
	 * publishLevel uses the same adapter.
	 */
	@JsonAdapter(br.com.bradafen.framework.utils.FailSafeIntTypeAdapter.class)
	private int permissionLevel;

	@JsonAdapter(FailSafeIntTypeAdapter.class)
	private int publishLevel;

	/**
	 * parametersValue is passed to the viewer in open-download-share. itemConfirmation is true
	 * when the click carried an Item; it decides whether open-search switches to mPath and whether
	 * open-exame builds an ExameDTO from the Item.
	 */
	public ParametersValue parametersValue;
	public boolean itemConfirmation;

	/**
	 * Millisecond timestamps. lastActionClickTime is set on every non-back click, even a blocked
	 * one. lastClick is set only when the action actually reaches bindParametersValue and
	 * executarAction.
	 */
	public static long lastClick = 0;
	public static long lastActionClickTime = 0;

	/**
	 * Static path taken from the first action of the last clicked Item. open-search replaces this
	 * action's path with it when the click came from an Item and was not an auth action.
	 */
	public static String mPath;

	/**
	 * Sets every field except value, offlineId, companyInfo and the confirmation fields, which
	 * stay null until set later.
	 */
	public ActionDTO(String name, ParameterDTO[] parameters, ValueToSave[] valueToSave, String path, String title, int order, String icon, int permissionLevel, int publishLevel) {
		super();
		this.name = name;
		this.parameters = parameters;
		this.path = path;
		this.title = title;
		this.order = order;
		this.icon = icon;
		this.permissionLevel = permissionLevel;
		this.publishLevel = publishLevel;
		this.valueToSave = valueToSave;

	}

	/**
	 * Returns its argument unchanged.
	 */
	public static final PostActivityStarter confirmAction(PostActivityStarter postActivityStarter) {
		return postActivityStarter;
	}

	/**
	 * Shallow copy: the parameters and valueToSave arrays are shared with the source, so editing
	 * an element changes both actions. value, headerTitle, companyInfo and the confirmation fields
	 * are not copied.
	 */
	public ActionDTO(ActionDTO action) {
		super();
		this.name = action.name;
		this.parameters = action.parameters;
		this.valueToSave = action.valueToSave;
		this.path = action.path;
		this.title = action.title;
		this.order = action.order;
		this.icon = action.icon;
		this.permissionLevel = action.permissionLevel;
		this.publishLevel = action.publishLevel;
		this.offlineId =  action.getOfflineId();

	}

	/**
	 * Builds the Realm-persistable form of this action.
	 */
	public ActionRealm getRealmObject() {
		return new ActionRealm(this);
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Stores "" back into the field the first time the path is null, so toString and later reads
	 * also see "" rather than null.
	 */
	public String getPath() {
		if (path == null) {
			path = "";
		}
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getTitle() {
		return title;
	}

	public int getOrder() {
		return order;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public int getPermissionLevel() {
		return permissionLevel;
	}

	public void setPermissionLevel(int permissionLevel) {
		this.permissionLevel = permissionLevel;
	}

	public int getPublishLevel() {
		return publishLevel;
	}

	public void setPublishLevel(int publishLevel) {
		this.publishLevel = publishLevel;
	}

	public ParameterDTO[] getParameters() {
		return parameters;
	}

	public void setParameters(ParameterDTO[] parameters) {
		this.parameters = parameters;
	}

	public ValueToSave[]getValueToSave() {
		return valueToSave;
	}

	public void setValueToSave(ValueToSave[]valueToSave) {
		this.valueToSave = valueToSave;
	}

	public String getOfflineId() {
		return offlineId;
	}

	public void setOfflineId(String offlineId) {
		this.offlineId = offlineId;
	}

	/**
	 * Uses the static context, so the Realm comes from whichever context last built a listener,
	 * not from a caller's context.
	 */
	public Realm initRealm() {
		return FrameworkApp.getRealm(context);
	}

	/**
	 * Sends a broadcast with action close_popupmenu, which receivers registered for that action
	 * can use to close a menu. The cast to Activity throws for any other Context; the catch logs
	 * it and no broadcast is sent.
	 */
	public void closePopupMenu(Context context) {
		if (context != null) {
			try {
				Context activityContext = (Activity) context;
				Intent intent = new Intent();
				intent.setAction("close_popupmenu");
				activityContext.sendBroadcast(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fills llContainer with floating buttons. One action becomes a single button that runs it.
	 * Several actions are placed behind a plus button that expands and collapses the list. The
	 * activity is kept statically so the report tab buttons can be turned off while the list is
	 * open. cor must not be null, and "" keeps the default tint. canMove lets the user drag the
	 * whole container.
	 */
	public static void getFloatingButtonGroup(final Context context, final LinearLayout llContainer, final ActionDTO[] actions,
			final FrameLayout bgActions, final String cor, final boolean canMove, Activity activity, final String iconColor) {
		ActionDTO.activity = activity;
		final Animation fabOpen = AnimationUtils.loadAnimation(context, R.anim.fab_open);
		final Animation fabClose = AnimationUtils.loadAnimation(context, R.anim.fab_close);
		final Animation rotateForward = AnimationUtils.loadAnimation(context, R.anim.fab_forward);
		final Animation rotateBackward = AnimationUtils.loadAnimation(context, R.anim.fab_backward);
		final Animation fabSlideRight = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
		// Clearing first lets repeated calls rebuild the group without stacking old buttons.
		llContainer.removeAllViews();
		int length = actions.length;
		try {
			if (length == 1) {
				// a single action is shown directly as the floating button
				llContainer.addView(actions[0].getActionFloatingButton(context));
				TextView label = (TextViewPlus) llContainer.getChildAt(0).findViewById(R.id.label);
				label.setTextSize(context.getResources().getDimension(R.dimen.floating_icon_size));
				if (iconColor != null) {
					label.setTextColor(Utils.parseColor(iconColor));
				}
				// The single button shows only its icon, so its title card is hidden.
				llContainer.getChildAt(0).findViewById(R.id.card_view).setVisibility(View.GONE);
				// The tint and the drag-and-tap touch handler are added only when cor is
				// non-empty. With "", the button keeps just the click listeners that
				// getActionFloatingButton attached.
				if (!cor.equals("")) {
					int parseColor = Utils.parseColor(cor);
					FloatingActionButton fabFooter = (FloatingActionButton) llContainer.getChildAt(0).findViewById(R.id.fab_footer);
					fabFooter.setBackgroundTintList(ColorStateList.valueOf(parseColor));
					// dX and dY hold the offset between the container's position and the finger.
					// For example, container x 100 with finger rawX 150 gives dX -50; when the
					// finger moves to 180 the container moves to 130.
					fabFooter.setOnTouchListener(new View.OnTouchListener() {
						public float dX;
						public float dY;
						public int lastAction;

						@Override
						public boolean onTouch(final View view, MotionEvent event) {
							// getActionMasked drops the pointer index bits, so DOWN, UP and MOVE
							// compare correctly even with several fingers down.
							int actionMasked = event.getActionMasked();
							if (actionMasked == MotionEvent.ACTION_DOWN) {
								dX = llContainer.getX() - event.getRawX();
								dY = llContainer.getY() - event.getRawY();
								lastAction = MotionEvent.ACTION_DOWN;
							} else if (actionMasked == MotionEvent.ACTION_UP) {
								// blocks repeated taps for two seconds
								view.setEnabled(false);
								// Runs after 2000 ms on the view's own queue.
								view.postDelayed(() -> view.setEnabled(true), 2000L);
								try {
									// A release fires the action only when no drag happened.
									// The two-second disable is the only guard against repeats.
									if (lastAction == MotionEvent.ACTION_DOWN && actions != null && actions.length > 0) {
										// Goes through getListener so the click takes the full
										// handleListenerClick path with no Item. The call also
										// rewrites the static context.
										actions[0].getListener(context, null).onClick(null);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else if (actionMasked == MotionEvent.ACTION_MOVE) {
								// lastAction ends as MOVE after a drag, so the following UP does
								// not fire the action. With canMove false it stays DOWN, so an UP
								// after finger movement still fires.
								if (canMove) {
									lastAction = MotionEvent.ACTION_DOWN;
									llContainer.setY(event.getRawY() + dY);
									llContainer.setX(event.getRawX() + dX);
									lastAction = MotionEvent.ACTION_MOVE;
								}
							} else {
								// CANCEL and other events are not consumed.
								return false;
							}
							return true;
						}
					});
				}
			} else {
				// An empty array leaves the container empty.
				if (actions.length == 0) {
					return;
				}
				// several actions are grouped behind a "plus" button
				ParameterDTO[] plusParameters = {new ParameterDTO("", "")};
				ValueToSave[] plusValuesToSave = {new ValueToSave("", "")};
				llContainer.addView(new ActionDTO("plus", plusParameters, plusValuesToSave, "", "", 0, "", actions[0].getPermissionLevel(),
						actions[0].getPublishLevel()).getActionFloatingButton(context));
				// The toggle relies on the plus button staying the last child, because action
				// buttons are always inserted before it.
				FloatingActionButton fabFooter = (FloatingActionButton) llContainer.getChildAt(0).findViewById(R.id.fab_footer);
				fabFooter.setVisibility(View.VISIBLE);
				TextView label = (TextViewPlus) llContainer.getChildAt(0).findViewById(R.id.label);
				label.setTextSize(context.getResources().getDimension(R.dimen.floating_icon_size));
				llContainer.getChildAt(0).findViewById(R.id.card_view).setVisibility(View.GONE);
				if (!cor.equals("")) {
					fabFooter.setBackgroundTintList(ColorStateList.valueOf(Utils.parseColor(cor)));
				}
				label.setText(context.getString(R.string.icon_plus));
				if (iconColor != null) {
					label.setTextColor(Utils.parseColor(iconColor));
				}
				// Handles the plus button: it records the press time, drags the container when
				// canMove is set, and toggles the list on a short tap.
				fabFooter.setOnTouchListener(new View.OnTouchListener() {
					public float dX;
					public float dY;
					public int lastAction;
					public long lastClickTime = 0L;

					@Override
					public boolean onTouch(View view, MotionEvent event) {
						int actionMasked = event.getActionMasked();
						if (actionMasked == MotionEvent.ACTION_DOWN) {
							dX = llContainer.getX() - event.getRawX();
							dY = llContainer.getY() - event.getRawY();
							lastAction = MotionEvent.ACTION_DOWN;
							// Press time for the tap test below. For example, DOWN at 1000 ms and
							// UP at 1300 ms is 300 < 350, so the list toggles. An UP at 1400 ms
							// falls through and returns false.
							lastClickTime = Calendar.getInstance().getTimeInMillis();
							return true;
						}
						if (actionMasked == MotionEvent.ACTION_MOVE) {
							if (canMove) {
								// Same drag logic as the single button: a drag leaves lastAction
								// at MOVE.
								lastAction = MotionEvent.ACTION_DOWN;
								llContainer.setY(event.getRawY() + dY);
								llContainer.setX(event.getRawX() + dX);
								lastAction = MotionEvent.ACTION_MOVE;
							}
							return true;
						}
						// only a short tap toggles the group
						if (actionMasked == MotionEvent.ACTION_UP && Calendar.getInstance().getTimeInMillis() - lastClickTime < 350L) {
							try {
								View lastView;
								// More than one child means the list is open. To collapse it, the
								// plus icon (the last child) rotates back, and children are
								// removed from index 0 until only the plus button remains.
								if (llContainer.getChildCount() > 1) {
									llContainer.getChildAt(llContainer.getChildCount() - 1).findViewById(R.id.rl).startAnimation(rotateBackward);
									while (llContainer.getChildCount() > 1) {
										llContainer.getChildAt(0).findViewById(R.id.rl).startAnimation(fabClose);
										llContainer.getChildAt(0).findViewById(R.id.card_view).startAnimation(fabSlideRight);
										llContainer.removeViewAt(0);
									}
									// Hides the backdrop and re-enables the report tab buttons
									// that expanding turned off.
									bgActions.setVisibility(View.GONE);
									if (ActionDTO.activity.findViewById(R.id.btp_laudo) != null) {
										ActionDTO.activity.findViewById(R.id.btp_laudo).setEnabled(true);
									}
									if (ActionDTO.activity.findViewById(R.id.btp_graficos) != null) {
										ActionDTO.activity.findViewById(R.id.btp_graficos).setEnabled(true);
									}
									if (ActionDTO.activity.findViewById(R.id.btp_evolutivo) != null) {
										ActionDTO.activity.findViewById(R.id.btp_evolutivo).setEnabled(true);
									}
									// Makes the report pager not clickable. The pager then becomes
									// lastView and is disabled at the end of this tap. Without a
									// pager the tap ends here.
									if (ActionDTO.activity.findViewById(R.id.view_pager_laudo) != null) {
										ActionDTO.activity.findViewById(R.id.view_pager_laudo).setClickable(false);
									}
									if (ActionDTO.activity.findViewById(R.id.view_pager_laudo) == null) {
										return true;
									}
									lastView = ActionDTO.activity.findViewById(R.id.view_pager_laudo);
								} else {
									// Expanding shows the backdrop when one was given.
									if (bgActions != null) {
										bgActions.setVisibility(View.VISIBLE);
									}
									// Before any action button is added, the plus button is still
									// child 0.
									llContainer.getChildAt(0).findViewById(R.id.rl).startAnimation(rotateForward);
									llContainer.setEnabled(false);
									// Each action button is inserted at index 0. For actions A, B
									// and C the children become C, B, A, plus, so the first action
									// sits next to the plus button.
									for (ActionDTO action : actions) {
										View actionFloatingButton = action.getActionFloatingButton(context);
										if (!cor.equals("")) {
											int parseColor = Utils.parseColor(cor);
											((FloatingActionButton) actionFloatingButton.findViewById(R.id.fab_footer))
													.setBackgroundTintList(ColorStateList.valueOf(parseColor));
										}
										((TextViewPlus) actionFloatingButton.findViewById(R.id.label)).setTextSize(20.0F);
										if (iconColor != null) {
											((TextViewPlus) actionFloatingButton.findViewById(R.id.label))
													.setTextColor(Utils.parseColor(iconColor));
										}
										llContainer.addView(actionFloatingButton, 0);
										// Each button gets its own Handler on the thread that runs
										// this touch callback.
										final Handler handler = new Handler();
										// Collapses the list in the same way as the collapse
										// branch, but does not re-enable the tab buttons.
										final Runnable collapse = new Runnable() {
											@Override
											public void run() {
												try {
													llContainer.getChildAt(llContainer.getChildCount() - 1)
															.findViewById(R.id.rl).startAnimation(rotateBackward);
													while (llContainer.getChildCount() > 1) {
														llContainer.getChildAt(0).findViewById(R.id.rl).startAnimation(fabClose);
														llContainer.getChildAt(0).findViewById(R.id.card_view).startAnimation(fabSlideRight);
														llContainer.removeViewAt(0);
													}
													bgActions.setVisibility(View.GONE);
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										};
										((TextViewPlus) actionFloatingButton.findViewById(R.id.label)).setOnTouchListener((labelView, labelEvent) -> {
											handler.postDelayed(collapse, 200L);
											return false;
										});
									}
									// Indices 0 to actions.length - 1 are exactly the new action
									// buttons, because the plus button is now last.
									for (int i = 0; i < actions.length; i++) {
										llContainer.getChildAt(i).findViewById(R.id.card_view).startAnimation(fabSlideRight);
										llContainer.getChildAt(i).findViewById(R.id.rl).startAnimation(fabOpen);
									}
									// While the list is open the report tab buttons are turned
									// off. btp_evolutivo becomes lastView and is disabled below.
									if (ActionDTO.activity.findViewById(R.id.btp_laudo) != null) {
										ActionDTO.activity.findViewById(R.id.btp_laudo).setEnabled(false);
									}
									if (ActionDTO.activity.findViewById(R.id.btp_graficos) != null) {
										ActionDTO.activity.findViewById(R.id.btp_graficos).setEnabled(false);
									}
									if (ActionDTO.activity.findViewById(R.id.btp_evolutivo) == null) {
										return true;
									}
									lastView = ActionDTO.activity.findViewById(R.id.btp_evolutivo);
								}
								lastView.setEnabled(false);
								return true;
							} catch (Exception e) {
								e.printStackTrace();
								return true;
							}
						}
						// An UP after a long press, and any other event, is left unconsumed.
						return false;
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inflates one action button. The FAB and the title card each get their own listener from
	 * getListener, and each call rewrites the static context. An empty or null title hides the
	 * card. If inflation fails, the error is logged and null is returned.
	 */
	public View getActionFloatingButton(Context context) {
		View contentView = null;
		try {
			final LayoutInflater layoutInflater = LayoutInflater.from(context);

			contentView = layoutInflater.inflate(R.layout.action_open_view, null);
			TextViewPlus fab = contentView.findViewById(R.id.label);
			CardView cardView = contentView.findViewById(R.id.card_view);
			FloatingActionButton fab_footer = contentView.findViewById(R.id.fab_footer);
			fab_footer.setOnClickListener(getListener(context, null));
			cardView.setOnClickListener(getListener(context, null));
			// isPlan is true here, so a name with no known icon shows the plus glyph instead of
			// the chevron.
			fab.setText(this.getIcon(context, true));

			if (getTitle() != null && !getTitle().isEmpty()) {
				TextViewPlus title = contentView.findViewById(R.id.title);
				title.setText(getTitle());
			} else {
				contentView.findViewById(R.id.card_view).setVisibility(View.GONE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return contentView;
	}

	/**
	 * A four-character icon is read as a hexadecimal code point; for example "0041" decodes to 65
	 * and returns "A". Otherwise the name is mapped to an index, and the index to a string
	 * resource. With no match and isPlan false the result is the right chevron, or "" inside
	 * MessageActivity. Any exception, such as a null name or a four-character icon that is not
	 * hex, returns "".
	 */
	public String getIcon(Context context, boolean isPlan) {

		try {
			if (this.icon != null && !this.icon.isEmpty() && this.icon.length() == 4) {
				int unicodeInt = Integer.decode("0x" + this.icon.trim());
				return String.valueOf((char) unicodeInt);
			} else {
				int resourceIcon;

				// A null name throws here; the outer catch turns that into "".
				switch (this.getName().toLowerCase()) {
					case "open":
						resourceIcon = 0;
						break;
					case "open-exame":
						resourceIcon = 1;
						break;
					case "open-search":
						resourceIcon = 2;
						break;
					case "maps":
						resourceIcon = 3;
						break;
					case "call":
						resourceIcon = 4;
						break;
					case "link":
						resourceIcon = 5;
						break;
					case "email":
						resourceIcon = 6;
						break;
					case "share":
						resourceIcon = 7;
						break;
					case "open-download-share":
						resourceIcon = 8;
						break;
					case "back":
						resourceIcon = 9;
						break;
					case "view-image":
						resourceIcon = 10;
						break;
					case "open-view":
						resourceIcon = 11;
						break;
					case "open-download":
						resourceIcon = 12;
						break;
					case "download-image":
						resourceIcon = 13;
						break;
					case "open-att-attendance-edit":
						resourceIcon = 14;
						break;
					case "open-frm-submissionform-edit":
						resourceIcon = 15;
						break;
					case "delete-image":
						resourceIcon = 16;
						break;
					case "open-att-attendance-del":
						resourceIcon = 17;
						break;
					case "open-frm-submissionform-del":
						resourceIcon = 18;
						break;
					case "open-att-attendance-change_status":
						resourceIcon = 19;
						break;
					case "open-frm-submissionform-change_status":
						resourceIcon = 20;
						break;
					case "open-att-attendance-change_situation":
						resourceIcon = 21;
						break;
					case "qrcode":
						resourceIcon = 22;
						break;
					case "open-qrcode":
						resourceIcon = 23;
						break;
					case "print":
						resourceIcon = 24;
						break;
					case "uber":
						resourceIcon = 25;
						break;
					case "home":
						resourceIcon = 26;
						break;
					case "open-video-call":
						resourceIcon = 27;
						break;
					default:
						resourceIcon = -1;
						break;
				}

				// Several indices share one glyph: 0 and 1, 7 and 8, 10 and 11, 12 and 13, 14 and
				// 15, 16 to 18, 19 to 21, and 22 and 23.
				switch (resourceIcon) {
					case 0:
						return context.getString(R.string.icon_document);

					case 1:

						return context.getString(R.string.icon_document);

					case 2:
						return context.getString(R.string.icon_search);

					case 3:
						return context.getString(R.string.icon_map_pin_empty);
					case 4:
						return context.getString(R.string.icon_phone_empty);
					case 5:
						return context.getString(R.string.icon_link);
					case 6:
						return context.getString(R.string.icon_mail);
					case 7:
						return context.getString(R.string.icon_share);
					case 8:
						return context.getString(R.string.icon_share);
					case 9:
						return context.getString(R.string.icon_chevron_thin_left);
					case 10:
						return context.getString(R.string.icon_visible_on_full);
					case 11:
						return context.getString(R.string.icon_visible_on_full);
					case 12:
						return context.getString(R.string.icon_download);
					case 13:
						return context.getString(R.string.icon_download);
					case 14:
						return context.getString(R.string.icon_edit);
					case 15:
						return context.getString(R.string.icon_edit);
					case 16:
						return context.getString(R.string.icon_lixeira);
					case 17:
						return context.getString(R.string.icon_lixeira);
					case 18:
						return context.getString(R.string.icon_lixeira);
					case 19:
						return context.getString(R.string.icon_edit2);
					case 20:
						return context.getString(R.string.icon_edit2);
					case 21:
						return context.getString(R.string.icon_edit2);
					case 22:
						return context.getString(R.string.icon_scan);
					case 23:
						return context.getString(R.string.icon_scan);
					case 24:
						return context.getString(R.string.icon_print);
					case 25:
						return context.getString(R.string.icon_uber);
					case 26:
						return context.getString(R.string.icon_home);
					case 27:
						return context.getString(R.string.icon_camera_video_empty);
					default:
						// Only getActionFloatingButton passes isPlan true.
						if (isPlan) {
							return context.getString(R.string.icon_plus);

						} else {
							if (!(context instanceof MessageActivity))
								return context.getString(R.string.icon_chevron_thin_right);
							else
								return "";
						}

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
          return "";
		}
	}

	@Override
	public String toString() {
		// Shows only the name and path, and reading the path field directly leaves it null if
		// getPath was never called.
		return "Class [name = " + this.name + ", path = " + this.path + "]";
	}

	/**
	 * The static context is written now, at build time. The returned lambda captures context and
	 * item and ignores the view, so callers may invoke onClick(null).
	 */
	public View.OnClickListener getListener(final Context context, final Item item) {
		ActionDTO.context = context;

		return view -> handleListenerClick(context, item, view);
	}

	/**
	 * Runs the click in this order: save values, handle back, compute flags and mPath, pick the
	 * company, record clickAction, apply the permission gates, check terms, then bind and execute.
	 * Whatever happens after the back check, open popups are dismissed and the report tab buttons
	 * are re-enabled at the end.
	 */
	private void handleListenerClick(final Context context, final Item item, View view) {
		// Values are saved even when a gate later blocks the action.
		if (valueToSave != null && valueToSave.length > 0) {
			saveValueFromAction();
		}
		// back finishes the activity and returns before the popups are dismissed. The cast throws
		// for a Context that is not an Activity.
		if (name != null && name.equalsIgnoreCase("back")) {
			((Activity) context).finish();
			return;
		}

		// Shared with the open-search and open-exame cases through the instance field.
		itemConfirmation = item!=null;

		lastActionClickTime = Calendar.getInstance().getTimeInMillis();
		isAuthAction = false;
		isInBackground = false;
		String path = FrameworkApp.lastPath;

		// The auth marker and the background flag come only from the Item. A click with no Item
		// leaves both false.
		if (item != null && item.getType() != null) {
			if (item.getType().equalsIgnoreCase("authAction")) {
				isAuthAction = true;
			}
			if (item.isInBackground()) {
				isInBackground = true;
			}
		}
		// mPath takes the first action's path from the Item's action list.
		if (item != null) {
			if (item.getActions() != null)
				mPath = item.getActions().get(0).getPath();
		}
		try {
			// Every click takes the company from NewMenuPrincipalActivity.currentCompany,
			// replacing any companyInfo already held.
			companyInfo = NewMenuPrincipalActivity.currentCompany;
		} catch (Exception e) {

		}

		boolean logado = FrameworkApp.appPrefs.isLogado();
		// Records this action as the pending clicked action, except for auth actions and inside
		// MessageActivity. The credential branch and the execute branch below may clear it.
		if (!isAuthAction) {
			if (!(context instanceof MessageActivity))
				FrameworkApp.clickAction = this;
		}

		// A logged-out user clicking a LOGADO action gets the login screen with the company
		// attached, and the action does not run.
		if (this.permissionLevel == PermissionLevelEnum.LOGADO.getCodigo() && !logado) {
			final Intent myIntent = new Intent(context, LoginActivity_.class);
			myIntent.putExtra("companyInfo", companyInfo);
			context.startActivity(myIntent);
		} else {
			boolean blocked = false;
			// A CREDENCIADO action is blocked when there is no prefs object or no access token,
			// unless isCredencial shows that a credential auth action is already in progress.
			if(this.permissionLevel == PermissionLevelEnum.CREDENCIADO.getCodigo()) {
				boolean canAcess = true;
				EndPointPrefsCripto endPointPrefs = FrameworkApp.endPointPrefs;
				if (endPointPrefs == null || endPointPrefs.getAccess_token() == null || FrameworkApp.endPointPrefs.getAccess_token().isEmpty()) {
					canAcess = false;
				}

				if (!canAcess && !isCredencial) {
					blocked = true;
					// A logged-out user goes to login with the integration flags set, so login can
					// continue into the credential flow.
					if (!logado) {
						final Intent myIntent = new Intent(context, LoginActivity_.class);
						myIntent.putExtra("companyInfo", companyInfo);
						myIntent.putExtra("callLoginIntegraton", true);
						myIntent.putExtra("goToMenu", true);
						context.startActivity(myIntent);
					} else {
						// For a company whose authType is action, the company's own auth action
						// runs as a synthetic authAction click. isCredencial is set first so that
						// nested click is not blocked again.
						if ((NewMenuPrincipalActivity.currentCompany != null) && (NewMenuPrincipalActivity.currentCompany.getAuthType() != null)
								&& NewMenuPrincipalActivity.currentCompany.getAuthType().equalsIgnoreCase("action")) {
							// The pending clickAction is dropped only when the Item says not to
							// keep it.
							if (item != null && !item.isEmbarcarLastAction())
								FrameworkApp.clickAction = null;
							else
								FrameworkApp.clickAction = this;
							if (NewMenuPrincipalActivity.currentCompany.getAuthAction() != null) {
								isCredencial = true;

								Item item1 = new Item();
								item1.setType("authAction");
								item1.setInBackground(false);
								try {
									// Pauses the calling thread for 800 ms before running the auth
									// action. An interrupt skips the auth action silently.
									Thread.sleep(800);
									NewMenuPrincipalActivity.currentCompany.getAuthAction().getListener(context, item1).onClick(null);
								} catch (InterruptedException e) {

								}
							} else {
								// A company configured for action auth but without an auth action
								// gets an error dialog.
								Utils.errorMessage(context, "", context.getString(R.string.msg_erro), context.getString(R.string.msg_erro_noaction), context.getString(R.string.bt_ok), "", false,null);
							}
						} else {
							// Any other auth type opens the location login screen.
							Intent intent = new Intent(context, LocaisLoginActivity_.class);
							intent.putExtra("companyInfo", companyInfo);
							context.startActivity(intent);
						}

					}
				}
			}
			if (!blocked) {
				// Unaccepted terms of use take precedence: the terms dialog opens and the action
				// does not run. EsqueciSenhaActivity is exempt. With a non-Activity context
				// nothing happens at all.
				if (companyInfo!=null && companyInfo.getTermsOfUse() != null && !companyInfo.isAcceptTermsOfUse() && !(context instanceof EsqueciSenhaActivity)) {
					if ((context instanceof Activity)) {
						FrameworkApp.instance.showUseTermsDialog((Activity) context);
					}
				} else {
					// Order matters: bindParametersValue fills ParametersValue.actionConfirmation,
					// which bindActionCofirmation parses and executarAction checks.
					if (item != null && !item.isEmbarcarLastAction())
						FrameworkApp.clickAction = null;
					isCredencial = false;
					lastClick = Calendar.getInstance().getTimeInMillis();
					bindParametersValue();
					bindActionCofirmation();
					executarAction(item);
				}
			}
		}
		// Popups are dismissed after every non-back click, including blocked ones and clicks that
		// only started login.
		PopupWindow popupWindow = ActionPopup.activePopup;
		if(popupWindow!=null)
			popupWindow.dismiss();
		try {
			if (GroupView.actionPopup != null)
				GroupView.actionPopup.dismiss();
			if (FavoritePacientesFragment.popupWindow != null) {
				FavoritePacientesFragment.popupWindow.dismiss();
			}
		}catch (Exception e){

		}
		// Undoes the tab disabling done when a floating group was expanded.
		if(activity!=null) {
			if (activity.findViewById(R.id.btp_laudo) != null)
				activity.findViewById(R.id.btp_laudo).setEnabled(true);
			if (activity.findViewById(R.id.btp_graficos) != null)
				activity.findViewById(R.id.btp_graficos).setEnabled(true);
			if (activity.findViewById(R.id.btp_evolutivo) != null)
				activity.findViewById(R.id.btp_evolutivo).setEnabled(true);
		}
	}

	/**
	 * Shows labels and dials the value at the same position, so both lists must have the same
	 * length and order. The call case builds them together.
	 */
	private void showPhoneNumbers(List<String> phoneNumbers, final List<String> phoneValues, final Context context) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);

		TextView title = new TextView(context);
		title.setTextColor(ContextCompat.getColor(context, android.R.color.black));
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT
		);
		// Margins and padding are raw pixel values; only the text size is in sp.
		lp.setMargins(20, 20, 20, 0);
		title.setPadding(20, 20, 20, 0);
		title.setLayoutParams(lp);
		title.setText(context.getResources().getString(R.string.lb_selecionar_numero_tel));
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
				context,
				android.R.layout.simple_list_item_1,
				phoneNumbers
		);

		builder.setCustomTitle(title);

		builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int option) {
				String phoneNumber = phoneValues.get(option);
				Utils.makePhoneCall(context, phoneNumber);
			}
		});

		builder.show();
	}

	/**
	 * Reads the drop-off latitude, longitude and address from parameters by title, then opens the
	 * ride app's deep link with the pickup at the current location. When the app package is not
	 * installed, the sign-up web page opens with the client id.
	 */
	private void callUber(Context ctx, ParameterDTO[] parameters){
		String clientID = ctx.getString(R.string.uber_client_id);
		try {
			String latitude = "", longitude = "", dropOffAddress = "";
			for(ParameterDTO parameter : parameters){
				// Titles are matched case-insensitively. Unknown titles are ignored, and a
				// repeated title keeps its last value.
				switch(parameter.getTitle().toLowerCase()){
					case "latitude":
						latitude = parameter.getValue();
						break;
					case "longitude":
						longitude = parameter.getValue();
						break;
					case "endereco":
						dropOffAddress = parameter.getValue();
						break;
				}
			}
			// throws NameNotFoundException when the Uber app is not installed
			PackageManager pm = ctx.getPackageManager();
			pm.getPackageInfo("com.ubercab", PackageManager.GET_ACTIVITIES);
			// Only the address is URL-encoded, so "Rua A 1" becomes "Rua+A+1". Latitude and
			// longitude are inserted as given.
			String uri = "uber://?action=setPickup" +
					"&client_id=" + clientID +
					"&pickup=my_location" +
					"&dropoff[formatted_address]=" + URLEncoder.encode(dropOffAddress, "UTF-8") +
					"&dropoff[latitude]=" + latitude +
					"&dropoff[longitude]=" + longitude;
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(uri));
			ctx.startActivity(intent);
		} catch (PackageManager.NameNotFoundException e) {
			String url = "https://m.uber.com/sign-up?client_id=" + clientID + "";
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			ctx.startActivity(intent);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Skips the first character, which is taken as the leading "?", then splits on & and =. Only
	 * pairs with exactly one "=" are kept. For example "?id=5&formId=9&x" gives {id=5, formId=9},
	 * while "a=b=c" and "id=" are dropped. A repeated key keeps its last value, and a query of
	 * length 0 or 1 gives an empty map.
	 */
	private Map<String, String> extractParams(String query) {
		Map<String, String> params = new HashMap<>();
		if (query != null && query.length() > 1) { // Verifica se a query não é nula
			String[] pairs = query.substring(1).split("&");
			for (String pair : pairs) {
				String[] keyValue = pair.split("=");
				if (keyValue.length == 2) {
					params.put(keyValue[0], keyValue[1]);
				}
			}
		}
		return params;
	}

	/**
	 * Reads the static context and the ParametersValue fields filled just before. A pending
	 * confirmation shows a dialog and stops here. Otherwise the action is tracked and a case
	 * chosen by the lower-cased name launches its screen.
	 */
	private void executarAction(final Item item) {
		FrameworkApp app = FrameworkApp.getInstance();

		if (ParametersValue.actionConfirmation != null) {
			// open-video-call shows its confirmation only once while sessionReady is true. Nothing
			// in this class resets the flag.
			if (name.equalsIgnoreCase("open-video-call")) {
				if (NewMenuPrincipalActivity.sessionReady) return;
				NewMenuPrincipalActivity.sessionReady = true;
			}
			// Passing this lets the dialog call afterConfirmation, which clears the confirmation
			// and dispatches.
			Utils.confimationMessage(context, "confirm_action", "", valor, btDir, activityCompanyInfo, btEsq, true, false, this, typeMessage, icon);
		} else {
			if (name != null) {
				Intent myIntent;
				app.trackAction(name);

				// Lower-casing makes the name match regardless of case, so every case label is
				// written in lower case.
				switch (this.name.toLowerCase()) {
					case "open-search":
						boolean isFromMenu = context instanceof NewMenuPrincipalActivity;
						// From these screens the search opens inside ConteudoActivity. From any
						// other context the search form is opened directly.
						boolean isMenuPrincipal = isFromMenu ||
										context instanceof ConteudoActivity ||
										context instanceof ContentListActivity ||
										context instanceof LocaisConfiguracaoActivity ||
										context instanceof MessageActivity ||
										context instanceof BasePdfActivity ||
										context instanceof LoginActivity;

						if (isMenuPrincipal) {
							isFromNewMenuPrincipal = isFromMenu;
							NotificationManager  notificationManager = ConteudoActivity.notificationManager;

							// Item clicks that are not auth actions search on the Item's own
							// action path.
							if (itemConfirmation && !isAuthAction) {
								setPath(mPath);

							}
							// Every screen except the main menu is pushed onto ConteudoActivity's
							// stack before the search opens.
							if (!(context instanceof NewMenuPrincipalActivity))
								ConteudoActivity.pushActivity((Activity) context);
						}
						// Hashing the current time gives each search launch its own key.
						String hashFormParameters = Utils.generateHashMD5("" + Calendar.getInstance().getTimeInMillis());
						if (isMenuPrincipal) {
							// The started activity returns under REQUEST_CODE_ATENDIMENTO. A
							// MessageActivity closes itself once the search is launched.
							ConteudoActivity_.newIntentBuilder(ActionDTO.context)
									.withCompanyInfo(companyInfo)
									.withActionSearch(this)
									.withOpenSearch()
									.withHashFormParameters(hashFormParameters)
									.extra("isFromNewMenuPrincipal", isFromNewMenuPrincipal).startForResult(REQUEST_CODE_ATENDIMENTO);
							if (context instanceof MessageActivity)
								((MessageActivity) context).finish();
							break;
						}

						// The search form is looked up in Realm by initialSearchForm. A missing
						// form opens an error screen, and a missing id only shows a toast.
						if ((ParametersValue.initialSearchForm) != null) {
							RealmQuery<FormDinamicoRealm> query = FrameworkApp.getRealm(context).where(FormDinamicoRealm.class);
							query.equalTo("formId", ParametersValue.initialSearchForm);
							FormDinamicoRealm formDinamicoRealm = query.findFirst();
							if (formDinamicoRealm != null) {
								FormDinamicoActivity_.intent(context)
										.queryString(ParametersValue.queryString)
										.formulario(formDinamicoRealm.getForm())
										.companyInfo(companyInfo)
										.hashFormParameters(hashFormParameters)
										.isPesquisa(true)
										.startForResult(REQUEST_CODE_PESQUISA);
							} else {
								Intent intent0 = new Intent(context, MensagemActivity_.class);
								intent0.putExtra("titulo", context.getString(R.string.msg_erro));
								intent0.putExtra("textoEsquerdo", "");
								intent0.putExtra("textoDireito", context.getString(R.string.bt_ok));
								intent0.putExtra("typeMessage", "error");
								intent0.putExtra("icon", "e954");
								intent0.putExtra("action_direito", 456);
								intent0.putExtra("mensagem", context.getString(R.string.msg_erro_missing_form_pesquisa));
								// NEW_TASK lets the error screen start from a context that is not
								// an Activity.
								intent0.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent0);
							}
						} else {
							try {
								Toast.makeText(context, context.getString(R.string.msg_erro_form_pesquisa), Toast.LENGTH_LONG).show();
							} catch (Exception e) {

							}
						}
						break;
					case "open-offline-form-answer":
						// Passes syncScreenTitle from the parameters as the sync screen's title.
						ListaOffLineFormsActivity_.newIntentBuilder(ActionDTO.context)
								.withCompanyInfo(companyInfo)
								.withSyncScreenTitle(ParametersValue.syncScreenTitle)
								.start();
						break;
					case "add-image":
						try {
							final Intent intent = new Intent(ActionDTO.context, AdicionarMediaActivity_.class);
							ActionDTO.context.startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case "edit-image":
						try {
							final Intent intentEdit = new Intent(ActionDTO.context, AdicionarMediaActivity_.class);
							// Edit mode reuses the add-media screen with the current query string.
							intentEdit.putExtra("isEdit", true);
							intentEdit.putExtra("querystring", ParametersValue.queryString);
							ActionDTO.context.startActivity(intentEdit);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case "delete-image":
						if (getFirstParameter() == null) {
							return;
						}
						try {
							ConteudoActivity_.newIntentBuilder(context)
									.withPath(getPath())
									.withQuery(ParametersValue.queryString)
									.withSearchFormId(ParametersValue.initialSearchForm)
									.withUserDefaultSearch(ParametersValue.userDefaultSearch)
									.withActionConfirmation(ParametersValue.actionConfirmation)
									.withCompanyInfo(companyInfo)
									.withOpenQrCode()
									.withPath("gallery/")
									.flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
									.startForResult(789);
						} catch (Exception e) {
							// Reached only when the first launch throws. The first parameter's
							// null title is replaced with "" before the simpler fallback screen
							// starts.
							if (getFirstParameter().getTitle() == null) {
								getFirstParameter().setTitle("");
							}
							// falls back to a plain content screen
							ConteudoActivity_.newIntentBuilder(ActionDTO.context)
									.withPath(getPath())
									.withQuery(ParametersValue.queryString)
									.withSearchFormId(ParametersValue.initialSearchForm)
									.withUserDefaultSearch(ParametersValue.userDefaultSearch)
									.withCompanyInfo(companyInfo)
									.start();
						}
						break;
					case "open-att-services":
						try {
							// content stored offline is opened from the local database
							if ((!companyInfo.getEnableOffline() || offlineId == null || offlineId.isEmpty()
									|| !PathRealm.pathExist(FrameworkApp.getRealm(ActionDTO.context), companyInfo.getId(), offlineId, FrameworkApp.currentUser.getUserId()))
									&& (!companyInfo.getEnableOffline() || Utils.hasInternetConnection(ActionDTO.context))) {
								AtendimentoActivity_.intent(context)
										.withPath(getPath().concat("attendance/service/formatted"))
										.withQuery(ParametersValue.queryString)
										.withCompanyInfo(companyInfo)
										.startForResult(REQUEST_CODE_ATENDIMENTO_SERVICE);
							} else {
								ConteudoActivity_.newIntentBuilder(ActionDTO.context)
										.withOfflineId(offlineId)
										.withPath(getPath())
										.withQuery(ParametersValue.queryString)
										.withSearchFormId(ParametersValue.initialSearchForm)
										.withUserDefaultSearch(ParametersValue.userDefaultSearch)
										.withActionConfirmation(ParametersValue.actionConfirmation)
										.withCompanyInfo(companyInfo)
										.startForResult(789);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						break;
					case "open-frm-categories":

						try {
							// Each listing case appends its own sub-path to getPath(), which is ""
							// when no path was set.
							AtendimentoActivity_.intent(ActionDTO.context)
									.withPath(getPath().concat("forms/category/formatted"))
									.withQuery(ParametersValue.queryString)
									.withCompanyInfo(companyInfo)
									.start();
						} catch (Exception e) {
							e.printStackTrace();
						}

						break;
					case "open-att-categories":

						try {
							AtendimentoActivity_.intent(ActionDTO.context)
									.withPath(getPath().concat("attendance/category/formatted"))
									.withQuery(ParametersValue.queryString)
									.withCompanyInfo(companyInfo)
									.start();
						} catch (Exception e) {
							e.printStackTrace();
						}

						break;
					case "open-frm-forms":

						try {
							AtendimentoActivity_.intent(ActionDTO.context)
									.withPath(getPath().concat("forms/formatted"))
									.withQuery(ParametersValue.queryString)
									.withCompanyInfo(companyInfo)
									.start();
						} catch (Exception e) {
							e.printStackTrace();
						}

						break;
					case "open-att-attendances":

						try {
							AtendimentoActivity_.intent(ActionDTO.context)
									.withPath(getPath().concat("attendance/formatted"))
									.withQuery(ParametersValue.queryString.concat("&userId=" + FrameworkApp.getCurrentUserId()))
									.withCompanyInfo(companyInfo)
									.start();
						} catch (Exception e) {
							e.printStackTrace();
						}

						break;
					case "open-frm-submissionform":
						try {
							AtendimentoActivity_.intent(ActionDTO.context)
									.withPath(getPath().concat("forms/submissions/formatted"))
									.withQuery(ParametersValue.queryString.concat("&userId=" + FrameworkApp.getCurrentUserId()))
									.withCompanyInfo(companyInfo)
									.start();
						} catch (Exception e) {
							e.printStackTrace();
						}

						break;

					case "open-frm-submissionform-view":
						try {
							AtendimentoActivity_.intent(ActionDTO.context)
									.withPath(getPath().concat("forms/submissions/formatted/" + ParametersValue.queryString.replace("?submissionFormId=", "")))
									.withCompanyInfo(companyInfo)
									.start();
						} catch (Exception e) {
							e.printStackTrace();
						}

						break;
					case "open-frm-submissionform-add":
						try {
							String formId = "";
							String checkin = null;
							String formParameters = null;
							String AppCompanyId = null;
							if (getParameters() != null) {
								for (ParameterDTO parameterDTO : getParameters()) {
									// For an untitled or querystring parameter, formId is
									// everything after "formId" plus 7 characters, which skips
									// "formId=". For example "?formId=12" gives "12", and any text
									// after it is kept.
									if (parameterDTO.getTitle() == null || parameterDTO.getTitle().toLowerCase().trim().equalsIgnoreCase("") ||
													parameterDTO.getTitle().toLowerCase().trim().equalsIgnoreCase("querystring")) {
										formId = parameterDTO.getValue().substring(parameterDTO.getValue().indexOf("formId") + 7);
									}
									// formParameters and checkin match on either the parameter's
									// name or its title.
									if (parameterDTO.getName() != null && parameterDTO.getName().equals("formParameters")
											|| parameterDTO.getTitle() != null && parameterDTO.getTitle().equals("formParameters")) {
										formParameters = parameterDTO.getValue();
									}
									if (parameterDTO.getName() != null && parameterDTO.getName().equals("checkin")
											|| parameterDTO.getTitle() != null && parameterDTO.getTitle().equals("checkin")) {
										checkin = parameterDTO.getValue();
									}
									// An untitled parameter satisfies both this test and the
									// formId test, so one value is parsed both ways. The offset of
									// 13 skips "appCompanyId=".
									if (parameterDTO.getTitle() == null || parameterDTO.getTitle().toLowerCase().trim().equalsIgnoreCase("") ||
													parameterDTO.getTitle().toLowerCase().trim().equalsIgnoreCase("AppCompanyId")) {
										AppCompanyId = parameterDTO.getValue().substring(parameterDTO.getValue().indexOf("appCompanyId") + 13);
									}
								}
							}

							// Inside the message detail screen the values are broadcast back to
							// that screen instead of opening a form. The break leaves the switch.
							if (context instanceof DetalhamentoMensagemActivity) {
								final DetalhamentoMensagemActivity activity = (DetalhamentoMensagemActivity) context;
								final Intent messageIntent = new Intent();
								messageIntent.putExtra("appCompanyId", AppCompanyId);
								messageIntent.putExtra("formId", formId);
								messageIntent.putExtra("checkin", checkin);
								messageIntent.putExtra("formParameters", formParameters);
								activity.sendChangeLocalBroadcast(messageIntent);
								break;

							}

							// Offline-enabled companies with this marker get the offline form list
							// instead of a single form.
							if (offlineId != null && offlineId.equals("OPEN_LIST_OFFLINE_FORM") && companyInfo.getEnableOffline()) {

								ConteudoActivity_.newIntentBuilder(ActionDTO.context)

										.withOfflineId("OPEN_LIST_OFFLINE_FORM")
										.withCompanyInfo(companyInfo)
										.startForResult(789);
							} else {
								LoadFormActivity_.newIntentBuilder(ActionDTO.context)
										.withFormId(formId)
										.withCompanyInfo(companyInfo)
										.withCheckin(checkin)
										.withOfflineId(offlineId)
										.withFormParameters(formParameters)
										.startForResult(REQUEST_CODE_ATENDIMENTO);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						break;
					case "open-frm-submissionform-edit":
						try {
							// The id runs from the first "id=" to the first "&" in the string;
							// "?id=7&formId=3" gives id "7" and formId "3". The activity is
							// finished after the form opens.
							String id = ParametersValue.queryString.substring(ParametersValue.queryString.indexOf("id=") + 3, ParametersValue.queryString.indexOf("&"));
							String formId = ParametersValue.queryString.substring(ParametersValue.queryString.indexOf("formId=") + 7);
							String formValues = null;
							for (ParameterDTO parameterDTO : parameters) {
								if (parameterDTO.getName() != null && parameterDTO.getName().equals("formValues")
										|| parameterDTO.getTitle() != null && parameterDTO.getTitle().equals("formValues")) {
									formValues = parameterDTO.getValue();
								}
							}
							LoadFormActivity_.newIntentBuilder(ActionDTO.context)
									.withFormId(formId)
									.withAttendanceId(id)
									.withCompanyInfo(companyInfo)
									.withFormParameters(formValues)
									.withHasChangeStatus(null)
									.withIsEdit(true)
									.startForResult(REQUEST_CODE_ATENDIMENTO);
							if (activity != null)
								activity.finish();
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;

					case "open-frm-submissionform-del":
						try {

							String idAttendance = "";
							String FormId = "";

							// id runs from the first "id=" to the next "&" or the end of the
							// string, and formId from "formId=" to the end.
							int idStart = ParametersValue.queryString.indexOf("id=") + 3;
							// For "?id=7&formId=3", idStart is 4 and idEnd is 5, so the id is "7".
							// With no "&", the id runs to the end.
							int idEnd = ParametersValue.queryString.indexOf("&", idStart);
							idAttendance = ParametersValue.queryString.substring(idStart, idEnd >= 0 ? idEnd : ParametersValue.queryString.length());
							FormId = ParametersValue.queryString.substring(ParametersValue.queryString.indexOf("formId=") + 7);

							ConfirmationFABActivity_.intentBuilder(ActionDTO.context)
									.withFormId(FormId)
									.withAttendanceId(idAttendance)
									.withCompanyInfo(companyInfo)
									.withFormsAndNps()
									.withTypeOperation(2)
									.withTitle("Tem certeza que deseja excluír o formulário?")
									.startForResult(REQUEST_CODE_ATENDIMENTO_DELETE);

						} catch (Exception e) {

							e.printStackTrace();
						}
						break;
					case "open-att-attendance-del":
						try {
							// The "?" prefix is needed because extractParams drops the first
							// character. Without it, "id=5&formId=2" would produce the key "d".
							if (ParametersValue.queryString != null && !ParametersValue.queryString.startsWith("?"))
								ParametersValue.queryString = "?" + ParametersValue.queryString;

							String id = extractParams(ParametersValue.queryString).get("id");
							String formId = extractParams(ParametersValue.queryString).get("formId");


							ConfirmationFABActivity_.intentBuilder(ActionDTO.context)
									.withFormId(formId)
									.withAttendanceId(id)
									.withCompanyInfo(companyInfo)
									.withTypeOperation(2)
									.withTitle("Tem certeza que deseja excluír o formulário?")
									.startForResult(REQUEST_CODE_ATENDIMENTO_DELETE);
						} catch (Exception e) {

							e.printStackTrace();
						}
						break;
					case "open-frm-submissionform-change_status":
						try {

							String idAttendance = "";
							String FormId = "";
							String status = "";

							// The id ends at the first "&", while formId and status each take
							// everything after their key to the end of the string.
							idAttendance = ParametersValue.queryString.substring(ParametersValue.queryString.indexOf("id=") + 3, ParametersValue.queryString.indexOf("&"));
							FormId = ParametersValue.queryString.substring(ParametersValue.queryString.indexOf("formId=") + 7);
							status = ParametersValue.queryString.substring(ParametersValue.queryString.indexOf("status=") + 7, ParametersValue.queryString.length());


							ConfirmationFABActivity_.intentBuilder(ActionDTO.context)
									.withFormId(FormId)
									.withAttendanceId(idAttendance)
									.withCompanyInfo(companyInfo)
									.withFormsAndNps()
									.withStatusAttendance(status)
									.withTypeOperation(1)
									.withTitle("Tem certeza que deseja alterar o status do formulário?")
									.startForResult(REQUEST_CODE_ATENDIMENTO_ARQUIVAR);


						} catch (Exception e) {

							e.printStackTrace();
						}
						break;
					case "open-att-attendance-change_status":
						try {

							if (ParametersValue.queryString != null && !ParametersValue.queryString.startsWith("?"))
								ParametersValue.queryString = "?" + ParametersValue.queryString;

							String id = extractParams(ParametersValue.queryString).get("id");
							String formId = extractParams(ParametersValue.queryString).get("formId");
							String status = extractParams(ParametersValue.queryString).get("status");

							ConfirmationFABActivity_.intentBuilder(ActionDTO.context)
									.withFormId(formId)
									.withAttendanceId(id)
									.withCompanyInfo(companyInfo)
									.withStatusAttendance(status)
									.withTypeOperation(1)
									.withTitle("Tem certeza que deseja alterar o status do formulário?")
									.startForResult(REQUEST_CODE_ATENDIMENTO_ARQUIVAR);

						} catch (Exception e) {

							e.printStackTrace();
						}
						break;
					case "open-att-attendance-change_situation":
						try {

							if (ParametersValue.queryString != null && !ParametersValue.queryString.startsWith("?"))
								ParametersValue.queryString = "?" + ParametersValue.queryString;
							String id = extractParams(ParametersValue.queryString).get("id");
							// The key is matched exactly as RowVersion, with case, because
							// extractParams is case-sensitive.
							String rowVersion = extractParams(ParametersValue.queryString).get("RowVersion");

							String title = getTitle() != null ? getTitle() : "";
							ChangeSituationctivity_.intentBuilder(ActionDTO.context)
									.withAttendanceId(id)
									.withTypeOperation()
									.withCompanyInfo(companyInfo)
									.withRowVersion(rowVersion)
									.withTitle(title)
									.startForResult(REQUEST_CODE_ATENDIMENTO_CHANGE_SITUATION);

						} catch (Exception e) {

							e.printStackTrace();
						}
						break;
					case "open-att-attendance-edit":
						try {
							if (ParametersValue.queryString != null && !ParametersValue.queryString.startsWith("?"))
								ParametersValue.queryString = "?" + ParametersValue.queryString;

							String id = extractParams(ParametersValue.queryString).get("id");
							String formId = extractParams(ParametersValue.queryString).get("formId");
							ActionDTO hasChangeStatus = null;
							// When this screen is a listing whose cached footer has a
							// change_status action, that action is passed on so the form can offer
							// a status change.
							if (activity instanceof ContentListActivity && ((ContentListActivity) activity).cachedListing.getPageFooter() != null) {
								for (ActionDTO actionDTO : ((ContentListActivity) activity).cachedListing.getPageFooter().getActions()) {
									if (actionDTO.getName().equals("open-att-attendance-change_status")) {
										hasChangeStatus = actionDTO;
										break;
									}
								}
							}

							LoadFormActivity_.newIntentBuilder(ActionDTO.context)
									.withFormId(formId)
									.withAttendanceId(id)
									.withCompanyInfo(companyInfo)
									.withIsRascunho(ParametersValue.isRascunho)
									.withFormParameters(ParametersValue.formParameters != null ? ParametersValue.formParameters : "")
									.withFormAnswers(ParametersValue.FormAnswers != null ? ParametersValue.FormAnswers.toString() : "")
									.withHasChangeStatus(hasChangeStatus)
									.withIsEdit(true)
									.startForResult(REQUEST_CODE_ATENDIMENTO);
							// Finishes the stored activity, or the launching context when no
							// activity was stored, so the edited form replaces the listing.
							if (activity != null)
								activity.finish();
							else if (ActionDTO.context instanceof Activity) {
								((Activity) ActionDTO.context).finish();
							}
						} catch (Exception e) {

							e.printStackTrace();
						}
						break;
					case "open-att-attendance-add":
						try {
							if (ParametersValue.queryString != null && !ParametersValue.queryString.startsWith("?"))
								ParametersValue.queryString = "?" + ParametersValue.queryString;

							String serviceId = extractParams(ParametersValue.queryString).get("serviceId");
							String formId = extractParams(ParametersValue.queryString).get("formId");
							String attendanceId = null;
							// The attendance id is the third parameter's value minus its first
							// four characters; "abcd123" gives "123".
							if (parameters != null && parameters.length > 2) {
								ParameterDTO attendanceParameter = parameters[2];
								if (attendanceParameter != null & attendanceParameter.getValue() != null) {
									String attendanceValue = parameters[2].getValue();
									attendanceId = attendanceValue.substring(4, attendanceValue.length());
								}
							}
							String hashParameters;
							// A hash is computed only for offline-enabled companies, from
							// formParameters, or from the query string when formParameters is
							// null. Otherwise the hash is "".
							if (companyInfo.getEnableOffline()) {
								String formParameters = ParametersValue.formParameters;
								if (formParameters == null) {
									if (("" + ParametersValue.queryString) != null) {
										formParameters = ParametersValue.queryString;
									} else {
										formParameters = "";
									}
								}
								hashParameters = Utils.generateHashMD5(formParameters);
							} else {
								hashParameters = "";
							}
							LoadFormActivity_.newIntentBuilder(ActionDTO.context)
									.withFormId(formId)
									.withServiceId(serviceId)
									.withCompanyInfo(companyInfo)
									.withOfflineId(offlineId != null ? offlineId : "")
									.withCheckin(ParametersValue.checkin)
									.withActionPath(attendanceId)
									.withIsRascunho(ParametersValue.isRascunho)
									.withHashFormParameters(hashParameters)
									.withFormParameters(ParametersValue.formParameters)
									.startForResult(REQUEST_CODE_ATENDIMENTO);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case "open-neo-add":
						try {
							if (ParametersValue.queryString != null && !ParametersValue.queryString.startsWith("?"))
								ParametersValue.queryString = "?" + ParametersValue.queryString;

							// This case sends the action's path as the form id.
							String formPath = this.path;
							String hashParameters;
							if (companyInfo.getEnableOffline()) {
								String formParameters = ParametersValue.formParameters;
								if (formParameters == null) {
									if (("" + ParametersValue.queryString) != null) {
										formParameters = ParametersValue.queryString;
									} else {
										formParameters = "";
									}
								}
								hashParameters = Utils.generateHashMD5(formParameters);
							} else {
								hashParameters = "";
							}
							LoadFormActivity_.newIntentBuilder(ActionDTO.context)
									.withFormId(formPath)
									.withCompanyInfo(companyInfo)
									.withQueryString(ParametersValue.queryString)
									.withActionPath(ParametersValue.attendanceId)
									.withOfflineId(offlineId != null ? offlineId : "")
									.withCheckin(ParametersValue.checkin)
									.withHashFormParameters(hashParameters)
									.withIsAgendamento()
									.withFormParameters(ParametersValue.formParameters)
									.startForResult(REQUEST_CODE_ATENDIMENTO);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case "open-att-send-message":
						Intent intent = new Intent(context, AttendanceHistoryMessageActivity.class);
						intent.putExtra("attendanceId", ParametersValue.attendanceId);
						((Activity) context).startActivityForResult(intent, 65412);
						break;
					case "open-att-attendance-view":
						try {
							// Removes either id prefix so the value becomes a path segment under
							// attendance/formatted.
							String parm = ParametersValue.queryString
											.replace("?attendanceId=", "")
											.replace("?attId=", "");

							AtendimentoActivity_.intent(ActionDTO.context)
									.withPath(getPath().concat("attendance/formatted/" + parm))
									.withCompanyInfo(companyInfo)
									.startForResult(REQUEST_CODE_ATENDIMENTO_OPEN);

						} catch (Exception e) {

							e.printStackTrace();
						}

						break;
					case "open-download-share":
						try {
							VueMotionActivity_.VueMotionIntentBuilder builderShare = VueMotionActivity_.intentBuilder(ActionDTO.context)
									.nomeExame(headerTitle);
							String parameter;
							// The viewer parameter has the form integration/path|?|query. The
							// query is left out while a confirmation is still pending.
							if (ParametersValue.actionConfirmation == null) {
								parameter = "integration/" + getPath() + "|?|" + ParametersValue.queryString;
							} else {
								parameter = "integration/" + getPath() + "|?|";
							}
							builderShare.parameter(parameter)
									.action(name)
									.extra("value", ParametersValue.text)
									.parameterValue(parametersValue)
									.companyInfo(companyInfo)
									.start();
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case "open-qrcode":
						try {
							String readerType = "qrcode";
							// The reader type comes from a parameter named open-qrcode or titled
							// type, and the last match wins. Any other non-empty type opens the
							// content screen with that reader; qrcode or "" opens the camera
							// decoder with this action attached.
							for (ParameterDTO parameter : parameters) {
								if (parameter.getName() != null && parameter.getName().equals("open-qrcode")
										|| parameter.getTitle() != null && parameter.getTitle().equals("type")) {
									readerType = parameter.getValue();
								}
							}
							if (!readerType.equalsIgnoreCase("qrcode") && !readerType.isEmpty()) {
								ConteudoActivity_.newIntentBuilder(ActionDTO.context)
										.withPath(getPath())
										.withPath(this.path)
										.withTypeOfReader(readerType)
										.withCompanyInfo(companyInfo)
										.start();
							} else {
								Intent decoderIntent = new Intent(ActionDTO.context, DecoderActivity.class);
								decoderIntent.putExtra("path", this.path);
								decoderIntent.putExtra("SCAN_CAMERA_ID", 0);
								decoderIntent.putExtra("isOpenQrCode", true);
								decoderIntent.putExtra("typeOfReader", readerType);
								decoderIntent.putExtra("companyInfo", NewMenuPrincipalActivity.currentCompany);
								decoderIntent.putExtra("querystring", ParametersValue.queryString);
								setPath(this.path);
								decoderIntent.putExtra("myAction", this);
								ActionDTO.context.startActivity(decoderIntent);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case "qrcode":
						try {
							String queryString = "";
							String qrCodeData = "";
							String text = "";
							// The qrcode-data value loses every "?" and gets a trailing "&". For
							// example "?protocol=9&a=1" gives "protocol=9&a=1&" and protocol "9".
							// The parameters extra becomes "protocol=9|a=1|", and the query string
							// is then trimmed back to "protocol=9&a=1".
							for (ParameterDTO parameter : parameters) {
								if (parameter.getTitle() != null && parameter.getTitle().equalsIgnoreCase("qrcode-data")) {
									qrCodeData = parameter.getValue();
									queryString = parameter.getValue().replace("?", "") + "&";
								}
								if (parameter.getTitle() != null && parameter.getTitle().equalsIgnoreCase("text")) {
									text = parameter.getValue();
								}
							}
							String protocol;
							String qrCodeParameters = "";
							if (queryString != null && !queryString.isEmpty() && queryString.contains("protocol=")) {
								protocol = queryString.substring(queryString.indexOf("protocol=") + 9, queryString.indexOf("&"));
								qrCodeParameters = queryString;
								if (queryString.substring(queryString.length() - 1).equals("&")) {
									queryString = queryString.substring(0, queryString.length() - 1);
								}
							} else {
								protocol = "";
							}
							QRCodeViewActivity_.createIntentBuilder(ActionDTO.context)
									.extra("queryString", queryString)
									.withTitle(getTitle())
									.withText(text)
									.extra("parameters", qrCodeParameters.replace("&", "|"))
									.extra("protocol", protocol)
									.withQrData(qrCodeData)
									.startForResult(REQUEST_CODE_QRCODE);

						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case "pdf":
						try {
							String url = "";
							String uri = "";
							// Every "?" is removed from the url and uri values, not only a leading
							// one.
							for (ParameterDTO pdfParameter : parameters) {
								if (pdfParameter.getTitle() != null && pdfParameter.getTitle().equalsIgnoreCase("url")) {
									url = pdfParameter.getValue().replace("?", "");
								}
								if (pdfParameter.getTitle() != null && pdfParameter.getTitle().equalsIgnoreCase("uri")) {
									uri = pdfParameter.getValue().replace("?", "");
								}
							}
							PDFActivity_.intent(ActionDTO.context)
									.pdfUrl(url)
									.pdfUri(uri)
									.companyInfo(companyInfo)
									.startForResult(REQUEST_CODE_QRCODE);
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case "alarme":
						AlarmeActivity_.intent(ActionDTO.context)
								.companyInfo(companyInfo)
								.title(this.title)
								.start();
						break;

					case "link":
						try {
							// Builds a custom-tab intent by hand, using the support-library extra
							// keys. The session extra holding a null binder is what marks the
							// intent as a custom-tab request.
							if(ParametersValue.openInsideApp) {
								// Chrome custom tab with the company colour
								Intent customTabIntent = new Intent(Intent.ACTION_VIEW);
								// OR-ing with 0xff000000 forces full opacity, so a parsed 0x336699
								// becomes 0xff336699.
								int toolbarColor = Utils.parseColor(companyInfo.getColorBase()) | 0xff000000;
								customTabIntent.putExtra("android.support.customtabs.extra.CLOSE_BUTTON_ICON",
										BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_arrow_back));
								customTabIntent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 1);
								if (!customTabIntent.hasExtra("android.support.customtabs.extra.SESSION")) {
									Bundle sessionBundle = new Bundle();
									sessionBundle.putBinder("android.support.customtabs.extra.SESSION", null);
									customTabIntent.putExtras(sessionBundle);
								}
								customTabIntent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
								Bundle colorBundle = new Bundle();
								colorBundle.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", toolbarColor);
								customTabIntent.putExtras(colorBundle);
								customTabIntent.putExtra("android.support.customtabs.extra.ENABLE_URLBAR_HIDING", true);
								customTabIntent.setPackage("com.android.chrome");
								customTabIntent.setData(Uri.parse(ParametersValue.url));
								// Failures here, such as the browser package being absent, are
								// swallowed by the empty catch.
								ContextCompat.startActivity(context, customTabIntent, null);
							}else {
								String url = ParametersValue.url;

								if (url != null && !url.startsWith("http")) {
									url = "http://" + url;

								}


								Intent intentnova = new Intent(context, VersionControlActivity.class);
								intentnova.putExtra("finalUrl", url);
								context.startActivity(intentnova);
							}
						} catch (Exception ex) {

						}
						break;
					case "maps":
						try {


							myIntent = new Intent(Intent.ACTION_VIEW);
							// geo:0,0?q= asks a map app to search for the first parameter's raw
							// value. No map app means a toast.
							myIntent.setData(Uri.parse("geo:0,0?q=" + getFirstParameter().getValue()));
							context.startActivity(myIntent);
						} catch (Exception e) {
							String msg = e.getMessage();
							Toast.makeText(context, context.getString(R.string.msg_erro_nenhum_app_de_mapa), Toast.LENGTH_SHORT).show();
						}

						break;
					case "navi":
						try {
							myIntent = new Intent(Intent.ACTION_VIEW);
							myIntent.setData(Uri.parse("google.navigation:q=" + getFirstParameter().getValue()));
							// Restricted to the maps package, so a device without it falls into
							// the toast.
							myIntent.setPackage("com.google.android.apps.maps");
							context.startActivity(myIntent);
						} catch (Exception e) {
							String msg = e.getMessage();
							Toast.makeText(context, context.getString(R.string.msg_erro_nenhum_app_de_mapa), Toast.LENGTH_SHORT).show();
						}

						break;
					case "call":
						ArrayList<String> phoneNumberLabels = new ArrayList<>();
						ArrayList<String> phoneNumberValues = new ArrayList<>();
						try {
							// One parameter is dialed directly. Several open a picker of their
							// titles, leaving out untitled ones and the actionConfirmation entry.
							// With none, nothing happens.
							if (parameters.length == 1) {
								Utils.makePhoneCall(context, getFirstParameter().getValue());
							}
							if (parameters.length > 1) {
								for (ParameterDTO phoneTemp : parameters) {
									if (!(phoneTemp.getTitle() == null || phoneTemp.getTitle().isEmpty()) && !phoneTemp.getTitle().equals("actionConfirmation")) {
										phoneNumberLabels.add(phoneTemp.getTitle());
										phoneNumberValues.add(phoneTemp.getValue());
									}
								}
								showPhoneNumbers(phoneNumberLabels, phoneNumberValues, context);
							}
						} catch (Exception e) {
						}
						break;
					case "email":
						try {

							// Opens the mail flow once for each titled, non-confirmation parameter
							// with a value.
							for (ParameterDTO parameterEmail : parameters) {
								if (parameterEmail.getTitle() != null && !parameterEmail.getTitle().equals("actionConfirmation") && parameterEmail.getValue() != null) {
									Utils.sendEmail(context, parameterEmail.getValue());
								}
							}
						} catch (Exception e) {
						}
						break;
					case "print":
						try {
							VueMotionActivity_.VueMotionIntentBuilder builder;
							// With a path, the viewer fetches integration content. Without one, it
							// uses ParametersValue.url as the document name.
							if (getPath() != null && !getPath().equals("")) {
								builder = VueMotionActivity_.intentBuilder(ActionDTO.context)
										.nomeExame(headerTitle)
										.parameter("integration/" + getPath() + "|?|" + (ParametersValue.queryString != null ? ParametersValue.queryString : ""))
										.action(name);
							} else {
								builder = VueMotionActivity_.intentBuilder(ActionDTO.context)
										.nomeExame(ParametersValue.url)
										.action(name)
										.category(title != null ? title : "");
							}
							builder.companyInfo(NewMenuPrincipalActivity.currentCompany).start();
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case "share":
						try {
							Intent sendIntent = new Intent();
							sendIntent.setAction(Intent.ACTION_SEND);
							sendIntent.putExtra(Intent.EXTRA_TEXT, ParametersValue.text);
							sendIntent.setType("text/plain");
							context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.escolher_app_compartilhamento)));
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case "open-pdf":
						try {
							// Borrows the action title as the header when none was set, and keeps
							// it on the instance.
							if(this.headerTitle == null) {
								if (this.title != null) {
									headerTitle = this.title;
								}
							}
							VueMotionActivity_.VueMotionIntentBuilder builderPdf;
							if (getPath() != null && !getPath().equals("")) {
								builderPdf = VueMotionActivity_.intentBuilder(ActionDTO.context)
										.nomeExame(headerTitle)
										.title(headerTitle)
										.parameter("integration/" + getPath() + "|?|" + (ParametersValue.queryString != null ? ParametersValue.queryString : ""))
										.companyInfo(companyInfo)
										.action(name)
										.urlPdf(ParametersValue.url);
							} else {
								String nomeExame = parameters != null && parameters.length > 0 ? parameters[0].getValue() : null;
								builderPdf = VueMotionActivity_.intentBuilder(ActionDTO.context)
										.nomeExame(nomeExame)
										.action(name)
										.urlPdf(ParametersValue.url)
										.category(this.title)
										.title(headerTitle)
										.companyInfo(companyInfo);
							}
							builderPdf.screenRotation(ParametersValue.isScreenRotation).start();
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case "open-download":

						// From the menu and content screens this opens the search form, or the
						// viewer when there is no search form. From any other context it opens
						// ConteudoActivity in download mode.
						boolean isFromMenuDownload = context instanceof NewMenuPrincipalActivity;
						boolean isMenuPrincipal2 = isFromMenuDownload ||
										context instanceof ConteudoActivity||
										context instanceof ContentListActivity;
						if (isMenuPrincipal2) {
							try {
								if ((ParametersValue.initialSearchForm) != null) {
									RealmQuery<FormDinamicoRealm> query = FrameworkApp.getRealm(context).where(FormDinamicoRealm.class);
									query.equalTo("formId", ParametersValue.initialSearchForm);
									FormDinamicoRealm formDinamicoRealm = query.findFirst();
									if (formDinamicoRealm != null) {
										FormDinamicoActivity_.intent(context)
												.queryString(ParametersValue.queryString)
												.formulario(formDinamicoRealm.getForm())
												.companyInfo(companyInfo)
												.isPesquisa(true)
												.startForResult(REQUEST_CODE_PESQUISA);
									} else {
										Intent intent0 = new Intent(context, MensagemActivity_.class);
										intent0.putExtra("titulo", context.getString(R.string.msg_erro));
										intent0.putExtra("textoEsquerdo", "");
										intent0.putExtra("textoDireito", context.getString(R.string.bt_ok));
										intent0.putExtra("typeMessage", "error");
										intent0.putExtra("icon", "e954");
										intent0.putExtra("action_direito", 456);
										intent0.putExtra("mensagem", context.getString(R.string.msg_erro_missing_form_pesquisa));
										context.startActivity(intent0);
									}
								} else {
									String formName_Pesquisa = null;
									if (this.parameters != null && this.parameters.length > 0) {
										formName_Pesquisa = parameters[0].getValue();

									}
									VueMotionActivity_.VueMotionIntentBuilder builderPdf;
									if (getPath() != null && !getPath().equals("")) {
										builderPdf = VueMotionActivity_.intentBuilder(context)
														.nomeExame(headerTitle);
										builderPdf = builderPdf.parameter("integration/" + getPath() + "|?|" + ParametersValue.queryString).action(name);
									} else {
										builderPdf = VueMotionActivity_.intentBuilder(context).nomeExame(formName_Pesquisa).action(name).category(title);
									}
									builderPdf.companyInfo(companyInfo).start();
								}
							} catch (Exception e) {
								// falls back to a plain content screen
								ConteudoActivity_.newIntentBuilder(ActionDTO.context)
										.withPath(getPath())
										.withQuery(ParametersValue.queryString)
										.withSearchFormId(ParametersValue.initialSearchForm)
										.withUserDefaultSearch(ParametersValue.userDefaultSearch)
										.withCompanyInfo(companyInfo)
										.start();
							}
						}else {
							isFromNewMenuPrincipal = isFromMenuDownload;
							if (this.parameters != null) {
								try {
									ConteudoActivity_.newIntentBuilder(context).withCompanyInfo(companyInfo).
													withActionSearch(this).
													withActionConfirmation(ParametersValue.actionConfirmation)
													.withOpenDownload()
													.withSearchFormId(ParametersValue.initialSearchForm)
													.extra("isFromNewMenuPrincipal", isFromNewMenuPrincipal)
													.startForResult(REQUEST_CODE_ATENDIMENTO);
								} catch (Exception e) {
									e.printStackTrace();
								}


							} else {
								ConteudoActivity_.newIntentBuilder(context).withCompanyInfo(companyInfo).
												withActionSearch(this).
												extra("isFromNewMenuPrincipal", isFromNewMenuPrincipal)
												.startForResult(REQUEST_CODE_ATENDIMENTO);
							}
						}
						break;
					case "open-exame":

						// An Item click passes an ExameDTO built from the Item; otherwise the
						// report screen receives this action.
						if(itemConfirmation && item != null)
							LaudoExamesActivity_.intent(ActionDTO.context).exame(new ExameDTO(item)).companyInfo(this.companyInfo).start();
						else
							LaudoExamesActivity_.intent(ActionDTO.context).actionDTO(this).companyInfo(this.companyInfo).start();
						break;
					case "open-neo":
						try {
							ConteudoActivity_.newIntentBuilder(ActionDTO.context)
									.withPath(getPath())
									.withQuery(ParametersValue.queryString)
									.withSearchFormId(ParametersValue.initialSearchForm)
									.withUserDefaultSearch(ParametersValue.userDefaultSearch)
									.withActionConfirmation(ParametersValue.actionConfirmation)
									.withCompanyInfo(companyInfo)
									.withOpenNeo()
									.startForResult(789);
						} catch (Exception e) {
							ConteudoActivity_.newIntentBuilder(ActionDTO.context)
									.withPath(getPath())
									.withOpenNeo()
									.withQuery(ParametersValue.queryString)
									.withSearchFormId(ParametersValue.initialSearchForm)
									.withUserDefaultSearch(ParametersValue.userDefaultSearch)
									.withCompanyInfo(companyInfo)
									.start();
						}
						break;
					case "open":
						// content stored offline is opened from the local database
						if ((!companyInfo.getEnableOffline() || offlineId == null || offlineId.isEmpty()
								|| !PathRealm.pathExist(FrameworkApp.getRealm(ActionDTO.context), companyInfo.getId(), offlineId, FrameworkApp.currentUser.getUserId()))
								&& (!companyInfo.getEnableOffline() || Utils.hasInternetConnection(ActionDTO.context))) {
							try {
								ConteudoActivity_.newIntentBuilder(ActionDTO.context)
										.withPath(getPath())
										.withQuery(ParametersValue.queryString)
										.withSearchFormId(ParametersValue.initialSearchForm)
										.withUserDefaultSearch(ParametersValue.userDefaultSearch)
										.withActionConfirmation(ParametersValue.actionConfirmation)
										.withCompanyInfo(companyInfo)
										.startForResult(789);
							} catch (Exception e) {
								// falls back to a plain content screen
								ConteudoActivity_.newIntentBuilder(ActionDTO.context)
										.withPath(getPath())
										.withQuery(ParametersValue.queryString)
										.withSearchFormId(ParametersValue.initialSearchForm)
										.withUserDefaultSearch(ParametersValue.userDefaultSearch)
										.withCompanyInfo(companyInfo)
										.start();
							}
						} else {
							ConteudoActivity_.newIntentBuilder(ActionDTO.context)
									.withOfflineId(offlineId)
									.withPath(getPath())
									.withQuery(ParametersValue.queryString)
									.withSearchFormId(ParametersValue.initialSearchForm)
									.withUserDefaultSearch(ParametersValue.userDefaultSearch)
									.withActionConfirmation(ParametersValue.actionConfirmation)
									.withCompanyInfo(companyInfo)
									.startForResult(789);
						}
						break;
					case "logout":
						FrameworkApp.getInstance().logout();
						break;
					case "uber":
						callUber(context, parameters);
						break;
					case "home":
						myIntent = new Intent(ActionDTO.context, NewMenuPrincipalActivity_.class);
						myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						myIntent.putExtra("isFromActionHome", true);
						ActionDTO.context.startActivity(myIntent);
						break;
					case "forcesync":
						myIntent = new Intent(ActionDTO.context, NewMenuPrincipalActivity_.class);
						myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						myIntent.putExtra("forceSync", true);
						ActionDTO.context.startActivity(myIntent);
						break;
					case "open-goto":
						// getFirstParameter never returns null, so this check does not stop the
						// action.
						if (getFirstParameter() == null)
							return;
						try {
							// Every screen except the main menu is closed before the content
							// screen opens with CLEAR_TOP.
							if (!(context instanceof NewMenuPrincipalActivity)) {
								((Activity) context).finishAfterTransition();

							}

						}catch (Exception e){
							e.printStackTrace();
						}

						try{
							ConteudoActivity_.newIntentBuilder(context)
									.withPath(getPath())
									.withQuery(ParametersValue.queryString)
									.withSearchFormId(ParametersValue.initialSearchForm)
									.withUserDefaultSearch(ParametersValue.userDefaultSearch)
									.withActionConfirmation(ParametersValue.actionConfirmation)
									.withCompanyInfo(companyInfo)
									.flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
									.startForResult(789);
						} catch (Exception e) {
							// falls back to a plain content screen
							ConteudoActivity_.newIntentBuilder(ActionDTO.context)
									.withPath(getPath())
									.withQuery(ParametersValue.queryString)
									.withSearchFormId(ParametersValue.initialSearchForm)
									.withUserDefaultSearch(ParametersValue.userDefaultSearch)
									.withCompanyInfo(companyInfo)
									.start();
						}

						break;
					case "open-view":
						try {
							VueMotionActivity_.VueMotionIntentBuilder builderView;
							// Both branches build the same viewer extras; they differ only in the
							// order of the builder calls.
							if (getPath() != null && !getPath().equals("")) {
								String parameter = "integration/" + getPath() + "|?|" + (ParametersValue.queryString != null ? ParametersValue.queryString : "");
								if (ParametersValue.queryString != null && !ParametersValue.queryString.isEmpty()) {
									builderView = VueMotionActivity_.intentBuilder(ActionDTO.context)
											.nomeExame(headerTitle == null ? "" : headerTitle)
											.title(title == null ? "" : title)
											.parameter(parameter)
											.companyInfo(companyInfo)
											.path(getPath())
											.action(name)
											.screenRotation(ParametersValue.isScreenRotation)
											.enableSwipeRefresh(ParametersValue.screenSwipeRefresh);
								} else {
									builderView = VueMotionActivity_.intentBuilder(ActionDTO.context)
											.action(name)
											.nomeExame(headerTitle == null ? "" : headerTitle)
											.title(title == null ? "" : title)
											.parameter(parameter)
											.companyInfo(companyInfo)
											.path(getPath())
											.screenRotation(ParametersValue.isScreenRotation)
											.enableSwipeRefresh(ParametersValue.screenSwipeRefresh);
								}
							} else {
								String nomeExame = parameters != null && parameters.length > 0 ? parameters[0].getValue() : null;
								builderView = VueMotionActivity_.intentBuilder(ActionDTO.context)
										.nomeExame(nomeExame)
										.action(name)
										.title(title == null ? "" : title)
										.category(title != null ? title : "")
										.companyInfo(companyInfo)
										.enableSwipeRefresh(ParametersValue.screenSwipeRefresh)
										.screenRotation(ParametersValue.isScreenRotation);
							}
							builderView.userAgent(ParametersValue.userAgent).start();
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case "copy-toclip":
					case "copy-to-clip":
						// Copies the first parameter's value as plain text. A missing first
						// parameter returns the placeholder from getFirstParameter.
						if (getFirstParameter().getValue() == null)
							return;

						ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
						ClipData clip = ClipData.newPlainText("value", getFirstParameter().getValue());
						clipboard.setPrimaryClip(clip);
						try {
							Toast.makeText(context, context.getString(R.string.msg_sucesso_copy_value), Toast.LENGTH_SHORT).show();
						} catch (Exception e) {

						}
						break;
					case "view-image":
						try {
							String imageUrl = "";
							// The last parameter named view_image or titled link supplies the
							// image URL. With no match, the popup receives "".
							for (ParameterDTO parameter : this.parameters) {
								if ((parameter.getName() != null && parameter.getName().equals("view_image"))
												|| (parameter.getTitle() != null && parameter.getTitle().equals("link"))) {
									imageUrl = parameter.getValue();
								}
							}
							PopupViewImageActivity_.intent(context).url(imageUrl).start();
						} catch (Exception e) {
							e.printStackTrace();
						}

						break;

					default:
						// Unknown names open an error screen saying the action does not exist.
						if (this.getName() != null && !this.getName().equalsIgnoreCase("back")) {
							myIntent = new Intent(context, MensagemActivity_.class);
							myIntent.putExtra("titulo", context.getString(R.string.msg_erro));
							myIntent.putExtra("textoEsquerdo", "");
							myIntent.putExtra("textoDireito", context.getString(R.string.bt_ok));
							myIntent.putExtra("typeMessage", "error");
							myIntent.putExtra("icon", "e954");
							myIntent.putExtra("action_direito", 456);
							myIntent.putExtra("mensagem", context.getString(R.string.msg_action_nao_existe));
							context.startActivity(myIntent);
						}

						break;
				}

				// After any case that breaks normally, a MessageActivity context is closed.
				if (context instanceof MessageActivity)
					((MessageActivity) context).finish();
			}
		}
	}



	/**
	 * Stores the header title that the viewer cases pass on as nomeExame or title.
	 */
	public void setScreenName(String name) {
		this.headerTitle = name;

	}

	/**
	 * Called after the user accepts the confirmation dialog. The binding must come before the
	 * clear, because bindParametersValue sets actionConfirmation again from the parameters;
	 * clearing afterwards makes executarAction dispatch instead of showing the dialog again. A
	 * null Item means the Item-based branches do not apply.
	 */
	public void afterConfirmation() {
		bindParametersValue();
		bindActionCofirmation();
		ParametersValue.actionConfirmation = null;
		try {
			companyInfo = NewMenuPrincipalActivity.currentCompany;
		} catch (Exception e) {

		}
		executarAction(null);

	}

	/**
	 * Splits the confirmation on & and matches each key by prefix. For example
	 * "message=Sure?&btnYes=Ok&btnNo=No&type=warning" sets valor "Sure?", btDir "Ok", btEsq "No"
	 * and typeMessage "warning". Keys that do not appear keep their earlier values.
	 */
	private void bindActionCofirmation() {
		try {
			if (ParametersValue.actionConfirmation != null) {
				for (String confirmationParameter : ParametersValue.actionConfirmation.split("&")) {
					if (confirmationParameter.split("=")[0].startsWith("message")) {
						valor = confirmationParameter.replace("message=", "");
					}
					if (confirmationParameter.split("=")[0].startsWith("btnYes")) {
						btDir = confirmationParameter.replace("btnYes=", "");
					}
					if (confirmationParameter.split("=")[0].startsWith("btnNo")) {
						btEsq = confirmationParameter.replace("btnNo=", "");
					}
					if (confirmationParameter.split("=")[0].startsWith("type")) {
						typeMessage = confirmationParameter.replace("type=", "");
					}
					if (confirmationParameter.split("=")[0].startsWith("icon")) {
						icon = confirmationParameter.replace("icon=", "");
					}
				}
				// The button labels default to "" so the dialog never receives null for them.
				if (btEsq == null) {
					btEsq = "";
				}
				if (btDir == null) {
					btDir = "";
				}
				// keeps the action state for the confirmation dialog
				contexto = context;
				activityPath = getPath();
				activityQuery = ParametersValue.queryString;
				activityUrl = ParametersValue.url;
				activityFormIdParameter = ParametersValue.initialSearchForm;
				activityDefaultSearch = ParametersValue.userDefaultSearch;
				activityCompanyInfo = companyInfo;
				activityActionConfirmation = ParametersValue.actionConfirmation;
				activityName = name;
				activityFirstParameter = getFirstParameter();
				activityTitle = title;
				activityHeaderTitle = headerTitle;
				activityIcon = icon;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears ParametersValue first, so values left by an earlier action do not leak into this one.
	 * Each parameter is then routed by its title, case-insensitively, and a later parameter with
	 * the same title overwrites an earlier one.
	 */
	private void bindParametersValue() {
		ParametersValue.clear();
		if (parameters != null)
			for (ParameterDTO parameterValue : parameters) {
				if (parameterValue.getTitle() != null && parameterValue.getTitle().equalsIgnoreCase("text")) {
					ParametersValue.text = parameterValue.getValue();
				} else if (parameterValue.getTitle() != null && parameterValue.getTitle().equalsIgnoreCase("querystring")) {
					ParametersValue.queryString = parameterValue.getValue();
					// The query string goes through replaceActionParams after being stored.
					ParametersValue.queryString = Utils.replaceActionParams(ParametersValue.queryString);

				} else if (parameterValue.getTitle() != null && parameterValue.getTitle().equalsIgnoreCase("header")) {
					// Every "?" is removed from the header before substitution, and the result is
					// also left in AuthInterceptor.pendingParams.
					ParametersValue.header = parameterValue.getValue().replace("?", "");
					ParametersValue.header = Utils.replaceActionParams(ParametersValue.header );
					AuthInterceptor.pendingParams = ParametersValue.header;
				}
				else if (parameterValue.getTitle() != null && parameterValue.getTitle().equalsIgnoreCase("userDefaultSearch")) {
					ParametersValue.userDefaultSearch = parameterValue.getValue();
				} else if (parameterValue.getTitle() != null && parameterValue.getTitle().equalsIgnoreCase("initialSearchForm")) {
					ParametersValue.initialSearchForm = parameterValue.getValue();
				} else if (parameterValue.getTitle() != null && parameterValue.getTitle().equalsIgnoreCase("actionConfirmation")) {
					ParametersValue.actionConfirmation = parameterValue.getValue();
				} else if (parameterValue.getTitle()!=null && parameterValue.getTitle().equalsIgnoreCase("screenRotation")){
					// Boolean.parseBoolean returns true only for "true" in any letter case; any
					// other value, null included, gives false.
					ParametersValue.isScreenRotation = Boolean.parseBoolean(parameterValue.getValue());
				}else if (parameterValue.getTitle()!=null && parameterValue.getTitle().equalsIgnoreCase("screenSwipeRefresh")){
					ParametersValue.screenSwipeRefresh = Boolean.parseBoolean(parameterValue.getValue());
				}else if (parameterValue.getTitle()!=null && parameterValue.getTitle().equalsIgnoreCase("checkin")){
					ParametersValue.checkin = parameterValue.getValue();
				}else if(parameterValue.getTitle()!=null && parameterValue.getTitle().equalsIgnoreCase("url")){
					ParametersValue.url = parameterValue.getValue();
				}else if(parameterValue.getTitle()!=null &&  parameterValue.getTitle().equalsIgnoreCase("formParameters")){
					ParametersValue.formParameters = parameterValue.getValue();
				}else if(parameterValue.getTitle()!=null &&  parameterValue.getTitle().equalsIgnoreCase("userAgent")){
					ParametersValue.userAgent = parameterValue.getValue();
				}else if(parameterValue.getTitle()!=null &&  parameterValue.getTitle().equalsIgnoreCase("syncScreenTitle")){
					ParametersValue.syncScreenTitle = parameterValue.getValue();
				}else if(parameterValue.getTitle()!=null && parameterValue.getTitle().equalsIgnoreCase("conferenceSessionId")){
					ParametersValue.conferenceSessionId = parameterValue.getValue();
				}else if(parameterValue.getTitle()!=null && parameterValue.getTitle().equalsIgnoreCase("conferenceToken")){
					ParametersValue.conferenceToken = parameterValue.getValue();
				}else if(parameterValue.getTitle()!=null && parameterValue.getTitle().equalsIgnoreCase("openInsideApp")){
					ParametersValue.openInsideApp = Boolean.parseBoolean(parameterValue.getValue());
				}else if(parameterValue.getTitle()!=null && parameterValue.getTitle().equalsIgnoreCase("attendanceId")){
					ParametersValue.attendanceId = parameterValue.getValue();
				}else if(parameterValue.getTitle()!=null && parameterValue.getTitle().equalsIgnoreCase("isRascunho")){
					ParametersValue.isRascunho = Boolean.parseBoolean(parameterValue.getValue());
				}else {
					// An untitled parameter gives a link action its url. It also supplies form
					// answers when it has any, and otherwise becomes the query string when its
					// value is non-empty.
					if(parameterValue.getTitle() == null || parameterValue.getTitle().isEmpty()) {
						if (name.equalsIgnoreCase("link")){
							ParametersValue.url = parameterValue.getValue();
						}
						if (parameterValue.getFormAnswers() != null && parameterValue.getFormAnswers().size()>0) {
							ParametersValue.FormAnswers = parameterValue.getFormAnswers();
						} else if (parameterValue.getValue() != null && !parameterValue.getValue().isEmpty()) {
							ParametersValue.queryString = parameterValue.getValue();
						}

					}
				}
			}
	}

	/**
	 * Writes this action's values into the endpoint prefs. Without prefs, nothing is written.
	 */
	private void saveValueFromAction(){
		EndPointPrefsCripto endPointPrefs = FrameworkApp.endPointPrefs;
		if (endPointPrefs != null) {
			endPointPrefs.setValueToSaves(this.valueToSave);
		}
	}

	/**
	 * Never returns null. Without parameters it returns a new ParameterDTO built from two empty
	 * strings, so callers can read its value without a null check.
	 */
	public ParameterDTO getFirstParameter() {
		return (parameters != null && parameters.length > 0) ? parameters[0] : new ParameterDTO("", "");
	}

}
