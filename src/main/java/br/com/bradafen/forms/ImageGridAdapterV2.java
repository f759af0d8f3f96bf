/*
 * Backs a GridView with a list of string slots and draws audio, file or image rows; image rows
 * also cover drawings and signatures. A null slot is empty, and "repeat_buttom" marks a
 * repeat-button slot. The marker is placed only by addImage and is drawn only where the list
 * already holds it. Each change through addImage or removeImage copies the list into the
 * SubFormDTO's value array and reassigns its typed lists to the same list object. removeImage
 * clears slots below minRepeat but deletes later ones, then asks the owning form view to show its
 * repeat button again.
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

public class ImageGridAdapterV2 extends BaseAdapter {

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
  private boolean isFile;
  private boolean hasRepeat;
  private boolean isAudioEdit;
  private GridView gridView;
  private AudioFormViewV2 audiosFormView;
  /**
   * The owning form view. removeImage checks its concrete type to call the matching
   * showRepeatButton.
   */
  private View imageFormViewV2;
  public View.OnClickListener deleteListener;

  private String appCompanyId;
  private String attendanceId;

  public ImageGridAdapterV2(Context context, ArrayList<String> listaImg, String descricao, boolean isRevision,
                            String companyColor, SubFormDTO subForm, boolean isDesenho, String readOnly, int maxRepeat,
                            int minRepeat, boolean isAssigment, boolean isAudio, boolean isFile, boolean hasRepeat, View imageFormViewV2) {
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
    this.isFile = isFile;
    this.hasRepeat = hasRepeat;
    this.imageFormViewV2 = imageFormViewV2;
  }

  /**
   * Hands the same list object to each SubFormDTO list selected by the flags. Any non-file grid is
   * also stored as the image list, so a drawing grid sets both the drawing list and the image
   * list.
   */
  private void updateValues() {
    if (isAssignture) {
      subForm.setListaAssinaturas(listaImg);
    }

    if (isDesenho) {
      subForm.setListaDesenhos(listaImg);
    }

    if (isAudio) {
      subForm.setListaAudios(listaImg);
    }

    if (isFile) {
      subForm.setListaFiles(listaImg);
    } else {
      subForm.setListaImages(listaImg);
    }

  }

  /**
   * Replaces one slot in place without adding or dropping a marker, then mirrors the list into the
   * SubFormDTO.
   */
  public void addImage(int position, Uri imgUri) {
    if (position >= listaImg.size()) return;
    listaImg.remove(position);
    if (!imgUri.toString().isEmpty())
      listaImg.add(position, imgUri.toString());
    else
      listaImg.add(position, null);

    updateValues();

    subForm.setValue(listaImg.toArray(new String[0]));

    notifyDataSetChanged();
  }

  public void addImage(int position, String imgUri) {
    if (position >= listaImg.size()) return;
    listaImg.remove(position);

    if (!imgUri.isEmpty())
      listaImg.add(position, imgUri);
    else
      listaImg.add(position, null);

    // Append a "repeat" slot while below the limit, or drop it once the limit is reached
    if (hasRepeat && listaImg.get(listaImg.size() - 1) != null && !listaImg.get(listaImg.size() - 1).equals("repeat_buttom") && listaImg.size() < maxRepeat) {
      // The index works out to size, so this appends. For example, with maxRepeat 3, [a, null]
      // with addImage(1, "b") becomes [a, b, "repeat_buttom"]. A trailing marker that reaches the
      // limit is instead turned into an empty slot below.
      listaImg.add((listaImg.size() - 1) + 1, "repeat_buttom");
    } else if (hasRepeat && listaImg.size() == maxRepeat) {
      if (listaImg.get(listaImg.size() - 1) != null && listaImg.get(listaImg.size() - 1).equals("repeat_buttom")) {
        listaImg.set(listaImg.size() - 1, null);
      }
    }

    updateValues();

    // The value array is a copy that includes null and marker slots, so a later list change needs
    // another setValue.
    subForm.setValue(listaImg.toArray(new String[0]));

    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    if (listaImg != null) {
      return listaImg.size();
    } else
      return 0;
  }

  @Override
  public Object getItem(int position) {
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

    ItemImgFormViewV2 imgItem;
    ItemAudioFormViewV2 audioItem;
    ItemFileFormView fileItem;

    // Audio rows are built fresh on every call, ignoring convertView.
    if (isAudio) {
      audioItem = ItemAudioFormViewV2_.build(context, companyColor, gridView, audiosFormView);
      audioItem.setMaxRepeat(maxRepeat);
      audioItem.setMinRepeat(minRepeat);
      audioItem.position = position;

      if (isRevision)
        audioItem.bindRevision(subForm, subForm, appCompanyId, attendanceId, position);
      else if (isAudioEdit)
        audioItem.bindEdit(subForm, subForm, appCompanyId, attendanceId, position, listaImg.get(position));
      else
        audioItem.bind(subForm, subForm, listaImg.get(position), position);

      if ((isRevision && listaImg.get(position) == null) || (isRevision && listaImg.get(position) != null && listaImg.get(position).equalsIgnoreCase("repeat_buttom"))) {
        audioItem.setVisibility(View.GONE);
      }

      // Marker slots swap the card for the repeat frame and never offer delete.
      if (listaImg.get(position) != null && (listaImg.get(position).equalsIgnoreCase("repeat_buttom"))) {
        audioItem.findViewById(R.id.card).setVisibility(View.GONE);
        audioItem.findViewById(R.id.fl_repeat).setVisibility(View.VISIBLE);
        listaImg.set(position, "repeat_buttom");
        audioItem.ivDelete.setVisibility(View.GONE);
      } else {
        audioItem.findViewById(R.id.card).setVisibility(View.VISIBLE);
        audioItem.findViewById(R.id.fl_repeat).setVisibility(View.GONE);

        // Empty slots within the first minRepeat positions cannot be deleted. With minRepeat 2, a
        // null at position 1 hides delete, while a null at position 2 shows it.
        if(position+1 <= minRepeat && listaImg.get(position) == null)
          audioItem.ivDelete.setVisibility(View.GONE);
        else
          audioItem.ivDelete.setVisibility(View.VISIBLE);
      }

      if (isRevision)audioItem.ivDelete.setVisibility(View.GONE);

      audioItem.setDeleteListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Walks three parents up from the clicked view to reach the audio card. It deletes
          // through the card and adopts the card's audio list as listaImg before removing the
          // slot.
          if (v.getParent().getParent().getParent() instanceof ItemAudioFormViewV2) {
            ItemAudioFormViewV2 card = (ItemAudioFormViewV2) (v.getParent().getParent().getParent());
            card.delete();
            listaImg = card.subForm.getListaAudios();
            removeImage(position);
          }
        }
      });

      return audioItem;
    } else if (isFile) {
      // File rows, unlike audio rows, reuse convertView.
      if (convertView == null) {
        fileItem = ItemFileFormView_.build(context);
      } else {
        fileItem = (ItemFileFormView) convertView;
      }

      fileItem.setRevision(isRevision);
      fileItem.bind(descricao, readOnly, listaImg.get(position), companyColor);

      fileItem.setVisibility(View.VISIBLE);
      if ((isRevision && listaImg.get(position) == null) || (isRevision && listaImg.get(position) != null && listaImg.get(position).equalsIgnoreCase("repeat_buttom"))) {
        fileItem.setVisibility(View.GONE);
      }

      fileItem.findViewById(R.id.card).setVisibility(View.VISIBLE);
      fileItem.findViewById(R.id.fl_repeat).setVisibility(View.GONE);

      // Inside the minimum, an empty slot hides delete and a filled one shows it outside revision.
      // Past the minimum, delete shows outside revision. In revision the icon is not touched here.
      if(position < minRepeat) {
        if (listaImg.get(position) == null)
          fileItem.ivDelete.setVisibility(View.GONE);
        else if(listaImg.get(position) != null && !isRevision)
          fileItem.ivDelete.setVisibility(View.VISIBLE);
      }else if(!isRevision)
        fileItem.ivDelete.setVisibility(View.VISIBLE);

      fileItem.setDeleteListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          removeImage(position);
        }
      });

      return fileItem;
    } else {
      if (convertView == null) {
        imgItem = ItemImgFormViewV2_.build(context);
      } else {
        imgItem = (ItemImgFormViewV2) convertView;
      }

      imgItem.setRevision(isRevision);
      imgItem.bind(descricao, readOnly, listaImg.get(position), companyColor);

      imgItem.setVisibility(View.VISIBLE);
      if ((isRevision && listaImg.get(position) == null) || (isRevision && listaImg.get(position) != null && listaImg.get(position).equalsIgnoreCase("repeat_buttom"))) {
        imgItem.setVisibility(View.GONE);
      }

      imgItem.findViewById(R.id.card).setVisibility(View.VISIBLE);
      imgItem.findViewById(R.id.fl_repeat).setVisibility(View.GONE);

      // The same delete-visibility rules as file rows apply here.
      if(position < minRepeat) {
        if (listaImg.get(position) == null)
          imgItem.ivDelete.setVisibility(View.GONE);
        else if(listaImg.get(position) != null && !isRevision)
          imgItem.ivDelete.setVisibility(View.VISIBLE);
      }else if(!isRevision)
        imgItem.ivDelete.setVisibility(View.VISIBLE);

      if (isDesenho) imgItem.iconCenter.setText("\ue934");

      // Set after the drawing icon, so a signature grid's icon wins if both flags are set.
      if (isAssignture) imgItem.setIconCenter("\ue917");

      imgItem.setDeleteListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          removeImage(position);
        }
      });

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
   * With minRepeat 2, pos 1 is set to null and the size is unchanged. pos 2 is removed and the
   * owner's repeat button is shown again.
   */
  public void removeImage(int pos) {
    try {
      if (listaImg.size() > 0 && listaImg.size() >= pos) {
        // Slots below the minimum are only cleared, the others are removed
        if(pos+1 > minRepeat) {
          listaImg.remove(pos);

          if(imageFormViewV2 instanceof ImageFormViewV2)
            ((ImageFormViewV2) imageFormViewV2).showRepeatButton();

          if(imageFormViewV2 instanceof AudioFormViewV2)
            ((AudioFormViewV2) imageFormViewV2).showRepeatButton();

          if(imageFormViewV2 instanceof DesenhoFormViewV2)
            ((DesenhoFormViewV2) imageFormViewV2).showRepeatButton();

          if(imageFormViewV2 instanceof AssignatureFormViewV2)
            ((AssignatureFormViewV2) imageFormViewV2).showRepeatButton();

          if(imageFormViewV2 instanceof FileUploadFormView)
            ((FileUploadFormView) imageFormViewV2).showRepeatButton();

        } else {
          listaImg.set(pos, null);
        }

        // Only lists that are still non-empty get reassigned, and each one then points at listaImg
        // itself.
        if (subForm.getListaDesenhos() != null && subForm.getListaDesenhos().size() > 0) {
          subForm.setListaDesenhos(listaImg);
        }

        if (subForm.getListaAssinaturas() != null && subForm.getListaAssinaturas().size() > 0) {
          subForm.setListaAssinaturas(listaImg);
        }

        if (subForm.getListaImages() != null && subForm.getListaImages().size() > 0) {
          subForm.setListaImages(listaImg);
        }

        if (subForm.getListaAudios() != null && subForm.getListaAudios().size() > 0) {
          subForm.setListaAudios(listaImg);
        }

        if (subForm.getListaFiles() != null && subForm.getListaFiles().size() > 0) {
          subForm.setListaFiles(listaImg);
        }

        // The value array is rebuilt from the list after every removal, nulls included.
        subForm.setValue(listaImg.toArray(new String[0]));

        notifyDataSetChanged();
      }

    } catch (Exception e) {
      // Exceptions are only printed, and changes made before the failure stay in place.
      e.printStackTrace();
    }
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
}
