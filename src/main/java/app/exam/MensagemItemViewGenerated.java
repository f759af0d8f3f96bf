/*
 * Inflates the message row layout and wires its views into the parent class's fields. The
 * constructor registers this object with its own change notifier. onFinishInflate then inflates
 * the layout into this view and fires that notifier, which calls onViewChanged. onViewChanged
 * looks up each child by id, creates the date formats, picks the typeface, attaches click and
 * long-click listeners and adds an HtmlWebView, so bind depends on this sequence having run first.
 */
package app.exam;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapters.LocationsAdapter;
import app.html.HtmlWebView;
import app.ui.MessageListFragment;

import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MensagemItemViewGenerated
    extends MensagemItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards onFinishInflate so the layout is inflated and the notifier fired at most once per
     * instance.
     */
    public boolean inflated = false;
    public final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public MensagemItemViewGenerated(Context context, LocationsAdapter adapter) {
        super(context, adapter);
        // The static notifier is swapped for this view's own one only while registering, then
        // restored, so this listener is attached to viewNotifier alone.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            // Inflating with this as the root attaches the layout's children to this view before
            // the notifier triggers onViewChanged.
            inflate(getContext(), R.layout.item_view_mensagem, this);
            viewNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Each lookup is cast to the field's type; if the view with that id has another type, a
        // ClassCastException is thrown.
        subject = ((TextView) hasViews.internalFindViewById(R.id.tvAssunto));
        sender = ((TextView) hasViews.internalFindViewById(R.id.tvRemetente));
        content = ((TextView) hasViews.internalFindViewById(R.id.tvTexto));
        date = ((TextView) hasViews.internalFindViewById(R.id.tvData));
        CheckBox _selectBox = ((CheckBox) hasViews.internalFindViewById(R.id.cbSelecionar));
        logoContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.rl_logo));
        htmlContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_container_html));
        criticality = ((TextViewPlus) hasViews.internalFindViewById(R.id.tvCriticidade));
        ImageView _statusView = ((ImageView) hasViews.internalFindViewById(R.id.ivStatus));
        logoLocal = ((CircleImageView) hasViews.internalFindViewById(R.id.img_logo_local));
        selectIcon = ((TextViewPlus) hasViews.internalFindViewById(R.id.tvp_icon_select));
        TextView _pontinhos = ((TextView) hasViews.internalFindViewById(R.id.pontinhos));
        RelativeLayout _rlBody = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_body));
        dateTimeFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
        new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        Typeface sharedTypeface = MessageListFragment.boldTypeface;
        // Reuses the typeface held by MessageListFragment when it is set; otherwise it loads
        // fonts/<font_name>.ttf from assets through the stored context.
        typeface = ((sharedTypeface == null)?Typeface.createFromAsset(context.getAssets(), ("fonts/" + context.getString(R.string.font_name))+".ttf"):sharedTypeface);
        // Long-press on the row, taps on the logo and taps on the select icon each get their own
        // listener, all built around this view.
        setOnLongClickListener(new ItemLongClickListener(this));
        logoLocal.setOnClickListener(new SelectClickListener(this));
        selectIcon.setOnClickListener(new DeselectClickListener(this));
        // Adds a new web view on every onViewChanged call; with the inflated guard, that happens
        // once per row view.
        HtmlWebView webView = new HtmlWebView(context);
        htmlContainer.addView(webView);
    }

}
