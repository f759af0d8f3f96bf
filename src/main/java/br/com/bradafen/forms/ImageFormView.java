/*
 * Shows a form field as a grid of image slots bound to a SubFormDTO and keeps the DTO's image list
 * and value array in step with the grid. The bind overloads set the grid up in one of four ways:
 * as editable input, as a read-only label, as a viewer for a pipe-separated list of image
 * addresses, or, in bindEdit, rebuilt from saved values. Tapping the last slot adds one empty slot
 * while the list is below the maximum. Tapping a slot whose delete icon is hidden starts the image
 * picker through the hosting FormViewsCallback, and the result comes back to actvResult, which
 * puts the image into the tapped position through the adapter. mClickPosition is the state shared
 * between the tap and the returned result, so it is set before the picker is started.
 */
package br.com.bradafen.forms;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Html;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.bradafen.forms.ws.ActivityResultTarget;
import br.com.bradafen.forms.ws.FormViewsCallback;
import br.com.bradafen.forms.ws.SubFormDTO;
import br.com.bradafen.gui.AdicionarImagemActivity_;
import br.com.bradafen.gui.PopupViewImageActivity_;
import br.com.bradafen.model.prefs.AppPrefsCripto;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.image_form)
public class ImageFormView extends FormView implements ActivityResultTarget {

    /**
     * Image origin values; callCamera passes the subform's origin string to the picker under the
     * key origemImage without comparing it with these.
     */
    public   final static String  ORIGEM_IMAGE_CAMERA           = "Camera";
    public   final static String  ORIGEM_IMAGE_GALERY           = "Galery";
    public   final static String  ORIGEM_IMAGE_GALLERY_APP      = "GalleryApp";
    public   final static String  ORIGEM_IMAGE_GALLERY_DEVICE   = "GalleryDevice";
    public   final static String  ORIGEM_IMAGE_ALL              = "All";
    public   final static String  ORIGEM_IMAGE_IMAGE_OR_GALARY  = "Both";

    private final String IDENTIFIER_PEDIDO_MEDICO = "imgPedidoMedico";
    private final String IDENTIFIER_CARTEIRINHA = "imgCarterinha";

    @ViewById
    public TextView tvDescricaoForm;

    @ViewById
    public TextView tvError;

    @ViewById
    public GridView gvImgGrid;

    @Bean
    public AppPrefsCripto prefs;

    @ViewById
    public RepeatButtonView btnRepeat;

    /**
     * Grid position of the last tapped slot; actvResult reads it to decide which slot gets the
     * returned image.
     */
    public int mClickPosition;

    public int numColumns = 3;
    /**
     * Copied from the subform's repetition limits in bind and bindEdit; while maxImages is 0 the
     * add-slot branch of the click listener never runs.
     */
    public int maxImages = 0;
    public int minImage = 0;

    public ImageGridAdapter adapter;

    /**
     * Set to true when the visibility rule hides the view during a bind.
     */
    private boolean isWhenOnly = false;

    /**
     * Kept apart from getContext so callCamera can test whether the constructing context
     * implements FormViewsCallback.
     */
    public Context context;

    public String companyColor;

    public boolean editMode = false;

    public ImageFormView(Context context, String companyColor) {
        super(context);
        this.context = context;
        this.companyColor = companyColor;
    }

    public void accessibility() {

    }

    /**
     * Binds an editable field. On the first bind the list gets null placeholders: min 2 and max 4
     * gives [null, null, null], that is two required slots plus one add slot; min 3 and max 3
     * gives three slots and no extra; min 0 gives [null]. A later bind whose list is already set
     * keeps the existing entries.
     */
    @Override
    public void bind(SubFormDTO subForm, SubFormDTO parent) {

        this.subForm = subForm;

        // Rules are analysed against the parent before checkVisible reads the rule config.
        analizeRules(parent);

        if (!this.subForm.getRuleConfig().checkVisible(this.subForm, parent)) {
            setVisibility(GONE);
            isWhenOnly = true;
            // lastVisibility is written in both branches, so it always matches the result of this
            // check.
            this.subForm.setLastVisibility(false);
        } else {
            this.subForm.setLastVisibility(true);
        }

        maxImages = subForm.getMaxRepetition();
        minImage = subForm.getMinRepetition();

        gvImgGrid.setNumColumns(numColumns);
        tvDescricaoForm.setText(subForm.getTitle());
        gvImgGrid.setFocusable(false);

        if (this.subForm.getListaImages() == null) {
            this.subForm.setListaImages(new ArrayList<String>());

            if (this.subForm.getMinRepetition() > 0) {
                for (int x = 0; x < subForm.getMinRepetition(); x++) {
                    this.subForm.getListaImages().add(null);
                }
                if (this.subForm.getMinRepetition() < this.subForm.getMaxRepetition()) {
                    this.subForm.getListaImages().add(null);
                }
            } else {
                this.subForm.getListaImages().add(null);
            }

            // The value array is a snapshot of the list, nulls included, so its length equals the
            // slot count.
            String[] result = new String[this.subForm.getListaImages().size()];
            this.subForm.setValue(this.subForm.getListaImages().toArray(result));
        }

        adapter = new ImageGridAdapter(getContext(), this.subForm.getListaImages(), getDescImg(), false, companyColor, this.subForm, false , this.subForm.getRuleConfig().getReadOnlyBehavior(), this.subForm.getMaxRepetition(), this.subForm.getMinRepetition(), false, false);

        adapter.notifyDataSetChanged();
        gvImgGrid.setAdapter(adapter);
        gvImgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                             @Override
                                             public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                                                 // The last position is the add slot. With maxImages
                                                 // 4 and size 3, tapping position 2 adds a fourth
                                                 // slot and returns without opening the picker; with
                                                 // size 4, tapping position 3 falls through to the
                                                 // picker.
                                                 if (position == ImageFormView.this.subForm.getListaImages().size() - 1) {
                                                     //verifica se é o ultimo item pertencente ao grid de imagem (que será usado para cadastro de uma nova imagem).
                                                     //caso a quantidade de imagens seja menor que o limite máximo, chama a tela de cadastro para cadastro da nova imagem.
                                                     if (ImageFormView.this.subForm.getListaImages().size() < maxImages) {
                                                         mClickPosition = position;
                                                         addNewImage();
                                                         return;
                                                     }
                                                 }
                                                 mClickPosition = position;
                                                 View botao = view.findViewById(R.id.iv_delete);
                                                 // The picker opens only when the slot's delete icon
                                                 // is not shown. In both cases the item's card is
                                                 // shown and its repeat frame hidden, so the adapter
                                                 // must return ItemImgFormView items.
                                                 if ( !botao.isShown() ) {
                                                     callCamera();
                                                 }
                                                 ((ItemImgFormView) view).card.setVisibility(View.VISIBLE);
                                                 ((ItemImgFormView) view).flRepeat.setVisibility(View.GONE);
                                             }
                                         }
        );
        validateReadOnly();
        accessibility();
    }

    /**
     * Read-only viewer: "a.png|b.png" gives two items, and tapping one opens a popup with that
     * segment as url. The bar is escaped because a bare | in the regex would split between every
     * character. String.split drops trailing empty segments, and an empty input gives a single ""
     * item.
     */
    public void bind(String values) {

        final String[] images = values.split("\\|");

        gvImgGrid.setNumColumns(numColumns);
        gvImgGrid.setVerticalSpacing(5);
        gvImgGrid.setHorizontalSpacing(5);
        tvDescricaoForm.setText("");
        gvImgGrid.setFocusable(false);

        adapter = new ImageGridAdapter(getContext(), new ArrayList<String>(Arrays.asList(images)), "", true, companyColor, subForm, false, "Always", 0, 0, false, false);
        gvImgGrid.setAdapter(adapter);
        gvImgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                             @Override
                                             public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                                                 // The captured images array is the same one given to
                                                 // the adapter, so position indexes the tapped
                                                 // segment.
                                                 PopupViewImageActivity_.intent(getContext()).url(images[position]).start();
                                             }
                                         }
        );

        btnRepeat.setVisibility(View.GONE);
    }

    /**
     * Label mode shows the title rendered as HTML and only the non-null images, with no click
     * listener and no placeholder seeding. Non-label mode hands off to the editable bind, which
     * already calls validateReadOnly, so on that path it runs twice.
     */
    public void bind(SubFormDTO subForm, SubFormDTO parent, boolean isLabel) {

        if(!isLabel){
            bind(subForm, parent);
        }else{
            this.subForm = subForm;

            if (!subForm.getRuleConfig().checkVisible(this.subForm, parent)) {
                setVisibility(GONE);
                isWhenOnly = true;
                this.subForm.setLastVisibility(false);
            } else {
                this.subForm.setLastVisibility(true);
            }

            gvImgGrid.setNumColumns(numColumns);
            tvDescricaoForm.setText(Html.fromHtml(subForm.getTitle()));

            // Nulls are filtered out so empty slots are not drawn; a null list gives an empty
            // grid.
            ArrayList<String> imagesAux = new ArrayList<>();

            if(this.subForm.getListaImages() != null){
                for(String img: this.subForm.getListaImages()){
                    if(img != null){
                        imagesAux.add(img);
                    }
                }
            }
            adapter = new ImageGridAdapter(getContext(), imagesAux, getDescImg(), isLabel, companyColor, this.subForm, false, this.subForm.getRuleConfig().getReadOnlyBehavior(), this.subForm.getMaxRepetition(), this.subForm.getMinRepetition(), false,false);
            gvImgGrid.setAdapter(adapter);
        }
        validateReadOnly();
    }

    /**
     * Appends a null slot while size is at most maxImages, takes a new snapshot of the value array
     * and rebuilds the adapter with an empty read-only behaviour string. With maxImages 4, size 3
     * grows to 4 and size 4 grows to 5 because the bound is maxImages + 1, while size 5 stays. The
     * click listeners call this only when size is below maxImages. Nothing happens when the list
     * is null.
     */
    public void addNewImage() {

        if (this.subForm.getListaImages() != null) {

            if (this.subForm.getListaImages().size() < maxImages + 1) {
                this.subForm.getListaImages().add(null);
            }

            String[] result = new String[this.subForm.getListaImages().size()];
            result = this.subForm.getListaImages().toArray(result);
            this.subForm.setValue(result);

            adapter = new ImageGridAdapter(getContext(), this.subForm.getListaImages(), getDescImg(), false, companyColor, this.subForm, false ,"", this.subForm.getMaxRepetition(), this.subForm.getMinRepetition(), false,false);
            gvImgGrid.setAdapter(adapter);
        }
    }

    @Override
    public void showError(String message) {
        tvError.setText(message);
        tvError.setVisibility(VISIBLE);
    }

    @Override
    public void hideError() {
        tvError.setVisibility(GONE);
    }

    /**
     * The picker result is taken first as a Parcelable extra BitmapImage cast to Uri, and
     * otherwise as a String extra under the same key. It goes into mClickPosition, and any visible
     * error is then cleared because the field now holds an image.
     */
    @Override
    public void actvResult(Intent data) {
        if(data.getParcelableExtra("BitmapImage") != null) {
            putImage(mClickPosition, (Uri)data.getParcelableExtra("BitmapImage"));
        }else if(data.getExtras().getString("BitmapImage") != null){
            putImage(mClickPosition, (String)data.getExtras().getString("BitmapImage"));
        }
        if (tvError.getVisibility() == VISIBLE) {
            hideError();
        }
    }

    /**
     * Needs the constructing context to implement FormViewsCallback, which starts the activity and
     * sends its result back to this view as an ActivityResultTarget. Otherwise a short toast is
     * shown instead.
     */
    public void callCamera() {

        if (context != null && context instanceof FormViewsCallback) {
            FormViewsCallback callback = (FormViewsCallback) context;

            Intent intent = new Intent(context, AdicionarImagemActivity_.class);
            intent.putExtra("ReturnUri", true);
            intent.putExtra("companyColor", companyColor);

            // origemImage is added only when the subform has a non-empty origin.
            if(subForm != null){
                if(subForm.getOriginImage() != null && !subForm.getOriginImage().isEmpty()){
                    intent.putExtra("origemImage", subForm.getOriginImage());
                }
            }

            callback.startActvForResult(intent, this);

        } else {
            // Showing the toast is wrapped in a try block so a failure there does not propagate
            // out of the click handler.
            try {
                Toast.makeText(getContext(), getContext().getString(R.string.msg_problema_camera), Toast.LENGTH_SHORT).show();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Both putImage overloads hand the value straight to the adapter at the given position.
     */
    public void putImage(int position, Uri someURI) {
        adapter.addImage(position, someURI);
    }

    public void putImage(int position, String base) {
        adapter.addImage(position, base);
    }

    /**
     * Copies the bitmap's raw pixel bytes (getByteCount long, laid out by its config) and encodes
     * them. The result is not an encoded image file, so decoding it needs the width, height and
     * config separately. Base64.DEFAULT inserts line breaks in the output.
     */
    public String getBase64WithNoCompress(Bitmap bm) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(bm.getByteCount());
        bm.copyPixelsToBuffer(byteBuffer);
        byte[] byteArray = byteBuffer.array();

        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    /**
     * Encodes the bitmap as PNG, where the quality argument 100 has no effect because PNG is
     * lossless. Returns an empty string for a null bitmap, null if compressing or encoding throws,
     * and base64 text otherwise.
     */
    public String getBase64ToUpLoad(Bitmap bm) {
        String valor = "";
        try {
            if (bm != null) {
                ByteArrayOutputStream byteArrayOutputStream =
                        new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                byte[] byteArray = byteArrayOutputStream.toByteArray();

                valor = Base64.encodeToString(byteArray, Base64.DEFAULT);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return valor;
    }

    /**
     * Android also calls this when an ancestor's visibility changes. When hidden under the
     * WhenOnly rule, each filled slot is overwritten with an empty Uri through the adapter,
     * clearing the images of a conditional field. Exceptions are only printed.
     */
    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        try {
            if (visibility == View.GONE) {
                if (this.subForm != null && this.subForm.getListaImages() != null) {
                    if (this.subForm.getRuleConfig() != null) {
                        if (this.subForm.getRuleConfig().getVisibleBehavior().equals("WhenOnly")) {
                            for (int x = 0; x < this.subForm.getListaImages().size(); x++) {
                                if(this.subForm.getListaImages().get(x) != null){
                                    adapter.addImage(x, Uri.parse(""));
                                }
                            }
                        }
                    }
                }
                this.subForm.setLastVisibility(false);
            } else {
                this.subForm.setLastVisibility(true);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Only "Always" disables the grid, so taps never reach the click listener; any other value
     * leaves the enabled state as it is, and nothing here enables the grid again.
     */
    public void validateReadOnly(){

        if("Always".equals(subForm.getRuleConfig().getReadOnlyBehavior())){
            gvImgGrid.setEnabled(false);
        }

    }

    /**
     * The subform placeholder is used as the slot description given to the adapter.
     */
    public String getDescImg(){
        return subForm.getPlaceholder();
    }

    public void setEditMode(boolean value){
        editMode = value;
    }

    /**
     * Rebuilds the field from a saved value. value[0] is split on bars. A relative name is
     * lowercased and placed after the storage base, the lowercased app id, the subfolder and
     * attendance folder (both kept as given) and photo/. An absolute http or https entry is
     * lowercased whole. When value[0] is null, this falls back to the editable bind.
     */
    public void bindEdit(SubFormDTO subForm, SubFormDTO parent, String subfolder, String attendanceFolder) {

        // getValue() must be non-null with at least one element, since index 0 is read.
        if (subForm.getValue()[0] != null) {
            String[] temporarias = subForm.getValue()[0].split("\\|");
            ArrayList<String> imagens = new ArrayList<>();
            for (String temp : temporarias) {
                String img;
                if (!temp.startsWith("http://") && !temp.startsWith("https://")) {
                    img = temp;
                    img = "https://blobstore.example/" + prefs.getAppId().toLowerCase() + "/"+ subfolder + "/attendance/" + attendanceFolder + "/photo/" + img.toLowerCase();
                } else {
                    img = temp;
                    img = img.toLowerCase();
                }
                // An empty segment, as in "A.jpg||B.jpg", produces an address ending in photo/ and
                // is skipped.
                if(!img.endsWith("photo/")){
                    imagens.add(img);
                }

            }

            this.subForm = subForm;

            analizeRules(parent);

            if (!this.subForm.getRuleConfig().checkVisible(this.subForm, parent)) {
                setVisibility(GONE);
                isWhenOnly = true;
                this.subForm.setLastVisibility(false);
            } else {
                this.subForm.setLastVisibility(true);
            }

            maxImages = subForm.getMaxRepetition();
            minImage = subForm.getMinRepetition();

            gvImgGrid.setNumColumns(numColumns);
            tvDescricaoForm.setText(subForm.getTitle());
            gvImgGrid.setFocusable(false);

            if (this.subForm.getListaImages() == null) {
                this.subForm.setListaImages(new ArrayList<String>());
            }

            // With saved images, entries ending in / become null slots, and then padding follows.
            // Min 3, max 5 and one image: two nulls bring the size to 3, then one add slot since 3
            // < 5, giving 4. With min 0 one add slot is always appended. The value array is not
            // rewritten here, so it keeps the saved string.
            if (imagens.size() > 0) {
                this.subForm.setListaImages(new ArrayList<String>());
                for (String img : imagens) {
                    if (!img.endsWith("/")) {
                        this.subForm.getListaImages().add(img);
                    } else {
                        this.subForm.getListaImages().add(null);
                    }
                }
                int size = this.subForm.getListaImages().size();
                if (this.subForm.getMinRepetition() > 0) {
                    // The bound min minus size uses the size before padding, so nothing is added
                    // when size already reaches min.
                    for (int x = 0; x < subForm.getMinRepetition() - size; x++) {
                        this.subForm.getListaImages().add(null);
                    }
                    if (this.subForm.getMinRepetition() < this.subForm.getMaxRepetition()) {
                        if (this.subForm.getListaImages().size() < this.subForm.getMaxRepetition()) {
                            this.subForm.getListaImages().add(null);
                        }
                    }
                } else {
                    this.subForm.getListaImages().add(null);
                }

            }

            // With no saved images the list is seeded like bind, but only when getMaxQtdImages is
            // above zero and getMinQtdImages is not negative; otherwise the list stays empty.
            if (imagens.size() == 0) {
                this.subForm.setListaImages(new ArrayList<String>());

                if ((subForm.getMinQtdImages() == 0 && subForm.getMaxQtdImages() > 0)||(subForm.getMinQtdImages() > 0 && subForm.getMaxQtdImages() > 0)) {
                    if (this.subForm.getMinRepetition() > 0) {
                        for (int x = 0; x < subForm.getMinRepetition(); x++) {
                            this.subForm.getListaImages().add(null);
                        }
                        if (this.subForm.getMinRepetition() < this.subForm.getMaxRepetition()) {
                            this.subForm.getListaImages().add(null);
                        }
                    } else {
                        this.subForm.getListaImages().add(null);
                    }
                }

                String[] result = new String[this.subForm.getListaImages().size()];
                result = this.subForm.getListaImages().toArray(result);

                for (String nomeImg : result) {
                    if (nomeImg != null) {
                        if (nomeImg.lastIndexOf("/") > 0) {
                            String removerURL = nomeImg.substring(nomeImg.lastIndexOf("/") + 1);
                        }
                    }
                }

                // The value array becomes a snapshot of the seeded list, placeholders included.
                this.subForm.setValue(result);
            }

            adapter = new ImageGridAdapter(getContext(), this.subForm.getListaImages(), getDescImg(), false, companyColor, this.subForm, false, this.subForm.getRuleConfig().getReadOnlyBehavior(), this.subForm.getMaxRepetition(), this.subForm.getMinRepetition(), false, false);
            gvImgGrid.setAdapter(adapter);
            gvImgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                                 @Override
                                                 public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                                                     // Same tap handling as the editable bind: grow at
                                                     // the add slot while under maxImages, otherwise
                                                     // record the position and open the picker for slots
                                                     // with a hidden delete icon.
                                                     if (position == ImageFormView.this.subForm.getListaImages().size() - 1) {
                                                         //verifica se é o ultimo item pertencente ao grid de imagem (que será usado para cadastro de uma nova imagem).
                                                         //caso a quantidade de imagens seja menor que o limite máximo, chama a tela de cadastro para cadastro da nova imagem.
                                                         if (ImageFormView.this.subForm.getListaImages().size() < maxImages) {
                                                             mClickPosition = position;
                                                             addNewImage();
                                                             return;
                                                         }
                                                     }
                                                     mClickPosition = position;
                                                     View botao = view.findViewById(R.id.iv_delete);
                                                     if ( !botao.isShown() ) {
                                                         callCamera();
                                                     }
                                                     ((ItemImgFormView) view).card.setVisibility(View.VISIBLE);
                                                     ((ItemImgFormView) view).flRepeat.setVisibility(View.GONE);
                                                 }
                                             }
            );

            adapter.notifyDataSetChanged();
        } else {
            bind(subForm, parent);
        }
        // Runs after both branches; on the fallback path bind has already called it once.
        validateReadOnly();
    }
}
