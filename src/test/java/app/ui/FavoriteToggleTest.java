package app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.ws.Group;
import br.com.bradafen.model.ws.Item;
import br.com.bradafen.model.ws.PageContentDTO;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import io.realm.RealmList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The star of a listed item stores the item as a favourite of its object type, and a second tap removes it. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteToggleTest {

    @Test
    public void starTogglesTheItemInTheLocalStore() {
        Activity activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        Item item = new Item();
        item.setId("e1");
        item.setDetails(new RealmList<>());
        item.setActions(new RealmList<>());
        Group group = new Group();
        group.setTitle("Resultados");
        group.setTemplate("a");
        group.setItemsList(new Item[]{item});

        GroupView2 view = GroupView2.create(activity, group, false, new CompanyInfo(), null, true, null, "exame", new PageContentDTO(), null);
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = view.recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        TextView star = list.getChildAt(1).findViewById(R.id.tv_favorito);
        star.performClick();
        assertEquals(1, FrameworkApp.getRealm(activity).where(Item.class).equalTo("tipoObjeto", "exame").findAll().size());
        assertEquals(activity.getString(R.string.icon_star_full), star.getText().toString());

        star.setEnabled(true);
        star.performClick();
        assertEquals(0, FrameworkApp.getRealm(activity).where(Item.class).equalTo("tipoObjeto", "exame").findAll().size());
    }
}
