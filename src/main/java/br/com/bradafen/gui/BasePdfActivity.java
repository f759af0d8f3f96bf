package br.com.bradafen.gui;

import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import app.ui.widgets.AppHeaderView;
import app.ui.widgets.LoadingView;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.ws.PageNavigationDTO;

import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * PDF screen: downloads the document (pdfUrl, or the static pdfPath a page left) into the cache,
 * or takes the local pdfUri, and shows it in pdfView.
 */
public class BasePdfActivity extends BaseActivity {
    public static String pdfPath;
    public AppHeaderView header;
    public PDFView pdfView;
    public LinearLayout loadingContainer;
    public TextViewPlus loadingLabel;
    public LoadingView loadingView;
    public CardView cardView;
    public String titlePdf;
    public String pdfUrl;
    public String pdfUri;
    public CompanyInfo companyInfo;
    public PageNavigationDTO pageNavigation;
    public boolean screenRotation;

    public void init() {
        if (pageNavigation != null) {
            header.company = companyInfo;
            header.setPageNavigation(pageNavigation);
        } else if (titlePdf != null) {
            header.titleView.setText(titlePdf);
        }
        showLoading(true);
        runInBackground();
    }

    @Override
    public void showLoading(boolean show) {
        loadingContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void runInBackground() {
        try {
            File file;
            if (pdfUri != null && !pdfUri.isEmpty()) {
                file = new File(Uri.parse(pdfUri).getPath());
            } else {
                file = new File(getCacheDir(), "documento.pdf");
                InputStream in = new URL(pdfUrl != null && !pdfUrl.isEmpty() ? pdfUrl : pdfPath).openStream();
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                for (int read; (read = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, read);
                }
                out.close();
                in.close();
            }
            final File document = file;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pdfView.fromFile(document).load();
                    showLoading(false);
                }
            });
        } catch (final Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BasePdfActivity.this, getString(R.string.msg_erro_abrir_pdf), Toast.LENGTH_LONG).show();
                    finish();
                }
            });
        }
    }
}
