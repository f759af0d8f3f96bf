/*
 * Builds the day cells of a month calendar grid from a list of dates. Each cell is enabled only
 * when its day is in the displayed month and appears in the marked list. It is highlighted when it
 * matches the selected day, and today gets the company colour. getView computes each cell's date,
 * compares it against selected, month, today and the marked days, and styles a recycled or freshly
 * inflated TextView. disable and isMarked are the shared helpers for greying out a cell and for
 * testing a day against the list.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.bradafen.forms.CalendarScheduleFormView;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Adapter de calendario com dias customizados
 */
public final class CalendarAdapter extends ArrayAdapter<Date> {

    public LayoutInflater inflater;
    //Dia selecionado
    public Calendar selected;
    public Calendar month;
    /**
     * Holds the days that have available times (the constructor's blocked argument); isMarked
     * checks days against this list.
     */
    public List<CalendarScheduleFormView.CustomCalendar> marked;

    public CalendarAdapter(Context context, ArrayList<Date> days, Calendar month,
                           List<CalendarScheduleFormView.CustomCalendar> blocked, Calendar selected) {
        super(context, R.layout.custom_calendar_day, days);
        inflater = LayoutInflater.from(context);
        //Marca o mês
        this.month = month;
        this.marked = blocked;
        this.selected = selected;
    }

    // Retorna a View do dia
    @Override
    public final View getView(int position, View view, ViewGroup parent) {

        Calendar dCalendar = Calendar.getInstance();
        dCalendar.setTime(getItem(position));

        //Zera o horario da data.
        dCalendar.set(Calendar.HOUR, 0);
        dCalendar.set(Calendar.MINUTE, 0);
        dCalendar.set(Calendar.SECOND, 0);
        dCalendar.set(Calendar.MILLISECOND, 0);

        Integer day = dCalendar.get(Calendar.DATE);
        Integer month = dCalendar.get(Calendar.MONTH);
        Integer year = dCalendar.get(Calendar.YEAR);

        Calendar today = Calendar.getInstance();

        // A recycled view is reused as is, so every branch below must reset the properties an
        // earlier day may have set.
        if (view == null)
            view = inflater.inflate(R.layout.custom_calendar_day, parent, false);

        TextView calendar = (TextView) view;

        // marca a data selecionada
        if (selected != null) {
            if (day == selected.get(Calendar.DATE)
                    && month == selected.get(Calendar.MONTH)
                    && year == selected.get(Calendar.YEAR)) {
                calendar.setSelected(true);
            } else {
                calendar.setSelected(false);
            }
        }

        // Only the displayed month's days can be enabled; leading and trailing days from other
        // months are always disabled.
        if (month == this.month.get(Calendar.MONTH)) {
            // Dia atual
            if (day == today.get(Calendar.DATE)
                    && month == today.get(Calendar.MONTH)
                    && year == today.get(Calendar.YEAR)) {
                // Desabilita o dia atual quando não tiver horários
                if (!isMarked(day, month, year)) {
                    disable(calendar);
                } else if (calendar.isSelected() == false) {
                    // Requires NewMenuPrincipalActivity.currentCompany; its base colour marks today, as text when
                    // unselected and as background when selected.
                    calendar.setTextColor(Utils.parseColor(NewMenuPrincipalActivity.currentCompany.getColorBase()));
                    calendar.setBackgroundColor(Utils.parseColor("#fff"));
                    calendar.setGravity(Gravity.CENTER);
                    calendar.setEnabled(true);
                } else {
                    calendar.setBackgroundColor(Utils.parseColor(NewMenuPrincipalActivity.currentCompany.getColorBase()));
                    calendar.setTextColor(Utils.parseColor("#fff"));
                    calendar.setEnabled(true);
                }
            } else {
                // This is an unselected non-today day: it is enabled when it has times and greyed
                // out otherwise.
                if (!calendar.isSelected()) {
                    // habilita ou desabilita os dias marcados
                    if (isMarked(day, month, year)) {
                        calendar.setTypeface(null, Typeface.NORMAL);
                        calendar.setTextColor(Color.BLACK);
                        calendar.setBackgroundColor(Utils.parseColor("#fff"));
                        calendar.setTextColor(Utils.parseColor("#000"));
                        // Re-enables a day, undoing disable() on a recycled view.
                        calendar.setEnabled(true);
                    } else {
                        disable(calendar);
                    }
                } else {
                    // A selected day gets the company colour as background with white text, and
                    // its enabled state is left unchanged.
                    calendar.setBackgroundColor(Utils.parseColor(NewMenuPrincipalActivity.currentCompany.getColorBase()));
                    calendar.setTextColor(Utils.parseColor("#fff"));
                }
            }
        } else {
            disable(calendar);
        }

        calendar.setText(String.valueOf(dCalendar.get(Calendar.DATE)));
        // The tag stores the cell's date in milliseconds, so it can be read back from the view.
        calendar.setTag(dCalendar.getTimeInMillis());
        return view;
    }

    // Desabilita a data
    public static void disable(TextView calendar) {
        // Light grey text, a white background and the disabled state together mark a day as
        // unavailable.
        calendar.setTextColor(Color.parseColor("#E0E0E0"));
        calendar.setEnabled(false);
        calendar.setBackgroundColor(Utils.parseColor("#fff"));
    }

    // Valida se possui horarios naquele dia
    public final boolean isMarked(int day, int month, int year) {

        // A linear scan comparing date, month and year. A null or empty list makes every day
        // unmarked.
        if (marked != null && marked.size() > 0) {
            for (CalendarScheduleFormView.CustomCalendar calendario : marked) {
                if (day == calendario.get(Calendar.DATE)) {
                    if (month == calendario.get(Calendar.MONTH)
                            && year == calendario.get(Calendar.YEAR)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
