/*
 * Carries a user's profile data for an edit request as one serializable object: flat text fields
 * such as name, email, document and professional registration values, plus nested photo, phone and
 * address objects. The constructor fills every nested slot up front, so code that builds a request
 * can write straight into getPhotos()[0], getPhone() and getAddress(). The getters hand back the
 * held objects themselves, so changes made through them land in this request, while the setters
 * replace a slot outright. toString reaches the nested objects through their own toString methods.
 */
package br.com.bradafen.model.ws;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Serializable request object holding profile fields together with nested photo, phone and address
 * objects. Photos, Address and Phone are static nested classes, shared with the profile and
 * register DTOs.
 */
public class EditarRequestDTO implements Serializable
{
    @Override
    public String toString() {
        // photos goes through Arrays.toString, which prints each element with Photos.toString and
        // prints "null" for a null array; phone and address are printed by their own toString
        // methods.
        return "EditarRequestDTO{" +
                "photos=" + Arrays.toString(photos) +
                ", name='" + name + '\'' +
                ", surname='" + surname + '\'' +
                ", phone=" + phone +
                ", address=" + address +
                ", ContentKey='" + ContentKey + '\'' +
                ", email='" + email + '\'' +
                ", documentNumber='" + documentNumber + '\'' +
                ", id='" + id + '\'' +
                ", ProfileId='" + ProfileId + '\'' +
                ", documentType='" + documentType + '\'' +
                ", nameMother='" + nameMother + '\'' +
                ", birthDate='" + birthDate + '\'' +
                ", sex='" + sex + '\'' +
                ", specialty='" + specialty + '\'' +
                ", crm='" + crm + '\'' +
                ", type=" + type +
                ", cnpj='" + cnpj + '\'' +
                ", registerNumber='" + registerNumber + '\'' +
                '}';
    }

    /**
     * Starts as a one-element array from the constructor; setPhotos may replace it with an array
     * of any length, or with null.
     */
    private Photos[] photos;

    private String name;

    private String surname;

    private Phone phone;

    private Address address;

    private String ContentKey;

    private String email;

    private String documentNumber;

    private String id;

    private String ProfileId;

    private String documentType;

    private String nameMother;

    private String birthDate;

    private String sex;

    private String specialty;

    private String crm;

    /**
     * Primitive, so it reads 0 until setType is called, while the String fields start as null.
     */
    private int type;

    private String cnpj;

    private String registerNumber;

    /**
     * Read and written only through getRazaoSocial and setRazaoSocial.
     */
    private String companyName;

    /**
     * Returns the held Address itself, so setters called on it change this request; it is the
     * constructor's instance unless setAddress replaced it.
     */
    public Address getAddress ()
    {
        return address;
    }

    /**
     * Pre-creates one Photos, one Phone and one Address, so callers can fill nested fields without
     * null checks. getPhotos()[0] stays non-null until setPhotos replaces the array.
     */
    public EditarRequestDTO() {
        // Length is exactly 1; to send more photos, a caller builds a new array and passes it to
        // setPhotos.
        this.photos = new Photos[1];
        photos[0] = new Photos();
        this.phone = new Phone();
        this.address = new Address();
    }


    public String getCnpj() {
        return cnpj;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }

    public String getRegisterNumber() {
        return registerNumber;
    }

    public void setRegisterNumber(String registerNumber) {
        this.registerNumber = registerNumber;
    }

    public String getRazaoSocial(){
        return companyName;
    }

    public void setRazaoSocial(String razaoSocial){
        companyName = razaoSocial;
    }

    public String getSpecialty() {
        return specialty;
    }

    public void setSpecialty(String specialty) {
        this.specialty = specialty;
    }

    public String getCrm() {
        return crm;
    }

    public void setCrm(String crm) {
        this.crm = crm;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getNameMother() {
        return nameMother;
    }

    public void setNameMother(String nameMother) {
        this.nameMother = nameMother;
    }

    public String getDocumentType() {
        return documentType;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public String getProfileId() {
        return this.ProfileId;
    }

    public void setProfileId(String profileId) {
        this.ProfileId = profileId;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getContentKey() {
        return ContentKey;
    }

    public void setContentKey(String contentKey) {
        ContentKey = contentKey;
    }

    /**
     * Accepts null, which drops the pre-built Address; getAddress then returns null until a new
     * instance is set.
     */
    public void setAddress (Address address)
    {
        this.address = address;
    }


    /**
     * Returns the internal array rather than a copy, so assigning an element through it changes
     * this request's photos.
     */
    public Photos[] getPhotos() {
        return this.photos;
    }

    /**
     * Replaces the whole array; after a null or empty array, getPhotos()[0] no longer works.
     */
    public void setPhotos(Photos[] photos){
        this.photos = photos;
    }
    public String getName ()
    {
        return name;
    }

    public void setName (String name)
    {
        this.name = name;
    }

    public String getSurname ()
    {
        return surname;
    }

    public void setSurname (String surname)
    {
        this.surname = surname;
    }

    public Phone getPhone() {
        return phone;
    }

    /**
     * Replaces the pre-built Phone; passing null leaves getPhone returning null.
     */
    public void setPhone (Phone Phone)
    {
        this.phone = Phone;
    }

    /**
     * One photo entry holding base64 image text, a link and a name, any of which may be left null;
     * its toString prints the base64 text and the name.
     */
    public static class Photos implements Serializable{

        @Override
        public String toString() {
            return "ClassPojo [base64 = "+base64+", name = "+name+"]";
        }

        private String base64;

        private String link;

        private String name;

        public String getBase64() {
            return base64;
        }

        public void setBase64(String base64) {
            this.base64 = base64;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

    }


        /**
         * Postal address whose parts are all strings, including zipCode and number, so leading
         * zeros and non-digit house numbers are kept exactly as given.
         */
        public static class Address implements Serializable {
            @Override
            public String toString()
            {
                return "ClassPojo [City = "+city+", State = "+state+", AddressLine1 = "+addressLine1+", AddressLine2 = "+addressLine2+", District = "+district+", ZipCode = "+zipCode+", Number = "+number+"]";
            }

            private String city;

            private String state;

            private String addressLine1;

            private String addressLine2;

            private String district;

            private String zipCode;

            private String number;

            public String getCity ()
            {
                return city;
            }

            public void setCity (String city)
            {
                this.city = city;
            }

            public String getState ()
            {
                return state;
            }

            public void setState (String state)
            {
                this.state = state;
            }

            public String getAddressLine1 ()
            {
                return addressLine1;
            }

            public void setAddressLine1 (String addressLine1)
            {
                this.addressLine1 = addressLine1;
            }

            public String getAddressLine2 ()
            {
                return addressLine2;
            }

            public void setAddressLine2 (String addressLine2)
            {
                this.addressLine2 = addressLine2;
            }

            public String getDistrict ()
            {
                return district;
            }

            public void setDistrict (String district)
            {
                this.district = district;
            }

            public String getZipCode ()
            {
                return zipCode;
            }

            public void setZipCode (String zipCode)
            {
                this.zipCode = zipCode;
            }

            public String getNumber ()
            {
                return number;
            }

            public void setNumber (String number)
            {
                this.number = number;
            }

        }
    /**
     * Phone number split into country code, area code and number, each kept as a string; toString
     * lists them in area, number, country order.
     */
    public static class Phone implements Serializable{
        @Override
        public String toString()
        {
            return "ClassPojo [AreaCode = "+AreaCode+", PhoneNumber = "+PhoneNumber+", CountryCode = "+CountryCode+"]";
        }
        private String AreaCode;

        private String PhoneNumber;

        private String CountryCode;

        public String getAreaCode() {
            return AreaCode;
        }

        public void setAreaCode(String areaCode) {
            AreaCode = areaCode;
        }

        public String getCountryCode() {
            return CountryCode;
        }

        public void setCountryCode(String countryCode) {
            CountryCode = countryCode;
        }

        public String getPhoneNumber() {
            return PhoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            PhoneNumber = phoneNumber;
        }

    }
}
