/*
 * Redirects to DecoderActivity by retargeting the launching intent, so its action and extras pass
 * through unchanged, then finishes so it leaves the back stack.
 */
package br.com.bradafen.gui.views;

import android.content.Intent;
import android.os.Bundle;

import br.com.bradafen.framework.view.com.DecoderActivity;
import br.com.bradafen.gui.BaseActivity;

public class ChangeCameraActivity extends BaseActivity {

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent it = getIntent();
        it.setClass(this, DecoderActivity.class);
        startActivity(it);

        finish();
    }

    @Override
    public void showLoading(final boolean isLoading) {
        // não faz nada
    }
}
