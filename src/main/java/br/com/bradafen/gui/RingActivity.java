/*
 * Screen shown when an alarm rings. It reads the message, id and color from the "alarm" shared
 * preferences, colors the clock and the silence button, and rocks the clock back and forth without
 * end. On creation it stops AlarmService and broadcasts the "UPDATE_ALARM" action, and on destroy
 * it releases AlarmService.sessionHolder.
 */
package br.com.bradafen.gui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.forms.ClickListenerAdapter;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.ws.LoginSplashColorsDTO;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.hospitalportugues.clientes.R;

public class RingActivity extends Activity {

  public String message;
  public int alarmId;
  public String colorBase;
  public TextViewPlus clockView;
  public TextViewPlus labelView;
  public ButtonPlus silenceButton;
  /**
   * Id used when the preferences hold no "id" entry.
   */
  public static final int DEFAULT_ID = 0;
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_ring);

    SharedPreferences prefs = getSharedPreferences("alarm", MODE_PRIVATE);

    // With no stored message the label is given null.
    message = prefs.getString("message", null);
    alarmId = prefs.getInt("id", DEFAULT_ID);
    LoginSplashColorsDTO loginSplashColors = FrameworkApp.loginSplashColors;
    // The color falls back in three steps: the stored "colorbase" first, then the app-wide
    // loginSplashColors.colorBase, then the fixed default hex.
    colorBase = prefs.getString("colorbase", loginSplashColors != null ? loginSplashColors.colorBase : "#003a5d");
    silenceButton = findViewById(R.id.btn_silence);
    clockView = findViewById(R.id.clock);
    labelView = findViewById(R.id.lable);

    silenceButton.setBackgroundTintList(ColorStateList.valueOf(Utils.parseColor(colorBase)));
    // Clicks on the silence button go to ClickListenerAdapter with code 12.
    silenceButton.setOnClickListener(new ClickListenerAdapter(this, 12));
    labelView.setText(message);
    clockView.setTextColor(Utils.parseColor(colorBase));
    silenceButton.setBackground(Utils.getBackgroundDrawable(colorBase));
    silenceButton.setAllCaps(false);
    // The text color falls back to white when no splash colors are loaded.
    silenceButton.setTextColor(Utils.parseColor(FrameworkApp.loginSplashColors != null ? FrameworkApp.loginSplashColors.colorBaseText : "#FFFFFF"));

    // Configurar a animação de vibração
    ObjectAnimator animator = ObjectAnimator.ofFloat(clockView, "rotation", 0f, 20f, 0f, -20f, 0f);
    animator.setRepeatCount(ObjectAnimator.INFINITE);
    animator.setDuration(800L);
    animator.start();

    // Parar o serviço de alarme
    Intent alarmService = new Intent(getApplicationContext(), AlarmService.class);
    // The service is stopped through the application context, so the stop does not depend on this
    // activity's lifetime.
    getApplicationContext().stopService(alarmService);
    Intent intent = new Intent();
    intent.setAction("UPDATE_ALARM");
    // The broadcast carries only the action string and no extras.
    sendBroadcast(intent);
  }

  @Override
  public final void onDestroy() {
    // The static session holder is released before the parent's teardown.
    AlarmService.sessionHolder.release();
    super.onDestroy();
  }
}
