/*
 * Extends Operand for text that begins with "$", and also records whether the text names a weekday
 * set, the current time or today's date. calculateDateExpression shifts the current date or time
 * by a signed amount. For weekday operands, equals turns the other operand's dd/MM/yyyy date into
 * an English day name and checks it against this value; other comparisons go to Operand.equals.
 */
package br.com.bradafen.forms.rulevalidation;

import br.com.bradafen.framework.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

class Expression
  extends Operand
{
  public static final String EXPRESSION_TYPE_DATE = "date_expression";
  public static final String EXPRESSION_TYPE_TIME = "time_expression";
  public static final String EXPRESSION_TYPE_WEEKDAY = "weekday_expression";
  /**
   * Set once in the constructor and read by calculateDateExpression and equals.
   */
  public String expressionType;
  
  public Expression(String paramString, PNValidator paramPNValidator)
  {
    super(paramString, paramPNValidator);
    String str;
    // This matches the raw text exactly. For any other text expressionType stays null, and
    // calculateDateExpression dereferences it.
    switch (this.text)
    {
    case "$SATURDAY": 
    case "$SUNDAY": 
    case "$WORKDAY": 
      str = "weekday_expression";
      break;
    case "$NOW": 
      str = "time_expression";
      break;
    case "$TODAY": 
      str = "date_expression";
      break;
    default: 
      return;
    }
    this.expressionType = str;
  }
  
  public static boolean isExpression(String paramString)
  {
    // True for any text starting with "$", including text the constructor does not recognise.
    return paramString.startsWith("$");
  }
  
  // Shifts today (in days) or now (in hours) by the given amount; the result is formatted as dd/MM/yyyy or HH:mm respectively.
  public String calculateDateExpression(String paramString1, String paramString2)
  {
    try
    {
      Calendar localCalendar = Calendar.getInstance();
      SimpleDateFormat localSimpleDateFormat1 = new SimpleDateFormat("dd/MM/yyyy");
      SimpleDateFormat localSimpleDateFormat2 = new SimpleDateFormat("HH:mm");
      String str2;
      long l;
      // Today is formatted and then parsed back, which drops the time of day, so a day step lands
      // on local midnight; the step is one day in milliseconds.
      if (this.expressionType.equals("date_expression"))
      {
        str2 = localSimpleDateFormat1.format(localCalendar.getTime());
        l = 86400000L;
        // From here the date pattern serves both the parse and the final format.
        localSimpleDateFormat2 = localSimpleDateFormat1;
      }
      else
      {
        if (!this.expressionType.equals("time_expression")) {
          return "";
        }
        str2 = localSimpleDateFormat2.format(localCalendar.getTime());
        // For time the parse yields that clock time on the epoch day, and formatting keeps only
        // HH:mm, so shifts wrap around midnight: 22:30 plus 3 with sign "+" gives 01:30.
        l = 3600000L;
      }
      long l2;
      // Only an exact "-" negates the step; any other sign string adds.
      if (paramString2.equals("-")) {
        l2 = -l;
      } else {
        l2 = l;
      }
      // A non-numeric amount throws NumberFormatException, which the ParseException handler does
      // not catch.
      l2 = localSimpleDateFormat2.parse(str2).getTime() + Long.valueOf(paramString1).longValue() * l2;
      return localSimpleDateFormat2.format(Long.valueOf(l2));
    }
    catch (ParseException localParseException)
    {
      localParseException.printStackTrace();
    }
    return "";
  }
  
  @Override
  public boolean equals(Object paramObject)
  {
    if (((paramObject instanceof Operand)) && ("weekday_expression".equals(this.expressionType)))
    {
      Calendar localCalendar = Calendar.getInstance();
      SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
      try
      {
        localCalendar.setTime(localSimpleDateFormat.parse(((Operand)paramObject).value));
        // Day 1 is Sunday and 7 is Saturday.
        int i = localCalendar.get(Calendar.DAY_OF_WEEK);
        if (i != 1)
        {
          if (i != 2)
          {
            if (i != 3)
            {
              if (i != 4)
              {
                if (i != 5)
                {
                  if (i != 6)
                  {
                    if (i != 7) {
                      paramObject = "";
                    } else {
                      paramObject = "SATURDAY";
                    }
                  }
                  else {
                    paramObject = "FRIDAY";
                  }
                }
                else {
                  paramObject = "THURSDAY";
                }
              }
              else {
                paramObject = "WEDNESDAY";
              }
            }
            else {
              paramObject = "TUESDAY";
            }
          }
          else {
            paramObject = "MONDAY";
          }
        }
        else {
          paramObject = "SUNDAY";
        }
        // For "$WORKDAY" the value is the pipe-joined list of weekdays, so a date that falls on a
        // Wednesday matches by substring.
        return this.value.contains((CharSequence)paramObject);
      }
      catch (ParseException localParseException)
      {
        Utils.log(6, "Formato de data incorreto");
        localParseException.printStackTrace();
      }
    }
    return super.equals(paramObject);
  }
}
