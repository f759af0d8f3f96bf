package br.com.bradafen.forms;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(br.com.mtmtecnologia.hospitalportugues.clientes.R.layout.item_file_form)
public class ItemFileFormView extends RelativeLayout {

    @ViewById
    public ImageView ivDelete;

    @ViewById
    public TextView tvItemImgDesc;

    @ViewById
    public TextViewPlus iconCenter;

    @ViewById
    public ImageView ivItemImg;

    @ViewById
    public CardView card;

    @ViewById
    public FrameLayout flItemImgDesc;

    @ViewById
    public FrameLayout flRepeat;

    /**
     * When true, bind hides the delete icon and sets no tag; call setRevision before bind.
     */
    public boolean isRevision;

    /**
     * Created at the start of each bind, because dumpImageMetaData formats the current time with
     * it.
     */
    private SimpleDateFormat sdf;
    /**
     * Written only by dumpImageMetaData; for a null or empty file it keeps the value from an
     * earlier bind.
     */
    private String displayName;


    public ItemFileFormView(Context context) {
        super(context);
    }

    public ItemFileFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * All exceptions are caught and printed, so a failure partway leaves the views partly updated;
     * a null blocked throws here and skips everything after the description.
     */
    public void bind(String desc, String blocked, String file, String companyColor) {

        try {

            // Pattern runs from year to milliseconds, with digits only, so the stamp never adds a
            // dot that would shift the extension split.
            sdf = new SimpleDateFormat("yyyyMMddHHmmssSS");
            dumpImageMetaData(file);
            tvItemImgDesc.setText(desc);

            // Matched case-insensitively; it disables the card and its parts but still lets the
            // code below set texts and colours.
            if (blocked.equalsIgnoreCase("Always")) {

                ivItemImg.setEnabled(false);
                iconCenter.setEnabled(false);
                tvItemImgDesc.setEnabled(false);
                flItemImgDesc.setEnabled(false);
                ivDelete.setEnabled(false);
                this.setEnabled(false);

            }

            if (flItemImgDesc != null && companyColor != null) {

                flItemImgDesc.setBackgroundColor(Utils.parseColor(companyColor));
                String colorBaseFont;
                if (NewMenuPrincipalActivity.currentCompany != null) {
                    // The label colour comes from the current company's font colour, with "#FFF"
                    // as default, and is applied only when both a company colour and a current
                    // company exist.
                    colorBaseFont = NewMenuPrincipalActivity.currentCompany.getColorBaseFont() != null ? NewMenuPrincipalActivity.currentCompany.getColorBaseFont() : "#FFF";
                    tvItemImgDesc.setTextColor(Utils.parseColor(colorBaseFont));
                }
            }

            if (file != null) {
                // Example: the file "/x/a.pdf" becomes displayName "/x/a_<stamp>.pdf", so the icon
                // shows "PDF" and the label "/X/A_<STAMP>"; without a displayName the fixed glyph
                // and an empty label are used.
                iconCenter.setText(displayName != null ? displayName.substring(displayName.lastIndexOf('.') + 1, displayName.length()).toUpperCase(Locale.ROOT) : "\uE123");
                tvItemImgDesc.setText((displayName != null ? displayName.toUpperCase(Locale.ROOT).replace(displayName.substring(displayName.lastIndexOf('.'), displayName.length()).toUpperCase(Locale.ROOT), "") : ""));
            }

            if (isRevision) {
                ivDelete.setVisibility(View.GONE);
            } else {
                flItemImgDesc.setVisibility(View.VISIBLE);

                // A null file or the placeholder value "repeat_buttom" shows the empty picker
                // state: no delete icon, no image, the fixed glyph and the selecione_arquivo
                // string.
                if (file == null || file.equalsIgnoreCase("repeat_buttom")) {
                    ivDelete.setVisibility(View.GONE);
                    ivItemImg.setImageDrawable(null);
                    card.setVisibility(View.VISIBLE);
                    iconCenter.setText("\uE123");
                    tvItemImgDesc.setText(getContext().getString(R.string.selecione_arquivo));
                } else {
                    ivDelete.setVisibility(View.VISIBLE);
                }
                // The tag carries the raw file string, or null, for whoever handles clicks on this
                // card.
                setTag(file);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets displayName by inserting "_" and a timestamp before the last dot; any exception is
     * printed and leaves displayName as it was.
     */
    public void dumpImageMetaData(String file) {

        if (file == null || file.isEmpty()) {
            return;
        }

        Cursor cursor = null;

        try {
            // Paths that are not content URIs: the line below rebuilds the same string, and the
            // next one inserts the stamp; a name with no dot makes substring throw, which is
            // caught.
            if (!file.startsWith("content://")) {
                displayName = file.substring(0, file.lastIndexOf(".")) + file.substring(file.lastIndexOf("."));
                displayName = displayName.substring(0, displayName.lastIndexOf(".")) + "_" + sdf.format(Calendar.getInstance().getTime()) + displayName.substring(displayName.lastIndexOf("."));
                return;
            }

            // Content URIs are queried through the resolver, and the first row's DISPLAY_NAME gets
            // the same stamp insertion as plain paths.
            Uri uri = Uri.parse(file);
            cursor = getContext().getContentResolver()
                    .query(uri, null, null, null, null, null);


            if (cursor != null && cursor.moveToFirst()) {

                // get file name
                displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                displayName = displayName.substring(0, displayName.lastIndexOf(".")) + "_" + sdf.format(Calendar.getInstance().getTime()) + displayName.substring(displayName.lastIndexOf("."));

                // get file size
                int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                String size;
                if (!cursor.isNull(sizeIndex)) {
                    // Technically the column stores an int, but cursor.getString()
                    // will do the conversion automatically.
                    size = cursor.getString(sizeIndex);
                }
            }

        } catch (Exception e) {

            e.printStackTrace();

        } finally {
            // The finally block also runs after the early return for plain paths, where cursor is
            // still null, hence the check.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public boolean isRevision() {

        return isRevision;
    }

    public void setDeleteListener(OnClickListener listener) {

        // Needs the inflated view; before inflation ivDelete is null.
        ivDelete.setOnClickListener(listener);
    }

    public void setIconCenter(String icon) {

        iconCenter.setText(icon);
    }

    public void setRevision(boolean revision) {

        isRevision = revision;
    }


}
