/*
 * Holds one page of an image carousel inflated from the frag_pager layout; a caller picks the
 * drawable with selectCarImage, and the stored resource id is pushed into pagerImage when the
 * configuration changes.
 */
package app.ui;

import android.content.res.Configuration;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.frag_pager)
public class CarouselPageFragment
        extends Fragment {
    @ViewById
    public ImageView pagerImage;
    public int imageResId;

    /**
     * Maps positions 0 to 4 onto the five car drawables. Any other position leaves imageResId
     * unchanged, so it keeps its earlier value, or 0 if it was never set.
     */
    public void selectCarImage(int position) {
        switch (position) {
            case 0:
                this.imageResId = R.drawable.carro1;
                return;
            case 1:
                this.imageResId = R.drawable.carro2;
                return;
            case 2:
                this.imageResId = R.drawable.carro3;
                return;
            case 3:
                this.imageResId = R.drawable.carro4;
                return;
            case 4:
                this.imageResId = R.drawable.carro5;
                return;
            default:
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the chosen drawable after a configuration change, so pagerImage must already
        // be bound and imageResId chosen by then.
        pagerImage.setImageDrawable(getResources().getDrawable(imageResId));
    }
}
