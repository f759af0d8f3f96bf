package br.com.bradafen.model.ws.contents;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import br.com.bradafen.gui.AlarmeActivity_;
import br.com.bradafen.gui.ConteudoActivity_;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.gui.PDFActivity_;
import br.com.bradafen.gui.VersionControlActivity;
import br.com.bradafen.model.CompanyInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A tapped action opens its screen: the app's own content page, a document, an outside link, another part's screen. */
@RunWith(RobolectricTestRunner.class)
public class ActionRoutingTest {
    private Activity host;

    @Before
    public void setUp() {
        CompanyInfo company = new CompanyInfo();
        company.setId("hc");
        NewMenuPrincipalActivity.currentCompany = company;
        host = Robolectric.buildActivity(VersionControlActivity.class).setup().get();
        shadowOf(host).getNextStartedActivity();
    }

    private Intent tap(String name, String path, ParameterDTO... parameters) {
        new ActionDTO(name, parameters, null, path, "Exames", 0, "", 0, 0).getListener(host, null).onClick(new View(host));
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void eachKindOfActionOpensItsScreen() {
        Intent page = tap("open", "exames", new ParameterDTO("querystring", ""));
        assertEquals(ConteudoActivity_.class.getName(), page.getComponent().getClassName());
        assertEquals("exames", page.getStringExtra("path"));

        Intent pdf = tap("pdf", "", new ParameterDTO("url", "http://127.0.0.1/laudo.pdf"));
        assertEquals(PDFActivity_.class.getName(), pdf.getComponent().getClassName());
        assertEquals("http://127.0.0.1/laudo.pdf", pdf.getStringExtra("pdfUrl"));

        Intent link = tap("link", "", new ParameterDTO("url", "exemplo.org"));
        assertEquals(VersionControlActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("http://exemplo.org", link.getStringExtra("finalUrl"));

        Intent alarms = tap("alarme", "");
        assertEquals(AlarmeActivity_.class.getName(), alarms.getComponent().getClassName());
    }
}
