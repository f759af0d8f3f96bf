/*
 * Adds view binding and click wiring to the ListaFragmentTabelas screen. onCreate installs this
 * instance's OnViewChangedNotifier so that init_ registers the fragment as its listener.
 * onCreateView supplies the root view, and onViewCreated then fires the notifier. That leads to
 * onViewChanged, which looks up every child view, stores it in the inherited fields and routes
 * each table entry's clicks to onMenuClick before calling init(). onDestroyView drops all of those
 * references, so they are non-null only while the view exists.
 */
package br.com.bradafen.tabelas.gui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ListaFragmentTabelas_ extends br.com.bradafen.tabelas.gui.ListaFragmentTabelas implements BeanHolder, HasViews, OnViewChangedListener {

  /**
   * Root view of the fragment, used by internalFindViewById. It is null before onCreateView and
   * after onDestroyView.
   */
  private View contentView_;

  /**
   * Per-instance notifier. onViewCreated fires it so that onViewChanged runs once the layout
   * exists.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  /**
   * Objects stored by putBean and read by getBean, one per class key. Storing a second bean under
   * the same class replaces the first.
   */
  private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

  /**
   * Entry point for creating the fragment with arguments. See FragmentBuilder_.build.
   */
  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  @SuppressWarnings({ "unchecked", "TypeParameterUnusedInFormals" })
  public <T> T getBean(Class<T> beanClass) {
    // Returns null for a class that was never stored. The unchecked cast relies on putBean having
    // typed the value by the same class.
    return (T) beans_.get(beanClass);
  }

  private void init_(Bundle savedInstanceState) {
    // The static call registers this fragment with whichever notifier is current. onCreate makes
    // that notifier onViewChangedNotifier_ before calling this method.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T extends View> T internalFindViewById(int id) {
    // Yields null while no view exists, so lookups made too early or after destruction return null
    // instead of failing.
    return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Prefers a view built by the parent class. It inflates fragment_lista_bibliotecas, not
    // attached to the container, only when the parent returns null.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_lista_bibliotecas, container, false);
    }

    return contentView_;
  }

  @Override
  public void onDestroyView() {
    // Clearing every bound field after super releases the old view tree. A later onViewChanged
    // rebinds the fields from the new view.
    super.onDestroyView();
    contentView_ = null;
    arrow1 = null;
    arrow2 = null;
    arrow3 = null;
    arrow4 = null;
    arrow5 = null;
    arrow6 = null;
    arrow7 = null;
    arrow8 = null;
    view1 = null;
    view2 = null;
    view3 = null;
    view4 = null;
    view5 = null;
    view6 = null;
    view7 = null;
    bib_AMB90 = null;
    bib_AMB92 = null;
    bib_AMB96 = null;
    bib_CBHPM2010 = null;
    bib_CBHPM2012 = null;
    bib_CBHPM2014 = null;
    bib_CBHPM2016 = null;
    bib_CBHPM5 = null;
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Called through the notifier after onViewCreated. Each lookup goes through
    // internalFindViewById, so a missing id leaves the field null. The casts assume the layout
    // declares these ids with those widget types.
    arrow1 = (TextViewPlus) hasViews.internalFindViewById(R.id.arrow1);
    arrow2 = (TextViewPlus) hasViews.internalFindViewById(R.id.arrow2);
    arrow3 = (TextViewPlus) hasViews.internalFindViewById(R.id.arrow3);
    arrow4 = (TextViewPlus) hasViews.internalFindViewById(R.id.arrow4);
    arrow5 = (TextViewPlus) hasViews.internalFindViewById(R.id.arrow5);
    arrow6 = (TextViewPlus) hasViews.internalFindViewById(R.id.arrow6);
    arrow7 = (TextViewPlus) hasViews.internalFindViewById(R.id.arrow7);
    arrow8 = (TextViewPlus) hasViews.internalFindViewById(R.id.arrow8);
    view1 = hasViews.internalFindViewById(R.id.view1);
    view2 = hasViews.internalFindViewById(R.id.view2);
    view3 = hasViews.internalFindViewById(R.id.view3);
    view4 = hasViews.internalFindViewById(R.id.view4);
    view5 = hasViews.internalFindViewById(R.id.view5);
    view6 = hasViews.internalFindViewById(R.id.view6);
    view7 = hasViews.internalFindViewById(R.id.view7);
    bib_AMB90 = (RelativeLayout) hasViews.internalFindViewById(R.id.bib_AMB90);
    bib_AMB92 = (RelativeLayout) hasViews.internalFindViewById(R.id.bib_AMB92);
    bib_AMB96 = (RelativeLayout) hasViews.internalFindViewById(R.id.bib_AMB96);
    bib_CBHPM2010 = (RelativeLayout) hasViews.internalFindViewById(R.id.bib_CBHPM2010);
    bib_CBHPM2012 = (RelativeLayout) hasViews.internalFindViewById(R.id.bib_CBHPM2012);
    bib_CBHPM2014 = (RelativeLayout) hasViews.internalFindViewById(R.id.bib_CBHPM2014);
    bib_CBHPM2016 = (RelativeLayout) hasViews.internalFindViewById(R.id.bib_CBHPM2016);
    bib_CBHPM5 = (RelativeLayout) hasViews.internalFindViewById(R.id.bib_CBHPM5);
    // These three entries are only held in locals. They get a click listener but no field in the
    // parent class.
    View view_bib_CID10 = hasViews.internalFindViewById(R.id.bib_CID10);
    View view_bib_TUSS = hasViews.internalFindViewById(R.id.bib_TUSS);
    View view_bib_CBHPM2015 = hasViews.internalFindViewById(R.id.bib_CBHPM2015);
    {
      // Each block checks for null so that a layout without the entry simply skips its listener.
      // Every listener forwards the tapped view to onMenuClick, which can tell entries apart by
      // the view passed in.
      View view = bib_AMB90;
      if (view!= null) {
        view.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View view) {
            ListaFragmentTabelas_.this.onMenuClick(view);
          }
        });
      }
    }
    {
      View view = bib_AMB92;
      if (view!= null) {
        view.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View view) {
            ListaFragmentTabelas_.this.onMenuClick(view);
          }
        });
      }
    }
    {
      View view = bib_AMB96;
      if (view!= null) {
        view.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View view) {
            ListaFragmentTabelas_.this.onMenuClick(view);
          }
        });
      }
    }
    if (view_bib_CID10!= null) {
      view_bib_CID10.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          ListaFragmentTabelas_.this.onMenuClick(view);
        }
      });
    }
    {
      View view = bib_CBHPM5;
      if (view!= null) {
        view.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View view) {
            ListaFragmentTabelas_.this.onMenuClick(view);
          }
        });
      }
    }
    {
      View view = bib_CBHPM2010;
      if (view!= null) {
        view.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View view) {
            ListaFragmentTabelas_.this.onMenuClick(view);
          }
        });
      }
    }
    {
      View view = bib_CBHPM2012;
      if (view!= null) {
        view.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View view) {
            ListaFragmentTabelas_.this.onMenuClick(view);
          }
        });
      }
    }
    if (view_bib_TUSS!= null) {
      view_bib_TUSS.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          ListaFragmentTabelas_.this.onMenuClick(view);
        }
      });
    }
    {
      View view = bib_CBHPM2014;
      if (view!= null) {
        view.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View view) {
            ListaFragmentTabelas_.this.onMenuClick(view);
          }
        });
      }
    }
    if (view_bib_CBHPM2015!= null) {
      view_bib_CBHPM2015.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          ListaFragmentTabelas_.this.onMenuClick(view);
        }
      });
    }
    {
      View view = bib_CBHPM2016;
      if (view!= null) {
        view.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View view) {
            ListaFragmentTabelas_.this.onMenuClick(view);
          }
        });
      }
    }
    // Runs last, so the parent's init() sees all fields bound and listeners set.
    init();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Runs after super so the view returned by onCreateView is already stored in contentView_ when
    // the bindings are resolved.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public <T> void putBean(Class<T> beanClass, T bean) {
    beans_.put(beanClass, bean);
  }

  /**
   * Builder returned by builder(). It holds the argument Bundle that build() hands to the new
   * fragment.
   */
  public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, br.com.bradafen.tabelas.gui.ListaFragmentTabelas> {

    @Override
    public br.com.bradafen.tabelas.gui.ListaFragmentTabelas build() {
      // Always creates this subclass, never the plain parent, so the view binding above takes
      // effect.
      br.com.bradafen.tabelas.gui.ListaFragmentTabelas_ fragment_ = new br.com.bradafen.tabelas.gui.ListaFragmentTabelas_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
