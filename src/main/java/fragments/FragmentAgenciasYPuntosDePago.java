/*
 * Passes two titles to FragmentTabs, and getTab builds a new fragment for each page.
 */
package fragments;

import androidx.fragment.app.Fragment;

/**
 * Holds FragmentAgencias and FragmentPuntosDePago as two tabs.
 */
public class FragmentAgenciasYPuntosDePago extends FragmentTabs {

    public FragmentAgenciasYPuntosDePago() {
        super("Agencias", "Puntos de pago");
    }

    @Override
    Fragment getTab(int position) {
        // Any position other than 0 yields FragmentPuntosDePago, which matches the two titles.
        return position == 0 ? new FragmentAgencias() : new FragmentPuntosDePago();
    }
}
