/*
 * List adapter for the user's contracts, where each row shows the contract number and description
 * with a favorite star and a delete button. Both buttons send a request through the APIInterface
 * and show a progress dialog while it runs. On HTTP 200 they pass an intent for MainActivity's
 * contracts tab to Data.actualizarContratos; other codes and failures end in a toast. The user
 * name for each request comes from the token read from Data when the row is bound. Delete asks for
 * confirmation first and is hidden for favorite contracts.
 */
package adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;

import models.ContratoModel;

import realm.Contrato;
import realm.Token;

import retrofit.APIInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sv.com.delsur.ovm.MainActivity;
import sv.com.delsur.ovm.R;

import utils.Data;
import utils.MyConfig;
import utils.Utils;

public class ItemAdapterContratos extends BaseAdapter {
    private LayoutInflater mInflater;
    private Activity activity;
    private List<Contrato> items;
    /**
     * Shared helper that supplies the user token and receives the actualizarContratos call after a
     * successful request.
     */
    private Data data;
    /**
     * Holds the most recently shown dialog, and both buttons on every row share it; closeProgress
     * cancels whatever this field refers to at the moment it runs.
     */
    private ProgressDialog progressDialog;
    private APIInterface apiInterface;

    /**
     * The list is raw, but its elements are read as Contrato objects, so it must hold only those.
     */
    public ItemAdapterContratos(Activity activity, Data data, APIInterface apiInterface, List items) {
        this.activity = activity;
        this.items = items;
        this.data = data;
        this.apiInterface = apiInterface;
        mInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    static class ViewHolder {
        TextView descripcion;
        TextView numero;
        ImageButton imgBFavorito;
        ImageButton imgBDelete;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Child views are inflated and cached only when no recycled row is given.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listitem_contratos, null);
            holder = new ViewHolder();
            holder.descripcion = (TextView) convertView.findViewById(R.id.descripcion);
            holder.numero = (TextView) convertView.findViewById(R.id.numero);
            holder.imgBFavorito = (ImageButton) convertView.findViewById(R.id.imgBFavorito);
            holder.imgBDelete = (ImageButton) convertView.findViewById(R.id.imgBDelete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Contrato contrato = items.get(position);
        // The token is read once per bind and captured by both listeners, so a click uses the user
        // name known when the row was bound.
        final Token token = this.data.getUserToken();

        holder.numero.setText(contrato.getCONTRATO());
        holder.descripcion.setText(contrato.getDESCRIPCION());

        holder.imgBFavorito.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                data.getRealm();
                // The request body is built from this row's contract plus the token's user name.
                final ContratoModel contratoModel = Utils.contratoToContratoModel(contrato, token.getUserName());

                // A new progress dialog is shown before the call is queued; closeProgress removes
                // it when the call ends, answered or failed.
                startProgress();
                apiInterface.contratosFavorito(contratoModel, Utils.getAuthRequest()).enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        closeProgress();
                        try {
                            // Only status 200 counts as success. Any other code, including other
                            // 2xx codes, shows the generic error, and an exception thrown while
                            // handling success shows that exception's message instead.
                            if(response.code() == 200)
                            {
                                // Builds an intent for MainActivity with the contracts tab index
                                // under TAB_DEFAULT and passes it, along with the API and the user
                                // name, to Data.actualizarContratos.
                                Intent intent = new Intent(activity, MainActivity.class);
                                intent.putExtra(MainActivity.TAB_DEFAULT, MyConfig.TAB_CONTRATOS_INDEX);
                                data.actualizarContratos(activity, intent, apiInterface, token.getUserName(), null, null);
                            }else{
                                Utils.showToast(activity, activity.getString(R.string.an_unknown_error_occurred));
                            }
                        } catch (Exception e) {
                            Utils.showToast(activity, e.getMessage());
                        }

                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        // On a network or conversion failure the dialog is closed and the user
                        // sees only the generic error, while the cause goes to the verbose log.
                        closeProgress();
                        Log.v("", "Erorr > " + t.getMessage());
                        Utils.showToast(activity, activity.getString(R.string.an_unknown_error_occurred));
                    }
                });
            }
        });

        // Favorite contracts get an INVISIBLE delete button, which still keeps its space in the
        // row, while other contracts show it; this is set on each bind because rows are recycled.
        if(contrato.getFAVORITO().equals(MyConfig.TRUE)){
            holder.imgBDelete.setVisibility(View.INVISIBLE);
        }else{
            holder.imgBDelete.setVisibility(View.VISIBLE);
        }

        holder.imgBDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int sdk = android.os.Build.VERSION.SDK_INT;
                AlertDialog.Builder builder;
                if(sdk >= Build.VERSION_CODES.LOLLIPOP) {
                    builder = new AlertDialog.Builder(activity);
                } else {
                    builder = new AlertDialog.Builder(activity);
                }
                // Only the positive button sends the request; the negative button does nothing.
                builder.setMessage("\u00bfEsta seguro de realizar esta acci\u00f3n?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletion is sent as a copy of the contract with ACTIVO set to FALSE and
                        // the current user name, with the remaining fields copied from the row's
                        // contract.
                        ContratoModel contratoModel = new ContratoModel();
                        contratoModel.setACTIVO(MyConfig.FALSE);
                        contratoModel.setCONTRATO(contrato.getCONTRATO());
                        contratoModel.setCORREO(contrato.getCORREO());
                        contratoModel.setDESCRIPCION(contrato.getDESCRIPCION());
                        contratoModel.setUSUARIO(token.getUserName());
                        contratoModel.setFAVORITO(contrato.getFAVORITO());

                        startProgress();
                        // The response is handled the same way as the favorite call: 200 leads to
                        // the same hand-off to actualizarContratos, and anything else shows a
                        // toast.
                        apiInterface.eliminarContrato(contratoModel, Utils.getAuthRequest()).enqueue(new Callback() {
                            @Override
                            public void onResponse(Call call, Response response) {
                                closeProgress();
                                try {
                                    if(response.code() == 200){
                                        Intent intent = new Intent(activity, MainActivity.class);
                                        intent.putExtra(MainActivity.TAB_DEFAULT, MyConfig.TAB_CONTRATOS_INDEX);
                                        data.actualizarContratos(activity, intent, apiInterface, token.getUserName(), null, null);
                                    }else{
                                        Utils.showToast(activity, activity.getString(R.string.an_unknown_error_occurred));
                                    }
                                } catch (Exception e) {
                                    Utils.showToast(activity, e.getMessage());
                                }
                            }

                            @Override
                            public void onFailure(Call call, Throwable t) {
                                closeProgress();
                                Log.v("", "Erorr > " + t.getMessage());
                                Utils.showToast(activity, activity.getString(R.string.an_unknown_error_occurred));
                            }
                        });
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert).show();
            }
        });


        // The star icon follows FAVORITO on every bind, showing the selected star for TRUE and the
        // empty star for any other value.
        if(contrato.getFAVORITO().equals(MyConfig.TRUE)){
            holder.imgBFavorito.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_star_selected));
        }else{
            holder.imgBFavorito.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_estrella_vacia));
        }
        return convertView;
    }

    /**
     * Shows a new indeterminate dialog with the loading text and an empty title, replacing the
     * field's reference to any earlier dialog.
     */
    private void startProgress() {
        progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.loading), true);
    }

    /**
     * Cancels the dialog on the UI thread, and only if it is still showing; any exception thrown
     * while posting the runnable is caught and ignored.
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
        }catch (Exception e){}
    }

}
