package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.adapters.HistoryAdapter;
import br.com.bradafen.gui.GaleriaImagensActivity_;
import br.com.bradafen.gui.LaudoExamesActivity_;
import br.com.bradafen.model.ws.Detail;
import br.com.bradafen.model.ws.Item;
import br.com.bradafen.model.ws.contents.HistoryResult;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import com.google.gson.Gson;

import io.realm.RealmList;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** What opening an exam and listing its history rest on. */
@RunWith(RobolectricTestRunner.class)
public class ExamRulesTest {

    @Test
    public void lockedExamStaysClosedAndImageExamsOpenTheGallery() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment host = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(host, "exames").commitNow();
        ExamClickListener listener = new ExamClickListener(host);

        listener.onItemAction(exam("Laboratório", true), null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        listener.onItemAction(exam("Imagem", false), null);
        assertEquals(GaleriaImagensActivity_.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        listener.onItemAction(exam("Laboratório", false), null);
        assertEquals(LaudoExamesActivity_.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void historyValuesLoseTheirMarksAndKeepTwoDecimals() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Gson gson = new Gson();
        HistoryAdapter adapter = new HistoryAdapter(activity, Arrays.asList(
                gson.fromJson("{\"dtExam\":\"02/04/2024\",\"value\":\"*7.5\"}", HistoryResult.class),
                gson.fromJson("{\"dtExam\":\"03/04/2024\",\"value\":\"reagente*\"}", HistoryResult.class)));
        FrameLayout parent = new FrameLayout(activity);

        TextView first = adapter.getView(0, null, parent).findViewById(R.id.tv_valor);
        assertEquals(String.format("%.2f", 7.5f), first.getText().toString());
        assertEquals("reagente", ((TextView) adapter.getView(1, null, parent).findViewById(R.id.tv_valor)).getText().toString());
    }

    private static Item exam(String type, boolean locked) {
        Item item = new Item();
        item.setId("e1");
        item.setIsLocked(locked);
        Detail detail = new Detail();
        detail.setOrder(1);
        detail.setValue(type);
        RealmList<Detail> details = new RealmList<>();
        details.add(detail);
        item.setDetails(details);
        item.setActions(new RealmList<>());
        return item;
    }
}
