/*
 * Implements one audio slot of a dynamic form: it records from the microphone into the app's
 * private media directory, plays a local file back, or streams a remote file with authorization
 * headers, and it shows a ticking mm:ss timer. One of the bind methods (bind, bindEdit,
 * bindRevision, bindDetail) has to run first. It fills filePath, streamPath, editMode, statusAudio
 * and the duration text, and it creates the timer t that delete, onPlay and the stop paths use. A
 * tap goes to action(), which uses statusAudio to choose between gravar() (toggle recording) and
 * choosePlayMethod() (local play or streaming). The timer's onTick advances cnt once per second,
 * ends playback when the display reaches the recorded duration and stops recording at the length
 * limit. A finished recording is renamed to "seconds@name" and its path is written into subForm's
 * value array at position. The static AudiosFormView.isRecording/indexRecording pair is shared by
 * all items so that only one item records at a time.
 */
package br.com.bradafen.forms;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.forms.ws.SubFormDTO;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.prefs.AppPrefsCripto;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_audio_form)
public class ItemAudioFormViewV2 extends FormView implements Serializable {
    private static final String LOG_TAG = "AudioRecordTest";
    /**
     * Request code sent with the microphone and storage permission request in action(), so that
     * the permission result can be matched to this request.
     */
    public static final int REQUEST_MICROPHONE = 4646;

    private String filePath = null;
    /**
     * Output path that startRecording falls back to when filePath is null, as it is after
     * delete().
     */
    private String filePathInicial = null;

    /**
     * Non-null only between a successful start and stop. gravar reads a null right after starting
     * as a failed start.
     */
    private MediaRecorder mRecorder = null;

    /**
     * Shared by local playback (startPlaying) and streaming (streaming()), so only one of them can
     * own a player at a time.
     */
    private MediaPlayer mPlayer = null;

    private ImageGridAdapter adapter;

    private String companyColor;

    private GridView gridView;

    @ViewById
    public ImageView ivDelete;

    @ViewById
    public ImageView imgWave;

    @ViewById
    public TextView tvItemTimer;

    @ViewById
    public TextViewPlus tvpIconGravacao;

    @ViewById
    public TextViewPlus tvpIconGravacaoAndamento;

    @ViewById
    public FrameLayout flRepeat;

    @ViewById
    public FrameLayout flItemImgDesc;

    @ViewById
    public TextView tvItemAudioDesc;

    @ViewById
    public TextView tvError;

    @ViewById
    public RepeatButtonView btnRepeat;
    /**
     * Last "mm:ss" text written to tvItemTimer, either from a tick or from getTimeToDisplay.
     */
    public String timer = "";
    public String nomeArquivoInicial = "";
    public StringBuilder nomeArquivo = new StringBuilder();
    /**
     * Seconds counted by the timer ticks. onPlay and the end-of-playback paths reset it to 0.
     */
    public int cnt = 0;
    /**
     * Value of cnt on the last tick while recording. It becomes the numeric prefix of the saved
     * file name.
     */
    public int duracaoFinal = 0;
    /**
     * "mm:ss" length of the recording. PLAYING and STREAMING ticks stop once the displayed time
     * equals this text, so an empty value never ends playback from the timer.
     */
    public String duracaoGravacao = "";
    public CountDownTimer t;
    public Context context;
    /**
     * Drives action(), streaming() and the tick switch. INIT and RECORDING make a tap record;
     * every other value makes it play.
     */
    public StatusAudio statusAudio = StatusAudio.RECORDING;
    /**
     * When true, the next gravar() call starts a recording; otherwise it stops one.
     */
    public boolean mStartRecording = true;
    /**
     * When true, the next play() call starts playback; otherwise it stops it.
     */
    public boolean mStartPlaying = true;
    /**
     * URI string that streaming() gives to MediaPlayer together with the request headers.
     */
    public String streamPath = null;
    /**
     * Holds seconds, not minutes, and is compared with cnt on each tick. Binding sets it to
     * getMediaMaxLength() * 60, getTimeToDisplay overwrites it with a parsed duration, and 0 turns
     * the limit off.
     */
    public int mediaMaxLengthInMinutes = 0;

    @ViewById
    public TextView tvDescricaoForm;

    private boolean isWhenOnly = false;


    @ViewById
    public CardView card;

    @Bean
    public AppPrefsCripto prefs;

    /**
     * Returns true only when subForm's rule config says "Always" for readonly, and in that case
     * also disables both record icons and delete. A null subForm or rule config gives false, and
     * this method never re-enables anything.
     */
    private boolean validateReadOnly() {
        if (subForm != null) {
            if (subForm.getRuleConfig() != null) {
                // fields configured as always read-only cannot be recorded or deleted
                if ("Always".equals(subForm.getRuleConfig().getReadonly())) {
                    tvpIconGravacao.setEnabled(false);
                    tvpIconGravacaoAndamento.setEnabled(false);
                    ivDelete.setEnabled(false);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Marks this position as the recording item before startRecording, so that taps on other items
     * are ignored in action(). The flag is set even if the start fails; gravar clears it in that
     * case.
     */
    private void onRecord(boolean start) {
        if (start) {
            AudiosFormView.indexRecording = this.position;
            AudiosFormView.isRecording = true;
            startRecording();
            imgWave.setVisibility(View.VISIBLE);
        } else {
            imgWave.setVisibility(View.GONE);
            stopRecording();
            AudiosFormView.isRecording = false;
        }
    }

    /**
     * Resets cnt before starting the timer so the display counts up from 00:00 during playback.
     * Any exception, including one from a null t, is printed and swallowed.
     */
    private void onPlay(boolean start) {
        try {
            if (start) {
                startPlaying();
                cnt = 0;
                t.start();
            } else {
                stopPlaying();
                t.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs once the injected views exist. It loads the animated wave GIF into imgWave, which stays
     * hidden until recording or playback shows it, and it uses the context stored by the
     * constructor.
     */
    @AfterViews
    public void init() {
        Glide.with(this.context)
                .load(R.raw.wave_audio)
                .asGif()
                .into(imgWave);

        flItemImgDesc.setBackgroundColor(Utils.parseColor(companyColor));
        tvpIconGravacao.setTextColor(getResources().getColor(R.color.gray_text));
        btnRepeat.setVisibility(View.GONE);

    }

    /**
     * Tap on the icon. Taps are ignored while another item records: with item 2 recording, a tap
     * on item 0 has isRecording true and 0 != 2, so nothing happens. Without the permission, the
     * request is sent and no recording starts, so the user has to tap again after granting it.
     */
    @Click(R.id.tvpIconGravacao)
    public void action() {
        if (!AudiosFormView.isRecording || position == AudiosFormView.indexRecording) {
            switch (statusAudio) {
                case RECORDING:
                case INIT:
                    if (!validateReadOnly()) {
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                            // Casts context to Activity, so this view must be built with an
                            // Activity context.
                            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_MICROPHONE);
                        } else {
                            gravar();
                        }
                    }
                    break;
                case STOP_RECORDING:
                case PLAYING:
                case STOP_PLAYING:
                case INIT_STREAMING:
                case STREAMING:
                case STOP_STREAMING:
                    choosePlayMethod();
                    break;
            }

        }
    }

    /**
     * Private "appMedia" directory obtained in the constructor. New recordings are written here,
     * and getTimeToDisplay measures path offsets from it.
     */
    public File dir;

    /**
     * Index of this item's slot in subForm.getValue().
     */
    public int position;

    /**
     * True makes choosePlayMethod stream streamPath. False makes it play filePath locally through
     * play().
     */
    public boolean editMode;

    /**
     * Resets the item to an empty, record-ready state unless any item is recording. It needs t to
     * exist, so a bind method must have created the timer first.
     */
    public void delete() {
        if (!AudiosFormView.isRecording) {
            flItemImgDesc.setBackgroundColor(Utils.parseColor(companyColor));
            ivDelete.setVisibility(View.GONE);
            tvItemAudioDesc.setText(getResources().getString(R.string.gravar_audio));
            tvpIconGravacaoAndamento.setVisibility(View.GONE);
            tvpIconGravacao.setText(context.getString(R.string.icon_microphone));
            tvpIconGravacao.setTextColor(this.getResources().getColor(R.color.gray_text));
            tvItemTimer.setVisibility(View.GONE);
            flItemImgDesc.setVisibility(View.VISIBLE);
            tvpIconGravacao.setText(context.getString(R.string.icon_microphone));
            cnt = 0;
            // Recomputes the limit because getTimeToDisplay may have replaced it with a parsed
            // duration.
            mediaMaxLengthInMinutes = subForm != null ? subForm.getMediaMaxLength() * 60 : 0;
            t.cancel();

            if (mPlayer != null) {
                mPlayer.release();
                mPlayer = null;
            }

            if (mRecorder != null) {
                mRecorder.release();
                mRecorder = null;
            }

            // INIT together with a null filePath makes the next tap record into the fresh
            // filePathInicial.
            statusAudio = StatusAudio.INIT;
            nomeArquivo = new StringBuilder();
            String randomUUID = UUID.randomUUID().toString();
            nomeArquivo.append(randomUUID + ".mp3");
            filePathInicial = dir.getPath() + File.separator + nomeArquivo;
            if (filePathInicial.startsWith("/data/")) {
                filePathInicial = "file://" + filePathInicial;
            }
            filePath = null;
            editMode = false;
        }
    }

    public void bind(SubFormDTO subForm, SubFormDTO formPai, String pathStream, int position) {
        this.subForm = subForm;
        this.formPai = formPai;
        this.position = position;

        if (position < subForm.getValue().length) {

            analizeRules(formPai);

            validateReadOnly();

            // Hides the whole item when the visibility rule fails, and records the outcome on
            // subForm as its last visibility.
            if (!this.subForm.getRuleConfig().checkVisible(this.subForm, formPai)) {
                this.setVisibility(GONE);
                isWhenOnly = true;
                this.subForm.setLastVisibility(false);
            } else {
                this.subForm.setLastVisibility(true);
            }

            tvDescricaoForm.setText(this.subForm.getTitle());


            tvDescricaoForm.setTextColor(getResources().getColor(R.color.gray_9));

            // The configured maximum is multiplied by 60 so that it can be compared with the
            // per-second cnt.
            mediaMaxLengthInMinutes = this.subForm.getMediaMaxLength() * 60;


            tvItemAudioDesc.setText(this.subForm.getPlaceholder());


            if (!dir.exists()) {
                dir.mkdirs();
            }

            if (subForm.getValue() == null || subForm.getValue().length == 0) {
                tvItemAudioDesc.setText(this.subForm.getPlaceholder());
            }

            tvItemAudioDesc.setText(getResources().getString(R.string.gravar_audio));
            tvpIconGravacao.setText(getResources().getString(R.string.icon_microphone));

            // Treats "repeat_buttom" like an empty slot: nothing has been recorded for it yet.
            if (subForm.getValue() == null || subForm.getValue().length == 0 || subForm.getValue()[this.position] == null || subForm.getValue()[this.position].equalsIgnoreCase("repeat_buttom")) {
                String randomUUID = UUID.randomUUID().toString();
                nomeArquivo = new StringBuilder();
                nomeArquivo.append(randomUUID + ".mp3");
                this.filePath = (dir.getPath() + File.separator + nomeArquivo);
                tvpIconGravacaoAndamento.setVisibility(VISIBLE);
            } else {
                nomeArquivo.delete(0, nomeArquivo.length());
                // Keeps the text after the first '@'. With no '@', indexOf gives -1, +1 makes 0,
                // and the whole value is kept.
                nomeArquivo.append(this.subForm.getValue()[this.position].substring((this.subForm.getValue()[this.position].indexOf("@") + 1), this.subForm.getValue()[this.position].length()));
                nomeArquivoInicial = nomeArquivo.toString();

                this.filePath = subForm.getValue()[this.position];
                // A stream path passed by the caller takes precedence over the stored slot value.
                if (pathStream != null) {
                    this.streamPath = pathStream;
                } else {
                    this.streamPath = this.filePath;
                }


                editMode = true;
                tvpIconGravacaoAndamento.setVisibility(View.GONE);
                tvpIconGravacao.setText(context.getString(R.string.icon_microphone));
                tvpIconGravacao.setTextSize(getResources().getDimension(R.dimen.audio_form_icon_size));
                tvpIconGravacao.setTextColor(Utils.parseColor(companyColor));
                flItemImgDesc.setVisibility(View.GONE);
                ivDelete.setVisibility(View.VISIBLE);
                statusAudio = StatusAudio.INIT_STREAMING;
                tvItemTimer.setVisibility(View.VISIBLE);
                timer = getTimeToDisplay(this.subForm.getValue()[this.position]);
                tvItemTimer.setText(timer);
                duracaoGravacao = timer;

                // getTimeToDisplay has just stored the parsed duration here on success. For
                // example, "12@x" gives 12 > 0, which switches to local playback with the play
                // icon instead of streaming.
                if (mediaMaxLengthInMinutes > 0) {

                    mStartRecording = true;
                    editMode = false;
                    statusAudio = StatusAudio.STOP_PLAYING;

                    tvDescricaoForm.setText(this.subForm.getTitle());
                    tvItemAudioDesc.setText(getResources().getString(R.string.reproduzi_audio));
                    tvItemAudioDesc.setVisibility(VISIBLE);
                    tvpIconGravacao.setText(context.getString(R.string.icon_play));
                }
            }

            // filePath is non-null here in both branches: either a fresh path or the slot value.
            if (filePath.startsWith("/data/")) {
                filePath = "file://" + filePath;
            }

            filePathInicial = filePath;

            // Created last, so that the timer sees the limit computed above.
            initCountDownTimer();

            flItemImgDesc.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Read-only detail display. The icons are always reset, but playback is set up only for an
     * http pathStream. isRevision keeps delete hidden afterwards, and any exception, such as a
     * null pathStream, is printed.
     */
    public void bindDetail(String pathStream) {
        try {
            flRepeat.setVisibility(GONE);
            tvpIconGravacaoAndamento.setVisibility(View.GONE);
            tvpIconGravacao.setText(context.getString(R.string.icon_play));
            ivDelete.setVisibility(View.GONE);
            tvpIconGravacao.setTextSize(getResources().getDimension(R.dimen.audio_form_icon_size));
            tvpIconGravacao.setTextColor(Utils.parseColor(companyColor));
            flItemImgDesc.setVisibility(View.VISIBLE);
            tvItemTimer.setVisibility(View.VISIBLE);

            if (pathStream.startsWith("http")) {
                isRevision = true;

                mStartRecording = true;
                statusAudio = StatusAudio.STOP_PLAYING;
                streamPath = pathStream;

                tvItemAudioDesc.setText(getResources().getString(R.string.reproduzi_audio));
                tvItemAudioDesc.setVisibility(VISIBLE);

                nomeArquivo.append(pathStream);
                nomeArquivoInicial = nomeArquivo.toString();
                filePath = pathStream;

                if (pathStream.startsWith("/data/")) {
                    filePath = "file://" + filePath;
                }


                filePathInicial = filePath;
                editMode = false;
                timer = getTimeToDisplay(pathStream);
                tvItemTimer.setText(timer);
                duracaoGravacao = timer;

                initCountDownTimer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the seconds stored before '@' and formats them as mm:ss. For example, 75 gives min 1
     * and resto 15, so "01:15". As a side effect it stores the seconds in mediaMaxLengthInMinutes.
     * Any parse failure (no '@', non-numeric text, null) returns "" and leaves that field
     * unchanged.
     */
    public String getTimeToDisplay(String value) {
        String timeAux = "";
        try {

            if (!dir.exists()) {
                dir.mkdirs();
            }

            // Offset just past "<dir>/". The else branch below assumes the slot value starts with
            // this directory path.
            int index = (dir.getPath() + File.separator).length();


            // the duration in seconds is stored before the '@' in the file name
            if (value.contains("/audio/")) {
                // A path or URL containing "/audio/" is cut after "audio/", so the duration is
                // read from the file name that follows.
                String[] valueAux = value.split("audio/");
                if (valueAux.length > 1) {
                    // 64 is the character code of '@'.
                    timeAux = valueAux[1].substring(0, valueAux[1].indexOf(64));
                } else {
                    timeAux = valueAux[0].substring(0, valueAux[0].indexOf(64));
                }
            } else {
                timeAux = subForm.getValue()[this.position].substring(index, subForm.getValue()[this.position].indexOf(64));
            }


            int intValue = Integer.parseInt(timeAux);


            long divNumb = 60;
            long resto = intValue;

            long min = 0;
            long sec = 0;

            // Below 60 no minutes are split off: 59 gives "00:59".
            if (resto >= divNumb) {
                min = resto / divNumb;
                resto = resto - (divNumb * min);
            }

            sec = resto;

            mediaMaxLengthInMinutes = intValue;


            return String.format("%02d:%02d", min, sec);
        } catch (Exception ex) {
            return "";
        }
    }


    /**
     * value is a "|"-separated list. Each entry is lowercased, and a bare name is placed under the
     * app's remote audio path built from the app id, idCompany and idattendance. An empty entry
     * yields a path ending in "audio/" and is dropped. Only the first resulting path is used, to
     * read the duration.
     */
    public void bindEdit(SubFormDTO subFormDTOEdit, SubFormDTO formSubFormPai, String
            idCompany, String idattendance, int position, String value) {
        if (value != null) {
            String[] valueArray = value.split("\\|");

            ArrayList<String> path = new ArrayList<>();

            for (String path2 : valueArray) {
                String path1 = path2.startsWith("http://") || path2.startsWith("https://") ? path2.toLowerCase() : "https://storage.example/" + prefs.getAppId().toLowerCase() + "/" + idCompany + "/attendance/" + idattendance + "/audio/" + path2.toLowerCase();
                if (!path1.endsWith("audio/")) {
                    path.add(path1);
                }
            }

            this.subForm = subFormDTOEdit;

            analizeRules(formSubFormPai);

            if (!this.subForm.getRuleConfig().checkVisible(this.subForm, formSubFormPai)) {
                this.setVisibility(GONE);
                isWhenOnly = true;
                this.subForm.setLastVisibility(false);
            } else {
                this.subForm.setLastVisibility(true);
            }


            tvDescricaoForm.setText(subFormDTOEdit.getTitle());


            tvDescricaoForm.setText(this.subForm.getTitle());


            mediaMaxLengthInMinutes = this.subForm.getMediaMaxLength() * 60;


            tvItemAudioDesc.setText(this.subForm.getPlaceholder());


            if (!dir.exists()) {
                dir.mkdirs();
            }


            // An empty string only changes the prompt here; unlike the next check, it still goes
            // to the stored-value branch.
            if (subFormDTOEdit.getValue() == null || subFormDTOEdit.getValue().length == 0 || subFormDTOEdit.getValue()[position] == null || subFormDTOEdit.getValue()[position].isEmpty()) {

                tvItemAudioDesc.setText(getResources().getString(R.string.gravar_audio));
            }

            if (subFormDTOEdit.getValue() == null || subFormDTOEdit.getValue().length == 0 || subFormDTOEdit.getValue()[position] == null) {
                String randomUUID = UUID.randomUUID().toString();
                nomeArquivo = new StringBuilder();
                nomeArquivo.append(randomUUID + ".mp3");
                filePath = filePathInicial = dir.getPath() + File.separator + nomeArquivo;
                tvpIconGravacaoAndamento.setVisibility(VISIBLE);
            } else {
                nomeArquivo.delete(0, nomeArquivo.length());
                // Same '@' stripping as in bind: text after the first '@', or the whole value when
                // there is none.
                nomeArquivo.append(this.subForm.getValue()[position].substring((this.subForm.getValue()[position].indexOf("@") + 1), this.subForm.getValue()[position].length()));
                nomeArquivoInicial = nomeArquivo.toString();

                this.filePath = subFormDTOEdit.getValue()[position];
            }

            if (filePath.startsWith("/data/")) {
                filePath = "file://" + this.filePath;
            }

            // By default the stored slot value is streamed; the block below may replace it or
            // switch to local playback.
            streamPath = filePath;

            editMode = true;
            tvpIconGravacaoAndamento.setVisibility(GONE);
            tvpIconGravacao.setText(context.getString(R.string.icon_microphone));
            tvpIconGravacao.setTextColor(Utils.parseColor(companyColor));
            flItemImgDesc.setVisibility(View.GONE);
            ivDelete.setVisibility(View.VISIBLE);
            statusAudio = StatusAudio.INIT_STREAMING;
            tvItemTimer.setVisibility(View.VISIBLE);

            try {
                // path.get(0) throws when every entry was dropped. The catch below then leaves the
                // streaming setup made above in place.
                timer = getTimeToDisplay(path.get(0));

                tvItemTimer.setText(timer);
                duracaoGravacao = timer;

                // A bare stored name is streamed from its storage URL. Otherwise a known duration
                // switches to local playback of filePath instead of streaming.
                if (!filePath.startsWith("file://") && !filePath.startsWith(dir.getPath()) && !filePath.startsWith("http")) {
                    streamPath = path.get(0);
                } else if (!duracaoGravacao.isEmpty()) {
                    mStartRecording = true;
                    editMode = false;
                    statusAudio = StatusAudio.STOP_PLAYING;

                    tvDescricaoForm.setText(this.subForm.getTitle());
                    tvItemAudioDesc.setText(getResources().getString(R.string.reproduzi_audio));
                    tvItemAudioDesc.setVisibility(VISIBLE);
                    tvpIconGravacao.setText(context.getString(R.string.icon_play));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            initCountDownTimer();

            flItemImgDesc.setVisibility(View.VISIBLE);
        } else {
            // With no value, only subForm and a fresh file name are stored and the views are not
            // updated here.
            bind(subFormDTOEdit, formSubFormPai);
            nomeArquivo = new StringBuilder();
            nomeArquivo.append(UUID.randomUUID().toString() + ".mp3");
            // filePath and filePathInicial point to the same fresh local file, so the first gravar
            // records there.
            filePath = filePathInicial = dir.getPath() + File.separator + nomeArquivo;
        }

        // Runs in both branches, so a read-only rule disables the controls for edited slots as
        // well.
        validateReadOnly();
    }

    /**
     * True in revision and detail modes. It keeps ivDelete hidden after play or stop and shows the
     * wave during playback and resumed streaming.
     */
    private boolean isRevision;

    /**
     * Sets up a playback-only slot. STOP_PLAYING with editMode false sends taps to play(), which
     * opens filePath through startPlaying's setDataSource(String), so the streaming headers are
     * not sent. A local path under dir or an http value is used as is, and a bare name is mapped
     * to the remote audio path. A slot without a value hides the whole card.
     */
    public void bindRevision(SubFormDTO subFormDTOEdit, SubFormDTO formSubFormPai, String
            idCompany, String idattendance, int position) {
        isRevision = true;
        mStartRecording = true;
        this.position = position;
        statusAudio = StatusAudio.STOP_PLAYING;

        this.subForm = subFormDTOEdit;
        this.formPai = formSubFormPai;

        tvDescricaoForm.setText(subFormDTOEdit.getTitle());
        tvDescricaoForm.setTextColor(getResources().getColor(R.color.gray_9));

        tvItemAudioDesc.setText(getResources().getString(R.string.reproduzi_audio));
        tvItemAudioDesc.setVisibility(View.VISIBLE);


        if (subFormDTOEdit.getValue() != null && subFormDTOEdit.getValue().length > 0 && subFormDTOEdit.getValue()[position] != null) {
            nomeArquivo.append(subFormDTOEdit.getValue()[position]);
            nomeArquivoInicial = nomeArquivo.toString();

            editMode = false;
            tvpIconGravacaoAndamento.setVisibility(GONE);
            tvpIconGravacao.setText(context.getString(R.string.icon_play));
            tvpIconGravacao.setTextColor(Utils.parseColor(companyColor));
            ivDelete.setVisibility(GONE);

            tvItemTimer.setVisibility(View.VISIBLE);

            if (!dir.exists()) {
                dir.mkdirs();
            }


            // && binds tighter than ||, so each side carries its own null check.
            if (subFormDTOEdit.getValue()[position] != null && subFormDTOEdit.getValue()[position].startsWith(dir.getPath()) || subFormDTOEdit.getValue()[position] != null && subFormDTOEdit.getValue()[position].startsWith("http")) {
                timer = getTimeToDisplay(subFormDTOEdit.getValue()[position]);
                filePath = subFormDTOEdit.getValue()[position];
            } else {
                timer = getTimeToDisplay(subFormDTOEdit.getValue()[position]);
                filePath = "https://storage.example/" + prefs.getAppId().toLowerCase() + "/" + idCompany + "/attendance/" + idattendance + "/audio/" + subFormDTOEdit.getValue()[position].toLowerCase();
            }

            if (filePath.startsWith("/data/")) {
                filePath = "file://" + filePath;
            }

            filePathInicial = filePath;

            tvItemTimer.setText(timer);
            duracaoGravacao = timer;

            flItemImgDesc.setVisibility(View.VISIBLE);

            initCountDownTimer();
        } else {
            card.setVisibility(GONE);
        }

        validateReadOnly();
    }

    /**
     * Stores the context later used for the permission request, strings and Glide, plus the grid
     * and parent form view passed in.
     */
    public ItemAudioFormViewV2(Context context, String companyPrimaryColor, GridView gridViewAux, AudioFormViewV2 audiosFormView) {
        super(context);
        dir = getContext().getDir("appMedia", Context.MODE_PRIVATE);// dentro iremos guardar as midias do app
        this.context = context;
        this.companyColor = companyPrimaryColor;
        this.gridView = gridViewAux;
        this.audiosFormView = audiosFormView;
    }

    /**
     * Stores only subForm and updates no view; bindEdit relies on this when it has no value.
     */
    @Override
    public void bind(SubFormDTO subForm, SubFormDTO formPai) {
        this.subForm = subForm;
    }

    @Override
    public void hideError() {
    }

    /**
     * Shows the message under the item. hideError leaves it visible.
     */
    @Override
    public void showError(String mensagem) {
        tvError.setText(mensagem);
        tvError.setVisibility(VISIBLE);
    }

    /**
     * Releases the recorder, player and timer when the view leaves the window. The shared
     * recording flag is cleared only if this item held a recorder. The recorder is released
     * without stop(), so nothing is renamed or written into subForm.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
            AudiosFormView.isRecording = false;
        }

        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }

        if (t != null) {
            t.cancel();
        }
    }

    /**
     * Replaces t on every call. The timer ticks every 1000 ms for Long.MAX_VALUE ms, so in
     * practice it ends only through cancel(). A zero limit is filled in from subForm's configured
     * maximum.
     */
    private void initCountDownTimer() {

        if (mediaMaxLengthInMinutes == 0 && (subForm != null && subForm.getMediaMaxLength() > 0)) {
            mediaMaxLengthInMinutes = subForm.getMediaMaxLength() * 60;
        }

        t = new CountDownTimer(Long.MAX_VALUE, 1000) {
            @Override
            public void onTick(long millis) {
                long unixTime = cnt;
                long divNumb = 60;
                long qtd = unixTime / divNumb;
                long resto = qtd > 0 ? unixTime - (divNumb * qtd) : unixTime;

                timer = String.format("%02d:%02d", qtd, resto);
                tvItemTimer.setText(timer);
                switch (statusAudio) {
                    case RECORDING:
                        duracaoGravacao = timer;
                        duracaoFinal = cnt;
                        break;

                    case PLAYING:
                        // Ends local playback when the display reaches the recorded length. For
                        // example, with duracaoGravacao "00:12", the tick at cnt 12 stops
                        // playback, resets cnt and shows the play icon.
                        if (timer.equals(duracaoGravacao)) {
                            cancel();
                            stopPlaying();
                            mStartPlaying = true;
                            if (!isRevision) {
                                ivDelete.setVisibility(View.VISIBLE);
                            }
                            imgWave.setVisibility(View.GONE);
                            tvpIconGravacao.setText(context.getString(R.string.icon_play));
                            statusAudio = StatusAudio.STOP_PLAYING;
                            cnt = 0;
                            return;
                        } else {
                            imgWave.setVisibility(View.VISIBLE);
                        }

                        break;

                    case STREAMING:
                        // End of a stream sets INIT_STREAMING, so the next tap builds a new
                        // MediaPlayer and fetches the stream again.
                        if (timer.equals(duracaoGravacao)) {
                            cancel();
                            if (!isRevision) {
                                ivDelete.setVisibility(View.VISIBLE);
                            }
                            tvpIconGravacao.setText(context.getString(R.string.icon_pause));
                            statusAudio = StatusAudio.INIT_STREAMING;
                            cnt = 0;
                            return;
                        }

                        break;
                }
                tvpIconGravacao.setTextSize(getResources().getDimension(R.dimen.audio_form_icon_size));

                // At the limit cnt stays where it is. Playback is toggled off through
                // choosePlayMethod, and recording is stopped through gravar. For example, a
                // 2-minute maximum gives 120, so the recording stops on the tick where cnt is 120.
                if (mediaMaxLengthInMinutes > 0 && cnt == mediaMaxLengthInMinutes) {
                    switch (statusAudio) {
                        case PLAYING:
                            choosePlayMethod();
                            break;
                        case RECORDING:
                            gravar();
                            break;
                    }
                } else {
                    cnt++;
                }
            }

            @Override
            public void onFinish() {
                tvItemTimer.setText(timer);
                cnt = 0;
            }
        };
    }

    public void gravar() {
        // mStartRecording flips at the end of every call that does not fail to start the recorder,
        // so calls alternate between starting and stopping. The flip must stay after both branches.
        onRecord(mStartRecording);
        // startRecording sets mRecorder to null when start() fails. The shared flag and wave are
        // undone and the method returns before the flip, so the next tap tries to start again.
        if (mStartRecording && mRecorder == null) {
            AudiosFormView.isRecording = false;
            imgWave.setVisibility(View.GONE);
            return;
        }
        if (mStartRecording) {
            if (isRevision) {
                tvItemAudioDesc.setText(getResources().getString(R.string.gravando));
            }
            statusAudio = StatusAudio.RECORDING;

            // The analytics instance is created on first use and kept on the app object. Failures
            // are printed and do not affect the recording.
            FrameworkApp app = this.app;
            try {
                if (app.analytics == null) {
                    app.analytics = FirebaseAnalytics.getInstance(app);
                }
                if (app.analytics != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("item_name", "FormulárioDinamico::GravacaoDeAudio");
                    app.analytics.logEvent("Track_de_utilizacao_de_componentes", bundle);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (filePath == null) {
            t.cancel();
            cnt = 0;
            flItemImgDesc.setBackgroundColor(Utils.parseColor(companyColor));
            tvItemAudioDesc.setText(getResources().getString(R.string.gravar_audio));
            statusAudio = StatusAudio.INIT;
        } else {
            try {
                tvItemAudioDesc.setText(getResources().getString(R.string.reproduzi_audio));
                flItemImgDesc.setBackgroundColor(Utils.parseColor(companyColor));
                tvpIconGravacaoAndamento.setVisibility(View.GONE);
                tvpIconGravacao.setText(context.getString(R.string.icon_play));
                tvpIconGravacao.setTextColor(Utils.parseColor(companyColor));
                ivDelete.setVisibility(View.VISIBLE);

                t.cancel();

                statusAudio = StatusAudio.STOP_RECORDING;

                if (!dir.exists()) {
                    dir.mkdirs();
                }

                // prefix the file name with the recorded duration in seconds
                File f = new File(dir, nomeArquivo.toString());
                nomeArquivo.insert(0, duracaoFinal + "@");
                File to = new File(dir, nomeArquivo.toString());
                f.renameTo(to);

                filePath = dir.getPath() + File.separator + nomeArquivo;

                // The new path is written into this slot only when the array is non-empty; a null
                // array throws, and the catch below prints the exception.
                String[] arrayPaths = subForm.getValue();

                if (arrayPaths.length > 0) {
                    arrayPaths[position] = filePath;
                }

                subForm.setValue(arrayPaths);
                subForm.setListaAudios(new ArrayList<>(Arrays.asList(arrayPaths)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mStartRecording = !mStartRecording;
    }

    /**
     * Toggles local playback of filePath. The PLAYING tick that ends playback sets mStartPlaying
     * back to true itself, so the next tap starts playback again.
     */
    public void play() {
        onPlay(mStartPlaying);
        if (mStartPlaying) {
            statusAudio = StatusAudio.PLAYING;
            tvpIconGravacaoAndamento.setVisibility(View.GONE);
            tvpIconGravacao.setText(context.getString(R.string.icon_pause));
            tvpIconGravacao.setTextColor(Utils.parseColor(companyColor));

            if (isRevision) {
                imgWave.setVisibility(View.VISIBLE);
            }
        } else {

            if (isRevision) {
                imgWave.setVisibility(GONE);
            }
            statusAudio = StatusAudio.STOP_PLAYING;
            tvpIconGravacao.setText(context.getString(R.string.icon_play));
        }
        mStartPlaying = !mStartPlaying;
    }

    /**
     * Small state machine for remote audio: INIT_STREAMING builds, prepares and starts a player;
     * STREAMING pauses it; STOP_STREAMING resumes it. Any other status does nothing.
     */
    public void streaming() {
        switch (statusAudio) {
            case INIT_STREAMING:
                mPlayer = new MediaPlayer();

                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                try {
                    String uuid = UUID.randomUUID().toString();
                    // Each stream request carries a new random log_trace, the device info and a
                    // bearer token. If reading the token fails, "bearer " is sent with an empty
                    // token.
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json");
                    headers.put("log_trace", uuid);
                    headers.put("Info", FrameworkApp.buildDeviceInfo().toString());
                    String token = "";
                    try {
                        token = FrameworkApp.appPrefs.getToken();
                    } catch (Exception e) {
                    }
                    headers.put("Authorization", "bearer " + token);
                    Uri uri = Uri.parse(streamPath);

                    mPlayer.setDataSource(context, uri, headers);
                } catch (Exception e) {
                    e.printStackTrace();
                    mPlayer.release();
                    mPlayer = null;
                    return;
                }

                try {
                    // prepare() is synchronous and returns only once the source is ready to play.
                    mPlayer.prepare();
                } catch (Exception e) {
                    e.printStackTrace();
                    mPlayer.release();
                    mPlayer = null;
                    return;
                }

                mPlayer.start();

                t.start();

                statusAudio = StatusAudio.STREAMING;
                tvpIconGravacaoAndamento.setVisibility(View.GONE);
                tvpIconGravacao.setText(context.getString(R.string.icon_pause));
                tvpIconGravacao.setTextColor(Utils.parseColor(companyColor));
                flItemImgDesc.setVisibility(View.GONE);
                ivDelete.setVisibility(View.GONE);
                break;

            case STREAMING:
                mPlayer.pause();

                statusAudio = StatusAudio.STOP_STREAMING;

                if (!isRevision) {
                    ivDelete.setVisibility(View.VISIBLE);
                    imgWave.setVisibility(View.GONE);
                }


                break;

            case STOP_STREAMING:
                mPlayer.start();

                statusAudio = StatusAudio.STREAMING;
                ivDelete.setVisibility(View.GONE);


                if (isRevision) {
                    imgWave.setVisibility(View.VISIBLE);
                }

                break;
        }
    }

    /**
     * editMode chooses streaming of streamPath; otherwise filePath is played locally.
     */
    public void choosePlayMethod() {
        if (editMode) {
            streaming();
        } else {
            play();
        }

    }

    /**
     * The player is created fresh on each start. An IOException from setup is swallowed, and
     * delete stays hidden during playback unless in revision mode.
     */
    private void startPlaying() {
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(filePath);
            mPlayer.prepare();
            mPlayer.start();
        } catch (IOException e) {
        }

        if (!isRevision) {
            ivDelete.setVisibility(View.GONE);
        }
    }

    /**
     * Releases the player and shows delete again outside revision mode. A null mPlayer throws
     * inside the try, and the exception is printed.
     */
    private void stopPlaying() {
        try {
            mPlayer.release();
            mPlayer = null;

            if (!isRevision) {
                ivDelete.setVisibility(View.VISIBLE);
            }


            imgWave.setVisibility(GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private int maxRepeat;
    private int minRepeat;

    private AudioFormViewV2 audiosFormView;

    private void startRecording() {
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mRecorder.setAudioSamplingRate(16000);
        if (filePath == null) {
            filePath = filePathInicial;
        }
        mRecorder.setOutputFile(filePath.replace("file://", ""));
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

        try {
            mRecorder.prepare();
        } catch (IOException e) {
        }

        try {
            mRecorder.start();
        } catch (Exception e) {
            // A failed start leaves mRecorder null, which gravar reads as a start that did not
            // happen.
            mRecorder.release();
            mRecorder = null;
            return;
        }

        // The timer is created here if no bind method made one, because t.start() below needs it.
        if (t == null) {
            initCountDownTimer();
        }

        t.start();
        tvpIconGravacaoAndamento.setVisibility(View.VISIBLE);
        tvItemTimer.setVisibility(VISIBLE);
        flItemImgDesc.setBackgroundColor(Color.RED);
    }

    /**
     * MediaRecorder.stop() throws a RuntimeException when no valid audio was captured. In that
     * case the partial file is deleted and filePath is set to null, which sends gravar's stop
     * branch back to INIT.
     */
    private void stopRecording() {
        try {
            mRecorder.stop();
            mRecorder.release();
            mRecorder = null;

            if (!isRevision) {
                ivDelete.setVisibility(View.VISIBLE);
            }

            t.cancel();
            // Shows the length from the last recording tick rather than the ticking display.
            tvItemTimer.setText(duracaoGravacao);

            flItemImgDesc.setBackgroundColor(Utils.parseColor(companyColor));
        } catch (RuntimeException e) {
            e.printStackTrace();
            if (mRecorder != null) {
                mRecorder.release();
                mRecorder = null;
            }
            new File(filePath.replace("file://", "")).delete();
            filePath = null;
        }
    }

    @App
    public FrameworkApp app;

    public SubFormDTO formPai;

    /**
     * INIT and RECORDING make a tap record (action); the STOP_* and streaming values make it play
     * through choosePlayMethod.
     */
    public enum StatusAudio {
        INIT,
        PLAYING,
        RECORDING,
        STOP_RECORDING,
        STOP_PLAYING,
        INIT_STREAMING,
        STREAMING,
        STOP_STREAMING
    }

    public void setMinRepeat(int minRepeat) {
        this.minRepeat = minRepeat;
    }

    public void setMaxRepeat(int maxRepeat) {
        this.maxRepeat = maxRepeat;
    }

    /**
     * ivDelete is an injected view, so this must be called after view injection.
     */
    public void setDeleteListener(OnClickListener deleteListener) {
        ivDelete.setOnClickListener(deleteListener);
    }
}
