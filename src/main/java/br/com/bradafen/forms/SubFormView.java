/*
 * Shows a repeatable sub-form as a list of saved entries, each labelled by one of its answers,
 * with actions to add, open and delete entries. The constructor inflates sub_form_view, checks the
 * required children and builds the binding, then init() styles and wires the add button. bind()
 * stores the sub-form and its parent form, normalises the repetition limits, applies visibility
 * and title, and fills the list through addEdit. Add and open start the host FormDinamicoActivity
 * with a FormDinamicoDTO extra and register this view as the result target; actvResult then
 * appends or replaces an entry according to the static isEditSubform flag, and setAdapter rebuilds
 * lista through bindLista. That flag is shared by all instances and holds the mode of the latest
 * launch.
 */
package br.com.bradafen.forms;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.HistoryChartView;
import br.com.bradafen.forms.ws.ActivityResultTarget;
import br.com.bradafen.forms.ws.FormDinamicoDTO;
import br.com.bradafen.forms.ws.SubFormDTO;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;
import databinding.SubFormViewBinding;
import views.ViewFinder;

import java.util.ArrayList;

public class SubFormView extends FormView implements ActivityResultTarget {

    public String companyColor;
    public boolean isRevision;
    public boolean isChildren;
    public LinearLayoutManager manager;
    public HistoryChartView adapter;
    /**
     * Rows for the adapter: one single-element array per shown entry, holding that entry's label.
     * Cleared and refilled by bindLista.
     */
    public ArrayList<String[]> lista;
    public String[] childrenValueList;
    /**
     * Set in bind from the DTO, with 0 mapped to 1; showBtnAdicionar and deleteSubForm compare the
     * entry count with these to show or hide the add button.
     */
    public int minRepeat;
    public int maxRepeat;
    /**
     * Index of the entry last opened through onDetailClick; actvResult replaces the entry at this
     * index when the result is an edit.
     */
    public int lastClickedPosition = 0;
    public SubFormDTO formPai;
    private String attendanceId;
    /**
     * True after detailSubForm starts an edit, false after onInitClick or addEdit. actvResult
     * reads it to choose replace over append, and bindLista reads it when dropping entries with
     * empty labels.
     */
    private static boolean isEditSubform;

    private SubFormViewBinding binding;

    public SubFormView(final Context context, final String companyColor, final boolean isRevision, final boolean isChildren, final String attendanceId) {
        super(context);

        this.companyColor = companyColor;
        this.isRevision = isRevision;
        this.isChildren = isChildren;
        this.manager = new LinearLayoutManager(context);
        this.attendanceId = attendanceId;

        // Inflated with attachToRoot false and added by hand, so root is the layout itself and the
        // lookups below search under it.
        View root = LayoutInflater.from(context).inflate(R.layout.sub_form_view, this, false);
        addView(root);

        // Looks up every required child view; the first one missing is reported by its id
        int missingId = R.id.btn_add;
        ButtonPlus btnAdd = (ButtonPlus) ViewFinder.findChildViewById(R.id.btn_add, root);
        if (btnAdd != null) {
            missingId = R.id.ll_cont;
            // ll_cont and ll_desc are only checked for presence; they are not stored in the
            // binding.
            if ((RelativeLayout) ViewFinder.findChildViewById(R.id.ll_cont, root) != null) {
                missingId = R.id.ll_desc;
                if ((LinearLayout) ViewFinder.findChildViewById(R.id.ll_desc, root) != null) {
                    missingId = R.id.recycler_view;
                    RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(R.id.recycler_view, root);
                    if (recyclerView != null) {
                        missingId = R.id.tv_descricao_form;
                        TextViewPlus tvDescricaoForm = (TextViewPlus) ViewFinder.findChildViewById(R.id.tv_descricao_form, root);
                        if (tvDescricaoForm != null) {
                            missingId = R.id.tv_error;
                            TextViewPlus tvError = (TextViewPlus) ViewFinder.findChildViewById(R.id.tv_error, root);
                            if (tvError != null) {
                                missingId = R.id.view_linha;
                                View viewLinha = ViewFinder.findChildViewById(R.id.view_linha, root);
                                if (viewLinha != null) {
                                    binding = new SubFormViewBinding(btnAdd, recyclerView, tvDescricaoForm, tvError, viewLinha);

                                    // Reached only when all seven lookups succeed; init() needs
                                    // the binding built just above.
                                    init();
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the id's package:type/entry name for the message; the exception
        // aborts construction, so no half-built view exists.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Removes entry index from both subformValues and lista, then rebuilds the list and may
     * re-show the add button. Each removal is bounds-checked, so an index past the end leaves that
     * list as it is. Every exception, including those from null lists, is swallowed.
     */
    private void deleteSubForm(int index) {
        try {
            if (subForm.getSubformValues().size() > index) {
                subForm.getSubformValues().remove(index);
            }
            // Deleting the first entry also blanks element 0 of each child template's value array;
            // a template with an empty array throws, and the catch stops the rest of this loop.
            if(index == 0) {
                try {
                    for (SubFormDTO subFormDTO : subForm.getChildren()) {
                        subFormDTO.getValue()[index] = "";
                    }
                }catch (Exception e) {

                }
            }
            if ((lista.size() > index)) {
                lista.remove(index);
            }
            setAdapter();
            // Shows the add button whenever the count is at most maxRepeat. Example: maxRepeat 3,
            // four entries, delete one leaves three, 3 < 4, so it becomes visible. This check does
            // not look at isRevision.
            if (subForm.getSubformValues().size() < maxRepeat + 1 || subForm.getSubformValues().size() < minRepeat){
                binding.btnAdd.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){

        }
    }

    /**
     * Opens the saved entry at index for editing. get(index) is not bounds-checked here, so a bad
     * index throws out of this method.
     */
    private void detailSubForm(int index) {
        Intent i = new Intent();
        FormDinamicoDTO formDetail;

        // A null slot starts from the child templates; otherwise the saved answer list is wrapped
        // as the form's only child, which is the shape actvResult reads back.
        if (subForm.getSubformValues().get(index) == null) {
            formDetail = new FormDinamicoDTO(subForm.getChildren());
        } else {
            formDetail = new FormDinamicoDTO();
            ArrayList<SubFormDTO> listSubForm = new ArrayList<>();
            listSubForm.add(new SubFormDTO(subForm.getSubformValues().get(index)));
            formDetail.setChildren(listSubForm);
        }

        // Set before launching so actvResult replaces the entry at lastClickedPosition instead of
        // appending.
        isEditSubform = true;

        formDetail.setTitle(subForm.getTitle());
        formDetail.setShortTitle(subForm.getTitle());
        formDetail.setScreenRevision(true);
        i.putExtra("subFormulario", formDetail);
        i.putExtra("isSubFormRevision", isRevision);
        i.putExtra("attendanceId", attendanceId);

        ((FormDinamicoActivity) getContext()).startActvForResult(i, this);
    }

    /**
     * Background for the add button, a solid shape in the company colour. Utils.parseColor handles
     * companyColor here, so its behaviour for a null or malformed value decides what happens.
     */
    private GradientDrawable getBackgroundDrawable() {

        // Corner radius is in pixels; 60 rounds the ends of a short button into a pill.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Utils.parseColor(this.companyColor));
        drawable.setCornerRadius(60f);

        Paint paint = new Paint();
        paint.setColor(Utils.parseColor("#F40000"));

        Canvas canvas = new Canvas();
        canvas.drawCircle(1, 1, 1, paint);


        canvas.drawCircle(1, 1, 1, paint);

        drawable.draw(canvas);


        return drawable;
    }

    /**
     * Read-only only when the rule config defines a read-only behaviour and its check passes; with
     * no behaviour set the answer is false. A null rule config throws NullPointerException.
     */
    private boolean isReadOnly(SubFormDTO subForm, SubFormDTO form) {
        if (subForm.getRuleConfig().getReadOnlyBehavior() != null) {
            return subForm.getRuleConfig().checkReadOnly(subForm, form);
        }
        return false;
    }

    /**
     * Starts a new entry from getChildrencloneList() wrapped as a one-child form. Unlike
     * detailSubForm it sets no screen-revision flag and passes no revision or attendance extras.
     */
    private void onInitClick(View view) {
        Intent i = new Intent();

        FormDinamicoDTO formDetail;
        SubFormDTO subFormDto = new SubFormDTO(subForm.getChildrencloneList());

        ArrayList<SubFormDTO> listSubFormDto = new ArrayList<>();
        listSubFormDto.add(subFormDto);

        formDetail = new FormDinamicoDTO(listSubFormDto);
        // Cleared so the result is appended as a new entry.
        isEditSubform = false;

        formDetail.setTitle(subForm.getTitle());
        formDetail.setShortTitle(subForm.getTitle());
        i.putExtra("subFormulario", formDetail);

        ((FormDinamicoActivity) getContext()).startActvForResult(i, this);
    }

    /**
     * Static entry points that forward to the private click handlers for callers that hold a
     * SubFormView and the clicked view.
     */
    public static void relayInitClick(SubFormView formView, View view) {
        formView.onInitClick(view);
    }

    public static void relayDetailClick(SubFormView formView, View view) {
        formView.onDetailClick(view);
    }

    private void onDetailClick(View view) {
        // The clicked view's tag must hold the entry's Integer index: a missing tag throws
        // NullPointerException on unboxing, and a tag of another type throws ClassCastException.
        int index = (Integer)view.getTag();
        lastClickedPosition = index;
        detailSubForm(index);
    }

    public static void relayDeleteClick(SubFormView formView, View view) {
        formView.onDeleteClick(view);
    }

    /**
     * Asks for confirmation before deleting; index is read from the tag when the click happens and
     * captured for the dialog callback.
     */
    private void onDeleteClick(View view) {
        final int index = (Integer)view.getTag();
        DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
            // Only the positive button deletes; the negative button has a null listener and just
            // dismisses the dialog.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                deleteSubForm(index);
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getContext().getString(R.string.lb_aviso));
        builder.setMessage(getContext().getString(R.string.msg_tem_certeza_excluir)).setPositiveButton(getContext().getString(R.string.bt_sim), dialogClickListener)
                .setNegativeButton(getContext().getString(R.string.bt_nao), null).show();
    }

    /**
     * Hides the add button once the entry count reaches both limits; otherwise shows it, except in
     * revision, where it is left as init() set it. Example: min 1, max 3: three entries hide it,
     * two show it. A null values list takes the show branch.
     */
    private void showBtnAdicionar(){
        if (subForm.getSubformValues() != null && subForm.getSubformValues().size() >= minRepeat && subForm.getSubformValues().size() >= maxRepeat) {
            binding.btnAdd.setVisibility(View.GONE);
        } else {
            if (isRevision){
                return;
            }
            binding.btnAdd.setVisibility(View.VISIBLE);
        }
    }

    public void accessibility() {

    }

    /**
     * Handles the result of an add or edit launched from this view. Null data is ignored. Any
     * exception, such as a bad index or an extra of another type, is swallowed before
     * showBtnAdicionar runs.
     */
    @Override
    public void actvResult(Intent data) {
        if (data != null) {
            try {
                FormDinamicoDTO formBackResult = (FormDinamicoDTO) data.getSerializableExtra("subFormulario");
                if (formBackResult != null) {

                    if (subForm.getSubformValues() == null) {
                        subForm.setSubformValues(new ArrayList<>());
                    }

                    if (isEditSubform) {
                        subForm.getSubformValues().remove(lastClickedPosition);
                        // Removing and then inserting at the same index replaces the edited entry
                        // in place and keeps the order of the others.
                        subForm.getSubformValues().add(lastClickedPosition, (formBackResult.getChildren().get(0).getChildren()));
                    } else if(formBackResult.getChildren() != null && formBackResult.getChildren().size() > 0) {
                        // A new entry is the answer list of the first returned child; a result
                        // with no children adds nothing but still refreshes the list.
                        subForm.getSubformValues().add(formBackResult.getChildren().get(0).getChildren());
                    }
                    setAdapter();
                }

                // Runs even when the extra was missing, so the button state always matches the
                // current count.
                showBtnAdicionar();
            }catch (Exception e){
            }
        }
    }

    /**
     * Makes sure the values list exists, sets the add button and fills the list. Clearing
     * isEditSubform here also affects bindLista's removal rule, which setAdapter runs next.
     */
    public void addEdit(){
        SubFormDTO subFormDto = new SubFormDTO(subForm.getChildren());

        ArrayList<SubFormDTO> listSubFormDto = new ArrayList<>();
        listSubFormDto.add(subFormDto);

        FormDinamicoDTO formDetail = new FormDinamicoDTO(listSubFormDto);
        isEditSubform = false;

        formDetail.setTitle(subForm.getTitle());
        formDetail.setShortTitle(subForm.getTitle());

        if(subForm.getSubformValues() == null){
            subForm.setSubformValues(new ArrayList<>());
        }
        showBtnAdicionar();

        setAdapter();
    }

    /**
     * Stores the field and its parent form, then applies rules, limits, colour, visibility and
     * title before filling the list.
     */
    @Override
    public void bind(SubFormDTO subForm, SubFormDTO form) {
        this.subForm = subForm;
        this.formPai = form;

        analizeRules(form);


        try {
            // A limit of 0 means 1 and is written back to the DTO. Example: max 0, min 0 become 1
            // and 1, so a single entry hides the add button.
            maxRepeat = subForm.getMaxRepetition() == 0 ? 1 : subForm.getMaxRepetition();
            minRepeat = subForm.getMinRepetition() == 0 ? 1 : subForm.getMinRepetition();
            subForm.setMinRepetition(minRepeat);
            subForm.setMaxRepetition(maxRepeat);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (companyColor != null) {
            try {
                binding.viewLinha.setBackgroundColor(Utils.parseColor(companyColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A failing visibility rule hides this view and records false in lastVisibility; a passing
        // one records true but does not make the view visible again.
        if (!subForm.getRuleConfig().checkVisible(subForm, form)){
            this.setVisibility(GONE);
            subForm.setLastVisibility(false);
        } else {
            subForm.setLastVisibility(true);
        }

        // The title is parsed as HTML, so markup in it is rendered rather than shown as text.
        binding.tvDescricaoForm.setText(Html.fromHtml(subForm.getTitle()));


        if(isRevision){
            binding.viewLinha.setVisibility(View.GONE);
        }

        accessibility();
        // The list is filled only when the sub-form has child templates.
        if(subForm.getChildren() != null && subForm.getChildren().size() > 0){
            addEdit();
        }
    }

    /**
     * Rebuilds lista with one label per stored entry. Null entries are removed and the index steps
     * back so the next entry is not skipped. Any other exception ends the rebuild silently,
     * leaving the rows built so far.
     */
    public void bindLista(){
        try {
            if (lista == null){
                lista = new ArrayList<>();
            }
            lista.clear();

            String values = "";

            // With revision control ids, a label comes only from a visible child whose rule
            // control id matches, ignoring case.
            if(subForm.getRevisionFieldControlId() != null && subForm.getRevisionFieldControlId().length > 0){
                boolean achou = false;

                // Tries the ids in order and stops after the first one that produced any label for
                // any entry.
                for (int g = 0; (subForm.getRevisionFieldControlId().length > g) && !achou; g++) {
                    String revisionControlId = subForm.getRevisionFieldControlId()[g];

                    for (int i = 0; i < subForm.getSubformValues().size(); i++) {
                        try {
                            if (subForm.getSubformValues().get(i) != null) {
                                for (int c = 0; subForm.getSubformValues().get(i).size() > c; c++) {
                                    SubFormDTO child = subForm.getSubformValues().get(i).get(c);

                                    if (child.getRuleControlId().equalsIgnoreCase(revisionControlId) && child.isLastVisibility()) {
                                        values = getValue(child);
                                        if (values != null && !values.isEmpty()) {
                                            break;
                                        } else {
                                            // An empty matching answer gives a numbered
                                            // placeholder: the third entry shows "Resposta 3".
                                            values = "Resposta " + (i + 1);
                                        }
                                    }
                                }
                            } else {
                                subForm.getSubformValues().remove(i);
                                i--;
                                continue;
                            }
                        } catch (IndexOutOfBoundsException ignored) {
                        }

                        // getValue returns null on failure; such an entry is dropped from both
                        // lists, as is an empty one while an edit is in progress.
                        if (values == null || (values.isEmpty() && isEditSubform)) {
                            subForm.getSubformValues().remove(i);
                            if ((lista.size() > i)) {
                                lista.remove(i);
                            }
                        }

                        if (values != null && !values.isEmpty()) {
                            lista.add(new String[]{values});
                            hideError();
                            achou = true;
                        }
                    }

                }

            } else {
                // Without control ids, each entry is labelled by its first child with a non-empty
                // value, else by "Resposta n". Example: entry one has "12" in its second child and
                // entry two has no answers, so the rows are "12" and "Resposta 2".
                for (int i = 0; i < subForm.getSubformValues().size(); i++) {
                    try {
                        if (subForm.getSubformValues().get(i) != null) {

                            boolean isAchou = false;

                            // Stops at the first non-empty value.
                            for (int c = 0; subForm.getSubformValues().get(i).size() > c && !isAchou; c++) {
                                values = getValue(subForm.getSubformValues().get(i).get(c));
                                if (values != null && !values.isEmpty()) {
                                    isAchou = true;
                                } else {
                                    values = "Resposta " + (i + 1);
                                }
                            }

                        } else {
                            subForm.getSubformValues().remove(i);
                            i--;
                            continue;
                        }
                    } catch (IndexOutOfBoundsException ignored) {
                    }

                    if (values == null || (values.isEmpty() && isEditSubform)) {
                        subForm.getSubformValues().remove(i);
                        if ((lista.size() > i)) {
                            lista.remove(i);
                        }
                    }

                    if (values != null && !values.isEmpty()) {
                        lista.add(new String[]{values});
                        hideError();
                    }
                }
            }
        }catch (Exception e){
        }
    }

    @Override
    public String[] getChildrenValue() {
        return childrenValueList;
    }

    /**
     * Display text for one child. It returns "" whenever the sub-form has no saved entries, and
     * null on any exception, which bindLista treats as a reason to drop the entry.
     */
    public String getValue(SubFormDTO subForm){
        try {
            String value = subForm.getType();
            String value2 = "";
            // The check uses the field this.subForm, which the parameter of the same name hides
            // elsewhere in this method.
            if (this.subForm.getSubformValues() == null || this.subForm.getSubformValues().isEmpty()) {
                return "";
            } else {
                // A null type throws here and so yields null.
                switch (value) {
                    case "BarCode":
                    case "QrCode":
                    case "Phone":
                    case "Number":
                    case "Location":
                    case "DateTime":
                    case "FreeText":
                    case "NpsSelect":
                        // An empty value array falls through to joining the labels below.
                        if (subForm.getValue().length > 0)
                            return subForm.getValue()[0];
                        break;
                    case "SimpleSelect":
                    case "MultipleSelect":
                        break;
                    default:
                        // Other types give "" unless their select type is List or Schedule, which
                        // give the first label.
                        if ((!subForm.getSelectType().equals("List") && !subForm.getSelectType().equals("Schedule"))) {
                            return "";
                        } else {
                            return subForm.getLabel()[0];
                        }
                }
                String[] labels = subForm.getLabel();
                int labelCount = labels.length;

                // Joins the labels with ", ": labels {"A", "B"} give "A, B", and no labels give
                // "".
                for (int index = 0; index < labelCount; ++index) {
                    String aLabel = labels[index];
                    if (value2.isEmpty()) {
                        value2 = value2 + aLabel;
                    } else {
                        value2 = value2 + ", " + aLabel;
                    }
                }

            }

            return value2;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void hideError() {
        // Hides the error text; bindLista calls this each time it adds a row.
        binding.tvError.setVisibility(GONE);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 0);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    }

    /**
     * Called from the constructor right after binding is built. NewMenuPrincipalActivity.currentCompany must be
     * set; text colour falls back to "#FFF" when it has no base font colour.
     */
    public void init() {
        // The layout manager made in the constructor is reused, so init() should run once per
        // instance.
        binding.recyclerView.setLayoutManager(this.manager);

        binding.btnAdd.setBackground(getBackgroundDrawable());
        String colorText = NewMenuPrincipalActivity.currentCompany.getColorBaseFont() != null ? NewMenuPrincipalActivity.currentCompany.getColorBaseFont() : "#FFF";
        binding.btnAdd.setTextColor(Utils.parseColor(colorText));

        // Revision mode never offers adding; showBtnAdicionar also leaves the button hidden then.
        if (isRevision){
            binding.btnAdd.setVisibility(GONE);
        }

        // The add button starts a new, empty entry.
        binding.btnAdd.setOnClickListener(this::onInitClick);
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Hiding the view clears any error shown.
        if (visibility == View.GONE){
            hideError();
        }
    }

    /**
     * Refills lista before building the adapter, because the adapter is given that list. A new
     * adapter replaces the old one on every call, and errors are swallowed.
     */
    public void setAdapter() {
        try {
            bindLista();

            // Row clicks go to onDetailClick and onDeleteClick, which read the entry index from
            // the clicked view's tag; isRevision is passed through to the adapter.
            adapter = new HistoryChartView(this.getContext(), this.lista,
                    this::onDetailClick,
                    this::onDeleteClick,
                    isRevision);

            binding.recyclerView.setAdapter(adapter);
        }catch (Exception e){

        }
    }

    /**
     * Shows msg in the error text; it stays until hideError runs, for example when a row is added
     * or the view becomes GONE.
     */
    @Override
    public void showError(String msg) {
        binding.tvError.setVisibility(VISIBLE);
        binding.tvError.setText(msg);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 60, 0);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    }

}
