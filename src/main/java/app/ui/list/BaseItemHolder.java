package app.ui.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import br.com.bradafen.model.ws.Item;
import br.com.bradafen.widgets.TextViewPlus;

import com.google.android.material.imageview.ShapeableImageView;

import expandable.BaseViewHolder;

import app.ui.widgets.CarouselHolder;
import views.HtmlDetailView;

/**
 * No field is set here. Subclasses assign the ones their layout has, and the rest stay null.
 */
public abstract class BaseItemHolder extends BaseViewHolder {
    public ImageView image;
    public ImageView leftImage;
    public ShapeableImageView rightImage;
    public TextView title;
    public TextView subText;
    public TextView headerText;
    public TextView rightDetail;
    public View divider;
    public CardView leftCard;
    public CardView rightCard;
    public TextView leftDetail;
    public TextView bottomDetail;
    public TextViewPlus mainText;
    public CardView bottomCard;
    public HtmlDetailView leftText;
    public HtmlDetailView bottomText;
    public CarouselHolder imageLoader;
    public ConstraintLayout headerLayout;

    public BaseItemHolder(View view) {
        super(view);
    }

    /**
     * Receives the adapter's first, second and third action listeners, in that order.
     */
    public abstract void bind(Item item, GroupListAdapter.ItemActionListener itemActionListener, GroupListAdapter.ItemActionListener itemActionListener2, GroupListAdapter.ItemActionListener itemActionListener3);
}
