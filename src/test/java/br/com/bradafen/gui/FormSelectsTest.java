package br.com.bradafen.gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.bradafen.forms.CalendarScheduleFormView;
import br.com.bradafen.forms.FormDinamicoActivity_;
import br.com.bradafen.forms.Option;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FormSelectsTest {

    @After
    public void stopBackend() throws Exception {
        AppStart.stop();
    }

    @Test
    // a window tall enough that the calendar's first measure leaves room below it
    @Config(qualifiers = "w360dp-h640dp")
    public void selectsMasksCalendarAndSubFormAreFilledReviewedAndSent() throws Exception {
        Activity menu = FormsTest.menu();
        // opened as a scheduling, as an open-neo-add action does
        FormDinamicoActivity_ form = FormsTest.openForm(LoadFormActivity_.newIntentBuilder(menu).withFormId("cadastro")
                .withCompanyInfo(FormsTest.company(false)).withOfflineId("").withIsAgendamento().withFormParameters(null), menu);

        // the city list is fetched from the backend for the state chosen
        pick(form, "estado", "São Paulo");
        AppStart.waitFor(() -> position(spinner(form, "cidade"), "Campinas") >= 0);
        pick(form, "cidade", "Campinas");
        // the option picker: one option of an extensive list, two of a multi-select
        FormsTest.field(form, "convenio").findViewById(R.id.tv_search).performClick();
        Activity picker = picker(form);
        tapRow(picker, "Saúde Total");
        returnResult(form, picker);
        FormsTest.field(form, "exames").findViewById(R.id.tv_search).performClick();
        picker = picker(form);
        tapRow(picker, "Hemograma");
        tapRow(picker, "Raio-X");
        picker.findViewById(R.id.bt_ok).performClick();
        returnResult(form, picker);
        FormsTest.field(form, "jejum").findViewById(R.id.sw_switch).performClick();
        FormsTest.tap(FormsTest.field(form, "periodo"), "Tarde");
        slider(FormsTest.field(form, "urgencia")).setProgress(2);
        FormsTest.type(form, "peso", "725");
        EditText cep = FormsTest.field(form, "cep").findViewById(R.id.et_text);
        for (char key : "01310100".toCharArray()) {
            cep.append(String.valueOf(key));
        }
        assertEquals("01310-100", cep.getText().toString());
        FormsTest.field(form, "horario").findViewById(R.id.tv_date).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(14, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FormsTest.next(form);

        // a free day of the calendar (March 2030), months ahead
        CalendarScheduleFormView calendar = (CalendarScheduleFormView) FormsTest.field(form, "consulta");
        AppStart.waitFor(() -> !calendar.optionArrayAdapter.isEmpty());
        CalendarScheduleFormView.CustomCalendarView month = (CalendarScheduleFormView.CustomCalendarView) calendar.calendarView;
        while (month.monthOptions.isEmpty()) {
            month.btnNext.performClick();
        }
        tapDay(month.gridView, "15");

        // two sub-form entries, each filled on its own page; the calendar above them takes its rows' height, so both rows show
        addDependant(form, "Pedro Souza");
        addDependant(form, "Lívia Souza");
        FormsTest.settle();
        RecyclerView rows = FormsTest.field(form, "dependentes").findViewById(R.id.recycler_view);
        assertEquals(2, rows.getChildCount());
        assertTrue(rows.getChildAt(1).getBottom() <= rows.getHeight());
        assertTrue(AppStart.shows(rows, "Lívia Souza"));

        // the review page shows the answers and the page's html
        FormsTest.next(form);
        View review = form.formPageController.getCurrentPage().llSubFormContainer;
        for (String shown : new String[]{"Saúde Total", "72,5", "Chegue 15 minutos antes."}) {
            assertTrue(shown, AppStart.shows(review, shown));
        }
        form.findViewById(R.id.bt_confirmar).performClick();
        AppStart.waitFor(() -> FormsTest.attendances() > 1);

        // sent to the scheduling service
        assertEquals("neo", FormsTest.lastAttendance().get("route").getAsString());
        String answers = FormsTest.lastAttendance().get("answers").toString();
        for (String sent : new String[]{"\"SP\"", "\"3509502\"", "saude-total", "hemograma", "jejum-sim", "tarde", "urgencia-alta", "raio-x", "72,5", "01310-100",
                "14:30", "March 15, 2030", "Pedro Souza", "Lívia Souza"}) {
            assertTrue(sent + " in " + answers, answers.contains(sent));
        }
    }

    @Test
    public void aChipOfAButtonMultiSelectWithItsOwnOptionsIsChosen() throws Exception {
        Activity menu = FormsTest.menu();
        FormDinamicoActivity_ form = FormsTest.openForm(LoadFormActivity_.newIntentBuilder(menu).withFormId("cadastro")
                .withCompanyInfo(FormsTest.company(false)).withOfflineId("").withIsAgendamento().withFormParameters(null), menu);

        FormsTest.tap(FormsTest.field(form, "lembrete"), "SMS");
        assertArrayEquals(new String[]{"lembrete-sms"}, FormsTest.field(form, "lembrete").getSubForm().getValue());
    }

    @Test
    public void aDecimalZeroDeletedByBackspaceLeavesTheFieldEmpty() throws Exception {
        Activity menu = FormsTest.menu();
        FormDinamicoActivity_ form = FormsTest.openForm(LoadFormActivity_.newIntentBuilder(menu).withFormId("cadastro")
                .withCompanyInfo(FormsTest.company(false)).withOfflineId("").withFormParameters(null), menu);

        EditText peso = FormsTest.field(form, "peso").findViewById(R.id.et_text);
        peso.append("0");
        assertEquals("0,0", peso.getText().toString());
        peso.getText().delete(peso.length() - 1, peso.length());
        assertEquals("", peso.getText().toString());
    }

    @Test
    public void anNpsFieldShownOnItsPageIsRecordedAsVisible() throws Exception {
        Activity menu = FormsTest.menu();
        FormDinamicoActivity_ form = FormsTest.openForm(LoadFormActivity_.newIntentBuilder(menu).withFormId("triagem")
                .withCompanyInfo(FormsTest.company(false)).withOfflineId("").withFormParameters(null), menu);

        FormsTest.type(form, "nome", "Ana Souza");
        FormsTest.next(form);
        // as the other fields of the page record it
        assertTrue(FormsTest.field(form, "sintomas").getSubForm().isLastVisibility());
        assertTrue(FormsTest.field(form, "dor").getSubForm().isLastVisibility());
    }

    private static void addDependant(Activity form, String name) throws Exception {
        FormsTest.field(form, "dependentes").findViewById(R.id.btn_add).performClick();
        Intent opened = AppStart.next(form, FormDinamicoActivity_.class.getName());
        Activity sub = AppStart.open(opened);
        AppStart.idle();
        FormsTest.type(sub, "dep_nome", name);
        sub.findViewById(R.id.bt_adicionar).performClick();
        shadowOf(form).receiveResult(opened, shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
        AppStart.idle();
    }

    private static Spinner spinner(Activity form, String identifier) {
        return FormsTest.field(form, identifier).findViewById(R.id.s_selector);
    }

    private static SeekBar slider(View view) {
        if (view instanceof SeekBar) {
            return (SeekBar) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SeekBar found = slider(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static int position(Spinner spinner, String text) {
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            if (text.equals(((Option) spinner.getAdapter().getItem(i)).getText())) {
                return i;
            }
        }
        return -1;
    }

    /** Chooses the option of a list select's drop-down. */
    private static void pick(Activity form, String identifier, String text) {
        Spinner spinner = spinner(form, identifier);
        spinner.setSelection(position(spinner, text));
        FormsTest.settle();
    }

    /** The option picker the field opened. */
    private static Activity picker(Activity form) throws Exception {
        Activity picker = AppStart.open(AppStart.next(form, PopupComboPesquisaActivity_.class.getName()));
        AppStart.idle();
        return picker;
    }

    private static void tapRow(Activity picker, String text) {
        View row = FormsTest.findText(picker.findViewById(R.id.recycleview), text);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        AppStart.idle();
    }

    private static void returnResult(Activity form, Activity picker) {
        assertTrue(picker.isFinishing());
        shadowOf(form).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppStart.idle();
    }

    private static void tapDay(GridView grid, String day) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            if (cell.isEnabled() && day.equals(((TextView) cell).getText().toString())) {
                grid.performItemClick(cell, i, i);
                AppStart.idle();
                return;
            }
        }
        throw new AssertionError("no free day " + day);
    }
}
