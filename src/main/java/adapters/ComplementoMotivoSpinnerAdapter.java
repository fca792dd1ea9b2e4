/*
 * Spinner adapter that labels each ComplementoMotivo by its description. The constructor hands the
 * same list to ArrayAdapter and keeps it as the model list, so that list must hold
 * ComplementoMotivo objects, and both the row count and the labels are read from it.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import models.ComplementoMotivo;

public class ComplementoMotivoSpinnerAdapter extends ArrayAdapter<String> {

    Context context;
    List<ComplementoMotivo> objects;
    LayoutInflater flater;

    public ComplementoMotivoSpinnerAdapter(Context context, int resourceId,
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
        // ArrayAdapter builds each row and each dropdown entry from getItem, so this description
        // string is the visible label.
        return objects.get(position).getDESCRIPCION();
    }

    @Override
    public String toString() {
        return "";
    }

}
