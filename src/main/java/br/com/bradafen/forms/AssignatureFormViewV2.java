/*
 * Shows a grid of signature images for one sub-form and keeps the sub-form's signature list and
 * value array in step. It also launches a signature capture screen when an empty slot is tapped.
 * bind stores the sub-form and ids and applies the visibility rule. It then derives the minimum
 * and maximum counts, builds the list of links with bindContent, and attaches the grid adapter and
 * tap handler with setAdapter. A captured signature comes back through actvResult, which writes
 * the returned file path into the slot saved in mClickPosition. In revision mode the list holds
 * only existing links, the repeat button is hidden and a tap opens a viewer instead of the capture
 * screen.
 */
package br.com.bradafen.forms;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.bradafen.forms.ws.ActivityResultTarget;
import br.com.bradafen.forms.ws.AssinaturaRequestDTO;
import br.com.bradafen.forms.ws.FormViewsCallback;
import br.com.bradafen.forms.ws.SubFormDTO;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.AdicionarImagemActivity_;
import br.com.bradafen.gui.AssinaturaActivity_;
import br.com.bradafen.gui.PopupViewImageActivity_;
import br.com.bradafen.model.prefs.AppPrefsCripto;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.image_form)
public class AssignatureFormViewV2 extends FormView implements ActivityResultTarget {

	public static final String ORIGEM_IMAGE_GALERY = "Galery";
	public static final String ORIGEM_IMAGE_GALLERY_DEVICE = "GalleryDevice";
	public static final String ORIGEM_IMAGE_GALLERY_APP = "GalleryApp";
	public static final String ORIGEM_IMAGE_IMAGE_OR_GALARY = "Both";
	public static final String ORIGEM_IMAGE_CAMERA = "Camera";
	public static final String ORIGEM_IMAGE_ALL = "All";

	@ViewById
	public GridView gvImgGrid;
	@ViewById
	public TextView tvDescricaoForm;
	public boolean editMode;
	private final String IDENTIFIER_PEDIDO_MEDICO = "imgPedidoMedico";
	private final String IDENTIFIER_CARTEIRINHA = "imgCarterinha";
	@Bean
	public AppPrefsCripto prefs;

	/**
	 * numColumns sets the grid width; bind overwrites maxImages and minImage from the sub-form,
	 * with a minimum of zero raised to 1.
	 */
	public int numColumns = 3, maxImages = 0, minImage = 0;
	public ImageGridAdapterV2 adapter;
	public Context context;
	public String companyColor;
	/**
	 * Set to true in bind when the sub-form's rule hides this view.
	 */
	private boolean isWhenOnly = false;
	private boolean isRevision;
	private String appCompanyId;
	private String attendanceId;

	@ViewById
	public TextView tvError;
	@ViewById
	public RepeatButtonView btnRepeat;
	/**
	 * Grid slot of the last tap in edit mode; actvResult writes the captured signature here, so it
	 * must be set before the capture screen returns.
	 */
	public int mClickPosition;
	/**
	 * True when the list is shorter than the maximum outside revision mode; passed to the adapter.
	 */
	private boolean hasRepeat;
	private String uriAssinatura;

	/**
	 * Records the current visibility on the sub-form. Any exception, such as a null subForm or
	 * adapter before bind has run, is caught and printed.
	 */
	@Override
	public void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		try {
			if (visibility == View.GONE) {
				if (subForm != null) {
					if (subForm.getListaAssinaturas() != null) {
						if (subForm.getRuleConfig() != null && subForm.getRuleConfig().getVisibleBehavior().equals("WhenOnly")) {
							for (int i = 0; i < subForm.getListaAssinaturas().size(); i++) {
								if (subForm.getListaAssinaturas().get(i) != null) {
									// Hands each filled slot an empty Uri through the adapter. The
									// list size stays the same.
									adapter.addImage(i, Uri.parse(""));
								}
							}
						}
					}
				}
				subForm.setLastVisibility(false);
			} else {
				subForm.setLastVisibility(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * context is kept for callCamera, which needs it to be a FormViewsCallback. companyColor is
	 * passed on to the adapter and to the screens this view starts.
	 */
	public AssignatureFormViewV2(Context context, String companyColor) {
		super(context);
		this.context = context;
		this.companyColor = companyColor;
	}

	/**
	 * Order matters: subForm must be set before analizeRules, and isRevision and the ids must be
	 * set before bindContent reads them. bindContent must run before setAdapter, because the
	 * adapter takes the finished list and hasRepeat.
	 */
	public void bind(SubFormDTO subForm, SubFormDTO prevSub, String appCompanyId, String attendanceId, boolean isRevision) {
		this.subForm = subForm;
		analizeRules(prevSub);
		this.isRevision = isRevision;
		this.appCompanyId = appCompanyId;
		this.attendanceId = attendanceId;
		if (this.subForm.getRuleConfig() != null && !this.subForm.getRuleConfig().checkVisible(this.subForm, prevSub)) {
			setVisibility(View.GONE);
			isWhenOnly = true;
			this.subForm.setLastVisibility(false);
		} else {
			this.subForm.setLastVisibility(true);
		}
		try {
			maxImages = subForm.getMaxRepetition();
			// A minimum of 0 becomes 1 and is written back, so bindContent pads an empty sub-form
			// to at least one empty slot. Example: min 0, max 3 gives minImage 1.
			minImage = subForm.getMinRepetition() == 0 ? 1 : subForm.getMinRepetition();
			this.subForm.setMinRepetition(minImage);
		} catch (Exception e) {
			e.printStackTrace();
		}
		gvImgGrid.setNumColumns(numColumns);
		tvDescricaoForm.setText(subForm.getTitle());
		gvImgGrid.setFocusable(false);

		bindContent();
		setAdapter();

		validateReadOnly();
		accessibility();
	}

	/**
	 * Builds the slot list like bindContent but never touches the repeat button. Below the maximum
	 * it appends one extra null slot as the add button instead of showing the button.
	 */
	private void addMinimalImages() {
		// se o array de imagens vier nulo, iniciar um novo ali
		if (subForm.getListaAssinaturas() == null) {
			subForm.setListaAssinaturas(new ArrayList<>());
		}
		// checagem para verificar se há imagens, para adicionar os links das mesmas
		if (subForm.getValue() != null && subForm.getValue().length > 0) {
			if (isRevision) {
				ArrayList<String> thumbs = new ArrayList<>();
				for (String imagem : subForm.getValue()) {
					if (imagem != null && !imagem.equals("repeat_buttom")) {
						thumbs.add(imagem);
					}
				}
				subForm.setListaAssinaturas(thumbs);
				String[] array = new String[0];
				String[] values = thumbs.toArray(array);
				subForm.setValue(values);
			} else {
				// The split result is used only when the first value contains "|"; a single name
				// without "|" adds nothing here.
				String[] array = subForm.getValue()[0].split("\\|");
				if (subForm.getValue()[0].contains("|")) {
					for (String imagem : array) {
						String link;
						if (!imagem.startsWith("http://") && !imagem.startsWith("https://")) {
							StringBuilder str = new StringBuilder();
							str.append("https://storage.example/");
							str.append(prefs.getAppId().toLowerCase());
							str.append("/");
							str.append(appCompanyId);
							str.append("/attendance/");
							str.append(attendanceId);
							str.append("/signatures/");
							str.append(imagem.toLowerCase());
							link = str.toString();
						} else {
							link = imagem.toLowerCase();
						}
						// Example: "|a.png" splits into "" and "a.png"; the empty name gives a
						// link ending in signatures/, which is dropped.
						if (!link.endsWith("signatures/")) {
							subForm.getListaAssinaturas().add(link);
						}
					}
				}
			}
		}

		// se não atinge o mínimo de imagens adicionar X botões para inserir imagens
		if (subForm.getMinRepetition() > 0 && subForm.getListaAssinaturas().size() < subForm.getMinRepetition() && !isRevision) {
			while (subForm.getListaAssinaturas().size() < subForm.getMinRepetition()) {
				subForm.getListaAssinaturas().add(null);
			}
		}

		// Example: max 3 with 2 entries appends a third, empty slot and sets hasRepeat.
		if (subForm.getMaxRepetition() > subForm.getListaAssinaturas().size() && !isRevision) {
			// se o maximo de imagens é maior que o tanto de imagens adicionas adicionar o botao para add uma nova
			subForm.getListaAssinaturas().add(null);
			hasRepeat = true;
		} else {
			hasRepeat = false;
		}
		String[] array = new String[subForm.getListaAssinaturas().size()];
		String[] values = subForm.getListaAssinaturas().toArray(array);
		subForm.setValue(values);
	}

	/**
	 * Turns the sub-form's stored values into display links in the signature list, pads empty
	 * slots, sets the repeat button state, then copies the list back into the value array.
	 */
	private void bindContent() {
		// se o array de imagens vier nulo, iniciar um novo ali
		if (subForm.getListaAssinaturas() == null) {
			subForm.setListaAssinaturas(new ArrayList<>());
		}
		// checagem para verificar se há imagens, para adicionar os links das mesmas
		if (subForm.getValue() != null && subForm.getValue().length > 0) {
			if (isRevision) {
				//adiciona links no padrao novo
				ArrayList<String> thumbs = new ArrayList<>();
				for (String imagem : subForm.getValue()) {
					if (imagem != null && !imagem.equals("repeat_buttom")) {
						if (!imagem.startsWith("http") && !imagem.startsWith("file://") && !imagem.startsWith("content://")) {
							StringBuilder str = new StringBuilder();
							str.append("https://storage.example/");
							str.append(prefs.getAppId().toLowerCase());
							str.append("/");
							str.append(this.appCompanyId);
							str.append("/attendance/");
							str.append(attendanceId);
							str.append("/signatures/");
							str.append(imagem.toLowerCase());
							imagem = str.toString();
						}

						thumbs.add(imagem);
					}
				}
				subForm.setListaAssinaturas(thumbs);
				String[] array = new String[subForm.getListaAssinaturas().size()];
				String[] values = subForm.getListaAssinaturas().toArray(array);
				subForm.setValue(values);
				btnRepeat.setVisibility(View.GONE);
			} else {
				if (subForm.getValue()[0] != null) {
					String[] array = subForm.getValue()[0].split("\\|");
					// nomes separados por "|" ou nomes de assinatura: montar os links
					if (subForm.getValue()[0].contains("|") || !subForm.getValue()[0].startsWith("http") && subForm.getValue()[0].toLowerCase().startsWith("signature")) {
						for (String imagem : array) {
							String link = "";
							//começar caminho para widget de imagem offline para novo links usando nomes salvos em um arquivo do attachments
							if (FormDinamicoActivity.attachmentsDTO != null && FormDinamicoActivity.attachmentsDTO.getSignatures() != null && FormDinamicoActivity.attachmentsDTO.getSignatures().length > 0) {
								for (AssinaturaRequestDTO signature : FormDinamicoActivity.attachmentsDTO.getSignatures()) {
									if (signature.getName() != null && signature.getName().equalsIgnoreCase(imagem)) {
										if(signature.getLink() != null){
											link = signature.getLink();
										}
										break;
									}
								}
							} else {
								StringBuilder str = new StringBuilder();
								str.append("https://storage.example/");
								str.append(prefs.getAppId().toLowerCase());
								str.append("/");
								str.append(appCompanyId);
								str.append("/attendance/");
								str.append(attendanceId);
								str.append("/signatures/");
								str.append(imagem.toLowerCase());
								link = str.toString();
							}
							// An entry is dropped only when it ends in signatures/ and does not
							// start with http; an unmatched name therefore adds "".
							if(!link.endsWith("signatures/") || link.startsWith("http")) {
								subForm.getListaAssinaturas().add(link);
							}
						}
					} else if (subForm.getValue()[0].startsWith("http") && subForm.getListaAssinaturas().isEmpty()) {
						subForm.getListaAssinaturas().add(subForm.getValue()[0]);
					}
				}
			}
		} else {
			// se não atinge o mínimo de imagens adicionar X botões para inserir imagens
			if (subForm.getMinRepetition() > 0 && subForm.getListaAssinaturas().size() < subForm.getMinRepetition() && !isRevision) {
				while (subForm.getListaAssinaturas().size() < subForm.getMinRepetition()) {
					subForm.getListaAssinaturas().add(null);
				}
			}
		}
		// Example: max 3 with 2 entries shows the repeat button; with 3 entries it hides it.
		if (subForm.getMaxRepetition() > subForm.getListaAssinaturas().size() && !isRevision) {
			// se o maximo de imagens é maior que o tanto de imagens adicionas mostrar o botao para add uma nova
			hasRepeat = true;
			btnRepeat.setVisibility(View.VISIBLE);
		} else {
			hasRepeat = false;
			btnRepeat.setVisibility(View.GONE);
		}

		String[] array = new String[subForm.getListaAssinaturas().size()];
		String[] values = subForm.getListaAssinaturas().toArray(array);
		subForm.setValue(values);
	}

	/**
	 * Builds a new adapter on every call over the sub-form's current list. Any exception, such as
	 * a null rule config, is caught and printed, and the grid is left without the new adapter.
	 */
	private void setAdapter() {
		try {
			// Copies the list into the value array only when it ends in an empty slot, repeat is
			// allowed and no "repeat_buttom" marker is present.
			if (!isRevision && !subForm.getListaAssinaturas().isEmpty() && subForm.getListaAssinaturas().get(subForm.getListaAssinaturas().size() - 1) == null && hasRepeat && !subForm.getListaAssinaturas().contains("repeat_buttom")) {
				String[] array = new String[subForm.getListaAssinaturas().size()];
				String[] values = subForm.getListaAssinaturas().toArray(array);
				subForm.setValue(values);
			}

			adapter = new ImageGridAdapterV2(getContext(), subForm.getListaAssinaturas(), getDescImg(), isRevision, companyColor,
					subForm, false, subForm.getRuleConfig().getReadOnlyBehavior(), subForm.getMaxRepetition(), subForm.getMinRepetition(),
					true, false, false, hasRepeat, this);
			adapter.notifyDataSetChanged();
			gvImgGrid.setAdapter(adapter);

			gvImgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
					// The storage permission check applies only below API 29. Without the
					// permissions the tap does nothing.
					String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
					boolean isAPI29 = android.os.Build.VERSION.SDK_INT >= 29;
					if (isAPI29 || Utils.checkPermissions(getContext(), permissions)) {

						if (isRevision) {
							new PopupViewImageActivity_.IntentBuilder_(getContext()).url(subForm.getListaAssinaturas().get(i)).start();

						} else {
							// Saved before the capture screen opens so actvResult knows which slot
							// to fill.
							mClickPosition = i;
							try {
								// Only an empty slot or a "repeat_buttom" marker starts a capture.
								// If the lookup or set throws, for example on an index past the
								// end, capture starts anyway.
								if (subForm.getListaAssinaturas().get(i) == null
										|| subForm.getListaAssinaturas().get(i) != null && subForm.getListaAssinaturas().get(i).equalsIgnoreCase("repeat_buttom")) {
									subForm.getListaAssinaturas().set(i, null);
									addSignature();
								}
							} catch (Exception e) {
								addSignature();
							}
							// Runs for filled slots too: the tapped cell shows its card and delete
							// icon and hides its repeat overlay.
							ItemImgFormViewV2 item = (ItemImgFormViewV2) view;
							item.card.setVisibility(View.VISIBLE);
							item.flRepeat.setVisibility(View.GONE);
							item.ivDelete.setVisibility(View.VISIBLE);
						}
					}
				}
			});

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Both overloads delegate to the adapter, so setAdapter must have run first.
	 */
	public void putImage(int position, String uri) {
		adapter.addImage(position, uri);
	}

	public void putImage(int position, Uri uri) {
		adapter.addImage(position, uri);
	}

	/**
	 * The result returns to this view through actvResult. Without a FormViewsCallback context,
	 * only a toast is shown.
	 */
	public void callCamera() {
		if (context == null
				|| !(context instanceof FormViewsCallback)) {
			Toast.makeText(getContext(),
					getContext().getString(R.string.msg_problema_camera),
					Toast.LENGTH_SHORT).show();
		} else {
			FormViewsCallback callback = (FormViewsCallback) context;

			//chamada da activity
			Intent it = new Intent(context, AdicionarImagemActivity_.class);
			it.putExtra("ReturnUri", true);
			it.putExtra("companyColor", companyColor);
			// The origin extra is sent only when the sub-form has a non-empty origin.
			if(subForm != null && subForm.getOriginImage() != null && !subForm.getOriginImage().isEmpty()){
				it.putExtra("origemImage", subForm.getOriginImage());
			}
			callback.startActvForResult(it, this);

		}

	}


	public void setEditMode(boolean isEdit) {
		this.editMode = isEdit;

	}

	public String getDescImg() {
		return subForm.getPlaceholder();
	}



	public void accessibility() {
	}

	@Override
	public void bind(SubFormDTO subForm, SubFormDTO prevSubForm) {

	}

	@Override
	public void hideError() {
		tvError.setVisibility(View.GONE);
	}

	@Override
	public void showError(String error) {
		tvError.setText(error);
		tvError.setVisibility(View.VISIBLE);
	}

	/**
	 * Returns true and disables the grid when the read-only behaviour is "Always", ignoring case.
	 * addSignature relies on this to refuse opening any screen.
	 */
	public boolean validateReadOnly() {
		if ("Always".equalsIgnoreCase(subForm.getRuleConfig().getReadOnlyBehavior())) {
			gvImgGrid.setEnabled(false);
			return true;
		}
		return false;
	}

	/**
	 * Caps the list at maxImages + 1 entries. Example: max 3 with 3 entries adds a fourth null
	 * slot and hides the button, and later taps add nothing. The value array and adapter are
	 * rebuilt either way.
	 */
	@Click(R.id.btn_repeat)
	public void addNewImage() {
		if (subForm.getListaAssinaturas() != null) {
			if(subForm.getListaAssinaturas().size() < maxImages + 1) {
				subForm.getListaAssinaturas().add(null);
				if(subForm.getListaAssinaturas().size() >= maxImages + 1){
					btnRepeat.setVisibility(View.GONE);
				}
			}
			String[] array = new String[subForm.getListaAssinaturas().size()];
			String[] values = subForm.getListaAssinaturas().toArray(array);
			subForm.setValue(values);
			setAdapter();
		}
	}

	/**
	 * In revision mode it opens the viewer on the first entry, or on "" when there is none.
	 * Otherwise getContext() must be a FormDinamicoActivity, or the cast throws.
	 */
	public void addSignature() {
		if (!validateReadOnly()) {
			if (isRevision) {
				if (subForm.getListaAssinaturas() == null) {
					subForm.setListaAssinaturas(new ArrayList<>());
				}
				String uri = "";
				if (subForm.getListaAssinaturas().size() > 0 && subForm.getListaAssinaturas().get(0) != null) {
					uri = subForm.getListaAssinaturas().get(0);
				}

				new PopupViewImageActivity_.IntentBuilder_(getContext()).url(uri).start();

			} else {
				Intent intent = new Intent(getContext(), AssinaturaActivity_.class);
				intent.putExtra("companyColor", companyColor);
				intent.putExtra("uriAssinatura", uriAssinatura);
				((FormDinamicoActivity) getContext()).startActvForResult(intent, this);

			}
		}
	}

	/**
	 * Encodes raw pixel bytes, not an image file; decoding needs the width, height and pixel
	 * format kept elsewhere. Example: 100×50 ARGB_8888 gives 20000 bytes before Base64.
	 */
	public String getBase64WithNoCompress(Bitmap bitmap) {
		ByteBuffer byteBuffer = ByteBuffer.allocate(bitmap.getByteCount());
		bitmap.copyPixelsToBuffer(byteBuffer);
		byte[] byteArray = byteBuffer.array();
		return Base64.encodeToString(byteArray, Base64.DEFAULT);
	}

	/**
	 * PNG is lossless, so the quality value 100 has no effect. A null bitmap returns "", and an
	 * exception returns null.
	 */
	public String getBase64ToUpLoad(Bitmap bitmap) {
		try {
			if (bitmap != null) {
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
				byte[] bytes = stream.toByteArray();
				String base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
				return base64;
			} else {
				return "";
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	@Override
	public void actvResult(Intent i) {

		if (i != null) {
			Uri uri = Uri.parse("file://" + i.getStringExtra("uriAssinatura"));

			putImage(mClickPosition, uri);

			if(tvError.getVisibility() == View.VISIBLE){
				hideError();
			}

		}
	}

	public void showRepeatButton() {
		btnRepeat.setVisibility(View.VISIBLE);
	}
}
