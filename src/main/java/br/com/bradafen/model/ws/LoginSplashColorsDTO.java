package br.com.bradafen.model.ws;

/**
 * Colours of the splash and login screens, read from the raw resource login_splash_colors.
 */
public class LoginSplashColorsDTO {

    public String colorBase;
    public String colorBaseText;
    public Login login;

    public static class Login {
        public String signInButtonTextColor;
        public String signInButtonBackgroundColor;
        public String registerButtonTextColor;
        public String registerButtonBorderColor;
        public String forgotPasswordButtonTextColor;
        public String textFieldLineColorWithFocus;
        public String textFieldLineColorWithoutFocus;
        public String textFieldTextColor;
    }
}
