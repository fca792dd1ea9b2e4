/*
 * List adapter for scheduled interruptions, where each row shows the zones, the municipality name,
 * a from–to time range, the comment and a formatted date. Rows are recycled through a tagged
 * ViewHolder, and every text is rebound each time. Justification uses the platform's inter-word
 * mode on API 26 and later, and Utils.justify on older versions.
 */
package adapters;

import android.app.Activity;
import android.os.Build;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.ParseException;
import java.util.List;

import models.Interrupcion;

import sv.com.delsur.ovm.R;

import utils.Utils;

public class ItemAdapterIterrupcionesProgramadas extends BaseAdapter {
    private LayoutInflater mInflater;
    private Activity context;
    private List<Interrupcion> items;

    /**
     * The raw list is read as Interrupcion objects, so it must hold only those.
     */
    public ItemAdapterIterrupcionesProgramadas(Activity context, List items) {
        this.context = context;
        this.items = items;
        mInflater = LayoutInflater.from(this.context);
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
        TextView title;
        TextView subtitle;
        TextView fecha;
        TextView duracion;
        TextView motivo;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listitem_interrupciones_programadas, null);
            holder = new ViewHolder();
            // The title view is looked up with the id from the androidx.media R class, while the
            // other views use the app's own R class.
            holder.title = (TextView) convertView.findViewById(androidx.media.R.id.title);
            holder.subtitle = (TextView) convertView.findViewById(R.id.subtitle);
            holder.fecha = (TextView) convertView.findViewById(R.id.fecha);
            holder.duracion = (TextView) convertView.findViewById(R.id.duracion);
            holder.motivo = (TextView) convertView.findViewById(R.id.motivo);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Interrupcion interrupcion = items.get(position);

        holder.title.setText(interrupcion.getZONAS());
        // The name is read through the interruption's municipality object, which must be non-null.
        holder.subtitle.setText(interrupcion.getMUNICIPIO().getNOMBRE());
        // Builds text such as "Desde las 08:00 hasta 12:00" from the two hour strings exactly as
        // stored, with no formatting applied.
        holder.duracion.setText("Desde las " + interrupcion.getHORA_DESDE() + " hasta " + interrupcion.getHORA_HASTA());
        holder.motivo.setText(interrupcion.getCOMENTARIO());


        // JUSTIFICATION_MODE_INTER_WORD exists only from API 26, so older devices fall back to
        // Utils.justify; the subtitle and the date are not justified in either branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            holder.title.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
            holder.duracion.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
            holder.motivo.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        } else {
            Utils.justify(holder.title);
            Utils.justify(holder.duracion);
            Utils.justify(holder.motivo);
        }

        // If the interruption date cannot be parsed, the stack trace is printed and the date text
        // is left empty.
        try {
            holder.fecha.setText(Utils.formatDate(interrupcion.getFECHA_INTERRUPCION()));
        } catch (ParseException e) {
            e.printStackTrace();
            holder.fecha.setText("");
        }

        return convertView;
    }
}
