/*
 * List adapter that shows one agency per row, with its name, address, comment text and a photo
 * loaded with Glide. getView reuses rows through a tagged ViewHolder and rebinds the data and both
 * click listeners on every call. The info button toggles a collapsed details panel with a slide
 * animation. The map button opens AgenciaMapActivity with the agency's name and coordinates, but
 * only after isGoogleMapsInstalled confirms that the Maps package is present.
 */
package adapters;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import realm.Agencia;

import sv.com.delsur.ovm.AgenciaMapActivity;
import sv.com.delsur.ovm.R;

import utils.Utils;

public class ItemAdapterAgencias extends BaseAdapter {
    private LayoutInflater mInflater;
    private Activity context;
    /**
     * Backing list whose size is the row count; positions index into it directly.
     */
    private List<Agencia> agenciaList;

    public ItemAdapterAgencias(Activity context, List<Agencia> items) {
        this.context = context;
        this.agenciaList = items;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return agenciaList.size();
    }

    @Override
    public Object getItem(int position) {
        return agenciaList.get(position);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    /**
     * Caches a row's child views so that recycled rows skip the findViewById lookups.
     */
    static class ViewHolder {
        ImageButton btnInfo;
        ImageButton btnMap;
        LinearLayout llInfo;
        TextView nombre;
        TextView direccion;
        TextView horarios;
        ImageView imageView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated only when no recycled view is given; otherwise the holder stored
        // in the view's tag is reused.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listitem_agencias, null);
            holder = new ViewHolder();
            holder.btnInfo = (ImageButton) convertView.findViewById(R.id.btn_info);
            holder.btnMap = (ImageButton) convertView.findViewById(R.id.btn_map);
            holder.llInfo = (LinearLayout) convertView.findViewById(R.id.ll_info);
            holder.nombre = (TextView) convertView.findViewById(R.id.nombre);
            holder.direccion = (TextView) convertView.findViewById(R.id.direccion);
            holder.horarios = (TextView) convertView.findViewById(R.id.horarios);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imagen);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Agencia agencia = agenciaList.get(position);
        holder.nombre.setText(agencia.getNOMBRE());
        holder.direccion.setText(agencia.getDIRECCION());
        holder.horarios.setText(agencia.getCOMENTARIO());
        // The details panel is collapsed on every bind, because a recycled row may still be
        // expanded from the agency it showed before.
        holder.llInfo.setVisibility(View.GONE);
        // The image URL is the agency's path followed directly by its file name, with no separator
        // added here.
        String imgUrl = agencia.getRUTA_IMAGEN().concat(agencia.getIMAGEN());
        // If the URL fails to load, Glide shows the no_image drawable, and the same drawable is
        // shown as the placeholder while loading.
        RequestBuilder<Drawable> errorBuilder = Glide.with(context).load(R.drawable.no_image);
        RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.no_image);

        final String LATITUDE = agencia.getLATITUDE();
        final String LONGITUDE = agencia.getLONGITUDE();

        Glide.with(context)
                .load(imgUrl)
                .error(errorBuilder)
                .apply(requestOptions)
                .into(holder.imageView);


        // Listeners are set again on each bind so they capture this row's holder and agency,
        // replacing those of whatever item the view showed earlier.
        holder.btnInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips visibility, so GONE becomes VISIBLE and any other state becomes GONE; the
                // slide-up animation plays in both directions.
                Boolean oculto = (holder.llInfo.getVisibility() == View.GONE);
                holder.llInfo.setVisibility(oculto ? View.VISIBLE : View.GONE);

                Utils.justify(holder.direccion);
                Utils.justify(holder.horarios);

                Animation amb = AnimationUtils.loadAnimation(context, R.anim.slide_up);
                holder.llInfo.startAnimation(amb);
            }
        });


        holder.btnMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mapActivity = new Intent(context, AgenciaMapActivity.class);
                // The Maps check runs at click time; when the package is missing, only a toast
                // appears and no activity starts.
                boolean installed = isGoogleMapsInstalled();
                if (!installed) {
                    Utils.showToast(context, "Para poder ver la ubicaci\u00f3n de la agencia debe tener instalado Google Map.");
                } else {
                    mapActivity.putExtra("title", agencia.getNOMBRE());
                    mapActivity.putExtra("lati", LATITUDE);
                    mapActivity.putExtra("long", LONGITUDE);
                    context.startActivity(mapActivity);
                }
            }
        });


        return convertView;
    }

    /**
     * Returns true when the package manager resolves the Google Maps package name, and false when
     * the lookup throws NameNotFoundException.
     */
    public boolean isGoogleMapsInstalled() {
        try {
            context.getPackageManager().getApplicationInfo("com.google.android.apps.maps", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
