package app.remote;

import android.content.Context;

import br.com.bradafen.forms.ws.FormChangeSituationRequestDTO;
import br.com.bradafen.forms.ws.PhotoRequestDTO;
import br.com.bradafen.framework.conn.Connector;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.model.RegisterUserRequestDTO;
import br.com.bradafen.model.TermsOfUseRequestDTO;
import br.com.bradafen.model.prefs.AppPrefsCripto_;
import br.com.bradafen.model.ws.CadastroConfirmRequestDTO;
import br.com.bradafen.model.ws.CadastroFinalResponseDTO;
import br.com.bradafen.model.ws.CadastroVerifyRequestDTO;
import br.com.bradafen.model.ws.EditarRequestDTO;
import br.com.bradafen.model.ws.EsqueciSenhaRequestDTO;
import br.com.bradafen.model.ws.GalleryResponseDTO;
import br.com.bradafen.model.ws.TrocarSenhaRequestDTO;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Map;

import net.brimeza.ScopedAuthInterceptor;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

/**
 * The AndroidAnnotations bean of SyncRequestHandler: every @Background method runs on the
 * background executor and deliverResult runs on the main thread. Each instance has its own
 * prefs, utils and request interceptor.
 */
public final class SyncRequestHandler_
    extends SyncRequestHandler
{
    private Context context_;
    private Object rootFragment_;
    // This bean's requests run one after another: each sets the bean's result fields and then
    // delivers them, so two at once would deliver each other's result.
    private final String serial_ = "SyncRequestHandler_@" + System.identityHashCode(this);

    public SyncRequestHandler_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static SyncRequestHandler_ getInstance_(Context context) {
        return new SyncRequestHandler_(context, null);
    }

    public static SyncRequestHandler_ getInstance_(Context context, Object rootFragment) {
        return new SyncRequestHandler_(context, rootFragment);
    }

    private void init_() {
        this.context = context_;
        this.prefs = AppPrefsCripto_.getInstance_(context_, rootFragment_);
        this.utils = Utils_.getInstance_(context_, rootFragment_);
        this.authInterceptor = new ScopedAuthInterceptor(context_, rootFragment_);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void deliverResult() {
        // The outcome is copied now, on the request's thread, and this bean is reset at once: the
        // next request on the bean can finish before the main thread runs the delivery.
        final Connector outcome = new Connector() {};
        outcome.setHandler(getHandler());
        outcome.setNoConnection(isNoConnection());
        outcome.isCanceled = isCanceled;
        outcome.setRequestCode(getRequestCode());
        outcome.setStatusCode(getStatusCode());
        outcome.setResult(getResult());
        outcome.setHasError(isHasError());
        setResult(null);
        setNoConnection(false);
        setHasError(false);
        isCanceled = false;
        setStatusCode(0);
        setRequestCode(0);
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                outcome.deliverResult();
            }
        }, 0L);
    }

    @Override
    public void login(final String email, final String password, final String appId, final String deviceId, final String platform) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, serial_) {
            @Override
            public void execute() {
                try {
                    SyncRequestHandler_.super.login(email, password, appId, deviceId, platform);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void deleteForm(final String id, final String schoolId, final String userId, final String type, final boolean online) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, serial_) {
            @Override
            public void execute() {
                try {
                    SyncRequestHandler_.super.deleteForm(id, schoolId, userId, type, online);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void syncScreen(final String id, final String onlineToken) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, serial_) {
            @Override
            public void execute() {
                try {
                    SyncRequestHandler_.super.syncScreen(id, onlineToken);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void syncForms(final String id, final Map<String, String> params, final String token) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, serial_) {
            @Override
            public void execute() {
                try {
                    SyncRequestHandler_.super.syncForms(id, params, token);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void syncCombo(final String id, final Map<String, String> params, final String token) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, serial_) {
            @Override
            public void execute() {
                try {
                    SyncRequestHandler_.super.syncCombo(id, params, token);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getDynamicForm(final String id, final String schoolId, final String userId, final String type, final String onlineToken) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, serial_) {
            @Override
            public void execute() {
                try {
                    SyncRequestHandler_.super.getDynamicForm(id, schoolId, userId, type, onlineToken);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void sendIntegrationForm(final String id, final Object body, final String schoolId, final String userId, final String type, final String onlineToken) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, serial_) {
            @Override
            public void execute() {
                try {
                    SyncRequestHandler_.super.sendIntegrationForm(id, body, schoolId, userId, type, onlineToken);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void updatePushRegistration(final RegisterUserRequestDTO dto) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, serial_) {
            @Override
            public void execute() {
                try {
                    SyncRequestHandler_.super.updatePushRegistration(dto);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void registerPushUser(final RegisterUserRequestDTO dto, final String onlineToken) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 1500L, serial_) {
            @Override
            public void execute() {
                try {
                    SyncRequestHandler_.super.registerPushUser(dto, onlineToken);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void registerLocalLogin(final String email, final String password, final String schoolId, final String userId, final String type, final String onlineToken, final boolean online) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, serial_) {
            @Override
            public void execute() {
                try {
                    SyncRequestHandler_.super.registerLocalLogin(email, password, schoolId, userId, type, onlineToken, online);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void registerUser(final CadastroFinalResponseDTO dto) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, serial_) {
            @Override
            public void execute() {
                try {
                    SyncRequestHandler_.super.registerUser(dto);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void authenticateApi() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, serial_) {
            @Override
            public void execute() {
                try {
                    SyncRequestHandler_.super.authenticateApi();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void editUser(final String id, final EditarRequestDTO dto) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, serial_) {
            @Override
            public void execute() {
                try {
                    SyncRequestHandler_.super.editUser(id, dto);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getUserData(final String id, final String onlineToken) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, serial_) {
            @Override
            public void execute() {
                try {
                    SyncRequestHandler_.super.getUserData(id, onlineToken);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void fetchList(final String id, final String userId, final String type, final String onlineToken, final String schoolId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, serial_) {
            @Override
            public void execute() {
                try {
                    SyncRequestHandler_.super.fetchList(id, userId, type, onlineToken, schoolId);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void fetchIntegrationList(final String id, final String userId, final String type, final boolean online, final String onlineToken, final String schoolId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, serial_) {
            @Override
            public void execute() {
                try {
                    SyncRequestHandler_.super.fetchIntegrationList(id, userId, type, online, onlineToken, schoolId);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void fetchPagedIntegration(final String endPoint, final long codUser, final String email, final String appId, final String siteUrl, final String schoolId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, serial_) {
            @Override
            public void execute() {
                try {
                    SyncRequestHandler_.super.fetchPagedIntegration(endPoint, codUser, email, appId, siteUrl, schoolId);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void fetchIntegrationPage(final String id, final String userId, final String type, final boolean online, final String onlineToken, final String schoolId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, serial_) {
            @Override
            public void execute() {
                try {
                    SyncRequestHandler_.super.fetchIntegrationPage(id, userId, type, online, onlineToken, schoolId);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void fetchExternalPage(final String id, final String userId, final String type, final String schoolId, final Map<String, String> params) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, serial_) {
            @Override
            public void execute() {
                try {
                    SyncRequestHandler_.super.fetchExternalPage(id, userId, type, schoolId, params);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void fetchPagedList(final String id, final String userId, final String type, final String onlineToken) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, serial_) {
            @Override
            public void execute() {
                try {
                    SyncRequestHandler_.super.fetchPagedList(id, userId, type, onlineToken);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void verifyAccount(final CadastroVerifyRequestDTO dto) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, serial_) {
            @Override
            public void execute() {
                try {
                    SyncRequestHandler_.super.verifyAccount(dto);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void addGalleryImage(final String id, final PhotoRequestDTO dto, final String onlineToken) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, serial_) {
            @Override
            public void execute() {
                try {
                    SyncRequestHandler_.super.addGalleryImage(id, dto, onlineToken);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void updateGalleryFile(final String id, final GalleryResponseDTO dto) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, serial_) {
            @Override
            public void execute() {
                try {
                    SyncRequestHandler_.super.updateGalleryFile(id, dto);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void editGalleryFile(final String id) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, serial_) {
            @Override
            public void execute() {
                try {
                    SyncRequestHandler_.super.editGalleryFile(id);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void changePassword(final String id, final TrocarSenhaRequestDTO requestDTO, final String onlineToken) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, serial_) {
            @Override
            public void execute() {
                try {
                    SyncRequestHandler_.super.changePassword(id, requestDTO, onlineToken);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getLocalsToAdd(final String id, final String schoolId, final String siteUrl, final String email, final String onlineToken) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, serial_) {
            @Override
            public void execute() {
                try {
                    SyncRequestHandler_.super.getLocalsToAdd(id, schoolId, siteUrl, email, onlineToken);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getUserLocales(final Context context, final Map<String, String> options, final String onlineToken) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, serial_) {
            @Override
            public void execute() {
                try {
                    SyncRequestHandler_.super.getUserLocales(context, options, onlineToken);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getAppInfo() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, serial_) {
            @Override
            public void execute() {
                try {
                    SyncRequestHandler_.super.getAppInfo();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void uploadForm(final String fileName, final String id, final String userId, final String form, final String onlineToken, final boolean novaRotaNeo) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, serial_) {
            @Override
            public void execute() {
                try {
                    SyncRequestHandler_.super.uploadForm(fileName, id, userId, form, onlineToken, novaRotaNeo);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void uploadFormUpdate(final String fileName, final String id, final String userId, final String recordID, final String form, final String onlineToken, final boolean novaRotaNeo) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, serial_) {
            @Override
            public void execute() {
                try {
                    SyncRequestHandler_.super.uploadFormUpdate(fileName, id, userId, recordID, form, onlineToken, novaRotaNeo);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void loadMessages(final String id, final String read, final String siteUrl, final String query, final String userId, final String onlineToken) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, serial_) {
            @Override
            public void execute() {
                try {
                    SyncRequestHandler_.super.loadMessages(id, read, siteUrl, query, userId, onlineToken);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void loadUnreadMessages(final String id, final String read, final String siteUrl, final String query, final String userId, final String onlineToken) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, serial_) {
            @Override
            public void execute() {
                try {
                    SyncRequestHandler_.super.loadUnreadMessages(id, read, siteUrl, query, userId, onlineToken);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void authenticateSaml(final String id) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, serial_) {
            @Override
            public void execute() {
                try {
                    SyncRequestHandler_.super.authenticateSaml(id);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void sendAttendanceHistory(final JsonObject body, final String id) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, serial_) {
            @Override
            public void execute() {
                try {
                    SyncRequestHandler_.super.sendAttendanceHistory(body, id);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void acceptTerms(final TermsOfUseRequestDTO body) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, serial_) {
            @Override
            public void execute() {
                try {
                    SyncRequestHandler_.super.acceptTerms(body);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void deleteAccount(final String onlineToken) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, serial_) {
            @Override
            public void execute() {
                try {
                    SyncRequestHandler_.super.deleteAccount(onlineToken);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void confirmRead(final String id, final int position, final String onlineToken) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, serial_) {
            @Override
            public void execute() {
                try {
                    SyncRequestHandler_.super.confirmRead(id, position, onlineToken);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void confirmReceipt(final ArrayList<String> ids, final String onlineToken) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, serial_) {
            @Override
            public void execute() {
                try {
                    SyncRequestHandler_.super.confirmReceipt(ids, onlineToken);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void recoverPassword(final EsqueciSenhaRequestDTO dto, final String onlineToken) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, serial_) {
            @Override
            public void execute() {
                try {
                    SyncRequestHandler_.super.recoverPassword(dto, onlineToken);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void updateLocalPushRegistration(final RegisterUserRequestDTO dto, final String onlineToken) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, serial_) {
            @Override
            public void execute() {
                try {
                    SyncRequestHandler_.super.updateLocalPushRegistration(dto, onlineToken);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void registerSampleImage(final PhotoRequestDTO dto, final String sampleId, final String schoolId, final String id, final String onlineToken) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, serial_) {
            @Override
            public void execute() {
                try {
                    SyncRequestHandler_.super.registerSampleImage(dto, sampleId, schoolId, id, onlineToken);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void confirmAccount(final CadastroConfirmRequestDTO cadastroConfirmRequestDTO) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, serial_) {
            @Override
            public void execute() {
                try {
                    SyncRequestHandler_.super.confirmAccount(cadastroConfirmRequestDTO);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void deleteGallery(final String id) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, serial_) {
            @Override
            public void execute() {
                try {
                    SyncRequestHandler_.super.deleteGallery(id);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void loadGalleryUsers() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, serial_) {
            @Override
            public void execute() {
                try {
                    SyncRequestHandler_.super.loadGalleryUsers();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void loadChangeSituation(final String requestCode, final String id, final String schoolId, final String onlineToken) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, serial_) {
            @Override
            public void execute() {
                try {
                    SyncRequestHandler_.super.loadChangeSituation(requestCode, id, schoolId, onlineToken);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void changeAttendanceSituation(final String body, final String id, final String schoolId, final FormChangeSituationRequestDTO obj, final String onlineToken) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, serial_) {
            @Override
            public void execute() {
                try {
                    SyncRequestHandler_.super.changeAttendanceSituation(body, id, schoolId, obj, onlineToken);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void loadDynamicForm(final String neo, final String id, final String schoolId, final String type, final String onlineToken, final String siteUrl) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, serial_) {
            @Override
            public void execute() {
                try {
                    SyncRequestHandler_.super.loadDynamicForm(neo, id, schoolId, type, onlineToken, siteUrl);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void uploadPictureNeo(final String fileName, final String neo, final String id, final String schoolId, final String onlineToken) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, serial_) {
            @Override
            public void execute() {
                try {
                    SyncRequestHandler_.super.uploadPictureNeo(fileName, neo, id, schoolId, onlineToken);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void loadAttachments(final String token, final String onlineToken, final String id) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, serial_) {
            @Override
            public void execute() {
                try {
                    SyncRequestHandler_.super.loadAttachments(token, onlineToken, id);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void authenticateGovBr(final String code) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, serial_) {
            @Override
            public void execute() {
                try {
                    SyncRequestHandler_.super.authenticateGovBr(code);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
