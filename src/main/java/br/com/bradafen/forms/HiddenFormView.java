/*
 * A form field with no visible UI of its own whose bind fills an empty value from the field's
 * initial answer. When a current user exists, any answer containing "profile." is matched,
 * ignoring case, against fixed tokens and resolved from that user's fields. Otherwise the literal
 * answer is stored. Its error methods do nothing, so a failed validateRules still returns false
 * but shows nothing.
 */
package br.com.bradafen.forms;

import android.content.Context;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.forms.ws.SubFormDTO;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.hidden_form)
public class HiddenFormView extends FormView {

    public String companyColor;
    public boolean isRevision;

    /**
     * The revision parameter is stored as isRevision.
     */
    public HiddenFormView(Context context, String companyColor, boolean revision) {
        super(context);
        this.companyColor = companyColor;
        isRevision = revision;
    }

    @AfterViews
    public void init() {

    }

    @Override
    public void bind(SubFormDTO subForm, SubFormDTO subFormModel) {
        // Assigned before analizeRules, which reads the subForm field rather than the parameter.
        this.subForm = subForm;
        analizeRules(subFormModel);
        // One-slot holder passed to setValue. An unmatched profile token leaves the slot null, so
        // the value becomes a single null entry.
        final String[] autoValue = new String[1];

        // Only fills the field when it has no answer yet, a null or empty array, so a value
        // already present survives a later bind.
        if (subForm.getInitialAnswer() != null && (subForm.getValue() == null || (subForm.getValue() != null && subForm
                .getValue().length == 0))) {

            // Uses contains, not a prefix test, and the switch compares the lowercased text, so
            // "Profile.Name" matches "profile.name". With no current user, even a "profile." token
            // is stored as literal text.
            if (subForm.getInitialAnswer().toLowerCase().contains("profile.") && FrameworkApp.currentUser != null) {

                switch (subForm.getInitialAnswer().toLowerCase()) {

                    case "profile.name":
                        autoValue[0] = FrameworkApp.currentUser.getName();
                        break;

                    case "profile.surname":
                        autoValue[0] = FrameworkApp.currentUser.getSurname();
                        break;

                    // "Ana" and "Lima" give "Ana Lima". An empty surname gives just "Ana", with no
                    // trailing space.
                    case "profile.fullname":
                        autoValue[0] = FrameworkApp.currentUser.getName() +
                                (!FrameworkApp.currentUser.getSurname().isEmpty()
                                        ? " " + FrameworkApp.currentUser.getSurname()
                                        : "");
                        break;

                    case "profile.documenttype":
                        autoValue[0] = FrameworkApp.currentUser.getDocumentType();
                        break;

                    case "profile.documentnumber":
                        autoValue[0] = FrameworkApp.currentUser.getDocumentNumber();
                        break;

                    case "profile.phone":

                        if (FrameworkApp.currentUser.getPhone() != null) {
                            // With area code "11", the 8-digit number "12345678" becomes
                            // "(11)12345678" with no space. The 9-digit number "912345678" becomes
                            // "(11) 912345678". Any other length becomes "(11) " followed by the
                            // number as is. With no phone, the slot stays null.
                            String value = "(" + FrameworkApp.currentUser.getPhone().getAreaCode() + ")";
                            if (FrameworkApp.currentUser.getPhone().getPhoneNumber().length() == 8) {
                                value += FrameworkApp.currentUser.getPhone().getPhoneNumber().substring
                                        (0, 4) + FrameworkApp.currentUser.getPhone().getPhoneNumber()
                                        .substring
                                                (4, 8);
                            } else if (FrameworkApp.currentUser.getPhone().getPhoneNumber().length() == 9) {
                                value += " " + FrameworkApp.currentUser.getPhone().getPhoneNumber()
                                        .substring
                                                (0, 5) + FrameworkApp.currentUser.getPhone().getPhoneNumber()
                                        .substring
                                                (5, 9);
                            } else {
                                value += " " + FrameworkApp.currentUser.getPhone().getPhoneNumber();
                            }
                            autoValue[0] = value.equals("()") ? "" : value;
                        }
                        break;

                    case "profile.phone.areacode":

                        if (FrameworkApp.currentUser.getPhone() != null) {
                            // A null area code leaves the slot null, and an empty one stores "".
                            String value = FrameworkApp.currentUser.getPhone().getAreaCode();

                            if(value != null) {
                                autoValue[0] = value.isEmpty() ? "" : value;
                            }
                        }
                        break;

                    // At most the first 9 characters are kept, so an 8- or 9-digit number is
                    // stored unchanged.
                    case "profile.phone.phonenumber":

                        if (FrameworkApp.currentUser.getPhone() != null) {
                            String fullNumber = FrameworkApp.currentUser.getPhone().getPhoneNumber();
                            // For example, a 10-digit "1234567890" is stored as "123456789".
                            String value = fullNumber.substring(0, Math.min(9, fullNumber.length()));

                            if(value != null){
                                autoValue[0] = value.isEmpty() ? "" : value;
                            }
                        }
                        break;

                    case "profile.address.state":
                        // A missing address or a missing field stores "" instead of null. The
                        // address cases below follow the same rule.
                        autoValue[0] = FrameworkApp.currentUser.getAddress() != null &&
                                FrameworkApp.currentUser.getAddress().getState() != null ?
                                FrameworkApp.currentUser.getAddress().getState() : "";
                        break;

                    case "profile.address.city":
                    // Two tokens share each address field here and in the city, district, zip code
                    // and number cases below.
                    case "profile.city":
                        autoValue[0] = FrameworkApp.currentUser.getAddress() != null &&
                                FrameworkApp.currentUser.getAddress().getCity() != null ?
                                FrameworkApp.currentUser.getAddress().getCity() : "";
                        break;

                    case "profile.address.district":
                    case "profile.district":
                        autoValue[0] = FrameworkApp.currentUser.getAddress() != null &&
                                FrameworkApp.currentUser.getAddress().getDistrict() != null ?
                                FrameworkApp.currentUser.getAddress().getDistrict() : "";
                        break;

                    case "profile.address.zipcode":
                    case "profile.zipcode":
                        autoValue[0] = FrameworkApp.currentUser.getAddress() != null &&
                                FrameworkApp.currentUser.getAddress().getZipCode() != null ?
                                FrameworkApp.currentUser.getAddress().getZipCode() : "";
                        break;

                    case "profile.address.number":
                    case "profile.number":
                        autoValue[0] = FrameworkApp.currentUser.getAddress() != null &&
                                FrameworkApp.currentUser.getAddress().getNumber() != null ?
                                FrameworkApp.currentUser.getAddress().getNumber() : "";
                        break;

                    case "profile.email":
                        autoValue[0] = FrameworkApp.currentUser.getEmail();
                        break;

                    case "profile.namemother":
                        autoValue[0] = FrameworkApp.currentUser.getNameMother();
                        break;

                    case "profile.sex":
                        autoValue[0] = FrameworkApp.currentUser.getSex();
                        break;

                    case "profile.birthdate":
                        autoValue[0] = FrameworkApp.currentUser.getBirthDate();
                        break;

                    case "profile.address.addressline1":
                        autoValue[0] = FrameworkApp.currentUser.getAddress() != null &&
                                FrameworkApp.currentUser.getAddress().getAddressLine1() != null ?
                                FrameworkApp.currentUser.getAddress().getAddressLine1() : "";
                        break;

                    case "profile.address.addressline2":
                        autoValue[0] = FrameworkApp.currentUser.getAddress() != null &&
                                FrameworkApp.currentUser.getAddress().getAddressLine2() != null ?
                                FrameworkApp.currentUser.getAddress().getAddressLine2() : "";
                        break;

                    case "profile.cnpj":
                        autoValue[0] = FrameworkApp.currentUser.getCnpj();
                        break;

                    case "profile.companyname":
                        autoValue[0] = FrameworkApp.currentUser.getrazaoSocial();
                        break;
                }
            } else {
                autoValue[0] = subForm.getInitialAnswer();
            }
            subForm.setValue(autoValue);
        }
    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void hideError() {

    }
}
