/*
 * Collects the card data, builds a Pago from it and from the contract values passed as extras, and
 * sends it with realizarPago under the user's Authorization header. onCreate reads the extras and
 * marks the result as cancelled up front. onClick checks that the four fields are filled and
 * assembles the request. The callback either finishes with RESULT_OK or shows the reason and
 * leaves the form open for another try. A progress dialog covers the call and is closed on every
 * outcome.
 */
package sv.com.delsur.ovm;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.NumberFormat;
import java.util.Locale;

import models.Pago;

import realm.Token;

import retrofit.APIClient;
import retrofit.APIInterface;
import retrofit.response.PagoResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import utils.Data;
import utils.Utils;

/**
 * Card payment of a contract's balance, started by FragmentSaldo with startActivityForResult. It
 * returns RESULT_OK once the payment is approved (codigoRetorno "00") and RESULT_CANCELED when the
 * user leaves without paying.
 */
public class PagoFormActivity extends AppCompatActivity implements View.OnClickListener {

    public static String TAG = PagoFormActivity.class.getName();
    /**
     * Any other code, including null, counts as a rejection.
     */
    private static final String PAGO_APROBADO = "00";

    private Activity activity;
    private APIInterface apiInterface;
    private ProgressDialog progressDialog;

    private EditText mNombreTarjeta;
    private EditText mNumeroTarjeta;
    private EditText mFechaExpiracion;
    private EditText mCvv;

    /**
     * These come from the intent extras and are sent unchanged in the request; they stay null when
     * no extras were given.
     */
    private String numeroContrato;
    private String numeroReferencia;
    private String saldoActual;
    private String npe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pago_form);
        activity = this;
        apiInterface = APIClient.getClient().create(APIInterface.class);
        // Set first, so that every way out (back, the up arrow, a failed payment) reports
        // RESULT_CANCELED unless the approval branch overrides it.
        setResult(RESULT_CANCELED);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            numeroContrato = extras.getString("NUMERO_CONTRATO");
            numeroReferencia = extras.getString("NUMERO_REFERENCIA");
            saldoActual = extras.getString("SALDO_ACTUAL");
            npe = extras.getString("NPE");
        }

        // Without a support action bar, neither the up arrow nor the title is shown.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The TITLE extra replaces the default title only when it is present.
            if (extras != null && extras.getString("TITLE") != null) {
                getSupportActionBar().setTitle(extras.getString("TITLE"));
            }
        }

        ((TextView) findViewById(R.id.tvNumeroContrato)).setText(numeroContrato);
        // As the balance screen shows money: US currency, so 17.3 shows as "$17.30".
        ((TextView) findViewById(R.id.tvMonto)).setText(NumberFormat.getCurrencyInstance(Locale.US).format(Double.parseDouble(saldoActual)));
        mNombreTarjeta = (EditText) findViewById(R.id.etNombreTarjeta);
        mNumeroTarjeta = (EditText) findViewById(R.id.etNumeroTarjeta);
        mFechaExpiracion = (EditText) findViewById(R.id.etFechaExpiracion);
        mCvv = (EditText) findViewById(R.id.etCvv);
        ((Button) findViewById(R.id.btnPagar)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Trimmed, so fields holding only spaces count as empty.
        String nombre = mNombreTarjeta.getText().toString().trim();
        String numero = mNumeroTarjeta.getText().toString().trim();
        String expiracion = mFechaExpiracion.getText().toString().trim();
        String cvv = mCvv.getText().toString().trim();

        // Only presence is checked here; the card number, expiry and CVV are passed on exactly as
        // typed.
        if (TextUtils.isEmpty(nombre) || TextUtils.isEmpty(numero)
                || TextUtils.isEmpty(expiracion) || TextUtils.isEmpty(cvv)) {
            Utils.showToast(activity, "Complete los campos.");
            return;
        }

        // The nested parts are read through getters and filled in place, so getDatosServicio,
        // getDatosAuxiliares and getDatosMedioPago must return non-null objects.
        Pago pago = new Pago();
        // With nobody logged in, the mail is left unset and getAuthRequest returns null for the
        // header.
        Token userToken = new Data().getUserToken();
        if (userToken != null) {
            pago.setUsuarioCorreo(userToken.getUserName());
        }
        // The contract number is the payment concept, and the amount is the balance text exactly
        // as received in SALDO_ACTUAL.
        pago.getDatosServicio().setConceptoPago(numeroContrato);
        pago.getDatosServicio().setMonto(saldoActual);
        // The reference number and the NPE travel as the two auxiliary data fields.
        pago.getDatosAuxiliares().setDatoAuxiliar1(numeroReferencia);
        pago.getDatosAuxiliares().setDatoAuxiliar2(npe);
        Pago.DatosMedioPago.Principal tarjeta = pago.getDatosMedioPago().getPrincipal();
        tarjeta.setNombreTarjetahabiente(nombre);
        tarjeta.setNumeroTarjeta(numero);
        tarjeta.setFechaExpiracion(expiracion);
        tarjeta.setCvv2(cvv);

        realizarPago(pago);
    }

    private void realizarPago(Pago pago) {
        // Shown before enqueue, so it is already up when any callback closes it.
        startProgress();
        apiInterface.realizarPago(pago, Utils.getAuthRequest()).enqueue(new Callback<PagoResponse>() {
            @Override
            public void onResponse(Call<PagoResponse> call, Response<PagoResponse> response) {
                closeProgress();
                try {
                    // Only HTTP 200 with a body reaches the approval check; other codes show the
                    // error body text as it is.
                    if (response.code() == 200 && response.body() != null) {
                        PagoResponse pagoResponse = response.body();
                        // The constant comes first, so a null codigoRetorno is treated as a
                        // rejection instead of throwing NullPointerException.
                        if (PAGO_APROBADO.equals(pagoResponse.getCodigoRetorno())) {
                            Utils.showToast(activity, "Pago realizado. Referencia: " + pagoResponse.getNumeroReferencia());
                            // The result is set before finish, so FragmentSaldo receives
                            // RESULT_OK.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            String mensaje = pagoResponse.getMensajeRetorno();
                            // A rejection keeps the form open with the service's message, or with
                            // a generic one when the service sent none.
                            Utils.showToast(activity, mensaje != null ? mensaje : getString(R.string.an_unknown_error_occurred));
                        }
                    } else if (response.errorBody() != null) {
                        // errorBody().string() reads the stream and can throw IOException, which
                        // the catch below turns into a toast.
                        Utils.showToast(activity, response.errorBody().string());
                    } else {
                        Utils.showToast(activity, getString(R.string.an_unknown_error_occurred));
                    }
                } catch (Exception e) {
                    // Any failure while handling the response ends here, and the toast shows the
                    // exception's message.
                    Utils.showToast(activity, e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<PagoResponse> call, Throwable t) {
                // On a network failure or an unreadable response, the form stays open with a
                // generic message.
                closeProgress();
                Log.v(TAG, "Error > " + t.getMessage());
                Utils.showToast(activity, getString(R.string.an_unknown_error_occurred));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow leaves the same way as back, keeping the RESULT_CANCELED set in onCreate.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void startProgress() {
        // Indeterminate, and it replaces the reference held in progressDialog, so closeProgress
        // always acts on the latest dialog.
        progressDialog = ProgressDialog.show(activity, "", getString(R.string.loading), true);
    }

    private void closeProgress() {
        try {
            // Posted to the UI thread, because the dialog may only be touched there; the isShowing
            // check makes a second close harmless.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog.isShowing()) {
                        progressDialog.cancel();
                    }
                }
            });
        } catch (Exception e) {
        }
    }
}
