/*
 * Builds a text card of the current user's registration data and shows it as HTML. showPatientData
 * joins label=value pairs with '|' into patientData, then splits them back apart. Each pair is
 * written HTML-encoded, with its '=' turned into a line break, so label and value sit on separate
 * lines. The page is loaded into a new HtmlWebView that is added to the injected container.
 */
package app.listeners2;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import app.html.HtmlWebView;
import app.ui.widgets.AppHeaderView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Activity que exibe os dados cadastrais do usuário no cartão de saúde.
 */
@EActivity(R.layout.actv_cardhealth_view)
public class CardHealthActivity extends Activity {
    @ViewById
    public TextViewPlus headerText;
    @ViewById
    public AppHeaderView carousel;
    @ViewById
    public ImageView logo;
    @ViewById
    public RelativeLayout container;
    @ViewById
    public ButtonPlus closeButton, shareButton;
    /**
     * Injected by AndroidAnnotations from the launching intent's extra of the same name.
     */
    @Extra
    public CompanyInfo companyInfo;
    public String patientData = "";
    public HtmlWebView webView;

    /**
     * This must run after the views are injected, since it adds to container; each call adds one
     * more web view.
     */
    public final void showPatientData() {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        Date date = new Date();
        format.format(date);
        try {
            // Any exception while reading the user, for example a null address, leaves patientData
            // at its previous value, which is empty on first use.
            patientData = "Nome=" + FrameworkApp.currentUser.getName() + "|" +
                    "Data de Nascimento=" + FrameworkApp.currentUser.getBirthDate().replace("00:00:00","")+ "|" +
                    "Sexo=" + FrameworkApp.currentUser.getSex() + "|" +
                    FrameworkApp.currentUser.getDocumentType() + "=" + FrameworkApp.currentUser.getDocumentNumber() + "|" +
                    "Endereço=" + FrameworkApp.currentUser.getAddress().getAddressLine1() + "|" +
                    "Número=" + FrameworkApp.currentUser.getAddress().getNumber() + "|" +
                    "Email=" + FrameworkApp.currentUser.getEmail() + "|" +
                    "Telefone=" + FrameworkApp.currentUser.getPhone().getAreaCode()
                    + FrameworkApp.currentUser.getPhone().getPhoneNumber() + "|" +
                    "Cidade=" + FrameworkApp.currentUser.getAddress().getCity() + "|" +
                    "Ponto de referência " + FrameworkApp.currentUser.getAddress().getAddressLine2() + "|" +
                    "Bairro=" + FrameworkApp.currentUser.getAddress().getDistrict() + "|" +
                    "Cep=" + FrameworkApp.currentUser.getAddress().getZipCode() + "|";
        } catch (Exception e) {
            e.printStackTrace();
        }
        String[] data = patientData.split("\\|");
        String output = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\"></head><body>";
        for (String item : data) {
            // For example, "Sexo=M" becomes "Sexo<br>M<br>". Encoding leaves '=' alone, so the
            // replace still finds it, and an item without '=' stays on one line.
            output += "".concat(TextUtils.htmlEncode(item).replace("=", "<br>") + "<br>");
        }
        output += "</body></html>";
        webView = new HtmlWebView(this);
        webView.loadHtml(output);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        webView.setLayoutParams(params);
        container.addView(webView);
    }
}
