/*
 * Drives the points-wallet section of PrincipalActivity under Robolectric against the backend that
 * Host starts. setUp signs in user 1, opens the wallet from the menu and waits for its tabs.
 * Helpers open a company's use-points screen, type an amount and search the view tree for texts.
 * The tests cover the company list and its screen, the balances tab, refused and accepted sends,
 * several entries for user 2, a points answer without a count, an answer that arrives after its
 * tab is left, and two quick sends.
 */
package pe.alrelor.app;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.Host;
import pe.alrelor.app.network.SupervApiAdapter;
import pe.alrelor.app.view.MallaUsarPuntosActivity;
import pe.alrelor.app.view.PrincipalActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MallaTest {
    private PrincipalActivity principal;

    @Before
    public void setUp() {
        Host.startBackend();
        openWallet("1");
    }

    private void openWallet(String userId) {
        Host.signedIn(userId);
        principal = Host.launch(new Intent(RuntimeEnvironment.getApplication(), PrincipalActivity.class));
        principal.onOptionsItemSelected(new RoboMenuItem(R.id.nav_malla));
        // The wallet fragment is attached asynchronously, so the test waits until its tab layout
        // exists.
        assertTrue(Host.await(() -> principal.findViewById(R.id.tab_layout) != null, 5000));
    }

    @After
    public void tearDown() {
        Host.stopBackend();
    }

    @Test
    public void companiesTabListsWalletCompanyAndOpensItsUsePointsScreen() {
        MallaUsarPuntosActivity usar = openCompany();
        Intent opened = usar.getIntent();
        assertEquals("Café Miraflores", opened.getStringExtra("EMPRESA"));
        assertEquals("71", opened.getStringExtra("IDMALLACLIENTE"));
        // This company's intent carries URL "none", and abrirPagina(null) then shows a toast
        // saying the link is not enabled.
        assertEquals("none", opened.getStringExtra("URL"));
        assertTrue(shows(usar.findViewById(android.R.id.content), "Av. Larco 345 Miraflores"));
        assertTrue(shows(usar.findViewById(android.R.id.content), "014455667"));
        usar.findViewById(R.id.btnVerMallaBeneficiosUtilizarPuntos).performClick();
        assertTrue(shows(ShadowDialog.getLatestDialog().findViewById(R.id.txtBeneficiosEmpresaNombre), "Café Miraflores"));
        usar.abrirPagina(null);
        assertEquals("No se encuentra habilitado el enlace", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pointsTabShowsBalances() {
        tab(1);
        View root = principal.findViewById(R.id.container);
        // After waiting for the points row, the totals must read 230 available and earned, 0 used,
        // and 80 for the last entry.
        assertTrue(Host.await(() -> shows(root, "80 puntos"), 10000));
        assertEquals("230", text(R.id.available));
        assertEquals("230", text(R.id.earned));
        assertEquals("0", text(R.id.used));
        assertEquals("80", text(R.id.last_points));
        assertEquals("Puntos de Transportes Andinos SAC", text(R.id.detail));
        assertTrue(shows(root, "Transportes Andinos SAC"));
    }

    @Test
    public void usePointsSendsAllowedAmountAndRefusesEmptyOrTooMany() throws Exception {
        MallaUsarPuntosActivity usar = openCompany();
        // An empty amount and 81, one above the 80 points held, are each refused with their own
        // message; the backend still reports 80 after 300 ms, so nothing was sent.
        send(usar, "");
        assertTrue(message("Ingrese los puntos que hará uso."));
        send(usar, "81");
        assertTrue(message("No tienes los puntos suficientes para enviar."));
        Host.await(() -> false, 300);
        assertEquals("80", companyPoints());

        // Sending 30 of the 80 points must leave 80 - 30 = 50 on the backend.
        send(usar, "30");
        assertTrue(Host.await(() -> message("Se enviaron 30 puntos a Café Miraflores"), 10000));
        assertEquals("50", companyPoints());
        // the balance is read again after the send
        assertTrue(Host.await(() -> usar.getSharedPreferences("MALLA", Context.MODE_PRIVATE)
                .getString("MALLAPUNTOS", "").contains("\"ptos_emp\":\"50\""), 10000));
        // and the transfers tab shows it
        tab(2);
        View root = principal.findViewById(R.id.container);
        assertTrue(Host.await(() -> shows(root, "30 puntos"), 10000));
        assertTrue(shows(root, "Café Miraflores"));
        assertTrue(shows(root, "POR CONFIRMAR"));
    }

    @Test
    public void severalPointsEntriesEachShowOnceInTheListAndTheSpinner() {
        // User 2 has two points entries: each must appear once in the list, and the spinner lists
        // them as "points - company" in the order 60, then 25.
        openWallet("2");
        tab(1);
        View root = principal.findViewById(R.id.container);
        assertTrue(Host.await(() -> shows(root, "25 puntos"), 10000));
        assertTrue(shows(root, "Consultora Pacífico SRL"));
        assertTrue(shows(root, "60 puntos"));
        tab(0);
        MallaUsarPuntosActivity usar = openCompany();
        assertEquals("60 puntos - Transportes Andinos SAC", usar.spinner.getItemAtPosition(0).toString());
        assertEquals("25 puntos - Consultora Pacífico SRL", usar.spinner.getItemAtPosition(1).toString());
    }

    @Test
    public void pointsAnswerWithoutCountLeavesListsEmptyAndSendingIsRefused() {
        // A 200 reply without a count leaves the list with no rows while last_points still ends at
        // 80, and a send of 30 is then refused as too many.
        Host.backend.fail("admin/servicio/mallaobtenerpuntosporusuario/", 200, "Sin datos");
        tab(1);
        assertTrue(Host.await(() -> "80".equals(text(R.id.last_points)), 10000));
        Host.await(() -> false, 500);
        assertEquals(0, ((ViewGroup) principal.findViewById(R.id.recyclerView)).getChildCount());
        tab(0);
        // launchCompany skips openCompany's wait for a selected points entry, and the 1000 ms
        // pause lets the points request finish before sending.
        MallaUsarPuntosActivity usar = launchCompany();
        Host.await(() -> false, 1000);
        send(usar, "30");
        assertTrue(message("No tienes los puntos suficientes para enviar."));
    }

    @Test
    public void leavingThePointsTabBeforeItsAnswerStillCachesIt() {
        // The tab switch to index 2 happens while Host.backend is locked, so the balances view is
        // gone before the points answer arrives; the answer must still end up in the MALLA
        // preferences.
        synchronized (Host.backend) { // holds the stand-in's answers
            tab(1);
            assertTrue(Host.await(() -> principal.findViewById(R.id.last_points) != null, 5000));
            tab(2);
            assertTrue(Host.await(() -> principal.findViewById(R.id.last_points) == null, 5000));
        }
        assertTrue(Host.await(() -> principal.getSharedPreferences("MALLA", Context.MODE_PRIVATE)
                .getString("MALLAPUNTOS", "").contains("\"ptos_emp\":\"80\""), 10000));
    }

    @Test
    public void sendingTwiceQuicklyClosesBothProgressDialogs() {
        MallaUsarPuntosActivity usar = openCompany();
        send(usar, "10");
        send(usar, "10");
        // Each of the two sends must open its own progress dialog, two in all, and both must be
        // closed within 10 s.
        assertTrue(Host.await(() -> ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).count() == 2, 5000));
        assertTrue(Host.await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()), 10000));
    }

    /**
     * Opens the first company row and waits until the screen has selected a points entry, so that
     * sends can be checked.
     */
    private MallaUsarPuntosActivity openCompany() {
        MallaUsarPuntosActivity usar = launchCompany();
        assertTrue(Host.await(() -> usar.selectedPuntos != null, 10000));
        return usar;
    }

    private MallaUsarPuntosActivity launchCompany() {
        assertTrue(Host.await(() -> shows(principal.findViewById(R.id.recyclerViewEmpresas), "Café Miraflores"), 10000));
        ((ViewGroup) principal.findViewById(R.id.recyclerViewEmpresas)).getChildAt(0).performClick();
        // Launches the activity from the intent that the row click started, waiting up to 5000 ms
        // for that intent.
        return Host.launch(Host.nextStarted(5000));
    }

    private void send(MallaUsarPuntosActivity usar, String amount) {
        ((EditText) usar.findViewById(R.id.txtCantidadPtosUtilizarPuntos)).setText(amount);
        usar.findViewById(R.id.btnEnviarUtilizarPuntos).performClick();
    }

    private void tab(int position) {
        ((ViewGroup) principal.findViewById(R.id.tab_layout)).getChildAt(position).performClick();
    }

    private String text(int id) {
        return ((TextView) principal.findViewById(id)).getText().toString();
    }

    private static boolean message(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A message counts only while its dialog is still showing, matched against the dialog's
        // standard message view.
        return dialog != null && dialog.isShowing() && shows(dialog.findViewById(android.R.id.message), text);
    }

    private static String companyPoints() throws Exception {
        // Reads user 1's first points entry straight from the admin API, synchronously; ptos_emp
        // comes back as text.
        return SupervApiAdapter.getAdminApiService().getPointsByUser("1").execute().body().getPuntos().get(0).getPtosEmp();
    }

    /**
     * Depth-first search: a TextView must match the whole text exactly, a ViewGroup matches if any
     * descendant does, and any other view, or null, gives false.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView) {
            return text.equals(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
