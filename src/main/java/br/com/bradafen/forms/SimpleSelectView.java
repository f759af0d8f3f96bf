/*
 * Picks the form view for a select field from its select-type string. Four values get their own
 * view; every other value falls to SimpleSelectFormView, including the Slider, Schedule,
 * AutoComplete, CheckBox, Radio and Button constants declared here. The revision flag reaches only
 * the calendar and default views.
 */
package br.com.bradafen.forms;

import android.content.Context;

import br.com.bradafen.model.CompanyInfo;

public class SimpleSelectView {

    public static final String SELECT_TYPE_SWITCH = "YesOrNo";
    public static final String SELECT_TYPE_SLIDER = "Slider";
    public static final String SELECT_TYPE_CALENDARIO = "Calendario";
    public static final String SELECT_TYPE_SCHEDULE = "Schedule";
    public static final String SELECT_TYPE_EXTENSE_LIST = "ExtensiveList";
    public static final String SELECT_TYPE_LIST = "List";
    public static final String SELECT_TYPE_AUTOCOMPLETE = "AutoComplete";
    public static final String SELECT_TYPE_CHECK = "CheckBox";
    public static final String SELECT_TYPE_RADIO = "Radio";
    public static final String SELECT_TYPE_BUTTON = "Button";


    public static FormView build(Context context, CompanyInfo companyInfo, String companyColor, String selectType, boolean isRevision) {
        FormView formView;

        // Matching is exact and case-sensitive; a null selectType throws NullPointerException,
        // because switching on a null String does.
        switch (selectType) {
            case SELECT_TYPE_SWITCH:
                formView = SwitchFormView_.build(context, companyInfo, companyColor);
                break;
            case SELECT_TYPE_LIST:
                // Both list variants get false for the revision flag whatever isRevision holds,
                // and the switch view takes no flag.
                formView =  new SimpleSelectListFormView(context, companyInfo, companyColor, false);
                break;
            case SELECT_TYPE_EXTENSE_LIST:
                formView = SimpleSelectExtensiveListFormView_.build(context, companyInfo, companyColor, false);
                break;
            case SELECT_TYPE_CALENDARIO:
                formView = new CalendarScheduleFormView(context, companyInfo, companyColor, isRevision);
                break;
            default:
                formView = SimpleSelectFormView_.build(context, companyInfo, companyColor, isRevision);
                break;
        }

        return formView;
    }

}
