package br.com.bradafen.model.ws;

import br.com.bradafen.model.DeviceDTO;
import java.io.Serializable;

/**
 * Body of account/confirm: the new account's data with the code typed, carried as the device token.
 */
public class CadastroConfirmRequestDTO implements Serializable {
    private String name;
    private String surname;
    private String document;
    private String documentType;
    private String phone;
    private DeviceDTO deviceInformation;

    public void setName(String name) {
        this.name = name;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public void setDocument(String document) {
        this.document = document;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public DeviceDTO getDeviceInformation() {
        return deviceInformation;
    }

    public void setDeviceInformation(DeviceDTO deviceInformation) {
        this.deviceInformation = deviceInformation;
    }
}
