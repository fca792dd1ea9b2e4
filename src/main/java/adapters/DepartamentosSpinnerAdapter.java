/*
 * Spinner adapter that labels each Departamento by its name. The same list feeds ArrayAdapter and
 * the model field, so it must hold Departamento objects, and its size sets the spinner's row
 * count.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import realm.Departamento;

public class DepartamentosSpinnerAdapter  extends ArrayAdapter<String> {

    Context context;
    List<Departamento> objects;
    LayoutInflater flater;

    public DepartamentosSpinnerAdapter(Context context, int resourceId,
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
        // ArrayAdapter draws its rows from getItem, so the department name is what the spinner
        // shows.
        return objects.get(position).getNOMBRE();
    }

    @Override
    public String toString() {
        return "test";
    }
}
