/*
 * Carries an audio file to a web service as a Base64 string. The two-argument constructor takes
 * the name from the URI's last path segment and, when fileUpload is true, calls doFileUpload,
 * which reads the local file and fills base64. Addresses starting with "http", which also covers
 * https, are treated as remote and are not read, so base64 stays unset for them. The remaining
 * fields are filled by callers through the accessors.
 */
package br.com.bradafen.forms.ws;

import android.net.Uri;

import br.com.bradafen.framework.utils.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;

public class AudioRequestDTO implements Serializable {
    private String Id;
    private String description;
    private String base64;
    private String imgUri;
    private String link;
    private String subFolder;
    private String name;
    private boolean isLink;
    private long contentId;

    public AudioRequestDTO() {
    }

    /**
     * imgUri must not be null, because getLastPathSegment is called on it before any check.
     */
    public AudioRequestDTO(Uri imgUri, boolean fileUpload) {
        this.name = imgUri.getLastPathSegment();
        this.imgUri = imgUri.toString();
        if (fileUpload) {//se for para fazer o upload, chama o "fazer o upload"
            doFileUpload();
        }
    }

    public void doFileUpload() {
        if (imgUri != null && !imgUri.isEmpty() && !imgUri.startsWith("http")) {//se o caminho não for nulo, não estiver vazio e nem for uma URL http
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                FileInputStream fileInputStream = null;
                // The stored string is used as a plain filesystem path, not resolved as a content
                // URI.
                File file = new File(this.imgUri);
                fileInputStream = new FileInputStream(file);
                // Reads the file in 1024-byte chunks until read returns -1, so the whole file is
                // held in memory before encoding.
                byte[] buf = new byte[1024];
                int n;
                while (-1 != (n = fileInputStream.read(buf)))
                    out.write(buf, 0, n);
                base64 = Base64.encodeBytes(out.toByteArray());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public String getBase64() {
        return base64;
    }

    public void setBase64(String base64) {
        this.base64 = base64;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImgUri() {
        return imgUri;
    }

    public void setImgUri(String imgUri) {
        this.imgUri = imgUri;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isLink() {
        return isLink;
    }

    /**
     * This overload takes a boolean and sets the isLink flag; the String overload sets the link
     * address.
     */
    public void setLink(boolean link) {
        isLink = link;
    }

    public String getSubFolder() {
        return subFolder;
    }

    public void setSubFolder(String subFolder) {
        this.subFolder = subFolder;
    }
}
