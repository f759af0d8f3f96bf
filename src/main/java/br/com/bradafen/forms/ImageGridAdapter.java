/*
 * Backs a GridView with a list of string slots: image, drawing or signature URIs, or audio
 * entries. A null slot is empty, and the value "repeat_buttom" marks a slot drawn as a repeat
 * button. getView draws audio rows or image rows depending on isAudio. While drawing the last slot
 * it writes the marker into the list or clears it, so rendering changes the list. addImage
 * replaces a slot in place. removeImage also queues the file name on
 * FormDinamicoActivity.midiasParaRemocao and rewrites the SubFormDTO's value array and lists. The
 * grid view, audio form view, company id and attendance id are handed to each audio row as it is
 * built, so set them before the grid draws.
 */
package br.com.bradafen.forms;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import br.com.bradafen.forms.ws.SubFormDTO;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.ArrayList;

public class ImageGridAdapter extends BaseAdapter {

  /**
   * The constructor stores the caller's list reference, so every change here is visible to the
   * caller and to anyone else holding the same list.
   */
  public ArrayList<String> listaImg;
  public Context context;
  public boolean isRevision;
  public String descricao;
  public String companyColor;
  public SubFormDTO subForm;
  private boolean isDesenho;
  private boolean isAssignture;
  private String readOnly;
  private int maxRepeat;
  private int minRepeat;
  private boolean isAudio;
  private boolean isAudioEdit;
  private GridView gridView;
  private AudiosFormView audiosFormView;
  public View.OnClickListener deleteListener;

  private String appCompanyId;
  private String attendanceId;

  public ImageGridAdapter(Context context, ArrayList<String> listaImg, String descricao, boolean isRevision,
                          String companyColor, SubFormDTO subForm, boolean isDesenho, String readOnly, int maxRepeat, int minRepeat, boolean isAssigment, boolean isAudio) {
    this.context = context;
    this.listaImg = listaImg;
    this.descricao = descricao;
    this.isRevision = isRevision;
    this.companyColor = companyColor;
    this.subForm = subForm;
    this.isDesenho = isDesenho;
    this.readOnly = readOnly;
    this.maxRepeat = maxRepeat;
    this.minRepeat = minRepeat;
    this.isAssignture = isAssigment;
    this.isAudio = isAudio;
  }

  /**
   * Replaces the slot at position without changing the list size, and ignores positions at or past
   * the end. An empty URI string becomes a null, empty slot. For example, [a, null] with
   * addImage(1, "x") gives [a, x].
   */
  public void addImage(int position, Uri imgUri) {
    if (position >= listaImg.size()) return;
    listaImg.remove(position);
    if (!imgUri.toString().isEmpty())
      listaImg.add(position, imgUri.toString());
    else
      listaImg.add(position, null);
    notifyDataSetChanged();

  }

  /**
   * Same in-place replacement as the Uri overload. An empty string stores null.
   */
  public void addImage(int position, String imgUri) {
    if (position >= listaImg.size()) return;
    listaImg.remove(position);
    if (!imgUri.isEmpty())
      listaImg.add(position, imgUri);
    else
      listaImg.add(position, null);
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    // A null list shows no rows instead of throwing.
    if (listaImg != null) {
      int size = listaImg.size();
      return size;
    } else
      return 0;
  }

  @Override
  public Object getItem(int position) {
    // An out-of-range position or a null list yields null rather than an exception.
    try {
      return listaImg.get(position);
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  public long getItemId(final int position) {
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {

    ItemImgFormView imgItem;
    ItemAudioFormView audioItem;

    // Audio rows are built fresh on every call, and convertView is ignored for them.
    if (isAudio) {
      audioItem = ItemAudioFormView_.build(context, companyColor, gridView, audiosFormView);
      audioItem.setMaxRepeat(maxRepeat);
      audioItem.setMinRepeat(minRepeat);
      audioItem.position = position;

      // Revision binding takes precedence over edit binding, which takes precedence over plain
      // binding.
      if (isRevision)
        audioItem.bindRevision(subForm, subForm, appCompanyId, attendanceId, position);
      else if (isAudioEdit)
        audioItem.bindEdit(subForm, subForm, appCompanyId, attendanceId, position, listaImg.get(position));
      else
        audioItem.bind(subForm, subForm, listaImg.get(position), position);

      // In revision, empty audio slots are hidden entirely.
      if (isRevision && listaImg.get(position) == null) {
        audioItem.setVisibility(View.GONE);
      }

      // The last slot may act as the "repeat" button, marked by the "repeat_buttom" value
      if (position == listaImg.size() - 1) {
        // For example, with maxRepeat 5, size 3, not in revision and the last slot null, the first
        // clause turns the slot into the marker. With maxRepeat 3 and size 4, the last index
        // equals maxRepeat and size is not below the limit, so neither clause holds. That slot
        // then shows its card and loses any marker.
        if ((listaImg.size() > 1 && listaImg.size() < maxRepeat && !isRevision && listaImg.get(position) == null) ||
                (position != maxRepeat && (listaImg.get(position) == null || listaImg.get(position).equalsIgnoreCase("repeat_buttom")))) {

          audioItem.findViewById(R.id.card).setVisibility(View.GONE);
          audioItem.findViewById(R.id.fl_repeat).setVisibility(View.VISIBLE);

          // Writing the marker back into the list lets later calls and removeImage recognise this
          // slot.
          listaImg.set(position, "repeat_buttom");

          audioItem.ivDelete.setVisibility(View.GONE);

        } else {
          audioItem.findViewById(R.id.card).setVisibility(View.VISIBLE);
          audioItem.findViewById(R.id.fl_repeat).setVisibility(View.GONE);

          // A marker that no longer qualifies is turned back into an ordinary empty slot.
          if (listaImg.get(position) != null && listaImg.get(position).equalsIgnoreCase("repeat_buttom"))
            listaImg.set(position, null);
        }
      } else {
        audioItem.findViewById(R.id.card).setVisibility(View.VISIBLE);
        audioItem.findViewById(R.id.fl_repeat).setVisibility(View.GONE);

        if (listaImg.get(position) != null && listaImg.get(position).equalsIgnoreCase("repeat_buttom"))
          listaImg.set(position, null);
      }

      return audioItem;
    } else {

      // Image rows reuse convertView. On reuse the delete icon is hidden first so it does not
      // carry over from the row's previous position.
      if (convertView == null) {
        imgItem = ItemImgFormView_.build(context);
      } else {
        imgItem = (ItemImgFormView) convertView;
        imgItem.ivDelete.setVisibility(View.GONE);
      }

      imgItem.setRevision(isRevision);
      imgItem.setDesc(descricao, readOnly);

      // In revision, both empty slots and marker slots are hidden.
      if ((isRevision && listaImg.get(position) == null) || (isRevision && listaImg.get(position) != null && listaImg.get(position).equalsIgnoreCase("repeat_buttom"))) {
        imgItem.setVisibility(View.GONE);
      } else {
        imgItem.setVisibility(View.VISIBLE);
        if (listaImg.get(position) != null) {
          // Values starting with "uri", and any value in a signature grid, go through setImgUri.
          // Other values are parsed as a Uri after every "|" is stripped, so "a|b" becomes "ab".
          if (listaImg.get(position).startsWith("uri") || isAssignture)
            imgItem.setImgUri(listaImg.get(position), companyColor);
          else
            imgItem.setImg(Uri.parse(listaImg.get(position).replaceAll("\\|", "")), companyColor);
        } else
          imgItem.setImg(null, companyColor);
      }

      if (isDesenho) imgItem.iconCenter.setText("\ue934");
      // The listener captures the position at bind time, so it stays correct only until the list
      // shifts and the grid redraws.
      imgItem.setDeleteListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          removeImage(position);
        }
      });


      if (position == listaImg.size() - 1) {
        // With 1 < size < maxRepeat outside revision, the last slot becomes the marker only when
        // it is empty.
        if ((listaImg.size() > 1 && listaImg.size() < maxRepeat && !isRevision && listaImg.get(position) == null) ||
                (position != maxRepeat && (listaImg.get(position) == null || listaImg.get(position).equalsIgnoreCase("repeat_buttom")))) {
          imgItem.findViewById(R.id.card).setVisibility(View.GONE);
          imgItem.findViewById(R.id.fl_repeat).setVisibility(View.VISIBLE);

          listaImg.set(position, "repeat_buttom");

          imgItem.ivDelete.setVisibility(View.GONE);
        } else {
          imgItem.findViewById(R.id.card).setVisibility(View.VISIBLE);
          imgItem.findViewById(R.id.fl_repeat).setVisibility(View.GONE);

          if (listaImg.get(position) != null && listaImg.get(position).equalsIgnoreCase("repeat_buttom"))
            listaImg.set(position, null);
        }
      } else {
        imgItem.findViewById(R.id.card).setVisibility(View.VISIBLE);
        imgItem.findViewById(R.id.fl_repeat).setVisibility(View.GONE);

        if (listaImg.get(position) != null && listaImg.get(position).equalsIgnoreCase("repeat_buttom"))
          listaImg.set(position, null);
      }

      // Marker slots never offer delete. This also covers reused views.
      if (listaImg.get(position) != null && listaImg.get(position).equalsIgnoreCase("repeat_buttom")) {
        imgItem.ivDelete.setVisibility(View.GONE);
      }

      // Applied after the drawing icon, so a grid that is both signature and drawing shows this
      // icon.
      if (isAssignture) {
        imgItem.setIconCenter("\ue917");
      }

      return imgItem;
    }
  }

  public boolean isAudioEdit() {
    return isAudioEdit;
  }

  public void setAudioEdit(boolean audioEdit) {
    isAudioEdit = audioEdit;
  }

  /**
   * Queues the text after the last "/" as an "image" Media for removal. An entry starting with
   * "uri" is dropped from the value array, the drawing list and listaImg. Otherwise the position
   * is removed from each non-empty drawing, signature and image list. Each of those steps
   * overwrites the value array, so the last non-empty list wins. listaImg is then padded by
   * appending a marker or inserting a null at pos.
   */
  public void  removeImage(int pos) {
    try {
      if (listaImg.size() > 0 && listaImg.size() >= pos) {
        String imgName = listaImg.get(pos).substring(listaImg.get(pos).lastIndexOf("/") + 1);
        FormDinamicoActivity.midiasParaRemocao.add(new Media("image", imgName));

        if (listaImg.size() > 0 && listaImg.get(pos).startsWith("uri")) {
          String[] tempValues = new String[subForm.getValue().length - 1];

          // Copies every value except index pos, so [a, b, c] with pos 1 becomes [a, c].
          for (int cont = 0; cont < subForm.getValue().length - 1; cont++) {
            tempValues[cont] = subForm.getValue()[cont < pos ? cont : cont + 1];
          }

          subForm.setValue(tempValues);
          subForm.getListaDesenhos().remove(pos);
          listaImg.remove(pos);
        } else {
          if(subForm.getListaDesenhos() != null && subForm.getListaDesenhos().size() > 0){
            subForm.getListaDesenhos().remove(pos);
            subForm.setValue(subForm.getListaDesenhos().toArray(new String[subForm.getListaDesenhos().size()]));
          }

          if(subForm.getListaAssinaturas() != null && subForm.getListaAssinaturas().size() > 0){
            subForm.getListaAssinaturas().remove(pos);
            subForm.setValue(subForm.getListaAssinaturas().toArray(new String[subForm.getListaAssinaturas().size()]));
          }

          if(subForm.getListaImages() != null && subForm.getListaImages().size() > 0){
            subForm.getListaImages().remove(pos);

            // Removing the last image leaves a single null value rather than an empty array.
            if(subForm.getListaImages().size() > 0)
              subForm.setValue(subForm.getListaImages().toArray(new String[subForm.getListaImages().size()]));
            else
              subForm.setValue(new String[]{null});
          }

          // A marker is appended only when none ends the list and maxRepetition still exceeds the
          // size. Both other branches insert an empty slot at pos.
          if(listaImg.size() > 0 && !"repeat_buttom".equalsIgnoreCase(listaImg.get(listaImg.size() - 1))
                  && subForm.getMaxRepetition() > listaImg.size())
            listaImg.add("repeat_buttom");
          else if(listaImg.size() > 0 && listaImg.size() <= subForm.getMinQtdImages()
                  && "repeat_buttom".equalsIgnoreCase(listaImg.get(listaImg.size() - 1)))
            listaImg.add(pos, null);
          else
            listaImg.add(pos, null);
        }

        notifyDataSetChanged();
      }

    } catch (Exception e) {
      // Any exception, such as from a null entry, is only printed, and changes made before it stay
      // in place.
      e.printStackTrace();
    }
  }

  public void setGridView(GridView gridView) {
    this.gridView = gridView;

  }

  public void setAudiosFormView(AudiosFormView audiosFormView) {
    this.audiosFormView = audiosFormView;
  }

  public String getAppCompanyId() {
    return appCompanyId;
  }

  public void setAppCompanyId(String appCompanyId) {
    this.appCompanyId = appCompanyId;
  }

  public String getAttendanceId() {
    return attendanceId;
  }

  public void setAttendanceId(String attendanceId) {
    this.attendanceId = attendanceId;
  }

  public void setDeleteListener(View.OnClickListener onClickListener) {
    this.deleteListener = onClickListener;
  }
}
