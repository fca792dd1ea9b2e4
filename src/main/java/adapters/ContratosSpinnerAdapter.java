/*
 * Spinner adapter that labels each Contrato with the string Utils.getContratoFormat builds for it.
 * The list passed in goes both to ArrayAdapter and to the model field, so it must hold Contrato
 * objects, and getCount and getItem read it directly.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import realm.Contrato;

import utils.Utils;

public class ContratosSpinnerAdapter extends ArrayAdapter<String> {

    Context context;
    List<Contrato> objects;
    LayoutInflater flater;

    public ContratosSpinnerAdapter(Context context, int resourceId,
                            int textViewResourceId, List objects) {
        super(context, resourceId, textViewResourceId, objects);
        this.context = context;
        this.objects = objects;
    }

    private class viewHolder {
        TextView txtTitle;
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public String getItem(int position) {
        // The label is formatted again each time ArrayAdapter asks for a row, rather than being
        // cached.
        return Utils.getContratoFormat(objects.get(position));
    }

    @Override
    public String toString() {
        return "test";
    }

}
