package br.com.bradafen.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import br.com.bradafen.framework.utils.Utils;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MessagePopupTest {

    @Test
    public void errorMessageShowsTitleTextAndOneButtonThatCloses() {
        Application app = RuntimeEnvironment.getApplication();
        Utils.errorMessage(app, "", "Erro", "Senha inválida", "OK", "", false);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MensagemActivity_.class.getName(), started.getComponent().getClassName());
        MensagemActivity_ popup = Robolectric.buildActivity(MensagemActivity_.class, started).setup().get();

        assertEquals("Erro", ((TextView) popup.findViewById(R.id.pg_title)).getText().toString());
        assertEquals("Senha inválida", ((TextView) popup.findViewById(R.id.pg_conteudo)).getText().toString());
        assertEquals("OK", ((TextView) popup.findViewById(R.id.bt_direito)).getText().toString());
        assertEquals(View.GONE, popup.findViewById(R.id.bt_esquerdo).getVisibility());

        popup.findViewById(R.id.bt_direito).performClick();
        assertTrue(popup.isFinishing());
    }
}
