/*
 * Declares the Retrofit endpoints the app calls, each returning a Call whose body Gson turns into
 * the named response model. The base URL comes from the Retrofit instance in SupervApiAdapter and
 * each relative path is appended to it, so one method reaches a different address through the user
 * or the admin service. Requests authenticate in one of three ways: a token header, an x-api-key
 * header, or no header at all.
 */
package pe.alrelor.app.network;

import pe.alrelor.app.model.CancelarServicioResponse;
import pe.alrelor.app.model.CentroCostosResponse;
import pe.alrelor.app.model.EmpresasBilleteraResponse;
import pe.alrelor.app.model.EmpresasResponse;
import pe.alrelor.app.model.EnviarPuntosBody;
import pe.alrelor.app.model.EnviarPuntosResponse;
import pe.alrelor.app.model.EstadoBilleteraResponse;
import pe.alrelor.app.model.FinalizarBody;
import pe.alrelor.app.model.InsertaServicioBody;
import pe.alrelor.app.model.InsertaServicioEmpBody;
import pe.alrelor.app.model.InsertaServicioEmpResponse;
import pe.alrelor.app.model.InsertaServicioResponse;
import pe.alrelor.app.model.ListAddressResponse;
import pe.alrelor.app.model.LoginBody;
import pe.alrelor.app.model.LoginResponse;
import pe.alrelor.app.model.MovimientoResponse;
import pe.alrelor.app.model.PuntosResponse;
import pe.alrelor.app.model.ServicioActivoResponse;
import pe.alrelor.app.model.ServicioClienteResponse;
import pe.alrelor.app.model.ServiciosResponse;
import pe.alrelor.app.model.SimpleResponse;
import pe.alrelor.app.model.UbicacionServicioResponse;
import pe.alrelor.app.model.UpdateUserBody;
import pe.alrelor.app.model.UserBody;
import pe.alrelor.app.model.UserResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface SupervApiService {

    //region Sesion user & admin

    @POST("v3/auth/usuario/{iduser}")
    Call<UserResponse> getUser(
            @Header("token") String token,
            @Path(value = "iduser", encoded = true) String idUser
    );

    /**
     * Same token header and id path as getUser; the Gson converter serializes UpdateUserBody as
     * JSON, and the reply is only a SimpleResponse.
     */
    @POST("v3/auth/usuario/update/{iduser}")
    Call<SimpleResponse> updateUser(
            @Header("token") String token,
            @Path(value = "iduser", encoded = true) String idUser,
            @Body UpdateUserBody body
    );

    /**
     * Sent as a form field rather than JSON. The caller url-encodes the email itself, so the field
     * is marked encoded and is not encoded a second time.
     */
    @FormUrlEncoded
    @POST("api/nuevaclave/")
    Call<SimpleResponse> requestNewPassword(
            @Header("x-api-key") String apiKey,
            @Field(value = "correo", encoded = true) String email
    );

    /**
     * Registration and login send their body as JSON and authenticate with the x-api-key header
     * instead of a user token.
     */
    @POST("api/registrarusuarioreferido/")
    Call<SimpleResponse> registerReferredUser(
            @Header("x-api-key") String apiKey,
            @Body UserBody body
    );

    @POST("api/loginusuariosonrisas/")
    Call<LoginResponse> login(
            @Header("x-api-key") String apiKey,
            @Body LoginBody body
    );

    //endregion

    //region Info usuario

    @GET("servicio/mallaobtenerpuntosporusuario/{iduser}")
    Call<PuntosResponse> getPointsByUser(
            @Path(value = "iduser", encoded = true) String idUser
    );

    /**
     * Like getPointsByUser above, this call sends no header at all, only the user id in the path.
     */
    @GET("servicio/mallaobtenerultimomovimiento/{iduser}")
    Call<MovimientoResponse> getLastMovement(
            @Path(value = "iduser", encoded = true) String idUser
    );

    //endregion

    //region Obtener datos o informacion relacionada a los servicios

    @GET("restapi/obtenercentrocostosporusuario/{idcliente_web}/{idcliente_webusuario}")
    Call<CentroCostosResponse> getCostCentersByUser(
            @Header("x-api-key") String apiKey,
            @Path(value = "idcliente_web", encoded = true) String idCliente,
            @Path(value = "idcliente_webusuario", encoded = true) String idClienteWebUser
    );

    /**
     * Two lookups into the same ServicioClienteResponse model: this one is keyed by the
     * idserviciogen value, and getClientService below is keyed by idservicio.
     */
    @GET("restapi/obtenerservicioclienteidgen/{idserviciogen}")
    Call<ServicioClienteResponse> getClientServiceByGenId(
            @Header("x-api-key") String apiKey,
            @Path(value = "idserviciogen", encoded = true) String idServicioGen
    );

    @GET("restapi/obtenerserviciocliente/{idservicio}")
    Call<ServicioClienteResponse> getClientService(
            @Header("x-api-key") String apiKey,
            @Path(value = "idservicio", encoded = true) String idServicio
    );

    /**
     * cancelService and cancelCompanyService share CancelarServicioResponse and differ only in
     * route, the second ending in emp.
     */
    @POST("restapi/cancelarservicioandroid/{idservicio}")
    Call<CancelarServicioResponse> cancelService(
            @Header("x-api-key") String apiKey,
            @Path(value = "idservicio", encoded = true) String idServicio
    );

    @POST("restapi/cancelarservicioandroidemp/{idservicio}")
    Call<CancelarServicioResponse> cancelCompanyService(
            @Header("x-api-key") String apiKey,
            @Path(value = "idservicio", encoded = true) String idServicio
    );

    @GET("restapi/getserviciosapp/{idusuario}")
    Call<ServiciosResponse> getServices(
            @Header("x-api-key") String apiKey,
            @Path(value = "idusuario", encoded = true) String idUsuario
    );

    /**
     * hasActiveServices is keyed by user id and hasActiveServicesV20 below by client id; both
     * parse into ServicioActivoResponse.
     */
    @GET("restapi/tieneserviciosactivosandroid/{iduser}")
    Call<ServicioActivoResponse> hasActiveServices(
            @Header("x-api-key") String apiKey,
            @Path(value = "iduser", encoded = true) String idUser
    );

    @GET("restapi/tieneserviciosactivosandroidv20/{idcliente}")
    Call<ServicioActivoResponse> hasActiveServicesV20(
            @Header("x-api-key") String apiKey,
            @Path(value = "idcliente", encoded = true) String idCliente
    );

    /**
     * Carries the service id in the path and FinalizarBody as JSON; the reply is only a
     * SimpleResponse.
     */
    @POST("restapi/finalizarandroid/{idservicio}")
    Call<SimpleResponse> finishService(
            @Header("x-api-key") String apiKey,
            @Path(value = "idservicio", encoded = true) String idServicio,
            @Body FinalizarBody body
    );

    //endregion

    //region Hacer solicitudes de servicio a la api

    @POST("api/insertarservicioandroid/")
    Call<InsertaServicioResponse> insertService(
            @Header("x-api-key") String apiKey,
            @Body InsertaServicioBody body
    );

    /**
     * Targets a PHP script path and sends no auth header; the Gson converter still serializes the
     * body as JSON.
     */
    @POST("controller/solicitarservicioemp_app.php")
    Call<InsertaServicioEmpResponse> requestCompanyService(
            @Body InsertaServicioEmpBody body
    );

    //endregion

    //region Obtener información necesaria para solicitar servicios

    @GET("api/getdirecciones/{iduser}")
    Call<ListAddressResponse> getAddresses(
            @Header("x-api-key") String apiKey,
            @Path(value = "iduser", encoded = true) String idUser
    );

    /**
     * A DELETE with no body; only the address id in the path says what to remove.
     */
    @DELETE("api/eliminardireccion/{iddireccion}")
    Call<SimpleResponse> deleteAddress(
            @Header("x-api-key") String apiKey,
            @Path(value = "iddireccion", encoded = true) String idDireccion
    );

    @GET("restapi/obtenerempresasporusuario/{idusuario}")
    Call<EmpresasResponse> getCompaniesByUser(
            @Header("x-api-key") String apiKey,
            @Path(value = "idusuario", encoded = true) String idUser
    );

    //endregion

    //region Realizar acciones en la billetera del usuario

    @POST("v3/billetera/enviarpuntos/")
    Call<EnviarPuntosResponse> sendPoints(
            @Header("token") String token,
            @Body EnviarPuntosBody body
    );

    /**
     * The wallet calls use the token header like the session calls, and getWalletStatus is a POST
     * that sends no body, only the id in the path.
     */
    @POST("v3/billetera/estado/{iduser}")
    Call<EstadoBilleteraResponse> getWalletStatus(
            @Header("token") String token,
            @Path(value = "iduser", encoded = true) String idUser
    );

    /**
     * Has no path parameter; the token header is its only argument.
     */
    @GET("v3/billetera/empresas/")
    Call<EmpresasBilleteraResponse> getWalletCompanies(
            @Header("token") String token
    );

    //endregion

    //region Geolocalizacion

    @GET("restapi/getubicacionservicioandroid/{movil}")
    Call<UbicacionServicioResponse> getServiceLocation(
            @Header("x-api-key") String apiKey,
            @Path(value = "movil", encoded = true) String movil
    );

    //endregion

}
