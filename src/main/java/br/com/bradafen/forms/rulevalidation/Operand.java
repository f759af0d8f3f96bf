/*
 * Holds a single operand of a validation rule. Its first character picks a type, and the
 * constructor resolves the rest of the text into a string value, reading form components through
 * the PNValidator when the text refers to one. equals and notEquals compare these resolved values,
 * and getValueType classifies a value as a number, a dd/MM/yyyy date or an HH:mm time. The other
 * constructors build a literal from quoted text or a boolean from a Java flag.
 */
package br.com.bradafen.forms.rulevalidation;

import br.com.bradafen.forms.ws.SubFormDTO;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class Operand
{
  public static final String IDENTIF_BOOLEAN = "*";
  public static final String IDENTIF_COMPONENT = "@";
  public static final String IDENTIF_COUNT = "!";
  public static final String IDENTIF_EXPRESSION = "$";
  public static final String IDENTIF_LITERAL_VALUE = "\"";
  public static final String IDENTIF_REGULAR_EXPRESSION = "#";
  public static final String TYPE_BOOLEAN = "boolean";
  public static final String TYPE_COMPONENT = "component";
  public static final String TYPE_COUNT = "count";
  public static final String TYPE_EXPRESSION = "expression";
  public static final String TYPE_LITERAL_VALUE = "literalValue";
  public static final String TYPE_REGULAR_EXPRESSION = "regularExpression";
  public static final String VALUE_TYPE_DATE = "DATE";
  public static final String VALUE_TYPE_INTEGER = "INTEGER";
  public static final String VALUE_TYPE_TIME = "TIME";
  /**
   * Raw text as given, before any "&nbsp;" replacement.
   */
  public String text;
  /**
   * One of the TYPE_ constants, or null when the text is empty or its prefix is not recognised.
   */
  public String type;
  /**
   * Resolved string value; it stays null in the same cases as type, while component operands fall
   * back to an empty string.
   */
  public String value;
  
  public Operand(String text, PNValidator validator)
  {
    this.text = text;
    // "&nbsp;" becomes a space before the type is read, while text keeps the raw string.
    String normalized = text.replaceAll("&nbsp;", " ");
    if (normalized.length() > 0)
    {
      // The first character identifies the operand type.
      String prefix = normalized.substring(0, 1);
      int i = -1;
      // Maps the prefix to a case index: "!" gives 0, a double quote 1, "#" 2, "$" 3, "*" 4 and
      // "@" 5; any other character leaves -1, and the constructor returns with type and value
      // unset.
      switch (prefix.hashCode())
      {
      default: 
        break;
      case 64: 
        if (!prefix.equals("@")) {
          break;
        }
        i = 5;
        break;
      case 42: 
        if (!prefix.equals("*")) {
          break;
        }
        i = 4;
        break;
      case 36: 
        if (!prefix.equals("$")) {
          break;
        }
        i = 3;
        break;
      case 35: 
        if (!prefix.equals("#")) {
          break;
        }
        i = 2;
        break;
      case 34: 
        if (!prefix.equals("\"")) {
          break;
        }
        i = 1;
        break;
      case 33: 
        if (!prefix.equals("!")) {
          break;
        }
        i = 0;
      }
      String resolvedValue;
      switch (i)
      {
      default: 
        return;
      case 5: 
        this.type = "component";
        SubFormDTO localSubFormDTO = null;
        // The whole text is compared case-insensitively, so "@this" also means the validator's own
        // component; any other name is looked up by id in formPai with every "@" removed, giving
        // null when formPai is null.
        if (normalized.equalsIgnoreCase("@THIS"))
        {
          localSubFormDTO = validator.componente;
        }
        else if (validator.formPai != null)
        {
          localSubFormDTO = validator.formPai.findSubformById(normalized.replace("@", ""));
        }
        // Only the first entry of the component's value array is used, with all spaces removed; a
        // null first entry stays null and then becomes "" below.
        if ((localSubFormDTO != null) && (localSubFormDTO.getValue() != null) && (localSubFormDTO.getValue().length > 0))
        {
          String componentValue = localSubFormDTO.getValue()[0];
          String[] arrayOfString = localSubFormDTO.getValue();
          if (componentValue != null) {
            componentValue = arrayOfString[0].replace(" ", "");
          } else {
            componentValue = arrayOfString[0];
          }
          this.value = componentValue;
        }
        if (this.value == null) {
          this.value = "";
        }
        return;
      case 4: 
        this.type = "boolean";
        // Removes every "*", not just the prefix, so "*TRUE" becomes "TRUE".
        resolvedValue = normalized.replace("*", "");
        break;
      case 3: 
        this.type = "expression";
        resolvedValue = readExpression(normalized.replace("$", ""));
        break;
      case 2: 
        this.type = "regularExpression";
        resolvedValue = normalized.replace("#", "");
        break;
      case 1: 
        this.type = "literalValue";
        resolvedValue = normalized.replaceAll("\"", "");
        break;
      case 0: 
        this.type = "count";
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append("");
        // "!THIS" counts the entries of the validator's own component, giving 0 when its value
        // array is null; any other text yields the text with "!" removed, so "!3" gives "3".
        if (normalized.equalsIgnoreCase("!THIS"))
        {
          localStringBuilder.append(validator.componente.getValue() != null ? validator.componente.getValue().length : 0);
        }
        else if (normalized.equalsIgnoreCase("@THIS"))
        {
          localStringBuilder.append(validator.formPai.findSubformById(normalized.replace("@", "")).getValue().length);
        }
        else
        {
          localStringBuilder.append(normalized.replace("!", ""));
        }
        resolvedValue = localStringBuilder.toString();
        break;
      }
      this.value = resolvedValue;
    }
  }
  
  /**
   * Recognises only quoted literals; for any other text, type and value stay null.
   */
  public Operand(String text)
  {
    this.text = text;
    if ((text.length() > 0) && (text.substring(0, 1).equals("\"")))
    {
      this.type = "literalValue";
      this.value = text.replaceAll("\"", "");
    }
  }
  
  /**
   * Builds the same operand that the text "*TRUE" or "*FALSE" would produce.
   */
  public Operand(boolean paramBoolean)
  {
    String str;
    if (paramBoolean) {
      str = "TRUE";
    } else {
      str = "FALSE";
    }
    this.value = str;
    StringBuilder localStringBuilder = new StringBuilder();
    localStringBuilder.append("*");
    localStringBuilder.append(this.value);
    this.text = localStringBuilder.toString();
    this.type = "boolean";
  }
  
  // True only if the text parses with the pattern and formats back to the same text.
  private static boolean isDateTime(String paramString1, String paramString2)
  {
    Date localDate = null;
    try
    {
      SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat(paramString1);
      Date localParsedDate = localSimpleDateFormat.parse(paramString2);
      // The round trip rejects lenient parses: "25:00" with HH:mm parses to 01:00 and formats as
      // "01:00", and "9:05" formats as "09:05", so both fail.
      if (paramString2.equals(localSimpleDateFormat.format(localParsedDate))) {
        localDate = localParsedDate;
      }
    }
    catch (ParseException localParseException)
    {
      localDate = null;
    }
    return localDate != null;
  }
  
  private static boolean isNumeric(String paramString)
  {
    NumberFormat localNumberFormat = NumberFormat.getInstance();
    ParsePosition localParsePosition = new ParsePosition(0);
    // Parses with the default locale and advances the position only over the part that forms a
    // number; "12a" stops at index 2, so it is not numeric.
    localNumberFormat.parse(paramString, localParsePosition);
    boolean bool;
    if (paramString.length() == localParsePosition.getIndex()) {
      bool = true;
    } else {
      bool = false;
    }
    return bool;
  }
  
  public static boolean isOperand(String paramString)
  {
    // The "$" prefix is not included here; Expression.isExpression checks it.
    return (paramString.startsWith("@")) || (paramString.startsWith("\"")) || (paramString.startsWith("#")) || (paramString.startsWith("*")) || (paramString.startsWith("!"));
  }
  
  private String readExpression(String paramString)
  {
    if (paramString.equals("WORKDAY")) {
      // Pipe-joined so that Expression.equals can match any weekday by substring.
      return "MONDAY|TUESDAY|WEDNESDAY|THURSDAY|FRIDAY";
    }
    if (paramString.equals("SATURDAY")) {
      return "SATURDAY";
    }
    if (paramString.equals("SUNDAY")) {
      return "SUNDAY";
    }
    SimpleDateFormat localSimpleDateFormat;
    if (paramString.equals("TODAY"))
    {
      localSimpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
    }
    else
    {
      if (!paramString.equals("NOW")) {
        return "";
      }
      localSimpleDateFormat = new SimpleDateFormat("HH:mm");
    }
    return localSimpleDateFormat.format(Calendar.getInstance().getTime());
  }
  
  @Override
  public boolean equals(Object paramObject)
  {
    boolean bool;
    if ((paramObject instanceof String)) {
      bool = this.value.equals((String)paramObject);
    } else if ((paramObject instanceof Operand)) {
      bool = this.value.equals(((Operand)paramObject).value);
    } else {
      bool = super.equals(paramObject);
    }
    return bool;
  }
  
  public String getValueType()
  {
    // The checks run in order and the first match wins, so a value that parses fully as a number
    // is INTEGER; a null value or no match gives an empty string.
    if ((this.value != null) && (isNumeric(this.value))) {
      return "INTEGER";
    }
    if ((this.value != null) && (isDateTime("dd/MM/yyyy", this.value))) {
      return "DATE";
    }
    if ((this.value != null) && (isDateTime("HH:mm", this.value))) {
      return "TIME";
    }
    return "";
  }
  
  public boolean notEquals(Object paramObject)
  {
    return !equals(paramObject);
  }
}
