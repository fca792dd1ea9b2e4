/*
 * List adapter for a contract's invoice history, where each row shows the invoice month and its
 * status, colored by whether the status is Pendiente or Vencida. Tapping a row opens
 * VistaSaldoActivity with extras: the contract number given to the constructor, plus that
 * invoice's balance, status, due date, NPE and month title.
 */
package adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.util.List;

import models.Historial;

import sv.com.delsur.ovm.R;
import sv.com.delsur.ovm.VistaSaldoActivity;

import utils.Utils;

public class ItemAdapterHistorial extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private Activity context;
    private List<Historial> historialList;
    /**
     * A single contract number serves the whole list and is attached to every row's detail intent.
     */
    private String numeroContrato;

    public ItemAdapterHistorial(Activity context, List<Historial> historialList, String NUMERO_CONTRATO) {
        this.context = context;
        this.historialList = historialList;
        this.numeroContrato = NUMERO_CONTRATO;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return historialList.size();
    }

    @Override
    public Object getItem(int position) {
        return historialList.get(position);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;

    }

    static class ViewHolder {
        TextView tvMesFactura;
        TextView tvEstadoFactura;
        LinearLayout llFactura;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Views are inflated and cached only when the list supplies no recycled row.
        if (convertView == null) {

            convertView = layoutInflater.inflate(R.layout.list_item_factura, null);
            holder = new ViewHolder();
            holder.llFactura = (LinearLayout) convertView.findViewById(R.id.llFactura);
            holder.tvMesFactura = (TextView) convertView.findViewById(R.id.tvMesFactura);
            holder.tvEstadoFactura = (TextView) convertView.findViewById(R.id.tvEstadoFactura);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Historial historial = historialList.get(position);

        // If the invoice date cannot be parsed, the stack trace is printed and the month text is
        // left empty for this row.
        try {
            holder.tvMesFactura.setText(Utils.formatMesFactura(historial.getFechaFactura()));
        } catch (ParseException e) {
            e.printStackTrace();
            holder.tvMesFactura.setText("");
        }

        // Red is used for exactly "Pendiente" or "Vencida" in a case-sensitive match, and green
        // for any other status. The color is set on every bind, so recycled rows don't keep the
        // old one.
        if (historial.getEdoFactura().equals("Pendiente") || historial.getEdoFactura().equals("Vencida")) {
            holder.tvEstadoFactura.setTextColor(Color.RED);
        } else {
            holder.tvEstadoFactura.setTextColor(Color.GREEN);
        }

        holder.tvEstadoFactura.setText(historial.getEdoFactura());

        // The click listener is replaced on every bind and captures this row's invoice.
        holder.llFactura.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VistaSaldoActivity.class);
                intent.putExtra("NUMERO_CONTRATO", numeroContrato);
                intent.putExtra("SALDO_ACTUAL", historial.getSaldoFactura());
                intent.putExtra("ESTADO", historial.getEdoFactura());

                // The due date falls back to an empty string when it cannot be parsed, so the
                // extra is always present.
                String fechaVencimiento = "";
                try {
                    fechaVencimiento = Utils.formatFechaVencimiento(historial.getFechaVencimiento());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                intent.putExtra("FECHA_VENCIMIENTO", fechaVencimiento);
                intent.putExtra("NPE", historial.getNPE());
                // The title uses the same month formatting as the row label, and is empty when
                // parsing fails.
                String title = "";
                try {
                    title = Utils.formatMesFactura(historial.getFechaFactura());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                intent.putExtra("TITLE", title);

                // The activity is started from the adapter's Activity context, so no new-task flag
                // is needed.
                context.startActivity(intent);
            }
        });

        return convertView;
    }
}
