/*
 * Handles clicks for many screens through one listener, picking behaviour from an integer action
 * code and casting the untyped target to the type that code expects. Most codes forward the click
 * to a static helper on a form view. The larger branches send a chat message in the background,
 * react to a message popup according to its priority code, and record a choice in a searchable
 * option list. The popup branch reads and writes static fields on ActionDTO and ParametersValue,
 * so those must be filled before the popup's button is clicked. Any code above 11 clears the
 * request search sheet's query.
 */
package app.listeners;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.forms.CalendarScheduleFormView;
import br.com.bradafen.forms.MultiSelectAgendamentoFormView;
import br.com.bradafen.forms.MultiSelectFormView;
import br.com.bradafen.forms.Option;
import br.com.bradafen.forms.SimpleSelectExtensiveListFormView;
import br.com.bradafen.forms.SimpleSelectListFormView;
import br.com.bradafen.forms.SubFormView;
import br.com.bradafen.framework.IntentParam;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.AlarmeActivity;
import br.com.bradafen.gui.AtendimentoActivity_;
import br.com.bradafen.gui.AttendanceHistoryMessageActivity;
import br.com.bradafen.gui.ConteudoActivity_;
import br.com.bradafen.gui.CreateAlarmActivity_;
import br.com.bradafen.gui.LoginActivity;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.gui.MessageActivity;
import br.com.bradafen.gui.PopupComboPesquisaActivity;
import br.com.bradafen.gui.CadastroActivity;
import br.com.bradafen.gui.VueMotionActivity_;
import br.com.bradafen.model.Alarm;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.model.ws.contents.ParametersValue;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;

import app.adapters.AlarmAdapter;
import app.remote.AttendanceMessageRunnable;
import app.tasks.DelayedActionRunnable;
import app.ui.RequestSearchSheet;
import carousel.EnableViewRunnable;

public final class RouterClickListener implements View.OnClickListener {
    /**
     * Chooses the onClick branch; the target passed alongside it must match the type that branch
     * casts to.
     */
    public final int action;
    public final Object target;

    public RouterClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            // Keeps the accept button enabled only while the clicked checkbox is ticked, so v must
            // be a CheckBox.
            case 0:
                ((FrameworkApp) target).acceptButton.setEnabled(((CheckBox) v).isChecked());
                break;
            case 1:
                // The alarm screen comes from the adapter's static host rather than from target,
                // which here carries the Alarm to edit.
                AlarmeActivity alarm = (AlarmeActivity) AlarmAdapter.host;
                try {
                    Intent intentToActivity_ = new Intent(alarm.getApplicationContext(), CreateAlarmActivity_.class);
                    intentToActivity_.putExtra("ALARM_INTENT_KEY", (Alarm) target);
                    intentToActivity_.putExtra("companyInfo", alarm.company);
                    // The same value is sent as an extra and as the startActivityForResult request
                    // code, so the started screen and the returned result both carry 7456.
                    intentToActivity_.putExtra("requestCode", 7456);
                    alarm.startActivityForResult(intentToActivity_, 7456);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                CalendarScheduleFormView.CustomCalendarView.handleClick((CalendarScheduleFormView.CustomCalendarView) target, v);
                break;
            case 3:
                MultiSelectAgendamentoFormView.openSearchPopup((MultiSelectAgendamentoFormView) target, v);
                break;
            case 4:
                MultiSelectFormView.toggleButtonOption((MultiSelectFormView) target, v);
                break;
            case 5:
                SimpleSelectExtensiveListFormView.onChipGroupClick((SimpleSelectExtensiveListFormView) target, v);
                break;
            case 6:
                SimpleSelectListFormView.handleClick((SimpleSelectListFormView) target, v);
                break;
            case 7:
                SubFormView.relayDetailClick((SubFormView) target, v);
                break;
            case 8:
                // CHAT
                AttendanceHistoryMessageActivity activity = (AttendanceHistoryMessageActivity) target;

                // Inputs are disabled and attachment previews hidden before validation; the
                // empty-message path below undoes this through enableInputs, while the send path
                // leaves them disabled.
                activity.bindings.attachButton.setEnabled(false);
                activity.bindings.sendButton.setEnabled(false);
                activity.bindings.messageInput.setEnabled(false);
                ViewGroup anexoContainer = activity.bindings.anexoContainer;

                // Every attachment preview is hidden; a null child at an index below the child
                // count stops the click with an exception.
                for (int i = 0; i < anexoContainer.getChildCount(); ++i) {
                    View child = anexoContainer.getChildAt(i);
                    if (child != null) {
                        child.setVisibility(View.GONE);
                    } else {
                        throw new IndexOutOfBoundsException();
                    }
                }

                activity.bindings.loadingView.setVisibility(View.VISIBLE);
                // String.valueOf turns a null Editable into "null", so only a field whose text is
                // really empty takes the error path.
                if (String.valueOf(activity.bindings.messageInput.getText()).length() == 0) {
                    activity.bindings.messageInput.setError(activity.getString(R.string.msg_campo_obrigatorio));
                    activity.bindings.messageInput.requestFocus();
                    activity.bindings.loadingView.setVisibility(View.GONE);
                    activity.enableInputs();
                } else {
                    // Message text, attendance id and attachment array go into one JSON object,
                    // which is handed together with the activity's task to a runnable on the
                    // background executor.
                    JsonObject dirtyMessageAndAttachments = new JsonObject();
                    dirtyMessageAndAttachments.addProperty("message", String.valueOf(activity.bindings.messageInput.getText()));
                    dirtyMessageAndAttachments.addProperty("attendanceId", activity.attendaceId);
                    dirtyMessageAndAttachments.add("messageAttachments", activity.messageAttachments);
                    BackgroundExecutor.execute(new AttendanceMessageRunnable(activity.task, dirtyMessageAndAttachments, activity.attendaceId));
                }
                break;
            case 9:
                CadastroActivity profileActivity = (CadastroActivity) target;
                profileActivity.cancel();
                break;
            case 10:
                MessageActivity popup = ((MessageActivity) target);

                // The pressed button is disabled at once and an EnableViewRunnable is posted on it
                // to run after 2000 ms, which limits repeat taps within that window.
                v.setEnabled(false);
                v.postDelayed(new EnableViewRunnable(13, v), 2000);

                // Each priority block below is a separate if on a distinct value, so at most one
                // block runs per click; 668 and 0 share one block.
                if (popup.priority == 456) {
                    // The static flag is cleared before the stored click action runs, so a later
                    // tap while it is false only closes the popup and does not repeat the action.
                    if (MessageActivity.handledFlag) {
                        MessageActivity.handledFlag = false;
                        if (FrameworkApp.clickAction != null) {
                            // The app-wide clickAction supplies a listener bound to this popup and
                            // is given the same view as if it had been clicked; a
                            // DelayedActionRunnable follows 200 ms later on a Handler.
                            FrameworkApp.clickAction.getListener(popup, null).onClick(v);

                            new Handler().postDelayed((new DelayedActionRunnable(2, popup, v)), 200);
                        }
                    } // fim handledFlag

                    popup.finishAndRemoveTask();
                } // fim se for on open

                if (popup.priority == 9282) {
                    popup.app.logout();
                }

                if (popup.priority == 654) {
                    popup.logoutSenhaTrocada(null, true);
                }

                if (popup.priority == 321) {
                    popup.finishAndRemoveTask();

                    // For priority 321, a note of "cancelar" either finishes the active
                    // CadastroActivity instance (style 1) or sets its refresh flag; any other note
                    // only closes the popup.
                    if (popup.note.equals("cancelar")) {
                        if (popup.style == 1) {
                            CadastroActivity.activeInstance.finish();
                        } else {
                            CadastroActivity.needsRefresh = true;
                        }
                    }
                }

                if (popup.priority == 671) {
                    Utils.openSettings(popup);
                    popup.finish();
                }

                if (popup.priority == 123) {
                    Utils.abrirEmailInbox(popup);
                }

                if (popup.priority == 468) {
                    // The content screen is built entirely from static ActionDTO fields, so they
                    // must already be filled when this popup is clicked.
                    new ConteudoActivity_.ConteudoActivityIntentBuilder(ActionDTO.contexto).withPath(ActionDTO.activityPath).withQuery(ActionDTO.activityQuery).withSearchFormId(ActionDTO.activityFormIdParameter).withUserDefaultSearch(ActionDTO.activityDefaultSearch).withCompanyInfo(ActionDTO.activityCompanyInfo).start();

                    popup.finish();
                }

                if (popup.priority == 95132) {
                    new AtendimentoActivity_.IntentBuilder_(ActionDTO.contexto).withPath(ActionDTO.activityPath).withQuery(ActionDTO.activityQuery).deleteGallery().withCompanyInfo(ActionDTO.activityCompanyInfo).start();

                    popup.finish();
                }

                // Priority 568 needs a stored path; with a null path no block applies, and the
                // popup stays open after the click.
                if (popup.priority == 568 && ActionDTO.activityPath != null) {
                    if (ActionDTO.activityName != null && !ActionDTO.activityName.isEmpty()) {
                        if (ActionDTO.activityName.equals("open-download")) {
                            // The permission request goes to the popup's host activity with code
                            // 64657. In either case the "open-download" name then falls through to
                            // the last else below, which calls afterConfirmation.
                            if (ContextCompat.checkSelfPermission(ActionDTO.contexto, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(popup.hostActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 64657);
                            } else {

                                if (ActionDTO.activityQuery != null && !ActionDTO.activityQuery.isEmpty()) {
                                    if (ActionDTO.activityQuery.contains("http://") || ActionDTO.activityQuery.contains("https://"))
                                        popup.finish();
                                } else if ((ActionDTO.activityUrl != null && !ActionDTO.activityUrl.isEmpty() && (ActionDTO.activityUrl.contains("http://") || ActionDTO.activityUrl.contains("https://")))) {
                                    popup.finish();
                                }
                            }
                        }

                        // The name is compared with three names in turn; any other name, including
                        // "open-download", reaches the final else and runs the action's
                        // afterConfirmation.
                        if (ActionDTO.activityName != null && ActionDTO.activityName.equals("open-search")) {
                            // Starts the content screen for a result with request code 576,
                            // passing the popup's closable flag under "isFromNewMenuPrincipal".
                            new ConteudoActivity_.ConteudoActivityIntentBuilder(popup).withCompanyInfo(NewMenuPrincipalActivity.currentCompany).withActionSearch(popup.action).extra("isFromNewMenuPrincipal", popup.closable).startForResult(576);
                            popup.finish();
                        } else if (ActionDTO.activityName != null && ActionDTO.activityName.equals("open-view")) {
                            new ActionDTO(popup.action).afterConfirmation();
                        } else if (ActionDTO.activityName != null && ActionDTO.activityName.equals("open-download-share")) {
                            // When an initial search form is set, the search screen is started
                            // first, and the share or download step below still runs.
                            if (ParametersValue.initialSearchForm != null)
                                new ConteudoActivity_.ConteudoActivityIntentBuilder(popup).withCompanyInfo(NewMenuPrincipalActivity.currentCompany).withActionSearch(popup.action).withPath(ActionDTO.activityPath).withFormParameters(ParametersValue.formParameters).withSearchFormId(ParametersValue.initialSearchForm).extra("isFromNewMenuPrincipal", popup.closable).startForResult(576);

                            // An empty path means only text is shared: ParametersValue.text goes
                            // into a plain-text ACTION_SEND wrapped in an app chooser.
                            if (ActionDTO.activityPath == null || ActionDTO.activityPath.isEmpty()) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_SEND);
                                intent.putExtra(Intent.EXTRA_TEXT, ParametersValue.text);
                                intent.setType("text/plain");
                                popup.startActivity(Intent.createChooser(intent, popup.getString(R.string.escolher_app_compartilhamento)));
                            } else {
                                // A popup action itself named "open-download-share" is handed back
                                // to ActionDTO. Otherwise VueMotion opens with "integration/" +
                                // path + "|?|" + query, so path "p" and query "q" give
                                // "integration/p|?|q".
                                if (popup.action != null && popup.action.getName().equals("open-download-share")) {
                                    new ActionDTO(popup.action).afterConfirmation();
                                } else {
                                    new VueMotionActivity_.VueMotionIntentBuilder(ActionDTO.contexto).nomeExame(ActionDTO.activityHeaderTitle).parameter("integration/" + ActionDTO.activityPath + "|?|" + ActionDTO.activityQuery).action(ActionDTO.activityName).companyInfo(ActionDTO.activityCompanyInfo).start();
                                }
                            }
                        } else {
                            new ActionDTO(popup.action).afterConfirmation();
                        }

                    } else {
                        // With no action name, a first parameter titled "querystring" in any
                        // letter case supplies the query, and a null or empty title also takes its
                        // value as the query. Any other title opens nothing.
                        if (ActionDTO.activityFirstParameter != null) {
                            if (ActionDTO.activityFirstParameter.getTitle() != null && !ActionDTO.activityFirstParameter.getTitle().equals("")) {
                                if (ActionDTO.activityFirstParameter.getTitle().equalsIgnoreCase("querystring")) {
                                    ActionDTO.activityQuery = ActionDTO.activityFirstParameter.getTitle().equalsIgnoreCase("querystring") ? ActionDTO.activityFirstParameter.getValue() : "";
                                    new VueMotionActivity_.VueMotionIntentBuilder(ActionDTO.contexto).nomeExame(ActionDTO.activityHeaderTitle).parameter("integration/" + ActionDTO.activityPath + "|?|" + ActionDTO.activityQuery).action(ActionDTO.activityName).companyInfo(ActionDTO.activityCompanyInfo).start();
                                }
                            } else {
                                ActionDTO.activityQuery = ActionDTO.activityFirstParameter.getValue();
                                new VueMotionActivity_.VueMotionIntentBuilder(ActionDTO.contexto).nomeExame(ActionDTO.activityHeaderTitle).parameter("integration/" + ActionDTO.activityPath + "|?|" + ActionDTO.activityQuery).action(ActionDTO.activityName).companyInfo(ActionDTO.activityCompanyInfo).start();
                            }
                        }
                    }
                    // Every priority-568 click that has a path closes the popup here, after
                    // whichever screen or request was started above.
                    popup.finish();
                }

                // Priorities 668 and 0 only close the popup.
                if (popup.priority == 668 || popup.priority == 0) popup.finish();

                if (popup.priority == 469) {
                    try {
                        // Opens the system downloads list; if no app can handle it, a short toast
                        // asks the user to install a file manager.
                        popup.startActivity(new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(popup, "Por favor instale um gerênciador de arquivos.", Toast.LENGTH_SHORT).show();
                    }
                }

                if (popup.priority == 999) {
                    // Logs out with the isFromError parameter set to true, then closes the popup.
                    popup.app.logout(new IntentParam("isFromError", true));
                    popup.finish();
                }

                if (popup.priority == 753) {
                    Utils.abrirEmailInbox(popup);
                    popup.finish();
                }

                if (popup.priority == 859) {
                    Utils.goToStore(popup);
                    // For style 1 the static LoginActivity instance is finished as well, after the
                    // store has been opened.
                    if (popup.style == 1) {
                        LoginActivity.instance.finish();
                    }
                    popup.finish();
                }

                if (popup.priority == 9832) {
                    // Priorities 9832 and 7832 both return RESULT_OK to the screen that started
                    // the popup for a result.
                    popup.setResult(Activity.RESULT_OK);
                    popup.finish();
                }

                if (popup.priority == 7832) {
                    popup.setResult(Activity.RESULT_OK);
                    popup.finish();
                }

                if (popup.priority == 371) {
                    // The notification permission check is given the popup's result launcher, and
                    // finish is called as soon as that call returns.
                    Utils.checkPermissions(popup.getApplicationContext(), Manifest.permission.POST_NOTIFICATIONS, popup.resultLauncher);
                    popup.finish();
                }

                break;
            case 11:
                PopupComboPesquisaActivity combo = (PopupComboPesquisaActivity) target;

                // The row view's tag must hold its Integer position in filteredOptions.
                int position = (int) v.getTag();
                Intent returnIntent = new Intent();

                try {
                    // A null selection list is created on first use, so the add below has a list
                    // to append to.
                    if (combo.selectedOptions == null) combo.selectedOptions = new ArrayList<>();

                    // A checked option is unchecked and removed by position. An unchecked one is
                    // checked and appended, after earlier picks are cleared when the list type is
                    // "lista_extensa", which limits that type to a single choice.
                    if (combo.filteredOptions.get(position) != null && combo.filteredOptions.get(position).isChecked()) {
                        combo.filteredOptions.get(position).setChecked(false);
                        combo.setOptionChecked(combo.filteredOptions.get(position).getId(), false);
                        combo.removeSelectedOption(position);
                    } else {
                        combo.filteredOptions.get(position).setChecked(true);
                        combo.setOptionChecked(combo.filteredOptions.get(position).getId(), true);

                        if (combo.listType != null && combo.listType.equalsIgnoreCase("lista_extensa")) {

                            if (combo.selectedOptions != null) {
                                combo.selectedOptions.clear();
                            }
                        }

                        Option option = combo.filteredOptions.get(position);
                        option.setIndexOnList(position);
                        combo.selectedOptions.add(option);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The option is read again outside the try, so a position the try failed on still
                // reaches this point; a null entry ends the click without setting a result or
                // refreshing the row.
                Option option = combo.filteredOptions.get(position);
                if (option == null) return;

                if (combo.listType != null) {
                    // "lista_extensa", and "lista_extensa_combo" with more than 30 filtered
                    // options, return the whole selection list with result code 741 and close. For
                    // example, a combo list of 31 options returns the list, while one of 30
                    // returns the single option in the next branch.
                    if (combo.listType.equalsIgnoreCase("lista_extensa") || (combo.listType.equalsIgnoreCase("lista_extensa_combo") && combo.filteredOptions.size() > 30)) {
                        returnIntent.putExtra("selectedOptions", combo.selectedOptions);
                        combo.setResult(741, returnIntent);
                        combo.finish();
                    } else if (combo.listType.equalsIgnoreCase("lista_multselect")) {
                        // A multi-select list stays open and only updates the chip to match the
                        // option's new checked state.
                        combo.updateChip(option, combo.filteredOptions.get(position).isChecked(), position);
                    } else if (combo.listType.equalsIgnoreCase("lista_extensa_combo")) {
                        returnIntent.putExtra("option", option);
                        returnIntent.putExtra("position", position);
                        combo.setResult(741, returnIntent);
                        combo.finish();
                    }
                } else {
                    // With no list type, the tapped option and its position are returned directly,
                    // as for a short combo list.
                    returnIntent.putExtra("option", option);
                    returnIntent.putExtra("position", position);
                    combo.setResult(741, returnIntent);
                    combo.finish();
                }

                // The row is refreshed even after finish has been called, because finish does not
                // end this method.
                combo.adapter.notifyItemChanged(position);
                break;
            default:
                // Clears both the stored query and the search field, then runs the filter again
                // with the empty query.
                RequestSearchSheet bottomSheet = (RequestSearchSheet) target;
                bottomSheet.query = "";
                bottomSheet.bindings.etPesquisa.setText("");
                bottomSheet.filterRequests();
                break;

        }
    }
}
