/*
 * Shows groups of items in a list whose groups can collapse, and draws each item as a card whose
 * body is HTML built from the item's details. The overrides plug into GroupListAdapter: bindGroup
 * handles group headers, createViewHolder and bindViewHolder handle items, and collapse and expand
 * handle toggling. The init block stores the constructor options, and createViewHolder passes them
 * into each new ItemViewHolder. There, the adapter's title is used as the border colour and
 * spanCount as the corner radius. After each collapse or expand, the GroupView registered through
 * setToggleListener is told to update its height, and a collapse also asks the ContentListFragment
 * header callback to check the last visible row.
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
import android.widget.TextView
import app.adapters.ToggleListener
import com.bumptech.glide.Glide
import app.ui.ContentListFragment
import app.ui.GroupView
import app.ui.list.BaseItemHolder
import expandable.BaseViewHolder
import expandable.ChildItem
import expandable.CollapsibleHeaderHolder
import app.ui.list.GroupHeaderHolder
import app.ui.list.GroupListAdapter
import app.ui.widgets.HtmlDetailView
import br.com.bradafen.framework.utils.Utils
import br.com.bradafen.model.CompanyInfo
import br.com.bradafen.model.realmobjects.ActionRealm
import br.com.bradafen.model.ws.Group
import br.com.bradafen.model.ws.Item
import br.com.bradafen.model.ws.PageContentDTO
import br.com.mtmtecnologia.hospitalportugues.clientes.R
import carousel.ActionClickListener2
import carousel.DelayedClickListener
import carousel.ItemClickListener
import com.google.android.material.imageview.ShapeableImageView
import app.html.HtmlWebView

/**
 * Gives the base class R.layout.item_template_d as the item layout, and createViewHolder later
 * inflates that layout. The three listeners and the dto go to the base class unchanged. The
 * remaining options are only kept in this class's own fields.
 */
class ItemGroupAdapter constructor(
    sectionKey: String?,
    parentItemList: List<*>,
    context: Context,
    headerLayoutId: Int,
    actionListener: GroupListAdapter.ItemActionListener?,
    listener: GroupListAdapter.ItemActionListener?,
    favoriteListener: GroupListAdapter.ItemActionListener?,
    favorite: String,
    companyInfo: CompanyInfo,
    dto: PageContentDTO?,
    elevated: Boolean?,
    bordered: Boolean?,
    title: String?,
    spanCount: Int?
) : GroupListAdapter(
    sectionKey,
    parentItemList,
    headerLayoutId,
    R.layout.item_template_d,
    actionListener,
    listener,
    favoriteListener,
    dto
) {
    /**
     * Stays null until setToggleListener is called. The collapse and expand overrides cast it to
     * GroupView, so any other ToggleListener type fails there.
     */
    private var toggleListener: ToggleListener? = null
    private val context: Context
    /**
     * Passed to each ItemViewHolder as filterType. When it equals "favorite", the star view is
     * shown even without a favourite listener.
     */
    private var favorite: String
    private val companyInfo: CompanyInfo
    private var elevated = false
    private var bordered = false
    private var title = ""
    /**
     * Defaults to 1, and init caps it at 10. It becomes each holder's cornerRadius, so a value of
     * 3 gives cards a radius of 3.
     */
    private var spanCount = 1
    /**
     * Binds the header first and only then applies the starts-collapsed flag, so the flag
     * overrides whatever expansion state the holder was left in.
     */
    override fun bindGroup(parentViewHolder: CollapsibleHeaderHolder, parentListItem: ChildItem) {
        val d1 = parentViewHolder as GroupHeaderHolder
        val group = parentListItem as Group
        d1.bindGroup(group, context)
        // Only groups flagged to start collapsed are changed here: they are marked not expanded
        // and their arrow rotation is set to 0. Other groups keep the holder's existing state.
        if (group.getStartsCollapsed()) {
            d1.setExpanded(false)
            d1.arrowView.rotation = 0.0f
        }
    }

    /**
     * After the base collapse, resizes the GroupView and asks the fragment to recheck the last
     * visible row. Any Exception from these steps, including a failed cast, is caught, so collapse
     * does not throw it.
     */
    override fun collapse(i: Int) {
        try {
            super.collapse(i)
            if (toggleListener != null) {
                (toggleListener as GroupView).updateHeight(false)
            }
            if (headerCallback != null) {
                (headerCallback as ContentListFragment).checkLastVisible()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Unlike collapse, this is not wrapped in try and does not call checkLastVisible; only the
     * GroupView height is updated.
     */
    override fun expand(i: Int) {
        super.expand(i)
        if (toggleListener != null) {
            (toggleListener as GroupView).updateHeight(true)
        }
    }

    /**
     * Recycled holders may still show the previous item. The image is reset to white and the three
     * texts emptied before bind fills in the new item.
     */
    override fun bindViewHolder(holder: BaseViewHolder, data: Any?) {
        val childViewHolder = holder as BaseItemHolder
        val item = data as Item
        if (childViewHolder.shapedImage != null) {
            childViewHolder.shapedImage!!.setImageResource(R.color.white)
        }
        if (childViewHolder.subtitleText != null) {
            childViewHolder.subtitleText!!.setText("")
        }
        if (childViewHolder.headerText != null) {
            childViewHolder.headerText!!.setText("")
        }
        if (childViewHolder.detailText != null) {
            childViewHolder.detailText!!.setText("")
        }
        // bind takes these in the order item click, action menu, favourite. So the third listener
        // is the one that decides whether the star is shown.
        childViewHolder.bind(item, this.firstActionListener, this.secondActionListener, this.thirdActionListener)
    }

    /**
     * Constructor arguments are positional: favorite becomes filterType, title becomes borderColor
     * and spanCount becomes cornerRadius.
     */
    override fun createViewHolder(childViewGroup: ViewGroup): BaseViewHolder {
        val view =
            LayoutInflater.from(childViewGroup.context).inflate(itemLayoutId, childViewGroup, false)
        return ItemViewHolder(view, favorite, context, elevated, bordered, title, spanCount, companyInfo)
    }

    /**
     * Calls the base collapse/expand directly, so the overrides' height update and
     * checkLastVisible do not run here. A true flag collapses and false expands.
     */
    fun setToggleListener(toggleListener: ToggleListener?, expanded: Boolean) {
        // Stored so that later calls to the collapse and expand overrides can resize the
        // GroupView.
        this.toggleListener = toggleListener
        if (expanded) {
            super.collapse(0)
        } else {
            super.expand(0)
        }
    }

    /**
     * Reuses the view fields declared in BaseItemHolder. The init block sets them once, and bind
     * refills them for each item.
     */
    class ItemViewHolder constructor(
        view: View,
        private var filterType: String,
        private val context: Context,
        elevated: Boolean,
        private var bordered: Boolean,
        private var borderColor: String?,
        private var cornerRadius: Int,
        private var companyInfo: CompanyInfo
    ) :
        BaseItemHolder(view) {
        /**
         * Collects the HTML pieces for one bind. It is cleared at the start of every bind because
         * the holder is reused across items.
         */
        private var bodyLines: ArrayList<String> = ArrayList()
        /**
         * Upper bound for cornerRadius. Clamping writes back into the field, so a radius of 15
         * becomes 10 on the first bind and stays 10 afterwards.
         */
        private val maxRadius = 10

        companion object{
            /**
             * Zero acts both as the "no radius" threshold and as the stroke width given to
             * background2.
             */
            const val UNSET = 0
        }

        init {
            // the arrow view is looked up but not kept
            if (view.findViewById<View?>(R.id.arrow) != null) {
                val arrow: TextView = view.findViewById(R.id.arrow)
            }
            if (view.findViewById<View?>(R.id.fieldactions) != null) rightText =
                view.findViewById(R.id.fieldactions)

            // The image is hidden until bind finds an order-0 detail that starts with "http".
            if (view.findViewById<View?>(R.id.fieldImgShaped) != null) {
                shapedImage = view.findViewById<ShapeableImageView>(R.id.fieldImgShaped)
                shapedImage!!.visibility = View.GONE
            }
            if (view.findViewById<View?>(R.id.card_view) != null) leftCard =
                view.findViewById(R.id.card_view)
            // Elevation is 4 when elevated is true and 0 otherwise.
            leftCard.cardElevation = if (elevated) 4f else 0f

            //favorite icon
            if (view.findViewById<View?>(R.id.tv_favorito) != null) leftText =
                view.findViewById(R.id.tv_favorito)

            // html detail
            if (view.findViewById<View?>(R.id.ll_container) != null) {
                leftShape = view.findViewById<HtmlDetailView>(R.id.view_html_detail)
            }
        }

        /**
         * Builds the card's HTML body from the details, loads it into the web view, then sets up
         * the action icon, favourite star, click handlers and card background, in that order.
         */
        override fun bind(
            item: Item,
            clickListener: GroupListAdapter.ItemActionListener,
            actionListener: GroupListAdapter.ItemActionListener,
            favoritelistener: GroupListAdapter.ItemActionListener?
        ) {

            var bodyWebViewContent = ""

            bodyLines.clear()

            // Each non-null detail is handled by its order value. For order 0, an http value
            // becomes the image and any other non-empty value becomes HTML. Any other order always
            // becomes HTML.
            if (item.getDetails() != null) {
                for (d in item.getDetails()) {
                    if (d != null) {
                        if (d!!.getOrder() == 0) {
                            if (d!!.getValue() != null && d!!.getValue().startsWith("http")) {

                                // Glide loads the URL asynchronously into the shaped image. A
                                // later http background on the same item loads into the same view.
                                if (shapedImage != null && d!!.getValue() != "") {
                                    shapedImage!!.visibility = View.VISIBLE

                                    Glide.with(shapedImage!!.context).load(d!!.getValue())
                                        .into(
                                            shapedImage!!
                                        )
                                    // When bordered, the image gets margins of 2 on the left, top
                                    // and bottom, applied through a copied
                                    // LinearLayout.LayoutParams.
                                    if (bordered) {
                                        val params =
                                            LinearLayout.LayoutParams(shapedImage!!.layoutParams) as ViewGroup.MarginLayoutParams
                                        params.setMargins(2, 2, 0, 2)
                                        shapedImage!!.layoutParams = params
                                    }
                                }

                            } else {
                                // A non-URL order-0 detail is only used when the HTML view exists
                                // and the value is non-empty. Only in this branch is the card
                                // colour set from the item background.
                                if (leftShape != null) {
                                    if (d!!.getValue() != null && d!!.getValue() != "") {
                                        var detailedHtml = d!!.getValue()
                                        if (item.getBackground() != null && item.getBackground().length != 0)
                                            leftCard.setBackgroundColor(
                                                Utils.parseColor(
                                                    item.getBackground()
                                                )
                                            )
                                        // A spacer paragraph is appended unless the order equals
                                        // the detail count minus 1. With three details of orders
                                        // 0, 1 and 2, orders 0 and 1 get the spacer and order 2
                                        // does not. The test uses the order value, not the
                                        // position in the list.
                                        if (d!!.getOrder() < item.getDetails().size - 1) {
                                            detailedHtml =
                                                java.lang.String.format(
                                                    "%s<p style=\"margin:3px\" />",
                                                    d!!.getValue()
                                                )
                                        }
                                        bodyLines.add(detailedHtml)
                                    }
                                }
                            }
                        } else {
                            // Details with a non-zero order skip the null and empty checks used
                            // for order 0 and are always added.
                            var detailedHtml: String
                            if (d!!.getOrder() < item.getDetails().size - 1) {
                                detailedHtml =
                                    java.lang.String.format(
                                        "%s<p style=\"margin:3px\" />",
                                        d!!.getValue()
                                    )
                            } else {
                                detailedHtml = d!!.getValue()
                            }
                            bodyLines.add(detailedHtml)
                        }
                    }
                }
            }


            // Assumes leftShape's first child is a LinearLayout whose first child is the HtmlWebView.
            val mdWebView: ViewGroup = leftShape

            // The item colour is passed to Utils.getHtmlHead and later used for the action icon's
            // text colour.
            val color: String? = item.getColor()

            // Joins the pieces in the order they were added, which is the details list order, not
            // their order values.
            for (line in bodyLines)
                bodyWebViewContent = "$bodyWebViewContent$line"

            // Wraps the body in a full HTML document whose head comes from Utils.getHtmlHead for
            // this company and colour.
            var html =
                "<html>" + Utils.getHtmlHead(context, companyInfo, color) + "<body>" + bodyWebViewContent + "</body></html>"
            (mdWebView.getChildAt(0) as LinearLayout).getChildAt(0).let {
                val browser: HtmlWebView = it as HtmlWebView

                browser.loadHtml(html)
            }

            // The action icon shows three dots when there are several actions, and the single
            // action's own icon when there is one. It is hidden when there are none.
            if (rightText != null) {
                if (item.getActions() != null && item.getActions().size > 0) {
                    if (item.getActions().size > 1) {
                        // actionDefault is used as an index into the actions list, and that
                        // action's listener is attached to the whole card.
                        if (item.getActionDefault() != null) {
                            val action =
                                (item.getActions()
                                    .get(item.getActionDefault())) as ActionRealm?
                            leftCard.setOnClickListener(
                                action!!.getDTO().getListener(context, null)
                            )
                        }
                        rightText!!.text = rightText!!.resources.getString(R.string.icon_dots_v)
                    } else if (item.getActions().size == 1) {
                        val action =
                            (item.getActions()[0]) as ActionRealm
                        rightText!!.text = action.getDTO().getIcon(rightText!!.context, false)
                    }
                    rightText!!.visibility = View.VISIBLE
                } else {
                    rightText!!.visibility = View.GONE
                }
                // A colour that cannot be parsed only prints a stack trace, leaving the previous
                // text colour.
                try {
                    rightText!!.setTextColor(Utils.parseColor(if (item.getColor() != null) item.getColor() else "#444"))
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // The action icon's listener is replaced on every bind, so it always refers to the
                // current item.
                rightText!!.setOnClickListener(ActionClickListener2(10,this, actionListener, item))
            }
            if (leftText != null) {
                // A full yellow star is shown for favourites and an empty grey star otherwise,
                // using colours resolved with the holder's context theme.
                if (item.getIsFavorite()) {
                    leftText.text = itemView.context.resources.getString(R.string.icon_star_full)
                    leftText.setTextColor(
                        itemView.context.resources.getColor(
                            R.color.favorite_yellow,
                            context.theme
                        )
                    )
                } else {
                    leftText.text = itemView.context.resources.getString(R.string.icon_star_empty)
                    leftText.setTextColor(
                        itemView.context.resources.getColor(
                            R.color.cinza_inativo,
                            context.theme
                        )
                    )
                }
                // With no favourite listener the star is hidden and its old click listener is left
                // in place.
                if (favoritelistener != null) {
                    leftText.visibility = View.VISIBLE
                    leftText.setOnClickListener(DelayedClickListener(8, this, favoritelistener, item))
                } else
                    leftText.visibility = View.GONE

                // Checked last, so a "favorite" filter type shows the star even when the line
                // above hid it.
                if (filterType == "favorite")
                    leftText.visibility = View.VISIBLE
            }
            // The whole item view forwards clicks to clickListener for the current item.
            itemView.setOnClickListener(ItemClickListener(this, clickListener, item, 9))

            // Only a non-empty background is acted on: an http value is loaded as an image, and a
            // value starting with "#" styles the card.
            if (item.getBackground() != null && item.getBackground().length > 0) {

                if (item.getBackground().startsWith("http")) {
                    Glide.with(context).load(Uri.parse(item.getBackground()))

                        .into(shapedImage)
                }

                if (item.getBackground().startsWith("#")) {
                    try {
                        val background = item.getBackground()
                        val background1 = context.resources
                            .getDrawable(R.drawable.square_border, context.theme) as GradientDrawable
                        val background2 = context.resources
                            .getDrawable(R.drawable.square_border, context.theme) as GradientDrawable
                        // Each copy is mutated so that setting colour, stroke and radius does not
                        // change the shared square_border resource.
                        background1.mutate()
                        background2.mutate()

                        if (background != null) {
                            if (bordered) {
                                if (background.length > 0) {
                                    background1.setColor(Utils.parseColor(background))
                                    background2.setColor(Utils.parseColor(background))
                                }
                                // A radius of 0 or less leaves the drawable's and the card's
                                // radius unchanged. Larger values are capped at maxRadius.
                                if (cornerRadius > UNSET) {
                                    if (cornerRadius > maxRadius) {
                                        cornerRadius = maxRadius
                                    }
                                    background1.cornerRadius = cornerRadius.toFloat()
                                    leftCard.radius = cornerRadius.toFloat()
                                }
                                // background2 is set with a zero-width stroke and then replaced by
                                // background1. background1 ends up as the card background, with a
                                // stroke of width 2 in borderColor, or in the background colour
                                // when borderColor is null.
                                background2.setStroke(UNSET, null)
                                leftCard.background = background2
                                background1.setStroke(
                                    2,
                                    Utils.parseColor(
                                        borderColor ?: background
                                    )
                                )
                                leftCard.background = background1
                            } else {
                                // Without a border, the card colour is set directly and no
                                // drawable is used.
                                if (background.length > UNSET) {
                                    leftCard.setCardBackgroundColor(
                                        Utils.parseColor(background)
                                    )
                                    leftCard.setCardBackgroundColor(
                                        Utils.parseColor(background)
                                    )
                                }
                                if (cornerRadius > UNSET) {
                                    if (cornerRadius > maxRadius) {
                                        cornerRadius = maxRadius
                                    }
                                    leftCard.radius = cornerRadius.toFloat()
                                    leftCard.radius = cornerRadius.toFloat()
                                }
                            }
                        } else {
                            if (bordered) {
                                background1.setColor(Color.WHITE)
                                background1.setStroke(
                                    2,
                                    Utils.parseColor(borderColor ?: "#ffffff")
                                )
                                if (cornerRadius > UNSET) {
                                    if (cornerRadius > maxRadius) {
                                        cornerRadius = maxRadius
                                    }
                                    background1.cornerRadius = cornerRadius.toFloat()
                                    leftCard.radius = cornerRadius.toFloat()
                                }
                                leftCard.background = background1
                            } else {
                                leftCard.setCardBackgroundColor(
                                    Color.WHITE
                                )
                                if (cornerRadius > UNSET) {
                                    if (cornerRadius > maxRadius) {
                                        cornerRadius = maxRadius
                                    }
                                    leftCard.radius = cornerRadius.toFloat()
                                    leftCard.radius = cornerRadius.toFloat()
                                }
                            }
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }

        }
    }

    /**
     * Nullable options replace the field defaults only when they are given, so null keeps elevated
     * and bordered false, title empty and spanCount 1.
     */
    init {
        this.context = context
        this.favorite = favorite
        this.companyInfo = companyInfo
        if (elevated != null)
            this.elevated = elevated
        if (bordered != null)
            this.bordered = bordered
        if (title != null)
            this.title = title
        if (spanCount != null)
            this.spanCount = spanCount

        // Caps spanCount at 10 after it has already been copied above: 14 becomes 10 and 3 stays
        // 3. Zero or negative values pass through and later leave the card radius untouched.
        if (spanCount != null)
            if(spanCount > 10)
                this.spanCount = 10
            else
                this.spanCount = spanCount
    }


}
