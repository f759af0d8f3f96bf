/*
 * Abstract base for one form field view backed by the public subForm DTO, which bind or setSubForm
 * must set before any rule method runs, because both rule methods dereference it. Subclasses
 * supply bind, showError and hideError. analizeRules turns the DTO's rule config into visibility
 * and enabled state, checked against a second DTO. validateRules first skips hidden or disabled
 * views. It then copies media lists into the value, reduces phone values to digits, asks the DTO
 * to validate, adjusts the message for select and subform types, and finally shows or hides the
 * error.
 */
package br.com.bradafen.forms;

import android.content.Context;
import android.net.Uri;
import android.widget.LinearLayout;

import br.com.bradafen.forms.ws.PhotoRequestDTO;
import br.com.bradafen.forms.ws.RuleConfig;
import br.com.bradafen.forms.ws.SubFormDTO;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.Arrays;
import java.util.List;

public abstract class FormView extends LinearLayout {

    /**
     * The DTO this view edits. The subclass's bind assigns it, and the rule methods below read it
     * without a null check.
     */
    public SubFormDTO subForm;
    public ValueChangedListener listener;
    public String title;
    public List<FormView> children;

    public FormView(Context context) {
        super(context);
    }
    
    public abstract void bind(SubFormDTO subForm, SubFormDTO modelForm);
    
    public abstract void showError(String message);
    
    public abstract void hideError();

    /**
     * Default for views with no child values: a fresh empty array on each call, never null.
     */
    public String[] getChildrenValue() {
        return new String[0];
    }

    public SubFormDTO getSubForm() {
        return subForm;
    }

    public void setSubForm(SubFormDTO subForm) {
        this.subForm = subForm;
    }

    public ValueChangedListener getListener() {
        return listener;
    }

    public void setListener(ValueChangedListener listener) {
        this.listener = listener;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<FormView> getChildren() {
        return children;
    }

    public void setChildren(List<FormView> children) {
        this.children = children;
    }

    /**
     * Writes the same field as setListener, so whichever runs last wins.
     */
    public void setValueChangedListener(ValueChangedListener listener) {
        this.listener = listener;
    }
    
    /**
     * If the field is not visible, the view becomes GONE and the required and read-only checks are
     * skipped, so the enabled state stays as it was. If it is visible but not required, any shown
     * error is cleared, while a required field keeps its error. Read-only disables the view, which
     * makes validateRules skip it.
     */
    public void analizeRules(SubFormDTO subFormLocal){
        if(!subForm.getRuleConfig().checkVisible(subForm, subFormLocal)){
            setVisibility(GONE);
        }else{
            setVisibility(VISIBLE);

            if(!subForm.getRuleConfig().checkRequired(subForm, subFormLocal)){
                hideError();
            }
            if(subForm.getRuleConfig().checkReadOnly(subForm, subFormLocal)){
                setEnabled(false);
            }else{
                setEnabled(true);
            }
        }
    }
    
    /**
     * Returns true when the field passes or is skipped. Otherwise it shows the message, requests
     * focus and returns false. Any exception is printed and also counts as a failure. The
     * validandoDepois flag gates copying image, signature and sketch lists into the value.
     */
    public boolean validateRules(SubFormDTO subFormLocal, boolean validandoDepois,String[] initialAnswerResultado){
        
        try {
            // Hidden or read-only fields always pass, whatever their value.
            if(getVisibility() == GONE || !isEnabled()){
                return true;
            }

            /*Trecho para guardar o nome da foto/imagem e guardar no value na hora da validacao do row*/
            if(validandoDepois && subForm.getType() != null && subForm.getType().equals("Image")){
                setImageValues();
            }

            if(validandoDepois && subForm.getType() != null && subForm.getType().equals("Signature")){
                setSignatureValues();
            }

            if(validandoDepois && subForm.getType() != null && subForm.getType().equals("Sketch")){
                setDesenhoValues();
            }
            // Keeps only the digits of the first phone entry, so "(11) 9876-5432" becomes
            // "1198765432". Arrays.asList returns a fixed-size list backed by the array, so set
            // writes through to value[0].
            if(subForm.getTextType() != null && subForm.getValue() != null && subForm.getValue().length > 0 && subForm.getTextType().equals("Phone")) {
                List<String> phoneValue = Arrays.asList(subForm.getValue());
                phoneValue.set(0, phoneValue.get(0).replaceAll("[\\D]",""));
                subForm.getValue()[0] = phoneValue.get(0);
            }
            // This code treats an empty message as valid, and the checks below assume a non-null
            // message.
            String msg = subForm.validate(subFormLocal, getContext(), validandoDepois, initialAnswerResultado);
            if (subForm.getType() != null && subForm.getType().equalsIgnoreCase("SimpleSelect")) {
            // For a SimpleSelect with a value that is neither Radio nor Slider: if the first label
            // is the placeholder resource string or "Nenhuma opção retornada", and the required
            // behavior is not "Never", the message is forced to "Campo obrigatório". Otherwise, an
            // empty message returns true at once, without calling hideError.
            if(!subForm.getSelectType().equalsIgnoreCase("Radio") && !subForm.getSelectType().equalsIgnoreCase("Slider") && subForm.getValue() != null){
                if((subForm.getLabel() != null && subForm.getLabel().length > 0 && subForm.getLabel()[0] != null && subForm.getLabel()[0].equalsIgnoreCase(getResources().getString(R.string.lb_selecione)) && !subForm.getRuleConfig().getRequiredBehavior().equalsIgnoreCase("Never")) || (subForm.getLabel() != null && subForm.getLabel().length > 0 && subForm.getLabel()[0] != null && subForm.getLabel()[0].equalsIgnoreCase("Nenhuma opção retornada") && subForm.getRuleConfig().getRequiredBehavior() != null && !subForm.getRuleConfig().getRequiredBehavior().equalsIgnoreCase("Never"))){
                    msg = "Campo obrigatório";
                   }else if(msg.isEmpty()){
                    return true; // mesmo com a marcação de obrigatoriedade, o campo será considerado valido.
                   }
                }
            }
            // If repetitions are missing or fewer than getMinRepetition, a "Campo obrigatório!"
            // message (ignoring case) becomes a count message: a minimum of 1 gives "Preencha
            // pelos menos 1 item" and a minimum of 3 gives "Preencha pelos menos 3 itens". Other
            // messages are kept as they are.
            if(subForm.getType().equalsIgnoreCase("SubForm")){

                if(subForm.getSubformValues() == null || subForm.getSubformValues().size() < subForm.getMinRepetition()){
                    if(msg.equalsIgnoreCase("Campo obrigatório!")){
                        msg = "Preencha pelos menos ";
                        if(subForm.getMinRepetition() < 2){
                            msg += subForm.getMinRepetition() + " item";
                        }else{
                            msg += subForm.getMinRepetition() + " itens";
                        }
                    }
                } else {
                    // Repeticoes suficientes: o subformulario e considerado valido
                    msg = "";
                }
            }
            if(msg.isEmpty()){
                hideError();
                return true;
            }else{
                showError(msg);
                requestFocus();
                return false;
            }
        }catch (Exception ex){
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Default repeat container: a new empty layout on each call.
     */
    public LinearLayout getChildrenRepeat(){
        return new LinearLayout(getContext());
    }

    public interface ValueChangedListener{
        void onValueChanged(String[] value, RuleConfig ruleConfig, String subFormPai);
    }

    /**
     * Stores one photo name per URI string, built through PhotoRequestDTO. Null entries stay null
     * at the same index, and a null list sets the value to null.
     */
    private void setImageValues() {
        String[] listaImagens = null;

        if(subForm.getListaImages() != null){
            listaImagens = new String[subForm.getListaImages().size()];

            for(int itemLocal = 0; itemLocal < subForm.getListaImages().size(); itemLocal++ ){
                if(subForm.getListaImages().get(itemLocal) != null){
                    listaImagens[itemLocal] = new PhotoRequestDTO(Uri.parse(subForm.getListaImages().get(itemLocal))).getName();
                }
            }
        }
        subForm.setValue(listaImagens);
    }

    private void setSignatureValues() {
        String[] listaAssinaturas = null;

        if(subForm.getListaAssinaturas() != null){
            listaAssinaturas = new String[subForm.getListaAssinaturas().size()];

            for(int itemLocal = 0; itemLocal < subForm.getListaAssinaturas().size(); itemLocal++ ){
                if(subForm.getListaAssinaturas().get(itemLocal) != null){
                    listaAssinaturas[itemLocal] = subForm.getListaAssinaturas().get(itemLocal);
                    return;
                }
            }
        }
        subForm.setValue(listaAssinaturas);
    }

    private void setDesenhoValues() {
        // Starts as one slot, so a null sketch list stores a single null entry rather than a null
        // array.
        String[] listaDesenhos = new String[1];

        if(subForm.getListaDesenhos() != null){
            listaDesenhos = new String[subForm.getListaDesenhos().size()];

            for(int itemLocal = 0; itemLocal < subForm.getListaDesenhos().size(); itemLocal++ ){
                if(subForm.getListaDesenhos().get(itemLocal) != null){
                    listaDesenhos[0] = subForm.getListaDesenhos().get(itemLocal);
                    return;
                }
            }
        }
        subForm.setValue(listaDesenhos);
    }

    private void setPhoneValues() {
        if(subForm.getValue() != null && subForm.getValue().length > 0 ){
           subForm.getValue()[0] = subForm.getValue()[0].replaceAll("[\\D]","");

        }
    }
}
