/*
 * Shows and edits the customer profile for one contract picked from the locally stored contracts.
 * Opening the view fills the contract spinner, preselects favourite contracts and calls loadData.
 * loadData fetches the client data and, once that succeeds, the electronic invoice state for the
 * same contract. contratoStr holds the selected contract: responses for any other contract are
 * dropped, and the save button sends it with the edited fields. Saving first PUTs the client data,
 * then the invoice state if an email is present, and after that restarts MainActivity.
 */
package fragments;

import adapters.ContratosSpinnerAdapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;

import androidx.fragment.app.Fragment;

import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.util.List;

import models.DatosCliente;
import models.DatosClientePut;
import models.EstadoFactura;
import models.EstadoFacturaPut;

import realm.Contrato;

import retrofit.APIClient;
import retrofit.APIInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sv.com.delsur.ovm.MainActivity;
import sv.com.delsur.ovm.R;

import utils.Data;
import utils.DialogDate;
import utils.MyConfig;
import utils.Utils;

public class FragmentPerfil extends Fragment implements View.OnClickListener {

    private final String TAG = "BlankFragment";
    /**
     * Lists the stored contracts; picking one makes it the selected contract and reloads the form.
     */
    private MaterialBetterSpinner mSpinnerContrato;
    private EditText mCorreoElectronico;
    private MaterialBetterSpinner mSpinnerGenero;
    private EditText mTelefonoOficina;
    private EditText mTelefonoMovil;
    /**
     * Shows the birth date as day/month/year; input comes from the date dialog, since setUpViews
     * turns typing off.
     */
    private EditText mFechaNacimiento;
    private Button mBtnGuardar;
    DialogDate dialogDate;
    Data data;
    private EditText mTelefonoCasa;
    Activity activity;
    /**
     * Electronic invoice flag, set from the server's invoice state when a contract loads and read
     * again on save.
     */
    private Switch mSwitch1;
    APIInterface apiInterface;
    /**
     * One dialog shared by every request of this fragment; startProgress reuses it while it is
     * showing and closeProgress hides it.
     */
    private ProgressDialog progressDialog;
    private EditText mFax;
    /**
     * Contract whose data the form shows. It is set before each loadData call, so responses for an
     * earlier choice can be ignored, and it is the contract that onClick saves.
     */
    private String contratoStr;

    public FragmentPerfil() {
        // Required empty public constructor
    }

    /**
     * activity, data and apiInterface are set before setUpViews, whose loads and listeners use
     * them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_perfil, container, false);
        activity = getActivity();
        data = new Data();
        apiInterface = APIClient.getClient().create(APIInterface.class);
        initView(view);
        setUpViews();
        return view;
    }

    /**
     * Binds the contract spinner, starts the loads for favourite contracts, fills the gender
     * choices from MyConfig.SEXO and wires the birth date field to the date dialog.
     */
    private void setUpViews() {
        final List<Contrato> allContratos = data.getAllContratos();
        ContratosSpinnerAdapter spinnnerAdapter = new ContratosSpinnerAdapter(activity, R.layout.listitem_one_textview, R.id.text, allContratos);
        mSpinnerContrato.setAdapter(spinnnerAdapter);

        mSpinnerContrato.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Contrato contrato = allContratos.get(position);
                // contratoStr is set before the load so that the response check in loadData
                // matches this contract.
                contratoStr = contrato.getCONTRATO();
                loadData(contrato.getCONTRATO());
            }
        });

        // Each contract whose FAVORITO equals MyConfig.TRUE triggers its own load. With more than
        // one, the spinner text and contratoStr end on the last match in list order, and only the
        // data of that one is shown, whatever order the responses arrive in.
        for (Contrato c : allContratos) {
            if (c.getFAVORITO().equals(MyConfig.TRUE)) {
                mSpinnerContrato.setText(Utils.getContratoFormat(c));
                contratoStr = c.getCONTRATO();
                loadData(c.getCONTRATO());
            }
        }

        ArrayAdapter<String> spinSexoAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_dropdown_item, MyConfig.SEXO);
        mSpinnerGenero.setAdapter(spinSexoAdapter);
        dialogDate = new DialogDate(activity, mFechaNacimiento);
        // TYPE_NULL keeps the keyboard from opening, so the date is set only through dialogDate.
        mFechaNacimiento.setInputType(InputType.TYPE_NULL);
        mFechaNacimiento.setOnClickListener(this);
        // The first tap on an unfocused field gives it focus instead of a click, so this listener
        // opens the dialog then, and onClick handles later taps.
        mFechaNacimiento.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    dialogDate.show();
                }
            }
        });
    }

    /**
     * Fetches the client data for contrato and fills the form. On success it chains a second
     * request for the invoice state of the same contract, which sets the switch. Failures and
     * non-200 codes show a generic toast.
     */
    private void loadData(String contrato) {
        startProgress(null);
        apiInterface.obtenerDatosCliente(contrato, Utils.getAuthRequest()).enqueue(new Callback<DatosCliente>() {
            @Override
            public void onResponse(Call<DatosCliente> call, Response<DatosCliente> response) {
                // A response for a contract that is no longer selected returns before
                // closeProgress, so the dialog, which startProgress reused, stays up for the
                // current request.
                if (!contrato.equals(contratoStr)) return;
                closeProgress();
                try {
                    // A non-200 code leaves the fields as they were and only shows a toast; a null
                    // body throws below and the outer catch shows its message.
                    if (response.code() == 200) {
                        DatosCliente model = response.body();

                        // A missing birth date is treated as missing client data: the error toast
                        // shows and the save button is hidden.
                        if (model.getFechaNacimiento() != null) {
                            mTelefonoCasa.setText(model.getTelefonoFijo());
                            mFax.setText(model.getFax());
                            mTelefonoOficina.setText(model.getTelefonoTrabajo());
                            mTelefonoMovil.setText(model.getTelefonoMovil());
                            mCorreoElectronico.setText(model.getEmail());

                            String fecha = model.getFechaNacimiento();

                            // A date with one of these year prefixes enables the field so a real
                            // date can be entered. Any other date disables it.
                            mFechaNacimiento.setEnabled(fecha.startsWith("2999") || fecha.startsWith("9999") || fecha.startsWith("2999"));
                            // The server sends year-month-day and the field shows day/month/year,
                            // e.g. 1985-03-07 becomes 07/03/1985. With fewer than three parts the
                            // index error is caught and the raw string is shown.
                            String[] split = fecha.split("-");
                            try {
                                fecha = split[2] + "/" + split[1] + "/" + split[0];
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            mFechaNacimiento.setText(fecha);
                            String sexoWS = model.getSexo();
                            // The server's value is shown as sent; onClick maps the spinner text
                            // back to a code.
                            mSpinnerGenero.setText(sexoWS);

                            // The gender field and save button are enabled only after a client
                            // load succeeds.
                            mSpinnerGenero.setEnabled(true);
                            mBtnGuardar.setVisibility(View.VISIBLE);
                            Log.v("", "");

                            startProgress(null);
                            // Nested so that the invoice state is requested only after the client
                            // data for the same contract has loaded.
                            apiInterface.obtenerEstadoFactura(contrato, Utils.getAuthRequest()).enqueue(new Callback<EstadoFactura>() {
                                @Override
                                public void onResponse(Call<EstadoFactura> call, Response<EstadoFactura> response) {
                                    closeProgress();
                                    try {
                                        if (response.code() == 200) {
                                            EstadoFactura estadoFactura = response.body();
                                            // Checked only when the state equals MyConfig.TRUE; a
                                            // null body or state throws and the catch shows the
                                            // exception message.
                                            mSwitch1.setChecked(estadoFactura.getEstado().equals(MyConfig.TRUE));
                                            Log.v("", "");
                                        } else {
                                            Utils.showToast(activity, activity.getString(R.string.an_unknown_error_occurred));
                                        }
                                    } catch (Exception e) {
                                        Utils.showToast(activity, e.getMessage());
                                    }
                                }

                                @Override
                                public void onFailure(Call<EstadoFactura> call, Throwable t) {
                                    closeProgress();
                                    Log.v("", "Erorr > " + t.getMessage());
                                    Utils.showToast(activity, activity.getString(R.string.an_unknown_error_occurred));
                                }
                            });

                        } else {
                            Utils.showToast(activity, activity.getString(R.string.an_unknown_error_occurred));
                            mBtnGuardar.setVisibility(View.GONE);
                        }
                    } else {
                        Utils.showToast(activity, activity.getString(R.string.an_unknown_error_occurred));
                    }
                } catch (Exception e) {
                    Utils.showToast(activity, e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<DatosCliente> call, Throwable t) {
                closeProgress();
                Log.v("", "Erorr > " + t.getMessage());
                Utils.showToast(activity, activity.getString(R.string.an_unknown_error_occurred));
            }
        });
    }

    /**
     * Looks up the form views; it must run before setUpViews, which uses them.
     */
    private void initView(View view) {
        mSpinnerContrato = (MaterialBetterSpinner) view.findViewById(R.id.spinnerContrato);
        mTelefonoCasa = (EditText) view.findViewById(R.id.telefonoCasa);
        mFax = (EditText) view.findViewById(R.id.fax);
        mTelefonoOficina = (EditText) view.findViewById(R.id.telefonoOficina);
        mTelefonoMovil = (EditText) view.findViewById(R.id.telefonoMovil);
        mCorreoElectronico = (EditText) view.findViewById(R.id.correoElectronico);
        mSwitch1 = (Switch) view.findViewById(R.id.switch1);
        mFechaNacimiento = (EditText) view.findViewById(R.id.fechaNacimiento);
        mSpinnerGenero = (MaterialBetterSpinner) view.findViewById(R.id.spinnerGenero);
        mBtnGuardar = (Button) view.findViewById(R.id.btnGuardar);
        mBtnGuardar.setOnClickListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Handles the save button and taps on the birth date field.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnGuardar:
                String telefonoMovil = mTelefonoMovil.getText().toString();
                String sexoText = mSpinnerGenero.getText().toString();
                String sexoWS = "";
                // Maps the spinner text to the service code: MyConfig.SEXO[1] gives 1, SEXO[0]
                // gives 2, and anything else, including an empty field, gives 3.
                if (sexoText.equals(MyConfig.SEXO[1]))
                    sexoWS = "1";
                else if (sexoText.equals(MyConfig.SEXO[0]))
                    sexoWS = "2";
                else
                    sexoWS = "3";

                String oficina = mTelefonoOficina.getText().toString();
                String casa = mTelefonoCasa.getText().toString();
                String strEmail = mCorreoElectronico.getText().toString();
                String contrato = contratoStr;
                String fecha = mFechaNacimiento.getText().toString();

                // Reverses the display format, e.g. 07/03/1985 becomes 1985-03-07; text without
                // three parts is sent unchanged.
                String[] split = fecha.split("/");
                try {
                    fecha = split[2] + "-" + split[1] + "-" + split[0];
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String fax = mFax.getText().toString();

                // The email is checked only when electronic invoicing is on; otherwise any text,
                // even empty, is sent.
                Boolean valido = true;
                if (mSwitch1.isChecked()) {
                    valido = isEmailValid(strEmail);
                }

                if (valido) {
                    startProgress(null);
                    DatosClientePut model = new DatosClientePut(telefonoMovil, sexoWS, oficina
                            , casa, strEmail, contrato, fecha, fax);
                    // The invoice state is sent only after this PUT returns 200, so a failed
                    // client update never changes the invoice setting.
                    apiInterface.actualizarDatosCliente(model, Utils.getAuthRequest()).enqueue(new Callback<Object>() {
                        @Override
                        public void onResponse(final Call<Object> call, final Response<Object> response) {
                            closeProgress();
                            try {
                                if (response.code() == 200) {
                                    if (response.body() != null) {
                                        Utils.showToast(activity, "Cambios realizados satisfactoriamente.");
                                    }

                                    // With an empty email the save ends after the first call, and
                                    // the screen stays open.
                                    if (!TextUtils.isEmpty(strEmail)) {
                                        startProgress("Actualizando factura electrónica");
                                        // The switch state goes out as MyConfig.TRUE or
                                        // MyConfig.FALSE, together with the same contract and
                                        // email just saved.
                                        String statusFactura = mSwitch1.isChecked() ? MyConfig.TRUE : MyConfig.FALSE;
                                        EstadoFacturaPut emailModel = new EstadoFacturaPut(contrato, statusFactura, strEmail);
                                        apiInterface.actualizarEstadoFactura(emailModel, Utils.getAuthRequest()).enqueue(new Callback<Object>() {
                                            @Override
                                            public void onResponse(Call<Object> call, Response<Object> response) {
                                                closeProgress();
                                                try {
                                                    if (response.code() == 200) {
                                                        if (response.body() != null) {
                                                            // Runs only when the invoice update returns 200 with
                                                            // a body.
                                                            startActivity(MainActivity.class);
                                                        }
                                                    } else {
                                                        Utils.showToast(activity, activity.getString(R.string.an_unknown_error_occurred));
                                                    }
                                                } catch (Exception e) {
                                                    Utils.showToast(activity, e.getMessage());
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<Object> call, Throwable t) {
                                                closeProgress();
                                                Log.v("", "Erorr > " + t.getMessage());
                                                Utils.showToast(activity, activity.getString(R.string.an_unknown_error_occurred));
                                            }
                                        });

                                    }

                                } else {
                                    Utils.showToast(activity, activity.getString(R.string.an_unknown_error_occurred));
                                }
                            } catch (Exception e) {
                                Utils.showToast(activity, e.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(Call<Object> call, Throwable t) {
                            closeProgress();
                            Log.v("", "Erorr > " + t.getMessage());
                            Utils.showToast(activity, activity.getString(R.string.an_unknown_error_occurred));
                        }
                    });
                } else {
                    Utils.showToast(activity, "Debe insertar un Correo Electrónico válido.");
                    mCorreoElectronico.requestFocus();
                }
                break;
            case R.id.fechaNacimiento:
                dialogDate.show();
                break;
        }
    }

    /**
     * Accepts any text containing @, e.g. a@b passes and ab fails.
     */
    private boolean isEmailValid(String email) {
        return email.contains("@");
    }

    // helper methods
    private void startProgress(String msg) {
        // A null msg means the default loading text.
        if (msg == null)
            msg = getString(R.string.loading);

        // A load started while another is running keeps the dialog already shown.
        if (progressDialog == null || !progressDialog.isShowing())
            progressDialog = ProgressDialog.show(activity, "", msg, true);
    }

    /**
     * Hides the dialog on the UI thread; any exception thrown while posting, such as with a null
     * activity, is ignored.
     */
    private void closeProgress() {
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog.isShowing())
                        progressDialog.cancel();
                }
            });
        } catch (Exception e) {
        }
    }


    // region other
    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Starts ac and finishes the host activity, so going back does not return to this screen.
     */
    private void startActivity(Class ac) {
        Intent intent = new Intent(activity, ac);
        startActivity(intent);
        activity.finish();
    }
    // endregion
}
