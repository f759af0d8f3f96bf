/*
 * Formats strings into fixed patterns where each '#' takes the next character and every other
 * character is copied as is. insert returns a TextWatcher that reformats an EditText while the
 * user types; mask formats a stored value once; both strip separators with unmask first.
 */
package br.com.bradafen.forms;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public abstract class Maskfactory {

    public enum MaskType {
        CNPJ("##.###.###/####-##"), CPF("###.###.###-##"), CEP("#####-###"), TEL(
                "(##) #####-####");

        public String mask;

        MaskType(String mask) {
            this.mask = mask;
        }

        public String getMask() {
            return mask;
        }
    }

    /**
     * The caller must still add the returned watcher to ediTxt; the watcher keeps the last seen
     * text to tell typing from deleting.
     */
    public static TextWatcher insert(final MaskType mask, final EditText ediTxt) {
        return new TextWatcher() {
            boolean isUpdating;
            String old = "";

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // setText below calls back into this method at once; the flag makes that nested
                // call only record the new text.
                if (this.isUpdating) {
                    this.isUpdating = false;
                    this.old = s.toString();
                    return;
                }

                if (s.toString().isEmpty()) {
                    // Vazio não precisa formatar

                    this.old = s.toString();
                    return;
                }

                // Deletions and same-length edits are left alone, so the user can erase across a
                // separator without it coming back.
                if (s.toString().length() <= this.old.length()) {

                    this.old = s.toString();
                    return;
                }

                String str = Maskfactory.unmask(s.toString());
                String mascara = "";

                char[] mascaraCharArray = mask.getMask().toCharArray();

                int cont = 0;
                // Filling stops at the first '#' with no character left, e.g. CEP with "123456"
                // gives "12345-6"; characters beyond the pattern are dropped.
                for (char ch : mascaraCharArray) {
                    if (ch != '#') {
                        mascara += ch;
                    } else {
                        try {
                            mascara += str.charAt(cont);
                            cont++;
                        } catch (Exception e) {
                            break;
                        }
                    }
                }
                this.isUpdating = true;
                ediTxt.setText(mascara);
                this.isUpdating = false;
                // Puts the cursor at the end after the whole text was replaced.
                ediTxt.setSelection(mascara.length());
            }

            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
        };
    }

    public static String mask(MaskType mask, String valorComMascara) {
        // Text containing a dot counts as already masked and comes back unchanged.
        if (valorComMascara.contains(".")) {
            return valorComMascara;
        }
        String semMascara = Maskfactory.unmask(valorComMascara);
        String mascara = "";
        char[] mascaraCharArray = mask.getMask().toCharArray();

        int cont = 0;
        for (char ch : mascaraCharArray) {
            if (ch != '#') {
                mascara += ch;
            } else {
                try {
                    mascara += semMascara.charAt(cont);
                    cont++;
                } catch (Exception e) {
                    break;
                }
            }
        }
        return mascara;
    }

    /**
     * Removes only . - / ( ) and spaces; letters and other symbols remain and fill '#' slots too.
     */
    public static String unmask(String s) {
        return s.replaceAll("[.]", "").replaceAll("[-]", "")
                .replaceAll("[/]", "").replaceAll("[(]", "")
                .replaceAll("[ ]", "").replaceAll("[)]", "");
    }

}
