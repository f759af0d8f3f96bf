/*
 * Renders one row of a message list. Views, date formats and the typeface are assigned by the
 * subclass once its layout is inflated. After that, bind is called for each row. It fills the
 * subject and content, marks unread messages in bold, turns the creation time into a relative
 * label, colours or hides the criticality badge, takes the sender from the second element of the
 * given string array and picks a background from the checked state. Parse and lookup failures are
 * caught and printed, and the affected view keeps its previous value.
 */
package app.exam;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapters.LocationsAdapter;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.ws.MensagemDTO;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_view_mensagem)
public class MensagemItemView extends RelativeLayout {

    @ViewById(R.id.tvAssunto) public TextView subject;
    @ViewById(R.id.tvRemetente) public TextView sender;
    @ViewById(R.id.tvTexto) public TextView content;
    @ViewById(R.id.tvData) public TextView date;


    @ViewById public LinearLayout logoContainer;
    @ViewById public LinearLayout htmlContainer;

    @ViewById(R.id.tvCriticidade) public TextViewPlus criticality;

    @ViewById public CircleImageView logoLocal;

    @ViewById
    public TextViewPlus selectIcon;

    public Context context;

    public MensagemDTO message;

    /**
     * Both formats are set in the subclass: dd/MM/yyyy HH:mm for full timestamps and for parsing
     * dtCreated, HH:mm for the time suffix.
     */
    public SimpleDateFormat dateTimeFormat;
    public SimpleDateFormat timeFormat;

    /**
     * Font for the subject; bind only switches its weight between bold and normal.
     */
    public Typeface typeface;

    public List<MensagemDTO> messages;

    public LocationsAdapter callback;

    /**
     * Must run after onViewChanged has filled the views and formats, since it reads them all.
     * index becomes the tag of the select icon's parent, and mAllHospitaisString supplies the
     * sender name.
     */
    public final void bind(MensagemDTO message, int index, String[] mAllHospitaisString, final List<MensagemDTO> messages) {
        this.messages = messages;
        this.message = message;

        this.subject.setText(this.message.getSubject());
        this.content.setText(this.message.getContent());

        ((FrameLayout)selectIcon.getParent()).setTag(new Integer(index));
        selectIcon.setVisibility(View.GONE);
        logoLocal.setVisibility(View.VISIBLE);

        // A null read time counts as unread and gives a bold subject; the colour is the same in
        // both branches.
        if (this.message.getDtRead() == null) {
            this.subject.setTextColor(Utils.parseColor("#333333"));
            this.subject.setTypeface(this.typeface, Typeface.BOLD);
        } else {
            this.subject.setTextColor(Utils.parseColor("#333333"));
            this.subject.setTypeface(this.typeface, Typeface.NORMAL);
        }

        try {
            // dtCreated must match dd/MM/yyyy HH:mm. Otherwise a ParseException skips the whole
            // date block and the date text keeps its previous value.
            Date parse = this.dateTimeFormat.parse(this.message.getDtCreated());

            Calendar dataRecebida = (Calendar) Calendar.getInstance().clone();
            dataRecebida.setTime(dateTimeFormat.parse(this.message.getDtCreated()));

            // Built without zero padding, in the same form as the week entries, so plain string
            // equality compares calendar days.
            String dataMsg = "" + dataRecebida.get(Calendar.DAY_OF_MONTH) + "/" + (dataRecebida.get(Calendar.MONTH) + 1) + "/" + dataRecebida.get(Calendar.YEAR);
            // Dates of the last seven days, today first
            ArrayList<String> semana = new ArrayList<>();

            // Entry i is today minus i days, so entry 0 is today and entry 6 is six days ago.
            for (int i = 0; i < 7; i++) {
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.DAY_OF_MONTH, -i);

                semana.add("" + cal.get(Calendar.DAY_OF_MONTH) + "/" + (cal.get(Calendar.MONTH) + 1) + "/" + cal.get(Calendar.YEAR));
            }


            boolean primeiro = false;

            for (int i = 0; i < semana.size() || !primeiro; i++) {
                // For example, a message created two days ago at 14:05 matches entry 2 and shows
                // the weekday name, a space and 14:05. A message older than six days shows the
                // full dd/MM/yyyy HH:mm instead.
                if (dataMsg.equals(semana.get(0))) {
                    this.date.setText(getResources().getString(R.string.hoje) + this.timeFormat.format(parse));
                } else if (dataMsg.equals(semana.get(1))) {
                    this.date.setText(getResources().getString(R.string.ontem) + this.timeFormat.format(parse));
                } else if (dataMsg.equals(semana.get(2))) {
                    this.date.setText(getDayName() + this.timeFormat.format(parse));
                } else if (dataMsg.equals(semana.get(3))) {
                    this.date.setText(getDayName() + this.timeFormat.format(parse));
                } else if (dataMsg.equals(semana.get(4))) {
                    this.date.setText(getDayName() + this.timeFormat.format(parse));
                } else if (dataMsg.equals(semana.get(5))) {
                    this.date.setText(getDayName() + this.timeFormat.format(parse));
                } else if (dataMsg.equals(semana.get(6))) {
                    this.date.setText(getDayName() + this.timeFormat.format(parse));
                } else {
                    this.date.setText(this.dateTimeFormat.format(parse));
                }
                primeiro = true;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {

            // Level 3 shows the badge in red, 2 in amber, and 1 hides it; any other level leaves
            // the badge's colour and visibility unchanged.
            if (this.message.getLevelValue() == 3) {
                this.criticality.setTextColor(Utils.parseColor("#c10e0e"));
                this.criticality.setVisibility(View.VISIBLE);
            }
            if (this.message.getLevelValue() == 2) {
                this.criticality.setTextColor(Utils.parseColor("#d99215"));
                this.criticality.setVisibility(View.VISIBLE);
            }
            if (this.message.getLevelValue() == 1) {
                this.criticality.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // This call hides the logo container whatever the array holds.
        setLogoLocal(mAllHospitaisString);

        try {
            // An array with fewer than two elements throws here; the catch then leaves the sender
            // text as it was and skips setSenderName.
            sender.setText(mAllHospitaisString[1]);

            message.setSenderName(mAllHospitaisString[1]);
        }catch(Exception e){
            e.printStackTrace();
        }


        // Checked messages get the ripple drawable; others get the plain message background
        // colour.
        if(this.message.isChecked()) {
            setBackgroundResource(R.drawable.ripple_background);
        }else{
            setBackgroundResource(R.color.bg_ripple_mensagem);
        }
    }

    /**
     * Only stores the context and adapter; child views are looked up later, in the subclass after
     * inflation.
     */
    public MensagemItemView(Context context, LocationsAdapter adapter) {
        super(context);
        this.context = context;
        this.callback = adapter;
    }

    private void setLogoLocal(String[] mAllHospitaisString) {
        logoContainer.setVisibility(View.GONE);
    }

    /**
     * Re-parses dtCreated and returns the long weekday name in the default locale followed by a
     * space, or an empty string if parsing fails.
     */
    public String getDayName() {
        Calendar c = (Calendar) Calendar.getInstance().clone();

        try {
            c.setTime(dateTimeFormat.parse(message.getDtCreated()));
            return c.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()) + " ";
        } catch (java.text.ParseException e1) {
            e1.printStackTrace();
            return "";
        }
    }
}
