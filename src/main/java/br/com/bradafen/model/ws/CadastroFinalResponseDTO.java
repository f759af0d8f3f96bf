package br.com.bradafen.model.ws;

import br.com.bradafen.model.AddressDTO;
import br.com.bradafen.model.DeviceDTO;

import java.io.Serializable;

/**
 * Body of account (a new account) and the account the server answers with. Like
 * EditarRequestDTO it starts with one empty photo and an empty phone to be filled in.
 */
public class CadastroFinalResponseDTO implements Serializable {

    private String username;
    private String password;
    private String confirmPassword;
    private String name;
    private String surname;
    private String email;
    private String documentNumber;
    private String documentType;
    private String birthDate;
    private String sex;
    private int type;
    private String cnpj;
    private String razaoSocial;
    private String registerNumber;
    private EditarRequestDTO.Phone phone;
    private AddressDTO address;
    private EditarRequestDTO.Photos[] photos;
    private DeviceDTO deviceInformation;

    public CadastroFinalResponseDTO() {
        this.photos = new EditarRequestDTO.Photos[]{new EditarRequestDTO.Photos()};
        this.phone = new EditarRequestDTO.Phone();
    }

    public void setusername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }

    public void setRazaoSocial(String razaoSocial) {
        this.razaoSocial = razaoSocial;
    }

    public void setRegisterNumber(String registerNumber) {
        this.registerNumber = registerNumber;
    }

    public EditarRequestDTO.Phone getPhone() {
        return phone;
    }

    public AddressDTO getAddress() {
        return address;
    }

    public void setAddress(AddressDTO address) {
        this.address = address;
    }

    public EditarRequestDTO.Photos[] getPhotos() {
        return photos;
    }

    public void setDeviceInformation(DeviceDTO deviceInformation) {
        this.deviceInformation = deviceInformation;
    }
}
