/*
 * Serves the four fixed home tiles. The constructor fills items once, and getCount, getItem and
 * getItemId expose them by position. getView inflates listitem_menu_main only when no recycled
 * view is given, and caches the icon and title views in a ViewHolder tag.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import models.IconMenuMain;

import sv.com.delsur.ovm.R;

/**
 * Home tiles. The order is the one FragmentHome's click handler reads by position: agencies and
 * payment points, scheduled interruptions, network reports, consumption.
 */
public class MyAdapterMainMenu extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Filled only in the constructor and never changed afterwards, so the count is always four.
     */
    private List<IconMenuMain> items = new ArrayList<>();

    /**
     * Adding, removing or reordering entries here shifts the positions that FragmentHome acts on.
     */
    public MyAdapterMainMenu(Context context) {
        mInflater = LayoutInflater.from(context);
        items.add(new IconMenuMain("Agencias y puntos de pago", R.drawable.menu_home_agencias));
        items.add(new IconMenuMain("Interrupciones programadas", R.drawable.menu_home_interrupciones));
        items.add(new IconMenuMain("Denuncias de red", R.drawable.menu_home_denuncias));
        items.add(new IconMenuMain("Consumo", R.drawable.menu_home_consumo));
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
    public long getItemId(int position) {
        // The position doubles as the id, which stays stable because the list never changes.
        return position;
    }

    static class ViewHolder {
        ImageView icon;
        TextView title;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            // The parent supplies layout parameters, but the row is not attached (false), because
            // the adapter view adds it itself.
            convertView = mInflater.inflate(R.layout.listitem_menu_main, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.imgMenu);
            holder.title = (TextView) convertView.findViewById(R.id.tvMenu);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        IconMenuMain item = items.get(position);
        holder.icon.setImageResource(item.icon);
        holder.title.setText(item.title);
        return convertView;
    }
}
