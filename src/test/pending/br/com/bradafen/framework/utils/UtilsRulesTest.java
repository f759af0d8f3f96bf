package br.com.bradafen.framework.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UtilsRulesTest {

    @Test
    public void documentsAndContactsAreCheckedByTheirRules() {
        assertTrue(Utils.isValidCPF("529.982.247-25"));
        assertFalse(Utils.isValidCPF("529.982.247-24"));
        assertFalse(Utils.isValidCPF("111.111.111-11"));
        assertTrue(Utils.isValidCNPJ("11.222.333/0001-81"));
        assertFalse(Utils.isValidCNPJ("11.222.333/0001-82"));
        assertTrue(Utils.isValidPhone("(11) 98765-4321"));
        assertFalse(Utils.isValidPhone("(11) 88765-4321"));
        assertTrue(Utils.isValidEmail(" maria@exemplo.com.br "));
        assertFalse(Utils.isValidEmail("maria@"));
    }

    @Test
    public void serverColoursParseInEveryFormTheServerSends() {
        assertEquals(Color.parseColor("#AABBCC"), Utils.parseColor("#abc"));
        assertEquals(Color.parseColor("#AABBCC"), Utils.parseColor("AABBCC"));
        assertEquals(Color.RED, Utils.parseColor("rgb(255, 0, 0)"));
        assertEquals(Color.parseColor("#333333"), Utils.parseColor("azul?"));
        assertTrue(Utils.isColorDark(Color.parseColor("#1A237E")));
        assertFalse(Utils.isColorDark(Color.parseColor("#FFEB3B")));
    }
}
