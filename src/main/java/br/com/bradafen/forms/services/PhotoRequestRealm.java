/*
 * Keeps one form photo in Realm and converts it to and from PhotoRequestDTO. The DTO's link is
 * stored as imgUri, and the image data is kept as base64 text.
 */
package br.com.bradafen.forms.services;

import br.com.bradafen.forms.ws.PhotoRequestDTO;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.br_com_bradafen_forms_services_PhotoRequestRealmRealmProxyInterface;

public class PhotoRequestRealm extends RealmObject implements br_com_bradafen_forms_services_PhotoRequestRealmRealmProxyInterface {
    private long contentId;
    private String name;
    private String base64;
    private String imgUri;

    public PhotoRequestRealm(){
        // lets a Realm-generated proxy set up its object context
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).a();
        }
    }

    /**
     * The proxy setup runs before the realmSet$ calls, matching the order in the no-argument
     * constructor.
     */
    public PhotoRequestRealm(PhotoRequestDTO dto){
        super();
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).a();
        }
        realmSet$contentId(dto.getContentId());
        realmSet$name(dto.getName());
        realmSet$base64(dto.getBase64());
        realmSet$imgUri(dto.getLink());
    }

    /**
     * Builds a fresh DTO on each call and maps imgUri back to link, so changes made to the DTO
     * leave this object unchanged.
     */
    public PhotoRequestDTO getDTO(){
        PhotoRequestDTO dto = new PhotoRequestDTO();
        dto.setBase64(realmGet$base64());
        dto.setContentId(realmGet$contentId());
        dto.setLink(realmGet$imgUri());
        dto.setName(realmGet$name());

        return dto;
    }

    @Override
    public long realmGet$contentId() {
        return contentId;
    }

    public void realmSet$contentId(long contentId) {
        this.contentId = contentId;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public String realmGet$base64() {
        return base64;
    }

    public void realmSet$base64(String base64) {
        this.base64 = base64;
    }

    @Override
    public String realmGet$imgUri() {
        return imgUri;
    }

    public void realmSet$imgUri(String imgUri) {
        this.imgUri = imgUri;
    }
}
