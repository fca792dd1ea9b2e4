/*
 * Shows TipoHallazgo descriptions in a spinner. ArrayAdapter builds each row from the text layout,
 * while getCount and getItem read objects, so each row shows DESCRIPCION rather than the object's
 * toString.
 */
package adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

import realm.TipoHallazgo;

/**
 * Spinner adapter for TipoHallazgo entries. The same list is passed to ArrayAdapter and kept in
 * objects, which drives the count and row text.
 */
public class TipoHallazgoAdapter extends ArrayAdapter<String> {

    Context context;
    List<TipoHallazgo> objects;

    /**
     * The list is raw, so an element that is not a TipoHallazgo only fails, with a
     * ClassCastException, when getItem reads it.
     */
    public TipoHallazgoAdapter(Context context, int resourceId,
                               int textViewResourceId, List objects) {
        super(context, resourceId, textViewResourceId, objects);
        this.context = context;
        this.objects = objects;
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    /**
     * Returns only the description. Map a selection back to its TipoHallazgo by position in
     * objects.
     */
    @Override
    public String getItem(int position) {
        return objects.get(position).getDESCRIPCION();
    }
}
