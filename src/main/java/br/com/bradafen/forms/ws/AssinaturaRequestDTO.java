package br.com.bradafen.forms.ws;

import android.graphics.Bitmap;
import android.net.Uri;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.utils.Base64;
import br.com.bradafen.framework.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;

/**
 * Request body for a signature image. base64 stays null until doFileUpload encodes a local image.
 */
public class AssinaturaRequestDTO implements Serializable {
    private String Id;
    private String description;
    private String document;
    private String base64;
    private String imgUri;
    private String link;
    private String subFolder;
    private String name;
    private boolean isLink;
    private long contentId;

    public AssinaturaRequestDTO() {
    }

    /**
     * name is taken from the URI text before any upload. When fileUpload is true, the image is
     * decoded and encoded right here on the calling thread.
     */
    public AssinaturaRequestDTO(String imgUri, String document, boolean fileUpload) {
        this.name = getLastPath(imgUri);
        this.document = document;
        this.imgUri = imgUri;
        if (fileUpload) {//se for para fazer o upload, chama o "fazer o upload"
            doFileUpload();
        }
    }

    /**
     * URIs starting with "http" are skipped and base64 keeps its previous value. Utils.getPath
     * runs outside the try block, so an exception there reaches the caller. Bitmap or encoding
     * failures are printed and leave base64 unchanged.
     */
    public void doFileUpload() {
        if (imgUri != null && !imgUri.isEmpty() && !imgUri.startsWith("http")) {//se o caminho não for nulo, não estiver vazio e nem for uma URL http
            //define o caminho da imagem
            String path = Utils.getPath(FrameworkApp.instance.getApplicationContext(), Uri.parse(imgUri));
            try {
                //define a orientação
                Bitmap bitmap = Utils.getBitmapComOrientacaoCorreta(path, 1000, 800);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                base64 = Base64.encodeBytes(baos.toByteArray());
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

    public String getLastPath(String caminho) {
        String path = "";
        try {
            if (caminho != null && !caminho.isEmpty()) {//se o caminho não for nulo e nem vazio, extrai o último segmento. Se for, ignora
                int lastBar = caminho.lastIndexOf('/');//define a posição da última barra
                path = caminho.substring(lastBar + 1);//define o último path (target) partindo do último "/"
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;//retorna o último segmento
    }

    public String getDocument() {
        return document;
    }

    public void setDocument(String document) {
        this.document = document;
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
     * Overload of setLink: the boolean version sets the isLink flag, and the String version sets
     * the link text.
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
