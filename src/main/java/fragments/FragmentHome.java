/*
 * Home screen with a two-column menu grid and a tappable phone number. A tap on a grid item picks
 * a destination by position. Position 0 opens MainActivity on the agencies tab. Positions 1 and 2
 * open their own activities. Position 3 opens MainActivity on the consumption tab, but only when a
 * user token is stored. Without a token the intent is set to null, and that null makes the handler
 * show a dialog offering the login screen instead of navigating. The chosen tab index travels in
 * the TAB_DEFAULT extra of whichever intent was built.
 */
package fragments;

import adapters.MyAdapterMainMenu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import realm.Token;

import sv.com.delsur.ovm.DenunciasRed.DenunciasRedPaso1Activity;
import sv.com.delsur.ovm.InterrupcionesProgramadasActivity;
import sv.com.delsur.ovm.LoginActivity;
import sv.com.delsur.ovm.MainActivity;
import sv.com.delsur.ovm.R;

import utils.Data;
import utils.MyConfig;

public class FragmentHome extends Fragment {
    private final String TAG = "BlankFragment";

    Activity activity;

    ListView listView;
    private GridView mGridview;
    private TextView mTel;
    private ImageView catchLog;

    /**
     * Read at each grid tap to check whether a user token is stored.
     */
    Data data;

    public FragmentHome() {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        activity = getActivity();
        data = new Data();
        initView(view);
        setUpViews();
        return view;
    }

    private void setUpViews() {

        MyAdapterMainMenu myAdapterMainMenu = new MyAdapterMainMenu(activity);
        mGridview.setAdapter(myAdapterMainMenu);

        mGridview.setNumColumns(2);

    }

    private void initView(View view) {
        mGridview = (GridView) view.findViewById(R.id.gridview);
        mGridview.setNumColumns(2);

        mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(activity, MainActivity.class);
                // The token is read on every tap, so a login or logout made since the grid was
                // built is reflected.
                Token token = data.getUserToken();
                // Stays 0 for positions 1 and 2, and for any position above 3. For example,
                // position 5 keeps the default MainActivity intent and sends tab index 0.
                int optionSelected = 0;
                switch (position) {
                    case 0: // Agencias y Puntos de Pago
                        optionSelected = MyConfig.TAB_AGENCIAS_PUNTOS_PAGO_INDEX;
                        break;

                    case 1: // Interrupciones Programadas
                        intent = new Intent(activity, InterrupcionesProgramadasActivity.class);
                        break;

                    case 2: // Denuncias de Red
                        intent = new Intent(activity, DenunciasRedPaso1Activity.class);
                        break;

                    case 3: // Consumo, only for logged-in users
                        if(token != null){
                            optionSelected = MyConfig.TAB_CONSUMO_INDEX;
                        }else{
                            // A null intent is the only signal that selects the login prompt
                            // below.
                            intent = null;
                        }
                        break;

                }

                if (intent != null) {
                    // The extra is added to every intent built here, so the activities for
                    // positions 1 and 2 also receive it, with value 0.
                    intent.putExtra(MainActivity.TAB_DEFAULT, optionSelected);
                    startActivity(intent);
                }else{
                    AlertDialog.Builder builder;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder = new AlertDialog.Builder(activity);
                    } else {
                        builder = new AlertDialog.Builder(activity);
                    }
                    builder.setMessage(getString(R.string.para_utilizar_esta_opcion_debe_logearse))
                            .setPositiveButton(R.string.enter, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The positive button opens LoginActivity and finishes the
                                    // host, so Back from login does not return to this screen.
                                    Intent intent = new Intent(activity, LoginActivity.class);
                                    startActivity(intent);
                                    activity.finish();
                                }
                            })
                            .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                                // Cancel has no action of its own; the dialog simply closes.
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
            }
        });



        mTel = (TextView) view.findViewById(R.id.tel);
        // ORing in the underline flag keeps the paint flags the view already has.
        mTel.setPaintFlags(mTel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call, so no call permission is needed.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:5555-0100"));
                // Starts the dialer as a new task, separate from this app's task.
                callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(callIntent);
            }
        });
        mTel.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * Starts the given activity and finishes the host, as the helper in the other fragments does.
     */
    private void startActivity(Class mClass) {
        Intent intent = new Intent(activity, mClass);
        startActivity(intent);
        activity.finish();
    }

}
