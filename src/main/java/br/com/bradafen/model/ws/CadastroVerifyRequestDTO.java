package br.com.bradafen.model.ws;

import br.com.bradafen.model.AddressDTO;
import br.com.bradafen.model.DeviceDTO;

/**
 * Body of account/verify: the data of a new account, checked before a code is sent to the user.
 */
public class CadastroVerifyRequestDTO {
    private String username;
    private String integrationusername;
    private String name;
    private String surname;
    private String document;
    private String documentType;
    private String phone;
    private String birthDate;
    private boolean register;
    private AddressDTO address;
    private DeviceDTO deviceInformation;

    public void setusername(String username) {
        this.username = username;
    }

    public void setIntegrationusername(String integrationusername) {
        this.integrationusername = integrationusername;
    }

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

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setRegister(boolean register) {
        this.register = register;
    }

    public AddressDTO getAddress() {
        return address;
    }

    public void setAddress(AddressDTO address) {
        this.address = address;
    }

    public void setDeviceInformation(DeviceDTO deviceInformation) {
        this.deviceInformation = deviceInformation;
    }
}
