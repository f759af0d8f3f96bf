package br.com.bradafen.framework.utils;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.print.PrintSupport;
import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.conn.ConnectionHandler;
import br.com.bradafen.framework.model.GenericResponseDTO;
import br.com.bradafen.gui.LocaisLoginActivity_;
import br.com.bradafen.gui.MensagemActivity_;
import br.com.bradafen.gui.MessageActivity;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.gui.PDFActivity_;
import br.com.bradafen.gui.TermoDeUsoActivity_;
import br.com.bradafen.model.AppInfoDTO;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.AppPrefsCripto;
import br.com.bradafen.model.prefs.EndPointPrefsCripto;
import br.com.bradafen.model.realmobjects.AppInfoRealm;
import br.com.bradafen.model.ws.Item;
import br.com.bradafen.model.ws.ListagemResponseGenericDTO;
import br.com.bradafen.model.ws.PageResultDTO;
import br.com.bradafen.model.ws.RegistrarLoginLocalResponseDTO;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import app.remote.RemoteApiTasks;
import crypto.CryptoUtils;
import popup.ActionPopup;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.res.StringRes;

/**
 * App-wide helpers: the message popup (MensagemActivity_), colours, session tokens per company,
 * permissions, files and validation. The instance part (Utils_) carries the progress dialog and
 * the toasts; everything else is static.
 */
@EBean
public class Utils {

	/** Read by the AuthInterceptor, which sets it to "" when unset. */
	public static String usuario;

	private static final String TAG = "Utils";

	@StringRes(R.string.color_html)
	public String colorHtml;

	@StringRes(R.string.bold_html)
	public String boldHtml;

	@Bean
	public EndPointPrefsCripto endPointprefs;

	@Bean
	public AppPrefsCripto prefs;

	@RootContext
	public Context context;

	private ProgressDialog progressDialog;
	private TextWatcher formatWatcher;

	public interface OnDialogCanceledListener {
		void onDialogCanceled();
	}

	/** Runs once the fields above are injected (Utils_). */
	@AfterInject
	public void init() {
	}

	// ---------------------------------------------------------------- instance helpers

	public boolean hasInternetConnection() {
		return hasInternetConnection(context);
	}

	public void showToast(String message, boolean isShort) {
		showToast(message, isShort, Gravity.BOTTOM);
	}

	@UiThread
	public void showToast(String message, boolean isShort, int gravity) {
		Toast toast = Toast.makeText(context, message, isShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
		if (gravity != Gravity.BOTTOM)
			toast.setGravity(gravity, 0, 0);
		toast.show();
	}

	/**
	 * Shows the modal progress dialog. Closing it with back tells every listener.
	 */
	@UiThread
	public void showDialog(String text, final OnDialogCanceledListener... listeners) {
		removeDialog();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(text);
		progressDialog.setIndeterminate(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				for (OnDialogCanceledListener listener : listeners) {
					if (listener != null)
						listener.onDialogCanceled();
				}
			}
		});
		try {
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@UiThread
	public void removeDialog() {
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			progressDialog = null;
		}
	}

	public boolean isEmailValid(String email) {
		return isValidEmail(email);
	}

	/**
	 * Paints the view with the current company's colour fading into its darker shade. radius is
	 * the corner radius in pixels (0 = square).
	 */
	public void putGradientBackGround(View view, int radius) {
		if (view == null)
			return;
		int start;
		int end;
		if (FrameworkApp.gradientColors != null && FrameworkApp.gradientColors.length >= 2) {
			start = parseColor(FrameworkApp.gradientColors[0]);
			end = parseColor(FrameworkApp.gradientColors[1]);
		} else {
			CompanyInfo company = NewMenuPrincipalActivity.currentCompany;
			start = (company != null && company.getColor() != null && !company.getColor().isEmpty())
					? parseColor(company.getColor()) : ContextCompat.getColor(view.getContext(), R.color.verde_04);
			end = getColorDark(start, 0.8f);
		}
		GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{start, end});
		gradient.setCornerRadius(radius);
		view.setBackground(gradient);
	}

	/** The text in the given colour (hex without '#'), through the color_html template. */
	public CharSequence toColor(String hex, String text) {
		return fromHtmlPlus(String.format(colorHtml, hex.startsWith("#") ? hex : "#" + hex, text));
	}

	/**
	 * Sets the document field for the chosen type: its length limit (0 = none), keyboard and
	 * mask. The mask of the previous type is taken off first.
	 */
	public void setEditTextFormat(EditText field, int maxLength, String type, TextWatcher watcher) {
		if (formatWatcher != null)
			field.removeTextChangedListener(formatWatcher);
		formatWatcher = watcher;

		// Raw: a number keyboard without the digits-only filter, which would strip the mask's
		// dots and dashes and set the mask writing them again without end.
		if ("CPF".equalsIgnoreCase(type) || "CNPJ".equalsIgnoreCase(type))
			field.setRawInputType(InputType.TYPE_CLASS_NUMBER);
		else if ("RNE".equalsIgnoreCase(type))
			field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
		else
			field.setInputType(InputType.TYPE_CLASS_TEXT);

		field.setFilters(maxLength > 0 ? new InputFilter[]{new InputFilter.LengthFilter(maxLength)} : new InputFilter[0]);
		if (watcher != null)
			field.addTextChangedListener(watcher);
	}

	/** RNE input: upper-case letters and digits only. */
	public TextWatcher getMaskRne(final EditText field) {
		return new TextWatcher() {
			private boolean updating;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (updating)
					return;
				String clean = s.toString().toUpperCase(Locale.ROOT).replaceAll("[^A-Z0-9]", "");
				if (!clean.equals(s.toString())) {
					updating = true;
					field.setText(clean);
					field.setSelection(clean.length());
					updating = false;
				}
			}
		};
	}

	/**
	 * QR code of data, with label above and description below. type names the content and is
	 * not drawn.
	 */
	public Bitmap generateQRCode(String data, String label, String type, String description) {
		try {
			int size = 600;
			BitMatrix matrix = new QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, size, size);
			int textSize = 32;
			int top = (label != null && !label.isEmpty()) ? textSize * 2 : 0;
			int bottom = (description != null && !description.isEmpty()) ? textSize * 2 : 0;
			Bitmap bitmap = Bitmap.createBitmap(size, size + top + bottom, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(Color.WHITE);
			for (int x = 0; x < size; x++)
				for (int y = 0; y < size; y++)
					if (matrix.get(x, y))
						bitmap.setPixel(x, y + top, Color.BLACK);
			Canvas canvas = new Canvas(bitmap);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.BLACK);
			paint.setTextSize(textSize);
			paint.setTextAlign(Paint.Align.CENTER);
			if (top > 0)
				canvas.drawText(label, size / 2f, textSize * 1.5f, paint);
			if (bottom > 0)
				canvas.drawText(description, size / 2f, size + top + textSize * 1.5f, paint);
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Opens the contacts app to add the doctor of dto (name, phones, e-mail, address).
	 */
	public boolean exportarParaAgenda(Context ctx, GenericResponseDTO dto) {
		try {
			Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
			intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
			intent.putExtra(ContactsContract.Intents.Insert.NAME, dto.getValue("NOME"));
			intent.putExtra(ContactsContract.Intents.Insert.PHONE, dto.getValue("TELEFONE"));
			intent.putExtra(ContactsContract.Intents.Insert.EMAIL, dto.getValue("EMAIL"));
			intent.putExtra(ContactsContract.Intents.Insert.POSTAL, dto.getValue("ENDERECO"));
			if (!(ctx instanceof Activity))
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(intent);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Hands the file to the system download manager, saved in Downloads with the platform token.
	 */
	public void DownloadManager(Context ctx, String url, String contentDisposition, String mimeType) {
		try {
			String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
			android.app.DownloadManager.Request request = new android.app.DownloadManager.Request(Uri.parse(url));
			if (mimeType != null && !mimeType.isEmpty())
				request.setMimeType(mimeType);
			if (prefs != null && prefs.getToken() != null && !prefs.getToken().isEmpty())
				request.addRequestHeader("Authorization", "Bearer " + prefs.getToken());
			request.setTitle(fileName);
			request.setNotificationVisibility(android.app.DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
			android.app.DownloadManager manager = (android.app.DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
			manager.enqueue(request);
			showToast(ctx.getString(R.string.msg_baixando_arquivo), true);
		} catch (Exception e) {
			e.printStackTrace();
			showToast(ctx.getString(R.string.msg_erro_generico), true);
		}
	}

	/** Downloads like DownloadManager, then offers the text and the link to share. */
	public void DownloadManagerShare(Context ctx, String url, String contentDisposition, String mimeType, String text) {
		DownloadManager(ctx, url, contentDisposition, mimeType);
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_TEXT, (text != null && !text.isEmpty()) ? text + "\n" + url : url);
		Intent chooser = Intent.createChooser(share, ctx.getString(R.string.escolher_app_compartilhamento));
		if (!(ctx instanceof Activity))
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(chooser);
	}

	/**
	 * Downloads url into file (up to attempts tries), marks the notification as done and, for an
	 * open mode that asks for it, opens the file. True when the file was saved.
	 */
	public boolean downloadFile(Context ctx, String url, File file, NotificationManager notificationManager, int notificationId,
								int attempts, String openMode, String extra, Activity activity) {
		File saved = saveFile(file, url, attempts, activity);
		if (saved == null)
			return false;
		if (notificationManager != null) {
			try {
				notificationManager.cancel(notificationId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (openMode != null && openMode.equalsIgnoreCase("open-download")) {
			try {
				Intent view = new Intent(Intent.ACTION_VIEW);
				Uri uri = FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".provider", saved);
				view.setDataAndType(uri, ctx.getContentResolver().getType(uri));
				view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
				ctx.startActivity(view);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	/** Prints the picture in file fitted to the page. */
	public void doPhotoPrint(Activity activity, File file, String jobName) {
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		if (bitmap == null)
			return;
		PrintManager printManager = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);
		PrintSupport support = new PrintSupport(activity);
		PrintAttributes attributes = new PrintAttributes.Builder()
				.setMediaSize(bitmap.getWidth() > bitmap.getHeight() ? PrintAttributes.MediaSize.UNKNOWN_LANDSCAPE : PrintAttributes.MediaSize.UNKNOWN_PORTRAIT)
				.setColorMode(PrintAttributes.COLOR_MODE_COLOR).build();
		printManager.print(jobName, support.new PdfAdapter(jobName, 1, bitmap), attributes);
	}

	// ---------------------------------------------------------------- the message popup

	/** Priority (right button) of each action note; RouterClickListener case 10 acts on it. */
	private static int rightAction(String note) {
		if (note == null)
			return 456;
		switch (note) {
			case "cancelar":
				return 321;
			case "notification":
				return 371;
			case "download_folder":
				return 469;
			case "del_account":
				return 9282;
			case "action_del_account_invalid_pwd":
				return 9832;
			case "confirm_action":
				return 568;
			default:
				return 456;
		}
	}

	/** Duration (left button) of each action note; ActionClickListener acts on it. */
	private static int leftAction(String note) {
		if ("settings".equals(note))
			return 671;
		return 321;
	}

	private static void showMessage(Context ctx, String note, String title, String message, String rightText, String leftText,
									boolean fromMenu, boolean close, ActionDTO[] actions, ActionDTO action,
									String type, String icon, int requestCode) {
		if (ctx == null)
			ctx = FrameworkApp.instance;
		Intent intent = new Intent(ctx, MensagemActivity_.class);
		intent.putExtra("titulo", title);
		intent.putExtra("mensagem", message);
		intent.putExtra("textoDireito", rightText);
		intent.putExtra("textoEsquerdo", leftText);
		intent.putExtra("typeMessage", type);
		intent.putExtra("icon", icon);
		intent.putExtra("message_action", note == null ? "" : note);
		intent.putExtra("isFromNewMenuPrincipal", fromMenu);
		intent.putExtra("close", close ? 1 : 0);
		intent.putExtra("action_direito", rightAction(note));
		intent.putExtra("action_esquerdo", leftAction(note));
		if (actions != null && actions.length > 0)
			intent.putExtra("actions", actions);
		if (action != null)
			intent.putExtra("mAction", action);
		if (ctx instanceof Activity && requestCode > 0) {
			((Activity) ctx).startActivityForResult(intent, requestCode);
		} else {
			if (!(ctx instanceof Activity))
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(intent);
		}
	}

	public static void errorMessage(Context ctx, String note, String title, String message, String rightText, String leftText, boolean fromMenu) {
		errorMessage(ctx, note, title, message, rightText, leftText, fromMenu, null);
	}

	public static void errorMessage(Context ctx, String note, String title, String message, String rightText, String leftText, boolean fromMenu, ActionDTO[] actions) {
		// After a wrong password the delete-account popup comes back, so it answers as 9832.
		showMessage(ctx, note, title, message, rightText, leftText, fromMenu, false, actions, null, "error", "e954",
				"action_del_account_invalid_pwd".equals(note) ? 9832 : 0);
	}

	public static void successMessage(Context ctx, String note, String title, String message, String rightText, String leftText, boolean fromMenu, ActionDTO[] actions) {
		showMessage(ctx, note, title, message, rightText, leftText, fromMenu, false, actions, null, "sucesso", "e042", 0);
	}

	public static void successMessage(Context ctx, String note, String title, String message, String rightText, String leftText, boolean fromMenu, ActionDTO[] actions, Object unused) {
		successMessage(ctx, note, title, message, rightText, leftText, fromMenu, actions);
	}

	public static void infoMessage(Context ctx, String note, String title, String message, String rightText, String leftText, boolean fromMenu, boolean close) {
		infoMessage(ctx, note, title, message, rightText, leftText, fromMenu, close, null);
	}

	public static void infoMessage(Context ctx, String note, String title, String message, String rightText, String leftText, boolean fromMenu, boolean close, ActionDTO[] actions) {
		showMessage(ctx, note, title, message, rightText, leftText, fromMenu, close, actions, null, "info", "e956", 0);
	}

	public static void warningMessage(Context ctx, String note, String title, String message, String rightText, String leftText, boolean fromMenu, ActionDTO[] actions) {
		showMessage(ctx, note, title, message, rightText, leftText, fromMenu, false, actions, null, "warning", "e956", 0);
	}

	/**
	 * Asks before an action runs; confirming calls the action's afterConfirmation. type and icon
	 * fall back to the info look.
	 */
	public static void confimationMessage(Context ctx, String note, String title, String message, String rightText, CompanyInfo company,
										  String leftText, boolean fromMenu, boolean close, ActionDTO action, String type, String icon) {
		showMessage(ctx, note, title, message, rightText, leftText, fromMenu, close, null, action,
				(type == null || type.isEmpty()) ? "info" : type, (icon == null || icon.isEmpty()) ? "e956" : icon, 0);
	}

	/** Delete-account confirmation: confirming returns RESULT_OK to request 9832. */
	public static void apagarContaMessage(Context ctx, String title, String message, String rightText, String leftText, boolean fromMenu, ActionDTO[] actions) {
		Intent intent = new Intent(ctx, MensagemActivity_.class);
		intent.putExtra("titulo", title);
		intent.putExtra("mensagem", message);
		intent.putExtra("textoDireito", rightText);
		intent.putExtra("textoEsquerdo", leftText);
		intent.putExtra("typeMessage", "warning");
		intent.putExtra("icon", "e954");
		intent.putExtra("message_action", "del_account");
		intent.putExtra("isFromNewMenuPrincipal", fromMenu);
		intent.putExtra("action_direito", 9832);
		intent.putExtra("action_esquerdo", 321);
		if (actions != null && actions.length > 0)
			intent.putExtra("actions", actions);
		if (ctx instanceof Activity) {
			((Activity) ctx).startActivityForResult(intent, 9832);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(intent);
		}
	}

	public static void showErrorTermosNotFound(Context ctx) {
		errorMessage(ctx, "", ctx.getString(R.string.msg_erro), ctx.getString(R.string.msg_termos_nao_encontrados), ctx.getString(R.string.bt_ok), "", false);
	}

	/** Opens the terms at link, or the app's terms when link is empty. False when there are none. */
	public static boolean getTermsOfUseEndpointAtual(Context ctx, String link) {
		if (link != null && !link.isEmpty()) {
			openTerms(ctx, link);
			return true;
		}
		return openAppTerms(ctx);
	}

	/** Opens the app's terms of use (AppInfo urlUseTerm). False when there are none. */
	public static boolean getTermsOfUseEndpointDefault(Activity activity) {
		return openAppTerms(activity);
	}

	private static boolean openAppTerms(Context ctx) {
		try {
			AppInfoDTO appInfo = new AppInfoRealm().getAppInfoById(FrameworkApp.getRealm(ctx), FrameworkApp.appPrefs.getAppId());
			if (appInfo != null && appInfo.getUrlUseTerm() != null && !appInfo.getUrlUseTerm().isEmpty()) {
				openTerms(ctx, appInfo.getUrlUseTerm());
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private static void openTerms(Context ctx, String url) {
		if (url.endsWith(".pdf")) {
			new PDFActivity_.IntentBuilder_(ctx).pdfUrl(url).titlePdf(ctx.getString(R.string.termo_de_uso))
					.companyInfo(NewMenuPrincipalActivity.currentCompany).flags(ctx instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK).start();
		} else {
			new TermoDeUsoActivity_.TermoDeUsoActivityIntentBuilder(ctx).urlTermosDeUso(url)
					.flags(ctx instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK).start();
		}
	}

	/** Popup window listing the actions; a tap runs one. */
	public static ActionPopup getActionPopup(Context ctx, List<ActionDTO> actions) {
		return new ActionPopup(ctx, actions);
	}

	// ---------------------------------------------------------------- colours and views

	/**
	 * Colour of "#RRGGBB", "#AARRGGBB", "#RGB", "RRGGBB", a colour name or "rgb(r,g,b)" /
	 * "rgba(r,g,b,a)". Anything else gives dark grey (#333333).
	 */
	public static int parseColor(String color) {
		if (color == null)
			return Color.parseColor("#333333");
		String c = color.trim();
		try {
			if (c.startsWith("rgb")) {
				String[] parts = c.substring(c.indexOf('(') + 1, c.indexOf(')')).split(",");
				int r = Integer.parseInt(parts[0].trim());
				int g = Integer.parseInt(parts[1].trim());
				int b = Integer.parseInt(parts[2].trim());
				int a = parts.length > 3 ? Math.round(Float.parseFloat(parts[3].trim()) * 255) : 255;
				return Color.argb(a, r, g, b);
			}
			if (!c.startsWith("#") && c.matches("[0-9a-fA-F]{3}|[0-9a-fA-F]{6}|[0-9a-fA-F]{8}"))
				c = "#" + c;
			return Color.parseColor(parseShortColor(c));
		} catch (Exception e) {
			return Color.parseColor("#333333");
		}
	}

	/** "#abc" becomes "#aabbcc"; other values come back unchanged. */
	public static String parseShortColor(String color) {
		if (color != null && color.length() == 4 && color.startsWith("#")) {
			return "#" + color.charAt(1) + color.charAt(1) + color.charAt(2) + color.charAt(2) + color.charAt(3) + color.charAt(3);
		}
		return color;
	}

	/** True when the colour is dark enough to need light text on it. */
	public static boolean isColorDark(int color) {
		double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
		return darkness >= 0.5;
	}

	/** The colour with its brightness multiplied by factor (below 1 darkens). */
	public static int getColorDark(int color, float factor) {
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		hsv[2] = Math.max(0f, Math.min(1f, hsv[2] * factor));
		return Color.HSVToColor(Color.alpha(color), hsv);
	}

	public static Drawable getBackgroundDrawable(String color) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.RECTANGLE);
		drawable.setCornerRadius(dpToPx(FrameworkApp.instance, 24));
		drawable.setColor(parseColor(color));
		return drawable;
	}

	public static Drawable getBackgroundDrawableNoRadius(String color) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.RECTANGLE);
		drawable.setColor(parseColor(color));
		return drawable;
	}

	public static void setButtonTheme(GradientDrawable drawable, String color) {
		drawable.setColor(parseColor(color));
		drawable.setStroke(2, getColorDark(parseColor(color), 0.8f));
	}

	/** Text in the current company's colour. */
	public static void setCompanyColor(TextView view) {
		CompanyInfo company = NewMenuPrincipalActivity.currentCompany;
		if (view != null && company != null && company.getColor() != null)
			view.setTextColor(parseColor(company.getColor()));
	}

	/**
	 * Tints the loading animation inside view (or in the whole screen when view is null) with
	 * color; an empty colour gives the app's default green.
	 */
	public static void loadingBackgroundColor(Context ctx, View view, String color) {
		View animation = null;
		if (view != null)
			animation = view.findViewById(R.id.lottieLoad);
		else if (ctx instanceof Activity)
			animation = ((Activity) ctx).findViewById(R.id.lottieLoad);
		if (!(animation instanceof ImageView))
			return;
		int tint = (color == null || color.isEmpty()) ? ContextCompat.getColor(ctx, R.color.verde_04) : parseColor(color);
		((ImageView) animation).setColorFilter(new PorterDuffColorFilter(tint, PorterDuff.Mode.SRC_ATOP));
		animation.invalidate();
	}

	/** The head of a page for the web views: the app font and the company's colour. */
	public static String getHtmlHead(Context ctx, CompanyInfo company, String color) {
		String main = (color != null && !color.isEmpty()) ? color
				: (company != null && company.getColor() != null && !company.getColor().isEmpty()) ? company.getColor() : "#333333";
		String font = ctx.getString(R.string.font_name);
		return "<head><meta charset='utf-8'><meta name='viewport' content='width=device-width, initial-scale=1'>"
				+ "<style>@font-face{font-family:'app';src:url('file:///android_asset/fonts/" + font + ".ttf');}"
				+ "body{font-family:'app';color:#444444;margin:0;padding:0;word-wrap:break-word;}"
				+ "a,h1,h2,h3{color:" + main + ";}</style></head>";
	}

	public static Spanned fromHtmlPlus(String html) {
		return Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY);
	}

	/** The icon-font glyph for a hexadecimal code such as "EA58". */
	public static String getIconString(String hex) {
		return String.valueOf((char) Integer.parseInt(hex.trim(), 16));
	}

	public static int dpToPx(Context ctx, int dp) {
		return Math.round(dp * ctx.getResources().getDisplayMetrics().density);
	}

	public static void carregarLogoApp(String url, ImageView view) {
		if (view == null || url == null || url.isEmpty())
			return;
		Glide.with(view.getContext()).load(url).into(view);
	}

	public static boolean isLollipop() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}

	public static void hideKeyboard(Activity activity) {
		View focus = activity.getCurrentFocus();
		if (focus == null)
			focus = activity.getWindow().getDecorView();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null)
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
	}

	public static void log(int priority, String message) {
		Log.println(priority, FrameworkApp.logTag != null ? FrameworkApp.logTag : TAG, String.valueOf(message));
	}

	// ---------------------------------------------------------------- session and network

	public static boolean hasInternetConnection(Context ctx) {
		ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null)
			return false;
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** The current company's plain store, named user id + company id. */
	private static SharedPreferences companyPrefs(Context ctx, CompanyInfo company) {
		return ctx.getSharedPreferences(FrameworkApp.currentUser.getUserId() + company.getId(), Context.MODE_PRIVATE);
	}

	private static void saveCompanyToken(Context ctx, String accessToken, String refreshToken) {
		if (accessToken == null || accessToken.isEmpty())
			return;
		CompanyInfo company = NewMenuPrincipalActivity.currentCompany;
		if (FrameworkApp.endPointPrefs != null) {
			FrameworkApp.endPointPrefs.setAccess_token(accessToken);
			if (refreshToken != null)
				FrameworkApp.endPointPrefs.setRefresh_token(refreshToken);
		}
		if (company != null && FrameworkApp.currentUser != null && FrameworkApp.currentUser.getUserId() != null) {
			SharedPreferences.Editor editor = companyPrefs(ctx, company).edit();
			editor.putString("CompanyToken", accessToken);
			if (refreshToken != null)
				editor.putString("refresh_token", refreshToken);
			editor.commit();
		}
	}

	/** Keeps the company token that came with a listing. */
	public static void saveLoginLocal(ListagemResponseGenericDTO response, Context ctx) {
		if (response == null || response.getPageResult() == null)
			return;
		saveCompanyToken(ctx, response.getPageResult().getAccess_token(), null);
	}

	/** Keeps the company token of a company login. */
	public static void saveLoginLocal(RegistrarLoginLocalResponseDTO response, Context ctx) {
		if (response == null)
			return;
		saveCompanyToken(ctx, response.getAccess_token(), response.getRefresh_token());
	}

	/**
	 * HTTP 206: the server sends a result to show before the content is ready. When the answer
	 * logged the person in, confirming the popup replays the action that was interrupted.
	 */
	public static void codigo206(ListagemResponseGenericDTO response, Activity activity, boolean logged) {
		PageResultDTO result = response.getPageResult();
		if (result == null || result.getMessage() == null || result.getMessage().isEmpty())
			return;
		if (logged)
			MessageActivity.handledFlag = true;
		infoMessage(activity, "", "", result.getMessage(), activity.getString(R.string.bt_ok), "", false, false, result.getActions());
	}

	/**
	 * HTTP 411, the company token was refused. A company without its own login has nothing to
	 * do. With stored company credentials the company login is sent again through service; without
	 * them the token is dropped, the company login screen opens over the message and the screen
	 * closes (a search keeps its screen).
	 */
	public static void tratamento411(Activity activity, Object response, RemoteApiTasks service, boolean isSearch) {
		CompanyInfo company = NewMenuPrincipalActivity.currentCompany;
		if (company == null || company.getAuthType() == null || company.getAuthType().equals("none") || company.getAuthType().equals(""))
			return;
		SharedPreferences prefs = companyPrefs(activity, company);
		String user = prefs.getString("usuario", "");
		String password = prefs.getString("senha", "");
		String pin = prefs.getString("pin", "");
		boolean hasCredentials = company.getAuthType().equals("password") ? !user.equals("") : !pin.equals("");

		if (hasCredentials && service != null) {
			try {
				if (activity instanceof ConnectionHandler)
					service.setHandler((ConnectionHandler) activity);
				String encodedName = encodeBase64(company.getName());
				if (company.getAuthType().equals("password"))
					service.registerLocalLogin(CryptoUtils.decrypt(user), CryptoUtils.decrypt(password), company.getId(), encodedName,
							prefs.getString("CompanyToken", ""), prefs.getString("refresh_token", ""), true);
				else
					service.registerLocalLogin(CryptoUtils.decrypt(pin), "", company.getId(), encodedName,
							prefs.getString("CompanyToken", ""), prefs.getString("refresh_token", ""), true);
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		clearCompanyToken(activity);
		Intent login = new Intent(activity, LocaisLoginActivity_.class);
		login.putExtra("companyInfo", company);
		activity.startActivity(login);
		String message = (response instanceof GenericResponseDTO && ((GenericResponseDTO) response).message != null)
				? ((GenericResponseDTO) response).message : "";
		errorMessage(activity, "", activity.getString(R.string.msg_erro), activity.getString(R.string.msg_token_invalido) + "\n" + message,
				activity.getString(R.string.bt_ok), "", false);
		if (!isSearch)
			activity.finish();
	}

	/**
	 * After a request that went through, the re-login counters start again; a request that was
	 * itself a retry leaves them as they are.
	 */
	public static void checkFlagCredenciamentoRecente(boolean isRetry) {
		if (!isRetry) {
			FrameworkApp.retryCount = 0;
			FrameworkApp.authFailCount = 0;
		}
	}

	/** Drops the current company's token from both company stores. */
	public static void clearCompanyToken(Context ctx) {
		if (FrameworkApp.endPointPrefs != null)
			FrameworkApp.endPointPrefs.setAccess_token("");
		CompanyInfo company = NewMenuPrincipalActivity.currentCompany;
		if (company != null && FrameworkApp.currentUser != null && FrameworkApp.currentUser.getUserId() != null)
			companyPrefs(ctx, company).edit().remove("CompanyToken").commit();
	}

	/** Opens the current company's credential (company login) screen. */
	public static void getCredencial(Activity activity) {
		Intent intent = new Intent(activity, LocaisLoginActivity_.class);
		intent.putExtra("companyInfo", NewMenuPrincipalActivity.currentCompany);
		activity.startActivity(intent);
	}

	/** Deletes every file of the app (databases, preferences, caches), keeping the native libs. */
	public static void clearApplicationData(Context ctx) {
		File appDir = new File(ctx.getApplicationInfo().dataDir);
		String[] children = appDir.list();
		if (children == null)
			return;
		for (String child : children) {
			if (!child.equals("lib"))
				deleteRecursive(new File(appDir, child));
		}
	}

	private static void deleteRecursive(File file) {
		File[] children = file.listFiles();
		if (children != null)
			for (File child : children)
				deleteRecursive(child);
		file.delete();
	}

	/**
	 * Puts the values the server asked to keep (EndPointPrefsCripto) and the user id in place
	 * of their "{key}" marks. Unknown marks stay.
	 */
	public static String replaceActionParams(String text) {
		if (text == null)
			return null;
		Matcher matcher = Pattern.compile("\\{([A-Za-z0-9_]+)\\}").matcher(text);
		StringBuffer out = new StringBuffer();
		while (matcher.find()) {
			String key = matcher.group(1);
			String value = null;
			if (key.equalsIgnoreCase("userId"))
				value = FrameworkApp.appPrefs.getUserId();
			else if (FrameworkApp.endPointPrefs != null)
				value = FrameworkApp.endPointPrefs.getValueToSaves(key);
			matcher.appendReplacement(out, Matcher.quoteReplacement(value != null ? value : matcher.group(0)));
		}
		matcher.appendTail(out);
		return out.toString();
	}

	/** "a=1&b=2" (an optional leading '?') as {"a":"1","b":"2"}, values URL-decoded. */
	public static JsonObject queryStringToJson(String query) {
		JsonObject json = new JsonObject();
		if (query == null)
			return json;
		String q = query.startsWith("?") ? query.substring(1) : query;
		for (String pair : q.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			try {
				String key = URLDecoder.decode(eq >= 0 ? pair.substring(0, eq) : pair, "UTF-8");
				String value = eq >= 0 ? URLDecoder.decode(pair.substring(eq + 1), "UTF-8") : "";
				json.addProperty(key, value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return json;
	}

	public static String encodeBase64(String text) {
		if (text == null)
			return "";
		return android.util.Base64.encodeToString(text.getBytes(java.nio.charset.StandardCharsets.UTF_8), android.util.Base64.NO_WRAP);
	}

	public static String generateHashMD5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(java.nio.charset.StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest)
				hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/** The device's first non-loopback address, IPv4 or IPv6. */
	public static String getIPAddress(boolean useIPv4) {
		try {
			for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
					if (!addr.isLoopbackAddress()) {
						String host = addr.getHostAddress();
						boolean isIPv4 = addr instanceof Inet4Address;
						if (useIPv4 && isIPv4)
							return host;
						if (!useIPv4 && !isIPv4) {
							int zone = host.indexOf('%');
							return zone < 0 ? host.toUpperCase(Locale.ROOT) : host.substring(0, zone).toUpperCase(Locale.ROOT);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static Locale getCurrentLocale(Context ctx) {
		return ctx.getResources().getConfiguration().getLocales().get(0);
	}

	/** Runs the push action left for the main menu once it is up. */
	public static void runDeferred(Context ctx) {
		if (ctx instanceof NewMenuPrincipalActivity && FrameworkApp.pendingAction != null)
			((NewMenuPrincipalActivity) ctx).runPendingAction();
	}

	// ---------------------------------------------------------------- device and files

	public static boolean checkPermissions(Context ctx, String... permissions) {
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(ctx, permission) != PackageManager.PERMISSION_GRANTED)
				return false;
		}
		return true;
	}

	/** Asks for the missing permissions (the answer comes with requestCode). */
	public static boolean checkPermissions(Activity activity, String[] permissions, int requestCode) {
		if (checkPermissions(activity, permissions))
			return true;
		ActivityCompat.requestPermissions(activity, permissions, requestCode);
		return false;
	}

	/** Asks for one permission through launcher when it is missing. */
	public static boolean checkPermissions(Context ctx, String permission, ActivityResultLauncher<String> launcher) {
		if (ContextCompat.checkSelfPermission(ctx, permission) == PackageManager.PERMISSION_GRANTED)
			return true;
		if (launcher != null)
			launcher.launch(permission);
		return false;
	}

	public static void openSettings(Activity activity) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	public static void abrirEmailInbox(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_APP_EMAIL);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, activity.getString(R.string.msg_sem_app_email), Toast.LENGTH_SHORT).show();
		}
	}

	public static void goToStore(Activity activity) {
		String pkg = activity.getPackageName();
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
		} catch (ActivityNotFoundException e) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
		}
	}

	public static void makePhoneCall(Context ctx, String phone) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		if (!(ctx instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}

	public static void sendEmail(Context ctx, String email) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
		if (!(ctx instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			ctx.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(ctx, ctx.getString(R.string.msg_sem_app_email), Toast.LENGTH_SHORT).show();
		}
	}

	public static void enviarEmail(Activity activity, String to, String subject, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("message/rfc822");
		if (to != null && !to.isEmpty())
			intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.escolher_app_compartilhamento)));
	}

	public static void compartilharApp(Activity activity, String title, String subject, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivity(Intent.createChooser(intent, (title != null && !title.isEmpty()) ? title
				: activity.getString(R.string.escolher_app_compartilhamento)));
	}

	/** A new empty JPEG file in the app's pictures folder. */
	public static File createImageFile(Context ctx) {
		try {
			String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ROOT).format(new Date());
			File dir = ctx.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
			if (dir == null)
				dir = ctx.getFilesDir();
			dir.mkdirs();
			return File.createTempFile("JPEG_" + stamp + "_", ".jpg", dir);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Copies the picture at uri into a new file of the app; returns the copy's uri. */
	public static Uri copyImagefile(Context ctx, Uri uri) {
		File copy = createImageFile(ctx);
		try (InputStream in = ctx.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
			copyStream(in, out);
			return Uri.fromFile(copy);
		} catch (Exception e) {
			e.printStackTrace();
			return uri;
		}
	}

	private static void copyStream(InputStream in, OutputStream out) throws java.io.IOException {
		byte[] buffer = new byte[8192];
		int read;
		while ((read = in.read(buffer)) != -1)
			out.write(buffer, 0, read);
	}

	/** A file path for uri: its own path, the media store's, or a copy in the cache. */
	public static String getPath(Context ctx, Uri uri) {
		if (uri == null)
			return null;
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null)
			return uri.getPath();
		try (Cursor cursor = ctx.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
				if (index >= 0 && cursor.getString(index) != null)
					return cursor.getString(index);
			}
		} catch (Exception e) {
			// no data column: copied below
		}
		try (InputStream in = ctx.getContentResolver().openInputStream(uri)) {
			File copy = new File(ctx.getCacheDir(), "file_" + System.currentTimeMillis());
			try (OutputStream out = new FileOutputStream(copy)) {
				copyStream(in, out);
			}
			return copy.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The picture at path scaled down to about width x height and turned upright (EXIF). */
	public static Bitmap getBitmapComOrientacaoCorreta(String path, int width, int height) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize(bounds, width, height);
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null)
			return null;
		int degrees = 0;
		try {
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
					: orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
					: orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (degrees == 0)
			return bitmap;
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** The encoded picture scaled down to about width x height. */
	public static Bitmap getBitmapComOrientacaoCorreta(byte[] data, int width, int height) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize(bounds, width, height);
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	private static int sampleSize(BitmapFactory.Options bounds, int width, int height) {
		int sample = 1;
		while (bounds.outWidth / (sample * 2) >= width && bounds.outHeight / (sample * 2) >= height)
			sample *= 2;
		return sample;
	}

	public static File getAbsoluteFile(String name, Context ctx) {
		return new File(ctx.getFilesDir(), name);
	}

	/** Downloads url into file, trying up to attempts times; the file, or null when it failed. */
	public static File saveFile(File file, String url, int attempts, Activity activity) {
		for (int i = 0; i < Math.max(1, attempts); i++) {
			HttpURLConnection connection = null;
			try {
				connection = (HttpURLConnection) new URL(url).openConnection();
				if (FrameworkApp.appPrefs != null && FrameworkApp.appPrefs.getToken() != null && !FrameworkApp.appPrefs.getToken().isEmpty())
					connection.setRequestProperty("Authorization", "Bearer " + FrameworkApp.appPrefs.getToken());
				connection.setConnectTimeout(FrameworkApp.timeoutMillis);
				connection.setReadTimeout(FrameworkApp.timeoutMillis);
				if (connection.getResponseCode() >= 300)
					continue;
				if (file.getParentFile() != null)
					file.getParentFile().mkdirs();
				try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
					copyStream(in, out);
				}
				return file;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (connection != null)
					connection.disconnect();
			}
		}
		return null;
	}

	/** The newest last known position of any provider, or null (also without permission). */
	public static Location getLastKnownLocation(Context ctx) {
		if (!checkPermissions(ctx, new String[]{Manifest.permission.ACCESS_FINE_LOCATION})
				&& !checkPermissions(ctx, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}))
			return null;
		LocationManager manager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		try {
			for (String provider : manager.getProviders(true)) {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null && (best == null || location.getTime() > best.getTime()))
					best = location;
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return best;
	}

	/** One position update from GPS and from the network, to listener. */
	public static void getLocation(Activity activity, LocationListener listener) {
		LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		try {
			for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
				if (manager.isProviderEnabled(provider))
					manager.requestSingleUpdate(provider, listener, Looper.getMainLooper());
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	public static void displayLocationSettingsRequest(Activity activity) {
		activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
	}

	public static TimePickerDialog getInstanceTimePickerDialog(Context ctx, int theme, TimePickerDialog.OnTimeSetListener listener,
															   int hour, int minute, boolean is24Hour) {
		return new TimePickerDialog(ctx, theme, listener, hour, minute, is24Hour);
	}

	public static Item[] concatItemArray(Item[] first, Item[] second) {
		if (first == null)
			return second;
		if (second == null)
			return first;
		Item[] all = new Item[first.length + second.length];
		System.arraycopy(first, 0, all, 0, first.length);
		System.arraycopy(second, 0, all, first.length, second.length);
		return all;
	}

	// ---------------------------------------------------------------- validation

	public static boolean isValidEmail(String email) {
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
	}

	/** CPF with its two check digits right (punctuation ignored). */
	public static boolean isValidCPF(String cpf) {
		if (cpf == null)
			return false;
		String d = cpf.replaceAll("\\D", "");
		if (d.length() != 11 || d.matches("(\\d)\\1{10}"))
			return false;
		return cpfDigit(d, 9) == d.charAt(9) - '0' && cpfDigit(d, 10) == d.charAt(10) - '0';
	}

	private static int cpfDigit(String d, int length) {
		int sum = 0;
		for (int i = 0; i < length; i++)
			sum += (d.charAt(i) - '0') * (length + 1 - i);
		int rest = (sum * 10) % 11;
		return rest == 10 ? 0 : rest;
	}

	/** CNPJ with its two check digits right (punctuation ignored). */
	public static boolean isValidCNPJ(String cnpj) {
		if (cnpj == null)
			return false;
		String d = cnpj.replaceAll("\\D", "");
		if (d.length() != 14 || d.matches("(\\d)\\1{13}"))
			return false;
		return cnpjDigit(d, 12) == d.charAt(12) - '0' && cnpjDigit(d, 13) == d.charAt(13) - '0';
	}

	private static int cnpjDigit(String d, int length) {
		int sum = 0;
		int weight = length - 7;
		for (int i = 0; i < length; i++) {
			sum += (d.charAt(i) - '0') * weight;
			weight = weight == 2 ? 9 : weight - 1;
		}
		int rest = sum % 11;
		return rest < 2 ? 0 : 11 - rest;
	}

	/** Brazilian phone with area code: 10 digits, or 11 for a mobile starting with 9. */
	public static boolean isValidPhone(String phone) {
		if (phone == null)
			return false;
		String d = phone.replaceAll("\\D", "");
		if (d.length() != 10 && d.length() != 11)
			return false;
		if (d.charAt(0) == '0' || d.charAt(1) == '0')
			return false;
		return d.length() == 10 || d.charAt(2) == '9';
	}

	/** RNE: one letter, six digits and a check digit or letter (punctuation ignored). */
	public static boolean isValidRNE(String rne) {
		if (rne == null)
			return false;
		return rne.toUpperCase(Locale.ROOT).replaceAll("[^A-Z0-9]", "").matches("[A-Z]\\d{6}[0-9A-Z]");
	}
}
