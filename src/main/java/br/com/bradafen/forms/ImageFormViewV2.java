/*
 * Renders a form field that collects a list of images in a grid, where each slot holds a link
 * string or null for an empty slot. The five-argument bind fills the subForm's shared image list
 * from its stored value, turning bare file names into photo links. It then pads the list to the
 * minimum count and builds an ImageGridAdapterV2 over that same list. Tapping an empty slot stores
 * its position and launches the image picker through the hosting activity, and actvResult writes
 * the picked image to that remembered slot. The repeat button appends empty slots up to the
 * maximum, and the subForm value array is rebuilt from the list after binding and after adding a
 * slot.
 */
package br.com.bradafen.forms;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.bradafen.forms.ws.ActivityResultTarget;
import br.com.bradafen.forms.ws.FormViewsCallback;
import br.com.bradafen.forms.ws.PhotoRequestDTO;
import br.com.bradafen.forms.ws.SubFormDTO;
import br.com.bradafen.gui.AdicionarImagemActivity_;
import br.com.bradafen.gui.PopupViewImageActivity_;
import br.com.bradafen.model.prefs.AppPrefsCripto;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.ArrayList;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.image_form)
public class ImageFormViewV2 extends FormView implements ActivityResultTarget {

    public static final String ORIGEM_IMAGE_CAMERA = "Camera";
    public static final String ORIGEM_IMAGE_GALERY = "Galery";
    public static final String ORIGEM_IMAGE_IMAGE_OR_GALARY = "Both";
    public static final String ORIGEM_IMAGE_ALL = "All";
    public static final String ORIGEM_IMAGE_GALLERY_APP = "GalleryApp";
    public static final String ORIGEM_IMAGE_GALLERY_DEVICE = "GalleryDevice";
    private final String IDENTIFIER_PEDIDO_MEDICO = "imgPedidoMedico";
    private final String IDENTIFIER_CARTEIRINHA = "imgCarterinha";
    public Context context;
    @ViewById
    public GridView gvImgGrid;
    @ViewById
    public TextView tvDescricaoForm, tvError;
    @ViewById
    public RepeatButtonView btnRepeat;
    public boolean editMode;
    /**
     * Grid position of the last tapped slot; actvResult writes the returned image there, so it
     * must not change between the picker launch and its result.
     */
    public int mClickPosition;
    public ImageGridAdapterV2 adapter;
    private String appCompanyId;
    private String attendanceId;
    private boolean hasRepeat;
    private boolean isRevision;
    /**
     * maxImages and minImage are read from the subForm in bind, and minImage is raised to at least
     * 1.
     */
    public int numColumns = 3, maxImages = 0, minImage = 0;
    private boolean isWhenOnly = false;
    public String companyColor;

    @Bean
    public AppPrefsCripto prefs;

    public void validateReadOnly() {
        // Only the "Always" read-only behaviour disables the grid; any other value leaves taps
        // enabled.
        if ("Always".equals(subForm.getRuleConfig().getReadOnlyBehavior()))
            gvImgGrid.setEnabled(false);
    }

    public void accessibility() {
    }

    public ImageFormViewV2(Context context, String companyColor) {
        super(context);
        this.context = context;
        this.companyColor = companyColor;
    }

    public String getDescImg() {
        return subForm.getPlaceholder();
    }

    @Override
    public void bind(SubFormDTO subForm, SubFormDTO parent) {

    }

    /**
     * Writes to the injected views, so it must run after they are bound. Rules are analysed
     * against the parent before visibility is checked.
     */
    public void bind(SubFormDTO subForm, SubFormDTO parent, String appCompanyId, String attendanceId, boolean isRevision) {
        this.subForm = subForm;

        analizeRules(parent);
        this.isRevision = isRevision;
        this.appCompanyId = appCompanyId;
        this.attendanceId = attendanceId;

        // A hidden field still binds its content so its list and value stay consistent;
        // lastVisibility records whether the field was shown.
        if(!this.subForm.getRuleConfig().checkVisible(this.subForm,parent)) {
            this.setVisibility(View.GONE);
            isWhenOnly = true;
            this.subForm.setLastVisibility(false);
        }else {
            this.subForm.setLastVisibility(true);
        }
        try {
            maxImages = subForm.getMaxRepetition();
            // A minimum of 0 becomes 1 and is written back to the subForm, so even an optional
            // field starts with one empty slot; e.g. min 0 and max 3 with no stored value gives
            // one null slot plus a visible repeat button.
            minImage = (subForm.getMinRepetition() == 0 ? 1 : subForm.getMinRepetition());
            this.subForm.setMinRepetition(minImage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        gvImgGrid.setNumColumns(numColumns);

        tvDescricaoForm.setText(subForm.getTitle());

        gvImgGrid.setFocusable(false);

        // bindContent must run before setAdapter because the adapter is built over the list and
        // the hasRepeat flag that bindContent sets.
        bindContent();

        setAdapter();

        validateReadOnly();

        accessibility();
    }


    @SuppressWarnings("unchecked")
    private void bindContent() {
        if (subForm.getListaImages() == null)
            subForm.setListaImages(new ArrayList<String>());
        // Stored values are parsed only when present; otherwise the list is padded with empty
        // slots further down.
        if (subForm.getValue() != null && subForm.getValue().length > 0) {
            ArrayList<String> linksTemp = new ArrayList<String>();
            // In revision mode every non-null entry except the "repeat_buttom" marker becomes a
            // viewable link. Bare names are expanded to the attendance photo path, built from the
            // app id, company id and attendance id and lowercased.
            if (isRevision) {
                for (String link : subForm.getValue()) {

                    if (link != null && !link.equals("repeat_buttom")) {
                        if (!link.startsWith("http") && !link.startsWith("file://") && !link.startsWith("content://"))
                            link = "https://files.example/" + prefs.getAppId().toLowerCase()
                                    + "/" + appCompanyId + "/attendance/" + attendanceId + "/photo/" + link.toLowerCase();

                        linksTemp.add(link);
                    }
                }
                // Revision mode replaces both list and value with the resolved links and hides the
                // repeat button.
                subForm.setListaImages(linksTemp);
                subForm.setValue(linksTemp.toArray(new String[0]));
                btnRepeat.setVisibility(View.GONE);
            } else {
                // Outside revision only the first value entry is read; it may hold several names
                // joined by "|", e.g. "img1.jpg|img2.jpg" splits into two parts.
                if (subForm.getValue()[0] != null) {
                    String[] aux = subForm.getValue()[0].split("\\|");
                    // A single value that is a full link (or not an "img" file name) keeps only http links
                    if (!subForm.getValue()[0].contains("|") && (subForm.getValue()[0].startsWith("http")
                            || !subForm.getValue()[0].toLowerCase().startsWith("img"))) {
                        if (aux != null && aux.length > 0) {
                            for (String fileName : aux) {
                                String link = "";
                                // Parts that do not start with "http" are skipped in this branch.
                                if (fileName.startsWith("http"))
                                    link = fileName.toLowerCase();
                                if (!link.isEmpty())
                                    subForm.getListaImages().add(link);
                            }
                        }
                    } else {
                        for (String fileName : aux) {
                            String link = "";

                            // Each part first keeps itself as the link when it is a full http(s)
                            // URL, then is replaced by a matching attachment's link when
                            // attachments are loaded.
                            if (fileName.startsWith("http://") || fileName.startsWith("https://"))
                                link = fileName.toLowerCase();

                            // When the static attachments list has photos, names match
                            // case-insensitively and the first match wins; a bare name with no
                            // match keeps an empty link and is skipped. Without attachments, every
                            // part, even a full URL, is rebuilt as an attendance photo path.
                            if (FormDinamicoActivity.attachmentsDTO != null && FormDinamicoActivity.attachmentsDTO.getPhotos() != null && FormDinamicoActivity.attachmentsDTO.getPhotos().length > 0) {
                                for (PhotoRequestDTO partPhoto : FormDinamicoActivity.attachmentsDTO.getPhotos() ) {
                                    if(partPhoto.getName() != null && partPhoto.getName().equalsIgnoreCase(fileName)) {
                                        if (partPhoto.getLink() != null) {
                                            link = partPhoto.getLink();
                                        }
                                        break;
                                    }
                                }
                            } else {
                                link = "https://files.example/" + prefs.getAppId().toLowerCase()
                                        + "/" + appCompanyId + "/attendance/" + attendanceId + "/photo/" + fileName.toLowerCase();
                            }

                            // An empty part yields a path ending in "photo/", which is rejected
                            // here along with empty links.
                            if (!link.endsWith("photo/") && !link.isEmpty())
                                subForm.getListaImages().add(link);
                        }
                    }
                }
            }
        } else if (subForm.getMinRepetition() > 0
                && subForm.getListaImages().size() < subForm.getMinRepetition() && !isRevision) {
            // Pads with null slots, e.g. min 2 with an empty list adds two nulls that the grid
            // shows as empty slots.
            while (subForm.getListaImages().size() < subForm.getMinRepetition())
                subForm.getListaImages().add(null);
        }
        // The repeat button shows only outside revision while the list is shorter than the
        // maximum, so a maximum of 0 always hides it.
        if (subForm.getMaxRepetition() > subForm.getListaImages().size() && !isRevision) {
            hasRepeat = true;
            btnRepeat.setVisibility(View.VISIBLE);
        } else {
            hasRepeat = false;
            btnRepeat.setVisibility(View.GONE);
        }
        // The value is rewritten from the list with nulls kept, so empty slots keep their
        // positions.
        subForm.setValue(subForm.getListaImages().toArray(new String[0]));
    }

    private void setAdapter() {
        try {
            // A new adapter is built on each call over the same list object, so slots added by
            // addNewImage appear once this runs again.
            adapter = new ImageGridAdapterV2(getContext(), subForm.getListaImages(), getDescImg(), isRevision, companyColor, subForm, false, subForm.getRuleConfig().getReadOnlyBehavior(), subForm.getMaxRepetition(), subForm.getMinRepetition(), false, false, false, hasRepeat, this);
            adapter.notifyDataSetChanged();

            gvImgGrid.setAdapter(adapter);

            // Outside revision a tap remembers the position and opens the picker only for an empty
            // or marker slot; in revision a tap opens that image in a popup viewer.
            gvImgGrid.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
                if (!isRevision) {
                    mClickPosition = position;
                    try {
                        if (subForm.getListaImages().get(position) == null
                                || (subForm.getListaImages().get(position) != null && subForm.getListaImages().get(position).equalsIgnoreCase("repeat_buttom"))) {
                            // The marker slot is cleared to null before the picker opens, so the
                            // slot stays empty until a result arrives.
                            subForm.getListaImages().set(position, null);
                            callCamera();
                        }
                    } catch (Exception e) {
                        // If reading the slot throws, for example for a position past the list
                        // end, the picker is opened anyway.
                        callCamera();
                    }

                    ((ItemImgFormViewV2) view).card.setVisibility(View.VISIBLE);
                    ((ItemImgFormViewV2) view).flRepeat.setVisibility(View.GONE);
                    ((ItemImgFormViewV2) view).ivDelete.setVisibility(View.VISIBLE);
                }else {
                    PopupViewImageActivity_.intent(getContext()).url(subForm.getListaImages().get(position)).start();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void putImage(int pos, String url) {

        // Delegates to the adapter at the given slot position.
        adapter.addImage(pos, url);
    }

    public void putImage(int pos, Uri url) {

        adapter.addImage(pos, url);
    }

    @Override
    public void actvResult(Intent result) {
        // The picker may return the image as a Uri extra or as a String extra under the same
        // "BitmapImage" key; the Uri is checked first.
        if (result.getParcelableExtra("BitmapImage") != null) {
            putImage(mClickPosition, (Uri) result.getParcelableExtra("BitmapImage"));
        } else if (result.getExtras().getString("BitmapImage") != null) {
            putImage(mClickPosition, result.getExtras().getString("BitmapImage"));
        }


        // A shown error is cleared once any result arrives, even one that carried no image.
        if (tvError.getVisibility() == View.VISIBLE) {
            hideError();
        }
    }

    @Override
    public void showError(String msg) {
        tvError.setText(msg);
        tvError.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideError() {
        tvError.setVisibility(View.GONE);
    }

    @Click(R.id.btn_repeat)
    public void addNewImage() {
        if (subForm.getListaImages() != null) {
            // The cap is maxImages + 1 slots; e.g. with max 3 a list of 3 grows to 4 and the
            // button then hides.
            if (subForm.getListaImages().size() < maxImages + 1) {
                subForm.getListaImages().add(null);
                if (subForm.getListaImages().size() >= maxImages + 1)
                    btnRepeat.setVisibility(View.GONE);
            }
            // The value and the adapter are refreshed even when no slot was added.
            subForm.setValue(subForm.getListaImages().toArray(new String[subForm.getListaImages().size()]));
            setAdapter();
        }

    }

    public void callCamera() {
        // Launching needs a context that is a FormViewsCallback, which routes the result back to
        // this view as an ActivityResultTarget; otherwise a short toast is shown.
        if (context != null && context instanceof FormViewsCallback) {
            FormViewsCallback formView = (FormViewsCallback) context;

            Intent it = new Intent(context, AdicionarImagemActivity_.class);
            // ReturnUri and companyColor are always sent, while origemImage is sent only when the
            // subForm names a non-empty origin.
            it.putExtra("ReturnUri", true);
            it.putExtra("companyColor", companyColor);
            if (subForm != null && subForm.getOriginImage() != null && !subForm.getOriginImage().isEmpty())
                it.putExtra("origemImage", subForm.getOriginImage());
            formView.startActvForResult(it, this);
        } else {
            try {
                // A failure while showing the toast is swallowed.
                Toast.makeText(getContext(), getContext().getString(R.string.msg_problema_camera), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
            }
        }
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        try {
            // When a "WhenOnly" field is hidden, each filled slot is overwritten with an empty Uri
            // through the adapter, while null slots stay as they are.
            if (visibility == View.GONE) {
                if (subForm != null && subForm.getListaImages() != null && subForm.getRuleConfig() != null && subForm.getRuleConfig().getVisibleBehavior().equals("WhenOnly")) {
                    for (int i = 0; i < subForm.getListaImages().size(); i++) {
                        if (subForm.getListaImages().get(i) != null)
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

    public void showRepeatButton() {
        btnRepeat.setVisibility(View.VISIBLE);
    }
}
