package fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import sv.com.delsur.ovm.MainActivity;
import sv.com.delsur.ovm.R;

public class FragmentFacturaElectronica extends Fragment {
    private final String TAG = "BlankFragment";

    Activity activity;

    ListView listView;


    public FragmentFacturaElectronica() {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_factura_electronica, container, false);
        activity = getActivity();
        return view;
    }

    private void setUpViews(){

    }

    private void initView(View view){

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDetach() {
        // A detach sends the user to MainActivity and finishes the host, except when the host is
        // only being made again for a new configuration, such as a rotation. activity is assigned
        // only in onCreateView, so this relies on the view having been created.
        super.onDetach();
        if (!activity.isChangingConfigurations())
            startActivity(MainActivity.class);
    }

    /**
     * This overload takes a Class. The inner call passes an Intent, so it goes to
     * Fragment.startActivity rather than back into this method.
     */
    private void startActivity(Class mClass){

        Intent intent = new Intent(activity, mClass);
        startActivity(intent);
        activity.finish();

    }

}
