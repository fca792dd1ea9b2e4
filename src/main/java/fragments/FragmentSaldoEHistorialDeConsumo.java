/*
 * Passes two titles to FragmentTabs, and getTab builds a fresh fragment for each page.
 */
package fragments;

import androidx.fragment.app.Fragment;

/**
 * Holds FragmentSaldo and FragmentSaldoHistorial as two tabs.
 */
public class FragmentSaldoEHistorialDeConsumo extends FragmentTabs {

    public FragmentSaldoEHistorialDeConsumo() {
        super("Saldo", "Historial de consumo");
    }

    @Override
    Fragment getTab(int position) {
        // Any position other than 0 yields FragmentSaldoHistorial, since there are only two
        // titles.
        return position == 0 ? new FragmentSaldo() : new FragmentSaldoHistorial();
    }
}
