package br.com.bradafen.forms.ws;

import android.content.Context;

import br.com.bradafen.forms.rulevalidation.PNValidator;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Regras de um campo: quando aparece, quando é obrigatório, quando é só leitura e as validações
 * do valor. "Always" e "Never" valem sempre; "WhenOnly" vale quando a regra (notação polonesa,
 * avaliada pelo PNValidator) é verdadeira.
 */
public class RuleConfig implements Serializable {

	public static final String MSG_CAMPO_OBRIGATORIO = "Campo obrigatório!";

	private String visibleBehavior;

	private String visibleRule;

	private RuleSetDTO[] visibleRuleSet;

	private String requiredBehavior;

	private String requiredRule;

	private String readOnlyBehavior;

	private String readOnlyRule;

	private String readonly;

	private ValidationDTO[] validations;

	private boolean screenRevision;

	private String[] dependencies;

	public String getVisibleBehavior() {
		return visibleBehavior;
	}

	public RuleSetDTO[] getVisibleRuleSet() {
		return visibleRuleSet;
	}

	public String getRequiredBehavior() {
		return requiredBehavior;
	}

	public String getReadOnlyBehavior() {
		return readOnlyBehavior;
	}

	public String getReadonly() {
		return readonly;
	}

	public boolean isScreenRevision() {
		return screenRevision;
	}

	public void setDependencies(String[] dependencies) {
		this.dependencies = dependencies;
	}

	public boolean checkVisible(SubFormDTO field, SubFormDTO formPai) {
		if ("Never".equalsIgnoreCase(visibleBehavior)) {
			return false;
		}
		if ("WhenOnly".equalsIgnoreCase(visibleBehavior)) {
			return evaluate(field, formPai, visibleRule);
		}
		return true;
	}

	public boolean checkRequired(SubFormDTO field, SubFormDTO formPai) {
		return check(requiredBehavior, requiredRule, field, formPai);
	}

	public boolean checkReadOnly(SubFormDTO field, SubFormDTO formPai) {
		return check(readOnlyBehavior, readOnlyRule, field, formPai);
	}

	/**
	 * Mensagens dos erros do valor atual do campo: a de obrigatório quando ele está vazio, senão a
	 * de cada validação cuja regra não vale. Lista vazia = valor aceito.
	 */
	public ArrayList<String> validate(SubFormDTO field, SubFormDTO formPai, Context context, boolean validandoDepois) {
		ArrayList<String> erros = new ArrayList<>();
		if (isEmpty(field.getValue())) {
			if (checkRequired(field, formPai)) {
				erros.add(MSG_CAMPO_OBRIGATORIO);
			}
		} else if (validations != null) {
			for (ValidationDTO validation : validations) {
				if (!evaluate(field, formPai, validation.getRule())) {
					erros.add(validation.getMessage());
				}
			}
		}
		return erros;
	}

	private boolean check(String behavior, String rule, SubFormDTO field, SubFormDTO formPai) {
		if ("Always".equalsIgnoreCase(behavior)) {
			return true;
		}
		if ("WhenOnly".equalsIgnoreCase(behavior)) {
			return evaluate(field, formPai, rule);
		}
		return false;
	}

	/**
	 * Uma regra ausente ou que não se consegue ler não vale.
	 */
	private boolean evaluate(SubFormDTO field, SubFormDTO formPai, String rule) {
		if (rule == null || rule.trim().isEmpty()) {
			return false;
		}
		try {
			return new PNValidator(field, formPai, rule.trim()).validate();
		} catch (Exception e) {
			return false;
		}
	}

	private static boolean isEmpty(String[] value) {
		if (value != null) {
			for (String item : value) {
				if (item != null && !item.trim().isEmpty()) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Validação do valor: a regra e a mensagem mostrada quando ela não vale.
	 */
	public static class ValidationDTO implements Serializable {

		private String rule;

		private String message;

		public String getRule() {
			return rule;
		}

		public String getMessage() {
			return message;
		}
	}
}
