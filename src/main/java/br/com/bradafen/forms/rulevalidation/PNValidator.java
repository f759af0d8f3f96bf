/*
 * Evaluates a validation rule written in postfix (reverse Polish) notation for a form component.
 * validate first removes spaces inside quoted literals, splits the rule on spaces and passes each
 * token to read. read pushes operands and expressions onto the shared pilha stack; on an operator
 * it pops two entries, applies Operator.resolve and pushes the result. A valid rule leaves exactly
 * one boolean operand, whose value is the outcome.
 */
package br.com.bradafen.forms.rulevalidation;

import br.com.bradafen.forms.ws.SubFormDTO;

import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PNValidator {

    /**
     * Patterns that Operator uses for SimpleDateFormat parsing of DATE and TIME operands and for
     * adding days to dates.
     */
    public static final String FORMAT_DATE = "dd/MM/yyyy";
    public static final String FORMAT_TIME = "HH:mm";
    public SubFormDTO componente;
    public SubFormDTO formPai;
    public Stack<Operand> pilha = new Stack<>();
    private String rule;

    public PNValidator(SubFormDTO componente, SubFormDTO formPai, String rule) {
        this.componente = componente;
        this.formPai = formPai;
        this.rule = rule;
    }

    /**
     * Lê um token da regra em notação polonesa e atualiza a pilha.
     */
    private void read(String item) throws Exception {

        if (Operand.isOperand(item)) {

            pilha.add(new Operand(item, this));
        } else if (Expression.isExpression(item)) {
             pilha.add(new Expression(item, this));
        } else if (Operator.isOperator(item)) {
            Operator operator = new Operator(item);

            if (pilha.size() < 2) {
                throw new Exception("Operando não encontrado");
            }

            // The right operand is popped first because postfix order pushes left before right:
            // for "x 10 GREATERTHAN", 10 comes off before x.
            Operand rightParam = pilha.pop();
            Operand leftParam = pilha.pop();
            leftParam.value = leftParam.value.replace(" ","");

            // Only the left operand loses its mask, and only for a FreeText component of text type
            // Phone: "(11)9999-0000" becomes "1199990000".
            removeComponentMask(componente,leftParam);
            Operand result = operator.resolve(leftParam, rightParam);
            pilha.add(result);

        } else {

            throw new Exception("Palavra não reconhecida: " + item);
        }
    }

    /**
     * Método que remove a máscara dos valores digitados no campo de telefone
     */
    private void removeComponentMask(SubFormDTO formComponentDTO, Operand operand){

        if(formComponentDTO.getType() != null && formComponentDTO.getType().
                equalsIgnoreCase("FreeText") && formComponentDTO.getTextType() != null
        && formComponentDTO.getTextType().equalsIgnoreCase("Phone"))  {
                if (operand.value != null && !operand.value.isEmpty()) {
                    operand.value = operand.value
                            .replace("(", "")
                            .replace(")", "")
                            .replace("-", "");
                }
        }
    }


    /**
     * Método que remove os espaços dos textos entre aspas da regra
     */
    public void trimRule() {
        try {
            String pattern = "\"([^\"]*)\"";
            Pattern compiledPattern = Pattern.compile(pattern);
            Matcher matcher = compiledPattern.matcher(rule);
            while (matcher.find()) {
                // Every occurrence of the quoted text is replaced, so "\"a b\"" becomes "\"ab\""
                // and stays a single token when validate splits on spaces.
                rule = rule.replace(matcher.group(), matcher.group().replace(" ", ""));
            }
        } catch (Exception e) {

        }
    }

    public boolean validate() throws Exception {
        trimRule();

        String[] tokens = rule.split(" ");

        for (String token : tokens) {

            read(token);
        }
        // A leftover operand, or a non-boolean result such as a bare date, means the rule was
        // malformed.
        if (pilha.size() != 1 || pilha.peek() == null || !pilha.peek().type.equals("boolean")) {
            throw new Exception("Erro ao ler a expressão");
        }
        return pilha.pop().value.equalsIgnoreCase("TRUE");
    }
}
