/*
 * Shows the Items of the first Group as animated menu cells. For each Item, onBindViewHolder walks
 * its Detail entries to set the title text, a two-color gradient background and an icon glyph. It
 * then colors the title and icon with the current company's color, falling back to
 * FrameworkApp.loginSplashColors and then to a fixed hex value. A row animates in from bottom to
 * top the first time a position beyond lastAnimatedPosition is bound, and a click goes through an
 * ItemClickHandler to the ItemListener with the Item held by that cell.
 */
package app.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.widgets.InjectedMenuCellView;
import app.ui.widgets.MenuCellView;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.model.realmobjects.ActionRealm;
import br.com.bradafen.model.ws.Detail;
import br.com.bradafen.model.ws.Group;
import br.com.bradafen.model.ws.Item;
import br.com.bradafen.model.ws.LoginSplashColorsDTO;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.List;

public final class GroupsAdapter
    extends RecyclerView.Adapter {
  /**
   * Set to true by the constructor; when it is false, no entry animation runs.
   */
  public boolean animate;
  
  public Context context;
  
  public List<Group> groups;
  
  public ItemListener itemListener;
  
  /**
   * Highest position animated so far. It starts at -1 so that position 0 animates on its first
   * bind, and scrolling back to lower positions never animates them again.
   */
  public int lastAnimatedPosition = -1;
  
  public GroupsAdapter(Context context, List<Group> groups, ItemListener itemListener) {
    this.context = context;
    this.groups = groups;
    this.itemListener = itemListener;
    this.animate = true;
  }
  
  @Override
  public final int getItemCount() {
    // Only the first group is counted, so an empty groups list throws IndexOutOfBoundsException
    // here.
    return (this.groups.get(0).getItemsList()).length;
  }
  
  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    GroupViewHolder holder = (GroupViewHolder)viewHolder;
    MenuCellView menuCellView = holder.view;
    Item item = (this.groups.get(0).getItemsList())[position];
    // The item is stored on the cell so that ItemClickHandler can read it back through getItem
    // when the cell is tapped.
    menuCellView.item = item;
    for (Detail detail : item.getDetails()) {
      // Details with a null field are skipped. Field names are compared exactly and
      // case-sensitively, and a field that is not name, background or icon is ignored.
      if ((detail.getField() != null)) {
        if ("name".equals(detail.getField())) {
          menuCellView.titleView.setText(Html.fromHtml(detail.getValue()));
          continue;
        } 
        if ("background".equals(detail.getField())) {
          // Value format: two hex colors followed by the gradient direction.
          View view = menuCellView.cellContainer;
          // For example, "AABBCC DDEEFF vertical" splits into three parts and gives a
          // top-to-bottom gradient from #AABBCC to #DDEEFF.
          String[] colorParts = detail.getValue().split(" ");
          int[] colors = new int[3];
          // If a color part is missing or fails to parse, both colors fall back to white.
          try {
            colors[0] = Utils.parseColor("#" + colorParts[0]);
            colors[1] = Utils.parseColor("#" + colorParts[1]);
          } catch (Exception exception) {
            colors[0] = Utils.parseColor("#FFFFFF");
            colors[1] = Utils.parseColor("#FFFFFF");
          } 
          // Any third word other than "vertical" (compared ignoring case) gives a left-to-right
          // gradient.
          GradientDrawable.Orientation orientation = colorParts[2].equalsIgnoreCase("vertical")
              ? GradientDrawable.Orientation.TOP_BOTTOM : GradientDrawable.Orientation.LEFT_RIGHT;
          view.setBackground(new GradientDrawable(orientation, colors));
          continue;
        } 
        if ("icon".equals(detail.getField()))
          try {
            TextView textView = menuCellView.iconView;
            String iconCode = detail.getValue().trim();
            String iconText;
            // The icon is given as a hexadecimal character code.
            try {
              // For example, the code "e900" is decoded from "0xe900" as 59648 and cast to the
              // single char U+E900. Text that is not valid hex leaves the icon empty.
              iconText = String.valueOf((char)Integer.decode("0x" + iconCode.trim()).intValue());
            } catch (Exception exception) {
              exception.printStackTrace();
              iconText = "";
            } 
            textView.setText(iconText);
          } catch (Exception exception) {
            exception.printStackTrace();
          }  
      } 
    }  
    ActionRealm action = (ActionRealm)item.getActions().first();
    String color;
    // The color is chosen in this order: the current company's color, then the base color of the
    // login splash colors, then a fixed hex value.
    if (NewMenuPrincipalActivity.currentCompany.getColor() != null) {
      color = NewMenuPrincipalActivity.currentCompany.getColor();
    } else {
      LoginSplashColorsDTO loginSplashColors = FrameworkApp.loginSplashColors;
      if (loginSplashColors != null) {
        color = loginSplashColors.colorBase;
      } else {
        color = "#003a5d";
      } 
    } 
    // key holds the same color that is applied to both the title and the icon.
    menuCellView.key = color;
    menuCellView.titleView.setTextColor(Utils.parseColor(color));
    menuCellView.iconView.setTextColor(Utils.parseColor(menuCellView.key));
    View view1 = holder.view;
    // Each position has its own delay. For example, position 3 starts after 300 ms and then runs
    // for 1000 ms.
    if (position > this.lastAnimatedPosition && this.animate) {
      Animation animation = AnimationUtils.loadAnimation(this.context, R.anim.enter_bottom_to_top);
      animation.setStartOffset(position * 100);
      animation.setDuration(1000L);
      view1.startAnimation(animation);
      this.lastAnimatedPosition = position;
    } 
    ItemListener itemListener = this.itemListener;
    // A new handler is made on every bind and keeps the holder rather than the position, so a
    // click reports whichever item the recycled cell holds at that moment.
    holder.view.setOnClickListener(new ItemClickHandler(holder, itemListener));
  }
  
  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Context context = parent.getContext();
    InjectedMenuCellView cellView = new InjectedMenuCellView(context);
    // The cell is built in code, not inflated from XML, so the framework does not call
    // onFinishInflate on it; it is called here right after construction.
    cellView.onFinishInflate();
    return new GroupViewHolder(cellView);
  }
  
  @Override
  public final void onViewDetachedFromWindow(RecyclerView.ViewHolder viewHolder) {
    RecyclerView.ViewHolder holder = (GroupViewHolder)viewHolder;
    super.onViewDetachedFromWindow(holder);
    // Stops any entry animation still running on a view that leaves the window, so a recycled view
    // does not carry it into another row.
    holder.itemView.clearAnimation();
  }
  
  /**
   * Callback that receives the tapped Item and the holder of the cell that was tapped.
   */
  public interface ItemListener {
    void onItemClick(Item item, GroupsAdapter.GroupViewHolder holder);
  }
  
  public static final class GroupViewHolder
      extends RecyclerView.ViewHolder {
    public MenuCellView view;
    
    public GroupViewHolder(InjectedMenuCellView view) {
      super(view);
      this.view = view;
    }
  }
}
