package databinding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;

import androidx.constraintlayout.widget.ConstraintLayout;

import br.com.bradafen.widgets.TextViewPlus;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Views of R.layout.content_fragment_perfil (the account tab) that ProfileFragment looked up and
 * uses.
 */
public final class ProfileBinding {

    public final ScrollView root;
    public final ConstraintLayout cl;
    public final ConstraintLayout clAjuda;
    public final ConstraintLayout clCarteirinha;
    public final ConstraintLayout clCredencial;
    public final ConstraintLayout clDesconectar;
    public final ConstraintLayout clLocais;
    public final ConstraintLayout clLogin;
    public final ConstraintLayout clMinhaGaleria;
    public final LinearLayout clNotificacoes;
    public final ConstraintLayout clPerfil;
    public final ConstraintLayout clSenha;
    public final FrameLayout fl;
    public final CircleImageView imageConta;
    public final TextViewPlus lableConfiguracoes;
    public final ConstraintLayout llLoadingContainer;
    public final Switch switchPush;
    public final TextViewPlus tvpApagarConta;
    public final TextViewPlus tvpEmail;
    public final TextViewPlus tvpLableCarregando;
    public final TextViewPlus tvpNome;
    public final TextViewPlus tvpTermos;
    public final TextViewPlus tvpVersao;

    public ProfileBinding(ScrollView root, ConstraintLayout cl, ConstraintLayout clAjuda, ConstraintLayout clCarteirinha,
                          ConstraintLayout clCredencial, ConstraintLayout clDesconectar, ConstraintLayout clLocais, ConstraintLayout clLogin,
                          ConstraintLayout clMinhaGaleria, LinearLayout clNotificacoes, ConstraintLayout clPerfil, ConstraintLayout clSenha,
                          FrameLayout fl, CircleImageView imageConta, TextViewPlus lableConfiguracoes, ConstraintLayout llLoadingContainer, Switch switchPush,
                          TextViewPlus tvpApagarConta, TextViewPlus tvpEmail, TextViewPlus tvpLableCarregando, TextViewPlus tvpNome, TextViewPlus tvpTermos,
                          TextViewPlus tvpVersao) {
        this.root = root;
        this.cl = cl;
        this.clAjuda = clAjuda;
        this.clCarteirinha = clCarteirinha;
        this.clCredencial = clCredencial;
        this.clDesconectar = clDesconectar;
        this.clLocais = clLocais;
        this.clLogin = clLogin;
        this.clMinhaGaleria = clMinhaGaleria;
        this.clNotificacoes = clNotificacoes;
        this.clPerfil = clPerfil;
        this.clSenha = clSenha;
        this.fl = fl;
        this.imageConta = imageConta;
        this.lableConfiguracoes = lableConfiguracoes;
        this.llLoadingContainer = llLoadingContainer;
        this.switchPush = switchPush;
        this.tvpApagarConta = tvpApagarConta;
        this.tvpEmail = tvpEmail;
        this.tvpLableCarregando = tvpLableCarregando;
        this.tvpNome = tvpNome;
        this.tvpTermos = tvpTermos;
        this.tvpVersao = tvpVersao;
    }
}
