package br.com.bradafen.framework.utils;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MaskedWatcherTest {

    @Test
    public void cpfMaskFormatsWhileTypingAndDropsWrongCharacters() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.addTextChangedListener(MaskedWatcher.getNewInstance("###.###.###-##"));
        for (char c : "1234a5678901".toCharArray())
            field.append(String.valueOf(c));
        assertEquals("123.456.789-01", field.getText().toString());

        field.setText("1234");
        assertEquals("123.4", field.getText().toString());
    }
}
