/*
 * Persists a pending submission of a dynamic form's photo. It records the user, the schedule id,
 * the photo's content id and key, and the photo requests as an ordered list of PhotoRequestRealm.
 * The second constructor builds it from a submission response plus the request DTOs, and
 * getPhotoRequestDTO turns the stored list back into DTOs.
 */
package br.com.bradafen.forms.services;

import br.com.bradafen.forms.ws.FormDinamicoEnvioResponseDTO;
import br.com.bradafen.forms.ws.PhotoRequestDTO;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.ArrayList;

public class FormDinamicoEnvioRealm extends RealmObject {

    public static final int REQUEST_CODE = 578;
    private String userId;
    private long contentId;
    private String contentKey;
    private String scheduleId;
    /**
     * Stays null until it is set by the data constructor or by setPhotoRequestRealm.
     */
    private RealmList<PhotoRequestRealm> photoRequestRealm;

    public FormDinamicoEnvioRealm(){}

    /**
     * responseDTO.getSchedule(), responseDTO.getPhoto() and requestDTOS must all be non-null, or a
     * NullPointerException is thrown. An empty requestDTOS leaves an empty list. Each DTO is
     * wrapped in a new PhotoRequestRealm, keeping list order.
     */
    public FormDinamicoEnvioRealm(FormDinamicoEnvioResponseDTO responseDTO, ArrayList<PhotoRequestDTO> requestDTOS){
        realmSet$userId(responseDTO.getUserId());
        realmSet$scheduleId(responseDTO.getSchedule().getId());
        realmSet$contentId(responseDTO.getPhoto().getId());
        realmSet$contentKey(responseDTO.getPhoto().getContentKey());
        realmSet$photoRequestRealm(new RealmList<>());
        for (PhotoRequestDTO photo: requestDTOS) {
            realmGet$photoRequestRealm().add(new PhotoRequestRealm(photo));
        }
    }

    /**
     * Converts each stored PhotoRequestRealm back to a DTO, keeping list order. The cast is needed
     * because the accessor returns a raw RealmList. Throws NullPointerException when the list was
     * never set, as after the no-argument constructor.
     */
    public ArrayList<PhotoRequestDTO> getPhotoRequestDTO(){
        ArrayList<PhotoRequestDTO> requestDTOS = new ArrayList<>();
        for (PhotoRequestRealm photo : (RealmList<PhotoRequestRealm>) realmGet$photoRequestRealm()) {
            requestDTOS.add(photo.getDTO());
        }
        return requestDTOS;
    }

    public long getContentId() {
        return realmGet$contentId();
    }

    public String getContentKey() {
        return realmGet$contentKey();
    }

    public RealmList<PhotoRequestRealm> getPhotoRequestRealm() {
        return realmGet$photoRequestRealm();
    }

    public String getScheduleId() {
        return realmGet$scheduleId();
    }

    public String getUserId() {
        return realmGet$userId();
    }

    public void setContentId(long contentId) {
        realmSet$contentId(contentId);
    }

    public void setContentKey(String contentKey) {
        realmSet$contentKey(contentKey);
    }

    public void setPhotoRequestRealm(RealmList<PhotoRequestRealm> photoRequestRealm) {
        realmSet$photoRequestRealm(photoRequestRealm);
    }

    public void setScheduleId(String scheduleId) {
        realmSet$scheduleId(scheduleId);
    }

    public void setUserId(String userId) {
        realmSet$userId(userId);
    }

    public long realmGet$contentId() {
        return contentId;
    }

    public String realmGet$contentKey() {
        return contentKey;
    }

    public RealmList realmGet$photoRequestRealm() {
        return photoRequestRealm;
    }

    public String realmGet$scheduleId() {
        return scheduleId;
    }

    public String realmGet$userId() {
        return userId;
    }

    public void realmSet$contentId(long contentId) {
        this.contentId = contentId;
    }

    public void realmSet$contentKey(String contentKey) {
        this.contentKey = contentKey;
    }

    public void realmSet$photoRequestRealm(RealmList photoRequestRealm) {
        this.photoRequestRealm = photoRequestRealm;
    }

    public void realmSet$scheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public void realmSet$userId(String userId) {
        this.userId = userId;
    }
}
