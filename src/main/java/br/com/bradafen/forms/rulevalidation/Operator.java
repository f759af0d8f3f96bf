package br.com.bradafen.forms.rulevalidation;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Holds one operator token and applies it to the two operands PNValidator pops from its stack. The
 * token is matched without regard to case.
 */
class Operator {

	public static final String OPERATOR_MATH_PLUS = "+";
	public static final String OPERATOR_MATH_MINUS = "-" ;
	// operadores logicos
	public static final String OPERATOR_LOGICAL_CONDITION_VALID ="ISVALID" ;
	public static final String OPERATOR_LOGICAL_CONDITION_BETWEEN = "BETWEEN";
	public static final String OPERATOR_LOGICAL_AND = "AND";
	public static final String OPERATOR_LOGICAL_OR= "OR";
	public static final String OPERATOR_MATH_MINLENGHT = "MINLENGHT";
	public static final String OPERATOR_LOGICAL_CONDITION_EQUAL = "EQUALS";
	public static final String OPERATOR_LOGICAL_CONDITION_NOT_EQUAL = "NOTEQUALS";
	public static final String OPERATOR_LOGICAL_CONDITION_GREATER_EQUAL= "GREATEROREQUALTHAN";
	public static final String OPERATOR_LOGICAL_CONDITION_LESS_EQUAL = "LESSOREQUALTHAN";
	public static final String OPERATOR_LOGICAL_CONDITION_GREATER_THAN = "GREATERTHAN";
	public static final String OPERATOR_LOGICAL_CONDITION_NOT_EMPTY = "ISNOTEMPTY";
	public static final String OPERATOR_LOGICAL_CONDITION_LESS_THAN = "LESSTHAN";
	public String tipo;

	public Operator(String tipo) {
		this.tipo = tipo;
	}

	/**
	 * Matching ignores case, so "and" and "AND" are both operators. The word must not be null.
	 */
	public static boolean isOperator(String word) {
		return word.equalsIgnoreCase(OPERATOR_LOGICAL_CONDITION_EQUAL)
				|| word.equalsIgnoreCase(OPERATOR_LOGICAL_CONDITION_NOT_EQUAL)
				|| word.equalsIgnoreCase(OPERATOR_LOGICAL_CONDITION_GREATER_EQUAL)
				|| word.equalsIgnoreCase(OPERATOR_LOGICAL_CONDITION_LESS_EQUAL)
				|| word.equalsIgnoreCase(OPERATOR_LOGICAL_CONDITION_NOT_EMPTY)
				|| word.equalsIgnoreCase(OPERATOR_LOGICAL_CONDITION_BETWEEN)
				|| word.equalsIgnoreCase(OPERATOR_LOGICAL_CONDITION_VALID)
				|| word.equalsIgnoreCase(OPERATOR_LOGICAL_CONDITION_GREATER_THAN)
				|| word.equalsIgnoreCase(OPERATOR_LOGICAL_CONDITION_LESS_THAN)
				|| word.equalsIgnoreCase(OPERATOR_MATH_PLUS)
				|| word.equalsIgnoreCase(OPERATOR_LOGICAL_OR)
				|| word.equalsIgnoreCase(OPERATOR_LOGICAL_AND)
				|| word.equalsIgnoreCase(OPERATOR_MATH_MINLENGHT)
				|| word.equalsIgnoreCase(OPERATOR_MATH_MINUS);
	}

	/**
	 * Aplica o operador aos operandos esquerdo e direito.
	 */
	public Operand resolve(Operand left, Operand right) throws Exception {

		Operand result = new Operand("");

		// The token is upper-cased so that lowercase tokens hit the cases. "+" and "-" are
		// unchanged by this. Any token with no case falls to default and yields false.
		switch (tipo.toUpperCase()) {
		case OPERATOR_MATH_PLUS:

			/**
			 * Else diferente de espressão significa que ambos são operandos
			 */
			if (left instanceof Expression || right instanceof Expression) {
				/**
				 * Caso o operando a direita for expressão e o operando a esquerda um literal
				 * calcula-se a expressão utilizando o literal como valor
				 */
				if(right instanceof Expression) {
					// The date result is wrapped in double quotes, the same form as quoted texts
					// in the rule.
					result = new Operand("\"" + ((Expression) right).calculateDateExpression(left.value, tipo) +
							"\"");
				}
				/**
				 * Se o operando a esquerda for expressão e o operando a direita literal
				 * a lógica fica reversa.
				 */
				else{
					result = new Operand("\"" + ((Expression) left).calculateDateExpression(right.value, tipo) +
							"\"");
				}
			} else {

				/**
				 * Caso for literal calcula-se a data somando o literal com o valor que tem na variavel
				 */
				if(right.getValueType().equals("INTEGER")){
					// An INTEGER right side is the day count and the left side is the date. An
					// empty date gives false rather than a date. Calendar rolls the month and
					// year, so adding 3 days to a month's last day lands on the 3rd of the next
					// month.
					result =  left.value.equals("") ? new Operand(false) :  new Operand(("\"" + sumDate(left.value, Integer.parseInt(right.value)) + "\""));
				}

				/**
				 * Se esquerda for o literal e a direita uma data
				 * a lógica fica reversa.
				 *
				 */
				else {
					// Here the roles swap: the right side is the date and the left side is the day
					// count.
					result =  right.value.equals("") ? new Operand(false) :  new Operand(("\"" + sumDate(right.value, Integer.parseInt(left.value)) + "\""));
				}
			}
			break;

		/**
		 * Se for '-' trata a lógica do Operador
		 */
		case OPERATOR_MATH_MINUS:

			// One side is taken to be an Expression. The other side's value is passed to it.
			if (right instanceof Expression) {
				/**
				 * Caso o operando a direita for expressão e a esquerda um literal
				 * calcula-se a expressão utilizando o literal como valor
				 */
				result = new Operand("\"" + ((Expression) right).calculateDateExpression(left.value, tipo) +
						"\"");
			} else {
				/**
				 * Se o operando esquerdo for expressão e o direito for literal
				 * a lógica fica reversa.
				 *
				 */
				result =  new Operand("\"" + ((Expression) left).calculateDateExpression(right.value, tipo) +
						"\"");
			}
			break;

		case OPERATOR_MATH_MINLENGHT:
			// The left text's length must reach the number on the right. For example, "abcd"
			// MINLENGHT 3 is true.
			result = new Operand( left.value.length()>= Integer.parseInt(right.value) );
			break;
		case OPERATOR_LOGICAL_CONDITION_BETWEEN:
			// Whichever side contains '|' is the range and the other side is the value tested.
			result=  right.value.contains("|") ?  new Operand(between(left,right)) :  new Operand(between(right,left));
			break;
		case OPERATOR_LOGICAL_CONDITION_GREATER_THAN:
			// If either side is empty, the result is false.
			if (!left.value.equals("") && !right.value.equals("")) {

				if(left.getValueType().equals("INTEGER")){

					// A comma is accepted as the decimal separator, so "2,5" is read as 2.5.
					result =       new Operand(Double.parseDouble(left.value.replace(",",".")) > Double.parseDouble(right.value.replace(",",".")));
				}
				else if(left.getValueType().equals("")) {
					// A value with no type counts as text, and its length is compared. For
					// example, "abc" GREATERTHAN 2 is true.
					result =  new Operand(left.value.length() > Double.parseDouble(right.value));

				}
				else{
					// Passing false makes the comparison strict, so an equal date or time is not
					// greater.
					result     =  new Operand(after(left,right.value,false));
				}

			} else result = new Operand(false);

			break;
		case OPERATOR_LOGICAL_CONDITION_LESS_THAN:
			if (!left.value.equals("") && !right.value.equals("")) {

				if(left.getValueType().equals("INTEGER")){

					result =       new Operand(Double.parseDouble(left.value.replace(",",".")) < Double.parseDouble(right.value.replace(",",".")));
				}


				else
					result     =  new Operand(before(left,right.value,false));


			} else result = new Operand(false);
			break;

		case OPERATOR_LOGICAL_CONDITION_GREATER_EQUAL:
			if (!left.value.equals("") && !right.value.equals("")) {

				if(!left.getValueType().equals("") && !right.type.equals("literalValue")){

					if(left.getValueType().equals("INTEGER"))
						result =  new Operand(Double.parseDouble(left.value.replace(",", ".")) >= Double.parseDouble(right.value.replace(",", ".")));

					else
						result = new Operand(after(left,right.value,true));
				}

				else {

					// Numbers are compared first. If the left side is not a number, its length is
					// compared instead: "abcde" >= 3 gives 5 >= 3, which is true. The right side
					// must still parse as a number.
					try {
						result = new Operand(Double.parseDouble(left.value.replace(",", ".")) >=
								Double.parseDouble(right.value.replace(",", ".")));
					}
					catch (NumberFormatException e){
						result =  new Operand(left.value.length() >= Double.parseDouble(right.value.replace(",", ".")));
					}
				}
			} else result = new Operand(false);
			break;
		case OPERATOR_LOGICAL_CONDITION_LESS_EQUAL:
			if (!left.value.equals("") && !right.value.equals("")) {

				if(!left.getValueType().equals("") && !right.type.equals("literalValue")){

					if(left.getValueType().equals("INTEGER"))
						result =    new Operand(Double.parseDouble(left.value.replace(",",".")) <= Double.parseDouble(right.value.replace(",",".")));

					else
						result = new Operand(before(left,right.value,true));
				}
				/**
				 * Caso tente converter um texto para número (NumberFormatException) a variável é uma String
				 * e o seu value será o tamanho do text digitado no campo.
				 */
				else {
					try{
						result =  new Operand(Double.parseDouble(left.value.replace(",",".")) <= Double.parseDouble(right.value.replace(",",".")));
					}
					catch (NumberFormatException e){
						result =   new Operand(left.value.length() <= Double.parseDouble(right.value.replace(",",".")));

					}
				}
			} else result = new Operand(false);
			break;

		case OPERATOR_LOGICAL_CONDITION_EQUAL:
			// When the right side is an Expression, its own equals does the comparison.
			result = right instanceof Expression ? new Operand(right.equals(left)) : new Operand(left.equals(right));
			break;

		case OPERATOR_LOGICAL_CONDITION_NOT_EQUAL:
			result =  right instanceof  Expression ? new Operand(right.notEquals(left))  : new Operand(left.notEquals(right));
			break;

		case OPERATOR_LOGICAL_CONDITION_VALID:
			// Whichever side is the regularExpression is used as the pattern. String.matches needs
			// the whole other value to match. If neither side is a pattern, the result stays the
			// empty Operand created at the start.
			if (left.type.equals("regularExpression")) {
				result = new Operand(right.value.matches(left.value));
			} else if (right.type.equals("regularExpression")) {
				result = new Operand(left.value.matches(right.value));
			}
			break;
		case OPERATOR_LOGICAL_OR:
			/**
			 * Implementação do OPERADOR 'OR'
			 */
			if (left.type.equalsIgnoreCase("boolean")
					&& right.type.equalsIgnoreCase("boolean")) {
				// OR and AND need boolean operands on both sides. Any other type throws.
				result = new Operand(left.equals("TRUE") || right.equals("TRUE"));
			} else {
				throw new Exception("Parametros incorretos para valicadao OR");
			}
			break;
		case OPERATOR_LOGICAL_AND:
			/**
			 * Implementação do OPERADOR 'AND'
			 */
			if (left.type.equalsIgnoreCase("boolean")
					&& right.type.equalsIgnoreCase("boolean")) {
				result = new Operand(left.equals("TRUE") && right.equals("TRUE"));
			} else {
				throw new Exception("Parametros incorretos para valicadao AND");
			}

			break;
		default:
			// An operator with no case here evaluates to false.
			result = new Operand(false);
			break;
		}

		return result;
	}


	/**
	 * Método que verifica se uma variável do tipo data está dentro de um intervalo de datas.
	 * @param operandRight Composto por: intervalo de datas separado '|' token.
	 */
	private boolean between(Operand operand , Operand operandRight){

		/**
		 * Variáveis para conter o intervalo de datas
		 */
		boolean result = false;
		// '|' is escaped because split takes a regex. Both ends are inclusive, since after and
		// before are called with equal set to true. A range with no second part throws
		// ArrayIndexOutOfBoundsException.
		String dt1   =  operandRight.value.split("\\|")[0];
		String dt2  =  operandRight.value.split("\\|")[1];
		if(after(operand,dt1,true) && before(operand,dt2,true))
			result = true;

		return result;
	}



	/**
	 * This covers TIME, DATE and INTEGER values. Any other type, and any parse failure, returns
	 * false.
	 */
	private boolean after(Operand operand, String valueAfter, boolean equal){

		boolean result  = false;

		if(operand.getValueType().equals("TIME")){
			Date currentDate = new Date();
			Date medDate = new Date();

			DateFormat dateFormat = new SimpleDateFormat(PNValidator.FORMAT_TIME);


			try {

				currentDate = dateFormat.parse(operand.value);
				medDate  = dateFormat.parse(valueAfter);

				// Moving the bound 1 ms earlier makes Date.after inclusive, so an equal date or
				// time counts as after.
				if(equal)
					medDate.setTime((medDate.getTime() - 1));

				result      = currentDate.after(medDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Caso seja data
		 */
		else if(operand.getValueType().equals("DATE")){
			Date currentDate = new Date();
			Date medDate = new Date();
			DateFormat dateFormat = new SimpleDateFormat(PNValidator.FORMAT_DATE);
			try {

				currentDate = dateFormat.parse(operand.value);
				medDate  = dateFormat.parse(valueAfter);

				if(equal)
					medDate.setTime((medDate.getTime() - 1));

				result      = currentDate.after(medDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		else if(operand.getValueType().equals("INTEGER")){
			try{
			double leftS   = Double.parseDouble(operand.value);
			double  rightS = Double.parseDouble(valueAfter);

			result     = equal ? leftS >= rightS  :  leftS > rightS;
			} catch(NumberFormatException e){
				e.printStackTrace();
			}
		}
		return result;
	}


	/**
	 * This mirrors after. A value type it does not handle returns false.
	 */
	private boolean before(Operand operand, String dataDepois, boolean equal){
		/**
		 * Transforma os valores dos Operandos em Datas
		 */
		if(operand.getValueType().equals("TIME")){
			Date currentDate = new Date();
			Date medDate = new Date();

			/**
			 * Configura o formato da data
			 */
			DateFormat dateFormat = new SimpleDateFormat(PNValidator.FORMAT_TIME);

			try {

				currentDate = dateFormat.parse(operand.value);
				medDate  = dateFormat.parse(dataDepois);

				// Moving the bound 1 ms later makes Date.before inclusive.
				if(equal)
					medDate.setTime((medDate.getTime() + 1));

			} catch (ParseException e) {
				e.printStackTrace();
				return false;
			}
			return currentDate.before(medDate);
		}

		else if(operand.getValueType().equals("DATE")){
			Date currentDate = new Date();
			Date medDate = new Date();

			DateFormat dateFormat = new SimpleDateFormat(PNValidator.FORMAT_DATE);

			try {

				currentDate = dateFormat.parse(operand.value);
				medDate  = dateFormat.parse(dataDepois);

				if(equal)
					medDate.setTime((medDate.getTime() + 1));
			} catch (ParseException e) {
				e.printStackTrace();
				return false;
			}
			return currentDate.before(medDate);
		}

		else if(operand.getValueType().equals("INTEGER") ){
			try{
				double leftS   = Double.parseDouble(operand.value);
				double  rightS = Double.parseDouble(dataDepois);

				return equal ? leftS  <= rightS  :  leftS < rightS;
			} catch(NumberFormatException e){
				e.printStackTrace();
			}
		}

		return false;
	}


	/**
	 * Método para somar um valor n padrões definido com uma variável do tipo data
	 * @return Data somada com o valor de dias definido
	 */
	private String sumDate(String data, int qtDays){

		// If the date cannot be parsed, an empty string is returned.
		String result = "";

		try{
			/**
			 * Obtém a data que está no campo e soma o valor intervalo de tempo definido no fluxo
			 */
			Calendar calendar  = Calendar.getInstance();

			DateFormat dateFormat = new SimpleDateFormat(PNValidator.FORMAT_DATE);
			calendar.setTime( dateFormat.parse(data));

			//soma os dias
			calendar.add(Calendar.DAY_OF_YEAR, qtDays);
			result   = dateFormat.format(calendar.getTime());

		}
		catch (ParseException e){
			e.printStackTrace();
		}

		return result;
	}


}
