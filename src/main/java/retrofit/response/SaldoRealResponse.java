/*
 * Holds a balance lookup's error code and description, account identifiers, customer name and
 * three amounts, all as strings. getSaldoTotal is the only computed member: it parses the energy,
 * municipal and reconnection amounts and returns their sum rounded to two decimals.
 */
package retrofit.response;

import java.util.Locale;

public class SaldoRealResponse {

    /**
     * The error code and description travel next to the data fields. Nothing here checks them
     * before getSaldoTotal parses the amounts.
     */
    private  String CodError;
    private  String DescError;
    private  String RefDelsur;
    private  String Nis;
    private  String NomCliente;
    private  String MontoEnergia;
    private  String MontoAlcaldia;
    private  String MontoReconexion;

    public String getCodError() {
        return CodError;
    }

    public void setCodError(String codError) {
        CodError = codError;
    }

    public String getDescError() {
        return DescError;
    }

    public void setDescError(String descError) {
        DescError = descError;
    }

    public String getRefDelsur() {
        return RefDelsur;
    }

    public void setRefDelsur(String refDelsur) {
        RefDelsur = refDelsur;
    }

    public String getNis() {
        return Nis;
    }

    public void setNis(String nis) {
        Nis = nis;
    }

    public String getNomCliente() {
        return NomCliente;
    }

    public void setNomCliente(String nomCliente) {
        NomCliente = nomCliente;
    }

    public String getMontoEnergia() {
        return MontoEnergia;
    }

    public void setMontoEnergia(String montoEnergia) {
        MontoEnergia = montoEnergia;
    }

    public String getMontoAlcaldia() {
        return MontoAlcaldia;
    }

    public void setMontoAlcaldia(String montoAlcaldia) {
        MontoAlcaldia = montoAlcaldia;
    }

    public String getMontoReconexion() {
        return MontoReconexion;
    }

    public void setMontoReconexion(String montoReconexion) {

        MontoReconexion = montoReconexion;
    }

    /**
     * Requires all three amount fields to be set. If any is null the replace call throws a
     * NullPointerException, and non-numeric text makes parseDouble throw a NumberFormatException.
     */
    public double getSaldoTotal() {
        // Commas are stripped as thousands separators and whitespace is trimmed, then the three
        // values are added, while the added 0.00 changes nothing. For example "1,234.50" + "10.25"
        // + "0.00" gives 1244.75. The next step's rounding turns a sum such as 0.30000000000000004
        // into 0.3.
        double total = Double.parseDouble(MontoEnergia.replace(",", "").trim()) + 0.00 + Double.parseDouble(MontoAlcaldia.replace(",", "").trim()) + Double.parseDouble(MontoReconexion.replace(",", "").trim());
        // Fixed locale so the formatted value always parses back with a dot decimal separator
        return Double.parseDouble( String.format(Locale.US, "%.2f", total));
    }
}
