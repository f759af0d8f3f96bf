/*
 * Turns a relative date or time expression into text: a first token of TODAY or NOW becomes the
 * current date (dd/MM/yyyy) or time (HH:mm), and an optional sign and count shift it by whole days
 * or hours.
 */
package br.com.bradafen.forms;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class FormUtils {

    public static final String EXPRESSION_TIME_TODAY = "TODAY";
    public static final String EXPRESSION_TIME_NOW = "NOW";


    // Converte expressoes como "TODAY + 1" (dias) ou "NOW - 2" (horas)
    public static String convertDateExpression(String datetimeExpression) {
        String date ="";
        try {
            Calendar cal = Calendar.getInstance();
            DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
            DateFormat dfTime = new SimpleDateFormat("HH:mm");

            // Tokens must be separated by single spaces; "TODAY+1" gives one token that matches
            // neither keyword and is returned unchanged.
            String[] expressionTime = datetimeExpression.split(" ");

            long addValue = 0;

            if (expressionTime[0].equals(EXPRESSION_TIME_TODAY)) {
                // For TODAY the step is one day in milliseconds, and the date formatter is used
                // for both parsing and formatting.
                addValue = 86400000L;
                dfTime = df;
                expressionTime[0] = df.format(cal.getTime());
            } else if (expressionTime[0].equals(EXPRESSION_TIME_NOW)) {
                addValue = 3600000L;
                expressionTime[0] = dfTime.format(cal.getTime());
            } else {
                return datetimeExpression;
            }

            // With no sign and count, as in "NOW", or an incomplete one such as "NOW +", only the
            // current value is returned.
            if (expressionTime.length != 3)
                return expressionTime[0];

            // Any token other than "-" is treated as addition.
            if (expressionTime[1].equals("-"))
                addValue = -addValue;


            long beginTime = dfTime.parse(expressionTime[0]).getTime();

            long localTime = beginTime + (addValue * Long.valueOf(expressionTime[2]));

            // Only HH:mm is kept, so hours wrap past midnight: "NOW + 3" at 23:00 gives 02:00.
            date = dfTime.format(localTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
}
