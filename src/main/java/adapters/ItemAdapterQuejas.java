/*
 * List adapter for complaints, where each row shows the related contract's description and number,
 * looked up through Data. It also shows the complaint's active status as text from
 * Utils.getActivoStr.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import models.Queja;

import realm.Contrato;

import sv.com.delsur.ovm.R;

import utils.Data;
import utils.Utils;

public class ItemAdapterQuejas extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context context;
    private List<Queja> items;
    private Data data;

    /**
     * Data must be able to resolve the contract of every complaint in the list.
     */
    public ItemAdapterQuejas(Context context, List<Queja> items, Data data) {
        this.context = context;
        this.items = items;
        mInflater = LayoutInflater.from(context);
        this.data = data;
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
        TextView tv_home;
        TextView tv_contrato;
        TextView tv_status;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listitem_quejas, null);
            holder = new ViewHolder();
            holder.tv_home = (TextView) convertView.findViewById(R.id.tv_home);
            holder.tv_contrato = (TextView) convertView.findViewById(R.id.tv_contrato);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Queja queja = items.get(position);
        // The complaint's contract value is turned into a string and used as the lookup key. The
        // result is dereferenced directly, so every complaint's contract must be present in Data.
        Contrato contrato = data.getContratoByNumbContrato(queja.getCONTRATO().toString());

        holder.tv_home.setText(contrato.getDESCRIPCION());
        holder.tv_contrato.setText(contrato.getCONTRATO());
        // The status text comes from the complaint's own ACTIVO value; only the two contract
        // fields come from Data.
        holder.tv_status.setText(Utils.getActivoStr(queja.getACTIVO()));

        return convertView;
    }
}
