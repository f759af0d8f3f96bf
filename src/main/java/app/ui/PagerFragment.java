/*
 * A carousel page that binds its image through the AndroidAnnotations view-change notifier.
 * onCreate registers this fragment with its own notifier. onCreateView falls back to inflating
 * frag_pager when the superclass returns no view. onViewCreated then fires the notifier, which
 * calls onViewChanged to find iv_page and set its drawable from imageResId. Views are looked up in
 * contentView, which onDestroyView clears.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * A carousel page that binds its image view once the layout is created.
 */
public final class PagerFragment extends CarouselPageFragment implements BeanHolder, HasViews, OnViewChangedListener {

    public View contentView;
    public final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();
    public final HashMap<Class<?>, Object> beans = new HashMap<>();

    @Override
    public void onCreate(Bundle bundle) {
        // Installs this fragment's notifier so the registration on the next line goes to it rather
        // than to whichever notifier was current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(bundle);
        // Restores the previous notifier so registrations made elsewhere after this point are
        // unaffected.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for a class never stored through putBean.
        return (T) beans.get(beanClass);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView;
        // Null before onCreateView and after onDestroyView, so lookups then find nothing.
        return view == null ? null : view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The superclass layout wins; frag_pager is used only when it returns null.
        contentView = super.onCreateView(inflater, container, bundle);
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.frag_pager, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view references lets the destroyed hierarchy be released while the fragment
        // itself survives.
        contentView = null;
        pagerImage = null;
    }

    @Override
    public void onViewChanged(HasViews views) {
        pagerImage = (ImageView) views.internalFindViewById(R.id.iv_page);
        pagerImage.setImageDrawable(getResources().getDrawable(imageResId));
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Runs after contentView is set, so lookups in onViewChanged resolve against the new
        // layout.
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans.put(beanClass, bean);
    }
}
