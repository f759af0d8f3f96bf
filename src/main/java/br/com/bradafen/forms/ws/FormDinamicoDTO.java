package br.com.bradafen.forms.ws;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Classe que representa um formulário dinâmico.
 * 
 *
 */
public class FormDinamicoDTO implements Serializable{

	/**
	 * 	Constante TYPE_FREETEXT é o tipo para uma caixa de texto que pode aceitar quaisquer caracteres.
          TYPE_HIDDEN é um campo normalmente não visível.
          TYPE_HTML é o tipo para campo onde deve ser exibido uma visão html.
          TYPE_MULTIPLESELECT é o tipo multi select.
          TYPE_NUMBER é o tipo para uma caixa de texto que aceita somente caracteres numéricos.
          TYPE_FILE é o tipo file.
          TYPE_TITLE é o tipo para campo Título.
          TYPE_SIMPLESELECT é o tipo Select Simples
          TYPE_PHONE é um tipo Telefone.
          TYPE_DATETIME é o tipo Data/Hora.
          TYPE_LOCATION é o tipo ponto do Location
          TYPE_SUBFORM é o tipo para campo mestre e detalhe
          TYPE_AUDIO é o tipo para armazenar um audio
          TYPE_SIGNATURE é o tipo para armazenar uma assinatura
          TYPE_IMAGE é o tipo para armazenar uma imagem
          TYPE_SKETCH é o tipo para armazenar um desenho livre
          TYPE_SLIDER é o tipo slide para selecionar um valor
          TYPE_BARDCODE é tipo campo textual para código de barra.
          TYPE_QRCODEREADER é um campo textual para QR Code
	 */
	public static final String TYPE_FREETEXT = "FreeText";

	// Normalmente um campo não visível.
	public static final String TYPE_HIDDEN = "Hidden";

	/**
	 * These values are the type names matched against field data, so changing a string changes
	 * which fields match.
	 */
	public static final String TYPE_HTML = "Html";
	public static final String TYPE_MULTIPLESELECT = "MultipleSelect";
	public static final String TYPE_NUMBER = "Number";
	public static final String TYPE_FILE = "File";
	public static final String TYPE_TITLE = "Title";
	public static final String TYPE_SIMPLESELECT = "SimpleSelect";
	public static final String TYPE_PHONE = "Phone";
	public static final String TYPE_DATETIME = "DateTime";

	// Um ponto do Location
	public static final String TYPE_LOCATION = "Location";

	// Campo Mestre e Detalhe
	public static final String TYPE_SUBFORM = "SubForm";
	
	public static final String TYPE_AUDIO = "Audio";

	public static final String TYPE_SIGNATURE ="Signature";

	public static final String TYPE_IMAGE ="Image";

	public static final String TYPE_SKETCH ="Sketch";

	/**
	 * The value "NpsSelect" does not match the constant name. Matching uses the value.
	 */
	public static final String TYPE_SLIDER ="NpsSelect";

	public static final String TYPE_BARDCODE ="BarCode";

	public static final String TYPE_QRCODEREADER ="QrCode";


	/**
	 * Null after the no-argument constructor until setChildren or the list constructor supplies
	 * it.
	 */
	private ArrayList<SubFormDTO> children;

	private String id;

	private boolean active;

	private boolean published;

	private boolean allowRascunho;

	private String btnRascunhoText;

	private String msgSalvarRascunho;

	private String attendanceId;

	private String categoryId;

	private String identifier;

	private String rootParent;

	private String identifierUnique;

	private String modulo;

	private String finalMessage;

	private String okButtonLabel;

	private String shortTitle;

	/**
	 * Kept as text. The format is whatever the setter was given.
	 */
	private String lastUpdate;

	private String dtCreated;

	private String title;

	/**
	 * Starts at 0 when not set.
	 */
	private int version;

	private LocationDTO location;
	
	private String numeroOrdem;
	
	private boolean autoLocation;

	private String urlIntegration;

	private boolean screenRevision;

	private boolean hasStepsHeader;

	
	public FormDinamicoDTO() {
	}

	/**
	 * Keeps the caller's list itself, so later changes to that list show here.
	 */
	public FormDinamicoDTO(ArrayList<SubFormDTO> pnlsList) {
		this.children = pnlsList;
	}

	public String getAttendanceId() {
		return attendanceId;
	}

	public String getBtnRascunhoText() {
		return btnRascunhoText;
	}

	public String getCategoryId() {
		return categoryId;
	}	
	
	public ArrayList<SubFormDTO> getChildren() {
		return children;
	}

	public String getDtCreated() {
		return dtCreated;
	}

	public String getFinalMessage() {
		return finalMessage;
	}

	public String getId() {
		return id;
	}

	/**
	 * Never returns null: an unset identifier reads as "". Every other String getter here can
	 * return null.
	 */
	public String getIdentifier() {
		return identifier == null ? "" : identifier;
	}
	
	
	public String getIdentifierUnique() {
		return identifierUnique;
	}

	public String getLastUpdate() {
		return lastUpdate;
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

	public String getNumeroOrdem() {
		return numeroOrdem;
	}

	public String getOkButtonLabel() {
		return okButtonLabel;
	}

	public String getRootParent() {
		return rootParent;
	}

	public String getShortTitle() {
		return shortTitle;
	}

	public String getTitle() {
		return title;
	}

	public String getUrlIntegration() {
		return urlIntegration;
	}

	public int getVersion() {
		return version;
	}

	public String validate(SubFormDTO subForm, Context resources, boolean hasDemoPermission, String[] result) {
		String mensagem = "";
		return mensagem;
	}

	public boolean isActive() {
		return active;
	}

	public boolean isAllowRascunho() {
		return allowRascunho;
	}

    public boolean isAutoLocation() {
        return autoLocation;
    }

	public boolean isPublished() {
		return published;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setAllowRascunho(boolean allowRascunho) {
		this.allowRascunho = allowRascunho;
	}

	public void setAttendanceId(String attendanceId) {
		this.attendanceId = attendanceId;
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
	 * Stores the reference, not a copy.
	 */
	public void setChildren(ArrayList<SubFormDTO> children) {
		this.children = children;
	}

	public void setDtCreated(String dtCreated) {
		this.dtCreated = dtCreated;
	}

	public void setFinalMessage(String finalMessage) {
		this.finalMessage = finalMessage;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}
	
	public void setIdentifierUnique(String identifierUnique) {
		this.identifierUnique = identifierUnique;
	}

	public void setLastUpdate(String lastUpdate) {
		this.lastUpdate = lastUpdate;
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

	public void setNumeroOrdem(String numeroOrdem) {
		this.numeroOrdem = numeroOrdem;
	}

	public void setOkButtonLabel(String okButtonLabel) {
		this.okButtonLabel = okButtonLabel;
	}

	public void setPublished(boolean published) {
		this.published = published;
	}

	public void setRootParent(String rootParent) {
		this.rootParent = rootParent;
	}

	public void setShortTitle(String shortTitle) {
		this.shortTitle = shortTitle;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrlIntegration(String urlIntegration) {
		this.urlIntegration = urlIntegration;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public boolean isScreenRevision() {
		return screenRevision;
	}

	public void setScreenRevision(boolean screenRevision) {
		this.screenRevision = screenRevision;
	}

	public boolean isHasStepsHeader() {
		return hasStepsHeader;
	}

	public void setHasStepsHeader(boolean hasStepsHeader) {
		this.hasStepsHeader = hasStepsHeader;
	}
}
