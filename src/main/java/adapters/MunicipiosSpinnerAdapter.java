/*
 * Shows Municipio names in a spinner. ArrayAdapter builds each row from the text layout, while
 * getCount and getItem read objects, so every row's text is a name and never the Municipio
 * object's toString.
 */
package adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

import realm.Municipio;

/**
 * Spinner adapter for Municipio entries. The same list is passed to ArrayAdapter and kept in
 * objects, which drives the count and row text.
 */
public class MunicipiosSpinnerAdapter extends ArrayAdapter<String> {

    Context context;
    List<Municipio> objects;

    /**
     * The list is raw, so an element that is not a Municipio only fails, with a
     * ClassCastException, when getItem reads it.
     */
    public MunicipiosSpinnerAdapter(Context context, int resourceId,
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
     * Returns only the municipality name. Map a selection back to its Municipio by position in
     * objects.
     */
    @Override
    public String getItem(int position) {
        return objects.get(position).getNOMBRE();
    }
}
