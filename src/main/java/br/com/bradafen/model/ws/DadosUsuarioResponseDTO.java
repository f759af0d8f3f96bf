package br.com.bradafen.model.ws;

import java.io.Serializable;

/**
 * The user's profile, in the same shape as EditarRequestDTO. A copy kept locally may still wrap
 * the profile in result (as account/{userId} sends it), so readers unwrap it when set.
 */
public class DadosUsuarioResponseDTO implements Serializable {

    private String userId;
    private String email;
    private String name;
    private String surname;
    private String nameMother;
    private String documentType;
    private String documentNumber;
    private String birthDate;
    private String sex;
    private int type;
    private String cnpj;
    private String razaoSocial;
    private String registerNumber;
    private String ContentKey;
    private String ProfileId;
    private EditarRequestDTO.Phone phone;
    private EditarRequestDTO.Address address;
    private EditarRequestDTO.Photos[] photos;
    private DadosUsuarioResponseDTO result;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getNameMother() {
        return nameMother;
    }

    public String getDocumentType() {
        return documentType;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCnpj() {
        return cnpj;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }

    public String getrazaoSocial() {
        return razaoSocial;
    }

    public void setrazaoSocial(String razaoSocial) {
        this.razaoSocial = razaoSocial;
    }

    public String getRegisterNumber() {
        return registerNumber;
    }

    public void setRegisterNumber(String registerNumber) {
        this.registerNumber = registerNumber;
    }

    public String getContentKey() {
        return ContentKey;
    }

    public String getProfileId() {
        return ProfileId;
    }

    public EditarRequestDTO.Phone getPhone() {
        return phone;
    }

    public EditarRequestDTO.Address getAddress() {
        return address;
    }

    public EditarRequestDTO.Photos[] getPhotos() {
        return photos;
    }

    public void setPhotos(EditarRequestDTO.Photos[] photos) {
        this.photos = photos;
    }

    public DadosUsuarioResponseDTO getResult() {
        return result;
    }
}
