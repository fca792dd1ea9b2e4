/*
 * Declares the Retrofit endpoints of the core service, where each method maps to one HTTP call
 * whose path is resolved against the base URL of the Retrofit instance that creates it. Most paths
 * sit under WAPI_OVM_CORE and a few under WAPI_OVM_COREovm or WAPI_GHR_CORE, so all three must
 * live below that base URL. Where an Authorization header parameter exists, the caller passes its
 * whole value, scheme included, and Retrofit omits the header when that value is null. Methods
 * returning Call<Object> get whatever shape Gson builds for untyped JSON (maps, lists, doubles),
 * and Call<Void> discards the response body.
 */
package retrofit;

import java.util.List;

import models.ComplementoMotivo;
import models.ContratoModel;
import models.DatosCliente;
import models.DatosClientePut;
import models.EstadoFactura;
import models.EstadoFacturaPut;
import models.Incidencia;
import models.Interrupcion;
import models.Pago;
import models.Queja;
import models.SolicitarFactura;

import realm.Agencia;
import realm.Contrato;
import realm.Departamento;
import realm.MotivoCategoria;
import realm.Municipio;
import realm.PuntosPago;
import realm.TipoHallazgo;

import retrofit.request.CrearDenunciaRedRequest;
import retrofit.request.CrearIncidenciaRequest;
import retrofit.request.EnviarCorreoConfirmacionRequest;
import retrofit.request.NuevoContratoRequest;
import retrofit.request.PosIncidenciaRequest;
import retrofit.request.RegistrarIdRequest;
import retrofit.response.CrearIncidenciaResponse;
import retrofit.response.PagoResponse;
import retrofit.response.SaldoRealResponse;
import retrofit.response.ValidarContratoResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface APIInterface {
    /**
     * Both query values travel in the URL, so NC=123 and FACTURA=456 give
     * WAPI_OVM_CORE/api/ValidarNis/get?NC=123&FACTURA=456; a null argument drops that parameter.
     */
    @GET("WAPI_OVM_CORE/api/ValidarNis/get")
    Call<ValidarContratoResponse> validarContrato(@Query("NC") String contrato, @Query("FACTURA") String factura, @Header("Authorization") String bearerToken);

    @GET("WAPI_OVM_CORE/api/EstadoEfactura")
    Call<EstadoFactura> obtenerEstadoFactura(@Query("NC") String contrato, @Header("Authorization") String bearerToken);

    @GET("WAPI_OVM_CORE/api/DatosCliente")
    Call<DatosCliente> obtenerDatosCliente(@Query("NC") String contrato, @Header("Authorization") String bearerToken);

    @POST("WAPI_OVM_CORE/api/Pagos/RealizarPago")
    Call<PagoResponse> realizarPago(@Body Pago pago, @Header("Authorization")String bearerToken);

    /**
     * Untyped result: numeric JSON values arrive as Double inside Gson maps, so callers must cast
     * and convert.
     */
    @GET("WAPI_OVM_CORE/api/HistorialConsumos")
    Call<Object> obtenerHistorial(@Query("NC") String contrato, @Header("Authorization") String bearerToken);

    @GET("WAPI_OVM_CORE/api/agencias/obtenerAgencias")
    Call<List<Agencia>> obtenerAgencias(@Header("Authorization") String bearerToken);

    @GET("WAPI_OVM_CORE/api/PuntosPago/obtenerPuntosPagoTodo")
    Call<List<PuntosPago>> obtenerPuntosPago(@Header("Authorization") String bearerToken);

    /**
     * Unlike most paths, this one uses the WAPI_OVM_COREovm prefix, as do obtenerMotivoCategoria
     * and obtenerDepartamentos.
     */
    @GET("WAPI_OVM_COREovm/api/MotivoCategoria/obtenerMotivoCategoriaDos")
    Call<List<ComplementoMotivo>> obtenerComplementoDelMotivo(@Query("strId") String idMotivo, @Header("Authorization") String bearerToken);

    @GET("WAPI_OVM_CORE/api/ContratoCorreo/ObtenerActivosPorCorreo")
    Call<List<Contrato>> obtenerContratos(@Query("strCorreo") String correo, @Header("Authorization") String bearerToken);

    @POST("WAPI_OVM_CORE/api/ContratoCorreo/InsertarNuevo")
    Call<Object> nuevoContratos(@Body NuevoContratoRequest contrato, @Header("Authorization") String bearerToken);

    /**
     * Sends the ContratoModel as a JSON body and reads the reply as a list of Contrato rows.
     */
    @PUT("WAPI_OVM_CORE/api/ContratoCorreo/ActualizarFavorito")
    Call<List<Contrato>> contratosFavorito(@Body ContratoModel contratoModel, @Header("Authorization") String bearerToken);

    /**
     * Uses PUT on ActualizarActivo with the contract as body; success is judged only from the
     * status code, since the body is discarded.
     */
    @PUT("WAPI_OVM_CORE/api/ContratoCorreo/ActualizarActivo")
    Call<Void> eliminarContrato(@Body ContratoModel contratoModel, @Header("Authorization") String bearerToken);

    @GET("WAPI_OVM_CORE/api/ContratoReclamo/obtenerActivosPorContrato")
    Call<List<Queja>> obtenerQuejas(@Query("intContrato") String contrato, @Header("Authorization") String bearerToken);

    @POST("WAPI_OVM_CORE/api/EnvioDocumentos/SolicitarMOD")
    Call<String> copiaFactura(@Body SolicitarFactura solicitarFactura, @Header("Authorization") String bearerToken);

    @GET("WAPI_OVM_CORE/api/InterrupcionProgramada/ObtenerActivas")
    Call<List<Interrupcion>> obtenerInterrupcionesProgramadas(@Header("Authorization") String bearerToken);

    /**
     * Takes no Authorization parameter, so the request goes out without that header.
     */
    @GET("WAPI_OVM_COREovm/api/MotivoCategoria/obtenerMotivoCategoria")
    Call<List<MotivoCategoria>> obtenerMotivoCategoria();

    @POST("WAPI_OVM_CORE/api/Incidencia/post")
    Call<Object> postIncidencia(@Body PosIncidenciaRequest posIncidenciaRequest, @Header("Authorization") String bearerToken);

    /**
     * Posts the request as JSON and maps the reply to CrearIncidenciaResponse, unlike
     * postIncidencia, whose reply stays untyped.
     */
    @POST("WAPI_OVM_CORE/api/Incidencia")
    Call<CrearIncidenciaResponse> crearQueja(@Body CrearIncidenciaRequest crearIncidencia, @Header("Authorization") String bearerToken);

    @GET("WAPI_OVM_CORE/api/Incidencia/get")
    Call<Incidencia> obtenerQueja(@Query("NumPeticion") String numPeticion, @Query("tipPeticion") String tipPeticion, @Header("Authorization") String bearerToken);

    /**
     * Targets the WAPI_GHR_CORE service and, like crearDenunciaRed, sends no Authorization header.
     */
    @GET("WAPI_GHR_CORE/api/TipoHallazgo/ObtenerActivosParaClientes")
    Call<List<TipoHallazgo>> obtenerTipoHallazgos();

    @PUT("WAPI_GHR_CORE/api/Hallazgo/AgregarNuevo")
    Call<Void> crearDenunciaRed(@Body CrearDenunciaRedRequest denuncia);

    @PUT("WAPI_OVM_CORE/api/DatosCliente")
    Call<Object> actualizarDatosCliente(@Body DatosClientePut datosClientePut, @Header("Authorization") String bearerToken);

    @PUT("WAPI_OVM_CORE/api/EstadoEfactura")
    Call<Object> actualizarEstadoFactura(@Body EstadoFacturaPut estadoFacturaPut, @Header("Authorization") String bearerToken);

    @GET("WAPI_OVM_CORE/api/ConsultaSaldo/ObtenerSaldoReal")
    Call<SaldoRealResponse> obtenerSaldoReal(@Query("id") String contrato, @Header("Authorization") String bearerToken);

    /**
     * Form-encoded: the four fields go as application/x-www-form-urlencoded pairs, and a null
     * field is left out of the body.
     */
    @FormUrlEncoded
    @POST("WAPI_OVM_CORE/api/Account/Register")
    Call<Void> registrarse(@Field("Email") String correo, @Field("Password") String password,
                           @Field("ConfirmPassword") String repetirPassword, @Field("ClientId") String clientId);

    @FormUrlEncoded
    @POST("WAPI_OVM_CORE/api/Account/SetPassword")
    Call<Void> cambiarClave(@Field("Email") String correo, @Field("NewPassword") String password, @Field("ConfirmPassword") String repetirPassword, @Field("ClientId") String clientId);

    @POST("WAPI_OVM_CORE/api/Account/EnviarCorreoConfirmacion")
    Call<Void> enviarCorreoConfirmacion(@Body EnviarCorreoConfirmacionRequest request);

    /**
     * Sends no Authorization header; the code, email and client id travel as form fields.
     */
    @FormUrlEncoded
    @POST("WAPI_OVM_CORE/api/Account/ValidarCodigoConfirmacion")
    Call<Void> validarCodigoConfirmacion(@Field("Codigo") String codigo, @Field("Email") String correo, @Field("ClientId") String clientId);

    @GET("WAPI_OVM_COREovm/api/Departamento/ObtenerTodos")
    Call<List<Departamento>> obtenerDepartamentos();

    @GET("WAPI_OVM_CORE/api/Municipio/ObtenerPorDepartamento")
    Call<List<Municipio>> obtenerMunicipios(@Query("idDepartamento") String idDepartamento);

    /**
     * Form-encoded token request with grant_type, ClientId, username and password; the reply stays
     * untyped, so callers read its fields out of a Gson map by key.
     */
    @FormUrlEncoded
    @POST("WAPI_OVM_CORE/api/Account/getToken")
    Call<Object> obtenerToken(@Field("grant_type") String grant_type,
                              @Field("ClientId") String clientId,
                              @Field("username") String correo,
                              @Field("password") String password);

    /**
     * Posts the RegistrarIdRequest as JSON with the caller's Authorization header and ignores the
     * reply body.
     */
    @POST("WAPI_OVM_CORE/api/Account/RegistrarIdTelefono")
    Call<Void> registrarIdTelefono(@Body RegistrarIdRequest registrarIdRequest, @Header("Authorization") String bearerToken);
}
