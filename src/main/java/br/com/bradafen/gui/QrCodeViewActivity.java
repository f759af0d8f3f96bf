/*
 * Shows a QR code built from the extras and lets the user share it as an image. init renders the
 * bitmap, themes the close button with the current company color and shows either the share text
 * or the title. shareQrCode writes the bitmap to a file, turns it into a content URI through a
 * FileProvider and grants access to every app that can receive the send intent. It then starts the
 * share and finishes the activity. onRequestPermissionsResult tries sharing again once storage
 * permission is granted.
 */
package br.com.bradafen.gui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.actv_qrcode_view)
public class QrCodeViewActivity extends BaseActivity{

    /**
     * qrData is what gets encoded, and qrLabel and qrDescription also go to the generator.
     * shareText is both shown on screen and appended to the share subject.
     */
    @Extra
    public String qrLabel, qrData, qrDescription, shareText;

    @ViewById(R.id.pg_title)
    public TextViewPlus titleText;
    @ViewById(R.id.pg_conteudo)
    public TextViewPlus contentText;
    @ViewById
    public ButtonPlus saveButton, shareButton, closeButton;
    @ViewById
    public ImageView qrCodeImage;

    /**
     * Built once in init and read by both share paths, so shareQrCode must not run before init.
     */
    public Bitmap qrBitmap;

    @Override
    public final void showLoading(boolean show) {

    }

    public final void shareQrCode(){
        try{
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // The subject always holds the fixed text, followed by shareText when it is non-empty;
            // a null shareText adds nothing.
            shareIntent.setType("image/jpeg");

            //coloca a descrição do compartilhamento
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "[bradaFen] Aqui está o QR-Code do seu Atendimento\n"+((shareText == null || shareText.isEmpty())? "" : shareText));

            //acima do Android 10 a imagem é compartilhada a partir do armazenamento interno
            if (Build.VERSION.SDK_INT > 29) {

                //salva a imagem localmente através do bitmap gerado
                FileOutputStream fos = null;
                // Writes a JPEG copy to the app's private files directory. The URI actually shared
                // comes from saveBitmapToUri, which writes its own file under the images
                // subfolder.
                File path = getFilesDir();
                File file = new File(path, "QRCode.jpg");
                try {
                    fos = this.openFileOutput(file.getName(), MODE_PRIVATE);
                    qrBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // If saveBitmapToUri fails, it returns a null URI, and that null is still put into
                // the intent.
                Uri imageUri = saveBitmapToUri(qrBitmap);
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);

                //concede aos apps de destino permissão de acessar a imagem
                List<ResolveInfo> resInfoList = this.getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
                // Each app that can handle the intent gets read and write access to the URI,
                // because other apps cannot open a FileProvider URI without a grant.
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    this.grantUriPermission(packageName, imageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                // On SDK versions above 29 the intent starts directly, without a chooser.
                startActivity(shareIntent);
            }else{

                //pede uma nova permissão
                String[] permissions = {
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                };
                // In this branch the SDK is at most 29, so the first test is true only on API 29.
                // Older versions need both storage permissions granted at runtime.
                boolean permissionsGranted = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || Utils.checkPermissions(this, permissions);

                if (permissionsGranted) {

                    //salva a imagem localmente através do bitmap gerado
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    qrBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    // Writes to the root of external storage. If the provider's paths do not cover
                    // this location, getUriForFile throws, and the outer catch ends the method
                    // without reaching finish().
                    File f = new File(Environment.getExternalStorageDirectory() + File.separator + "QRCode.jpg");
                    try {
                        f.createNewFile();
                        FileOutputStream fo = new FileOutputStream(f);
                        fo.write(bytes.toByteArray());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // The authority must match a provider declared in the manifest.
                    Uri imageUri = FileProvider.getUriForFile(this, "br.com.mtmtecnologia.hospitalportugues.clientes.provider", f);
                    List<ResolveInfo> resInfoList = this.getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        this.grantUriPermission(packageName, imageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    // Wraps the send intent in a system chooser titled "Share Image".
                    shareIntent = Intent.createChooser(shareIntent, "Share Image");
                    startActivity(shareIntent);
                }
            }

            // Reached whether or not a share was started, so on older versions without storage
            // permission the screen simply closes.
            finish();
        }catch(Exception e){}
    }

    @SuppressLint("NewApi")
    @AfterViews
    public final void init(){
        qrBitmap = util.generateQRCode(qrData, qrLabel, "text", qrDescription);

        qrCodeImage.setImageBitmap(qrBitmap);

        try{
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(60);
            // Any exception, such as a null current company, leaves the close button with its
            // layout background.
            background.setColor(Utils.parseColor(NewMenuPrincipalActivity.currentCompany.getColorBase()));
            closeButton.setBackground(background);
        }catch(Exception e){
            e.fillInStackTrace();
        }

        // Exactly one of the two texts is made visible: the share text when present, otherwise the
        // title.
        if(shareText != null && !shareText.isEmpty()){
            contentText.setText(shareText);
            contentText.setVisibility(View.VISIBLE);
        }else{
            titleText.setVisibility(View.VISIBLE);
        }
    }

    //salva o bitmap em arquivo para ser compartilhado
    public final Uri saveBitmapToUri(Bitmap bitmap){
        // The FileProvider paths must cover this folder for getUriForFile to succeed. The file
        // name is fixed, so each share overwrites the previous image.
        File storagePath = new File(getFilesDir(), "images");
        Uri image = null;
        try {
            storagePath.mkdirs();

            File img = new File(storagePath, "QRCode.jpg");
            FileOutputStream fileOutputStream = new FileOutputStream(img);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();

            // Any exception along the way is swallowed, and the method returns null.
            image = FileProvider.getUriForFile(this, "br.com.mtmtecnologia.hospitalportugues.clientes.provider", img);
        } catch (Exception e) {}
        return image;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        //se o requestCode for válido e as permissões forem concedidas, salva a imagem
        if (requestCode == 54261) {
            // Only request code 54261 is handled. A result needs at least two entries with the
            // first one granted, and the second entry is not checked. Anything else shows an error
            // dialog that offers a permissions action.
            if(grantResults.length > 1 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)){
                shareQrCode();
                finish();
            }else{
                //pede por mais permissão
                Utils.errorMessage(
                        this,
                        "settings",
                        getString(R.string.msg_erro),
                        getString(R.string.msg_permissoes_negadas_download),
                        getString(R.string.bt_ok),
                        getString(R.string.bt_permissoes),
                        true
                );
            }
        }
    }
}
