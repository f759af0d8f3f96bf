/*
 * Subclass that wires ExamReportFragment into the lifecycle: onCreate injects app and utils,
 * onCreateView inflates the report layout into rootView, and onViewCreated triggers onViewChanged,
 * which binds webView and calls initFragment. onDestroyView clears rootView and webView, and beans
 * holds one instance per class for this fragment.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExamReportFragment_
    extends ExamReportFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{


    public View rootView;
    public final OnViewChangedNotifier notifier = new OnViewChangedNotifier();
    public final HashMap beans = new HashMap();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is installed only while onCreate runs, so the listener
        // registration lands on it; the previous notifier is restored afterward.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = FrameworkApp_.INSTANCE;
        AppPrefsCripto_.getInstance_(getActivity(), this);
        utils = Utils_.getInstance_(getActivity(), this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans.put(beanClass, bean);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view exists and after it is destroyed.
        return ((rootView == null) ? null : ((T) rootView.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating laudo_exame_2 when the base class builds no view; passing false
        // keeps it unattached, leaving that to the fragment manager.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.laudo_exame_2, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        webView = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        webView = ((WebView) hasViews.internalFindViewById(R.id.wb_laudo));
        // initFragment must follow the binding, since it configures webView at once and may call
        // loadReport.
        initFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        notifier.notifyViewChanged(this);
    }

}
