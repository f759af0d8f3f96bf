/*
 * Shows a form field's drawings as a grid of slots and lets the user fill a slot by drawing or, in
 * revision mode, view the first stored drawing. Each bind variant prepares subForm's drawing list,
 * padding it with null placeholder slots from the minimum and maximum repetition counts. It then
 * hands the list to an ImageGridAdapter and installs a click listener on the grid. A tap records
 * mClickPosition and opens the drawing screen through FormDinamicoActivity, and the drawing that
 * comes back through actvResult is placed into that slot. A read-only behaviour of "Always"
 * disables the grid.
 */
package br.com.bradafen.forms;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.TextView;

import br.com.bradafen.forms.ws.ActivityResultTarget;
import br.com.bradafen.forms.ws.SubFormDTO;
import br.com.bradafen.gui.DesenhoActivity_;
import br.com.bradafen.gui.PopupViewImageActivity_;
import br.com.bradafen.model.prefs.AppPrefsCripto;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 *
 * Custom View que exibe os desenhos do formulário em uma grade e permite adicionar novos. <br>
 *
 * @see FormDinamicoActivity
 *
 */
@Deprecated
@EViewGroup(R.layout.image_form)
public class DesenhosFormView extends FormView implements ActivityResultTarget {
	@ViewById
	public GridView gvImgGrid;
	@ViewById
	public TextView tvDescricaoForm;

	@ViewById
	public TextView tvError;

	@Bean
	public AppPrefsCripto prefs;

	public ImageGridAdapter adapter;

	public static final String ORIGEM_IMAGE_CAMERA = "Camera";

	public static final String ORIGEM_IMAGE_GALERY = "Galery";

	public static final String ORIGEM_IMAGE_IMAGE_OR_GALARY = "Both";

	public boolean editMode;

	public boolean isRevision;
	
	private final String IDENTIFIER_PEDIDO_MEDICO = "imgPedidoMedico";
	
	private final String IDENTIFIER_CARTEIRINHA = "imgCarterinha";

	/**
	 * The drawing screen returns a file path in the "uriDesenho" extra, which becomes a file URI
	 * placed at mClickPosition, the slot recorded when the grid item was tapped. A null intent
	 * leaves the grid untouched, and a visible validation error is hidden because the slot now
	 * holds a drawing.
	 */
	@Override
	public void actvResult(Intent intent) {
		if (intent != null) {
			putImage(mClickPosition, Uri.parse("file://" + intent.getStringExtra("uriDesenho")));

			if (tvError.getVisibility() == View.VISIBLE) {
				hideError();
			}
		}
	}

	@Click(R.id.iv_delete)
	public void clearField() {
	}

	public void bind(SubFormDTO subFormArg, SubFormDTO dependentSub) {
		subForm = subFormArg;
		analizeRules(dependentSub);

		if (!subForm.getRuleConfig().checkVisible(subFormArg, dependentSub)) {
			this.setVisibility(GONE);
			isWhenOnly = true;
		}

		maxImages = subFormArg.getMaxRepetition();
		minImage = subFormArg.getMinRepetition();

		gvImgGrid.setNumColumns(numColumns);

		tvDescricaoForm.setText(subFormArg.getTitle());

		gvImgGrid.setFocusable(false);

		// The list is only built when absent, so binding again keeps drawings already made.
		// Example: min 2 and max 4 give [null, null, null], two required slots plus one slot for
		// adding more; min 0 gives a single null slot.
		if (subForm.getListaDesenhos() == null) {
			subForm.setListaDesenhos(new ArrayList<String>());

			if (subForm.getMinRepetition() > 0) {
				for (int i = 0; i < subFormArg.getMinRepetition(); i++) {
					subForm.getListaDesenhos().add(null);
				}

				// The extra slot is added only when more drawings are allowed than required, so
				// min 3 and max 3 give exactly three slots.
				if ((subForm.getMinRepetition() < subForm.getMaxRepetition()))
					subForm.getListaDesenhos().add(null);

			} else {
				subForm.getListaDesenhos().add(null);
			}

			// subForm's value receives an array copy of the list as it stands after padding.
			String[] aux = new String[subForm.getListaDesenhos().size()];
			aux = subForm.getListaDesenhos().toArray(aux);

			subForm.setValue(aux);
		}

		adapter = new ImageGridAdapter(getContext(), subForm.getListaDesenhos(), getDescImg(), false, companyColor, subForm, false, subForm.getRuleConfig()
				.getReadOnlyBehavior(), subForm.getMaxRepetition(), subForm.getMinRepetition(), true, false);
		adapter.notifyDataSetChanged();
		gvImgGrid.setAdapter(adapter);

		// While the list is below maxImages, the last slot acts as the add slot and tapping it
		// only appends another empty slot. Any other tap opens the drawing screen unless the
		// item's delete icon is shown, then reveals the item's card and hides its repeat frame.
		gvImgGrid.setOnItemClickListener(new OnItemClickListener() {

			@SuppressLint("ResourceAsColor")
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

				if ((position == subForm.getListaDesenhos().size() - 1) && (subForm.getListaDesenhos().size() < maxImages)) {
					mClickPosition = position;
					addNewImage();
				} else {
					mClickPosition = position;
					boolean isDelete = view.findViewById(R.id.iv_delete).isShown();
					if (!isDelete) {
						addSignature();
					}
					final ItemImgFormView imgView = (ItemImgFormView) view;
					imgView.card.setVisibility(View.VISIBLE);
					imgView.flRepeat.setVisibility(View.GONE);
				}
			}
		});
		validateReadOnly();

	}

	/**
	 * Binds a field that already holds saved drawings, read from value[0] as a "|"-separated list,
	 * so getValue() must return a non-empty array. Absolute http or https entries are lowercased
	 * and kept as they are. Other entries are lowercased and joined onto a storage path built from
	 * the app id, idClient and idAttendance under a drawings folder. A null first value falls back
	 * to the plain bind.
	 */
	public void bindEdit(final SubFormDTO subFormArg, SubFormDTO dependentSub, String idClient, String idAttendance) {
		String[] arrayOld = subFormArg.getValue();
		int count = 0;
		if (arrayOld[count] != null) {

			String[] array = subFormArg.getValue()[0].split("\\|");

			ArrayList<String> listaTmp = new ArrayList<String>();

			for (String url : array) {
				String assembledUrl = null;

				if (url.startsWith("http://") || url.startsWith("https://")) {
					assembledUrl = url.toLowerCase();
				} else {
					assembledUrl = "https://files.example/" + prefs.getAppId().toLowerCase() + "/" + idClient + "/attendance/"
							+ idAttendance + "/drawings/" + url.toLowerCase();
				}

				// An empty entry yields a path ending in "drawings/" and is dropped, so
				// "a.png||b.png" keeps two URLs.
				if (!assembledUrl.endsWith("drawings/")) {
					listaTmp.add(assembledUrl);
				}
			}
			subForm = subFormArg;
			analizeRules(dependentSub);

			if (!subForm.getRuleConfig().checkVisible(subFormArg, dependentSub)) {
				this.setVisibility(GONE);
				isWhenOnly = true;
			}

			maxImages = subFormArg.getMaxRepetition();
			minImage = subFormArg.getMinRepetition();

			gvImgGrid.setNumColumns(numColumns);

			tvDescricaoForm.setText(subFormArg.getTitle());

			gvImgGrid.setFocusable(false);

			ArrayList<String> listadesenhos = subForm.getListaDesenhos();

			// Example: min 3, max 5 and two saved drawings give two URLs, one null to reach the
			// minimum, then one more null because 3 < 5, four slots in all.
			if (listaTmp.size() > 0) {

				subForm.setListaDesenhos(new ArrayList<String>());

				for (String value : listaTmp) {
					// Entries still ending in "/" stand for empty slots and become null.
					if (!value.endsWith("/")) {
						subForm.getListaDesenhos().add(value);
					} else {
						subForm.getListaDesenhos().add(null);
					}
				}

				int currentLenList = subForm.getListaDesenhos().size();

				if (subForm.getMinRepetition() > 0) {
					for (int i = 0; i < ((subFormArg.getMinRepetition() - currentLenList)); i++) {
						subForm.getListaDesenhos().add(null);
					}

					// The size check stops the add slot from pushing the list past the maximum
					// when saved drawings already fill it.
					if ((subForm.getMinRepetition() < subForm.getMaxRepetition()) && (subForm.getListaDesenhos().size() < subForm.getMaxRepetition()))
						subForm.getListaDesenhos().add(null);

				} else {
					subForm.getListaDesenhos().add(null);
				}
			}

			// With nothing stored, the list is started afresh and filled with empty slots.
			if (listaTmp.size() == 0) {
				subForm.setListaDesenhos(new ArrayList<String>());
				
				// When neither condition holds, for example a maximum image count of zero, the
				// list stays empty and the grid shows no slots.
				if (subFormArg.getMinQtdImages() == 0 && subFormArg.getMaxQtdImages() > 0) {

					if (subForm.getMinRepetition() > 0) {
						for (int i = 0; i < ((subForm.getMinRepetition())); i++) {
							subForm.getListaDesenhos().add(null);
						}
	
						if ((subForm.getMinRepetition() < subForm.getMaxRepetition()))
							subForm.getListaDesenhos().add(null);
	
					} else {
						subForm.getListaDesenhos().add(null);
					}
				} else if (subFormArg.getMinQtdImages() > 0 && subFormArg.getMaxQtdImages() > 0){
					if (subForm.getMinRepetition() > 0) {
						for (int i = 0; i < ((subForm.getMinRepetition())); i++) {
							subForm.getListaDesenhos().add(null);
						}
	
						if ((subForm.getMinRepetition() < subForm.getMaxRepetition()))
							subForm.getListaDesenhos().add(null);
	
					} else {
						subForm.getListaDesenhos().add(null);
					}
				}

				String[] aux = new String[subForm.getListaDesenhos().size()];
				aux = subForm.getListaDesenhos().toArray(aux);

				for (String a : aux) {
					if (a != null && a.lastIndexOf("/") > 0) {
						String teste = a.substring(a.lastIndexOf("/") + 1);
					}
				}
				subForm.setValue(aux);
			}

			adapter = new ImageGridAdapter(getContext(), subForm.getListaDesenhos(), getDescImg(), false, companyColor, subForm, false, subForm.getRuleConfig()
					.getReadOnlyBehavior(), subForm.getMaxRepetition(), subForm.getMinRepetition(), false, false);
			gvImgGrid.setAdapter(adapter);

			gvImgGrid.setOnItemClickListener(new OnItemClickListener() {

				@SuppressLint("ResourceAsColor")
				@Override
				public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

					if ((position == subForm.getListaDesenhos().size() - 1) && (subForm.getListaDesenhos().size() < maxImages)) {
						mClickPosition = position;
						addNewImage();
					} else {
						mClickPosition = position;
						boolean isDelete = view.findViewById(R.id.iv_delete).isShown();
						if (!isDelete) {
							addSignature();
						}
						final ItemImgFormView imgView = (ItemImgFormView) view;
						imgView.card.setVisibility(View.VISIBLE);
						imgView.flRepeat.setVisibility(View.GONE);
					}
				}
			});
			adapter.notifyDataSetChanged();

		}else{
			bind(subFormArg, dependentSub);
		}
		validateReadOnly();
	}

	/**
	 * In edit mode the stored drawings are shown without placeholders. Null entries and the
	 * "repeat_buttom" marker are filtered into a separate list, the title is rendered as HTML, and
	 * no click listener is installed.
	 */
	public void bind(SubFormDTO subFormArg, SubFormDTO dependentSub, boolean editMode) {
		if (!editMode) {
			bind(subFormArg, dependentSub);
		} else {
			this.subForm = subFormArg;

			if (!subFormArg.getRuleConfig().checkVisible(subFormArg, dependentSub)) {
				this.setVisibility(GONE);
				isWhenOnly = true;
			}

			gvImgGrid.setNumColumns(numColumns);

			tvDescricaoForm.setText(Html.fromHtml(subFormArg.getTitle()));

			ArrayList<String> values = new ArrayList<String>();

			if (subForm.getListaDesenhos() != null) {
				for (String item : subForm.getListaDesenhos()) {
					if (item != null && (!item.equalsIgnoreCase("repeat_buttom"))) {
						values.add(item);
					}
				}
			}

			adapter = new ImageGridAdapter(getContext(), values, getDescImg(), editMode, companyColor, subForm, false, subForm.getRuleConfig()
					.getReadOnlyBehavior(), subForm.getMaxRepetition(), subForm.getMinRepetition(), true, false);

			gvImgGrid.setAdapter(adapter);
		}
		validateReadOnly();
	}
	
	public DesenhosFormView(Context context, String companyColor) {
		super(context);
		this.context = context;
		this.companyColor = companyColor;
	}

	/**
	 * Appends one empty slot only while under maxImages, then copies the list into subForm's
	 * value. It replaces the adapter with a new one over the same list and passes an empty
	 * read-only behaviour instead of the rule's.
	 */
	public void addNewImage() {
		if (subForm.getListaDesenhos() != null) {
			
			if (subForm.getListaDesenhos().size() < maxImages){
				subForm.getListaDesenhos().add(null);
			}

			String[] aux = new String[subForm.getListaDesenhos().size()];
			aux = subForm.getListaDesenhos().toArray(aux);

			subForm.setValue(aux);

			adapter = new ImageGridAdapter(getContext(), subForm.getListaDesenhos(), getDescImg(), false, companyColor, subForm, false, "", subForm.getMaxRepetition(), subForm
					.getMinRepetition(), true, false);
			gvImgGrid.setAdapter(adapter);
		}
	}

	/**
	 * The index must be a slot that exists in the adapter, normally mClickPosition.
	 */
	public void putImage(int index, Uri uri) {
		adapter.addImage(index, uri);
	}

	/**
	 * Display-only binding for a "|"-separated list of image URLs: each entry becomes a grid item,
	 * with read-only "Always" and zero limits. A tap opens the tapped URL in the image popup,
	 * which relies on one grid item per split entry.
	 */
	public void bind(String descImg) {

		final String[] imgs = descImg.split("\\|");

		gvImgGrid.setNumColumns(numColumns);
		gvImgGrid.setVerticalSpacing(5);
		gvImgGrid.setHorizontalSpacing(5);

		tvDescricaoForm.setText("");

		gvImgGrid.setFocusable(false);

		ArrayList<String> value = new ArrayList<String>(Arrays.asList(imgs));

		adapter = new ImageGridAdapter(getContext(), value, "", true, companyColor, subForm, false, "Always", 0, 0, true, false);
		gvImgGrid.setAdapter(adapter);

		gvImgGrid.setOnItemClickListener(new OnItemClickListener() {

			@SuppressLint("ResourceAsColor")
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				PopupViewImageActivity_.intent(getContext()).url(imgs[position]).start();
			}
		});
	}

	/**
	 * Applied to the grid by every bind variant.
	 */
	public int numColumns = 3;
	/**
	 * Stays zero until a bind sets it, so addNewImage adds no slot before then.
	 */
	public int maxImages = 0;
	public int minImage = 0;
	public String companyColor;
	/**
	 * Slot index of the latest tap, written by the click listeners and read by actvResult when the
	 * drawing returns.
	 */
	public int mClickPosition;
	private boolean isWhenOnly = false;

	public Context context;

	public String[] listaValues = new String[3];

	/**
	 * Does nothing when the field is read-only. In revision mode the popup shows the first
	 * drawing, or an empty URL if there is none. Otherwise the drawing screen starts with the
	 * company colour, an empty file and the edit flag. The context must be a FormDinamicoActivity,
	 * which routes the result back to actvResult on this view.
	 */
	public void addSignature() {

		if (!validateReadOnly()) {

			if (isRevision) {

				if (subForm.getListaDesenhos() == null) {
					subForm.setListaDesenhos(new ArrayList<String>());
				}
				
				String urlfoto = (subForm.getListaDesenhos().size() > 0 && subForm.getListaDesenhos().get(0) != null) ? subForm.getListaDesenhos().get(0) : "";

				PopupViewImageActivity_.intent(getContext()).url(urlfoto).start();
			} else {
				Intent intent = new Intent(getContext(), DesenhoActivity_.class);
				intent.putExtra("companyColor", companyColor);
				intent.putExtra("uriFile", "");
				intent.putExtra("isEdit", true);
				((FormDinamicoActivity) getContext()).startActvForResult(intent, this);
			}
		}
	}

	public String getDescImg() {

		return subForm.getPlaceholder();
	}

	/**
	 * When the view is hidden under the "WhenOnly" visible behaviour, each non-null entry of
	 * listaImages is overwritten through the adapter with an empty URI, clearing the hidden
	 * field's content. In either case subForm records whether the view was last visible. Any
	 * exception is caught and printed.
	 */
	@Override
	public void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);

		try {
			if (visibility == GONE) {
				
				if (subForm != null && subForm.getListaImages() != null &&
						subForm.getRuleConfig() != null && subForm.getRuleConfig().getVisibleBehavior().equals("WhenOnly")) {

					for (int i = 0; i < subForm.getListaImages().size(); i++) {
						if (subForm.getListaImages().get(i) != null)
							adapter.addImage(i, Uri.parse(""));
					}
				}
				subForm.setLastVisibility(false);

			} else {
				subForm.setLastVisibility(true);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private String uriAssinatura;

	@Override
	public void showError(String err) {
		tvError.setText(err);		
		tvError.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideError() {
		tvError.setVisibility(View.GONE);
	}

	public void setEditMode(boolean editMode) {

		this.editMode = editMode;
	}

	/**
	 * Only "Always" disables the grid and returns true; any other value leaves the grid's enabled
	 * state as it was.
	 */
	public boolean validateReadOnly() {
		if (TextUtils.equals(subForm.getRuleConfig().getReadOnlyBehavior(), "Always")) {
			gvImgGrid.setEnabled(false);
			return true;
		}
		return false;
	}
}
