/*
 * A form field that lets the user attach files to a grid of slots backed by the sub-form's file
 * list, and keeps the sub-form's value array in step with that list. bind stores the model and
 * applies visibility and repetition limits. bindContent then builds the slot list from the stored
 * value, setAdapter draws it, and read-only rules are applied last; the views must already be
 * injected before bind runs. Tapping a slot records its position and opens the system document
 * picker through the hosting activity, which hands the result to actvResult. actvResult checks the
 * file size and stores the Uri, or an empty string, in the recorded slot through the adapter.
 */
package br.com.bradafen.forms;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import br.com.bradafen.forms.ws.ActivityResultTarget;
import br.com.bradafen.forms.ws.FileRequestDTO;
import br.com.bradafen.forms.ws.FormViewsCallback;
import br.com.bradafen.forms.ws.SubFormDTO;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.prefs.AppPrefsCripto;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.ArrayList;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.file_upload_form)
public class FileUploadFormView extends FormView implements ActivityResultTarget {
    @ViewById
    public GridView gvImgGrid;
    @ViewById
    public RepeatButtonView btnRepeat;
    @ViewById
    public TextView tvDescricaoForm;
    @ViewById
    public TextView tvError;
    /**
     * Rebuilt by each setAdapter call; putFile and onVisibilityChanged write through it, so bind
     * must have run before they are used.
     */
    public ImageGridAdapterV2 adapter;
    public int numColumns = 3;
    /**
     * Read from the sub-form's maximum repetition in bind; addNewImage lets the slot list grow to
     * maxImages + 1 entries.
     */
    public int maxImages = 0;
    /**
     * After bind this is never zero: a zero minimum from the model becomes 1.
     */
    public int minImage = 0;
    public String companyColor;
    public boolean editMode;

    @Bean
    public AppPrefsCripto prefs;
    private String appCompanyId;
    private String attendanceId;
    private boolean isRevision;
    private boolean hasRepeat;
    private boolean isWhenOnly = false;
    /**
     * Comma-separated extension list from the model, turned into picker MIME types by getMIMEType.
     */
    private String fileExtensions = "";
    public Context context;

    /**
     * Slot index of the last tapped item; actvResult writes the picked file into this slot, so it
     * must be set before the picker opens.
     */
    public int mClickPosition;

    public String[] permissoes;

    public FileUploadFormView(Context context, String companyColor) {
        super(context);
        this.context = context;
        this.companyColor = companyColor;
    }

    @Click(R.id.btn_repeat)
    public void addNewImage() {
        if (subForm.getListaFiles() != null) {
            if (subForm.getListaFiles().size() < (maxImages + 1)) {
                subForm.getListaFiles().add(null);
                if (subForm.getListaFiles().size() >= maxImages + 1) {
                    btnRepeat.setVisibility(GONE);
                }
            }
            subForm.setValue(subForm.getListaFiles().toArray(new String[subForm.getListaFiles().size()]));
            setAdapter();
        }
    }

    /**
     * This two-argument overload leaves the view unbound; callers must use the five-argument bind
     * to set up the model and the grid.
     */
    @Override
    public void bind(SubFormDTO model, SubFormDTO mainForModel) {

    }

    public void validateReadOnly() {
        // Only the exact value "Always" disables the grid, which stops item taps; any other
        // behaviour leaves it enabled.
        if ("Always".equals(subForm.getRuleConfig().getReadOnlyBehavior())) {
            gvImgGrid.setEnabled(false);
        }
    }


    public void accessibility() {
    }

    public void bind(SubFormDTO subForm, SubFormDTO mainForModel, String appCompanyId, String attendanceId, boolean isRevision) {
        // The sub-form must be set before analizeRules and bindContent, which read it. A hidden
        // field still gets its content and adapter built, so its slot list and value stay
        // consistent.
        this.subForm = subForm;
        analizeRules(mainForModel);

        this.isRevision = isRevision;
        this.appCompanyId = appCompanyId;
        this.attendanceId = attendanceId;
        fileExtensions = this.subForm.getFileExtensions();

        // Records the visibility outcome on the model so later checks can compare against it.
        if (!this.subForm.getRuleConfig().checkVisible(this.subForm, mainForModel)){
            setVisibility(View.GONE);
            isWhenOnly = true;
            this.subForm.setLastVisibility(false);
        } else {
            this.subForm.setLastVisibility(true);
        }

        try {
            maxImages = subForm.getMaxRepetition();
            // Example: a minimum of 0 becomes 1 and is written back to the model, so bindContent
            // pads an empty field to one null slot. If anything here throws, the previous limits
            // stay in place.
            minImage = subForm.getMinRepetition() != 0 ? subForm.getMinRepetition() : 1;
            this.subForm.setMinRepetition(minImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        gvImgGrid.setNumColumns(numColumns);
        tvDescricaoForm.setText(subForm.getTitle());
        gvImgGrid.setFocusable(false);
        // bindContent must run before setAdapter because the adapter receives the slot list it
        // builds and the hasRepeat flag it sets.
        bindContent();
        setAdapter();
        validateReadOnly();
        accessibility();
    }

    @Override
    public void onVisibilityChanged(View view, int visibility) {
        super.onVisibilityChanged(view, visibility);
        try {
            // When the field hides under the "WhenOnly" rule, each filled slot is replaced with an
            // empty Uri through the adapter. Other hide rules keep the files. Last visibility is
            // recorded in both cases, and any exception is printed and dropped.
            if (visibility == GONE) {
                if (subForm != null &&
                        subForm.getListaFiles() != null &&
                        subForm.getRuleConfig() != null &&
                        subForm.getRuleConfig().getVisibleBehavior().equals("WhenOnly")) {

                    for (int i = 0; i < subForm.getListaFiles().size(); i++) {
                        if (subForm.getListaFiles().get(i) != null) {
                            adapter.addImage(i, Uri.parse(""));
                        }

                    }
                }
                subForm.setLastVisibility(false);
            } else subForm.setLastVisibility(true);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Static entry point that forwards to the private click handler, so code holding only the view
     * can deliver grid clicks.
     */
    public static void onItemClick(FileUploadFormView formView, AdapterView<?> adapterView, View v, int position, long id) {
        formView.onItemClick(adapterView, v, position, id);
    }

    private void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
        boolean available = false;
        // Below SDK 29, storage and camera permissions are required; from 29 on, only the audio
        // recording permission is checked. Without them, or in revision mode, the tap does
        // nothing.
        if (android.os.Build.VERSION.SDK_INT < 29) {
            permissoes = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
            available = Utils.checkPermissions(getContext(), permissoes);
        } else {
            permissoes = new String[]{Manifest.permission.RECORD_AUDIO};
            available = Utils.checkPermissions(getContext(), permissoes);
        }
        if (available && !isRevision) {
            // Stored before the picker opens so the asynchronous result lands in this slot.
            mClickPosition = position;
            try {

                // Only an empty slot or one holding the "repeat_buttom" marker opens the picker; a
                // slot with a file is left as is. If reading the slot throws, for example for an
                // index beyond the list, the picker opens anyway.
                if (subForm.getListaFiles().get(position) == null
                        ||
                        subForm.getListaFiles().get(position) != null && subForm.getListaFiles().get(position).equalsIgnoreCase("repeat_buttom"
                        )) {
                    subForm.getListaFiles().set(position, null);
                    openFileChooser();
                }
            } catch (Exception ignore) {
                openFileChooser();
            }

            // The tapped view is cast to ItemFileFormView. Its card and delete icon are shown and
            // its repeat frame hidden even when no picker was opened.
            ItemFileFormView itemFileFormView = (ItemFileFormView) v;
            itemFileFormView.card.setVisibility(View.VISIBLE);
            itemFileFormView.flRepeat.setVisibility(View.GONE);
            itemFileFormView.ivDelete.setVisibility(View.VISIBLE);
        }
    }

    private void openFileChooser() {
        // The host context must implement FormViewsCallback, since it starts the activity and
        // routes the result back to this view as an ActivityResultTarget; otherwise the call
        // returns without doing anything.
        if (context == null || !(context instanceof FormViewsCallback)) {
            return;
        }
        FormViewsCallback activity = (FormViewsCallback) context;
        boolean associar = false;
        // Storage permissions are rechecked only below SDK 29; from 29 on, the picker opens
        // without a check.
        if (android.os.Build.VERSION.SDK_INT < 29) {
            String[] permissoes = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            associar = Utils.checkPermissions(getContext(), permissoes);
        } else {
            associar = true;
        }
        if (associar) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // The wildcard type lets the picker accept any file, and EXTRA_MIME_TYPES then narrows
            // it to the types derived from the allowed extensions.
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, getMIMEType(fileExtensions));
            activity.startActvForResult(intent, this);
        }

    }

    private String[] getMIMEType(String formats) {
        ArrayList<String> mimeTypes = new ArrayList<>();
        try {
            if (formats != null) {
                String[] extensions = formats.replace(" ", "").split(",");
                for (String s : extensions) {
                    switch (s) {
                        case "jpg":
                            mimeTypes.add("image/*");
                            break;
                        case "png":
                            mimeTypes.add("image/png");
                            break;
                        case "jpeg":
                            mimeTypes.add("image/jpeg");
                            break;
                        case "gif":
                            mimeTypes.add("image/gif");
                            break;
                        case "mp3":
                            mimeTypes.add("audio/mp3");
                            break;
                        case "wav":
                            mimeTypes.add("audio/wav");
                            break;
                        case "ogg":
                            mimeTypes.add("audio/ogg");
                            break;
                        case "aac":
                            mimeTypes.add("audio/aac");
                            break;
                        case "mid":
                            mimeTypes.add("audio/mid");
                            break;
                        case "mpeg":
                            mimeTypes.add("video/mpeg");
                            break;
                        case "mp4":
                            mimeTypes.add("video/mp4");
                            break;
                        case "pdf":
                            mimeTypes.add("application/pdf");
                            break;
                        case "doc":
                            mimeTypes.add("application/msword");
                            break;
                        case "xls":
                            mimeTypes.add("application/vnd.ms-excel");
                            break;
                        case "ppt":
                            mimeTypes.add("application/mspowerpoint");
                            break;
                        case "zip":
                            mimeTypes.add("application/zip");
                            break;
                        case "txt":
                            mimeTypes.add("text/plain");
                            break;
                    }
                }
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        return mimeTypes.size() > 0 ? mimeTypes.toArray(new String[0]) : new String[]{"image/*", "audio/*", "application/*", "text/*", "video/*"};
    }

    /**
     * Builds the slot list from the stored value array, then writes the list back as the value, so
     * both describe the same slots. A null list is first replaced by an empty one.
     */
    private void bindContent() {
        if (subForm.getListaFiles() == null) {
            subForm.setListaFiles(new ArrayList<>());
        }
        if (subForm.getValue() != null && subForm.getValue().length > 0) {
            ArrayList<String> novoValue = new ArrayList<String>();
            // Revision mode keeps only real entries, dropping the "repeat_buttom" marker as well,
            // and hides the repeat button so no slots can be added.
            if (isRevision) {
                //remove itens nulos do subForm -value
                for (String value : subForm.getValue()) {
                    if (value != null && !value.equals("repeat_buttom")) {
                        novoValue.add(value);
                    }
                }
                subForm.setListaFiles(novoValue);
                subForm.setValue(subForm.getListaFiles().toArray(new String[0]));
                btnRepeat.setVisibility(GONE);
            } else {
                // Only the first value element is parsed; it may hold several entries joined by
                // "|".
                if (subForm.getValue()[0] != null) {
                    String[] split = subForm.getValue()[0].split("\\|");
                    subForm.getListaFiles().clear();
                    // A single http entry with no separator becomes the only slot, lowercased; the
                    // clear inside the loop keeps just the last non-empty part.
                    if (!subForm.getValue()[0].contains("|") && subForm.getValue()[0].startsWith("http")) {
                        if (split != null && split.length > 0) {
                            for (String spl : split) {
                                spl = spl.toLowerCase();
                                if (!spl.isEmpty()) {
                                    subForm.getListaFiles().clear();
                                    subForm.getListaFiles().add(spl);
                                }
                            }
                        }
                    } else {
                        for (String s : split) {
                            // Bare names that are not content or http(s) URIs are matched against
                            // the activity's attachment list by case-insensitive name, and the
                            // attachment's own spelling is kept. With no attachments loaded, the
                            // name is just lowercased.
                            if (!s.startsWith("content://") && !s.startsWith("http://") && !s.startsWith("https://")) {
                                if (FormDinamicoActivity.attachmentsDTO != null && FormDinamicoActivity.attachmentsDTO.getFiles() != null && FormDinamicoActivity.attachmentsDTO.getFiles().length > 0) {
                                    // names without a matching attachment are left empty
                                    String matched = "";
                                    for (FileRequestDTO file : FormDinamicoActivity.attachmentsDTO.getFiles()) {
                                        if (file.getName() != null && file.getName().equalsIgnoreCase(s)) {
                                            matched = file.getName();
                                            break;
                                        }
                                    }
                                    s = matched;
                                } else {
                                    s = s.toLowerCase();
                                }
                            }
                            subForm.getListaFiles().add(s);
                        }
                    }
                }
            }

        } else if (subForm.getMinRepetition() > 0 && subForm.getListaFiles().size() < subForm.getMinRepetition() && !this.isRevision) {
            // With no stored value, the list is padded with null slots up to the minimum. Example:
            // a minimum of 2 and an empty list gives [null, null]. Revision mode skips padding.
            while (subForm.getListaFiles().size() < subForm.getMinRepetition()) {
                subForm.getListaFiles().add(null);
            }
        }
        // The repeat button shows only while the maximum exceeds the current slot count outside
        // revision mode; hasRepeat is passed to the next adapter.
        if (subForm.getMaxRepetition() > subForm.getListaFiles().size() && !isRevision) {
            hasRepeat = true;
            btnRepeat.setVisibility(VISIBLE);
        } else {
            hasRepeat = false;
            btnRepeat.setVisibility(GONE);
        }
        subForm.setValue(subForm.getListaFiles().toArray(new String[0]));
    }

    private void setAdapter() {
        // Creates a fresh adapter over the model's own list object and passes this view in for
        // callbacks. If creation throws, the exception is printed and the grid keeps whatever
        // adapter it had.
        try {
            adapter = new ImageGridAdapterV2(getContext(), subForm.getListaFiles(), getDescImg(), isRevision, companyColor, subForm, false, subForm.getRuleConfig().getReadOnlyBehavior(), subForm.getMaxRepetition(), subForm.getMinRepetition(), false, false, true, hasRepeat, this
            );
            adapter.notifyDataSetChanged();
            gvImgGrid.setAdapter(adapter);
            gvImgGrid.setOnItemClickListener(this::onItemClick);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getDescImg() {
        return subForm.getPlaceholder();
    }

    @Override
    public void actvResult(Intent data) {
        // Results without a data Uri are ignored. Sizes are in bytes and shown in decimal
        // megabytes: 2,500,000 bytes shows as 2.50MB. An oversize file puts an empty string in the
        // clicked slot and leaves the error shown; an accepted file goes into that slot and clears
        // any error.
        if (data.getData() != null) {
            Uri uri = data.getData();
            int size = getFileSizeFromURI(uri);
            double fileSize = ((float) size / 1000) / 1000;
            // A size of 0, returned when the size cannot be read, passes this check for any
            // non-negative limit.
            if (size > subForm.getMaxFileSize()) {
                showError("Tamanho do arquivo " + String.format("%.2f", fileSize) + "MB excede o limite de: " + ((subForm.getMaxFileSize() / 1000) / 1000) + "MB");
                putFile(mClickPosition, "");
                return;
            } else {
                putFile(mClickPosition, uri);
            }
            if (tvError.getVisibility() == View.VISIBLE) {
                hideError();
            }
        }
    }

    /**
     * @param uri da imagem de leitura
     */
    public int getFileSizeFromURI(Uri uri) {
        // Reads the provider's SIZE column from the first row of a content query and parses it as
        // an int. A null Uri, an empty cursor, a null size or any exception yields 0. The cursor
        // is closed in the finally block on every path.
        int fileSize = 0;
        if (uri != null) {
            Cursor cursor = null;
            try {
                cursor = getContext().getContentResolver()
                        .query(uri, null, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                    if (!cursor.isNull(sizeIndex)) {
                        fileSize = Integer.parseInt(cursor.getString(sizeIndex));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return fileSize;
    }

    @Override
    public void showError(String errorMessage) {
        tvError.setText(errorMessage);
        tvError.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideError() {
        tvError.setVisibility(View.GONE);
    }

    /**
     * Both overloads delegate to the current adapter, which setAdapter must already have created.
     */
    public void putFile(int position, Uri file) {
        adapter.addImage(position, file);
    }

    public void putFile(int position, String file) {
        adapter.addImage(position, file);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void showRepeatButton() {
        btnRepeat.setVisibility(VISIBLE);

    }
}
