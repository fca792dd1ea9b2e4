package sv.com.delsur.ovm.Registrarse;

import adapters.DepartamentosSpinnerAdapter;
import adapters.MunicipiosSpinnerAdapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.matthewtamlin.sliding_intro_screen_library.indicators.DotIndicator;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.util.List;

import realm.Departamento;
import realm.Municipio;

import retrofit.APIClient;
import retrofit.APIInterface;
import retrofit.IAuthAPI;
import retrofit.request.NuevoContratoRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sv.com.delsur.ovm.MainActivity;
import sv.com.delsur.ovm.R;

import utils.Data;
import utils.MyConfig;
import utils.Utils;

/**
 * Third registration step. It collects the contract number, alias and invoice number and posts
 * them with the token from the earlier steps. It moves to step 4 only when the server replies with
 * a JSON array.
 */
public class RegistrarsePaso3Activity extends AppCompatActivity implements View.OnClickListener {

    //todo: Componentes
    private Activity activity;
    private TextView mTitle;
    private Button mBotonLeft;
    private Button mBotonRight;
    private DotIndicator mIndicador;
    private MaterialBetterSpinner mSpinnerDetartamentos;
    private MaterialBetterSpinner mSpinnerMunicipios;
    private EditText mNumeroContrato;
    private EditText mAlias;
    private EditText mNumeroFactura;
    private ProgressDialog progressDialog;

    //todo: Datos
    private Data data;
    private APIInterface apiInterface;
    private IAuthAPI authAPI;

    //todo: Datos Extras recibidos de Paso  1 / 2
    public static String EMAIL = "EMAIL";
    public static String NAME = "NAME";
    public static String PASSWORD = "PASSWORD";
    public static String TOKEN = "TOKEN";

    private String email;
    private String name;
    private String password;
    private String token;

    //todo: Departamento y municipio seleccionado
    private Integer departamentoIdSeleccionado;//todo: guarda el id del departamento seleccionado en el spinner departamento
    private Long municipioIdSeleccionado;//todo: guarda el id del municipio seleccionado en el spinner municipio

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registrarse_paso_3);

        activity = this;//todo: Asignando la activity
        data = new Data();//todo: Instancia a data

        apiInterface = APIClient.getClient().create(APIInterface.class);//todo: Instanciando la clase que usa la interfaz de los servicios
        authAPI = APIClient.getDeviceTokenClient().create(IAuthAPI.class);//todo: Instanciando la clase que usa la interfaz para traer el token

        //todo : Activa la flecha en la appbar y agrega el evento al hacerle clic
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //todo : Traigo los datos del paso 1 – 2
        Bundle bundle = this.getIntent().getExtras();
        // Without extras, email, name, password and token stay null. The request and the bearer
        // header are then built from those nulls.
        if (bundle != null) {
            email = bundle.getString(EMAIL);
            token = bundle.getString(TOKEN);
            name = bundle.getString(NAME);
            password = bundle.getString(PASSWORD);
        }

        //todo : View
        initView();//todo: Inicializamos los componentes
        // initView must run first, because setupViews uses the views it looks up.
        setupViews();//todo: Cargamos el indicador y configuramos el spinner
    }

    //todo : Cargamos el indicador y configuramos el spinner
    private void setupViews() {
        mTitle.setText("Paso 3 - Ingresa datos del contrato");//todo: Titulo
        // The index is zero-based, so 2 lights the third dot.
        mIndicador.setSelectedItem(2, false);//todo: Indicador
        // This step has no back button. The only way out is the appbar arrow and its confirmation
        // dialog.
        mBotonLeft.setVisibility(View.INVISIBLE);//todo: Invisible el boton left

        //todo: Configurando el spinner de los departamentos
        final List<Departamento> departamentoList = data.getAllDepartamentos();
        final DepartamentosSpinnerAdapter departamentosAdapter = new DepartamentosSpinnerAdapter(activity, R.layout.listitem_one_textview, R.id.text, departamentoList);

        mSpinnerDetartamentos.setAdapter(departamentosAdapter);
        // Until a department is picked the municipality spinner has no list, so it stays unfocusable.
        mSpinnerMunicipios.setFocusable(false);
        // The municipality list depends on the department. Each pick builds a new adapter from
        // that department's municipalities.
        mSpinnerDetartamentos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Departamento departamento = departamentoList.get(position);//todo : Adquiriendo el departamento seleccionado
                departamentoIdSeleccionado = departamento.getID();//todo: departamentoSeleccionado

                final List<Municipio> municipioList = departamento.getMunicipios();//todo: Adquiriendo todos los municipios de acuerdo al departamento

                //todo: Configurando el spinner de los municipios
                MunicipiosSpinnerAdapter municipiosAdapter = new MunicipiosSpinnerAdapter(activity, R.layout.listitem_one_textview, R.id.text, municipioList);
                mSpinnerMunicipios.setAdapter(municipiosAdapter);
                mSpinnerMunicipios.setFocusable(true);

                // This listener is replaced on every department pick. A position always indexes
                // the municipality list of the department picked last.
                mSpinnerMunicipios.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Municipio municipio = municipioList.get(position);//todo: Adquiriendo el municipio segun su posicion
                        municipioIdSeleccionado = municipio.getID();//todo: municipioIdSeleccionado
                    }
                });

            }
        });


    }

    //todo: Inicializando los componentes
    private void initView() {

        mTitle = (TextView) findViewById(R.id.title);

        mBotonLeft = (Button) findViewById(R.id.botonLeft);
        mBotonLeft.setOnClickListener(this);

        mBotonRight = (Button) findViewById(R.id.botonRight);
        mBotonRight.setOnClickListener(this);

        mIndicador = (DotIndicator) findViewById(R.id.indicador);

        mSpinnerDetartamentos = (MaterialBetterSpinner) findViewById(R.id.spinnerDetartamentos);
        mSpinnerMunicipios = (MaterialBetterSpinner) findViewById(R.id.spinnerMunicipios);

        mNumeroContrato = (EditText) findViewById(R.id.numeroContrato);
        mAlias = (EditText) findViewById(R.id.alias);
        mNumeroFactura = (EditText) findViewById(R.id.numeroFactura);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.botonRight:

                //todo: Obteniendo los datos de los campos
                String contrato = mNumeroContrato.getText().toString();
                String alias = mAlias.getText().toString();
                String factura = mNumeroFactura.getText().toString();

                //todo: Si no existe algun campo vacio
                if (!existeAlgunCampoVacio(contrato, alias, factura)) {

                    // If this returns false, the handler does nothing more and no request is sent.
                    boolean validacion = Utils.validacionContrato(activity, contrato);

                    if (validacion) {//todo: Si la validacion del contrato se cumple
                        nuevoContratoPost(contrato, factura, alias);//todo: Vamos a registrar el contrato
                    }

                } else {
                    Utils.showToast(activity, "Complete los campos.");
                }
                break;

        }
    }

    //todo: Verifica si algun campo esta vacio
    private boolean existeAlgunCampoVacio(String contrato, String alias, String factura) {

        // Returns true at the first empty field. TextUtils.isEmpty treats null and "" as empty, so
        // a field of only spaces counts as filled.
        boolean verdadero = false;

        if (TextUtils.isEmpty(contrato)) {
            verdadero = true;
        } else if (TextUtils.isEmpty(alias)) {
            verdadero = true;
        } else if (TextUtils.isEmpty(factura)) {
            verdadero = true;
        }

        return verdadero;
    }

    //todo: Registra el nuevo contrato del usuario
    private void nuevoContratoPost(String contrato, String factura, String alias) {

        // The dialog opens before the call is queued. Both callbacks close it, so it never
        // outlives the request.
        startProgress(null);//todo: Iniciamos el progress

        String Nombre = this.name;//todo: Nombre del suario
        String Email = this.email;//todo: Email del suario
        // The new contract is marked favourite only when no favourite contract is stored yet.
        String Favorito = MyConfig.TRUE;//todo: El primer contrato es el favorito

        if (data.getContratoFavorito() != null) {//todo: si el contrato favorito existe
            Favorito = MyConfig.FALSE;
        }

        // The arguments are positional and must follow the constructor's order: the invoice goes
        // last, and the contract number comes before "S".
        NuevoContratoRequest nuevoContratoRequest = new NuevoContratoRequest(0, 0, Nombre, Email, alias, contrato, "S", Favorito, factura);

        // The header value has the form "Bearer <token>".
        String bearerToke = "Bearer " + token;//todo: Token
        Call<Object> contratoJsonaObjectCall = apiInterface.nuevoContratos(nuevoContratoRequest, bearerToke);//todo: Configurando la llamada al servidor
        contratoJsonaObjectCall.enqueue(new Callback<Object>() {


            @Override
            public void onResponse(Call<Object> call, final Response<Object> response) {

                try {

                    // The dialog is closed before any branch runs, so it also closes when parsing
                    // below throws.
                    closeProgress();//todo: Cerramos el progress

                    //todo: Si se conecto al servidor
                    if (response.code() == 200) {

                        //todo: La respuesta se convierte en string
                        String respuestaJSONString = new Gson().toJson(response.body());

                        //todo: Si la respuesta es un arreglo el registro fue exitoso
                        try {
                            // getAsJsonArray throws when the JSON is not an array. That exception
                            // is what sends a non-array reply to the error branch.
                            new JsonParser().parse(respuestaJSONString).getAsJsonArray();

                            // Only email, password and token are passed on. The name is not sent
                            // to step 4.
                            Intent intent = new Intent(activity, RegistrarsePaso4Activity.class);//todo: Apuntando hacia el paso 4 de registro
                            //todo: Agregando los datos
                            intent.putExtra(RegistrarsePaso4Activity.EMAIL, email);
                            intent.putExtra(RegistrarsePaso4Activity.PASSWORD, password);
                            intent.putExtra(RegistrarsePaso4Activity.TOKEN, token);

                            startActivity(intent);//todo: Nos iremos a la pantalla 4
                            // Finishing keeps this step out of the back stack once the contract is
                            // registered.
                            finish();//todo: Cerrando esta activity

                        } catch (Exception ex) {//todo: La respuesta no es un arreglo, se lee el JsonObject de error
                            // A non-array reply must be an object with Error.Mensaje. If either is
                            // missing, the exception reaches the outer catch, which toasts its
                            // message.
                            JsonObject jsonObject = new JsonParser().parse(respuestaJSONString).getAsJsonObject();
                            JsonObject Error = jsonObject.get("Error").getAsJsonObject();//todo: Object Error

                            String Mensaje = Error.get("Mensaje").getAsString();//todo: Desencapsulamos el atributo  mensaje
                            Utils.showToast(activity, Mensaje);//todo: Mostramos el mensaje del servidor
                        }

                    } else {

                        //todo: Se obtiene el cuerpo del error
                        String error = response.errorBody().string();
                        Utils.showToast(activity, error);

                    }
                } catch (Exception e) {
                    //todo: Error
                    Utils.showToast(activity, e.getMessage());
                }

            }

            @Override
            public void onFailure(Call<Object> call, Throwable error) {

                // Network or conversion failure. The detail goes only to the verbose log, and the
                // user sees a generic message.
                closeProgress();//todo: Cerramos el progress

                //todo: Error
                String msg = error.getMessage();
                Log.v("", "Erorr > " + msg);

                Utils.showToast(activity, getString(R.string.an_unknown_error_occurred));
            }
        });

    }

    //todo: Muestra el progresbar
    private void startProgress(String mensaje) {

        // Passing null gives the default loading text.
        if (mensaje == null) {//todo: Mensaje default
            mensaje = getString(R.string.loading);
        }

        // The dialog is indeterminate, has an empty title and cannot be dismissed by the user, so
        // closeProgress must close it.
        progressDialog = ProgressDialog.show(activity, "", mensaje, true);
    }

    //todo: Oculta el progresbar
    private void closeProgress() {
        try {
            // The work is posted to the UI thread so this can be called from any thread. The
            // isShowing check makes a second close harmless.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog.isShowing()) {
                        progressDialog.cancel();
                    }
                }
            });
        } catch (Exception ex) {
            //todo: Error
        }

    }


    //todo: Evento Clic de botones de la appbar  //todo: Evento Clic del boton back de la appbar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The appbar arrow asks for confirmation. Yes goes to MainActivity and ends this step.
            // No leaves everything as it is.
            case android.R.id.home: {

                AlertDialog.Builder alert = null;

                //todo: Construyendo el AlertDialog
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//todo: Si el SDK es 21 o mayor
                    alert = new AlertDialog.Builder(activity);
                } else {
                    alert = new AlertDialog.Builder(activity);
                }

                //todo: Configurando el alert
                alert.setMessage("¿Esta Seguro que desea salir de este proceso?");
                alert.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(MainActivity.class);
                    }
                });
                alert.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                });
                alert.setIcon(android.R.drawable.ic_dialog_alert);
                alert.show();

                return true;
            }

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    //todo: Inicia una actividad y cierra esta.
    private void startActivity(Class clase) {

        Intent intent = new Intent(activity, clase);
        startActivity(intent);
        finish();//Cerrando esta activity

    }

}
