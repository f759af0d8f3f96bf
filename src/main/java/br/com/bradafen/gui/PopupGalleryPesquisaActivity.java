/*
 * Lists gallery items fetched from the server in a one-column list with a text filter. init resets
 * the static requestCode, sets this activity as galleryService's handler, themes the header and
 * queues a GalleryLoadTask on BackgroundExecutor. The answer arrives in onConnectionSuccess, which
 * fills both item lists and sets the adapter, or shows the empty message when the list is empty.
 * An authentication object is saved to FrameworkApp and prefs, and the load is then queued again.
 * On a 401 error, onConnectionError passes requestCode to app.handleAuthRetry and keeps what it
 * returns.
 */
package br.com.bradafen.gui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.adapters.GalleryAdapter;
import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.ws.AutenticacaoResponseGenericDTO;
import br.com.bradafen.model.ws.GalleryResponseDTO;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.EditTextPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import app.listeners2.GalleryFilterTextWatcher;
import app.listeners2.GalleryItemClickListener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

import app.remote.GalleryLoadTask;
import app.remote.SyncRequestHandler;

@EActivity(R.layout.actv_popup_gallery_pesquisa)
public class PopupGalleryPesquisaActivity extends BaseActivity implements ConnectionHandler {

    /**
     * Static, so the value is shared across instances and survives between callbacks. init zeroes
     * it, and the 401 branch replaces it with what handleAuthRetry returns.
     */
    public static int requestCode = 0;

    @ViewById
    public EditTextPlus searchField;

    @ViewById
    public RecyclerView galleryList;

    @ViewById
    public ButtonPlus headerButton;

    @ViewById
    public TextViewPlus headerText;

    @ViewById
    public TextViewPlus footerText;

    @ViewById
    public TextViewPlus titleText;

    @ViewById
    public TextViewPlus emptyMessage;

    @Bean
    public SyncRequestHandler galleryService;

    /**
     * The adapter is bound to allGalleryItems; galleryItems receives the same items in the same
     * order.
     */
    public GalleryAdapter galleryAdapter;
    public ArrayList<GalleryResponseDTO> galleryItems;
    public ArrayList<GalleryResponseDTO> allGalleryItems;

    @Extra
    public String colorHex;

    @Extra
    public String subtitle;

    //region LifeCycle Methods

    @AfterViews
    public final void init() {
        requestCode = 0;

        galleryService.setHandler(this);

        // A passed colorHex gives the header a rounded background in that colour. Otherwise the
        // company base colour is used, which requires NewMenuPrincipalActivity.currentCompany to be set.
        if (null != colorHex) {
            // The header gets a rounded background in colorHex with a 60px corner radius.
            GradientDrawable grad = new GradientDrawable();
            grad.setColor(Utils.parseColor(colorHex));
            grad.setCornerRadius(60f);

            Paint paint = new Paint();
            paint.setColor(Utils.parseColor("#F40000"));

            Canvas canvas = new Canvas();
            canvas.drawCircle(1, 1, 1, paint);
            grad.draw(canvas);

            headerButton.setBackground(grad);
        } else if (null != NewMenuPrincipalActivity.currentCompany) {
            headerButton.setBackgroundColor(Utils.parseColor(NewMenuPrincipalActivity.currentCompany.getColorBase()));
        }

        titleText.setText(subtitle + "");
        // A staggered grid with a span count of 1 behaves as a single vertical column.
        galleryList.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        galleryList.setHasFixedSize(true);

        // Both lists are created empty before the load is queued, so the success callback always
        // has lists to add to.
        galleryItems = new ArrayList<>();
        allGalleryItems = new ArrayList<>();

        searchField.addTextChangedListener(new GalleryFilterTextWatcher((PopupGalleryPesquisaActivity_) this));

        String colorBaseFont = "#FFF";

        if (null != NewMenuPrincipalActivity.currentCompany && null != NewMenuPrincipalActivity.currentCompany.getColorBaseFont()) {
            colorBaseFont = NewMenuPrincipalActivity.currentCompany.getColorBaseFont();
        }

        headerButton.setTextColor(Utils.parseColor(colorBaseFont));

        // Queued last, after the handler, lists and filter are in place, because the callback
        // writes to all of them.
        BackgroundExecutor.execute(new GalleryLoadTask(galleryService));
    }

    //endregion

    //region Business Logic Methods

    @Override
    public final void showLoading(boolean loading) {}

    //endregion

    //region Network handling Methods

    @Override
    public final void onConnectionSuccess(int requestCode, int responseCode, Object response) {
        // Only HTTP_OK answers are acted on; any other response code falls through without
        // changing the screen.
        switch (responseCode) {
            case HttpURLConnection.HTTP_OK: {
                if (response instanceof ArrayList) {
                    ArrayList<GalleryResponseDTO> responses = (ArrayList<GalleryResponseDTO>) response;

                    // An empty list disables the search field and shows emptyMessage; a non-empty
                    // one enables search and hides that message.
                    if (responses.size() > 0) {
                        searchField.setEnabled(true);
                        emptyMessage.setVisibility(View.GONE);

                        ((GalleryResponseDTO) responses.get(0)).getLink();

                        for (int cont = 0; cont < responses.size(); cont++) {
                            galleryItems.add((GalleryResponseDTO) responses.get(cont));
                            allGalleryItems.add((GalleryResponseDTO) responses.get(cont));
                        }

                        // The click listener gets the responses list exactly as received, while
                        // the adapter shows allGalleryItems.
                        galleryAdapter = new GalleryAdapter(this, allGalleryItems, new GalleryItemClickListener(this, responses));
                        galleryList.setAdapter(galleryAdapter);
                        galleryList.setVisibility(View.VISIBLE);
                    } else {
                        searchField.setEnabled(false);
                        emptyMessage.setVisibility(View.VISIBLE);
                    }
                } else if (response instanceof AutenticacaoResponseGenericDTO) {
                    // An authentication answer instead of a list: it is saved, the user id and
                    // token are stored in prefs, and the gallery load is queued again.
                    FrameworkApp.saveAuthentication((AutenticacaoResponseGenericDTO) response);

                    try {
                        prefs.setUserId(((AutenticacaoResponseGenericDTO) response).userId);
                        prefs.setToken(((AutenticacaoResponseGenericDTO) response).access_token);

                        showLoading(false);
                        BackgroundExecutor.execute(new GalleryLoadTask(galleryService));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;
            }
        }
    }

    @Override
    public final void onConnectionError(int requestCode, int responseCode, Object response) {
        switch (responseCode) {
            // Only 401 is handled; other error codes and onNoConnection leave the screen as it is.
            case HttpURLConnection.HTTP_UNAUTHORIZED: {
                PopupGalleryPesquisaActivity.requestCode = app.handleAuthRetry(this, galleryService, PopupGalleryPesquisaActivity.requestCode, null);

                break;
            }
        }
    }

    @Override
    public final void onNoConnection() {}

    @Override
    public final void onDialogCanceled() {}

    //endregion

    //region Lifecycle Methods

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    //endregion
}
