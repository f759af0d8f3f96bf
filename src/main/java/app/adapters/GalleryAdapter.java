/*
 * Binds a list of GalleryResponseDTO entries to RecyclerView rows inflated from
 * item_popup_gallerypesquisa. Each row shows the entry's name, its description and a thumbnail
 * that Glide loads from the thumbnail string. Every row container shares one click listener and is
 * tagged with its adapter position as an Integer, so the listener can read the tag to find which
 * entry was tapped. The adapter keeps the list it is given, so rows follow later changes to that
 * list once the adapter is notified.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners2.GalleryItemClickListener;

import br.com.bradafen.model.ws.GalleryResponseDTO;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.ArrayList;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public final class GalleryAdapter
    extends RecyclerView.Adapter {
  /**
   * Declared as a plain View.OnClickListener, so the GalleryItemClickListener passed to the
   * constructor must be a View.OnClickListener for that assignment to compile.
   */
  public View.OnClickListener clickListener;
  
  public Context context;
  
  /**
   * Filled from a raw ArrayList in the constructor, so each element is cast to GalleryResponseDTO
   * only when get is called during binding.
   */
  public ArrayList<GalleryResponseDTO> items;
  
  public GalleryAdapter(Context context, ArrayList items, GalleryItemClickListener clickListener) {
    this.items = items;
    this.context = context;
    this.clickListener = clickListener;
  }
  
  @Override
  public final int getItemCount() {
    return this.items.size();
  }
  
  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    GalleryViewHolder holder = (GalleryViewHolder)viewHolder;
    GalleryResponseDTO galleryResponseDTO = this.items.get(position);
    // If setting the texts or starting the image load throws, the stack trace is printed and
    // binding goes on, so the click listener and position tag below are still set.
    try {
      holder.title.setText(galleryResponseDTO.getName());
      holder.description.setText(galleryResponseDTO.getDescription());
      RequestManager imageLoader = Glide.with(this.context);
      String str = galleryResponseDTO.getThumbnail();
      DrawableTypeRequest<String> imageRequest = imageLoader.load(str);
      // The placeholder drawable is shown in the ImageView while the thumbnail loads.
      imageRequest.placeholder(R.drawable.placeholderimg);
      imageRequest.into(holder.image);
    } catch (Exception exception) {
      exception.printStackTrace();
    } 
    holder.container.setOnClickListener(this.clickListener);
    // The tag is the position at bind time, and the listener reads it to pick the entry from
    // items.
    holder.container.setTag(Integer.valueOf(position));
  }
  
  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LinearLayout layout = (LinearLayout)LayoutInflater.from(this.context).inflate(R.layout.item_popup_gallerypesquisa, parent, false);
    return new GalleryViewHolder(layout);
  }
  
  public final class GalleryViewHolder
      extends RecyclerView.ViewHolder {
    public TextViewPlus description;
    
    public TextViewPlus title;
    
    public LinearLayout container;
    
    public ImageView image;
    
    public GalleryViewHolder(LinearLayout layout) {
      super(layout);
      this.description = (TextViewPlus)layout.findViewById(R.id.ll_descricao);
      this.title = (TextViewPlus)layout.findViewById(R.id.tvp_title);
      this.container = (LinearLayout)layout.findViewById(R.id.rl_cell_unidades);
      this.image = (ImageView)layout.findViewById(R.id.img_gallery);
    }
  }
}
