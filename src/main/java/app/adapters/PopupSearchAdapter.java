/*
 * Shows the options of a popup selection list as RecyclerView rows, each with its text, an
 * optional icon glyph and a check mark for checked options. Row bodies share one click listener
 * and carry their position as a tag. The check mark color comes from a static field that the
 * constructor sets and each holder reads when it is created. So constructing a new adapter changes
 * the color only for holders made afterwards.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import br.com.bradafen.forms.Option;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.PopupComboPesquisaActivity_;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.List;

import app.listeners.RouterClickListener;

public final class PopupSearchAdapter extends RecyclerView.Adapter<PopupSearchAdapter.PopupSearchViewHolder> {

    public List<Option> options;
    public Context context;
    public View.OnClickListener clickListener;
    /**
     * Shared across instances and read in the holder constructor, so it must be set before
     * onCreateViewHolder runs.
     */
    public static String textColor;

    public static final class PopupSearchViewHolder extends RecyclerView.ViewHolder {

        public TextViewPlus icon;
        public TextViewPlus text;
        public TextViewPlus checkIcon;
        public ConstraintLayout body;

        public PopupSearchViewHolder(ConstraintLayout itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.tvp_icon);
            text = itemView.findViewById(R.id.tvp_title);
            checkIcon = itemView.findViewById(R.id.tvp_icon_check);

            // Uses the color as it stands now; holders created earlier keep their own color.
            checkIcon.setTextColor(Utils.parseColor(textColor));

            body = itemView.findViewById(R.id.ll_body);

        }

    }

    @Override
    public void onBindViewHolder(PopupSearchViewHolder holder, int position) {
        String text = options.get(position).getText();

        holder.text.setText(text);
        holder.body.setOnClickListener(clickListener);
        // Listeners read this position tag to find the option, so it is reset on every bind.
        holder.body.setTag(position);

        if(options.get(position).getIcon() != null){
            String icon = options.get(position).getIcon();
            // The icon is given as a hexadecimal character code
            String iconText;
            try {
                // Example: ' e8b6 ' is trimmed, decoded as hex 0xE8B6 and cast to the single char
                // U+E8B6. Text that is not hex throws and leaves the icon empty. Values above
                // 0xFFFF lose their high bits in the cast to char.
                iconText = String.valueOf((char) Integer.decode("0x" + icon.trim()).intValue());
            } catch (Exception e) {
                e.printStackTrace();
                iconText = "";
            }
            holder.icon.setText(iconText);
            holder.icon.setVisibility(View.VISIBLE);
        }else{
            holder.icon.setVisibility(View.GONE);
        }

        // The check mark is set to visible or gone on every bind, so a recycled row never keeps
        // the previous option's mark.
        if(options.get(position).isChecked()){
            holder.checkIcon.setVisibility(View.VISIBLE);
        }else{
            holder.checkIcon.setVisibility(View.GONE);
        }
    }

    public PopupSearchAdapter(PopupComboPesquisaActivity_ c, List<Option> options, RouterClickListener clickListener, String cor) {
        this.options = options;
        this.context = c;
        this.clickListener = clickListener;
        textColor = cor;
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    @Override
    public PopupSearchViewHolder onCreateViewHolder(final ViewGroup parent,
                                                 final int viewType) {

        // Inflates with the adapter's context and the parent's layout parameters; the layout root
        // must be a ConstraintLayout.
        final ConstraintLayout v = (ConstraintLayout) LayoutInflater.from(
                context).inflate(
                R.layout.item_popup_pesquisa, parent, false
        );

        final PopupSearchViewHolder vh = new PopupSearchViewHolder(v);

        return vh;
    }

}
