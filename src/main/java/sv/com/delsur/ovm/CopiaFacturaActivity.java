/*
 * Lets the user request an emailed copy of an invoice for one contract and one month. setUpViews
 * fills the contract spinner from local Data, preselects the favourite contract and shows the
 * current month as MM-yyyy on the period button; the user can change either. SolicitarFactura
 * builds the request from numeroContrato and the button's text, sends it with copiaFactura, and
 * shows a dialog whose OK button sets RESULT_OK or RESULT_CANCELED. Back and the up arrow both
 * open MainActivity and finish this screen.
 */
package sv.com.delsur.ovm;

import adapters.ContratosSpinnerAdapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import fragments.FragmentDatePicker;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import models.SolicitarFactura;

import realm.Contrato;

import retrofit.APIClient;
import retrofit.APIInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import utils.Data;
import utils.MyConfig;
import utils.Utils;

public class CopiaFacturaActivity extends AppCompatActivity
{
    public static String TAG = CopiaFacturaActivity.class.getName();

    private Activity activity ;
    private ProgressDialog progressDialog ;
    private MaterialBetterSpinner mSpinner ;
    /**
     * Static field holding the visible period. Its text, in MM-yyyy form, is what
     * obtenerSolicitudFActura reads when it builds the request.
     */
    public static Button setPeriodo ;
    Data data;
    /**
     * Contract number sent with the request. The favourite loop sets it first, and any later
     * spinner selection overwrites it.
     */
    private String numeroContrato ;
    private APIInterface apiInterface ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        apiInterface = APIClient.getClient().create(APIInterface.class);

        setContentView(R.layout.activity_copia_factura);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity =  this ;
        data = new Data() ;

        Bundle extras = getIntent().getExtras();

        initView();
        setUpViews();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Log.d(this.TAG, "Lifecycle onResume - CopiaFacturaActivity" );
        if( Utils.deviceTokenValid( data.getDeviceToken() )) {
            Log.d(this.TAG, "Token valido" );
        } else {
            Log.d(this.TAG, "Token no valido");
            data.cerrarSession(this);
        }
    }


    private void initView()
    {
        mSpinner = (MaterialBetterSpinner)findViewById(R.id.spinner);
        setPeriodo = (Button) findViewById(R.id.setPeriodo);
    }

    private void setUpViews()
    {
        // Everything between startProgress and closeProgress runs synchronously, so the dialog is
        // shown only briefly.
        startProgress();

        final List<Contrato> contratoList = data.getAllContratos() ;
        ContratosSpinnerAdapter adapter = new ContratosSpinnerAdapter(activity , R.layout.listitem_one_textview , R.id.text  , contratoList );
        mSpinner.setAdapter(adapter);

        mSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Contrato selectedContrato = contratoList.get(position) ;
                Utils.showToast( activity , "Select: " + selectedContrato.getDESCRIPCION());
                numeroContrato = selectedContrato.getCONTRATO();
            }
        });

        // Every contract whose FAVORITO equals MyConfig.TRUE is written to the spinner and to
        // numeroContrato, so with several favourites the last one in the list wins. With none, the
        // spinner stays empty until the user picks one.
        for (Contrato contrato : contratoList)
        {
            if( contrato.getFAVORITO().equals(MyConfig.TRUE))
            {
                mSpinner.setText(Utils.getContratoFormat(contrato));
                numeroContrato = contrato.getCONTRATO();
            }
        }
        // The period starts at the current month.
        cambiarPeriodo(getCurrentDate());

        closeProgress();
    }
    /**
     * Month and year are formatted separately and joined with a dash. The result is seven
     * characters in MM-yyyy order, which is the layout obtenerSolicitudFActura's substrings
     * expect.
     */
    public String getCurrentDate(){
        Calendar c = Calendar.getInstance();
        Date resultDate = new Date(c.getTimeInMillis());

        String month = (String) DateFormat.format("MM", resultDate);
        String year = (String) DateFormat.format("yyyy", resultDate);
        return month + "-" + year;
    }
    private void startActivity( Class activityClass )
    {
        startActivity(new Intent( activity ,activityClass));
        finish();
    }

    private void startProgress(  )
    {
        progressDialog = ProgressDialog.show(activity, "", getString(R.string.loading) , true);
    }

    private void closeProgress(  )
    {
        try
        {
            // Cancelling runs on the UI thread, and only if the dialog is showing; any exception
            // is ignored.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if( progressDialog.isShowing() )
                    {
                        progressDialog.cancel();
                    }
                }
            });
        } catch (Exception e ) { }
    }

    @Override
    public void onBackPressed()
    {
        // Back does not simply finish. It starts MainActivity and then finishes this screen
        // through the private startActivity(Class) overload.
        startActivity(MainActivity.class);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                startActivity(MainActivity.class);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showDatePickerDialog(View v)
    {
        FragmentDatePicker newFragment = new FragmentDatePicker();
        newFragment.show(getSupportFragmentManager(), "datePicker");

    }

    /**
     * Replaces the period text; whatever the button holds is what the next request uses.
     */
    public void cambiarPeriodo(String set)
    {
        setPeriodo.setText(set);
    }

    /**
     * Takes a View so it can serve as a click handler. The request is built at call time from the
     * current contract and period.
     */
    public void SolicitarFactura(View v)
    {
        SolicitarFactura solicitarFactura = obtenerSolicitudFActura();

        startProgress();

        apiInterface.copiaFactura(solicitarFactura , Utils.getAuthRequest()).enqueue(new Callback()
        {
            @Override
            public void onResponse(Call call, Response response)
            {
                closeProgress();
                try
                {
                    if (response.code() == 200)
                    {
                        // The body must equal the string "true". Any other body, including null,
                        // shows the failure dialog.
                        if( "true".equals(response.body()) )
                        {
                            solicitudResponseDialog("Solicitud realizada con éxito", "Se ha enviado una copia de su factura para el período solicitado a su correo electrónico", true);
                        }
                        else
                        {
                            solicitudResponseDialog("Hubo un error al solicitar su factura", "No fue posible enviar la copia de factura, vuelva a intentarlo más tarde o comuniquese con atención al cliente", false);
                        }
                        Log.v("", "");
                    }
                    else
                    {
                        // A non-200 code and an exception while reading the response both end in
                        // the same failure dialog; the details are only logged.
                        String jsonResponse = response.errorBody().string();
                        Log.e("Copia factura Error: ", jsonResponse);
                        solicitudResponseDialog("Hubo un error al solicitar su factura", "No fue posible enviar la copia de factura, vuelva a intentarlo más tarde o comuniquese con atención al cliente", false);
                    }
                } catch ( Exception e )
                {
                    Log.e("Pago Error: ", String.valueOf(e.getMessage()));
                    solicitudResponseDialog("Hubo un error al solicitar su factura", "No fue posible enviar la copia de factura, vuelva a intentarlo más tarde o comuniquese con atención al cliente", false);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t)
            {
                // A transport failure shows a toast instead of the dialog, so no result is set.
                closeProgress();
                Log.v("", "Error Pago > " + t.getMessage());
                Utils.showToast(activity, activity.getString(R.string.an_unknown_error_occurred));
            }
        });

    }

    private void solicitudResponseDialog(String title, String message, boolean resultOK)
    {
        // The dialog cannot be dismissed without pressing OK. OK records RESULT_OK or
        // RESULT_CANCELED but does not finish the activity.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setTitle(title)
                .setCancelable(false)
                .setPositiveButton(R.string.ok_button_text, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int id)
                    {
                        Intent returnIntent = new Intent();
                        if (resultOK)
                        {
                            setResult(RESULT_OK, returnIntent);
                        }
                        else
                        {
                            setResult(RESULT_CANCELED, returnIntent);
                        }
                    }
                })
                .show();

    }

    public SolicitarFactura obtenerSolicitudFActura()
    {
        SolicitarFactura solicitudFactura = new SolicitarFactura();

        // The recipient is the user name stored with the user token.
        solicitudFactura.addDESTINATARIO(data.getUserToken().getUserName());
        solicitudFactura.setASUNTO("CHATBOT");
        solicitudFactura.setSALUDO("PUBLICADO");
        solicitudFactura.setMENSAJE("COPIA DE FACTURA");
        solicitudFactura.setSISTEMA("CHATBOT");
        solicitudFactura.setTIPO_DOCUMENTO("1");
        // The period text is cut into the month (characters 0-1) and the year (characters 3-6),
        // skipping the separator at index 2, then rejoined with a dash. Start and end get the same
        // value, so the request covers a single month.
        solicitudFactura.setPERIODO(setPeriodo.getText().toString().substring(0,2)+"-"+setPeriodo.getText().toString().substring(3,7));
        solicitudFactura.setPERIODO_FIN(setPeriodo.getText().toString().substring(0,2)+"-"+setPeriodo.getText().toString().substring(3,7));
        solicitudFactura.setCONTRATO(numeroContrato);

        return solicitudFactura;
    }
}
