/*
 * Sets up a URL-selection screen on top of ChangeUrlActivity. onCreate fills the app, preference
 * and utility fields and installs this activity's own OnViewChangedNotifier while the parent's
 * onCreate runs. It then sets the mudar_url layout, which fires onViewChanged to bind the spinner
 * and text field, attach the save, cancel and selection listeners, and call baseInit and init.
 * Save stores a base URL in prefs, and both buttons finish with result code 200 and a "ChangedUrl"
 * boolean extra.
 */
package br.com.bradafen.gui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import app.remote.SyncRequestHandler;
import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.mtmtecnologia.hospitalportugues.clientes.R.id;
import br.com.mtmtecnologia.hospitalportugues.clientes.R.layout;

import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MudarURL2Activity_ extends ChangeUrlActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final HashMap<Class<?>, Object> beans_ = new HashMap<>();

    public MudarURL2Activity_()
    {
    }

    public void onCreate(Bundle savedInstanceState)
    {
        // The previous notifier is kept so it can be put back after super.onCreate. The static
        // register call below attaches this activity to whichever notifier is current, which at
        // that point is onViewChangedNotifier_.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        prefsdeprecated = new UserPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = FrameworkApp_.N;
        prefs = AppPrefsCripto_.getInstance_(this, null);
        util = Utils_.getInstance_(this, null);
        SyncRequestHandler.newInstance(this);
        // Restores the flag that onSaveInstanceState writes under the same key. On a first launch
        // the bundle is null and the field keeps its default.
        if(savedInstanceState != null)
            fromScreenOrientationChange = savedInstanceState.getBoolean("fromScreenOrientationChange");
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
        // This runs after the old notifier is restored, but the override still notifies
        // onViewChangedNotifier_, so onViewChanged runs here.
        setContentView(layout.mudar_url);
    }

    /**
     * Each setContentView overload notifies listeners after the layout is set, so onViewChanged
     * binds views again whenever the content view changes.
     */
    public void setContentView(int i)
    {
        super.setContentView(i);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, android.view.ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
    }

    public void onViewChanged(HasViews hasviews)
    {
        // A lookup returns null when an id is missing from the layout, which is why each listener
        // below is attached only after a null check.
        urlSpinner = (Spinner)hasviews.internalFindViewById(id.sp_urlServico);
        customUrlField = (EditText)hasviews.internalFindViewById(id.edt_url);
        View view = hasviews.internalFindViewById(id.bt_salvar);
        View view1 = hasviews.internalFindViewById(id.bt_cancelar);
        if(view != null)
            view.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View v)
                {
                    Intent intent;
                    if(!isCustomUrl)
                    {
                        // Spinner entries have the form "label|url"
                        String[] parts = selectedUrl.split("\\|");
                        // Only an exact two-part split is stored: "A|B" gives ["A","B"] and saves
                        // "B", while a value with no "|" leaves the base URL unchanged. urlChanged
                        // is not touched on this path.
                        if(parts.length == 2)
                            prefs.setBaseUrl(parts[1]);
                        intent = new Intent();
                    } else
                    {
                        customUrlField.setVisibility(View.VISIBLE);
                        // An empty custom field shows an error and returns before setResult and
                        // finish, so the screen stays open.
                        if(customUrlField.getText().toString().isEmpty())
                        {
                            customUrlField.setError("Campo personalizado obrigat\u00f3rio");
                            return;
                        }
                        String previousUrl = selectedUrl;
                        // urlChanged becomes true only when a previous selection exists and
                        // differs ignoring case, so "abc" against "ABC" counts as unchanged. It is
                        // never reset to false here.
                        if(previousUrl != null && !previousUrl.equalsIgnoreCase(customUrlField.getText().toString()))
                            urlChanged = true;
                        String url = selectedUrl = customUrlField.getText().toString();
                        prefs.setBaseUrl(url);
                        intent = new Intent();
                    }
                    // Both branches report code 200, so callers learn of a change only through the
                    // "ChangedUrl" extra.
                    setResult(200, intent.putExtra("ChangedUrl", urlChanged));
                    finish();
                }
            }
);
        if(view1 != null)
            view1.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View v)
                {
                    // Cancel writes nothing to prefs but still returns whatever urlChanged already
                    // holds.
                    setResult(200, new Intent().putExtra("ChangedUrl", urlChanged));
                    finish();
                }
            }
);
        AdapterView adapterview = urlSpinner;
        if(adapterview != null)
            adapterview.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {

                public void onItemSelected(AdapterView<?> adapterview, View view, int i, long l)
                {
                    // Adapter items are cast to String, so the spinner must hold String entries. A
                    // cleared selection passes null instead.
                    onUrlOptionSelected((String)adapterview.getAdapter().getItem(i));
                }

                public void onNothingSelected(AdapterView<?> adapterview)
                {
                    onUrlOptionSelected(null);
                }
            }
);
        // Runs after every view and listener is bound, so baseInit and init can use urlSpinner and
        // customUrlField.
        baseInit();
        init();
    }

    /**
     * Returns null for a class that was never stored. The cast is unchecked, so a mismatched value
     * fails only where the result is used.
     */
    public <T> T getBean(Class<T> class1)
    {
        return (T) beans_.get(class1);
    }

    public <T> void putBean(Class<T> class1, T obj)
    {
        beans_.put(class1, obj);
    }

    public <T extends View> T internalFindViewById(int i)
    {
        return findViewById(i);
    }
}
