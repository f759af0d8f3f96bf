/*
 * Shows a yes/no dialog as soon as the activity is created, asking whether to open a link. The
 * "finalUrl" extra goes to the positive button's VersionControlOpenListener, and the negative
 * button uses VersionControlFinishListener.
 */
package br.com.bradafen.gui;

import android.app.AlertDialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import app.listeners2.VersionControlOpenListener;
import app.listeners2.VersionControlFinishListener;

public class VersionControlActivity extends AppCompatActivity {
    public static final int defaultCode;

    static {
        defaultCode = 0;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the intent lacks the extra; the value is passed on unchanged.
        final String finalUrl = getIntent().getStringExtra("finalUrl");

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.atencao_sem_exclamacao));
        // The message joins the app name and the question with a single space.
        builder.setMessage(getString(R.string.app_name) + " " + getString(R.string.deseja_abrir_link))
                .setPositiveButton(getString(R.string.bt_sim),
                        new VersionControlOpenListener(this, finalUrl))
                .setNegativeButton(getString(R.string.bt_nao),
                        new VersionControlFinishListener(this)).show();
    }

}
