/*
 * Covers the balance screen that the drawer's nav_saldo entry places in the main screen's content
 * frame. It is a tab fragment: the first child shows the picked contract's balance, payment number
 * and bills, and the second shows the consumption chart. openSaldo signs in, opens the entry, and
 * waits in turn for the tab fragment, its children, and then the loaded data, leaving main, tabs
 * and saldo set for the test. Payment tests fill the card form and hand its result back by hand,
 * while OvmServer's static approval flag, cleared after every test, decides whether payments pass.
 */
package sv.com.delsur.ovm;

import android.app.Activity;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import host.AppHost;
import host.ServerRule;
import io.realm.Realm;
import models.ContratoModel;
import realm.Contrato;
import retrofit.APIClient;
import retrofit.APIInterface;
import server.OvmServer;
import utils.MyConfig;
import utils.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Balance, bills, payment and consumption: the two tabs of the drawer's nav_saldo. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class SaldoTest {

    /**
     * Pattern of the dates as the screens show them; expected dates are built from today plus or
     * minus an offset.
     */
    private static final DateTimeFormatter DIA = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    /**
     * main, tabs and saldo are set by openSaldo; every helper that reads them needs it to have run
     * first.
     */
    private MainActivity main;
    private Fragment tabs;
    private View saldo;

    @Rule
    public ServerRule run = new ServerRule();

    @After
    public void tearDown() {
        // The approval flag is static, so leaving it on would let a later test's payment pass.
        OvmServer.setPaymentsApproved(false);
    }

    private void openSaldo() {
        openSaldo(AppHost.signIn("ana.martinez@example.com", "Clave2024"));
    }

    /** Opens nav_saldo and waits until the favourite contract 3001001 is shown. */
    private void openSaldo(MainActivity signedIn) {
        main = signedIn;
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_saldo, 0);
        // Each wait must end before the next step reads: first the tab fragment is placed, then
        // its child tabs exist, and only then does the data load.
        AppHost.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.contentFrame) != null, 5000);
        tabs = main.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        AppHost.waitFor(() -> !tabs.getChildFragmentManager().getFragments().isEmpty(), 5000);
        saldo = tabs.getChildFragmentManager().getFragments().get(0).getView();
        // Six bills and a non-empty payment number mean both the bill list and the favourite
        // contract's balance have answered.
        assertTrue(AppHost.waitFor(() -> bills() == 6 && !text(R.id.tvNPE).isEmpty(), 10000));
    }

    private String text(int id) {
        return text(saldo, id);
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private int bills() {
        ListAdapter adapter = ((ListView) saldo.findViewById(R.id.listView)).getAdapter();
        // Returns zero while no adapter is set, so the wait in openSaldo can poll before the bills
        // arrive.
        return adapter == null ? 0 : adapter.getCount();
    }

    @Test
    public void pickedContractShowsBalanceAndBillsAndZeroHidesPay() {
        openSaldo();
        assertEquals("$68.85", text(R.id.tvSaldoActual));
        assertEquals(LocalDate.now().plusDays(15).format(DIA), text(R.id.tvFechaVencimiento));
        assertEquals("0313000035253001001710010065", text(R.id.tvNPE));
        assertEquals(View.VISIBLE, saldo.findViewById(R.id.btnPagar).getVisibility());

        AppHost.pick(saldo.findViewById(R.id.spinner), "3001002");
        // The payment number only changes when the new contract's balance arrives, so it signals
        // that the pick has finished loading.
        assertTrue(AppHost.waitFor(() -> text(R.id.tvNPE).equals("0313000124603001002710020062"), 10000));
        assertEquals("$0.00", text(R.id.tvSaldoActual));
        // A zero balance hides the pay button.
        assertEquals(View.GONE, saldo.findViewById(R.id.btnPagar).getVisibility());
        assertEquals(6, bills());
    }

    @Test
    public void billRowOpensThatBill() {
        openSaldo();
        ListView list = saldo.findViewById(R.id.listView);
        // Rows are laid out asynchronously; child 4 is the fifth visible row, and it opens that
        // overdue bill.
        AppHost.waitFor(() -> list.getChildCount() > 4, 2000);
        list.getChildAt(4).performClick();
        VistaSaldoActivity bill = AppHost.next(VistaSaldoActivity.class, 5000);
        assertEquals("3001001", ((TextView) bill.findViewById(R.id.tvNumeroContrato)).getText().toString());
        // The bill screen writes a space after the dollar sign, unlike the balance screen.
        assertEquals("$ 33.60", ((TextView) bill.findViewById(R.id.tvSaldoActual)).getText().toString());
        assertEquals("Vencida", ((TextView) bill.findViewById(R.id.tvEstadoFactura)).getText().toString());
        assertEquals(LocalDate.now().minusDays(15).format(DIA), ((TextView) bill.findViewById(R.id.tvFechaVencimiento)).getText().toString());
        assertEquals("0313000033603001001710010057", ((TextView) bill.findViewById(R.id.tvNPE)).getText().toString());
    }

    /** Taps Pagar, fills the card form and pays; returns the form screen. */
    private PagoFormActivity pay() {
        saldo.findViewById(R.id.btnPagar).performClick();
        PagoFormActivity form = AppHost.next(PagoFormActivity.class, 5000);
        assertEquals("$68.85", ((TextView) form.findViewById(R.id.tvMonto)).getText().toString());
        ((TextView) form.findViewById(R.id.etNombreTarjeta)).setText("ANA MARTINEZ");
        ((TextView) form.findViewById(R.id.etNumeroTarjeta)).setText("4111111111111111");
        ((TextView) form.findViewById(R.id.etFechaExpiracion)).setText("12/29");
        ((TextView) form.findViewById(R.id.etCvv)).setText("123");
        form.findViewById(R.id.btnPagar).performClick();
        return form;
    }

    /** Hands the form's result back to the screen that started it, as the system does. */
    private void returnResult(Activity form) {
        // Robolectric does not pass results between activities by itself, so the intent that main
        // started is handed to main together with the form's result code and data; call this only
        // after the form has set its result.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(started.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    }

    @Test
    public void payFormShowsBalanceAsMoney() {
        // ContratosTest.enviar adds contract 3001003 through the contract form, which returns to a
        // new main screen that is then used here.
        ContratosTest.enviar(ContratosTest.formulario(), "3001003", "Local", "71003001");
        openSaldo(AppHost.next(MainActivity.class, 10000));
        AppHost.pick(saldo.findViewById(R.id.spinner), "3001003");
        // Waiting on both the amount and the payment number ensures the picked contract is fully
        // shown before paying.
        assertTrue(AppHost.waitFor(() -> text(R.id.tvSaldoActual).equals("$17.30")
                && text(R.id.tvNPE).equals("0313000017303001003710030045"), 10000));
        saldo.findViewById(R.id.btnPagar).performClick();
        PagoFormActivity form = AppHost.next(PagoFormActivity.class, 5000);
        assertEquals("$17.30", ((TextView) form.findViewById(R.id.tvMonto)).getText().toString());
    }

    @Test
    public void approvedPaymentReloadsBalanceAsPaid() {
        openSaldo();
        // Set after openSaldo, so only this test's payment is approved.
        OvmServer.setPaymentsApproved(true);
        PagoFormActivity form = pay();
        assertTrue(AppHost.waitFor(form::isFinishing, 10000));
        assertEquals("Pago realizado. Referencia: 3001001-01", ShadowToast.getTextOfLatestToast());
        // The form finishes with RESULT_OK after the reference toast; main learns of it only
        // through returnResult.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        returnResult(form);
        // After the OK result the balance reloads to zero, the pay button hides, and the sixth
        // row's bill becomes paid.
        assertTrue(AppHost.waitFor(() -> text(R.id.tvSaldoActual).equals("$0.00"), 10000));
        assertEquals(View.GONE, saldo.findViewById(R.id.btnPagar).getVisibility());
        ListView list = saldo.findViewById(R.id.listView);
        assertTrue(AppHost.waitFor(() -> list.getChildCount() > 5
                && "Pagada".equals(((TextView) list.getChildAt(5).findViewById(R.id.tvEstadoFactura)).getText().toString()), 10000));
    }

    @Test
    public void declinedPaymentStaysOnFormAndLeavingReloads() {
        openSaldo();
        PagoFormActivity form = pay();
        // Without approval the server declines the payment; the form shows the reason and stays
        // open for another try.
        assertTrue(AppHost.waitFor(() -> "Transacción denegada por el emisor de la tarjeta.".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(form.isFinishing());

        // Leaving through the action bar's home item sets RESULT_CANCELED.
        shadowOf(form).clickMenuItem(android.R.id.home);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(form).getResultCode());
        ((TextView) saldo.findViewById(R.id.tvNPE)).setText("");
        returnResult(form);
        assertTrue(AppHost.waitFor(() -> !text(R.id.tvNPE).isEmpty(), 10000));
        assertEquals("$68.85", text(R.id.tvSaldoActual));
    }

    @Test
    public void failedBalanceLoadsSayWhyAndCloseTheDialog() throws Exception {
        openSaldo();
        // removed from the account elsewhere while this screen still lists it
        ContratoModel removed = new ContratoModel();
        removed.setCONTRATO("3001002");
        removed.setACTIVO("N");
        // The removal goes straight through the API client with the current auth, so the screen's
        // spinner still lists 3001002.
        APIClient.getClient().create(APIInterface.class).eliminarContrato(removed, Utils.getAuthRequest()).execute();
        AppHost.pick(saldo.findViewById(R.id.spinner), "3001002");
        assertTrue(AppHost.waitFor(() -> "El contrato no está asociado a su cuenta.".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The refused load leaves this placeholder amount, with a space after the sign, and hides
        // the pay button.
        assertEquals("$ 0.00", text(R.id.tvSaldoActual));
        assertEquals(View.GONE, saldo.findViewById(R.id.btnPagar).getVisibility());
        // The loading dialog must close on the refused answer.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // With the server stopped, the next pick fails at the network level, shows the generic
        // message, and must also close the dialog.
        run.server.stop();
        AppHost.pick(saldo.findViewById(R.id.spinner), "3001001");
        assertTrue(AppHost.waitFor(() -> main.getString(R.string.an_unknown_error_occurred).equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void lostBillsOfPickedContractDoNotPayThePreviousBill() {
        ContratosTest.enviar(ContratosTest.formulario(), "3001003", "Local", "71003001");
        openSaldo(AppHost.next(MainActivity.class, 10000));
        // Cutting calls that contain this query text makes the bills request of 3001003 fail while
        // its balance still loads, as the $17.30 check shows.
        run.server.cortar("NC=3001003");
        AppHost.pick(saldo.findViewById(R.id.spinner), "3001003");
        assertTrue(AppHost.waitFor(() -> main.getString(R.string.an_unknown_error_occurred).equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("$17.30", text(R.id.tvSaldoActual));
        saldo.findViewById(R.id.btnPagar).performClick();
        // Paying must start nothing, so the bill of the contract shown before is never offered for
        // payment.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** Signs in, and marks 3001002 as a favourite too, as a list from the server with two would. */
    static MainActivity twoFavourites() {
        MainActivity main = AppHost.signIn("ana.martinez@example.com", "Clave2024");
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Marks a second contract as favourite directly in Realm inside a write transaction;
        // findFirst finds it because sign-in stored both contracts.
        realm.where(Contrato.class).equalTo("CONTRATO", "3001002").findFirst().setFAVORITO(MyConfig.TRUE);
        realm.commitTransaction();
        return main;
    }

    /** No dialog of this screen is left over it. */
    static boolean noDialogOver(Activity screen) {
        // Counts a dialog only if it is still showing and its context wraps this activity, so
        // dialogs of other screens are ignored.
        return ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing()
                && ((ContextWrapper) d.getContext()).getBaseContext() == screen);
    }

    @Test
    public void twoFavouritesLeaveNoDialogAndShowTheLastOnBothTabs() {
        openSaldo(twoFavourites());
        // With two favourites the screen ends on the last one, 3001002 as its payment number
        // shows, and no dialog of main remains.
        assertTrue(AppHost.waitFor(() -> text(R.id.tvNPE).equals("0313000124603001002710020062") && noDialogOver(main), 10000));
        ((TabLayout) tabs.getView().findViewById(R.id.tabLayout)).getTabAt(1).select();
        // The second child fragment exists only once its tab has been selected.
        View historial = tabs.getChildFragmentManager().getFragments().get(1).getView();
        assertTrue(AppHost.waitFor(() -> text(historial, R.id.etUltimaFactura).equals("$124.60") && noDialogOver(main), 10000));
    }

    /** Both tabs' loads, and the pick on the second, fail after a turn of the phone has taken their screen away. */
    @Test
    public void failuresAfterTurningThePhoneOnlySaySo() {
        View historial = openHistorial();
        run.server.stop();
        // The pick starts a request to the stopped server, then recreate destroys the views it
        // would update; the failures must only show the generic toast.
        AppHost.pick(historial.findViewById(R.id.spinner), "3001002");
        main.recreate();
        // showedToast matches any toast shown, not just the latest, since several failures report
        // here.
        assertTrue(AppHost.waitFor(() -> ShadowToast.showedToast(main.getString(R.string.an_unknown_error_occurred)), 10000));
    }

    /** The other tab, once its chart has the favourite contract's bills. */
    private View openHistorial() {
        openSaldo();
        ((TabLayout) tabs.getView().findViewById(R.id.tabLayout)).getTabAt(1).select();
        View historial = tabs.getChildFragmentManager().getFragments().get(1).getView();
        BarChart chart = historial.findViewById(R.id.chart1);
        // A width above zero means the chart has been laid out, which tapBar needs in order to
        // find bar positions.
        assertTrue(AppHost.waitFor(() -> chart.getData() != null && chart.getWidth() > 0, 10000));
        return historial;
    }

    private static List<Float> bars(BarChart chart) {
        List<Float> bars = new ArrayList<>();
        // Only the first data set is read; each entry's y value is one bar.
        IBarDataSet set = chart.getData().getDataSets().get(0);
        for (int i = 0; i < set.getEntryCount(); i++) {
            bars.add(set.getEntryForIndex(i).getY());
        }
        return bars;
    }

    /** Taps the bar at this index of the chart's data and returns the marker it shows. */
    private static View tapBar(BarChart chart, int index) {
        // Taps at the horizontal centre of that entry's bar; the chart's marker then holds that
        // bar's bill.
        AppHost.tap(chart, chart.getBarBounds(chart.getData().getDataSets().get(0).getEntryForIndex(index)).centerX());
        return chart.getMarker();
    }

    @Test
    public void consumptionChartFollowsSeekBarAndTapShowsBill() {
        View historial = openHistorial();
        BarChart chart = historial.findViewById(R.id.chart1);
        assertEquals("$68.85", text(historial, R.id.etSaldoPendiente));
        assertEquals("$35.25", text(historial, R.id.etUltimaFactura));
        assertEquals("[142.0, 156.0, 181.0, 172.0, 194.0, 203.0]", bars(chart).toString());

        CrystalSeekbar seekBar = historial.findViewById(R.id.rangeSeekbar1);
        // A tap at the middle of the seek bar selects three months, so the chart keeps the last
        // three of the six bars.
        AppHost.tap(seekBar, seekBar.getWidth() / 2f);
        assertEquals("[172.0, 194.0, 203.0]", bars(chart).toString());
        assertEquals("Historial de consumo de los últimos 3 meses", text(historial, R.id.textSeek));

        // Index 1 of the shortened data is the 194 bar.
        View marker = tapBar(chart, 1);
        assertEquals("$33.60", text(marker, R.id.tvMonto));
        assertEquals("$33.60", text(marker, R.id.tvImporte));
        // The leading space is part of the text the marker shows.
        assertEquals(" 194 KwH", text(marker, R.id.tvActiva));
        assertEquals(View.VISIBLE, marker.findViewById(R.id.llActiva).getVisibility());
        assertEquals(View.GONE, marker.findViewById(R.id.llPunta).getVisibility());
    }

    @Test
    public void contractWithTariffPeriodsChartsTheirSumAndMarkerShowsOnlyThem() {
        View historial = openHistorial();
        BarChart chart = historial.findViewById(R.id.chart1);
        AppHost.pick(historial.findViewById(R.id.spinner), "3001002");
        assertTrue(AppHost.waitFor(() -> text(historial, R.id.etUltimaFactura).equals("$124.60"), 10000));
        assertEquals("$0.00", text(historial, R.id.etSaldoPendiente));
        // For this contract each bar is the sum of its tariff periods; bar 5 gives 128 + 218 + 348
        // = 694.
        assertEquals("[660.0, 680.0, 615.0, 702.0, 731.0, 694.0]", bars(chart).toString());

        View marker = tapBar(chart, 5);
        // The marker shows the pending amount and the bill's amount separately, and it hides the
        // single active-energy row in favour of the period rows.
        assertEquals("$0.00", text(marker, R.id.tvMonto));
        assertEquals("$124.60", text(marker, R.id.tvImporte));
        assertEquals(View.GONE, marker.findViewById(R.id.llActiva).getVisibility());
        assertEquals(" 128 KwH", text(marker, R.id.tvPunta));
        assertEquals(" 218 KwH", text(marker, R.id.tvValle));
        assertEquals(" 348 KwH", text(marker, R.id.tvResto));
    }
}
