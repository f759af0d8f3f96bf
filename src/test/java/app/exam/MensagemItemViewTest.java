package app.exam;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;

import app.ui.MessageListFragment;
import br.com.bradafen.model.ws.MensagemDTO;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MensagemItemViewTest {

    /**
     * An inbox row reads "Hoje, HH:mm", "Ontem, HH:mm", the weekday within the week, else the full
     * date; level 3 paints the mark red and level 1 hides it.
     */
    @Test
    public void rowDateAndLevelLabels() {
        MessageListFragment.boldTypeface = Typeface.DEFAULT;
        MensagemItemViewGenerated row = new MensagemItemViewGenerated(RuntimeEnvironment.getApplication(), null);
        row.onFinishInflate();
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 9);
        day.set(Calendar.MINUTE, 5);

        assertEquals("Hoje, 09:05", dateShown(row, day, 3));
        assertEquals(Color.parseColor("#c10e0e"), row.criticality.getCurrentTextColor());
        day.add(Calendar.DAY_OF_MONTH, -1);
        assertEquals("Ontem, 09:05", dateShown(row, day, 1));
        assertEquals(View.GONE, row.criticality.getVisibility());
        day.add(Calendar.DAY_OF_MONTH, -2);
        assertEquals(day.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()) + " 09:05", dateShown(row, day, 2));
        day.add(Calendar.DAY_OF_MONTH, -30);
        assertEquals(new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(day.getTime()) + " 09:05", dateShown(row, day, 2));
    }

    private static String dateShown(MensagemItemView row, Calendar when, int level) {
        String created = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault()).format(when.getTime());
        MensagemDTO message = new Gson().fromJson("{\"id\":\"m\",\"subject\":\"Assunto\",\"content\":\"Texto\",\"appCompanyId\":\"c1\",\"levelValue\":"
                + level + ",\"dtCreated\":\"" + created + "\"}", MensagemDTO.class);
        row.bind(message, 0, null, Collections.singletonList(message));
        return row.date.getText().toString();
    }
}
