/*
 * Reacts to the settings notification switch: when the new state differs from the activity's
 * notificationsEnabled, it shows the configuring message and then the changing-settings message
 * through the activity's util.
 */
package br.com.bradafen.gui;

import android.widget.CompoundButton;

import br.com.mtmtecnologia.hospitalportugues.clientes.R;

public final class NotificationToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final SettingsActivity settingsActivity;

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        SettingsActivity activity = NotificationToggleListener.this.settingsActivity;
        if (activity.notificationsEnabled != isChecked) {
            activity.util.showDialog(activity.getString(R.string.msg_config_notificacoes));
            SettingsActivity activity2 = this.settingsActivity;
            activity2.util.showDialog(activity2.getString(R.string.msg_alterando_configuracoes));
        }
    }

    public NotificationToggleListener(ConfiguracoesActivity_ settingsActivity) {
        super();
        this.settingsActivity = settingsActivity;
    }
}
