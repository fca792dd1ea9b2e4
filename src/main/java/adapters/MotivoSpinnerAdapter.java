/*
 * Spinner adapter that labels each MotivoCategoria by its description. The same list feeds
 * ArrayAdapter and the model field, so it must hold MotivoCategoria objects, and its size sets the
 * number of spinner rows.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import realm.MotivoCategoria;

public class MotivoSpinnerAdapter extends ArrayAdapter<String> {

    Context context;
    List<MotivoCategoria> objects;
    LayoutInflater flater;

    public MotivoSpinnerAdapter(Context context, int resourceId,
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
        // ArrayAdapter builds rows from getItem, so this description is the text the spinner
        // shows.
        return objects.get(position).getDESCRIPCION();
    }

    @Override
    public String toString() {
        return "";
    }
}
