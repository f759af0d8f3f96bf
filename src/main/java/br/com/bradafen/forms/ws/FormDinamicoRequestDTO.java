/*
 * Bundles one submission of a dynamic form for the web service. It carries identifiers for the
 * form, its version, root parent, category, attendance and service, plus the submitting user,
 * location data, draft settings, the FormDinamicoDTO itself and one list per attachment kind.
 * Every member is a plain field behind a getter and setter with no validation or copying, so lists
 * are shared with whoever set them and may be null. File attachments are FileRequestDTO objects
 * whose base64 content comes from their own encodeImageToBase64, not from anything here.
 */
package br.com.bradafen.forms.ws;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Classe que representa um formulário dinâmico.
 * 
 *
 */
public class FormDinamicoRequestDTO implements Serializable{

	/**
	 * Serial UID
	 */
	private static final long serialVersionUID = -5285077853300612174L;

	// atributos de servico
	private String formVersionId;

	private String formId;

	private String formRootParentId;

	private String categoryId;

	private String attendanceId;

	/**
	 * A plain string kept apart from location; nothing here derives one from the other.
	 */
	private String formLocation;

	private String id;

	private LocationDTO location;

	private String msgSalvarRascunho;
	private String btnRascunhoText;

    /**
     * This flag and the two text fields above are independent; nothing here checks that the texts
     * are set when the flag is true.
     */
    private boolean allowRascunho;

	private String modulo;

	private String name;

	/**
	 * Starts as "1", so a request built without setOccurrenceSource still carries that value.
	 */
	private String occurrenceSource = "1";

	private String serviceId;

	private String stateId;

	private String userId;

	private String userEmail;

	private String userName;

	private boolean autoLocation;

	private String checkin;

	/**
	 * The form object travels next to formId and formVersionId; setting one does not update the
	 * others.
	 */
	private FormDinamicoDTO form;

	private ArrayList<PhotoRequestDTO> photos;
	
	private ArrayList<AudioRequestDTO> audios;
	
	private ArrayList<AssinaturaRequestDTO> signatures;
	
	private ArrayList<DesenhoRequestDTO> drawings;
	
	/**
	 * Holds FileRequestDTO items; each one's base64 is filled only after its encodeImageToBase64
	 * runs, otherwise it carries whatever setBase64 stored.
	 */
	private ArrayList<FileRequestDTO> files;

	/**
	 * @return the serialversionuid
	 */
	public static long getSerialVersionUID() {
		// Static accessor for the serialization constant, which is one class-wide value and not
		// per-instance data.
		return serialVersionUID;
	}

	public String getAttendanceId() {
		return attendanceId;
	}
	
	public ArrayList<AudioRequestDTO> getAudios() {
		return audios;
	}
	
	public String getBtnRascunhoText() {
		return btnRascunhoText;
	}
	
	public String getCategoryId() {
		return categoryId;
	}
	
	/**
	 * @return the checkin
	 */
	public String getCheckin() {
		return checkin;
	}

	public ArrayList<DesenhoRequestDTO> getDrawings() {
		return drawings;
	}
	
	public ArrayList<FileRequestDTO> getFiles() {
		// Returns the stored list itself, so changes made through it alter this request.
		return files;
	}
	
	/**
	 * @return the Form
	 */
	public FormDinamicoDTO getForm() {
		return form;
	}
	/**
	 * @return the formId
	 */
	public String getFormId() {
		return formId;
	}

	public String getFormLocation() {
		return formLocation;
	}
	
	/**
	 * @return the formRootParentId
	 */
	public String getFormRootParentId() {
		return formRootParentId;
	}
	/**
	 * @return the formVersionId
	 */
	public String getFormVersionId() {
		return formVersionId;
	}

	public String getId() {
		return id;
	}

	public LocationDTO getLocation() {
		return location;
	}

	public String getModulo() {
		return modulo;
	}
	
	public String getMsgSalvarRascunho() {
		return msgSalvarRascunho;
	}
	
	public String getName() {
		return name;
	}
	
	public String getOccurrenceSource() {
		return occurrenceSource;
	}
	
	public ArrayList<PhotoRequestDTO> getPhotos() {
		return photos;
	}
	
	public String getServiceId() {
		return serviceId;
	}
	
	public ArrayList<AssinaturaRequestDTO> getSignatures() {
		return signatures;
	}
	
	public String getStateId() {
		return stateId;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public boolean isAllowRascunho() {
		return allowRascunho;
	}

    public boolean isAutoLocation() {
        return autoLocation;
    }

	public void setAllowRascunho(boolean allowRascunho) {
		this.allowRascunho = allowRascunho;
	}

	public void setAttendanceId(String attendanceId) {
		this.attendanceId = attendanceId;
	}

	public void setAudios(ArrayList<AudioRequestDTO> audios) {
		this.audios = audios;
	}

	public void setAutoLocation(boolean autoLocation) {
		this.autoLocation = autoLocation;
	}

	public void setBtnRascunhoText(String btnRascunhoText) {
		this.btnRascunhoText = btnRascunhoText;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	/**
	 * @param checkin the checkin to set
	 */
	public void setCheckin(String checkin) {
		this.checkin = checkin;
	}

	public void setDrawings(ArrayList<DesenhoRequestDTO> drawings) {
		this.drawings = drawings;
	}

	public void setFiles(ArrayList<FileRequestDTO> files) {
		// Keeps the caller's list reference rather than a copy; later changes to that list appear
		// here.
		this.files = files;
	}
    
	
    /**
	 * @param form the form to set
	 */
	public void setForm(FormDinamicoDTO form) {
		this.form = form;
	}

	/**
	 * @param formId the formId to set
	 */
	public void setFormId(String formId) {
		this.formId = formId;
	}

	public void setFormLocation(String formLocation) {
		this.formLocation = formLocation;
	}

	/**
	 * @param formRootParentId the formRootParentId to set
	 */
	public void setFormRootParentId(String formRootParentId) {
		this.formRootParentId = formRootParentId;
	}

	/**
	 * @param formVersionId the formVersionId to set
	 */
	public void setFormVersionId(String formVersionId) {
		this.formVersionId = formVersionId;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLocation(LocationDTO location) {
		this.location = location;
	}

	public void setModulo(String modulo) {
		this.modulo = modulo;
	}

	public void setMsgSalvarRascunho(String msgSalvarRascunho) {
		this.msgSalvarRascunho = msgSalvarRascunho;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOccurrenceSource(String occurrenceSource) {
		// Replaces the "1" default; passing null leaves the field null instead of restoring that
		// default.
		this.occurrenceSource = occurrenceSource;
	}

	public void setPhotos(ArrayList<PhotoRequestDTO> photos) {
		this.photos = photos;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public void setSignatures(ArrayList<AssinaturaRequestDTO> signatures) {
		this.signatures = signatures;
	}

	public void setStateId(String stateId) {
		this.stateId = stateId;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
