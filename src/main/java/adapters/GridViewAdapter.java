/*
 * Fills one grid cell for each PuntosPago. getView inflates the cell layout only when the grid
 * offers no recycled view, keeps the cell's two child views in a ViewHolder stored as the view's
 * tag, then sets the name and starts a Glide load of the image. The list kept in puntosPagoList is
 * the same one handed to ArrayAdapter, so the positions the grid asks for index it directly.
 */
package adapters;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import realm.PuntosPago;

import sv.com.delsur.ovm.R;

/**
 * Grid of payment points: each cell shows the name and the image (RUTA_IMAGEN + IMAGEN), with
 * no_image while loading and when the image cannot be loaded.
 */
public class GridViewAdapter extends ArrayAdapter<PuntosPago> {
    private Activity context;
    private int layoutResourceId;
    private List<PuntosPago> puntosPagoList;

    public GridViewAdapter(Activity context, int layoutResourceId, List<PuntosPago> puntosPagoList) {
        super(context, layoutResourceId, puntosPagoList);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.puntosPagoList = puntosPagoList;
    }

    /**
     * Holds the cached child views of one cell, so findViewById runs once per inflated cell rather
     * than on every bind.
     */
    static class ViewHolder {
        TextView nombre;
        ImageView imageView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.nombre = (TextView) convertView.findViewById(R.id.nombre);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imagen);
            convertView.setTag(holder);
        } else {
            // A recycled cell was inflated by this same method, so its tag always holds a
            // ViewHolder.
            holder = (ViewHolder) convertView.getTag();
        }

        PuntosPago puntoPago = puntosPagoList.get(position);
        holder.nombre.setText(puntoPago.getNOMBRE());

        // This is plain concatenation, so RUTA_IMAGEN must already end with whatever separator
        // comes before IMAGEN; a null part becomes the text "null" in the address.
        String imgUrl = puntoPago.getRUTA_IMAGEN() + puntoPago.getIMAGEN();
        // The error image is a separate request, which Glide runs only when the main load fails.
        RequestBuilder<Drawable> errorBuilder = Glide.with(context).load(R.drawable.no_image);
        RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.no_image);
        // Loading into a recycled ImageView replaces the request still pending for the row that
        // cell showed before, so a late image never lands on the wrong row.
        Glide.with(context)
                .load(imgUrl)
                .error(errorBuilder)
                .apply(requestOptions)
                .into(holder.imageView);

        return convertView;
    }
}
