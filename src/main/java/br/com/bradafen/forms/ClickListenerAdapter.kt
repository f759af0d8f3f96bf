/*
 * Routes a click to one of many handlers, picking the handler by the integer listenerId and
 * casting the shared owner to the class that handler needs. Ids 0 to 6 hand the owner and the
 * clicked view to static methods on form view classes. Ids 7 to 12 run activity actions inline:
 * starting alarm creation, opening a file picker, saving and scheduling an alarm, returning a
 * chosen location, closing a popup and stopping a ringing alarm. Any other id removes an
 * attachment view. Each id must be paired with an owner of the matching type, because every branch
 * casts owner before using it.
 */
package br.com.bradafen.forms

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import android.widget.Toast
import androidx.core.view.children
import app.ui.widgets.AttachmentView
import br.com.bradafen.FrameworkApp
import br.com.bradafen.forms.services.ItemAlarmeRealm
import br.com.bradafen.framework.utils.Utils
import br.com.bradafen.gui.AlarmService
import br.com.bradafen.gui.AlarmeActivity as AlarmsActivity
import br.com.bradafen.gui.AttendanceHistoryMessageActivity
import br.com.bradafen.gui.CreateAlarmActivity
import br.com.bradafen.gui.CreateAlarmActivity_
import br.com.bradafen.gui.LocationActivity
import br.com.bradafen.gui.LoginActivity_
import br.com.bradafen.gui.PopupComboPesquisaActivity
import br.com.bradafen.gui.RingActivity
import br.com.bradafen.model.Alarm
import br.com.bradafen.model.ws.contents.ActionDTO
import br.com.mtmtecnologia.hospitalportugues.clientes.R
import location.LocationSettingsChecker

/**
 * Click listener that forwards the click to its [owner], chosen by [listenerId].
 */
class ClickListenerAdapter(
    @JvmField val owner: KeyEvent.Callback,
    @JvmField val listenerId: Int
) : View.OnClickListener {

    /**
     * A listenerId that does not match the owner's real class fails at the cast with a
     * ClassCastException; the view v may be null and is only passed on by the branches for ids 0
     * to 6.
     */
    override fun onClick(v: View?) {
        when (listenerId) {
            //region BarcodeFormView
            0 -> {
                // Ids 0 to 6 all follow this shape: the owner and the raw clicked view go to a
                // static handler on the owner's own class, so that handler decides what the click
                // means.
                BarcodeFormView.onScanClick(owner as BarcodeFormView, v)
            }
            //endregion

            1 -> {
                //region CalendarScheduleFormView.CustomCalendarView
                CalendarScheduleFormView.CustomCalendarView.onCalendarClick(owner as CalendarScheduleFormView.CustomCalendarView, v)
                //endregion


            }

            2 -> {
                //region MultiSelectAgendamentoFormView
                MultiSelectAgendamentoFormView.onButtonChipClicked(owner as MultiSelectAgendamentoFormView, v)
                //endregion


            }
            3 -> {
                //region MultiSelectFormView
                MultiSelectFormView.removeChipSelection(owner as MultiSelectFormView, v)
                //endregion


            }
            4 -> {
                //region SimpleSelectExtensiveListFormView
                SimpleSelectExtensiveListFormView.onSearchClick(owner as SimpleSelectExtensiveListFormView, v)
                //endregion

            }
            5 -> {
                //region SimpleSelectListFormView
                SimpleSelectListFormView.onSelectClick(owner as SimpleSelectListFormView, v)
                //endregion

            }
            6 -> {
                //region SubFormView
                SubFormView.relayDeleteClick(owner as SubFormView, v)
                //endregion

            }
            7 -> {
                //region AlarmsActivity
                val owner = owner as AlarmsActivity
                // Taps within 2000 ms of the last launch are ignored. Below API level 33 the
                // notification permission check is skipped.
                if (SystemClock.elapsedRealtime() - owner.lastUpdate >= 2000 && (
                            Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
                                    Utils.checkPermissions(
                                        owner,
                                        Manifest.permission.POST_NOTIFICATIONS,
                                        owner.permissionLauncher
                                    )
                            )
                ) {
                    // The time is stored before the launch, so the debounce counts from the last
                    // accepted tap: after a launch at 10000 ms, a tap at 11500 gives 1500 and is
                    // dropped, while a tap at 12000 gives 2000 and passes the >= test.
                    owner.lastUpdate = SystemClock.elapsedRealtime()
                    val intent = Intent(owner.applicationContext, CreateAlarmActivity_::class.java)
                    intent.putExtra("companyInfo", owner.company)
                    owner.intentLauncher.launch(intent)
                }
                //endregion
            }
            8 -> {
                //region AttendanceHistoryMessageActivity
                val owner = owner as AttendanceHistoryMessageActivity
                if (if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT) true else Utils.checkPermissions(
                        owner,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                ) {
                    owner.filePickerLauncher.launch("*/*")
                }
                //endregion
            }
            9 -> {
                //region CreateAlarmActivity
                val owner = owner as CreateAlarmActivity
                // A null owner.alarm means a new alarm is being created; otherwise the existing
                // alarm object is edited in place. Both paths save to Realm, schedule the next
                // occurrence, return RESULT_OK and close the screen.
                var alarm: Alarm? = owner.alarm
                if (alarm == null) {
                    // The stored alarm count only feeds the default label when the label field is
                    // empty: with 3 alarms saved, the new one is named "Alarme 4".
                    val alarms = ItemAlarmeRealm().count(FrameworkApp.getRealm(owner))
                    alarm = Alarm(
                        -1, true,
                        if (owner.label.getText().toString().isNotEmpty()) owner.label
                            .getText()
                            .toString() else ("Alarme " + (alarms + 1)),
                        owner.timePicker.getCurrentHour(),
                        owner.timePicker.getCurrentMinute(),
                        owner.ringtoneUri,
                        owner.vibrateSwitch.isChecked(),
                        owner.getRepeatDays(),
                        false,
                        owner.companyInfo.getId(),
                        owner.repeatSwitch.isChecked(),
                        owner.day,
                        owner.month,
                        owner.year
                    )
                    ItemAlarmeRealm().newOrUpdate(FrameworkApp.getRealm(owner), alarm)
                    alarm.setColorbase(owner.companyInfo.getColorBase())
                    alarm.setCompanyId(owner.companyInfo.getId())
                    alarm.scheduleAlarmNextOccurrence(owner)
                    owner.setResult(Activity.RESULT_OK)
                    owner.finish()
                } else {
                    alarm.setLabel(owner.label.getText().toString())
                    alarm.setHour(owner.timePicker.getCurrentHour())
                    alarm.setMinute(owner.timePicker.getCurrentMinute())
                    alarm.setRingtone(owner.ringtoneUri)
                    alarm.setVibrate(owner.vibrateSwitch.isChecked())
                    alarm.setRepeat(owner.getRepeatDays())
                    // An edited alarm is always switched back on and its challenge flag cleared,
                    // whatever its previous state was.
                    alarm.setActive(true)
                    alarm.setChallengeDone(false)
                    alarm.setColorbase(owner.companyInfo.getColorBase())
                    alarm.setCompanyId(owner.companyInfo.getId())
                    alarm.setRepeat(owner.repeatSwitch.isChecked())
                    alarm.setDay(owner.day)
                    alarm.setMonth(owner.month)
                    alarm.setYear(owner.year)
                    ItemAlarmeRealm().newOrUpdate(FrameworkApp.getRealm(owner), alarm)
                    alarm.scheduleAlarmNextOccurrence(owner)
                    owner.setResult(Activity.RESULT_OK)
                    owner.finish()
                }
                //endregion
            }
            10 -> {
                //region LocationActivity
                val owner = owner as LocationActivity
                // Without location permission the click only requests it with request code 2; the
                // address check and the result only run once permission is held.
                if (owner.hasLocationPermission()) {
                    if (owner.addressField.text.toString().isNotEmpty()) {
                        owner.container.setBackgroundColor(
                            owner.resources.getColor(R.color.loading_background_color),
                        )
                        owner.bottomBar.visibility = View.VISIBLE
                        // A light company colour is used directly for the bottom bar; for a dark
                        // one the bar gets a white background and the title text is set to white.
                        if (!Utils.isColorDark(Utils.parseColor(owner.companyInfo.getColor()))) {
                            Utils.loadingBackgroundColor(
                                owner,
                                owner.bottomBar,
                                owner.companyInfo.getColor(),
                            )
                        } else {
                            Utils.loadingBackgroundColor(owner, owner.bottomBar, "#FFFFFF")
                            owner.titleText.setTextColor(owner.resources.getColor(R.color.white))
                        }
                        owner.container.visibility = View.VISIBLE
                        val result: Intent? = Intent()
                        // If no coordinates have been picked, the loading state shown above stays
                        // visible and the activity remains open with no result set.
                        if (owner.lastLatLng != null) {
                            // The location extra joins the address text with the coordinates, e.g.
                            // "Some place [1.5,2.5]"; lat and lon are also sent separately, and
                            // the result code is 999, not RESULT_OK.
                            result?.putExtra("location",
                                owner.addressField.text.toString() + " [" + owner.lastLatLng.latitude + "," + owner.lastLatLng.longitude + "]", )
                            result?.putExtra("lon", owner.lastLatLng.longitude)
                            result?.putExtra("lat", owner.lastLatLng.latitude)
                            result?.putExtra("hasChanged", true)
                            owner.setResult(999, result)
                            owner.finish()
                            return
                        }
                    } else {
                        // With an empty address the user is asked to turn on GPS if it is off,
                        // otherwise shown a toast; any exception from showing the toast is
                        // swallowed.
                        if (!LocationSettingsChecker.isGpsEnabled(owner.activity)) {
                            owner.showGpsDialog()
                        } else {
                            try {
                                Toast.makeText(owner.applicationContext,
                                    "Por favor, selecione um endereço.", Toast.LENGTH_SHORT, ).show()
                            } catch (e: Exception) {
                            }
                        }
                    }
                } else {
                    owner.requestLocationPermission(2)
                }
                //endregion
            }
            11 -> {
                //region PopupComboPesquisaActivity
                val owner = owner as PopupComboPesquisaActivity
                // The popup is closed without setting any result.
                owner.finish()
                //endregion
            }
            12 -> {
                //region RingActivity
                val owner = owner as RingActivity
                // The ringing session is stopped first, so the sound ends whether or not the login
                // screen is opened afterwards.
                AlarmService.sessionHolder.stop()
                // When the alarms screen is not active, the login activity is started with a
                // push-style action for "alarme" plus the alarm id and message, so it can route on
                // to the alarm.
                if(!AlarmsActivity.isActive) {
                    val intent = Intent(owner, LoginActivity_::class.java)
                    val actionDTO = ActionDTO(
                        "alarme",
                        arrayOf(),
                        arrayOf(),
                        null,
                        "Alarme",
                        0,
                        "",
                        1,
                        1
                    )
                    // The cast to Serializable picks the Serializable overload of putExtra for the
                    // action object.
                    intent.putExtra("actionFromPush", actionDTO as java.io.Serializable)
                    intent.putExtra("alarmeId", owner.alarmId)
                    intent.putExtra("descricao", owner.message)
                    // Assigning flags replaces any flags already set on the intent; NEW_TASK is
                    // then the only flag on this launch.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    owner.startActivity(intent)
                }
                // The ring screen finishes in both cases, after any new activity has been started.
                owner.finish()
                //endregion

            }
            else -> {
                //region AttachmentView
                val owner = owner as AttachmentView
                val activity = owner.activity

                // The view's tag holds its current index, shared by messageAttachments and the
                // children of anexoContainer; it is used to drop the entry from the list and the
                // view at that index from the container.
                val position: Int = (owner.tag as Int).also {
                    activity.messageAttachments.remove(it)
                    activity.bindings.anexoContainer.removeViewAt(it)
                }

                // Renumber the remaining attachment views after the removal
                for ((index, view) in activity.bindings.anexoContainer.children.withIndex()) {
                    // Tags are rewritten to match the new positions: with three views tagged 0, 1
                    // and 2, removing 1 leaves two views that are retagged 0 and 1, so the next
                    // removal hits the right index in both the list and the container.
                    view.tag = index
                }
                //endregion
            }

        }
    }
}
