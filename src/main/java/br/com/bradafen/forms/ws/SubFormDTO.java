package br.com.bradafen.forms.ws;

import android.content.Context;

import br.com.bradafen.forms.Option;
import br.com.bradafen.model.ws.contents.ActionDTO;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Uma página do formulário dinâmico ou um campo dela. Traz a definição vinda do servidor (tipo,
 * textos, opções, regras) e, no cliente, a resposta (value/label, repetições, mídias), que é
 * enviada junto com o formulário.
 */
public class SubFormDTO implements Serializable {

	/**
	 * Campos da página, ou o modelo das linhas de um campo SubForm.
	 */
	private ArrayList<SubFormDTO> children;
	private String id;
	private String identifier;
	private String ruleControlId;
	private String type;
	private String title;
	private String placeholder;
	private String observation;
	private String initialAnswer;
	private String visibilityOn;
	private String showError;
	private String textType;
	private String numberType;
	private String selectType;
	private String multipleSelectType;
	private String npsSelectType;
	private String dateTimeType;
	private String typeDate;
	private String barCodeType;
	private String fileExtensions;
	private String originImage;

	private int order;
	private int maxLength;
	private int decimalPlaces;
	private int minRepetition;
	private int maxRepetition;
	private int minQtdImages;
	private int maxQtdImages;
	private int mediaMaxLength;
	private int cameraId;

	private long maxFileSize;

	private boolean allowMultipleLine;
	private boolean allowManualChange;
	private boolean convertToAddress;
	private boolean getOpenForm;
	private boolean useMaps;

	private boolean lastVisibility;

	private boolean screenRevision;

	private String[] revisionFieldControlId;

	private List<Option> options;

	private ActionDTO externalConnection;

	private RuleConfig ruleConfig;

	private DateValidationDTO dateValidation;

	// resposta
	private String[] value;

	private String[] label;

	private Date selectedDate;

	private List<String> childrenValues;

	private ArrayList<List<SubFormDTO>> subformValues;

	private ArrayList<String> listaImages;

	private ArrayList<String> listaAudios;

	private ArrayList<String> listaAssinaturas;

	private ArrayList<String> listaDesenhos;

	private ArrayList<String> listaFiles;

	public SubFormDTO() {
	}

	/**
	 * Página montada no cliente com os campos dados (null = sem campos).
	 */
	public SubFormDTO(List<SubFormDTO> children) {
		this.children = children == null ? null : new ArrayList<>(children);
	}

	public ArrayList<SubFormDTO> getChildren() {
		return children;
	}

	public void setChildren(ArrayList<SubFormDTO> children) {
		this.children = children;
	}

	/**
	 * Cópia profunda dos campos, para uma nova linha de um SubForm ou um novo preenchimento.
	 */
	@SuppressWarnings("unchecked")
	public ArrayList<SubFormDTO> getChildrencloneList() {
		if (children == null) {
			return new ArrayList<>();
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(children);
			out.close();
			return (ArrayList<SubFormDTO>) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Campo desta página pelo ruleControlId (ou id), como as regras o citam; null se não houver.
	 */
	public SubFormDTO findSubformById(String id) {
		if (children != null && id != null) {
			for (SubFormDTO child : children) {
				if (id.equalsIgnoreCase(child.getRuleControlId()) || id.equalsIgnoreCase(child.getId())) {
					return child;
				}
			}
		}
		return null;
	}

	/**
	 * "" quando o valor é aceito; senão a primeira mensagem de erro das regras do campo.
	 * values, quando dado, é o valor verificado no lugar do atual (uma linha repetida).
	 */
	public String validate(SubFormDTO formPai, Context context, boolean validandoDepois, String[] values) {
		if (ruleConfig == null) {
			return "";
		}
		String[] atual = value;
		if (values != null) {
			value = values;
		}
		try {
			ArrayList<String> erros = ruleConfig.validate(this, formPai, context, validandoDepois);
			return erros.isEmpty() ? "" : erros.get(0);
		} finally {
			value = atual;
		}
	}

	public String getId() {
		return id;
	}

	public String getIdentifier() {
		return identifier;
	}

	public String getRuleControlId() {
		return ruleControlId;
	}

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getPlaceholder() {
		return placeholder;
	}

	public String getObservation() {
		return observation;
	}

	public String getInitialAnswer() {
		return initialAnswer;
	}

	public String getVisibilityOn() {
		return visibilityOn;
	}

	public String getShowError() {
		return showError;
	}

	public String getTextType() {
		return textType;
	}

	public String getNumberType() {
		return numberType;
	}

	public String getSelectType() {
		return selectType;
	}

	public String getMultipleSelectType() {
		return multipleSelectType;
	}

	public String getNpsSelectType() {
		return npsSelectType;
	}

	public String getDateTimeType() {
		return dateTimeType;
	}

	public String getTypeDate() {
		return typeDate;
	}

	public String getBarCodeType() {
		return barCodeType;
	}

	public String getFileExtensions() {
		return fileExtensions;
	}

	public String getOriginImage() {
		return originImage;
	}

	public int getOrder() {
		return order;
	}

	public int getMaxLength() {
		return maxLength;
	}

	public int getDecimalPlaces() {
		return decimalPlaces;
	}

	public int getMinRepetition() {
		return minRepetition;
	}

	public void setMinRepetition(int minRepetition) {
		this.minRepetition = minRepetition;
	}

	public int getMaxRepetition() {
		return maxRepetition;
	}

	public void setMaxRepetition(int maxRepetition) {
		this.maxRepetition = maxRepetition;
	}

	public int getMinQtdImages() {
		return minQtdImages;
	}

	public int getMaxQtdImages() {
		return maxQtdImages;
	}

	public int getMediaMaxLength() {
		return mediaMaxLength;
	}

	public int getCameraId() {
		return cameraId;
	}

	public long getMaxFileSize() {
		return maxFileSize;
	}

	public boolean isAllowMultipleLine() {
		return allowMultipleLine;
	}

	public boolean isAllowManualChange() {
		return allowManualChange;
	}

	public boolean isConvertToAddress() {
		return convertToAddress;
	}

	public boolean isGetOpenForm() {
		return getOpenForm;
	}

	public boolean isUseMaps() {
		return useMaps;
	}

	public boolean isLastVisibility() {
		return lastVisibility;
	}

	public void setLastVisibility(boolean lastVisibility) {
		this.lastVisibility = lastVisibility;
	}

	public boolean isScreenRevision() {
		return screenRevision;
	}

	public void setScreenRevision(boolean screenRevision) {
		this.screenRevision = screenRevision;
	}

	public String[] getRevisionFieldControlId() {
		return revisionFieldControlId;
	}

	public List<Option> getOptions() {
		return options;
	}

	public void setOptions(List<Option> options) {
		this.options = options;
	}

	public ActionDTO getExternalConnection() {
		return externalConnection;
	}

	public RuleConfig getRuleConfig() {
		return ruleConfig;
	}

	public DateValidationDTO getDateValidation() {
		return dateValidation;
	}

	public String[] getValue() {
		return value;
	}

	public void setValue(String[] value) {
		this.value = value;
	}

	public String[] getLabel() {
		return label;
	}

	public void setLabel(String[] label) {
		this.label = label;
	}

	public Date getSelectedDate() {
		return selectedDate;
	}

	public void setSelectedDate(Date selectedDate) {
		this.selectedDate = selectedDate;
	}

	public List<String> getChildrenValues() {
		return childrenValues;
	}

	public void setChildrenValues(List<String> childrenValues) {
		this.childrenValues = childrenValues;
	}

	public ArrayList<List<SubFormDTO>> getSubformValues() {
		return subformValues;
	}

	public void setSubformValues(ArrayList<List<SubFormDTO>> subformValues) {
		this.subformValues = subformValues;
	}

	public ArrayList<String> getListaImages() {
		return listaImages;
	}

	public void setListaImages(ArrayList<String> listaImages) {
		this.listaImages = listaImages;
	}

	public ArrayList<String> getListaAudios() {
		return listaAudios;
	}

	public void setListaAudios(ArrayList<String> listaAudios) {
		this.listaAudios = listaAudios;
	}

	public ArrayList<String> getListaAssinaturas() {
		return listaAssinaturas;
	}

	public void setListaAssinaturas(ArrayList<String> listaAssinaturas) {
		this.listaAssinaturas = listaAssinaturas;
	}

	public ArrayList<String> getListaDesenhos() {
		return listaDesenhos;
	}

	public void setListaDesenhos(ArrayList<String> listaDesenhos) {
		this.listaDesenhos = listaDesenhos;
	}

	public ArrayList<String> getListaFiles() {
		return listaFiles;
	}

	public void setListaFiles(ArrayList<String> listaFiles) {
		this.listaFiles = listaFiles;
	}
}
