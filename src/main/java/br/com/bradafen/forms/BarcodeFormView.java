/*
 * Shows one barcode form field: an editable number, a tap target that opens a camera scanner, a
 * title and an error line. The constructor inflates the layout and throws with the ID of the first
 * required view it cannot find. bind then attaches a SubFormDTO, and a text watcher keeps its
 * value array in step with the typed text. A scan result comes back through a launcher registered
 * on the activity while the object is being built. A 44-digit result is checked with modulo 11 and
 * turned by calculaLinha into a boleto line, each of its first three blocks ending in a modulo 10
 * digit. The subForm must be bound before a scan is started or its result is handled.
 */
package br.com.bradafen.forms;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;

import views.ViewFinder;

import br.com.bradafen.forms.ws.ActivityResultTarget;
import br.com.bradafen.forms.ws.SubFormDTO;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.widgets.EditTextPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanIntentResult;
import com.journeyapps.barcodescanner.ScanOptions;

import databinding.BarcodeFormBinding;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class BarcodeFormView extends FormView implements ActivityResultTarget {

    /**
     * Unmodifiable list built by list(), so any attempt to add or remove entries throws
     * UnsupportedOperationException; the entries are kept exactly as written, in that order.
     */
    public static final Collection<String> PRODUCT_CODE_TYPES = list("UPC_A", "UPC_E", "EAN_8", "EAN_13", "RSS_14",
            "UPC_A", "UPC_E", "EAN_8", "EAN_13", "CODE_39", "CODE_93", "CODE_128", "ITF", "RSS_14", "RSS_EXPANDED");

    /**
     * These four public fields are copied from the binding in the constructor, so they are
     * non-null once construction returns.
     */
    public EditTextPlus et_numero_ficha;
    public TextViewPlus tvp_codigo_barras;
    public TextView tvDescricaoForm, tv_error;
    public ActivityResultTarget activityResultTarget;
    public Utils util;
    /**
     * Colour string read in bind and parsed with Utils.parseColor to tint the scan button text.
     */
    private String companyColor;

    public BarcodeFormView(Context context, String companyColor) {
        super(context);
        this.companyColor = companyColor;
        // Infla o layout e localiza as views obrigatórias; se alguma faltar, lança erro com o nome do ID
        View view = LayoutInflater.from(context).inflate(R.layout.barcode_view_form, null, false);
        // missingId is set to each view's ID just before that view is looked up, so when a lookup
        // returns null the value still names that view for the exception below.
        int missingId = R.id.et_numero_ficha;
        EditTextPlus etNumeroFicha = (EditTextPlus) ViewFinder.findChildViewById(R.id.et_numero_ficha, view);
        if (etNumeroFicha != null) {
            // The cast assumes the inflated root of barcode_view_form is a RelativeLayout; any
            // other root type throws ClassCastException here.
            RelativeLayout root = (RelativeLayout) view;
            missingId = R.id.rl_pesquisa_por_ficha;
            // rl_pesquisa_por_ficha is only checked for presence; it is not passed into the
            // binding.
            if ((LinearLayout) ViewFinder.findChildViewById(R.id.rl_pesquisa_por_ficha, view) != null) {
                missingId = R.id.tv_descricao_form;
                TextView tvDescricao = (TextView) ViewFinder.findChildViewById(R.id.tv_descricao_form, view);
                if (tvDescricao != null) {
                    missingId = R.id.tv_error;
                    TextView tvError = (TextView) ViewFinder.findChildViewById(R.id.tv_error, view);
                    if (tvError != null) {
                        missingId = R.id.tvp_codigo_barras;
                        TextViewPlus tvpCodigoBarras = (TextViewPlus) ViewFinder.findChildViewById(R.id.tvp_codigo_barras, view);
                        if (tvpCodigoBarras != null) {
                            this.binding = new BarcodeFormBinding(root, etNumeroFicha, tvDescricao, tvError, tvpCodigoBarras);
                            // The layout was inflated with a null parent, so it only becomes
                            // visible once it is added to this view here.
                            addView(root);
                            et_numero_ficha = binding.etNumeroFicha;
                            tvp_codigo_barras = binding.tvpCodigoBarras;
                            tvDescricaoForm = binding.tvDescricaoForm;
                            tv_error = binding.tvError;
                            // Tapping the barcode text starts the scanner through
                            // onScanButtonClick.
                            tvp_codigo_barras.setOnClickListener(this::onScanButtonClick);
                            // Returning here skips the throw below, which is reached only when one
                            // of the nested lookups failed.
                            return;
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public void accessibility() {

    }

    /**
     * Static entry point for callers that hold a BarcodeFormView and a clicked View; it forwards
     * to the private click handler.
     */
    public static void onScanClick(BarcodeFormView formView, View view) {
        formView.onScanButtonClick(view);
    }

    private void onScanButtonClick(View view) {
        startBarcodeScan();
    }

    /**
     * Arrays.asList keeps duplicates and order; the wrapper makes the result read-only.
     */
    private static List<String> list(String... values) {
        return Collections.unmodifiableList(Arrays.asList(values));
    }

    /**
     * Scan results do not come through this callback; they arrive from barcodeLauncher, which
     * calls onBarcodeResult.
     */
    @Override
    public void actvResult(Intent data) {

    }
    //O método calculaLinha pega a string de 44 dígitos e retorna a linha digitável pramontagem do boleto

    public static String calculaLinha(String leitura) {

        //Tira tudo o que não for número, só para evitar algum problema
        leitura = leitura.replaceAll("[^0-9]", "");

        //Se não forem 44 dígitos ele retorna null
        if (leitura.length() != 44) {
            return null;
        }

        //Nesse pedaço são separadas as partes da linha digitável
        String pt1 = leitura.substring(0, 4) + leitura.substring(19, 20) + "." + leitura.substring(20, 24);
        String pt2 = leitura.substring(24, 29) + "." + leitura.substring(29, 34);
        String pt3 = leitura.substring(34, 39) + "." + leitura.substring(39, 44);
        // d4 is the check digit of the whole code, and pt5 is d5 to d18, the 14 digits placed last
        // in the line.
        String pt4 = leitura.substring(4, 5);
        String pt5 = leitura.substring(5, 19);

        // The modulo 11 digit is computed over the other 43 digits, leaving out d4. If it differs
        // from d4, the code is rejected with null and no line is built.
        if (modulo11Banco(leitura.substring(0, 4) + leitura.substring(5, 44)) != Integer.valueOf(pt4)) {
            return null;
        }

        // modulo10 removes the dot before summing, so each check digit covers only digits. pt1 has
        // 9 digits and pt2 and pt3 have 10 each, and each gets one more digit.
        pt1 += modulo10(pt1);
        pt2 += modulo10(pt2);
        pt3 += modulo10(pt3);

        // The result has five space-separated groups and is 54 characters long: 11, 12, 12, 1 and
        // 14.
        return new StringBuilder()
                .append(pt1)
                .append(' ')
                .append(pt2)
                .append(' ')
                .append(pt3)
                .append(' ')
                .append(pt4)
                .append(' ')
                .append(pt5)
                .toString();

    }

    // Dígito verificador pelo módulo 10 (pesos 2 e 1 alternados da direita para a esquerda)
    public static int modulo10(String cMultiplicar) {

        // Non-digits such as the block dots are dropped first. An empty string gives a sum of 0
        // and so a result of 0.
        cMultiplicar = cMultiplicar.replaceAll("[^0-9]", "");

        int intMultiplicacao = 0;
        int intMultiplicador = 2;
        int intProduto = 0;
        int intSoma = 0;
        int intRestoSoma = 0;
        for (int intpos = cMultiplicar.length() - 1; intpos >= 0; intpos--) {
            intMultiplicacao = Integer.valueOf(cMultiplicar.substring(intpos, intpos + 1)).intValue() * intMultiplicador;
            if (intMultiplicacao >= 10) {
                // For a product from 10 to 18 this adds its two digits. For example, 9 times 2 is
                // 18, which counts as 1 + 8 = 9.
                intProduto = 1 + (intMultiplicacao - 10);
            } else {
                intProduto = intMultiplicacao;
            }
            intSoma += intProduto;

            if (intMultiplicador == 2) {
                intMultiplicador = 1;
            } else {
                intMultiplicador = 2;
            }
        }

        intRestoSoma = intSoma % 10;

        // A remainder of 0 gives 0, not 10. For example, for "79": 9 times 2 is 18, counted as 9,
        // and 7 times 1 is 7, so the sum is 16, the remainder is 6 and the result is 4.
        return 10 - intRestoSoma == 10 ? 0 : 10 - intRestoSoma;
    }

    // Dígito verificador pelo módulo 11 (pesos de 2 a 9 da direita para a esquerda); resultados 0, 10 e 11 viram 1
    public static int modulo11Banco(String cMultiplicar) {

        cMultiplicar = cMultiplicar.replaceAll("[^0-9]", "");

        int intMultiplicao = 0;
        int intMultiplicador = 2;
        int intSoma = 0;
        int intRestoSoma = 0;
        for (int intpos = cMultiplicar.length() - 1; intpos >= 0; intpos--) {

            intMultiplicao = Integer.valueOf(cMultiplicar.substring(intpos, intpos + 1)).intValue() * intMultiplicador;
            intSoma += intMultiplicao;

            // The weights run 2, 3, ..., 9 and then restart at 2, starting from the rightmost
            // digit.
            if (intMultiplicador < 9) {
                intMultiplicador++;

            } else {
                intMultiplicador = 2;
            }
        }

        // Example: a sum of 25 leaves 25 % 11 = 3, so the result is 11 - 3 = 8. A sum of 0 gives
        // 11, and a sum whose remainder is 1 gives 10; both are returned as 1.
        intRestoSoma = 11 - (intSoma % 11);
        return (intRestoSoma > 9) ? 1 : (intRestoSoma == 0) ? 1 : intRestoSoma;
    }


    @Override
    public void bind(SubFormDTO subForm, SubFormDTO parent) {
        // subForm must be set first, because analizeRules, the title and the watcher below all
        // read it.
        this.subForm = subForm;
        this.analizeRules(subForm);
        // If the colour cannot be parsed or the title cannot be set, the stack trace is printed
        // and binding continues, so the field still works without styling.
        try {
            this.tvp_codigo_barras.setTextColor(Utils.parseColor(companyColor));
            this.tvp_codigo_barras.setText(String.valueOf('\ue916'));
            tvDescricaoForm.setText(Html.fromHtml(this.subForm.getTitle()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty array replaces null so that the length check below and later reads never meet a
        // null value.
        if (this.subForm.getValue() == null) {
            this.subForm.setValue(new String[]{});
        }
        this.et_numero_ficha.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit replaces the whole value with a one-element array holding the current
                // text.
                BarcodeFormView.this.subForm.setValue(new String[]{s.toString()});
            }
        });
        // The watcher is already attached, so this setText fires afterTextChanged, which writes
        // the same text back into the value.
        if(this.subForm.getValue() != null && this.subForm.getValue().length>0)
            et_numero_ficha.setText(this.subForm.getValue()[0]);
        accessibility();

    }

    /**
     * When currentView is false, a full bind runs. When it is true, only the visibility, text and
     * title are refreshed, and no watcher or rules setup is added.
     */
    public void bind(SubFormDTO data, SubFormDTO parent, boolean currentView) {
        if (!currentView) {
            bind(data, parent);
        } else {
            this.subForm = data;
            // A missing rule config counts as visible. This branch shows or hides the view to match
            // the rule on every refresh.
            if(subForm.getRuleConfig()==null || subForm.getRuleConfig().checkVisible(subForm, parent)){
                setVisibility(View.VISIBLE);
                this.subForm.setLastVisibility(true);
            }else {
                setVisibility(View.GONE);
                subForm.setLastVisibility(false);
            }
            if(this.subForm.getValue() != null && this.subForm.getValue().length>0)
                this.et_numero_ficha.setText(this.subForm.getValue()[0]);
            // Unlike in bind, this title update is not wrapped in a try, so any exception it
            // raises reaches the caller.
            tvDescricaoForm.setText(Html.fromHtml(this.subForm.getTitle()));
        }
    }

    @Override
    public void showError(String msg) {

        // The error text stays shown until hideError is called.
        this.tv_error.setVisibility(View.VISIBLE);
        this.tv_error.setText(msg);
    }

    @Override
    public void hideError() {
        this.tv_error.setVisibility(View.GONE);
    }

    /**
     * Static bridge that forwards a scanner result to the private handler of the given view.
     */
    public static void handleBarcodeResult(BarcodeFormView view, ScanIntentResult result) {
        view.onBarcodeResult(result);
    }

    private void onBarcodeResult(ScanIntentResult result) {
        // ScanContract returns null contents when the scan is cancelled, so the user only sees a
        // toast and the value is left as it was.
        if (result.getContents() == null) {
            Toast.makeText(getContext(), "Cancelado", Toast.LENGTH_LONG).show();
        } else if (result.getContents() != null) {
            String valor = null;
            // Only a 44-character result goes through calculaLinha. If that check fails, valor is
            // null, and null is what ends up in both the field and the value.
            if(result.getContents().length()==44)
                valor = calculaLinha(result.getContents());
            else
                valor = result.getContents();
            // setText also fires the watcher added in bind. The next line then sets the value once
            // more, directly.
            et_numero_ficha.setText(valor);
            subForm.setValue(new String[] { valor });
        }
    }

    // Inicia a captura do código de barras
    public void startBarcodeScan() {
        // Any exception, including one from a subForm that has not been bound yet, is caught and
        // the scan simply does not start.
        try {
            ScanOptions options = new ScanOptions();
            // Any barCodeType other than "BarCode" (case ignored) limits the scan to QR_CODE. A
            // null type or "BarCode" uses the one-dimensional formats.
            if(subForm.getBarCodeType()!=null && !subForm.getBarCodeType().equalsIgnoreCase("BarCode"))
                options.setDesiredBarcodeFormats(Arrays.asList("QR_CODE"));
            else
                options.setDesiredBarcodeFormats(ScanOptions.ONE_D_CODE_TYPES);
            // These extras are passed to the scanner activity: camera 0, no beep, keep the barcode
            // image, and the prompt text shown while scanning.
            options.addExtra("SCAN_CAMERA_ID", 0);
            options.addExtra("BEEP_ENABLED", false);
            options.addExtra("BARCODE_IMAGE_ENABLED", true);
            options.addExtra("PROMPT_MESSAGE", "Pronto para leitura");

            // The launcher was registered when this object was built, so the result of this launch
            // is delivered to onBarcodeResult.
            barcodeLauncher.launch(options);
        } catch (Exception ex) {
            // The message is read but never used, so the failure produces no output.
            ex.getMessage();
        }
    }

    /**
     * This runs during construction, before the constructor body. The context must therefore be a
     * FormDinamicoActivity_, or the cast throws. Registered on the activity's registry directly,
     * so a field on a page built after the activity started gets its launcher too.
     */
    public ActivityResultLauncher<ScanOptions> barcodeLauncher = ((FormDinamicoActivity_) getContext()).getActivityResultRegistry().register("barcode" + System.identityHashCode(this), new ScanContract(), result -> onBarcodeResult(result));
    /**
     * Set only in the constructor, and only when every required view was found; the public view
     * fields are copied from it.
     */
    private BarcodeFormBinding binding;

}
