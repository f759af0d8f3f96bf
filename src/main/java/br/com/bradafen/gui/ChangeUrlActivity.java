package br.com.bradafen.gui;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Service base URL screen. The spinner offers the URL in use ("label|url") and a custom entry,
 * which shows the text field; MudarURL2Activity_ saves the choice in the BaseUrl setting.
 */
@EActivity(R.layout.mudar_url)
public class ChangeUrlActivity extends BaseActivity {

    @ViewById
    public Spinner urlSpinner;

    @ViewById
    public EditText customUrlField;

    public boolean isCustomUrl;

    public boolean urlChanged;

    public String selectedUrl;

    @AfterViews
    public void init() {
        String currentUrl = prefs.getBaseUrl();
        ArrayList<String> options = new ArrayList<>();
        options.add(getString(R.string.lb_url_atual) + "|" + currentUrl);
        options.add(getString(R.string.lb_url_personalizada));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, options);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        urlSpinner.setAdapter(adapter);
        customUrlField.setText(currentUrl);
        customUrlField.setVisibility(View.GONE);
    }

    /**
     * A "label|url" entry becomes the selected URL; the custom entry shows the text field and keeps
     * the URL in use as the one the typed text is compared with.
     */
    public void onUrlOptionSelected(String option) {
        isCustomUrl = option != null && !option.contains("|");
        customUrlField.setVisibility(isCustomUrl ? View.VISIBLE : View.GONE);
        if (option == null) {
            return;
        }
        if (isCustomUrl) {
            selectedUrl = prefs.getBaseUrl();
        } else {
            selectedUrl = option;
            String[] parts = option.split("\\|");
            if (parts.length == 2 && !parts[1].equalsIgnoreCase(prefs.getBaseUrl())) {
                urlChanged = true;
            }
        }
    }

    @Override
    public void showLoading(boolean show) {
    }
}
