/*
 * Shows a form field as a grid of drawings: bind reads the field's limits and stored value,
 * bindContent turns that value into the subForm's list of drawing links padded with empty slots,
 * and setAdapter puts the list in an ImageGridAdapterV2 and attaches a click handler. Tapping an
 * empty slot records its position and opens DesenhoActivity_ through the hosting
 * FormDinamicoActivity, which hands the result back to actvResult to fill that slot. The subForm's
 * list and its value array are kept in step: after each change the list is copied back into the
 * value array. In revision mode slots are only viewed in PopupViewImageActivity_ and no slots are
 * added.
 */
package br.com.bradafen.forms;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import br.com.bradafen.forms.ws.ActivityResultTarget;
import br.com.bradafen.forms.ws.DesenhoRequestDTO;
import br.com.bradafen.forms.ws.SubFormDTO;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.DesenhoActivity_;
import br.com.bradafen.gui.PopupViewImageActivity_;
import br.com.bradafen.model.prefs.AppPrefsCripto;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.ArrayList;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.image_form)
public class DesenhoFormViewV2 extends FormView implements ActivityResultTarget {

    //Tipos de origem: Camera, Galery, Both, All
    public  static final String ORIGEM_IMAGE_CAMERA = "Camera";
    public  static final String ORIGEM_IMAGE_GALERY = "Galery";
    public  static final String ORIGEM_IMAGE_IMAGE_OR_GALARY = "Both";
    public  static final String ORIGEM_IMAGE_ALL = "All";
    public  static final String ORIGEM_IMAGE_GALLERY_DEVICE = "GalleryDevice";
    public  static final String ORIGEM_IMAGE_GALLERY_APP = "GalleryApp";




    /**
     * Rebuilt on each setAdapter call, so it is null until bind has run.
     */
    public ImageGridAdapterV2 adapter;

    //GUI Elements
    @ViewById
    public GridView gvImgGrid;
    @ViewById
    public TextView tvDescricaoForm, tvError;
    @ViewById
    public RepeatButtonView btnRepeat;

    @Bean
    public AppPrefsCripto prefs;


    /**
     * Grid position of the last tapped slot; actvResult writes the returned drawing there, so it
     * must be set before the editor is opened.
     */
    public int mClickPosition;

    public int numColumns = 3;
    public Context context;
    public boolean editMode;
    /**
     * Read from the field's max repetition in bind; addNewImage lets the list grow to this plus
     * one entry.
     */
    public int maxImages = 0;
    /**
     * Stays at least 1: bind turns a configured minimum of 0 into 1.
     */
    public int minImage = 0;
    public String companyColor;
    private boolean isWhenOnly = false;
    private boolean isRevision;
    /**
     * Set by bindContent when more slots may still be added, and passed to the adapter.
     */
    private boolean hasRepeat;
    private String appCompanyId;
    private String attendanceId;
    private final String IDENTIFIER_PEDIDO_MEDICO = "imgPedidoMedico";
    private final String IDENTIFIER_CARTEIRINHA = "imgCarterinha";

    /**
     * Keeps the color so it can be passed to the adapter and to the drawing editor.
     */
    public DesenhoFormViewV2(final Context context, String companyColor) {
        super(context);
        this.context = context;
        this.companyColor = companyColor;
    }

    @Override
    public void actvResult(Intent data) {
        if (data != null) {
            String imageUrl = data.getStringExtra("uriDesenho");
            putImage(mClickPosition, Uri.parse("file://"+imageUrl));
            // A new drawing satisfies the field, so a visible error is cleared.
            if (tvError.getVisibility() == View.VISIBLE)
                hideError();
        }
    }


    public void accessibility() {
    }

    /**
     * Appends an empty slot while the list is shorter than maxImages + 1 and hides the repeat
     * button once that size is reached; with maxImages 3 and 3 entries, a fourth null is added and
     * the button disappears. A null list is left as it is.
     */
    @Click(R.id.btn_repeat)
    public void addNewImage() {
        if (subForm.getListaDesenhos() != null) {
            if (subForm.getListaDesenhos().size() < maxImages + 1) {
                subForm.getListaDesenhos().add(null);
                if (subForm.getListaDesenhos().size() >= maxImages + 1) {
                    ((RepeatButtonView) btnRepeat).setVisibility(GONE);
                }
            }
            // Copies the list into the value array so the stored value includes the new empty
            // slot.
            String[] value = new String[subForm.getListaDesenhos().size()];
            subForm.setValue(subForm.getListaDesenhos().toArray(value));
            setAdapter();
        }
    }


    @Override
    public void bind(SubFormDTO formDTO, SubFormDTO container) { }

    /**
     * Must run after the views are injected, since it writes to the grid and labels; the order
     * matters because bindContent reads isRevision, appCompanyId and attendanceId, which are set
     * here first.
     */
    public void bind(SubFormDTO formDTO, SubFormDTO container, String appCompanyId, String attendanceId, boolean isRevision) {
        subForm = formDTO;
        analizeRules(container);
        this.isRevision = isRevision;
        this.appCompanyId = appCompanyId;
        this.attendanceId = attendanceId;
        // A field hidden by its rules is marked as last seen hidden, but its content is still
        // bound below.
        if (!(subForm.getRuleConfig().checkVisible(subForm, container))){
            setVisibility(View.GONE);
            isWhenOnly = true;
            subForm.setLastVisibility(false);
        } else {
            subForm.setLastVisibility(true);
        }

        // Failures while reading the limits are only printed, leaving maxImages and minImage at
        // their earlier values.
        try {
            maxImages = formDTO.getMaxRepetition();
            final int tempMin = formDTO.getMinRepetition();
            // A minimum of 0 becomes 1 and is written back to the subForm, so the padding in
            // bindContent adds at least one slot.
            minImage = tempMin == 0 ? 1 : tempMin;
            subForm.setMinRepetition(minImage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        gvImgGrid.setNumColumns(numColumns);
        tvDescricaoForm.setText(subForm.getTitle());
        gvImgGrid.setFocusable(false);

        bindContent();

        setAdapter();
        validateReadOnly();

        accessibility();
    }

    /**
     * Disables the grid and returns true only when the read-only behavior is exactly "Always";
     * addSignature relies on the return value to refuse opening the editor.
     */
    public boolean validateReadOnly() {
        if ("Always".equals(subForm.getRuleConfig().getReadOnlyBehavior())) {
            gvImgGrid.setEnabled(false);
            return true;
        }

        return false;
    }

    public String getDescImg() {
        return subForm.getPlaceholder();
    }

    @Override
    public void hideError() {
        tvError.setVisibility(View.GONE);
    }


    /**
     * When the view becomes GONE and the field's visible behavior is "WhenOnly", each filled slot
     * is replaced in the adapter by an empty Uri and the field is marked as last seen hidden; any
     * other hidden field is marked as visible.
     */
    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.GONE )  {
            try {
                if (subForm != null && subForm.getListaDesenhos() != null && subForm.getRuleConfig() != null && subForm.getRuleConfig().getVisibleBehavior().equals("WhenOnly")) {
                    for (int i = 0; i < subForm.getListaDesenhos().size(); i++) {
                        if (subForm.getListaDesenhos().get(i) != null) {
                            adapter.addImage(i, Uri.parse(""));
                        }
                    }
                    subForm.setLastVisibility(false);
                } else {
                    subForm.setLastVisibility(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    public void putImage(int position, Uri uri) {
        adapter.addImage(position, uri);
    }

    public void putImage(int position, String image) {
        adapter.addImage(position, image);
    }


    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public void showError(String error) {
        tvError.setText(error);
        tvError.setVisibility(View.VISIBLE);
    }


    /**
     * In edit mode, when the list ends with an empty slot, repeats are allowed and no
     * "repeat_buttom" entry exists, the value array is refreshed from the list before the adapter
     * is built.
     */
    private void setAdapter() {
        try {

            if (!isRevision) {
                if (!subForm.getListaDesenhos().isEmpty() && subForm.getListaDesenhos().get(subForm.getListaDesenhos().size() - 1) == null && hasRepeat && !subForm.getListaDesenhos().contains("repeat_buttom")) {
                    String[] value = new String[subForm.getListaDesenhos().size()];
                    subForm.setValue(subForm.getListaDesenhos().toArray(value));
                }
            }

            // The adapter gets the subForm's own list, so changes made by the click handler show
            // up in the grid.
            adapter = new ImageGridAdapterV2(getContext(), subForm.getListaDesenhos(), getDescImg(), isRevision, this.companyColor, subForm, true, subForm.getRuleConfig().getReadOnlyBehavior(), subForm.getMaxRepetition(), subForm.getMinRepetition(), false, false, false,  hasRepeat, this);
            adapter.notifyDataSetChanged();
            gvImgGrid.setAdapter(adapter);


            gvImgGrid
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                                View view, final int position, long id) {
                            boolean canContinue = false;
                            // From Android Q onward the click goes ahead without a storage
                            // permission check; on older versions it goes ahead only if
                            // Utils.checkPermissions reports both read and write storage
                            // permissions.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                canContinue =  true;
                            } else {
                                canContinue = Utils.checkPermissions(getContext(), new String[]{
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE});
                            }

                            if (canContinue) {
                                if (!isRevision) {
                                    mClickPosition = position;
                                    try {
                                        // Only an empty slot or one holding "repeat_buttom" opens
                                        // the editor; that slot is first set to null so the
                                        // returned drawing has a place. A filled slot does not
                                        // open the editor.
                                        if (subForm.getListaDesenhos().get(position) == null || (subForm.getListaDesenhos().get(position) != null && subForm.getListaDesenhos().get(position).equalsIgnoreCase("repeat_buttom"))) {
                                            subForm.getListaDesenhos().set(position, null);
                                            addSignature();
                                        }

                                    } catch (Exception e) {
                                        // If reading the slot throws, for example when the
                                        // position is past the end of the list, the editor is
                                        // still opened.
                                        addSignature();
                                    }
                                    ((ItemImgFormViewV2) view).card.setVisibility(View.VISIBLE);
                                    ((ItemImgFormViewV2) view).flRepeat.setVisibility(View.GONE);
                                    ((ItemImgFormViewV2) view).ivDelete.setVisibility(View.VISIBLE);
                                } else {
                                    // In revision mode a tap shows the stored URL of that slot in
                                    // the image viewer instead of editing.
                                    PopupViewImageActivity_.intent(getContext()).url((subForm.getListaDesenhos().get(position))).start();
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void addMinimalImages() {
        if (subForm.getListaDesenhos() == null) {
            subForm.setListaDesenhos(new ArrayList<String>());
        }
        if (subForm.getValue() != null && subForm.getValue().length > 0) {
            if (isRevision) {
                ArrayList<String> urls = new ArrayList<>();
                for (String temp : subForm.getValue()) {
                    if (temp != null) {
                        if (!temp.equals("repeat_buttom")) {
                            urls.add(temp);
                        }
                    }
                }
                subForm.setListaDesenhos(urls);
                subForm.setValue(urls.toArray(new String[0]));

            } else {
                final String names[] = subForm.getValue()[0].split("\\|");
                if (subForm.getValue()[0].contains("|")) {
                    for (String name : names) {
                        String link;
                        if (!name.startsWith("http://") && !name.startsWith("https://")) {
                            link = "https://attachments.example/" + prefs.getAppId().toLowerCase()
                                    + "/" + this.appCompanyId + "/attendance/"
                                    + this.attendanceId + "/drawings/" + name.toLowerCase();
                        } else {
                            link = name.toLowerCase();
                        }

                        if (!link.endsWith("drawings/")) {
                            subForm.getListaDesenhos().add(link);
                        }
                    }
                }
            }
        }

        if (subForm.getMinRepetition() > 0 && subForm.getListaDesenhos().size() < subForm.getMinRepetition() && !isRevision) {
            while (subForm.getListaDesenhos().size() < subForm.getMinRepetition()) {
                subForm.getListaDesenhos().add(null);
            }
        }



        if (subForm.getMaxRepetition() > subForm.getListaDesenhos().size() && !isRevision) {
            subForm.getListaDesenhos().add(null);
            hasRepeat = true;
        } else {
            hasRepeat = false;
        }


        String[] value = new String[subForm.getListaDesenhos().size()];
        subForm.setValue(subForm.getListaDesenhos().toArray(value));
    }

    /**
     * Builds the subForm's list from its value array and decides whether more slots may be added.
     */
    private void bindContent() {
        if (subForm.getListaDesenhos() == null) {
            subForm.setListaDesenhos(new ArrayList<String>());
        }
        if (subForm.getValue() != null && subForm.getValue().length > 0) {
            if (isRevision) {
                ArrayList<String> urls = new ArrayList<>();
                for (String temp : subForm.getValue()) {
                    if (temp != null) {
                        if (!temp.equals("repeat_buttom")) {
                            if ((!temp.startsWith("http") && !temp.startsWith("file://") && !temp.startsWith("content://"))) {
                                temp = "https://attachments.example/" + prefs.getAppId().toLowerCase()
                                        + "/" + this.appCompanyId + "/attendance/"
                                        + this.attendanceId + "/drawings/" + temp.toLowerCase();
                            }

                            urls.add(temp);
                        }
                    }
                }
                subForm.setListaDesenhos(urls);
                subForm.setValue(urls.toArray(new String[0]));
                ((RepeatButtonView) btnRepeat).setVisibility(GONE);

            } else {
                // In edit mode only the first value is read, split on "|"; it is used only if it
                // contains "|" or does not start with "http" and starts with "draw" in any case,
                // so a single http link adds nothing to the list.
                if (subForm.getValue()[0] != null) {
                    final String names[] = subForm.getValue()[0].split("\\|");
                    if (subForm.getValue()[0].contains("|") || ((!subForm.getValue()[0].startsWith("http")) && subForm.getValue()[0].toLowerCase().startsWith("draw"))) {
                        for (String name : names) {
                            String link = "";
                            // A link from the activity's attachment list is preferred; when it has
                            // no drawing whose name matches, ignoring case, the lowercased name is
                            // appended to the attendance's drawings path.
                            if (FormDinamicoActivity.attachmentsDTO != null && FormDinamicoActivity.attachmentsDTO.getDrawings() != null && FormDinamicoActivity.attachmentsDTO.getDrawings().length > 0) {
                                // The first drawing with a matching name decides the link
                                for (DesenhoRequestDTO image: FormDinamicoActivity.attachmentsDTO.getDrawings()) {
                                    if ((image.getName() != null && image.getName().equalsIgnoreCase(name))) {
                                        if (image.getLink() != null) {
                                            link = image.getLink();
                                        }
                                        break;
                                    }
                                }
                            }
                            if (link.isEmpty()) {
                                link = "https://attachments.example/" + prefs.getAppId().toLowerCase()
                                        + "/" + this.appCompanyId + "/attendance/"
                                        + this.attendanceId + "/drawings/" + name.toLowerCase();
                            }

                            // An empty name yields a link that ends in the drawings folder and is
                            // skipped; for "a||b" only a and b are added.
                            if (!link.endsWith("drawings/")) {
                                subForm.getListaDesenhos().add(link);
                            }
                        }
                    }
                }
            }
        } else if (subForm.getMinRepetition() > 0 && subForm.getListaDesenhos().size() < subForm.getMinRepetition() && !isRevision) {
            while (subForm.getListaDesenhos().size() < subForm.getMinRepetition()) {
                subForm.getListaDesenhos().add(null);
            }
        }



        // In edit mode, when fewer entries exist than the maximum, hasRepeat is set and the repeat
        // button is shown; with maximum 3 and one entry it shows, with three it is hidden.
        if (subForm.getMaxRepetition() > subForm.getListaDesenhos().size() && !isRevision) {
            hasRepeat = true;
            ((RepeatButtonView) btnRepeat).setVisibility(VISIBLE);
        } else {
            ((RepeatButtonView) btnRepeat).setVisibility(GONE);
            hasRepeat = false;
        }


        // Writes the rebuilt list back so the value array matches what the grid shows.
        String[] value = new String[subForm.getListaDesenhos().size()];
        subForm.setValue(subForm.getListaDesenhos().toArray(value));
    }


    public void showRepeatButton() {
        ((RepeatButtonView) btnRepeat).setVisibility(VISIBLE);
    }

    /**
     * Does nothing when the field is always read-only. In revision mode it shows the first entry,
     * or an empty URL when there is none, in the image viewer.
     */
    public void addSignature()
    {
        if (!(validateReadOnly())) {
            if (isRevision) {
                if (subForm.getListaDesenhos() == null) {
                    subForm.setListaDesenhos(new ArrayList<String>());
                }
                String attachmentUrl = "";
                if (subForm.getListaDesenhos().size() > 0 && subForm.getListaDesenhos().get(0) != null) {
                    attachmentUrl = subForm.getListaDesenhos().get(0);
                }
                PopupViewImageActivity_.intent(getContext()).url(attachmentUrl).start();
            } else {
                // Opens the drawing editor with an empty file and edit flag set; the cast requires
                // the view to live in a FormDinamicoActivity, which returns the result to
                // actvResult because this view is passed as the target.
                Intent myIntent = new Intent(getContext(), DesenhoActivity_.class);
                myIntent.putExtra("companyColor", companyColor);
                myIntent.putExtra("uriFile", "");
                myIntent.putExtra("isEdit", true);
                ((FormDinamicoActivity) this.getContext()).startActvForResult(myIntent, this);
            }
        }
    }

}
