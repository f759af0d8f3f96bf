/*
 * Stores an action as a Realm object and converts it to and from ActionDTO. The constructor and
 * the refill method both copy name, path, title, order, the two levels and the offline id from a
 * DTO, and rebuild the parameter and value-to-save lists as fresh RealmLists of ParameterRealm and
 * ValueToSaveRealm. getDTO walks those lists back into arrays in index order. The RealmString
 * value list is read by getFirstValue, but this class fills it only through setValue.
 */
package br.com.bradafen.model.realmobjects;

import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.model.ws.contents.ParameterDTO;
import br.com.bradafen.model.ws.contents.ValueToSave;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;

public class ActionRealm extends RealmObject implements Serializable {

    private String name;
    /**
     * Both DTO copy paths replace this with a new list, so earlier elements are dropped rather
     * than merged.
     */
    private RealmList<ParameterRealm> parameters;
    private RealmList<ValueToSaveRealm> valueToSave;
    private String path;
    private String title;
    private int order;
    private String icon;
    private int permissionLevel;
    private int publishLevel;
    private String offlineId;
    /**
     * Neither DTO copy path sets this list, and getDTO does not carry it back into the DTO.
     */
    private RealmList<RealmString> value;

    public RealmList<RealmString> getValue() {
        return value;
    }

    public void setValue(RealmList<RealmString> value) {
        this.value = value;
    }

    public RealmList<ValueToSaveRealm> getValueToSave() {
        return valueToSave;
    }

    public void setValueToSave(RealmList<ValueToSaveRealm> valueToSave) {
        this.valueToSave = valueToSave;
    }

    /**
     * Returns the value field of the first RealmString, or "" when the list is null or empty. For
     * example, a list holding "a" then "b" gives "a".
     */
    public String getFirstValue(){
        if(getValue() != null){
            if(getValue().size() > 0) {
                RealmString v = getValue().get(0);
                return  v.value;
            }
        }

        return "";
    }

    /**
     * No-argument constructor that Realm needs in order to create instances. All fields start as
     * null or 0.
     */
    public ActionRealm() {
    }

    /**
     * Precondition: actionDTO.getParameters() must not be null, because it is looped over
     * directly. A null valueToSave just leaves an empty list.
     */
    public ActionRealm(ActionDTO actionDTO) {

        setName(actionDTO.getName());
        setParameters(new RealmList<ParameterRealm>());
        for (ParameterDTO parameterDTO : actionDTO.getParameters()) {
            ParameterRealm parameterRealm = new ParameterRealm(parameterDTO);
            getParameters().add(parameterRealm);
        }

        // Set to an empty list first, so even a DTO without values leaves a list rather than null,
        // and getDTO then builds a zero-length array.
        setValueToSave(new RealmList<ValueToSaveRealm>());
        if (actionDTO.getValueToSave() != null) {
            for (ValueToSave v : actionDTO.getValueToSave()) {
                ValueToSaveRealm parameterRealm = new ValueToSaveRealm(v);
                getValueToSave().add(parameterRealm);
            }
        }

        setPath(actionDTO.getPath());
        setTitle(actionDTO.getTitle());
        setOrder(actionDTO.getOrder());
        setPermissionLevel(actionDTO.getPermissionLevel());
        setPublishLevel(actionDTO.getPublishLevel());
        setOfflineId(actionDTO.getOfflineId());
    }

    // Refills this instance from the given DTO, ignoring any failure, and returns it.
    public ActionRealm ActionRealm(ActionDTO actionDTO) {

        // Because the catch swallows everything, a failure midway keeps whatever was already set.
        // For example, if the second ParameterRealm throws, name and a one-element parameter list
        // are new while path and title keep their old values. A null actionDTO throws at the first
        // call and leaves the object unchanged.
        try {
            setName(actionDTO.getName());
            setParameters(new RealmList<ParameterRealm>());
            // This null check lets a DTO without parameters leave an empty list instead of
            // aborting the copy.
            if(actionDTO.getParameters()!= null) {
                for (ParameterDTO parameterDTO : actionDTO.getParameters()) {
                    ParameterRealm parameterRealm = new ParameterRealm(parameterDTO);
                    getParameters().add(parameterRealm);
                }
            }

            setValueToSave(new RealmList<ValueToSaveRealm>());
            if (actionDTO.getValueToSave() != null) {
                for (ValueToSave v : actionDTO.getValueToSave()) {
                    ValueToSaveRealm parameterRealm = new ValueToSaveRealm(v);
                    getValueToSave().add(parameterRealm);
                }
            }

            setPath(actionDTO.getPath());
            setTitle(actionDTO.getTitle());
            setOrder(actionDTO.getOrder());
            setPermissionLevel(actionDTO.getPermissionLevel());
            setPublishLevel(actionDTO.getPublishLevel());
            setOfflineId(actionDTO.getOfflineId());
        } catch (Exception e) {

        }
        // Returns this whether or not the copy finished.
        return this;
    }

    /**
     * Maps each list element to its own DTO in index order. A null list gives a null array; an
     * empty list gives a zero-length array.
     */
    public ActionDTO getDTO() {
        ParameterDTO[] parametersArray = null;
        ValueToSave[] valueToSaves = null;

        if (this.getParameters() != null) {
            parametersArray = new ParameterDTO[this.getParameters().size()];
            for (int i = 0; i < this.getParameters().size(); i++) {
                parametersArray[i] = this.getParameters().get(i).getDTO();
            }
        }

        if (this.getValueToSave() != null) {
            valueToSaves = new ValueToSave[this.getValueToSave().size()];
            for (int i = 0; i < this.getValueToSave().size(); i++) {
                valueToSaves[i] = this.getValueToSave().get(i).getDTO();
            }
        }

        ActionDTO actionDTO = new ActionDTO(getName(), parametersArray, valueToSaves, getPath(), getTitle(),
                getOrder(), getIcon(), getPermissionLevel(), getPublishLevel());
        // offlineId is not a constructor argument of ActionDTO, so it is set after construction.
        actionDTO.setOfflineId(getOfflineId());

        return actionDTO;
    }

    /**
     * Tests for null before calling size(), and returns "" for a null or empty list; otherwise
     * returns the value of the first ParameterRealm.
     */
    public String getFirstParameter() {
        return  (getParameters() != null && getParameters().size() > 0) ? getParameters().get(0).getValue() : "";
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public RealmList<ParameterRealm> getParameters() {
        return parameters;
    }

    public void setParameters(RealmList<ParameterRealm> parameters) {
        this.parameters = parameters;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getPermissionLevel() {
        return permissionLevel;
    }

    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    public int getPublishLevel() {
        return publishLevel;
    }

    public void setPublishLevel(int publishLevel) {
        this.publishLevel = publishLevel;
    }

    public String getOfflineId() {
        return offlineId;
    }

    public void setOfflineId(String offlineId) {
        this.offlineId = offlineId;
    }
}
