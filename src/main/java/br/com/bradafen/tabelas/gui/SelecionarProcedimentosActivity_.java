/*
 * Subclass of SelecionarProcedimentosActivity that binds its views, attaches click handlers and
 * provides intent builders for opening the screen. In onCreate, this instance's view-change
 * notifier is installed while init_ registers the activity as a listener. The parent's onCreate
 * then runs, the previous notifier is restored, and layout bibs2 is set. Every setContentView
 * overload fires onViewChanged, which fills the parent's view fields, sends clicks to parent
 * methods and finally calls the parent's init. The nested IntentBuilder_ can start the screen from
 * a context, a platform fragment or a support fragment.
 */
package br.com.bradafen.tabelas.gui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import br.com.bradafen.tabelas.tools.ToolsData;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import androidx.core.app.ActivityCompat;

import app.ui.widgets.AppHeaderView;

public final class SelecionarProcedimentosActivity_
    extends SelecionarProcedimentosActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance. onCreate makes it the current notifier only while init_ and
     * super.onCreate run, so this activity registers on it and then gets onViewChanged after each
     * setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans stored by class through putBean and read back by getBean. A class never put gives
     * null, and putting the same class again replaces the earlier bean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    /**
     * Registers this activity on whatever notifier is current. It must run while
     * onViewChangedNotifier_ is installed, which onCreate ensures; otherwise onViewChanged would
     * never be called.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static SelecionarProcedimentosActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SelecionarProcedimentosActivity_.IntentBuilder_(fragment);
    }

    public static SelecionarProcedimentosActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new SelecionarProcedimentosActivity_.IntentBuilder_(supportFragment);
    }

    public static SelecionarProcedimentosActivity_.IntentBuilder_ intent(Context context) {
        return new SelecionarProcedimentosActivity_.IntentBuilder_(context);
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        // The cast is unchecked, so a bean stored under a class that does not match its type only
        // fails where the caller uses the result.
        return ((T) beans_.get(beanClass));
    }

    /**
     * Lets onViewChanged read views through HasViews. The cast to T is unchecked, so a wrong view
     * type shows up as a ClassCastException at the assignment.
     */
    public <T extends View> T internalFindViewById(int id) {
        return ((T)findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must wrap init_ so that registration lands on this instance's notifier.
        // Restoring the previous notifier afterwards leaves the global one as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, so onViewChanged and the parent's init run only after
        // super.onCreate has finished.
        setContentView(R.layout.bibs2);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The views must exist before the notifier calls onViewChanged, so the layout is set
        // first.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Each lookup returns null when the layout lacks that id, which is why every listener below is
     * attached only behind a null check.
     */
    public void onViewChanged(HasViews hasViews) {
        linear = ((LinearLayout) hasViews.internalFindViewById(R.id.linear));
        list = ((ListView) hasViews.internalFindViewById(R.id.list));
        noResults = ((TextView) hasViews.internalFindViewById(R.id.noResults));
        textPath = ((TextView) hasViews.internalFindViewById(R.id.textPath));
        llTextPath = ((LinearLayout) hasViews.internalFindViewById(R.id.llTextPath));
        tv_pesquisa = ((SearchView) hasViews.internalFindViewById(R.id.tv_pesquisa));
        barraPesquisa = ((RelativeLayout) hasViews.internalFindViewById(R.id.barra_pesquisa));
        tabs = ((RadioGroup) hasViews.internalFindViewById(R.id.tabs));
        header = ((AppHeaderView) hasViews.internalFindViewById(R.id.header));
        View view_bt_ok = hasViews.internalFindViewById(R.id.bt_ok);
        View view_bt_cancel = hasViews.internalFindViewById(R.id.bt_cancel);
        // Both tab views send clicks to the same swichTab method and pass the clicked view, so the
        // handler can tell them apart.
        View view_tab_todos = hasViews.internalFindViewById(R.id.tab_todos);
        View view_tab_selecionados = hasViews.internalFindViewById(R.id.tab_selecionados);
        View view_bt_back = hasViews.internalFindViewById(R.id.bt_back);
        if (llTextPath!= null) {
            llTextPath.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    SelecionarProcedimentosActivity_.this.onClickBackText();
                }

            }
            );
        }
        if (view_bt_ok!= null) {
            view_bt_ok.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    SelecionarProcedimentosActivity_.this.onClickOk();
                }

            }
            );
        }
        if (view_bt_cancel!= null) {
            view_bt_cancel.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    SelecionarProcedimentosActivity_.this.onClickCancelar();
                }

            }
            );
        }
        if (view_tab_todos!= null) {
            view_tab_todos.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    SelecionarProcedimentosActivity_.this.swichTab(view);
                }

            }
            );
        }
        if (view_tab_selecionados!= null) {
            view_tab_selecionados.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    SelecionarProcedimentosActivity_.this.swichTab(view);
                }

            }
            );
        }
        if (view_bt_back!= null) {
            view_bt_back.setOnClickListener(new OnClickListener() {


                public void onClick(View view) {
                    SelecionarProcedimentosActivity_.this.back();
                }

            }
            );
        }
        if (list!= null) {
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Casts the adapter item at the tapped position to ToolsData. An adapter
                    // holding any other type throws ClassCastException here.
                    SelecionarProcedimentosActivity_.this.onItemClickLista(((ToolsData) adapterView.getAdapter().getItem(i)));
                }

            }
            );
        }
        // The parent's init runs once all fields and listeners are assigned, and it runs again on
        // every later setContentView call.
        init();
    }

    public void putBean(Class beanClass, Object bean) {
        beans_.put(beanClass, bean);
    }

    /**
     * Holds an intent aimed at this class. A fragment source is kept so that the result goes back
     * to that fragment rather than its host activity.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<SelecionarProcedimentosActivity_.IntentBuilder_>
    {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, SelecionarProcedimentosActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity supplies the context, so the fragment must be attached when
            // the builder is created.
            super(fragment.getActivity(), SelecionarProcedimentosActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SelecionarProcedimentosActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * The support fragment is tried first, then the platform fragment, then an Activity
         * context through ActivityCompat. A context that is not an Activity starts the screen
         * without a result. The support-fragment route does not pass lastOptions.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
