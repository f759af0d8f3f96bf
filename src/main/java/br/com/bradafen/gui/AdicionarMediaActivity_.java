/*
 * Runs a form that either adds a new image to the user's gallery or edits the title and
 * description of an existing item, with mediaService making the remote calls. Fields and extras
 * are injected before the superclass onCreate. Inflating the layout then fires onViewChanged,
 * which binds the views, attaches the handlers and runs baseInit and init. The image tile opens
 * AdicionarImagemActivity_ for a result, and the header icon closes the screen. The submit button
 * validates the form and sends either an add or an update, chosen by the isEdit extra, with the
 * querystring extra naming the media to update.
 */
package br.com.bradafen.gui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.remote.SyncRequestHandler;
import app.remote.SyncRequestHandler_;
import app.ui.widgets.AppHeaderView;
import app.ui.widgets.LoadingView;

import br.com.bradafen.FrameworkApp_;
import br.com.bradafen.forms.ItemImgFormView;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.prefs.UserPrefs_;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.EditTextPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.bradafen.widgets.ZoomageView;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AdicionarMediaActivity_
    extends AdicionarMediaActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final HashMap beans_ = new HashMap<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Installing this activity's notifier first makes the listener registered in init_ attach
        // to it; the previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.actv_add_media);
    }

    private void init_(Bundle savedInstanceState) {
        BaseActivity.prefsdeprecated = new UserPrefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = FrameworkApp_.instance;
        prefs = AppPrefsCripto_.getInstance_(this, null);
        util = Utils_.getInstance_(this, null);
        // The submit handler later uses this service for both paths, registering this activity as
        // its handler before each request.
        mediaService = SyncRequestHandler_.getInstance_(this, null);
        // Extras are read before super.onCreate, so editMode, imageUri and mediaId are already set
        // when init runs.
        injectExtras_();
        if (savedInstanceState != null) {
            fromScreenOrientationChange = savedInstanceState.getBoolean("fromScreenOrientationChange");
        }
    }

    @Override
    public final <T> T getBean(Class<T> key) {
        return (T) beans_.get(key);
    }

    @Override
    public final <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each inflation re-runs onViewChanged, rebinding views and repeating baseInit and init.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // internalFindViewById returns null for ids missing from the layout, and the handlers
        // below are attached only to views that exist.
        statusBarView = hasViews.internalFindViewById(R.id.view_senha);
        toolbarBackgroundView = hasViews.internalFindViewById(R.id.view_nova_senha);
        nameEdit = ((EditTextPlus) hasViews.internalFindViewById(R.id.edt_titulo));
        descriptionEdit = ((EditTextPlus) hasViews.internalFindViewById(R.id.edt_descricao));
        toolbar = ((AppHeaderView) hasViews.internalFindViewById(R.id.header));
        thumbnail = ((ImageView) hasViews.internalFindViewById(R.id.header_left_icon));
        TextInputLayout oldPassword = ((TextInputLayout) hasViews.internalFindViewById(R.id.til_senha_atual));
        TextInputLayout newPassword = ((TextInputLayout) hasViews.internalFindViewById(R.id.til_senha_nova));
        TextInputLayout newPassword2 = ((TextInputLayout) hasViews.internalFindViewById(R.id.til_senha_nova2));
        submitButton = ((ButtonPlus) hasViews.internalFindViewById(R.id.bt_trocar_senha));
        FrameLayout layoutRoot = ((FrameLayout) hasViews.internalFindViewById(R.id.fl));
        statusText = ((TextViewPlus) hasViews.internalFindViewById(R.id.tvp_lable_carregando));
        loadingContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_loading_container));
        loadingIndicator = ((LoadingView) hasViews.internalFindViewById(R.id.viewloading));
        imageItemView = ((ItemImgFormView) hasViews.internalFindViewById(R.id.img_view));
        ZoomageView imageView = ((ZoomageView) hasViews.internalFindViewById(R.id.zoomage_view));
        if (thumbnail!= null) {
            thumbnail.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    // The header's left icon acts as a back button and closes the screen.
                    AdicionarMediaActivity_.this.finish();
                }

            });
        }
        if (submitButton!= null) {
            submitButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    AdicionarMediaActivity_ activity = AdicionarMediaActivity_.this;
                    // Built first so the checks below see the current link and Base64 data. In the
                    // second test getBase64 is evaluated before editMode, so photoRequest must be
                    // non-null even when editing.
                    activity.buildPhotoRequest();
                    boolean valid;
                    // An empty title fails first, whatever the image state, and focuses the field
                    // with an error.
                    if (TextUtils.isEmpty(activity.nameEdit.getText().toString())) {
                        activity.nameEdit.setError(activity.getString(R.string.msg_titulo_vazio));
                        activity.nameEdit.requestFocus();
                        valid = false;
                    } else if ((activity.editMode || !TextUtils.isEmpty(activity.photoRequest.getLink()))
                            && (!TextUtils.isEmpty(activity.photoRequest.getBase64()) || activity.editMode)) {
                        // A new media item needs an image; editing keeps the current one
                        valid = true;
                    } else {
                        // Outside edit mode, photoRequest needs both a link and Base64 data.
                        // Missing either one ends here.
                        Toast.makeText(activity, "Insira uma imagem para continuar.", Toast.LENGTH_SHORT).show();
                        valid = false;
                    }
                    // Example: with editMode false, a link set and an empty Base64 string, the
                    // first test is true and the second false, so valid stays false. With editMode
                    // true, any non-empty title passes.
                    if (valid) {
                        try {
                            // Disabling the inputs and the button before the request keeps a
                            // second tap from sending a duplicate while loading is shown.
                            activity.nameEdit.setEnabled(false);
                            activity.descriptionEdit.setEnabled(false);
                            activity.submitButton.setEnabled(false);
                            activity.showLoading(true);
                            // Registers this activity to receive the response to the request sent
                            // next.
                            activity.mediaService.setHandler(activity);
                            if (activity.editMode) {
                                // Each path sets its own request code just before its call, so the
                                // code always matches the request actually sent.
                                activity.mediaService.setRequestCode(9518);
                                // In edit mode only the title and description are copied into the
                                // existing media; photoRequest is not sent.
                                activity.gallery.setName(activity.nameEdit.getText().toString());
                                activity.gallery.setDescription(activity.descriptionEdit.getText().toString());
                                // mediaId comes from the querystring extra; if that extra was
                                // absent, the field keeps whatever value it already had.
                                activity.mediaService.updateGalleryFile(activity.mediaId, activity.gallery);
                            } else {
                                activity.mediaService.setRequestCode(9514);
                                // Sends the full photoRequest under the user id read from prefs,
                                // with an empty string as the last argument.
                                activity.mediaService.addGalleryImage(activity.prefs.getUserId(), activity.photoRequest, "");
                            }
                        } catch (Exception e) {
                            // Any failure while starting the request is only printed to the log.
                            e.printStackTrace();
                        }
                    }
                }

            });
        }
        if (imageItemView!= null) {
            imageItemView.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    AdicionarMediaActivity_ activity = AdicionarMediaActivity_.this;
                    // The extras below are read by that screen's injectExtras_ under the same
                    // keys.
                    Intent intent = new Intent(activity, AdicionarImagemActivity_.class);
                    intent.putExtra("ReturnUri", true);
                    // The color comes from the current company, not from this screen's
                    // companyInfo extra.
                    intent.putExtra("companyColor", NewMenuPrincipalActivity.currentCompany.getColorBase());
                    intent.putExtra("isGaleria", true);
                    // The chosen image is delivered back to onActivityResult with request code
                    // 8522.
                    activity.startActivityForResult(intent, 8522);
                }

            });
        }
        baseInit();
        init();
    }

    @Override
    public final void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        onIntent_();
    }

    private void onIntent_() {
        injectExtras_();
    }

    /**
     * Every key is optional and a missing key leaves its field unchanged, so a later setIntent
     * without isEdit keeps the earlier editMode.
     */
    public final void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("companyInfo")) {
                this.companyInfo = (br.com.bradafen.model.CompanyInfo) extras_.getSerializable("companyInfo");
            }
            if (extras_.containsKey("isEdit")) {
                editMode = extras_.getBoolean("isEdit");
            }
            if (extras_.containsKey("urlImgEdit")) {
                imageUri = extras_.getString("urlImgEdit");
            }
            if (extras_.containsKey("querystring")) {
                mediaId = extras_.getString("querystring");
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The same key is restored in init_.
        outState.putBoolean("fromScreenOrientationChange", fromScreenOrientationChange);
    }

}
