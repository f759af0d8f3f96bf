/*
 * A form field whose value comes from a QR code scan and can repeat: a parent instance holds child
 * instances of the same class in llRepeatContainer, and each child is tagged with its index.
 * Tapping the barcode icon either opens DecoderActivity or clears the field, and the scan comes
 * back through actvResult. A parent keeps its own value in subForm's value array. Children share
 * the parent's SubFormDTO and write into its childrenValues list at their tag index. bind must run
 * after inflation and before the click handlers or actvResult, since they read subForm.
 */
package br.com.bradafen.forms;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.bradafen.forms.ws.ActivityResultTarget;
import br.com.bradafen.forms.ws.SubFormDTO;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.framework.view.com.DecoderActivity;
import br.com.bradafen.widgets.EditTextPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.qrcode_view_form)
public class QrCodeFormView extends FormView implements ActivityResultTarget {

    public Utils util;
    /**
     * Camera index passed to DecoderActivity; it starts at 0 and is replaced from the SubFormDTO
     * in bind.
     */
    private int SCAN_CAMERA_ID = 0;
    @ViewById(R.id.tv_descricao_form)
    public TextView tvDescricaoForm;
    @ViewById(R.id.et_numero_ficha)
    public EditTextPlus
            et_numero_ficha
    ;


    @ViewById
    public TextViewPlus tvpCodigoBarras;

    /**
     * Set only on children, after a scan or a clear, and returned by getChildrenValue; it stays
     * null until one of those happens.
     */
    public String[] childrenValue;

    private String[] childrenValueList;

    @ViewById
    public TextViewPlus tvpValueReview;

    @ViewById
    public View viewLinha;

    public SubFormDTO formPai;

    @ViewById
    public LinearLayout llRepeatContainer;

    @ViewById(R.id.tv_error)
    public TextViewPlus tv_error;

    @ViewById
    public RelativeLayout rlToRepeat;

    @ViewById
    public FrameLayout flRepeat;

    @ViewById
    public TextViewPlus btnRemoveChildren;

    @ViewById
    public RepeatButtonView btnRepeat;

    private String companyColor;

    /**
     * Static, so one count spans every instance in the process; it is incremented for each child
     * added and decremented on each removal.
     */
    private static int childrenTotal;

    public boolean isChildren;

    public static final int CHANGE_CAMERA = 452;

    public QrCodeFormView(Context context, String companyColor, boolean isChildren) {
        super(context);
        this.companyColor = companyColor;
        this.isChildren = isChildren;
    }

    /**
     * One listener is shared by every child's remove button. It belongs to the parent, so subForm
     * and llRepeatContainer here are the parent's.
     */
    public View.OnClickListener removeRepeatedView = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // the remove button sits four levels below the repeated child view
            QrCodeFormView childTapped = (QrCodeFormView) v.getParent().getParent().getParent().getParent();

            // The child's position before removal is also its index in the parent's
            // childrenValues.
            int position = llRepeatContainer.indexOfChild(childTapped);
            int idx = position;

            llRepeatContainer.removeViewAt(idx);
            // Children after the removed one shift down by one, so their tags are renumbered to
            // match. For example, removing index 1 of 3 retags the old index 2 as 1.
            for (int i = idx; i < llRepeatContainer.getChildCount(); i++) {
                llRepeatContainer.getChildAt(i).setTag(i);
            }
            // The container sits two levels below the QrCodeFormView that owns it.
            QrCodeFormView __formParent = (QrCodeFormView) llRepeatContainer.getParent().getParent();

            // The entry is removed only when it exists, because a child added with the repeat
            // button has no list entry until it is scanned.
            if(__formParent.getSubForm().getChildrenValues() != null && __formParent.getSubForm().getChildrenValues().size() > 0 && idx < __formParent.getSubForm().getChildrenValues().size()) {
                __formParent.getSubForm().getChildrenValues().remove(idx);
            }

            childrenTotal--;

            // After a removal the parent's add button is shown again whenever maxRepetition
            // exceeds childCount + 1, the parent counting as one. For example, max 3 with 1 child
            // left gives 3 > 2.
            if(subForm.getMaxRepetition() > llRepeatContainer.getChildCount()+1) {
                __formParent.flRepeat.setVisibility(View.VISIBLE);
            }
        }
    };

    public void accessibility() {

    }

    @Override
    public void actvResult(Intent data) {
        // A null result Intent leaves the field unchanged.
        if (data == null)
            return;

        // A result that carries SCAN_CAMERA_ID asks to reopen the scanner with that camera. A new
        // DecoderActivity is launched with this view again as the result target, and nothing else
        // is processed.
        if (data.getIntExtra("SCAN_CAMERA_ID", -1) > -1) {
            Intent intent = new Intent(getContext(), DecoderActivity.class);
            intent.putExtra("companyColor", companyColor);
            intent.putExtra("SCAN_CAMERA_ID", data.getIntExtra("SCAN_CAMERA_ID", 1));
            ((FormDinamicoActivity) getContext()).startActvForResult(intent, this);
            return;
        }

        final String qrText = data.getStringExtra("qrText");

        if (qrText != null) {
            String[] newValue = new String[]{qrText};

            if (!isChildren) {
                subForm.setValue(newValue);
            }
            else {
                // A child writes into the shared childrenValues at the index in its tag; an index
                // past the end is first padded with null entries, and an index at the end appends.
                this.childrenValue = newValue;

                try {
                    // The parent sets the tag as an Integer. Parsing its string form sends a
                    // missing or non-numeric tag into the catch below, leaving the shared list
                    // unchanged.
                    int __holderPosition = Integer.valueOf(getTag() + "");

                    // For example, tag 3 with a list of size 1: two nulls are added to reach size
                    // 3, and the value is then appended at index 3.
                    while(subForm.getChildrenValues().size() < __holderPosition) {
                        subForm.getChildrenValues().add(null);
                    }

                    if(__holderPosition < subForm.getChildrenValues().size()) {
                        subForm.getChildrenValues().set(__holderPosition, newValue[0]);
                    }
                    else {
                        subForm.getChildrenValues().add(newValue[0]);
                    }
                }
                catch(Exception ex) {
                    ex.printStackTrace();
                }
            }

            // Shows the scanned text and swaps the icon to the cross. Because the field is no
            // longer empty, the next tap on the icon clears it instead of scanning.
            this.et_numero_ficha.setText(qrText);
            this.tvpCodigoBarras.setText(getContext().getString(R.string.icon_cross));
            this.tvpCodigoBarras.setTextSize(getContext().getResources().getDimension(R.dimen.qrcode_icon_size));
        }
    }

    /**
     * Builds a parent's children when the parent is bound. A saved value that is one string joined
     * with '|' is first split into the parent's value and the children's values. Then one child is
     * built for each entry in childrenValues. If there are no saved children, minRepetition - 1
     * empty children are built instead.
     */
    public void addRepeatOnBind() {
        try {
            if ((subForm.getValue() != null && subForm.getValue().length > 0 && subForm.getValue().length < 2
            && subForm.getValue()[0].contains("|"))
            ) {
                try {
                    String fullValue = subForm.getValue()[0];
                    // For example, "A|B|C" gives the parent value "A" and childrenValues [B, C];
                    // index 0 is nulled so the loop below skips it. split drops trailing empty
                    // strings, so "A||" gives no children.
                    String[] children = fullValue.split("\\|");

                    if (children != null && children.length > 0) {
                        String formPaiValue = children[0];
                        children[0] = null;

                        List<String> newChildrenValues = new ArrayList<>();
                        for(String child : children) {
                            if (child != null) {
                                newChildrenValues.add(child);
                            }
                        }

                        subForm.setChildrenValues(newChildrenValues);
                        subForm.setValue(new String[]{formPaiValue});
                        et_numero_ficha.setText(formPaiValue);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            if(subForm.getChildrenValues() != null && subForm.getChildrenValues().size() > 0) {
                List<String> values = subForm.getChildrenValues();

                // Rebuilds from scratch, so binding twice does not duplicate children.
                llRepeatContainer.removeAllViews();
                childrenValueList = new String[]{};

                String[] currentValue = subForm.getValue();
                List<String> currentChildrenValues = subForm.getChildrenValues();

                // The parent's value and list are saved, and the shared DTO is temporarily
                // repurposed so each child's bind reads its own value as getValue()[0]. Both are
                // restored after the loop.
                subForm.setChildrenValues(new ArrayList<>());

                for (int i = 0; i < values.size(); i++) {
                    QrCodeFormView formQrCodeInstance = QrCodeFormView_.build(getContext(), companyColor, true);
                    formQrCodeInstance.btnRepeat.setAsRemoveView();

                    formQrCodeInstance.childrenValueList = new String[] { values.get(i) };

                    subForm.setValue(new String[] { values.get(i) });
                    formQrCodeInstance.setTag(i);
                    formQrCodeInstance.bind(subForm, formPai);

                    formQrCodeInstance.btnRemoveChildren.setOnClickListener(removeRepeatedView);
                    llRepeatContainer.addView(formQrCodeInstance, llRepeatContainer.getChildCount());

                    childrenTotal++;
                }

                subForm.setValue(currentValue);
                subForm.setChildrenValues(currentChildrenValues);

                int tenhoQuantidade = llRepeatContainer.getChildCount();
                int total = subForm.getMaxRepetition();
                subForm.getMinRepetition();

                // Hides the add button once the parent plus its children reach the maximum. For
                // example, max 3 with 2 children gives 3 >= 3.
                if (total > 0 && (tenhoQuantidade + 1) >= total) {
                    flRepeat.setVisibility(View.GONE);
                }
            }
            else {
                try {
                    childrenValueList = new String[] {};

                    String[] currentValue = subForm.getValue();
                    List<String> childrenValues = new ArrayList<>();
                    // minRepetition counts the parent, so min 3 builds two empty children tagged 0
                    // and 1, and childrenValues gets a null slot for each. A minimum of 0 or 1
                    // builds none.
                    for(int i = 0; i < subForm.getMinRepetition()-1; i++) {

                        QrCodeFormView formQrCodeInstance = QrCodeFormView_.build(getContext(), companyColor, true);

                        formQrCodeInstance.setTag(i);
                        formQrCodeInstance.btnRepeat.setAsRemoveView();

                        formQrCodeInstance.childrenValueList = new String[] {};

                        subForm.setValue(new String[] {});
                        childrenValues.add(null);
                        formQrCodeInstance.bind(subForm, formPai);

                        formQrCodeInstance.btnRemoveChildren.setOnClickListener(removeRepeatedView);

                        llRepeatContainer.addView(formQrCodeInstance, llRepeatContainer.getChildCount());
                        childrenTotal++;

                        // The children plus the parent are counted against the maximum.
                        if(llRepeatContainer.getChildCount() + 1 >= subForm.getMaxRepetition()) {
                            flRepeat.setVisibility(View.GONE);
                        }
                    }

                    subForm.setValue(currentValue);
                    subForm.setChildrenValues(childrenValues);
                }
                catch(Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Appends one empty child tagged with the next index. It adds no entry to childrenValues;
     * actvResult pads the list when that child is scanned.
     */
    @Click(R.id.btn_repeat)
    public void addRepeatView() {
        int tenhoQuantidade = llRepeatContainer.getChildCount();
        int total = subForm.getMaxRepetition();

        QrCodeFormView formQrCodeInstance = QrCodeFormView_.build(getContext(), companyColor, true);
        formQrCodeInstance.btnRepeat.setAsRemoveView();
        formQrCodeInstance.setTag(llRepeatContainer.getChildCount());

        String[] currentValue = subForm.getValue();
        subForm.setValue(new String[] { });
        formQrCodeInstance.bind(subForm, formPai);

        formQrCodeInstance.btnRemoveChildren.setOnClickListener(removeRepeatedView);
        llRepeatContainer.addView(formQrCodeInstance, llRepeatContainer.getChildCount());
        childrenTotal++;

        subForm.setValue(currentValue);

        // Both counts are taken before the add. For example, max 4 with 2 children before adding
        // gives 3 >= 3, which hides the button and leaves 3 children.
        if ((tenhoQuantidade+1) >= (total-1)) {
            flRepeat.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the DTO, applies rules against formPai, builds children for a repeatable parent, then
     * fills in the hint, icon, title and current value. A maximum repetition of 0 or less marks
     * the field as not repeatable and hides the add button.
     */
    @Override
    public void bind(SubFormDTO subForm, SubFormDTO formPai) {
        this.subForm = subForm;

        analizeRules(formPai);

        if(this.subForm.getMaxRepetition() > 0) {
            if(isChildren == false) {
                this.addRepeatOnBind();
            }
        }
        else {
            flRepeat.setVisibility(View.GONE);
        }

        this.SCAN_CAMERA_ID = this.subForm.getCameraId();

        if (companyColor != null) {
            try{
                this.viewLinha.setBackgroundColor(Utils.parseColor(companyColor));
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        try {
            this.et_numero_ficha.setHint(this.subForm.getPlaceholder());
            this.tvpCodigoBarras.setTextColor(Utils.parseColor(companyColor));
            this.tvpCodigoBarras.setText(String.valueOf('\ue916'));
            this.tvpCodigoBarras.setTextSize(getContext().getResources().getDimension(R.dimen.qrcode_icon_size));
            this.tvDescricaoForm.setText(Html.fromHtml(this.subForm.getTitle()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null value becomes an empty array, so the length check below and later reads need no
        // separate null check.
        if (subForm.getValue() == null) {
            subForm.setValue(new String[]{});
        }

        if (subForm.getValue() != null && subForm.getValue().length > 0) {
            this.et_numero_ficha.setText(subForm.getValue()[0]);
        }

        // A child must be tagged with its index before bind, as every caller here does, or the
        // parse below throws. The remove button is shown only when index + 1 reaches
        // minRepetition. For example, with min 3, tag 2 shows it and tags 0 and 1 are left as they
        // are.
        if(isChildren) {
            int tag = Integer.valueOf(getTag() + "");
            if ((tag + 1) >= subForm.getMinRepetition()) {
                btnRemoveChildren.setVisibility(View.VISIBLE);
            }

            tvDescricaoForm.setVisibility(View.INVISIBLE);
            btnRepeat.setVisibility(View.GONE);
        }

        accessibility();
    }

    @Override
    public LinearLayout getChildrenRepeat() {
        return llRepeatContainer;
    }

    @Override
    public String[] getChildrenValue() {
        return this.childrenValue;
    }

    public LinearLayout getLlRepeatContainer() {
        return llRepeatContainer;
    }

    @Override
    public void hideError() {
        this.tv_error.setVisibility(View.GONE);
    }

    @Override
    public void showError(String error) {
        this.tv_error.setVisibility(View.VISIBLE);
        this.tv_error.setText(error);
    }

    @Click(R.id.tvp_codigo_barras)
    public void startBarcodeScan() {
        // The tap toggles: an empty field starts the scanner, otherwise the value is cleared. A
        // child clears its own childrenValue and its entry in the shared list.
        if(et_numero_ficha.getText().toString().isEmpty()) {
            // Opens the scanner in QR mode with this view as the result target; actvResult later
            // receives the result.
            Intent i = new Intent(getContext(), DecoderActivity.class);
            i.putExtra("companyColor", companyColor);
            i.putExtra("SCAN_CAMERA_ID", SCAN_CAMERA_ID);
            i.putExtra("isQrCode", true);

            ((FormDinamicoActivity) getContext()).startActvForResult(i, this);
        }
        else {
            this.et_numero_ficha.setText("");
            this.tvpCodigoBarras.setText(String.valueOf('\ue916'));
            this.tvpCodigoBarras.setTextSize(getContext().getResources().getDimension(R.dimen.qrcode_icon_size));

            if(!isChildren) {
                subForm.setValue(new String[]{ });
            }
            else {
                childrenValue = new String[] { };
                try {
                    int __holderPosition = Integer.valueOf(getTag() + "");
                    // Clearing nulls the slot rather than removing it, so later children keep
                    // their indices.
                    if(__holderPosition < subForm.getChildrenValues().size()) {
                        subForm.getChildrenValues().set(__holderPosition, null);
                    }
                }
                catch(Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

    }
}
