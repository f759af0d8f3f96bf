/*
 * Renders each Section as one SectionDetailView row. getItemViewType returns the position, so
 * every position has its own view type and holder pool. A section whose template is "A", or whose
 * default template is "A" when it has none, is bound by the view's own bind method. Template "B"
 * is built here: view_content_detail_b is inflated, and its title, subtitle and field list are
 * filled from the section's Items by type. Item and section actions are then added, and the result
 * is attached to unitsCell in place of the detail added on the previous bind. A missing template
 * with no default shows errorTemplate, and any other template leaves the row untouched.
 */
package app.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.html.HtmlWebView;
import app.ui.widgets.SectionDetailView;
import app.ui.widgets.SectionDetailViewInjected;

import br.com.bradafen.forms.ImageFormView;
import br.com.bradafen.forms.ImageFormView_;
import br.com.bradafen.forms.ItemAudioFormView;
import br.com.bradafen.forms.ItemAudioFormView_;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.Section;
import br.com.bradafen.model.realmobjects.ActionRealm;
import br.com.bradafen.model.ws.Item;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.Glide;

public final class SectionsAdapter
    extends RecyclerView.Adapter {
  /**
   * Template used for any section whose own template is null.
   */
  public String defaultTemplate;
  
  public CompanyInfo companyInfo;
  
  public List<Section> sections;
  
  public SectionsAdapter(List<Section> sections, CompanyInfo companyInfo, String defaultTemplate) {
    this.sections = sections;
    this.companyInfo = companyInfo;
    this.defaultTemplate = defaultTemplate;
  }
  
  @Override
  public final int getItemCount() {
    return this.sections.size();
  }
  
  @Override
  public final long getItemId(int position) {
    // Item ids are the positions themselves.
    return position;
  }
  
  @Override
  public final int getItemViewType(int position) {
    return position;
  }
  
  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    SectionViewHolder holder = (SectionViewHolder)viewHolder;
    // Template "A" is bound by the view itself; template "B" is built below.
    if (this.sections.get(position).getTemplate() != null) {
      // With template "A", bind runs and the next check then returns, because "A" is not "B".
      // Every template other than "B" ends binding there.
      if (this.sections.get(position).getTemplate().equalsIgnoreCase("A")) {
        holder.sectionView.bind(this.sections.get(position), companyInfo);
      }
      if (!this.sections.get(position).getTemplate().equalsIgnoreCase("B"))
        return; 
    } else {
      if (this.defaultTemplate == null) {
        holder.sectionView.errorTemplate.setVisibility(View.VISIBLE);
        return;
      }
      if (this.defaultTemplate.equalsIgnoreCase("A")) {
        holder.sectionView.bind(this.sections.get(position), companyInfo);
        return;
      }
      if (!this.defaultTemplate.equalsIgnoreCase("B"))
        return; 
    } 
    SectionDetailView sectionDetailView = holder.sectionView;
    Section section = this.sections.get(position);
    CompanyInfo companyInfo = this.companyInfo;
    // Inflated with a null parent, so layout params on the XML root are not applied. The view is
    // attached to unitsCell at the end of this method.
    View detailView = LayoutInflater.from(sectionDetailView.getContext()).inflate(R.layout.view_content_detail_b, null);
    // cardView is looked up once and cached on the view. It is hidden for template B.
    if (sectionDetailView.cardView == null)
      sectionDetailView.cardView = (CardView)sectionDetailView.findViewById(R.id.card_view); 
    sectionDetailView.cardView.setVisibility(View.GONE);
    // These fields of sectionDetailView are reassigned to views inside the new detailView, so what
    // follows, including the helpers called on sectionDetailView, works on this bind's layout.
    sectionDetailView.container = (RelativeLayout)detailView.findViewById(R.id.rl_contain);
    sectionDetailView.titleView = (TextViewPlus)detailView.findViewById(R.id.field_title);
    sectionDetailView.subtitleView = (TextViewPlus)detailView.findViewById(R.id.field_subtitle);
    sectionDetailView.fieldList = (LinearLayout)detailView.findViewById(R.id.ll_field_list);
    sectionDetailView.actionList = (LinearLayout)detailView.findViewById(R.id.ll_action_list);
    sectionDetailView.separator = (TextView)detailView.findViewById(R.id.tv_separador);
    // The section color, or the view's defaultColor when it is absent, is applied to the
    // separator, the title and the subtitle.
    if (section.getColor() != null) {
      sectionDetailView.separator.setBackgroundColor(Utils.parseColor(section.getColor()));
      sectionDetailView.titleView.setTextColor(Utils.parseColor(section.getColor()));
      sectionDetailView.subtitleView.setTextColor(Utils.parseColor(section.getColor()));
    } else {
      sectionDetailView.separator.setBackgroundColor(Utils.parseColor(sectionDetailView.defaultColor));
      sectionDetailView.titleView.setTextColor(Utils.parseColor(sectionDetailView.defaultColor));
      sectionDetailView.subtitleView.setTextColor(Utils.parseColor(sectionDetailView.defaultColor));
    } 
    if (section.getBackground() != null && !section.getBackground().isEmpty()) {
      sectionDetailView.container.setBackgroundColor(Utils.parseColor(section.getBackground()));
    } 
    sectionDetailView.companyInfo = companyInfo;
    // pendingActions is emptied on every bind before any actions are bound again.
    ArrayList arrayList = sectionDetailView.pendingActions;
    if (arrayList != null)
      arrayList.clear(); 
    // A title that is null or only whitespace is hidden; otherwise it is rendered from HTML.
    if (section.getTitle() != null && !section.getTitle().trim().equals("")) {
      sectionDetailView.titleView.setVisibility(View.VISIBLE);
      sectionDetailView.titleView.setText(Html.fromHtml(section.getTitle()));
    } else {
      sectionDetailView.titleView.setVisibility(View.GONE);
    } 
    if (section.getSubtitle() != null && !section.getSubtitle().trim().equals("")) {
      sectionDetailView.subtitleView.setVisibility(View.VISIBLE);
      sectionDetailView.subtitleView.setText(Html.fromHtml(section.getSubtitle()));
    } else {
      sectionDetailView.subtitleView.setVisibility(View.GONE);
    } 
    // Removes children from the end until fieldList is empty, so it holds only the field views
    // generated below.
    while (sectionDetailView.fieldList.getChildCount() >= 1) {
      LinearLayout linearLayout = sectionDetailView.fieldList;
      linearLayout.removeViewAt(linearLayout.getChildCount() - 1);
    } 
    if (section.getSections() != null) {
      Item[] items = section.getSections();
      int length = items.length;
      for (int index = 0; index < length; index++) {
        Item item = items[index];
        // An item without a color takes the current company's color, or its base font color when
        // that is null. The color is written back into the Item, so it stays set on later binds.
        if (item.getColor() == null) {
          String color;
          if (NewMenuPrincipalActivity.currentCompany.getColor() != null) {
            color = NewMenuPrincipalActivity.currentCompany.getColor();
          } else {
            color = NewMenuPrincipalActivity.currentCompany.getColorBaseFont();
          } 
          item.setColor(color);
        } 
        // view stays a blank View unless the HTML branch replaces it with the HtmlWebView, and it
        // is the view passed to bindActionPopup below.
        View view = new View(sectionDetailView.getContext());
        // Image and audio items get a bold title label only when their value is non-empty. Every
        // other type, including a null type, always gets one, colored with the item color.
        if (item.getTitle() != null) {
          if ("image".equals(item.getType())) {
            if (!item.getValue().equals("")) {
              TextViewPlus textViewPlus1 = (TextViewPlus)LayoutInflater.from(sectionDetailView.getContext()).inflate(R.layout.item_tvp_field, null);
              textViewPlus1.setText(Utils.fromHtmlPlus("<b>" + item.getTitle() + "</b>"));
              LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
              layoutParams1.topMargin = 15;
              textViewPlus1.setLayoutParams(layoutParams1);
              sectionDetailView.fieldList.addView(textViewPlus1);
            } 
          } else if (!"audio".equals(item.getType())) {
            TextViewPlus textViewPlus = (TextViewPlus)LayoutInflater.from(sectionDetailView.getContext()).inflate(R.layout.item_tvp_field, null);
            textViewPlus.setText(Utils.fromHtmlPlus("<b>" + item.getTitle() + "</b>"));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = 15;
            textViewPlus.setLayoutParams(layoutParams);
            textViewPlus.setTextColor(Utils.parseColor(item.getColor()));
            sectionDetailView.fieldList.addView(textViewPlus);
          } else if (!item.getValue().equals("")) {
            TextViewPlus textViewPlus = (TextViewPlus)LayoutInflater.from(sectionDetailView.getContext()).inflate(R.layout.item_tvp_field, null);
            textViewPlus.setText(Utils.fromHtmlPlus("<b>" + item.getTitle() + "</b>"));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = 15;
            textViewPlus.setLayoutParams(layoutParams);
            sectionDetailView.fieldList.addView(textViewPlus);
          } 
        } 
        // The value widget depends on the type. A non-empty image, signature or sketch gets an
        // ImageFormView, a non-empty singleImage gets a Glide image and a non-empty audio gets a
        // grid. Anything else, including empty values and null types, is rendered as HTML.
        // "image", "singleImage" and "audio" are matched ignoring case, while "signature" and
        // "sketch" are matched exactly.
        if ((item.getType() != null) && item.getType().equalsIgnoreCase("image") && !item.getValue().equals("")) {
          ImageFormView imageFormView = ImageFormView_.build(sectionDetailView.getContext(), companyInfo.getColor());
          imageFormView.bind(item.getValue());
          sectionDetailView.fieldList.addView(imageFormView);
        } else if ((item.getType() == null) || !item.getType().equalsIgnoreCase("singleImage") || item.getValue().equals("")) {
          String[] audioValues;
          if (item.getType() != null && item.getType().equals("signature") && !item.getValue().equals("")) {
            ImageFormView imageFormView = ImageFormView_.build(sectionDetailView.getContext(), companyInfo.getColor());
            imageFormView.bind(item.getValue());
            sectionDetailView.fieldList.addView(imageFormView);
          } else if (item.getType() != null && item.getType().equals("sketch") && !item.getValue().equals("")) {
            ImageFormView imageFormView = ImageFormView_.build(sectionDetailView.getContext(), companyInfo.getColor());
            imageFormView.bind(item.getValue());
            sectionDetailView.fieldList.addView(imageFormView);
          } else if (item.getType() != null && item.getType().equalsIgnoreCase("audio") && !item.getValue().equals("")) {
            // Several audio files are separated by "|".
            audioValues = item.getValue().split("\\|");
            GridLayout gridLayout = new GridLayout(sectionDetailView.getContext());
            gridLayout.setColumnCount(2);
            for (String str2 : audioValues) {
              ItemAudioFormView itemAudioFormView = ItemAudioFormView_.build(sectionDetailView.getContext(), companyInfo.getColor(), null, null);
              itemAudioFormView.bindDetail(str2);
              gridLayout.addView(itemAudioFormView);
            } 
            sectionDetailView.fieldList.addView(gridLayout);
          } else {
            HtmlWebView html = new HtmlWebView(sectionDetailView.getContext());
            view = html;
            sectionDetailView.loadHtml(html, item.getValue(), item.getColor());
            sectionDetailView.fieldList.addView(view);
          } 
        } else {
          View view1 = LayoutInflater.from(sectionDetailView.getContext()).inflate(R.layout.single_image, null);
          ImageView imageView = (ImageView)view1.findViewById(R.id.img_single);
          // imageHeight is read as dp, so "120" sets the height to Utils.dpToPx(context, 120). A
          // value that is not numeric throws NumberFormatException out of this bind.
          if (item.getInfo() != null && item.getInfo().getImageHeight() != null && item.getInfo().getImageHeight().length() > 0) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.height = Utils.dpToPx(sectionDetailView.getContext(), Integer.parseInt(item.getInfo().getImageHeight()));
            imageView.setLayoutParams(layoutParams);
          } 
          Glide.with(sectionDetailView.getContext()).load(item.getValue()).dontAnimate().into(imageView);

          sectionDetailView.fieldList.addView(view1);
        } 
        // Item actions make the separator and action list visible. One action row is inflated per
        // action and colored with the section color, or with the company color when the section
        // has none.
        if (item.getActions() != null) {
          sectionDetailView.separator.setVisibility(View.VISIBLE);
          sectionDetailView.actionList.setVisibility(View.VISIBLE);
          sectionDetailView.bindActionPopup(view, item.getActions());
          for (ActionRealm actionRealm : item.getActions()) {
            LayoutInflater.from(sectionDetailView.getContext()).inflate(R.layout.item_tvp_action, sectionDetailView.actionList);
            // Inflating with actionList as the root attaches the new row and returns actionList,
            // so the new row is fetched as its last child.
            TextViewPlus textViewPlus = (TextViewPlus)sectionDetailView.actionList.getChildAt(sectionDetailView.actionList.getChildCount() - 1);
            String actionColor;
            if (section.getColor() != null) {
              actionColor = section.getColor();
            } else {
              actionColor = companyInfo.getColor();
            } 
            textViewPlus.setTextColor(Utils.parseColor(actionColor));
            sectionDetailView.bindAction(textViewPlus, actionRealm.getDTO());
          } 
        } 
      } 
    } 
    if (section.getActions() != null) {
      int visibility;
      // A section that has a default action and exactly one action hides both the separator and
      // the action list.
      if (section.getActionDefault() != null && (section.getActions()).length == 1) {
        sectionDetailView.separator.setVisibility(View.GONE);
        visibility = View.GONE;
      } else {
        sectionDetailView.separator.setVisibility(View.VISIBLE);
        visibility = View.VISIBLE;
      } 
      sectionDetailView.actionList.setVisibility(visibility);
      // Rows already added by item actions are counted first, so the section's actions are
      // appended after them.
      int firstRow = sectionDetailView.actionList.getChildCount();
      for (ActionDTO actionDTO : section.getActions()) {
        // Rows are added only while actionList has fewer children than the rows present before
        // this loop plus the section actions. After that, the last existing row is rebound.
        if (sectionDetailView.actionList.getChildCount() < firstRow + (section.getActions()).length)
          LayoutInflater.from(sectionDetailView.getContext()).inflate(R.layout.item_tvp_action, sectionDetailView.actionList); 
        TextViewPlus textViewPlus = (TextViewPlus)sectionDetailView.actionList.getChildAt(sectionDetailView.actionList.getChildCount() - 1);
        // A share action gets wrap-content width, match-parent height and a 30 px right margin.
        if (actionDTO.getName().equals("share")) {
          LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
          layoutParams.setMargins(0, 0, 30, 0);
          textViewPlus.setLayoutParams(layoutParams);
        } 
        sectionDetailView.bindAction(textViewPlus, actionDTO);
        String color;
        if (section.getColor() != null) {
          color = section.getColor();
        } else {
          // With neither a section color nor a company color, the row keeps its inflated text
          // color. continue skips only this coloring, because bindAction has already run.
          if (companyInfo.getColor() == null)
            continue; 
          color = companyInfo.getColor();
        } 
        textViewPlus.setTextColor(Utils.parseColor(color));
      } 
    } 
    // actionDefault is an index into the section's actions. For example, 1 with two actions uses
    // the second action's listener, and an index outside the array throws.
    if (section.getActionDefault() != null && section.getActions() != null && (section.getActions()).length > 0)
      sectionDetailView.cardView.setOnClickListener((section.getActions())[section.getActionDefault().intValue()].getListener(sectionDetailView.getContext(), null)); 
    // The detail attached on the previous bind is kept as a tag on unitsCell under
    // R.id.rl_contain. Removing it before adding the new one stops detail layouts from piling up
    // when a holder is rebound.
    View previousDetail = (View)sectionDetailView.unitsCell.getTag(R.id.rl_contain);
    if (previousDetail != null)
      sectionDetailView.unitsCell.removeView(previousDetail);
    sectionDetailView.unitsCell.setTag(R.id.rl_contain, detailView);
    sectionDetailView.unitsCell.addView(detailView);
  }
  
  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Context context = parent.getContext();
    SectionDetailViewInjected sectionView = new SectionDetailViewInjected(context);
    // The view is built in code rather than inflated, so onFinishInflate is called directly before
    // the holder is returned.
    sectionView.onFinishInflate();
    return new SectionViewHolder(sectionView);
  }
  
  public static final class SectionViewHolder
      extends RecyclerView.ViewHolder {
    /**
     * Typed as SectionDetailView, although the constructor is always given a
     * SectionDetailViewInjected.
     */
    public SectionDetailView sectionView;
    
    public SectionViewHolder(SectionDetailViewInjected sectionView) {
      super(sectionView);
      this.sectionView = sectionView;
    }
  }
}
