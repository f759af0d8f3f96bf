/*
 * Adapts a grouped, collapsible list of unit items for display, binding group headers and
 * inflating one card per child from item_unidades. The adapter turns its nullable constructor
 * options into defaults and passes them positionally to each child holder. After an expand or
 * collapse it tells the attached toggle listener and header callback to resize or recheck
 * visibility. Each child holder builds an HTML body from the item's details and loads it into a
 * web view inside the card. It then styles the card's image, action icon, favourite star,
 * background colour and corners from the item's fields.
 */
package app.patientlist

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import br.com.bradafen.framework.utils.Utils
import br.com.bradafen.model.CompanyInfo
import br.com.bradafen.model.realmobjects.ActionRealm
import br.com.bradafen.model.ws.Detail
import br.com.bradafen.model.ws.Group
import br.com.bradafen.model.ws.Item
import br.com.bradafen.model.ws.PageContentDTO
import br.com.mtmtecnologia.hospitalportugues.clientes.R

import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.CornerFamily

import app.adapters.ToggleListener
import app.ui.ContentListFragment
import app.ui.GroupView
import app.ui.list.BaseItemHolder
import app.ui.list.GroupHeaderHolder
import app.ui.list.GroupListAdapter

import carousel.ActionClickListener2
import carousel.DelayedClickListener
import carousel.ItemClickListener

import app.html.HtmlWebView
import com.bumptech.glide.Glide
import expandable.BaseViewHolder
import expandable.ChildItem
import expandable.CollapsibleHeaderHolder

/**
 * Only context, favorite and companyInfo are kept as properties here. The other options are
 * normalised in init, and the listeners and page content go to the base adapter along with the
 * fixed child layout.
 */
class UnitGroupItem(
    sectionKey: String?,
    parentItemList: List<*>,
    private val context : Context,
    headerLayoutId: Int,
    listener: GroupListAdapter.ItemActionListener?,
    favoriteListener: GroupListAdapter.ItemActionListener?,
    infoListener: GroupListAdapter.ItemActionListener?,
    private var favorite: String,
    private val companyInfo: CompanyInfo,
    pageContent: PageContentDTO?,
    showHeader : Boolean ?,
    showFavorite : Boolean?,
    labelHeader : String?,
    maxDetails : Int?)
    : GroupListAdapter(sectionKey, parentItemList, headerLayoutId,R.layout.item_unidades, listener,favoriteListener, infoListener, pageContent) {
    /**
     * Set by setToggleListener. When present, it is cast to GroupView after each expand or
     * collapse so the enclosing view can resize.
     */
    private var expandListener: ToggleListener? = null
    private var label : String =""
    private var showHeader : Boolean = false
    private var showFavoriteIcon : Boolean = false
    /**
     * Defaults to 1 when the constructor gets null, and is handed to each child holder as its
     * cornerRadius argument.
     */
    private var maxDetails : Int = 1
    /**
     * Null options fall back to an empty label and false flags. A non-null maxDetails is capped at
     * 10, so 15 becomes 10, 3 stays 3, and null keeps the default 1.
     */
    init{
        label = if(labelHeader !=null) labelHeader else ""
        this.showHeader = if(showHeader !=null) showHeader else false
        this.showFavoriteIcon = if(showFavorite !=null) showFavorite else false
        if(maxDetails !=null) {
            this.maxDetails = if(maxDetails > 10) 10 else maxDetails
        }
    }
    override fun bindGroup(
        parentViewHolder: CollapsibleHeaderHolder,
        parentListItem: ChildItem
    ) {
        // Both casts assume the base adapter supplies GroupHeaderHolder views and Group items;
        // anything else throws ClassCastException.
        val holder : GroupHeaderHolder = parentViewHolder as GroupHeaderHolder
        val group : Group = parentListItem as Group
        holder.bindGroup(group, context)
        // Groups marked startsCollapsed are closed on every bind, and the arrow is reset to 0
        // degrees to match the collapsed state.
        if (group.startsCollapsed) {
            holder.setExpanded(false)
            holder.arrowView.setRotation(0f)
        }
    }

    /**
     * The whole sequence sits in a try with an empty catch, so a failing collapse, or a listener
     * or callback of another type, is ignored silently instead of crashing.
     */
    override fun collapse(position: Int) {
        try {
             super.collapse(position)
            // After the base collapse, the GroupView shrinks its height and the
            // ContentListFragment rechecks which row is last visible.
            expandListener?.let {
                (it as GroupView).updateHeight(false)
            }
            headerCallback?.let {
                (it as ContentListFragment).checkLastVisible()
            }
        } catch (e: Exception) {
        }
    }

   /**
    * Unlike collapse there is no try here, so an expandListener that is not a GroupView throws.
    */
   override fun expand(position: Int) {
      super.expand(position)
      expandListener?.let {
            (it as GroupView).updateHeight(true)
        }
   }

    /**
     * Clearing the image and texts first keeps a recycled holder from showing the previous item's
     * content wherever bind leaves a field untouched.
     */
    override fun bindViewHolder(childViewHolder: BaseViewHolder, childItem: Any?) {
        val holderChild : BaseItemHolder = childViewHolder as BaseItemHolder
        val childDto : Item? = childItem as Item?
        holderChild.shapedImage?.setImageResource(R.color.white)
        holderChild.subtitleText?.setText("")
        holderChild.headerText?.setText("")
        holderChild.detailText?.setText("")
        // Passes the item on together with the three action listeners held by the base adapter.
        holderChild.bind(childDto,firstActionListener,secondActionListener,thirdActionListener)
    }

    override fun createViewHolder(childViewGroup: ViewGroup): BaseViewHolder {
        // Arguments map by position: showHeader feeds elevateSquare, showFavoriteIcon feeds the
        // holder's showHeader, label feeds labelHeader, and maxDetails feeds cornerRadius.
        val view = LayoutInflater.from(childViewGroup.context).inflate(itemLayoutId, childViewGroup, false)
        return UnitChildViewHolder(view,favorite,context,showHeader,showFavoriteIcon,label,maxDetails,companyInfo)
    }

    /**
     * Calls the base collapse or expand on position 0 directly, so the overrides' height update
     * and last-visible check do not run while the listener is being attached.
     */
    fun setToggleListener(expandListener: ToggleListener?, collapsed : Boolean) {
        this.expandListener = expandListener
        if(collapsed) {
            super.collapse(0)
        }else{
            super.expand(0)

        }

    }

    /**
     * Holds one child card: an optional image, an HTML detail area, an action icon on the right
     * and a favourite star on the left, each looked up once in init.
     */
    class UnitChildViewHolder(
        view: View,
        private var favorite: String,
        private val context : Context,
        elevateSquare : Boolean,
        private var showHeader: Boolean,
        private var labelHeader: String?,
        private var cornerRadius: Int,
        private var companyInfo: CompanyInfo
    ) : BaseItemHolder(view){



        /**
         * Reused across binds and cleared at the start of each one, so it only holds the HTML
         * fragments of the current item.
         */
        private var bodyList : ArrayList<String> = ArrayList()
        /**
         * Upper bound applied to cornerRadius before use. The clamped value is written back into
         * cornerRadius, so it persists for later binds.
         */
        private val maxCornerRadius : Int = 10

        init{

            if (itemView.findViewById<View>(R.id.arrow) != null) itemView.findViewById<TextView>(R.id.arrow)

            if (itemView.findViewById<View>(R.id.fieldactions) != null)
                rightText = itemView.findViewById<TextView>(R.id.fieldactions)

            // The image starts hidden and is shown only when bind finds an http detail.
            if (itemView.findViewById<View>(R.id.fieldImgShaped) != null)
                shapedImage = itemView.findViewById<ShapeableImageView>(R.id.fieldImgShaped).apply {
                    visibility = View.GONE
                }

            if (itemView.findViewById<View>(R.id.card_view) != null)
                leftCard = itemView.findViewById<CardView>(R.id.card_view)
            // Elevation is 4 when elevateSquare is true, otherwise 0.
            leftCard.setCardElevation(if(elevateSquare) 4.0f else 0.0f)


            if (itemView.findViewById<View>(R.id.tv_favorito) != null)
                leftText = itemView.findViewById(R.id.tv_favorito)

            if (itemView.findViewById<View>(R.id.ll_container) != null)
                leftShape = itemView.findViewById(R.id.view_html_detail)
        }

        /**
         * Builds the card in stages: details into HTML and image, then the action icon, the
         * favourite star, the row click and finally the background style.
         */
        override fun bind(item: Item, clickListener: GroupListAdapter.ItemActionListener, actionListener: GroupListAdapter.ItemActionListener, favoriteListener: GroupListAdapter.ItemActionListener?) {
            bodyList.clear()
            var htmlBody : String = ""
            if(item.details !=null) {
                for (itemDto: Detail? in item.details) {
                    itemDto?.let {
                        // A detail of order 0 whose value starts with http is treated as the
                        // picture and loaded with Glide. When showHeader is set, its left corners
                        // are rounded by cornerRadius and it gets 2px margins on every side except
                        // the right.
                        if (it.order == 0 && it.value != null && it.value.startsWith("http")) {
                            shapedImage?.let { image ->
                                if (itemDto.value != "") {
                                    image.visibility = View.VISIBLE
                                    Glide.with(image.context).load(itemDto.value).into(image)
                                    if (showHeader) {
                                        var shapeModel = image.shapeAppearanceModel.toBuilder()
                                            .setTopLeftCorner(CornerFamily.ROUNDED, cornerRadius.toFloat())
                                            .setBottomLeftCorner(CornerFamily.ROUNDED, cornerRadius.toFloat()).build()
                                        image.shapeAppearanceModel = shapeModel
                                        var params : RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(image.layoutParams)
                                        params.setMargins(2,2,0,2)
                                        image.layoutParams = params
                                    }
                                }
                            }
                        } else if (it.order != 0 || (leftShape != null && it.value != null && itemDto.value != "")) {
                            // only the first detail tints the card and needs a container
                            if (it.order == 0) {
                                item.background?.let { bg ->
                                    if (bg.isNotEmpty()) {
                                        leftCard.setBackgroundColor(Utils.parseColor(item.background))
                                    }
                                }
                            }
                            // Every fragment except the one whose order equals the last index gets
                            // a small paragraph spacer. With three details of order 0, 1 and 2,
                            // the first two are followed by a spacer and the third is not.
                            val body = if (it.order < item.details.size - 1) {
                                it.value + "<p style=\"margin:3px\" />"
                            } else {
                                it.value
                            }
                            bodyList.add(body!!)
                        } else {
                        }
                    }

                }
            }
            // Fragments are joined in the order the details were listed, not sorted by their order
            // field.
            for (body in bodyList) {
                htmlBody += body
            }
            // The page is the shared HTML head built from the company info and item colour,
            // followed by the joined fragments. It is loaded into the HtmlWebView found as the
            // first child of leftShape's first LinearLayout child; that nesting must hold or the
            // casts throw.
            val htmlData=StringBuilder().apply {
                append("<html>")
                append(Utils.getHtmlHead(context, companyInfo,item.color))
                append("<body>" )
                append(htmlBody)
                append("</body></html>")}.toString()

            (((leftShape.getChildAt(0) as LinearLayout).getChildAt(0)) as HtmlWebView).loadHtml(htmlData)
            // With several actions, the icon shows vertical dots, and if actionDefault is set the
            // card click runs the action at that index. With one action the icon comes from that
            // action, and with none the icon is hidden.
            if (rightText != null) {
                if (item.actions != null && item.actions.size > 0) {
                    if (item.actions.size > 1) {
                        if(item.actionDefault !=null) {
                            (item.actions.get(item.actionDefault.toInt()) as ActionRealm).let {
                                leftCard.setOnClickListener(it.dto.getListener(context, null))
                            }
                        }
                        rightText.text = rightText.getResources().getString(R.string.icon_dots_v)
                    } else if (item.actions.size == 1) {

                        (item.actions[0] as ActionRealm).let {
                            rightText.text = it.dto.getIcon(rightText.context, false)
                        }
                    }
                    rightText.visibility = View.VISIBLE
                } else {
                    rightText.visibility = View.GONE
                }
                // Falls back to #444 when the item has no colour. A colour that fails to parse is
                // logged, and the previous text colour stays.
                try {
                    rightText.setTextColor(Utils.parseColor( item.color?: "#444"))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The click listener is attached even when the icon is hidden.
                rightText.setOnClickListener(ActionClickListener2(8,this,actionListener,item))

            }
            // Favourites get a full star in favorite_yellow, others an empty star in
            // cinza_inativo. The star is visible only with a favoriteListener, except that a
            // favorite value of "favorite" forces it visible even without one; in that case it
            // keeps whatever click listener it already had.
            if (leftText != null) {
                if (item.getIsFavorite()) {
                    leftText.text = itemView.context.resources.getString(R.string.icon_star_full)
                    leftText.setTextColor(itemView.context.resources.getColor(R.color.favorite_yellow))
                } else {
                    leftText.text = itemView.context.resources.getString(R.string.icon_star_empty)
                    leftText.setTextColor(itemView.context.resources.getColor(R.color.cinza_inativo))
                }
                if (favoriteListener != null) {
                    leftText.visibility = View.VISIBLE

                    leftText.setOnClickListener(DelayedClickListener(6, this, favoriteListener, item))
                } else {
                    leftText.visibility = View.GONE
                }
                if (favorite == "favorite" ) {
                    leftText.visibility = View.VISIBLE
                }
            }

            // Tapping anywhere on the row goes through ItemClickListener to clickListener.
            itemView.setOnClickListener(ItemClickListener(this, clickListener, item, 7))
            // An http background is loaded as an image into shapedImage, while a background
            // beginning with # styles the card itself.
            if(item.background !=null &&  item.background.isNotEmpty() ) {
                if (item.background.startsWith("http")) {
                Glide.with(context).load(Uri.parse(item.background)).into(shapedImage)
                }
                if(item.background.startsWith("#")) {
                    try{
                        // Two mutated copies of square_border are used so that colouring them does
                        // not change the drawable state shared with other views loaded from the
                        // same resource.
                        val rcb: GradientDrawable = context.getResources().getDrawable(
                            R.drawable.square_border,
                            context.getTheme()
                        ) as GradientDrawable
                        val rcb2 : GradientDrawable = context.getResources().getDrawable(
                            R.drawable.square_border,
                            context.getTheme()
                        ) as GradientDrawable
                        rcb.mutate()
                        rcb2.mutate()

                    if(item.background != null) {
                        // With showHeader, both copies are filled with the background colour and
                        // rcb gets the clamped radius, so 25 becomes 10. rcb2, with no stroke, is
                        // set first and then replaced by rcb, which has a 2px stroke coloured from
                        // labelHeader, or from the background when labelHeader is null.
                        if(showHeader) {
                            if(item.background.length > 0) {
                                rcb.setColor(Utils.parseColor(item.background))
                                rcb2.setColor(Utils.parseColor(item.background))
                            }
                            if(cornerRadius > 0) {
                                if(cornerRadius > maxCornerRadius) cornerRadius = maxCornerRadius
                                rcb.setCornerRadius(cornerRadius.toFloat())
                                leftCard.setRadius(cornerRadius.toFloat())
                            }
                            rcb2.setStroke(0, null)
                            leftCard.setBackground(rcb2)
                            rcb.setStroke((2), Utils.parseColor(labelHeader ?: item.background))
                            leftCard.setBackground(rcb)

                        }else{
                            // Without showHeader, the card's own background colour and the clamped
                            // radius are used, and the two drawables are left unused.
                            if(item.background.length > 0) {
                                leftCard.setCardBackgroundColor(Utils.parseColor(item.background))
                                leftCard.setCardBackgroundColor(Utils.parseColor(item.background))
                            }
                            if(cornerRadius > 0) {
                                if(cornerRadius > maxCornerRadius) cornerRadius = maxCornerRadius
                                leftCard.setRadius(cornerRadius.toFloat())

                                leftCard.setRadius(cornerRadius.toFloat())

                            }
                        }
                    }else{
                        if(showHeader) {
                            rcb.setColor(Color.WHITE)
                            rcb.setStroke((2), Utils.parseColor(labelHeader?:"#ffffff"))
                            if(cornerRadius > 0) {
                                if(cornerRadius > maxCornerRadius) cornerRadius = maxCornerRadius
                                rcb.setCornerRadius(cornerRadius.toFloat())
                                leftCard.setRadius(cornerRadius.toFloat())
                            }
                            leftCard.setBackground(rcb)

                        }else{
                            leftCard.setCardBackgroundColor(Color.WHITE)
                            if(cornerRadius > 0) {
                                if(cornerRadius > maxCornerRadius) cornerRadius = maxCornerRadius
                                leftCard.setRadius(cornerRadius.toFloat())

                                leftCard.setRadius(cornerRadius.toFloat())
                            }
                        }
                    }
                    }catch (p:Exception){
                        // Any exception from loading the drawables, casting them or parsing the
                        // colours is logged, leaving the card partly styled.
                        p.printStackTrace()
                    }
                }
            }
        }


        companion object {
            const val ZERO = 0
        }
    }

}
