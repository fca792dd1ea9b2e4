/*
 * Displays a contract balance supplied by the caller. onCreate reads NUMERO_CONTRATO,
 * SALDO_ACTUAL, ESTADO, FECHA_VENCIMIENTO, NPE and TITLE from the intent extras, and setUpViews
 * writes them into the views found by initView. The screen makes no requests of its own; onResume
 * only checks the stored device token.
 */
package sv.com.delsur.ovm;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import utils.Data;
import utils.Utils;

public class VistaSaldoActivity extends AppCompatActivity {
    public static String TAG = VistaSaldoActivity.class.getName();
    private TextView tvNumeroContrato;
    private TextView tvSaldoActual;
    private TextView tvEstadoFactura;
    private TextView tvFechaVencimiento;
    private TextView tvNPE;

    private String numeroContrato;
    private String saldoActual;
    private String estado;
    private String fechaVencimiento;
    private String npe;

    private Activity activity;
    Data data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vista_saldo);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity = this;
        data = new Data();

        // getExtras is used without a null check, so callers must start this screen with extras; a
        // missing key yields null text.
        Bundle extras = getIntent().getExtras();
        numeroContrato = extras.getString("NUMERO_CONTRATO");
        saldoActual = extras.getString("SALDO_ACTUAL");
        estado = extras.getString("ESTADO");
        fechaVencimiento = extras.getString("FECHA_VENCIMIENTO");
        npe = extras.getString("NPE");
        String title = extras.getString("TITLE");
        getSupportActionBar().setTitle(title);

        // initView runs before setUpViews because the latter writes into the views it finds.
        initView();
        setUpViews();
    }

    private void initView() {
        tvNumeroContrato = (TextView) findViewById(R.id.tvNumeroContrato);
        tvSaldoActual = (TextView) findViewById(R.id.tvSaldoActual);
        tvEstadoFactura = (TextView) findViewById(R.id.tvEstadoFactura);
        tvFechaVencimiento = (TextView) findViewById(R.id.tvFechaVencimiento);
        tvNPE = (TextView) findViewById(R.id.tvNPE);
    }

    private void setUpViews() {
        tvNumeroContrato.setText(numeroContrato);
        // The balance is shown as received after a dollar sign; for example, 12.50 displays as $
        // 12.50.
        tvSaldoActual.setText("$ " + saldoActual);
        tvEstadoFactura.setText(estado);
        tvFechaVencimiento.setText(fechaVencimiento);
        tvNPE.setText(npe);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up only finishes, returning to whichever screen started this one.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG,"Lifecycle onResume - VistaSaldoActivity");
        // Each resume checks the device token and calls cerrarSession when Utils.deviceTokenValid
        // rejects it.
        realm.Token token = data.getDeviceToken();
        if(Utils.deviceTokenValid(token)){
            Log.d(TAG,"Token valido");
        }else{
            Log.d(TAG,"Token no valido");
            data.cerrarSession(this);
        }
    }
}
