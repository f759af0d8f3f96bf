package br.com.bradafen.forms.ws;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.OpenableColumns;

import br.com.bradafen.framework.utils.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.UUID;

public class FileRequestDTO
        implements Serializable {
    private static final long serialVersionUID = -434470555145631410L;
    private String Id;
    private String name;
    private String description;
    private String link;
    private boolean isLink;
    private long contentId;
    private String base64;
    /**
     * Short image type set by getMime from the link's extension; null when the extension is not
     * one of the five handled there.
     */
    private String mime;
    /**
     * Transient, so it is null after construction and after deserialization until
     * encodeImageToBase64 assigns it; dumpImageMetaData calls format on it.
     */
    private transient SimpleDateFormat sdf;

    /**
     * Sets mime from the text after the last dot of the link, compared case-sensitively, so ".JPG"
     * gives null. A link without a dot also gives null.
     */
    private void getMime(String paramString) {
        int dot = paramString.lastIndexOf(".");
        if (dot < 0) {
            mime = null;
            return;
        }
        paramString = paramString.substring(dot);
        switch (paramString) {
            case ".bmp":
                mime = "bmp";
                break;
            case ".gif":
                mime = "gif";
                break;
            case ".jpg":
                mime = "jpg";
                break;
            case ".png":
                mime = "png";
                break;
            case ".jpeg":
                mime = "jpeg";
                break;
            default:
                mime = null;
                break;
        }
    }

    /**
     * Re-encodes any decodable image as JPEG at quality 70 and returns the bytes, or null on any
     * exception; bytes that are not an image make decodeByteArray return null, so the compress
     * call throws and the third catch returns null.
     */
    public byte[] compressBase64(byte[] bArr) {
        Bitmap bitmap;
        byte[] result;
        try {
            result = null;
            bitmap = BitmapFactory.decodeByteArray(bArr, 0, bArr.length);
        } catch (Exception e) {
            result = null;
            e.printStackTrace();
            return result;
        }
        ByteArrayOutputStream stream;
        try {
            stream = new ByteArrayOutputStream();
        } catch (Exception e) {
            result = null;
            e.printStackTrace();
            return result;
        }
        try {

            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
            result = stream.toByteArray();
        } catch (Exception e) {
            result = null;
            e.printStackTrace();
            return result;
        }
        return result;
    }

    public FileRequestDTO() {

    }


    public void dumpImageMetaData(String v, Context context) {
        if ((v == null) || (v.isEmpty())) return;
        Cursor ct = null;
        try {
            if (v.startsWith("http")) {
                name = URLDecoder.decode(v.substring(v.indexOf("/file") + 7, v.indexOf("?")), "UTF-8");
                // A name with no dot makes lastIndexOf return -1 and substring throw
                // StringIndexOutOfBoundsException; only UnsupportedEncodingException is caught
                // here, so that exception reaches the caller.
                name = name.substring(0, name.lastIndexOf(".")) + "_" + sdf.format(Calendar.getInstance().getTime()) + name.substring(name.lastIndexOf("."));

            } else {

                Uri uriImgName = Uri.parse(v);
                // Passing null for the projection requests all columns; moveToFirst guards against
                // an empty result, which leaves name unchanged.
                ct = context.getContentResolver().query(uriImgName, null, null, null, null, null);

                if (ct != null && ct.moveToFirst()) {
                    name = ct.getString(ct.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                    name = name.substring(0, name.lastIndexOf(".")) + "_" + sdf.format(Calendar.getInstance().getTime()) + name.substring(name.lastIndexOf("."));
                    int sizeIndex = ct.getColumnIndex(OpenableColumns.SIZE);
                    if (!ct.isNull(sizeIndex)) {
                        ct.getString(sizeIndex);
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } finally {
            // Runs on every exit path, so the cursor is closed even when a parsing exception
            // escapes.
            if (ct != null) {

                ct.close();
            }
        }
    }

    public String encodeImageToBase64(Context context, boolean salvaMeta) {
        if ((link == null) || (link.isEmpty())) {
            return base64;
        }


        if (!(link.startsWith("content://") || link.startsWith("file://"))) {

            return base64;
        }

        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            InputStream is = context.getContentResolver().openInputStream(Uri.parse(link));

            byte[] buffer = new byte[1024];
            int bytesRead = 0;

            while (-1 != (bytesRead = is.read(buffer))) {
                os.write(buffer, 0, bytesRead);
            }

            byte[] bytes = os.toByteArray();

            if (bytes == null) {
                return "";
            }
            // Must run before the header below, which reads mime.
            getMime(link);

            if (!salvaMeta) base64 = Base64.encodeBytes(compressBase64(bytes));
            else {

                // Data URI header: known image type or the type reported by the resolver
                base64 = "data:" + (mime != null ? "image/" + mime : context.getContentResolver().getType(Uri.parse(link)));
                base64 = base64 + ";base64," + Base64.encodeBytes(compressBase64(bytes));
            }
            sdf = new SimpleDateFormat("yyyyMMddHHmmssSS");
            if (!link.startsWith("file://")) dumpImageMetaData(link, context);


        } catch (Exception e) {
            // Any failure, including one from dumpImageMetaData after base64 was already set, is
            // only logged; the method returns whatever base64 holds at that point.
            e.printStackTrace();
            sdf = new SimpleDateFormat("yyyyMMddHHmmssSS");
        }

        return base64;
    }


    public String getBase64() {

        return base64;
    }

    public long getContentId() {
        return contentId;
    }


    public String getDescription() {
        return description;
    }


    public String getId() {
        return Id;
    }


    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    public boolean isLink() {
        return isLink;
    }

    public void setBase64(String base64) {
        this.base64 = base64;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }


    public void setDescription(String description) {
        this.description = description;
    }


    public void setId(String id) {
        this.Id = id;
    }


    public void setLink(String link) {
        this.link = link;
    }

    /**
     * This overload sets the isLink flag, not the link string.
     */
    public void setLink(boolean isLink) {
        this.isLink = isLink;
    }


    public void setName(String name) {
        this.name = name;
    }

    /**
     * Only link is set; name stays null until dumpImageMetaData runs during encodeImageToBase64.
     */
    public FileRequestDTO(Uri fileUri) {
        link = fileUri.toString();
    }

    /**
     * Writes to /sdcard/Download/upload/<random UUID>.jpg. createNewFile does not create the
     * upload folder, so when that folder is absent an IOException is thrown and only logged.
     */
    public static void saveBase64ToJpeg(String base64File) {
        final String diretorio = File.separator + "upload";
        try {
            byte[] fileAsBytes = Base64.decode(base64File);
            File file = new File("/sdcard/Download" + diretorio + File.separator + UUID.randomUUID() + ".jpg");
            file.createNewFile();
            FileOutputStream out = new FileOutputStream(file);
            out.write(fileAsBytes);
            out.close();

            file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
