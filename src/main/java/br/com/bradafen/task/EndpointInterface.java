/*
 * Declares the backend's HTTP API as a Retrofit service: a Retrofit instance built elsewhere turns
 * each method into a Call, and calling execute or enqueue on it sends the request and converts the
 * response body to the declared type. Relative paths resolve against that instance's base URL,
 * while methods with an @Url argument send to whatever URL the caller passes. Every method except
 * log sends an AppId header, and many also send Authorization plus company headers such as
 * AppCompanyId, AppCompanyName and CompanyToken, so callers need those values at hand. The methods
 * share no state, and each returned Call runs only once; clone it to repeat a request.
 */
package br.com.bradafen.task;

import br.com.bradafen.forms.ws.FormChangeSituationRequestDTO;
import br.com.bradafen.forms.ws.FormChangeSituationResultResponseDTO;
import br.com.bradafen.forms.ws.FormDinamicoArquivarRequestDTO;
import br.com.bradafen.forms.ws.FormDinamicoDTO;
import br.com.bradafen.forms.ws.FormDinamicoEnvioResponseDTO;
import br.com.bradafen.forms.ws.FormDinamicoNewResponseDTO;
import br.com.bradafen.forms.ws.FormDinamicoRequestDTO;
import br.com.bradafen.forms.ws.ImagemResponseDTO;
import br.com.bradafen.forms.ws.PhotoRequestDTO;
import br.com.bradafen.model.AppInfoDTO;
import br.com.bradafen.model.FormMessageReturn;
import br.com.bradafen.model.RegisterUserPushResponseDTO;
import br.com.bradafen.model.RegisterUserRequestDTO;
import br.com.bradafen.model.TermsOfUseRequestDTO;
import br.com.bradafen.model.ws.AttachmentsDTO;
import br.com.bradafen.model.ws.AutenticacaoResponseGenericDTO;
import br.com.bradafen.model.ws.CadastroConfirmRequestDTO;
import br.com.bradafen.model.ws.CadastroFinalResponseDTO;
import br.com.bradafen.model.ws.CadastroVerifyRequestDTO;
import br.com.bradafen.model.ws.EditarRequestDTO;
import br.com.bradafen.model.ws.EsqueciSenhaRequestDTO;
import br.com.bradafen.model.ws.GalleryResponseDTO;
import br.com.bradafen.model.ws.GalleryUpdateResponseDTO;
import br.com.bradafen.model.ws.ListaLocaisResponseDTO;
import br.com.bradafen.model.ws.ListaResponseDTO;
import br.com.bradafen.model.ws.ListagemLocaisUsuarioResponseDTO;
import br.com.bradafen.model.ws.ListagemResponseGenericDTO;
import br.com.bradafen.model.ws.MensagemDeleteResponseDTO;
import br.com.bradafen.model.ws.MensagemResponseDTO;
import br.com.bradafen.model.ws.MensagemUnReadResponseDTO;
import br.com.bradafen.model.ws.RegisterLocalRequestDTO;
import br.com.bradafen.model.ws.RegistrarLoginLocalResponseDTO;
import br.com.bradafen.model.ws.TrocarSenhaRequestDTO;
import br.com.bradafen.model.ws.ValidaVersaoResponseDTO;
import br.com.bradafen.model.ws.contents.ProfileUsuarioResponseDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Retrofit checks each method's annotations when that method is first used, or at create time when
 * eager validation is on, so an invalid parameter combination fails with an exception at run time,
 * not at compile time.
 */
public interface EndpointInterface {

    /**
     * The same application id goes into both the path segment and the AppId header; the path value
     * is URL-encoded and a null there makes Retrofit throw, whereas a null header is simply left
     * out.
     */
    @GET("app/{AppId}")
    Call<AppInfoDTO> getAppInfo(@Path("AppId") String appIdPath,
                                @Header("AppId") String appIdHeader);

    @FormUrlEncoded
    @POST("govbr/auth")
    Call<AutenticacaoResponseGenericDTO> govbrAuth(@Field("code") String code,
                                                   @Field("grant_type") String grantType,
                                                   @Header("AppId") String appId,
                                                   @Field("client_id") String clientId,
                                                   @Field("govbr_redirect_url") String govbrRedirectUrl);

    /**
     * Sends only a user id and grant type in the form body, plus the AppId header, and shares the
     * authentication response type of the other login calls.
     */
    @FormUrlEncoded
    @POST("azuread/auth")
    Call<AutenticacaoResponseGenericDTO> samlAuth(@Field("uid") String uid,
                                                  @Field("grant_type") String grantType,
                                                  @Header("AppId") String appId);

    /**
     * Shares the account/auth path with doLogin; the two requests differ only in the form fields
     * and grant_type value they carry. A non-null Content-Type argument replaces the media type
     * Retrofit would otherwise attach to the form body.
     */
    @FormUrlEncoded
    @POST("account/auth")
    Call<AutenticacaoResponseGenericDTO> apiAuth(@Field("grant_type") String grantType,
                                                 @Field("client_secret") String clientSecret,
                                                 @Header("AppId") String appId,
                                                 @Header("Content-Type") String contentType);

    /**
     * Any field passed as null is dropped from the body instead of being sent empty, so this one
     * method can send either a username and password or just a refresh_token. For example, null
     * username and password with a token yields a body holding only appCompanyAlias, grant_type
     * and refresh_token.
     */
    @FormUrlEncoded
    @POST("account/auth")
    Call<AutenticacaoResponseGenericDTO> doLogin(@Field("username") String username,
                                                 @Field("password") String password,
                                                 @Field("appCompanyAlias") String appCompanyAlias,
                                                 @Field("grant_type") String grantType,
                                                 @Field("refresh_token") String refreshToken,
                                                 @Header("AppId") String appId,
                                                 @Header("Content-Type") String contentType);

    /**
     * The DTO is written into the body by the converter registered on the Retrofit instance; with
     * Call<Void> the response body is discarded, so the outcome is known only from the HTTP status
     * code.
     */
    @POST("account/verify")
    Call<Void> verifyAccount(@Body CadastroVerifyRequestDTO model,
                             @Header("AppId") String appId);

    /**
     * Like verifyAccount, success or failure is readable only from the status code.
     */
    @POST("account/confirm")
    Call<Void> confirmAccount(@Body CadastroConfirmRequestDTO model,
                              @Header("AppId") String appId);

    /**
     * The user id travels as a userId header rather than in the path; Retrofit matches parameters
     * by annotation, so their order in the signature does not change the request.
     */
    @POST("account/changePassword")
    Call<Void> trocarSenha(@Header("userId") String userId,
                           @Body TrocarSenhaRequestDTO model,
                           @Header("Authorization") String authHeader,
                           @Header("AppId") String appId,
                           @Header("CompanyToken") String companyToken);

    /**
     * Takes no Authorization argument, unlike trocarSenha; the request is identified only by the
     * AppId and CompanyToken headers and the DTO body.
     */
    @POST("account/recoverPassword")
    Call<Void> esqueciSenha(@Header("AppId") String appId,
                            @Body EsqueciSenhaRequestDTO model,
                            @Header("CompanyToken") String companyToken);

    /**
     * Returns the generic list wrapper that the patient, external connection, history and list
     * calls below also use.
     */
    @GET("Menu")
    Call<ListagemResponseGenericDTO> getMenu(@Header("Authorization") String authHeader,
                                             @Header("AppId") String appId);

    /**
     * Paging uses offset and limit, passed as strings and written verbatim into the query, e.g.
     * "20" and "10" give offset=20&limit=10. Any query argument passed as null is left out of the
     * URL, so content or messageStatusIds can be skipped by passing null.
     */
    @GET("messenger/inbox/user/{userId}")
    Call<MensagemResponseDTO> getListaMensagens(@Header("Authorization") String authHeader,
                                                @Header("Content-Type") String contentType,
                                                @Path("userId") String userId,
                                                @Query("offset") String offset,
                                                @Query("limit") String limit,
                                                @Query("AppCompanyId") String appCompanyId,
                                                @Query("content") String content,
                                                @Query("messageStatusIds") String messageStatusIds,
                                                @Header("AppId") String appId,
                                                @Header("CompanyToken") String companyToken);

    /**
     * Same path, query and headers as getListaMensagens; only the response type differs, so the
     * same endpoint's body is decoded into MensagemUnReadResponseDTO. Which messages come back
     * depends on the messageStatusIds value the caller supplies.
     */
    @GET("messenger/inbox/user/{userId}")
    Call<MensagemUnReadResponseDTO> getListaMensagensUnRead(@Header("Authorization") String authHeader,
                                                            @Header("Content-Type") String contentType,
                                                            @Path("userId") String userId,
                                                            @Query("offset") String offset,
                                                            @Query("limit") String limit,
                                                            @Query("AppCompanyId") String appCompanyId,
                                                            @Query("content") String content,
                                                            @Query("messageStatusIds") String messageStatusIds,
                                                            @Header("AppId") String appId,
                                                            @Header("CompanyToken") String companyToken);

    /**
     * Marks one message by putting its id in the path; the id is URL-encoded, so a value
     * containing a slash still occupies a single path segment.
     */
    @PUT("messenger/inbox/markread/{id}")
    Call<String> confirmarLeitura(@Header("Authorization") String authHeader,
                                  @Header("Content-Type") String contentType,
                                  @Path("id") String id,
                                  @Header("AppId") String appId,
                                  @Header("CompanyToken") String companyToken);

    /**
     * The whole id list is serialized as the body, so several messages are acknowledged in one
     * PUT; the response is declared as a raw ArrayList, so callers get its elements without a
     * compile-time element type.
     */
    @PUT("messenger/inbox/markreceived")
    Call<ArrayList> confirmarRecebimento(@Header("Authorization") String authHeader,
                                         @Header("Content-Type") String contentType,
                                         @Body ArrayList<String> ids,
                                         @Header("AppId") String appId,
                                         @Header("CompanyToken") String companyToken);

    /**
     * Deletion is a PUT with the id list as body, the same shape as confirmarRecebimento, rather
     * than an HTTP DELETE; the reply is decoded into MensagemDeleteResponseDTO.
     */
    @PUT("messenger/inbox/delete")
    Call<MensagemDeleteResponseDTO> deleteMemsagem(@Header("Authorization") String authHeader,
                                                   @Header("Content-Type") String contentType,
                                                   @Body ArrayList<String> ids,
                                                   @Header("AppId") String appId,
                                                   @Header("CompanyToken") String companyToken);

    /**
     * pageNumber and filterID are primitive ints, so they are always sent and a caller with no
     * value must still pass a number, e.g. 0 gives pageNumber=0. The String filters are omitted
     * when null, and the dotted names date.start and date.end are used literally as query keys.
     */
    @GET("PacientePS")
    Call<ListagemResponseGenericDTO> getListaPacientes(@Header("Authorization") String authHeader,
                                                       @Query("pageNumber") int pageNumber,
                                                       @Query("filterID") int filterID,
                                                       @Query("cardID") String cardID,
                                                       @Query("name") String name,
                                                       @Query("date.start") String dateStart,
                                                       @Query("date.end") String dateEnd,
                                                       @Query("idMarca") String idMarca,
                                                       @Header("AppId") String appId,
                                                       @Header("CompanyToken") String companyToken);

    @GET
    Call<ListagemResponseGenericDTO> getExternalConnection(@Url String url,
                                                           @Header("Authorization") String authHeader,
                                                           @Header("AppId") String appId,
                                                           @Header("AppCompanyId") String appCompanyId,
                                                           @Header("CompanyToken") String companyToken);

    /**
     * Overload of the method above that also appends each map entry as a query parameter; a null
     * key or value in the map makes Retrofit throw while building the request, so such entries
     * must be removed before the call.
     */
    @GET
    Call<ListagemResponseGenericDTO> getExternalConnection(@Url String url,
                                                           @Header("Authorization") String authHeader,
                                                           @Header("AppId") String appId,
                                                           @Header("AppCompanyId") String appCompanyId,
                                                           @QueryMap Map<String, String> params,
                                                           @Header("CompanyToken") String companyToken);

    /**
     * Fetches the latest version of one form by id; the formUrl argument is sent as the hash query
     * parameter and omitted when null.
     */
    @GET("forms/lastversion/{formId}")
    Call<FormDinamicoNewResponseDTO> getFormDinamico(@Path("formId") String formId,
                                                     @Query("hash") String formUrl,
                                                     @Header("Authorization") String authHeader,
                                                     @Header("AppCompanyId") String appCompanyId,
                                                     @Header("AppId") String appId,
                                                     @Header("AppCompanyName") String appCompanyName,
                                                     @Header("CompanyToken") String companyToken);

    /**
     * Same response type as getFormDinamico, but the caller supplies the whole URL, so any form id
     * or query string has to be part of it already.
     */
    @GET
    Call<FormDinamicoNewResponseDTO> getFormDinamicoNeo(@Url String url,
                                                        @Header("Authorization") String authHeader,
                                                        @Header("AppCompanyId") String appCompanyId,
                                                        @Header("AppId") String appId,
                                                        @Header("AppCompanyName") String appCompanyName,
                                                        @Header("CompanyToken") String companyToken);

    /**
     * Fetches a list from a caller-built URL with the full set of company headers, decoding it
     * into the generic list wrapper.
     */
    @GET
    Call<ListagemResponseGenericDTO> getList(@Url String url,
                                             @Header("Authorization") String authHeader,
                                             @Header("AppId") String appId,
                                             @Header("AppCompanyId") String appCompanyId,
                                             @Header("AppCompanyName") String appCompanyName,
                                             @Header("CompanyToken") String companyToken);

    @GET
    Call<ListagemResponseGenericDTO> getLaudoHistorico(@Header("Authorization") String authHeader,
                                                       @Url String url,
                                                       @Header("AppId") String appId,
                                                       @Header("CompanyToken") String companyToken);

    /**
     * Lists the situations available for an attendance from the availableServiceSituationsobj
     * path; changeSituationAttendance takes the request DTO of the same FormChangeSituation pair.
     */
    @GET("attendance/{attendanceId}/availableServiceSituationsobj")
    Call<FormChangeSituationResultResponseDTO> getChangeSituation(@Path("attendanceId") String attendanceId,
                                                                  @Header("Authorization") String authHeader,
                                                                  @Header("AppCompanyId") String appCompanyId,
                                                                  @Header("AppCompanyName") String appCompanyName,
                                                                  @Header("AppId") String appId,
                                                                  @Header("CompanyToken") String companyToken);

    /**
     * The body is declared as Object, so what gets written depends on how the configured converter
     * serializes the runtime value; the target URL is supplied whole by the caller.
     */
    @POST
    Call<ListagemResponseGenericDTO> sendIntegrationForm(@Url String url,
                                                         @Body Object body,
                                                         @Header("Authorization") String authHeader,
                                                         @Header("AppId") String appId,
                                                         @Header("AppCompanyId") String appCompanyId,
                                                         @Header("AppCompanyName") String appCompanyName,
                                                         @Header("CompanyToken") String companyToken);

    /**
     * Submits a whole FormDinamicoDTO as a serialized body; the result is only the status code,
     * since the response is Void.
     */
    @POST("forms")
    Call<Void> enviarForm(@Header("Authorization") String authHeader,
                          @Header("Content-Type") String contentType,
                          @Body FormDinamicoDTO model,
                          @Header("AppId") String appId,
                          @Header("CompanyToken") String companyToken);

    /**
     * Uploads a photo as a serialized DTO body rather than as multipart, and decodes the reply
     * into the same PhotoRequestDTO type.
     */
    @POST("attendance/file/media/photo")
    Call<PhotoRequestDTO> enviarImagemForm(@Body PhotoRequestDTO model,
                                           @Header("Authorization") String authHeader,
                                           @Header("AppId") String appId,
                                           @Header("CompanyToken") String companyToken);

    /**
     * Photos of an attendance come back as an array; no Authorization argument is taken, only app
     * and company headers.
     */
    @GET("attendance/{id}/file/photo")
    Call<ImagemResponseDTO[]> getListaImagensForm(@Path("id") String id,
                                                  @Header("AppId") String appId,
                                                  @Header("Content-Type") String contentType,
                                                  @Header("AppCompanyId") String appCompanyId,
                                                  @Header("AppCompanyName") String appCompanyName,
                                                  @Header("CompanyToken") String companyToken);

    @POST("forms/submissions/unified")
    @Multipart
    Call<FormMessageReturn> enviarFormMultRotaDoisPart(@Part MultipartBody.Part parts,
                                                       @Header("Authorization") String authHeader,
                                                       @Header("AppId") String appId,
                                                       @Header("AppCompanyId") String appCompanyId,
                                                       @Header("Content-Type") String contentType,
                                                       @Header("AppCompanyName") String appCompanyName,
                                                       @Header("CompanyToken") String companyToken);

    /**
     * Same multipart shape and headers as enviarFormMultRotaDoisPart, posted to neo/unified
     * instead.
     */
    @POST("neo/unified")
    @Multipart
    Call<FormMessageReturn> enviarFormMultPartNEO(@Part MultipartBody.Part parts,
                                                  @Header("Authorization") String authHeader,
                                                  @Header("AppId") String appId,
                                                  @Header("AppCompanyId") String appCompanyId,
                                                  @Header("Content-Type") String contentType,
                                                  @Header("AppCompanyName") String appCompanyName,
                                                  @Header("CompanyToken") String companyToken);

    /**
     * Update counterpart of enviarFormMultRotaDoisPart: a PUT to the submission id in the path,
     * with the reply read as a String instead of FormMessageReturn.
     */
    @PUT("forms/submissions/unified/{idAttendance}")
    @Multipart
    Call<String> enviarFormMultPartRotaDoisUpdate(@Part MultipartBody.Part parts,
                                                  @Header("Authorization") String authHeader,
                                                  @Header("AppId") String appId,
                                                  @Header("AppCompanyId") String appCompanyId,
                                                  @Header("Content-Type") String contentType,
                                                  @Header("AppCompanyName") String appCompanyName,
                                                  @Path("idAttendance") String idAttendance,
                                                  @Header("CompanyToken") String companyToken);

    /**
     * Attendance variant of the unified multipart send. IsRascunho is a primitive boolean, so it
     * is always turned into the header text true or false and is never omitted the way a null
     * header would be.
     */
    @Multipart
    @POST("attendance/unified")
    Call<FormMessageReturn> enviarFormMultPart(
            @Part MultipartBody.Part parts,
            @Header("Authorization") String srt,
            @Header("AppId") String appId,
            @Header("AppCompanyId") String appCompanyId,
            @Header("Content-Type") String format,
            @Header("AppCompanyName") String appCompanyName,
            @Header("CompanyToken") String companyToken,
            @Header("IsRascunho") boolean isRascunho);


    /**
     * PUT counterpart of enviarFormMultPart for an existing attendance id, carrying the same
     * IsRascunho header.
     */
    @Multipart
    @PUT("attendance/unified/{idAttendance}")
    Call<String> enviarFormMultPartUpdate(
            @Part MultipartBody.Part parts,
            @Header("Authorization") String srt,
            @Header("AppId") String appId,
            @Header("AppCompanyId") String appCompanyId,
            @Header("Content-Type") String format,
            @Header("AppCompanyName") String appCompanyName,
            @Path("idAttendance") String idAttendance,
            @Header("CompanyToken") String companyToken,
            @Header("IsRascunho") boolean isRascunho);

    /**
     * Sends no body: the attendance id in the path and the headers make up the whole request, and
     * the Void result leaves only the status code to check.
     */
    @PUT("attendance/{attendance_id}/finalize")
    Call<Void> enviarFormFinalize(@Path("attendance_id") String attendanceId,
                                  @Header("Authorization") String authHeader,
                                  @Header("AppId") String appId,
                                  @Header("AppCompanyId") String appCompanyId,
                                  @Header("AppCompanyName") String appCompanyName,
                                  @Header("CompanyToken") String companyToken);

    /**
     * The body argument comes before the path argument; order in the signature has no effect,
     * since Retrofit binds each parameter by its annotation.
     */
    @PUT("attendance/{attendanceId}/situation")
    Call<String> changeSituationAttendance(@Body FormChangeSituationRequestDTO model,
                                           @Path("attendanceId") String attendanceId,
                                           @Header("Authorization") String authHeader,
                                           @Header("AppCompanyId") String appCompanyId,
                                           @Header("AppCompanyName") String appCompanyName,
                                           @Header("AppId") String appId,
                                           @Header("CompanyToken") String companyToken);

    /**
     * Writes the profile at account/{userId}, the same path that getDadosUsuario reads with GET.
     */
    @PUT("account/{userId}")
    Call<Void> editarUsuario(@Path("userId") String userId,
                             @Body EditarRequestDTO model,
                             @Header("Authorization") String authHeader,
                             @Header("AppId") String appId);

    /**
     * The same DTO type serves as the request body and as the decoded response, and no
     * Authorization argument is taken.
     */
    @POST("account")
    Call<CadastroFinalResponseDTO> cadastrarUsuario(@Header("AppId") String appId,
                                                    @Body CadastroFinalResponseDTO object);

    /**
     * Sends the terms acceptance DTO with Authorization, AppId and AppCompanyId, and reads the
     * reply as a String.
     */
    @POST("account/terms")
    Call<String> acceptTermsOfUse(@Header("Authorization") String authHeader,
                                  @Body TermsOfUseRequestDTO model,
                                  @Header("AppId") String appId,
                                  @Header("AppCompanyId") String appCompanyId);

    /**
     * The reply is decoded into a generic map of string keys to arbitrary values rather than a
     * dedicated DTO.
     */
    @DELETE("account/userMobile/{userId}")
    Call<HashMap<String, Object>> deleteAccount(@Header("Authorization") String token,
                                                @Header("AppId") String appId,
                                                @Path("userId") String userId);

    /**
     * The hash query parameter is dropped from the URL when passed as null.
     */
    @GET("account/{userId}")
    Call<ProfileUsuarioResponseDTO> getDadosUsuario(@Path("userId") String userId,
                                                    @Header("Authorization") String authHeader,
                                                    @Header("AppId") String appId,
                                                    @Query("hash") String hash);

    /**
     * Unlike enviarImagemForm, the attendance id is part of the path, so the same PhotoRequestDTO
     * is posted under that attendance's photo collection and the reply is discarded.
     */
    @POST("attendance/{attendanceId}/file/photo")
    Call<Void> registrarAmostraEnvImagem(@Body PhotoRequestDTO model,
                                         @Path("attendanceId") String attendanceId,
                                         @Header("Authorization") String authHeader,
                                         @Header("AppId") String appId,
                                         @Header("Content-Type") String contentType,
                                         @Header("AppCompanyId") String appCompanyId,
                                         @Header("AppCompanyName") String appCompanyName,
                                         @Header("CompanyToken") String companyToken);

    /**
     * The header is written appId here and AppId elsewhere; HTTP header names are
     * case-insensitive, so both are the same header. No Authorization argument is taken, and
     * version and plataform are sent as query values.
     */
    @GET("mobileversion")
    Call<ValidaVersaoResponseDTO> validarVersao(@Header("appId") String appId,
                                                @Query("version") String version,
                                                @Query("plataform") String plataform);

    /**
     * Registers a device for push with the DTO as body; this call sends AppCompanyName but no
     * CompanyToken.
     */
    @POST("device")
    Call<RegisterUserPushResponseDTO> registerUserForPushNotification(@Header("Content-Type") String contentType,
                                                                      @Header("Authorization") String authHeader,
                                                                      @Body RegisterUserRequestDTO model,
                                                                      @Header("AppId") String appId,
                                                                      @Header("AppCompanyName") String appCompanyName);

    /**
     * Same path and body as updateRegisterUserForPushNotification below; this one adds a
     * CompanyToken header. Passing null for companyToken here sends the same request as the other
     * method, because null headers are left out.
     */
    @PUT("account/appcompany/push/enable")
    Call<Boolean> updateRegisterUserForLocalPushNotification(@Header("Authorization") String authHeader,
                                                        @Header("Content-Type") String contentType,
                                                        @Body RegisterUserRequestDTO body,
                                                        @Header("AppId") String appId,
                                                        @Header("CompanyToken") String companyToken);

    /**
     * Variant without CompanyToken of the method above.
     */
    @PUT("account/appcompany/push/enable")
    Call<Boolean> updateRegisterUserForPushNotification(@Header("Authorization") String authHeader,
                                                             @Header("Content-Type") String contentType,
                                                             @Body RegisterUserRequestDTO body,
                                                             @Header("AppId") String appId);


    /**
     * Removes the device registration named in the path, the counterpart of
     * registerUserForPushNotification.
     */
    @DELETE("device/{registrationID}")
    Call<Void> unRegisterUserForPushNotification(@Path("registrationID") String registrationId,
                                                 @Header("Authorization") String authHeader,
                                                 @Header("Content-Type") String contentType,
                                                 @Header("AppId") String appId,
                                                 @Header("AppCompanyName") String appCompanyName,
                                                 @Header("CompanyToken") String companyToken);


    /**
     * gallery/formatted returns the generic list wrapper, while plain gallery below returns typed
     * GalleryResponseDTO items.
     */
    @GET("gallery/formatted")
    Call<ListagemResponseGenericDTO> getGalleryUser(@Header("Authorization") String authHeader,
                                                    @Header("AppId") String appId,
                                                    @Header("Content-Type") String contentType);

    /**
     * Returns the gallery as a typed list of GalleryResponseDTO entries.
     */
    @GET("gallery")
    Call<ArrayList<GalleryResponseDTO>> getGalleryUserToSelect(@Header("Authorization") String authHeader,
                                                               @Header("AppId") String appId,
                                                               @Header("Content-Type") String contentType);

    /**
     * userId goes as a header, as in trocarSenha, with the photo DTO as body and the reply
     * discarded.
     */
    @POST("gallery")
    Call<Void> addGalleryImage(@Header("userId") String userId,
                               @Body PhotoRequestDTO model,
                               @Header("Authorization") String authHeader,
                               @Header("AppId") String appId,
                               @Header("CompanyToken") String companyToken);

    /**
     * Fetches one gallery file by id; its GalleryResponseDTO is the same type updateGalleryFile
     * takes as body, so a fetched item can be changed and sent back.
     */
    @GET("gallery/{fileId}")
    Call<GalleryResponseDTO> edtGalleryFile(@Header("Authorization") String authHeader,
                                            @Header("AppId") String appId,
                                            @Header("Content-Type") String contentType,
                                            @Path("fileId") String fileId);


    /**
     * Replaces the gallery file named in the path with the given DTO and decodes the reply into
     * GalleryUpdateResponseDTO.
     */
    @PUT("gallery/{fileId}")
    Call<GalleryUpdateResponseDTO> updateGalleryFile(@Header("Authorization") String authHeader,
                                                     @Header("AppId") String appId,
                                                     @Header("Content-Type") String contentType,
                                                     @Path("fileId") String fileId,
                                                     @Body GalleryResponseDTO params);

    /**
     * The server's reply to the deletion is decoded to a Boolean.
     */
    @DELETE("gallery/{fileId}")
    Call<Boolean> deleteGallery(@Header("Authorization") String authHeader,
                                @Header("AppId") String appId,
                                @Header("Content-Type") String contentType,
                                @Path("fileId") String fileId);


    /**
     * CompanyOwner and enable are primitive booleans, so both always appear in the query as true
     * or false; the Name, City, State and Country filters are dropped when null.
     */
    @GET("appcompany/simple")
    Call<ArrayList<ListagemLocaisUsuarioResponseDTO>> getListaLocalToAdd(@Header("Authorization") String authHeader,
                                                                          @Header("AppId") String appId,
                                                                          @Query("Name") String Name,
                                                                          @Query("City") String City,
                                                                          @Query("State") String State,
                                                                          @Query("Country") String Country,
                                                                          @Query("CompanyOwner") boolean CompanyOwner,
                                                                          @Query("enable") boolean enable,
                                                                          @Header("CompanyToken") String companyToken);

    /**
     * The appCompanyId argument is a query map: each entry becomes its own query parameter, an
     * empty map adds none, and a null key or value throws.
     */
    @GET("account/v2/appcompany")
    Call<ArrayList<ListaLocaisResponseDTO>> getUserLocales(@Header("Authorization") String authHeader,
                                                           @Header("AppId") String appId,
                                                           @QueryMap Map<String, String> appCompanyId,
                                                           @Header("CompanyToken") String companyToken);
    /**
     * Links a company to the user with the DTO as body, returning the linked entry as
     * ListagemLocaisUsuarioResponseDTO.
     */
    @POST("account/appcompany")
    Call<ListagemLocaisUsuarioResponseDTO> registrarLocalToUser(@Header("Authorization") String authHeader,
                                                                @Header("Content-Type") String contentType,
                                                                @Body RegisterLocalRequestDTO body,
                                                                @Header("AppId") String appId,
                                                                @Header("CompanyToken") String companyToken);

    /**
     * Identifies the link to remove by an Id query parameter rather than a path segment, since
     * this DELETE carries no body.
     */
    @DELETE("account/appcompany")
    Call<String> removeLocalToUser(@Header("Authorization") String authHeader,
                                   @Header("Content-Type") String contentType,
                                   @Query("Id") String Id,
                                   @Header("AppId") String appId,
                                   @Header("CompanyToken") String companyToken);

    /**
     * Company credentials travel as the CompanyUser and CompanyPwd headers. background is a
     * primitive and is always sent as a query value, while any header argument passed as null,
     * refresh-token included, is left out.
     */
    @GET("integration/auth/LOGIN")
    Call<RegistrarLoginLocalResponseDTO> registrarLoginLocal(@Header("Authorization") String authHeader,
                                                             @Header("AppId") String AppId,
                                                             @Header("Content-Type") String contentType,
                                                             @Header("CompanyUser") String CompanyUser,
                                                             @Header("CompanyPwd") String CompanyPwd,
                                                             @Header("AppCompanyId") String AppCompanyId,
                                                             @Query("background") boolean background,
                                                             @Header("Handle") String Handle,
                                                             @Header("AppCompanyName") String AppCompanyName,
                                                             @Header("CompanyToken") String companyToken,
                                                             @Header("refresh-token") String refreshToken);


    /**
     * Same login headers as registrarLoginLocal minus Handle, AppCompanyName and refresh-token and
     * without background, with the reply read as the generic list wrapper.
     */
    @GET("integration/info/auth/LOGIN")
    Call<ListagemResponseGenericDTO> registrarLoginLocalInfo(@Header("Authorization") String authHeader,
                                                             @Header("AppId") String AppId,
                                                             @Header("Content-Type") String contentType,
                                                             @Header("CompanyUser") String CompanyUser,
                                                             @Header("CompanyPwd") String CompanyPwd,
                                                             @Header("AppCompanyId") String AppCompanyId,
                                                             @Header("CompanyToken") String companyToken);

    /**
     * Deletes a submission under forms/submissions; deletarFormulario below deletes under the
     * attendance path with identical headers.
     */
    @DELETE("forms/submissions/{idAttendance}")
    Call<String> deletarForms(@Header("Authorization") String authHeader,
                              @Header("AppId") String appId,
                              @Header("Content-Type") String contentType,
                              @Header("AppCompanyId") String appCompanyId,
                              @Path("idAttendance") String idAttendance,
                              @Header("AppCompanyName") String appCompanyName,
                              @Header("CompanyToken") String companyToken);

    /**
     * Deletes under the attendance path; the id is URL-encoded into a single segment and the reply
     * is read as a String.
     */
    @DELETE("attendance/{idAttendance}")
    Call<String> deletarFormulario(@Header("Authorization") String authHeader,
                                   @Header("AppId") String appId,
                                   @Header("Content-Type") String contentType,
                                   @Header("AppCompanyId") String appCompanyId,
                                   @Path("idAttendance") String idAttendance,
                                   @Header("AppCompanyName") String appCompanyName,
                                   @Header("CompanyToken") String companyToken);

    /**
     * Body and response are both Object, so the configured converter decides how the message is
     * written and how the reply is read.
     */
    @POST("attendance/{attendanceId}/historyMessage")
    Call<Object> sendMessageAttendanceHisotry(@Path("attendanceId") String attendanceId,
                                              @Header("Authorization") String authHeader,
                                              @Header("AppCompanyId") String appCompanyId,
                                              @Header("AppCompanyName") String appCompanyName,
                                              @Header("AppId") String appId,
                                              @Header("CompanyToken") String companyToken,
                                              @Body Object body);

    /**
     * Unlike syncOfflineScreen, this sync call sends AppCompanyName and a query map but no
     * CompanyToken.
     */
    @GET("sync/forms")
    Call<ArrayList<ListaResponseDTO>> syncOfflineCombo(@Header("Authorization") String authHeader,
                                                       @Header("AppCompanyId") String appCompanyId,
                                                       @Header("AppId") String appId,
                                                       @Header("AppCompanyName") String appCompanyName,
                                                       @QueryMap Map<String, String> queryParams);


    /**
     * With no form id in the path, this returns a list of latest form versions, narrowed only by
     * what the query map holds.
     */
    @GET("forms/lastversion")
    Call<ArrayList<FormDinamicoNewResponseDTO>> syncOfflineForms(
            @Header("Authorization") String authHeader,
            @Header("AppCompanyId") String appCompanyId,
            @Header("AppId") String appId,
            @Header("AppCompanyName") String appCompanyName,
            @QueryMap Map<String, String> queryParams);

    /**
     * Takes no query parameters; the company is identified by the AppCompanyId and CompanyToken
     * headers alone.
     */
    @GET("sync")
    Call<ArrayList<ListaResponseDTO>> syncOfflineScreen(
            @Header("Authorization") String authHeader,
            @Header("AppCompanyId") String appCompanyId,
            @Header("AppId") String appId,
            @Header("CompanyToken") String companyToken);

    /**
     * Sends any object to a caller-given URL with no headers at all, the only method here without
     * AppId.
     */
    @POST
    Call<Object> log(@Url String url,
                     @Body Object object);

    /**
     * Update counterpart of enviarFormPrimeiroPasso: same DTO body and headers, with the
     * attendance id in the path and a PUT instead of a POST.
     */
    @PUT("attendance/{idAttendance}")
    Call<FormDinamicoEnvioResponseDTO> enviarFormPrimeiroPassoUpdate(
            @Body FormDinamicoRequestDTO formDinamicoRequestDTO,
            @Header("Authorization") String srt,
            @Header("AppId") String appId,
            @Header("Content-Type") String format,
            @Header("AppCompanyId") String appCompanyId,
            @Header("AppCompanyName") String appCompanyName,
            @Path("idAttendance") String idAttendance,
            @Header("CompanyToken") String companyToken);

    /**
     * Creates an attendance from a FormDinamicoRequestDTO body and decodes the reply into
     * FormDinamicoEnvioResponseDTO, whereas the unified multipart methods take a prebuilt
     * MultipartBody.Part.
     */
    @POST("attendance")
    Call<FormDinamicoEnvioResponseDTO> enviarFormPrimeiroPasso(
            @Body FormDinamicoRequestDTO formDinamicoRequestDTO,
            @Header("Authorization") String srt,
            @Header("AppId") String appId,
            @Header("Content-Type") String format,
            @Header("AppCompanyId") String appCompanyId,
            @Header("AppCompanyName") String appCompanyName,
            @Header("CompanyToken") String companyToken);

    /**
     * refused is a primitive, so it is always in the query; passing false yields refused=false.
     */
    @DELETE("attendance/videochat/session/{sessionid}")
    Call<Object> callEnded(@Header("Authorization") String authHeader,
                           @Header("AppId") String appId,
                           @Path("sessionid") String sessionid,
                           @Query("refused") boolean refused);

    /**
     * Same DTO and headers as arquivarFormDinamico below; only the path differs, forms/submissions
     * here versus attendance there.
     */
    @PUT("forms/submissions/{attendanceId}/status")
    Call<String> arquivarForms(@Body FormDinamicoArquivarRequestDTO formDinamicoArquivarRequestDTO,
                                    @Path("attendanceId") String attendanceId,
                                    @Header("Authorization") String authHeader,
                                    @Header("AppCompanyId") String appCompanyId,
                                    @Header("AppCompanyName") String appCompanyName,
                                    @Header("AppId") String appId,
                                    @Header("CompanyToken") String companyToken);

    /**
     * Sets the status of an attendance from the DTO body and reads the reply as a String.
     */
    @PUT("attendance/{attendanceId}/status")
    Call<String> arquivarFormDinamico(@Body FormDinamicoArquivarRequestDTO formDinamicoArquivarRequestDTO,
                                    @Path("attendanceId") String attendanceId,
                                    @Header("Authorization") String authHeader,
                                    @Header("AppCompanyId") String appCompanyId,
                                    @Header("AppCompanyName") String appCompanyName,
                                    @Header("AppId") String appId,
                                    @Header("CompanyToken") String companyToken);

    /**
     * Returns the attachments of one attendance; no CompanyToken is sent on this call.
     */
    @GET("attendance/{attId}/attachments")
    Call<AttachmentsDTO> getAttachments(@Path("attId") String attId,
                                        @Header("Authorization") String authHeader,
                                        @Header("AppCompanyId") String appCompanyId,
                                        @Header("AppId") String appId,
                                        @Header("AppCompanyName") String appCompanyName);
}
