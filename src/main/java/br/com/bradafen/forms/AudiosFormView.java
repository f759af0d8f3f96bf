/*
 * Shows a sub-form's audio entries in a grid and keeps the sub-form's audio list and value array
 * in step with it. One of bind, bindEdit or bindRevision must run first: they set subForm, seed
 * the list with null slots that stand for empty recording positions, and build the
 * ImageGridAdapter the grid shows. Taps on the grid, addNewAudio and removeAudio then change the
 * list, copy it back with setValue and rebuild the adapter, while actvResult writes a returned
 * file into the slot last tapped. The static isRecording flag is shared by every instance and
 * blocks adding and removing while it is set.
 */
package br.com.bradafen.forms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import br.com.bradafen.forms.ws.ActivityResultTarget;
import br.com.bradafen.forms.ws.SubFormDTO;
import br.com.bradafen.model.prefs.AppPrefsCripto;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@Deprecated
@EViewGroup(R.layout.image_form)
public class AudiosFormView extends FormView implements ActivityResultTarget {

    public static final String ORIGEM_IMAGE_CAMERA = "Camera";
    public static final String ORIGEM_IMAGE_GALERY = "Galery";
    public static final String ORIGEM_IMAGE_IMAGE_OR_GALARY = "Both";

    @ViewById
    public TextView tvError;

    public boolean editMode;
    @ViewById
    public GridView gvImgGrid;
    public ImageGridAdapter adapter;
    public String companyColor;
    private boolean isWhenOnly = false;
    private String appCompanyId;
    private String attendanceId;

    /**
     * Bind modes, of which only the ordinals are kept in typeBind; BIND_DETAIL is never assigned
     * in this class.
     */
    public enum typeBindCode {
        BIND_ADD,
        BIND_EDIT,
        BIND_REVISION,
        BIND_DETAIL
    }

    @Override
    public void actvResult(final Intent data) {
        if (data != null) {
            putImage(this.mClickPosition, Uri.parse("file://" + data.getStringExtra("uriDesenho")));

            if (this.tvError.getVisibility() == View.VISIBLE) {
                hideError();
            }
        }
    }

    private int totalInTheList;
    public Context context;
    private String uriAssinatura;
    public int numColumns = 3;
    /**
     * Holds a typeBindCode ordinal; it starts at 0, which is BIND_ADD's ordinal, so it reads as
     * add mode before any bind.
     */
    private int typeBind;
    /**
     * Set from the sub-form's max repetition by bind and bindEdit; caps how many slots the grid
     * may hold.
     */
    public int maxImages = 0;
    public int minImage = 0;

    public boolean isRevision;

    /**
     * Position of the last tapped grid item; actvResult writes its result there.
     */
    public int mClickPosition;

    public static List<String> listaAudios = new ArrayList<String>();

    @ViewById
    public TextView tvDescricaoForm;

    /**
     * Static, so a recording in one instance blocks all of them: while true, tapping the add slot
     * and calling removeAudio do nothing.
     */
    public static boolean isRecording = false;
    public static int indexRecording = 0;

    private BroadcastReceiver updateAudioReceiver;

    @Bean
    public AppPrefsCripto prefs;

    public String[] listaValues = new String[3];

    /**
     * Edit-mode binding: loads stored audios from the first value entry into the sub-form list,
     * which is created if missing, then seeds placeholder slots much as bind does, or falls back
     * to bind when nothing is stored.
     */
    public void bindEdit(SubFormDTO subForm, SubFormDTO subFormResponse, String appCompanyId, String attendanceId) {
        this.appCompanyId = appCompanyId;
        this.attendanceId = attendanceId;

        maxImages = subForm.getMaxRepetition();
        minImage = subForm.getMinRepetition();

        this.subForm = subForm;
        analizeRules(subFormResponse);

        tvDescricaoForm.setText(subForm.getTitle());

        typeBind = typeBindCode.BIND_EDIT.ordinal();

        if (!this.subForm.getRuleConfig().checkVisible(subForm, subFormResponse)) {
            setVisibility(View.GONE);
            isWhenOnly = true;
        }

        if (this.subForm.getListaAudios() == null) {
            this.subForm.setListaAudios(new ArrayList<>());
        }

        // value[0] holds stored audio names or URLs joined by |.
        if (subForm.getValue()[0] != null) {
            String[] pathsAudios = subForm.getValue()[0].split("\\|");
            ArrayList<String> uriOutrosArquivos = new ArrayList<String>();

            for (String arquivo : pathsAudios) {
                String url = arquivo;
                // A bare name becomes a storage URL built from the lowercased app id, the company
                // id, the attendance id and the lowercased name, so B.MP3 ends in /audio/b.mp3;
                // full URLs are only lowercased.
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    url = "https://storage.example/" +
                            prefs.getAppId().toLowerCase() + "/" + appCompanyId + "/attendance/" + attendanceId + "/audio/" + arquivo.toLowerCase();
                }else{
                    url = arquivo.toLowerCase();
                }

                // An empty segment, as between two | signs, leaves a URL ending in audio/, and
                // such entries are skipped.
                if (!url.endsWith("audio/")) {
                    uriOutrosArquivos.add(url);
                    this.subForm.getListaAudios().add(url);
                }
            }

            gvImgGrid.setNumColumns(numColumns);
            tvDescricaoForm.setText(subForm.getTitle());

            gvImgGrid.setFocusable(false);

            // Adiciona pelo menos uma image nula para poder adicionar imagens
            if (this.subForm.getListaAudios() == null) {
                this.subForm.setListaAudios(new ArrayList<String>());
            }

            // Pads with nulls up to the minimum, then adds one more null as the add slot when min
            // is below max and the list is still below max. E.g. min 2, max 4 and one stored
            // audio: one null makes 2, the add slot makes 3. With min 0 a single null is appended.
            int totalInTheList = this.subForm.getListaAudios().size();
            if (this.subForm.getMinRepetition() > 0) {
                for (int i = 0; i < subForm.getMinRepetition() - totalInTheList; i++) {
                    this.subForm.getListaAudios().add(null);
                }

                //CASO SEJA UM REP_MIN INFERIOR AO MAX_REP ADICIONA BOTĂO PARA NOVO AUDIO
                if (this.subForm.getMinRepetition() < this.subForm.getMaxRepetition()){
                    if (this.subForm.getListaAudios().size() < this.subForm.getMaxRepetition()){
                        this.subForm.getListaAudios().add(null);
                    }
                }
            } else {
                this.subForm.getListaAudios().add(null);
            }

            // Atualiza o subForm com a lista resultante
            String[] temp = new String[this.subForm.getListaAudios().size()];
            // The value array is rebuilt from the list so both hold the same entries, nulls
            // included.
            this.subForm.setValue(this.subForm.getListaAudios().toArray(temp));
            setAdapter();
        }else{
            bind(subForm, subFormResponse);
        }

        validateReadOnly();

    }

    /**
     * Disables the whole grid when the rule's read-only behaviour is Always and reports whether it
     * did; any other value leaves the grid's enabled state untouched.
     */
    public boolean validateReadOnly(){
        if ("Always".equals(subForm.getRuleConfig().getReadOnlyBehavior())){
            gvImgGrid.setEnabled(false);
            return true;
        }else{
            return false;
        }
    }

    private final String IDENTIFIER_PEDIDO_MEDICO = "imgPedidoMedico";
    private final String IDENTIFIER_CARTEIRINHA = "imgCarterinha";

    /**
     * The company colour is kept for the adapters built in setAdapter and bindRevision.
     */
    public AudiosFormView(Context context, String companyColor) {
        super(context);
        this.context = context;
        this.companyColor = companyColor;
    }

    @Click(R.id.iv_delete)
    public void clearField() {
    }

    @Override
    public void hideError() {
        tvError.setVisibility(View.GONE);
    }

    @Override
    public void showError(final String mensagem) {
        tvError.setText(mensagem);
        tvError.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Needs an adapter from setAdapter or bindRevision; before either runs, adapter is null.
     */
    public void putImage(int index, Uri imagem) {
        adapter.addImage(index, imagem);
    }

    /**
     * Appends a null slot only while the list is below maxImages, but copies the value array into
     * one a slot longer whenever the list exists, leaving the new last entry null; e.g. values [a,
     * null] become [a, null, null].
     */
    public void addNewAudio(){
        if (this.subForm.getListaAudios() != null){
            if (this.subForm.getListaAudios().size() < maxImages){
                this.subForm.getListaAudios().add(null);
            }

            //UPDATE THE VALUES IN THE DTO
            String[] result = new String[this.subForm.getValue().length+1];

            int _c = 0;
            for (String item : this.subForm.getValue()) {
                result[_c] = item;
                _c++;
            }

            this.subForm.setValue(result);
        }

        // typeBind only ever holds the BIND_ADD, BIND_EDIT or BIND_REVISION ordinal here, so the
        // grid is rebuilt in each case.
        if (typeBind == typeBindCode.BIND_ADD.ordinal()){
            setAdapter();
        }

        if (typeBind == typeBindCode.BIND_EDIT.ordinal()){
            setAdapter();
        }

        if (typeBind == typeBindCode.BIND_REVISION.ordinal()){
            setAdapter();
        }

    }

    /**
     * Each call replaces both the adapter and the item-click listener, and gives the adapter a
     * reference back to this view after it is set on the grid.
     */
    public void setAdapter(){
        adapter = new ImageGridAdapter(getContext(), this.subForm.getListaAudios(),
                                    getDescImg(), false, companyColor, subForm, false,
                                    subForm.getRuleConfig().getReadOnlyBehavior(),
                                    this.subForm.getMaxRepetition(), this.subForm.getMinRepetition(),
                                    false, true);

        adapter.notifyDataSetChanged();
        gvImgGrid.setAdapter(adapter);
        adapter.setAudiosFormView(this);

        //EVENTO PARA QUANDO CLICAR NA LINHA DO GRIDVIEW
        gvImgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Only the last slot, and only while the list is below maxImages, acts as the add
            // slot; e.g. with max 3 and two entries, tapping position 1 adds a slot while tapping
            // 0 does not.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                //EVITA CLICAR NO ITEM ( GRADE NO FINAL ) FORA DOS LIMITES
                if (position == (subForm.getListaAudios().size()-1) &&
                        subForm.getListaAudios().size() < maxImages) {
                    mClickPosition = position;

                    if (!isRecording) {
                        addNewAudio();
                    }
                }else{
                    mClickPosition = position;
                    //VIEW DO AUDIO
                    View selectedRow = view;

                    // Other taps switch a row that shows its repeat frame back to its card; the
                    // cast requires the adapter's rows to be ItemAudioFormView.
                    if (selectedRow.findViewById(R.id.fl_repeat).isShown()){
                        ItemAudioFormView itemAudioView = (ItemAudioFormView) view;
                        itemAudioView.card.setVisibility(View.VISIBLE);
                        itemAudioView.flRepeat.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Add-mode binding: the list is seeded only while it is still null, with min-repetition nulls
     * plus one add slot when min is below max, or a single null when min is 0; e.g. min 2, max 3
     * gives three nulls. An existing list is shown as it is.
     */
    @Override
    public void bind(SubFormDTO subForm, SubFormDTO subFormResponse) {
        this.subForm = subForm;
        typeBind = typeBindCode.BIND_ADD.ordinal();

        analizeRules(subFormResponse);

        if (!this.subForm.getRuleConfig().checkVisible(subForm, subFormResponse)) {
            setVisibility(View.GONE);
            isWhenOnly = true;
        }

        maxImages = subForm.getMaxRepetition();
        minImage = subForm.getMinRepetition();

        gvImgGrid.setNumColumns(numColumns);
        tvDescricaoForm.setText(subForm.getTitle());

        gvImgGrid.setFocusable(false);

        // Adiciona pelo menos uma image nula para poder adicionar imagens
        if (this.subForm.getListaAudios() == null) {
            this.subForm.setListaAudios(new ArrayList<String>());

            if (this.subForm.getMinRepetition() > 0) {

                for (int i = 0; i < subForm.getMinRepetition(); i++) {
                    this.subForm.getListaAudios().add(null);
                }

                //CASO SEJA UM REP_MIN INFERIOR AO MAX_REP ADICIONA BOTĂO PARA NOVO AUDIO
                if (this.subForm.getMinRepetition() < this.subForm.getMaxRepetition()){
                    this.subForm.getListaAudios().add(null);
                }
            } else {
                this.subForm.getListaAudios().add(null);
            }

            // Atualiza o subForm com a lista resultante
            String[] temp = new String[this.subForm.getListaAudios().size()];
            this.subForm.setValue(this.subForm.getListaAudios().toArray(temp));
        }

        setAdapter();
        validateReadOnly();

    }

    /**
     * With edit mode off this is plain bind. Otherwise the title is rendered as HTML and the
     * adapter gets a new list holding only the non-null entries, separate from the sub-form's
     * list, and no item-click listener is attached.
     */
    public void bindRevision(SubFormDTO subForm, SubFormDTO subFormResponse, boolean imageEditModeEnabled, String companyColor, String appCompanyId, String attendanceId) {
        if (!imageEditModeEnabled) {
            bind(subForm, subFormResponse);
            validateReadOnly();
            return;
        }

        typeBind = typeBindCode.BIND_REVISION.ordinal();

        this.subForm = subForm;
        if (!this.subForm.getRuleConfig().checkVisible(subForm, subFormResponse)) {
            setVisibility(View.GONE);
            isWhenOnly = true;
        }

        gvImgGrid.setNumColumns(numColumns);
        tvDescricaoForm.setText(Html.fromHtml(subForm.getTitle()));

        ArrayList<String> imagens = new ArrayList<String>();

        // Descarta as posições nulas da lista
        if (this.subForm.getListaAudios() != null){
            for (String image : this.subForm.getListaAudios()){
                if (image != null) {
                    imagens.add(image);
                }
            }
        }

        adapter = new ImageGridAdapter(getContext(), imagens, getDescImg(), imageEditModeEnabled, this.companyColor, this.subForm, false, this.subForm.getRuleConfig().getReadOnlyBehavior(), this.subForm.getMaxRepetition(), this.subForm.getMinRepetition(), false, true);
        adapter.setAppCompanyId(appCompanyId);
        adapter.setAttendanceId(attendanceId);
        gvImgGrid.setAdapter(adapter);

        validateReadOnly();
    }

    public String getDescImg() {
        return this.subForm.getPlaceholder();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Stores the last visibility in the subform. When the view is hidden under "WhenOnly", each
     * non-null entry in the audio list is reset to an empty Uri. Before a bind sets subForm,
     * setLastVisibility throws, and the catch swallows it.
     */
    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        try{
            if (visibility == GONE){
                if (subForm != null && subForm.getListaAudios() != null && subForm.getRuleConfig() != null) {
                    if (subForm.getRuleConfig().getVisibleBehavior().equals("WhenOnly")) {
                        for (int i = 0; i < subForm.getListaAudios().size(); i++) {
                            if (subForm.getListaAudios().get(i) != null) {
                                adapter.addImage(i, Uri.parse(""));
                            }
                        }
                    }
                }

                subForm.setLastVisibility(false);
            }else{
                subForm.setLastVisibility(true);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Ignored while isRecording is set. An index outside the list removes nothing, but the refill
     * and rebuild below still run.
     */
    public void removeAudio(int index){
        //Remove somente se nçao estiver gravando
        if (!isRecording){

            //CASO TENHA O AUDIO NA LISTA REMOVE
            if (subForm.getListaAudios() != null && subForm.getListaAudios().size() > 0) {
                if (index < subForm.getListaAudios().size()) {
                    subForm.getListaAudios().remove(index);

                    subForm.setValue(subForm.getListaAudios().toArray(new String[subForm.getListaAudios().size()]));
                }
            }

            //VERIFICA SE É NECESSARIO ADICIONAR MAIS UM ATUALIZAR SUBFORM VALUES
            if (subForm.getListaAudios().size() > 0 && subForm.getListaAudios().size() < subForm.getMaxRepetition()) {

                //SE NAO EXISTIR NENHUM ( NULO ) E NAO FOR REP_BUTTOM
                if (subForm.getListaAudios().get(subForm.getListaAudios().size()-1) != null &&
                        !subForm.getListaAudios().get(subForm.getListaAudios().size()-1).equalsIgnoreCase("repeat_buttom")){
                    // When the last entry is a real audio rather than a null slot or the
                    // repeat_buttom marker, and the list is below max, an add slot is restored;
                    // e.g. max 3, [a, b, null] minus index 2 gives [a, b] and then [a, b, null].
                    subForm.getListaAudios().add(null);

                    String[] result = new String[subForm.getListaAudios().size()];
                    subForm.setValue(subForm.getListaAudios().toArray(result));
                }
            }

            // An emptied list falls back to one null slot so the grid still offers a place to
            // record.
            if (subForm.getListaAudios().size()== 0){
                subForm.getListaAudios().add(null);
                subForm.setValue(new String[]{null});
            }

            if (typeBind == typeBindCode.BIND_ADD.ordinal()){
                setAdapter();
            }

            if (typeBind == typeBindCode.BIND_EDIT.ordinal()){
                setAdapter();
            }

            if (typeBind == typeBindCode.BIND_REVISION.ordinal()){
                setAdapter();
            }
        }
    }

}
