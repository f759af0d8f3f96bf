/*
 * Wires up a screen inflated from the bibs layout. It looks up a list, an empty-results text, a
 * path bar, a detail text, a favourite checkbox and a GenericDetailView. Taps on the path bar, the
 * detail text and a back control go to the base class's back(), and taps on list rows go to
 * onItemClickLista with the row's ToolsData. The app and util fields are filled in during
 * construction, before any layout work, so init() and the handlers can use them. onViewChanged
 * runs once, from the first onFinishInflate, and ends by calling init().
 */
package br.com.bradafen.tabelas.gui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.tabelas.tools.ToolsData;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewBiblioteca_ extends ViewBiblioteca
    implements HasViews, OnViewChangedListener
{

    /**
     * Ensures bibs is inflated only once, whether onFinishInflate comes from build() or from an
     * XML inflater.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ViewBiblioteca_(Context context)
    {
        super(context);
        init_();
    }

    /**
     * Used when the view is declared in an XML layout; the inflater then calls onFinishInflate
     * itself after the tag's children are inflated.
     */
    public ViewBiblioteca_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static ViewBiblioteca build(Context context) {
        ViewBiblioteca_ instance = new ViewBiblioteca_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Creates the view in code with explicit attributes, so onFinishInflate must be called by
     * hand.
     */
    public static ViewBiblioteca build(Context context, AttributeSet attrs) {
        ViewBiblioteca_ instance = new ViewBiblioteca_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Both fields are assigned during construction and before inflation, so they are set by
        // the time onViewChanged calls init().
        app = FrameworkApp_.N;
        util = Utils_.getInstance_(getContext(), null);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T)findViewById(id);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.bibs, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All lookups come before the listeners below, so a handler never sees an unset field once
        // init() runs.
        content = (LinearLayout) hasViews.internalFindViewById(R.id.content);
        list = (ListView) hasViews.internalFindViewById(R.id.list);
        noResults = (TextView) hasViews.internalFindViewById(R.id.noResults);
        textPath = (TextView) hasViews.internalFindViewById(R.id.textPath);
        llTextPath = (LinearLayout) hasViews.internalFindViewById(R.id.llTextPath);
        textDetalhamento = (TextView) hasViews.internalFindViewById(R.id.textDetalhamento);
        ckFavorito = (CheckBox) hasViews.internalFindViewById(R.id.ck_favorito);
        genericDetailView = (GenericDetailView) hasViews.internalFindViewById(R.id.generic_detail_view);
        View view_back = hasViews.internalFindViewById(R.id.back);
        // Each listener is attached only if its view exists in the layout, so a missing id leaves
        // that field null without failing here. Three different controls share the same back()
        // action.
        if (llTextPath != null) {
            llTextPath.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewBiblioteca_.this.back();
                }
            });
        }
        if (textDetalhamento != null) {
            textDetalhamento.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewBiblioteca_.this.back();
                }
            });
        }
        if (view_back != null) {
            view_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewBiblioteca_.this.back();
                }
            });
        }
        if (list != null) {
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // The adapter's item at the tapped position is cast to ToolsData, so any
                    // adapter set on list must hold ToolsData items or the tap throws
                    // ClassCastException.
                    ViewBiblioteca_.this.onItemClickLista((ToolsData) adapterView.getAdapter().getItem(position));
                }
            });
        }
        // init() runs last, after every field and listener is in place.
        init();
    }

}
