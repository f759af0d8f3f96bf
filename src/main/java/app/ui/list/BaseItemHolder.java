/*
 * Abstract base for list item view holders. It declares the view references that subclasses fill
 * in and one bind step that takes an Item plus three action listeners. The constructor only hands
 * the view to BaseViewHolder, so every field stays null until a subclass assigns it.
 */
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
import app.ui.widgets.HtmlDetailView;

public abstract class BaseItemHolder extends BaseViewHolder {
    public ImageView logoImage;
    public ImageView secondaryLogoImage;
    public ShapeableImageView shapedImage;
    public TextView titleText;
    public TextView subtitleText;
    public TextView headerText;
    public TextView rightText;
    public View divider;
    /**
     * CompanyLogoLoadListener recolors this card when an image load fails, so subclasses that use
     * that listener must set it.
     */
    public CardView leftCard;
    public CardView rightCard;
    public TextView detailText;
    public TextView leftText;
    public TextViewPlus customText;
    public CardView bottomCard;
    public HtmlDetailView leftShape;
    public HtmlDetailView rightShape;
    public CarouselHolder imageLoader;
    public ConstraintLayout rootLayout;

    public BaseItemHolder(View view) {
        super(view);
    }

    /**
     * Subclasses fill the item's views here and wire the three listeners, which arrive in a fixed
     * first, second, third order.
     */
    public abstract void bind(Item item, GroupListAdapter.ItemActionListener itemActionListener, GroupListAdapter.ItemActionListener itemActionListener2, GroupListAdapter.ItemActionListener itemActionListener3);
}
