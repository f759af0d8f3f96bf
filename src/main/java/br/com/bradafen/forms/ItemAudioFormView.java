/*
 * Implements one audio slot of a form as a card that records a clip from the microphone, plays it
 * back from a file or URL, streams it from a remote URL with authorization headers, or deletes it.
 * A StatusAudio value and the mStartRecording and mStartPlaying toggles drive action(): taps in
 * INIT or RECORDING go through gravar() and onRecord(), and the other states go through
 * choosePlayMethod() to play() or streaming(), depending on editMode. The bind methods set
 * subForm, position, the file paths, the starting state and the one-second ticker t, and the tap
 * handlers rely on these. The ticker's onTick shows elapsed time, captures the recorded length,
 * and ends playback or recording when a length is reached. Static AudiosFormView.isRecording and
 * indexRecording are shared between items, so that while one slot records the others ignore taps.
 */
package br.com.bradafen.forms;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.GifTypeRequest;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.forms.ws.SubFormDTO;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.prefs.AppPrefsCripto;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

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

@Deprecated
@EViewGroup(R.layout.item_audio_form)
public class ItemAudioFormView extends FormView implements Serializable {

    /**
     * Request code passed to ActivityCompat.requestPermissions in action(); the hosting Activity's
     * permission callback receives it back.
     */
    public static final int REQUEST_MICROPHONE = 4646;

    @App
    public FrameworkApp app;

    /**
     * Supplies the app id used when bindEdit and bindRevision build remote audio URLs from bare
     * names.
     */
    @Bean
    public AppPrefsCripto prefs;

    /**
     * Playback and recording phases: action() routes INIT and RECORDING to gravar() and every
     * other value to choosePlayMethod(), while onTick reacts only to RECORDING, PLAYING and
     * STREAMING.
     */
    public enum StatusAudio {
        INIT,
        PLAYING,
        RECORDING,
        STOP_RECORDING,
        STOP_PLAYING,
        INIT_STREAMING,
        STREAMING,
        STOP_STREAMING;
    }

    @ViewById
    public CardView card;

    @ViewById
    public FrameLayout flItemImgDesc;

    @ViewById
    public FrameLayout flRepeat;

    @ViewById
    public ImageView imgWave;

    @ViewById
    public ImageView ivDelete;

    @ViewById
    public TextView tvItemTimer;

    @ViewById
    public TextView tvItemAudioDesc;

    @ViewById
    public TextView tvDescricaoForm;

    @ViewById
    public TextViewPlus tvpIconGravacaoAndamento;

    @ViewById
    public TextViewPlus tvpIconGravacao;

    @ViewById
    public TextView tvError;

    private static final String LOG_TAG = "AudioRecordTest";

    /**
     * Color string parsed with Utils.parseColor for the icon and for flItemImgDesc's background,
     * which recording turns red and stopping or deleting restores.
     */
    private String companyColor;

    /**
     * Path of the current clip, either a file under the public Music directory or a URL; set to
     * null when a recording fails or the item is deleted, and gravar() then returns the item to
     * INIT.
     */
    private String filePath = null;

    /**
     * Output path that startRecording() falls back to when filePath is null.
     */
    private String filePathInicial = null;

    private MediaRecorder mRecorder = null;

    private MediaPlayer mPlayer = null;

    /**
     * Last mm:ss text written to tvItemTimer.
     */
    public String timer = "";

    public String nomeArquivoInicial = "";

    /**
     * File name of the clip inside the Music directory; after a recording, gravar() prefixes it
     * with the length in seconds and '@', the format that getTimeToDisplay parses back.
     */
    public StringBuilder nomeArquivo = new StringBuilder();

    /**
     * Seconds elapsed in the current recording or playback, advanced once per tick of t and reset
     * to 0 on start, end and delete.
     */
    public int cnt = 0;

    /**
     * Recorded length in seconds, captured on every RECORDING tick and written into the file name
     * when recording stops.
     */
    public int duracaoFinal = 0;

    /**
     * Recorded length as mm:ss; playback and streaming stop when the running timer text equals it.
     */
    public String duracaoGravacao = "";

    /**
     * Current phase, read by action(), streaming() and onTick to decide what a tap or tick does.
     */
    public StatusAudio statusAudio = StatusAudio.RECORDING;

    private ImageGridAdapter adapter;

    /**
     * True when the next gravar() call starts a recording and false when it stops one; it flips
     * only after a recording actually started or stopped.
     */
    public boolean mStartRecording = true;

    /**
     * Same kind of toggle for play(): true means the next call starts playback.
     */
    public boolean mStartPlaying = true;

    public SubFormDTO formPai;

    /**
     * URL played by streaming(), where it is sent along with the Authorization header.
     */
    public String streamPath = null;

    private int minRepeat;

    private int maxRepeat;

    /**
     * Set by bindRevision, and by bindDetail for http paths; while true the delete icon stays
     * hidden and the wave image follows playback.
     */
    private boolean isRevision;

    /**
     * Makes choosePlayMethod() use streaming() instead of play(); the binds set it true for stored
     * values and back to false when a parsed length allows playback through play().
     */
    public boolean editMode;

    private GridView gridView;

    /**
     * Parent list that delete() asks to remove this slot.
     */
    private AudiosFormView audiosFormView;

    /**
     * Index of this item's slot in subForm's value array.
     */
    public int position;

    public Context context;

    /**
     * Holds a count of seconds: the form limit times 60, or the clip length once getTimeToDisplay
     * parses it. onTick ends recording or playback when cnt reaches it, and 0 turns that check
     * off.
     */
    public int mediaMaxLengthInMinutes = 0;

    /**
     * Ticker created by initCountDownTimer and replaced on each call; recording and playback start
     * it, and stop, delete and detach cancel it.
     */
    public CountDownTimer t;

    /**
     * Set to true when the visibility rule hides this item.
     */
    private boolean isWhenOnly = false;

    /**
     * Keeps the context, which action() casts to Activity for the permission request, and the
     * parent AudiosFormView that delete() notifies.
     */
    public ItemAudioFormView(final Context context, final String companyColor, final GridView gridView, final AudiosFormView audiosFormView) {
        super(context);
        this.context = context;
        this.companyColor = companyColor;
        this.gridView = gridView;
        this.audiosFormView = audiosFormView;
    }

    @AfterViews
    public void init() {
        // Loads the animated wave image into imgWave
        DrawableTypeRequest<Integer> request = Glide.with(context).load(R.raw.wave_audio);
        GifTypeRequest<Integer> animatedRequest = request.asGif();
        animatedRequest.into(imgWave);
        // Starts in the company color; startRecording() paints it red, and stopping or deleting
        // restores this color.
        flItemImgDesc.setBackgroundColor(Utils.parseColor(companyColor));
    }

    @Click(R.id.action)
    public void action() {

        // While a recording runs, only the item at the shared indexRecording passes this check, so
        // it can still stop itself and every other item ignores the tap.
        if(!AudiosFormView.isRecording || position == AudiosFormView.indexRecording){
            switch (statusAudio) {
                case RECORDING:
                case INIT:
                    // Read-only items never record; validateReadOnly also disables their icons.
                    if (!validateReadOnly()) {
                        // All three permissions must be granted. If any one is missing, all three
                        // are requested and this tap does nothing more, so the user taps again
                        // after granting them.
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            gravar();
                        } else {
                            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_MICROPHONE);
                        }
                    }
                    break;
                case PLAYING:
                case STREAMING:
                case STOP_RECORDING:
                case INIT_STREAMING:
                case STOP_STREAMING:
                case STOP_PLAYING:
                    // Every playback state goes through choosePlayMethod, which picks remote
                    // streaming or playback through play().
                    choosePlayMethod();
                    break;
            }
        }
    }

    /**
     * Streams from streamPath while editMode is true and otherwise plays filePath; each path keeps
     * its own state cycle, INIT_STREAMING/STREAMING/STOP_STREAMING or PLAYING/STOP_PLAYING.
     */
    public void choosePlayMethod() {
        if (editMode)
            streaming();
        else
            play();
    }

    /**
     * Three-state cycle: INIT_STREAMING builds and prepares a MediaPlayer over the URL, STREAMING
     * pauses it, and STOP_STREAMING resumes it.
     */
    public void streaming() {
        switch (statusAudio) {
            case INIT_STREAMING:
                mPlayer = new MediaPlayer();
                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                try {
                    // Each request gets a fresh UUID in the log_trace header.
                    String dicId = UUID.randomUUID().toString();
                    Map<String, String> header = new HashMap<>();
                    header.put("Content-Type", "application/json");
                    header.put("log_trace", dicId);
                    header.put("Info", FrameworkApp.buildDeviceInfo().toString());
                    // If the token lookup throws, the header is sent as 'bearer ' with an empty
                    // token instead of aborting playback.
                    String jwt = "";
                    try {
                        jwt = FrameworkApp.appPrefs.getToken();
                    } catch (Exception e) {
                    }
                    header.put("Authorization", "bearer " + jwt);
                    Uri uri = Uri.parse(streamPath);
                    mPlayer.setDataSource(context, uri, header);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure while building headers or setting the source releases the player
                    // and returns with the state still INIT_STREAMING, so the next tap starts
                    // over.
                    mPlayer.release();
                    mPlayer = null;
                    return;
                }


                try {
                    // prepare() is synchronous, so the calling thread waits until the remote
                    // stream is ready to start.
                    mPlayer.prepare();
                } catch (Exception e) {
                    e.printStackTrace();
                    mPlayer.release();
                    mPlayer = null;
                    return;
                }

                mPlayer.start();
                // Starts the shared ticker; onTick compares the elapsed text with duracaoGravacao
                // to detect the end of the stream.
                t.start();
                statusAudio = StatusAudio.STREAMING;
                tvpIconGravacaoAndamento.setVisibility(View.GONE);
                tvpIconGravacao.setText(context.getString(R.string.icon_pause));
                tvpIconGravacao.setTextColor(Utils.parseColor(companyColor));
                flItemImgDesc.setVisibility(View.GONE);
                ivDelete.setVisibility(View.GONE);
                break;
            case STREAMING:
                // Only pauses, keeping the player so that STOP_STREAMING can resume from the same
                // position.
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
                if (isRevision)
                    imgWave.setVisibility(View.VISIBLE);
                break;
        }

    }

    @Override
    public void bind(SubFormDTO subForm, SubFormDTO formPai) {
        // Only stores subForm; bindEdit falls back to this when it gets no value, and the views
        // and ticker stay as they are.
        this.subForm = subForm;
    }

    /**
     * Sets up a card for listening to a single remote clip. Only paths starting with http switch
     * to revision mode, with play() reading that URL; other paths just get the play icon and
     * visible timer, and any exception is printed and ignored.
     */
    public void bindDetail(String streamPath) {
        try {
            flRepeat.setVisibility(GONE);
            tvpIconGravacaoAndamento.setVisibility(GONE);
            tvpIconGravacao.setText(context.getString(R.string.icon_play));
            ivDelete.setVisibility(GONE);
            tvpIconGravacao.setTextSize(getResources().getDimension(R.dimen.audio_form_icon_size));
            tvpIconGravacao.setTextColor(Utils.parseColor(companyColor));
            flItemImgDesc.setVisibility(View.VISIBLE);
            tvItemTimer.setVisibility(View.VISIBLE);
            if (streamPath.startsWith("http")) {
                isRevision = true;
                mStartRecording = true;
                statusAudio = StatusAudio.STOP_PLAYING;
                this.streamPath = streamPath;
                tvItemAudioDesc.setText(getResources().getString(R.string.reproduzi_audio));
                tvItemAudioDesc.setVisibility(View.VISIBLE);
                nomeArquivo.append(streamPath);
                nomeArquivoInicial = nomeArquivo.toString();
                filePathInicial = streamPath;
                filePath = streamPath;
                editMode = false;
                // Parses the length in seconds from the URL text after 'audio/' up to '@'.
                timer = getTimeToDisplay(streamPath);
                tvItemTimer.setText(timer);
                duracaoGravacao = timer;
                initCountDownTimer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the slot at position of a repeatable audio field, and does nothing when position is
     * outside the value array. A stored value becomes a streaming item, or a playback item when a
     * length is known. An empty slot or one holding 'repeat_buttom' gets a new random file name
     * and is ready for recording.
     */
    public void bind(SubFormDTO subForm, SubFormDTO formPai, String streamPath, int position) {
        this.subForm = subForm;
        this.formPai = formPai;
        this.position = position;
        if (position < subForm.getValue().length) {
            analizeRules(formPai);
            validateReadOnly();
            // If the visibility rule fails, the item is hidden and isWhenOnly is set.
            if (!this.subForm.getRuleConfig().checkVisible(subForm, formPai)) {
                setVisibility(View.GONE);
                isWhenOnly = true;
            }
            tvDescricaoForm.setText(this.subForm.getTitle());
            tvDescricaoForm.setTextColor(getResources().getColor(R.color.gray_9));
            mediaMaxLengthInMinutes = (this.subForm.getMediaMaxLength() * 60);
            tvItemAudioDesc.setText(this.subForm.getPlaceholder());
            // Creates the public Music directory before any recording writes into it.
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).mkdirs();
            if (subForm.getValue() == null || subForm.getValue().length == 0) {
                tvItemAudioDesc.setText(this.subForm.getPlaceholder());
            }

            tvItemAudioDesc.setText(this.getResources().getString(R.string.gravar_audio));
            tvpIconGravacao.setText(this.getResources().getString(R.string.icon_microphone));
            // A slot holding 'repeat_buttom' has no audio, so it is handled like an empty slot.
            if (subForm.getValue() != null && subForm.getValue().length != 0 && subForm.getValue()[position] != null && !subForm.getValue()[position].equalsIgnoreCase("repeat_buttom")) {
                nomeArquivo.delete(0, nomeArquivo.length());
                nomeArquivo.append(this.subForm.getValue()[position].substring(this.subForm.getValue()[position].indexOf("@") + 1, this.subForm.getValue()[position].length()));
                nomeArquivoInicial = nomeArquivo.toString();

                filePath = filePathInicial = subForm.getValue()[position];

                // An explicit streamPath wins; otherwise the stored value itself is streamed.
                if (streamPath != null)
                    this.streamPath = streamPath;
                else
                    this.streamPath = subForm.getValue()[position];
                editMode = true;
                tvpIconGravacaoAndamento.setVisibility(GONE);
                tvpIconGravacao.setText(context.getString(R.string.icon_microphone));
                tvpIconGravacao.setTextSize(getResources().getDimension(R.dimen.audio_form_icon_size));
                tvpIconGravacao.setTextColor(Utils.parseColor(companyColor));
                flItemImgDesc.setVisibility(GONE);
                ivDelete.setVisibility(VISIBLE);
                statusAudio = StatusAudio.INIT_STREAMING;
                tvItemTimer.setVisibility(View.VISIBLE);
                // When parsing succeeds, getTimeToDisplay also overwrites mediaMaxLengthInMinutes
                // with the clip length, and the check below reads that value.
                timer = getTimeToDisplay(this.subForm.getValue()[position]);
                tvItemTimer.setText(timer);
                duracaoGravacao = timer;
                // Here the field holds the clip length if it was parsed, or else the form limit in
                // seconds; when it is positive, the item switches from streaming to playing
                // filePath through play().
                if (mediaMaxLengthInMinutes > 0) {
                    mStartRecording = true;
                    editMode = false;
                    statusAudio = StatusAudio.STOP_PLAYING;
                    tvDescricaoForm.setText(this.subForm.getTitle());
                    tvItemAudioDesc.setText(getResources().getString(R.string.reproduzi_audio));
                    tvItemAudioDesc.setVisibility(View.VISIBLE);
                    tvpIconGravacao.setText(context.getString(R.string.icon_play));
                }
            } else {
                // A new random name per empty slot gives each recording its own file;
                // startRecording later writes to this path.
                String uuid = UUID.randomUUID().toString();
                nomeArquivo = new StringBuilder();
                nomeArquivo.append(uuid + ".mp3");
                filePath = filePathInicial = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) + File.separator + nomeArquivo;
                tvpIconGravacaoAndamento.setVisibility(VISIBLE);
            }
            // Created after the length is known, so onTick's limit check uses the value set above.
            initCountDownTimer();
            flItemImgDesc.setVisibility(View.VISIBLE);


        }
    }

    public String getTimeToDisplay(String streamPath) {
        try {
            int pos = this.position;
            String mediaVal;
            // Index just past the Music directory path and its separator, which is where a saved
            // name with its length prefix begins.
            int posId = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getPath().length() + 1;
            if (streamPath.contains("/audio/")) {
                String[] resp = streamPath.split("audio/");
                if (resp.length > 1) {
                    mediaVal = resp[1].substring(0, resp[1].indexOf('@'));
                } else
                    mediaVal = resp[0].substring(0, resp[0].indexOf('@'));

            } else
                mediaVal = subForm.getValue()[pos].substring(posId, subForm.getValue()[pos].indexOf('@'));
            int val = Integer.parseInt(mediaVal);
            long minutes = val / 60;
            // seconds starts as the whole count and becomes the remainder only once a full minute
            // has passed: 59 shows as 00:59, and 60 becomes 1 minute and 60-60=0 seconds, shown as
            // 01:00.
            long seconds = val;
            if (minutes > 0)
                seconds = (seconds - (60 * minutes));
            // Side effect: the parsed length becomes the limit onTick uses to stop.
            mediaMaxLengthInMinutes = val;
            return String.format("%02d:%02d", minutes, seconds);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Builds a new ticker without starting it. With Long.MAX_VALUE ms as its duration, it acts as
     * an open-ended one-second clock that stops only through cancel().
     */
    private void initCountDownTimer() {
        // Takes the limit from the form only when nothing has set it yet; for example, a form
        // value of 2 gives 120 seconds.
        if (mediaMaxLengthInMinutes == 0 && subForm != null && subForm.getMediaMaxLength() > 0)
            mediaMaxLengthInMinutes = (subForm.getMediaMaxLength() * 60);
        t = new CountDownTimer(Long.MAX_VALUE, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // cnt is shown before it is incremented, so the first tick after a start shows
                // 00:00; a cnt of 75 shows 01:15.
                long minutes = cnt / 60;
                long seconds = cnt;
                if (minutes > 0)
                    seconds = (seconds - (60 * minutes));
                timer = String.format("%02d:%02d", minutes, seconds);
                tvItemTimer.setText(timer);
                switch (statusAudio) {
                    case RECORDING:
                        // Each recording tick stores the length so far; gravar() later puts
                        // duracaoFinal into the file name.
                        duracaoGravacao = timer;
                        duracaoFinal = cnt;
                        break;
                    case PLAYING:
                        // Playback ends when the elapsed text reaches the recorded length: the
                        // ticker is cancelled, the player released and the item shown as playable
                        // again.
                        if (timer.equals(duracaoGravacao)) {
                            cancel();
                            if (!isRevision)
                                ivDelete.setVisibility(View.VISIBLE);
                            imgWave.setVisibility(GONE);
                            tvpIconGravacao.setText(context.getString(R.string.icon_play));
                            statusAudio = StatusAudio.STOP_PLAYING;
                            stopPlaying();
                            mStartPlaying = true;
                            cnt = 0;
                            return;
                        } else
                            imgWave.setVisibility(View.VISIBLE);
                        break;
                    case STREAMING:
                        // Streaming ends the same way but returns to INIT_STREAMING, so the next
                        // tap builds a new player.
                        if (timer.equals(duracaoGravacao)) {
                            cancel();
                            if (!isRevision)
                                ivDelete.setVisibility(View.VISIBLE);
                            tvpIconGravacao.setText(context.getString(R.string.icon_pause));
                            statusAudio = StatusAudio.INIT_STREAMING;
                            cnt = 0;
                            return;
                        }
                }
                tvpIconGravacao.setTextSize(getResources().getDimension(R.dimen.audio_form_icon_size));
                // Reaching the limit acts like a tap: in RECORDING, gravar() stops the recording
                // because mStartRecording is false while recording, and PLAYING is handed to
                // choosePlayMethod(). The early return keeps cnt at the limit.
                if (mediaMaxLengthInMinutes > 0 && cnt == mediaMaxLengthInMinutes) {
                    switch (statusAudio) {
                        case RECORDING:
                            gravar();
                            break;
                        case PLAYING:
                            choosePlayMethod();
                            break;
                    }
                    return;
                }
                cnt++;
            }

            @Override
            public void onFinish() {
                tvItemTimer.setText(timer);
                cnt = 0;
            }
        };
    }

    /**
     * Binds a slot from a saved list separated by '|'. Bare names become remote URLs built from
     * the app id, siglaApp and codigoAtendimento, and full URLs are only lowercased. A null value
     * falls back to bind(subForm, formPai). The first URL supplies the displayed length, and when
     * that parses the item switches to playback through play().
     */
    public void bindEdit(SubFormDTO subForm, SubFormDTO formPai, String siglaApp, String codigoAtendimento, int position, String value) {
        if (value != null) {
            String[] val = value.split("\\|");
            ArrayList<String> streamPaths = new ArrayList<>();
            for (String item : val) {
                String streamPath;
                if (!item.startsWith("http://") && !item.startsWith("https://"))
                    streamPath = "https://audio-storage.example/" + prefs.getAppId().toLowerCase() + "/" + siglaApp + "/attendance/" + codigoAtendimento + "/audio/" + item.toLowerCase();
                else
                    streamPath = item.toLowerCase();
                // A URL ending in 'audio/' carries no file name, so it is dropped.
                if (!streamPath.endsWith("audio/"))
                    streamPaths.add(streamPath);
            }
            this.subForm = subForm;
            analizeRules(formPai);
            if (!this.subForm.getRuleConfig().checkVisible(subForm, formPai)) {
                setVisibility(View.GONE);
                isWhenOnly = true;
            }
            tvDescricaoForm.setText(subForm.getTitle());
            tvDescricaoForm.setText(this.subForm.getTitle());
            mediaMaxLengthInMinutes = (this.subForm.getMediaMaxLength() * 60);
            tvItemAudioDesc.setText(this.subForm.getPlaceholder());
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).mkdirs();
            // Indexes getValue()[position] with no bounds check, so position must be inside the
            // value array whenever the array is non-empty.
            if (subForm.getValue() == null || subForm.getValue().length == 0 || subForm.getValue()[position] == null || subForm.getValue()[position].isEmpty()) {
                tvItemAudioDesc.setText(this.getResources().getString(R.string.gravar_audio));
            }
            if (subForm.getValue() != null && subForm.getValue().length != 0 && subForm.getValue()[position] != null) {
                nomeArquivo.delete(0, nomeArquivo.length());
                // Keeps the text after the first '@' as the file name, as in bind.
                nomeArquivo.append(this.subForm.getValue()[position].substring(this.subForm.getValue()[position].indexOf("@") + 1, this.subForm.getValue()[position].length()));
                nomeArquivoInicial = nomeArquivo.toString();

                filePath = subForm.getValue()[position];
            } else {
                String uuid = UUID.randomUUID().toString();
                nomeArquivo = new StringBuilder();
                nomeArquivo.append(uuid + ".mp3");
                filePath = filePathInicial = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) + File.separator + nomeArquivo;
                tvpIconGravacaoAndamento.setVisibility(VISIBLE);
            }
            // Assigns the field, because the loop's local streamPath is out of scope here;
            // streaming then uses the stored value.
            streamPath = filePath;
            editMode = true;
            tvpIconGravacaoAndamento.setVisibility(View.GONE);
            tvpIconGravacao.setText(context.getString(R.string.icon_microphone));
            tvpIconGravacao.setTextColor(Utils.parseColor(companyColor));
            flItemImgDesc.setVisibility(View.GONE);
            ivDelete.setVisibility(View.VISIBLE);
            statusAudio = StatusAudio.INIT_STREAMING;
            tvItemTimer.setVisibility(View.VISIBLE);
            try {
                // When the list is empty, get(0) throws and the exception is caught, so the item
                // stays in streaming mode.
                timer = getTimeToDisplay(streamPaths.get(0));
                tvItemTimer.setText(timer);
                duracaoGravacao = timer;
                // A non-empty length means the clip can be played from filePath through play().
                if (!duracaoGravacao.isEmpty()) {
                    mStartRecording = true;
                    editMode = false;
                    statusAudio = StatusAudio.STOP_PLAYING;
                    tvDescricaoForm.setText(this.subForm.getTitle());
                    tvItemAudioDesc.setText(getResources().getString(R.string.reproduzi_audio));
                    tvItemAudioDesc.setVisibility(View.VISIBLE);
                    tvpIconGravacao.setText(context.getString(R.string.icon_play));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            initCountDownTimer();
            flItemImgDesc.setVisibility(View.VISIBLE);
        } else
            bind(subForm, formPai);
        // Runs in both branches, so read-only items get their icons disabled.
        validateReadOnly();
    }

    /**
     * Starts or stops playback together with the ticker; cnt is reset on start so onTick's length
     * check counts from zero. Exceptions are printed and ignored.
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
     * The shared lock is taken before startRecording so other items reject taps; if the recorder
     * could not start, the lock is cleared again and the wave stays hidden.
     */
    private void onRecord(boolean start) {
        if (start) {
            AudiosFormView.indexRecording = position;
            AudiosFormView.isRecording = true;
            startRecording();
            if (mRecorder == null) {
                AudiosFormView.isRecording = false;
                return;
            }
            imgWave.setVisibility(View.VISIBLE);
        } else {
            imgWave.setVisibility(GONE);
            stopRecording();
            AudiosFormView.isRecording = false;
        }
    }

    /**
     * Prepares filePath synchronously and starts it; an IOException is ignored, and the delete
     * icon is hidden outside revision mode in either case.
     */
    private void startPlaying() {
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(filePath);
            mPlayer.prepare();
            mPlayer.start();
        } catch (IOException e) {
        }
        if (!isRevision)
            ivDelete.setVisibility(View.GONE);
    }

    /**
     * Records microphone audio as AAC in an MPEG-4 container at 16 kHz. MediaRecorder needs the
     * source before the output format and the format before the encoder, then prepare() before
     * start(). A failure in either call releases the recorder and leaves mRecorder null, which
     * onRecord and gravar check to undo the start.
     */
    private void startRecording() {
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mRecorder.setAudioSamplingRate(16000);
        if (filePath == null)
            filePath = filePathInicial;
        mRecorder.setOutputFile(filePath);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        try {
            mRecorder.prepare();
        } catch (IOException e) {
            mRecorder.release();
            mRecorder = null;
            return;
        }

        try {
            mRecorder.start();
        } catch (Exception e) {
            mRecorder.release();
            mRecorder = null;
            return;
        }
        // Creates the ticker if no bind has done so yet.
        if (t == null)
            initCountDownTimer();
        t.start();
        tvpIconGravacaoAndamento.setVisibility(View.VISIBLE);
        tvItemTimer.setVisibility(View.VISIBLE);
        // The red background marks a recording in progress.
        flItemImgDesc.setBackgroundColor(Color.RED);
    }

    /**
     * Releases the player and restores the delete icon outside revision mode; an exception here is
     * printed and ignored.
     */
    private void stopPlaying() {
        try {
            mPlayer.release();
            mPlayer = null;
            if (!isRevision)
                ivDelete.setVisibility(View.VISIBLE);
            imgWave.setVisibility(GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * stop() throws a RuntimeException when the recorder captured no valid data, such as when it
     * is stopped right after starting. In that case the partial file is deleted and filePath is
     * cleared, so gravar() resets the item to INIT.
     */
    private void stopRecording() {
        try {
            mRecorder.stop();
            mRecorder.release();
            mRecorder = null;
            if (!isRevision)
                ivDelete.setVisibility(View.VISIBLE);
            t.cancel();
            tvItemTimer.setText(duracaoGravacao);
            flItemImgDesc.setBackgroundColor(Utils.parseColor(companyColor));
        } catch (RuntimeException e) {
            e.printStackTrace();
            if (mRecorder != null) {
                mRecorder.release();
                mRecorder = null;
            }
            new File(filePath).delete();
            filePath = null;
        }
    }

    /**
     * Toggles playback: a true mStartPlaying starts it and sets PLAYING, and a false one stops it
     * and sets STOP_PLAYING. The flag flips on every call, even if the player failed.
     */
    public void play() {
        onPlay(mStartPlaying);
        if (mStartPlaying) {
            statusAudio = StatusAudio.PLAYING;
            tvpIconGravacaoAndamento.setVisibility(View.GONE);
            tvpIconGravacao.setText(context.getString(R.string.icon_pause));
            tvpIconGravacao.setTextColor(Utils.parseColor(companyColor));
            if (isRevision)
                imgWave.setVisibility(View.VISIBLE);
        } else {
            if (isRevision)
                imgWave.setVisibility(View.GONE);
            statusAudio = StatusAudio.STOP_PLAYING;
            tvpIconGravacao.setText(context.getString(R.string.icon_play));
        }
        mStartPlaying = !mStartPlaying;
    }

    /**
     * Toggles recording. On start, it returns without flipping mStartRecording if the recorder
     * failed, so the next tap tries again. On stop, a null filePath means the recording was
     * discarded and the item resets; otherwise the file is renamed with its length and the path is
     * stored in the form value.
     */
    public void gravar() {
        onRecord(mStartRecording);
        if (mStartRecording && mRecorder == null)
            return;
        if (mStartRecording) {
            tvItemAudioDesc.setText(getResources().getString(R.string.gravando));
            statusAudio = StatusAudio.RECORDING;
        } else if (filePath == null) {
            t.cancel();
            cnt = 0;
            flItemImgDesc.setBackgroundColor(Utils.parseColor(companyColor));
            tvItemAudioDesc.setText(getResources().getString(R.string.gravar_audio));
            statusAudio = StatusAudio.INIT;
        } else {
            try {
                tvItemAudioDesc.setText(this.getResources().getString(R.string.reproduzi_audio));
                flItemImgDesc.setBackgroundColor(Utils.parseColor(companyColor));
                tvpIconGravacaoAndamento.setVisibility(View.GONE);
                tvpIconGravacao.setText(context.getString(R.string.icon_play));
                tvpIconGravacao.setTextColor(Utils.parseColor(companyColor));
                ivDelete.setVisibility(View.VISIBLE);
                t.cancel();
                statusAudio = StatusAudio.STOP_RECORDING;
                File gravacao = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
                File from = new File(gravacao, nomeArquivo.toString());
                nomeArquivo.insert(0, duracaoFinal + "@");
                File to = new File(gravacao, nomeArquivo.toString());
                // filePath below is built from the new name.
                from.renameTo(to);
                filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) + File.separator + nomeArquivo;
                // Writes the path into this slot of the form's value array and copies the whole
                // array into the audio list; position must be inside the array.
                String[] paths = subForm.getValue();
                paths[position] = filePath;
                subForm.setValue(paths);
                subForm.setListaAudios(new ArrayList<>(Arrays.asList(paths)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mStartRecording = !mStartRecording;
    }

    @Override
    public void showError(String error) {
        tvError.setText(error);
        tvError.setVisibility(VISIBLE);
    }

    @Override
    public void hideError() {

    }

    /**
     * Ignored while any item records. Releases the player and recorder, resets the item to INIT,
     * asks the parent to remove this slot and prepares a fresh file name. filePath is null
     * afterwards, so the next recording writes to the new filePathInicial.
     */
    @Click(R.id.ivDelete)
    public void delete(View view) {
        if (!AudiosFormView.isRecording) {
            flItemImgDesc.setBackgroundColor(Utils.parseColor(companyColor));
            ivDelete.setVisibility(View.GONE);
            tvItemAudioDesc.setText(getResources().getString(R.string.gravar_audio));
            tvpIconGravacaoAndamento.setVisibility(GONE);
            tvpIconGravacao.setText(context.getString(R.string.icon_microphone));
            tvpIconGravacao.setTextColor(getResources().getColor(R.color.gray_text));
            tvItemTimer.setVisibility(View.GONE);
            flItemImgDesc.setVisibility(View.VISIBLE);
            tvpIconGravacao.setText(context.getString(R.string.icon_microphone));
            cnt = 0;
            // Restores the form limit, which getTimeToDisplay may have replaced with a clip
            // length.
            mediaMaxLengthInMinutes = (this.subForm.getMediaMaxLength() * 60);
            t.cancel();
            if (mPlayer != null) {
                mPlayer.release();
                mPlayer = null;
            }
            if (mRecorder != null) {
                mRecorder.release();
                mRecorder = null;
            }
            statusAudio = StatusAudio.INIT;

            try {
                audiosFormView.removeAudio(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
            nomeArquivo = new StringBuilder();
            String uuid = UUID.randomUUID().toString();
            nomeArquivo.append(uuid + ".mp3");
            filePathInicial = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) + File.separator + nomeArquivo;
            filePath = null;
            editMode = false;
        }
    }

    /**
     * Releases the recorder and player when the view leaves the window; the shared recording flag
     * is cleared only when this item held a recorder, which unlocks the other items.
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
        if (t != null)
            t.cancel();
    }

    /**
     * Returns true and disables the controls only when the rule config's read-only behavior is
     * "Always"; a null subForm or rule config counts as editable.
     */
    private boolean validateReadOnly() {
        if (this.subForm != null && this.subForm.getRuleConfig() != null && "Always".equals(subForm.getRuleConfig().getReadOnlyBehavior())) {
            tvpIconGravacao.setEnabled(false);
            tvpIconGravacaoAndamento.setEnabled(false);
            ivDelete.setEnabled(false);
            return true;
        }
        return false;
    }

    public void setMinRepeat(int minRepeat) {
        this.minRepeat = minRepeat;
    }

    public void setMaxRepeat(int maxRepeat) {
        this.maxRepeat = maxRepeat;
    }

    /**
     * Binds a slot for listening only: delete stays hidden and play() reads filePath. Values
     * already under the public Music directory or starting with http are used as they are, and any
     * other value is treated as a bare name and turned into a remote URL. A null or missing value
     * hides the whole card.
     */
    public void bindRevision(SubFormDTO subForm, SubFormDTO formPai, String siglaApp, String codigoAtendimento, int position) {

        this.isRevision = true;
        this.mStartRecording = true;
        this.position = position;
        this.statusAudio = StatusAudio.STOP_PLAYING;
        this.subForm = subForm;
        this.formPai = formPai;
        tvDescricaoForm.setText(subForm.getTitle());
        tvDescricaoForm.setTextColor(getResources().getColor(R.color.gray_9));
        tvItemAudioDesc.setText(getResources().getString(R.string.reproduzi_audio));
        tvItemAudioDesc.setVisibility(View.VISIBLE);
        if (this.subForm.getValue() != null && this.subForm.getValue().length > 0 && subForm.getValue()[this.position] != null) {
            nomeArquivo.append(subForm.getValue()[this.position]);
            nomeArquivoInicial = nomeArquivo.toString();
            this.editMode = false;
            tvpIconGravacaoAndamento.setVisibility(GONE);
            tvpIconGravacao.setText(context.getString(R.string.icon_play));
            tvpIconGravacao.setTextColor(Utils.parseColor(companyColor));
            ivDelete.setVisibility(GONE);
            tvItemTimer.setVisibility(View.VISIBLE);
            File extern = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
            if ((this.subForm.getValue()[this.position] != null && (this.subForm.getValue()[this.position].startsWith(extern.getPath()))) || (this.subForm.getValue()[this.position] != null && subForm.getValue()[this.position].startsWith("http"))) {
                filePathInicial = subForm.getValue()[this.position];
                // For a local path the length is read just past the Music directory path; for an
                // http value it is read after 'audio/'.
                this.timer = getTimeToDisplay(this.subForm.getValue()[position]);
                this.filePath = subForm.getValue()[this.position];
            } else {
                filePathInicial = "https://audio-storage.example/" + prefs.getAppId().toLowerCase() + "/" + siglaApp + "/attendance/" + codigoAtendimento + "/audio/" + this.subForm.getValue()[this.position].toLowerCase();
                this.timer = getTimeToDisplay(filePathInicial);
                this.filePath = filePathInicial;
            }

            tvItemTimer.setText(this.timer);
            duracaoGravacao = timer;
            flItemImgDesc.setVisibility(View.VISIBLE);
            initCountDownTimer();
        } else {
            card.setVisibility(GONE);
        }
        validateReadOnly();
    }
}
