/*
 * Holds one bill record as fifteen values: thirteen Strings (FechaFactura through Terceros) and
 * two nested groups, Lecturas and Consumos, each with four band values and four Tiene flags. Every
 * scalar is kept as text, so nothing here parses, validates or formats; callers compare or convert
 * the strings themselves. MyMarkerView reads the balance, the amount and the Consumos group of a
 * Historial attached to a chart entry.
 */
package models;

public class Historial {
    String FechaFactura;
    String FechaVencimiento;
    String NumFactura;
    String NumRangoInterno;
    String TipoFactura;
    String ImporteFactura;
    String SaldoFactura;
    String FechaPago;
    String FechaLectura;
    String EdoFactura;
    String ColorBarra;
    String NPE;
    String Terceros;

    /**
     * The field has the same name as its inner class type; Java reads the bare name as the field
     * in expressions and as the class in type positions, so both this declaration and the
     * constructor's assignment compile.
     */
    Lecturas Lecturas;
    Consumos Consumos;

    /**
     * Leaves every field null, including Lecturas and Consumos, so the nested groups must be set
     * before code such as MyMarkerView calls getters on them.
     */
    public Historial(){
    }

    /**
     * Assigns all fifteen values by position. Thirteen are Strings, so two swapped arguments still
     * compile and each value lands under the wrong field; call sites must keep exactly this order.
     */
    public Historial(String fechaFactura, String fechaVencimiento, String numFactura, String numRangoInterno, String tipoFactura, String importeFactura, String saldoFactura, String fechaPago, String fechaLectura, String edoFactura, String colorBarra, String npe, String terceros, Lecturas lecturas, Consumos consumos) {
        FechaFactura = fechaFactura;
        FechaVencimiento = fechaVencimiento;
        NumFactura = numFactura;
        NumRangoInterno = numRangoInterno;
        TipoFactura = tipoFactura;
        ImporteFactura = importeFactura;
        SaldoFactura = saldoFactura;
        FechaPago = fechaPago;
        FechaLectura = fechaLectura;
        EdoFactura = edoFactura;
        ColorBarra = colorBarra;
        NPE = npe;
        Terceros = terceros;
        Lecturas = lecturas;
        Consumos = consumos;
    }

    public String getFechaFactura() {
        return FechaFactura;
    }

    public void setFechaFactura(String fechaFactura) {
        FechaFactura = fechaFactura;
    }

    public String getFechaVencimiento() {
        return FechaVencimiento;
    }

    public void setFechaVencimiento(String fechaVencimiento) {
        FechaVencimiento = fechaVencimiento;
    }

    public String getNumFactura() {
        return NumFactura;
    }

    public void setNumFactura(String numFactura) {
        NumFactura = numFactura;
    }

    public String getNumRangoInterno() {
        return NumRangoInterno;
    }

    public void setNumRangoInterno(String numRangoInterno) {
        NumRangoInterno = numRangoInterno;
    }

    public String getTipoFactura() {
        return TipoFactura;
    }

    public void setTipoFactura(String tipoFactura) {
        TipoFactura = tipoFactura;
    }

    public String getImporteFactura() {
        return ImporteFactura;
    }

    public void setImporteFactura(String importeFactura) {
        ImporteFactura = importeFactura;
    }

    public String getSaldoFactura() {
        return SaldoFactura;
    }

    public void setSaldoFactura(String saldoFactura) {
        SaldoFactura = saldoFactura;
    }

    public String getFechaPago() {
        return FechaPago;
    }

    public void setFechaPago(String fechaPago) {
        FechaPago = fechaPago;
    }

    public String getFechaLectura() {
        return FechaLectura;
    }

    public void setFechaLectura(String fechaLectura) {
        FechaLectura = fechaLectura;
    }

    public String getEdoFactura() {
        return EdoFactura;
    }

    public void setEdoFactura(String edoFactura) {
        EdoFactura = edoFactura;
    }

    public String getColorBarra() {
        return ColorBarra;
    }

    public void setColorBarra(String colorBarra) {
        ColorBarra = colorBarra;
    }

    /**
     * NPE and Terceros have no setters, so outside this package they can only be set through the
     * fifteen-argument constructor; a record built with the empty constructor keeps them null.
     */
    public String getNPE() {
        return NPE;
    }

    public String getTerceros() {
        return Terceros;
    }

    public Lecturas getLecturas() {
        return Lecturas;
    }

    public void setLecturas(Lecturas lecturas) {
        Lecturas = lecturas;
    }

    public Consumos getConsumos() {
        return Consumos;
    }

    public void setConsumos(Consumos consumos) {
        Consumos = consumos;
    }

    /**
     * Inner, non-static class: creating one needs an enclosing Historial, as historial.new
     * Lecturas(), and the instance keeps a reference to it. Only the implicit no-argument
     * constructor exists, so every value starts null until its setter runs.
     */
    public class Lecturas {
        String Activa;
        String Punta;
        String Resto;
        /**
         * Each Tiene flag is a String rather than a boolean and pairs with the band value of the
         * same name, following the same pattern as Consumos.
         */
        String TieneActiva;
        String TienePunta;
        String TieneResto;
        String TieneValle;
        String Valle;

        public String getActiva() {
            return Activa;
        }

        public void setActiva(String activa) {
            Activa = activa;
        }

        public String getTieneActiva() {
            return TieneActiva;
        }

        public void setTieneActiva(String tieneActiva) {
            TieneActiva = tieneActiva;
        }

        public String getPunta() {
            return Punta;
        }

        public void setPunta(String punta) {
            Punta = punta;
        }

        public String getTienePunta() {
            return TienePunta;
        }

        public void setTienePunta(String tienePunta) {
            TienePunta = tienePunta;
        }

        public String getValle() {
            return Valle;
        }

        public void setValle(String valle) {
            Valle = valle;
        }

        public String getTieneValle() {
            return TieneValle;
        }

        public void setTieneValle(String tieneValle) {
            TieneValle = tieneValle;
        }

        public String getResto() {
            return Resto;
        }

        public void setResto(String resto) {
            Resto = resto;
        }

        public String getTieneResto() {
            return TieneResto;
        }

        public void setTieneResto(String tieneResto) {
            TieneResto = tieneResto;
        }
    }

    /**
     * Same shape as Lecturas and also an inner class, but its fields are private, so other code in
     * the package must use these accessors, while Lecturas fields can be reached directly.
     */
    public class Consumos {
        private String Activa;
        private String Punta;
        private String Resto;
        /**
         * MyMarkerView calls equals on all four flags with no null check, so a Consumos shown in a
         * marker needs each flag set. For example, TienePunta equal to MyConfig.TRUE with Punta
         * "35" shows " 35 KwH", and any other non-null flag hides that row.
         */
        private String TieneActiva;
        private String TienePunta;
        private String TieneResto;
        private String TieneValle;
        private String Valle;

        public String getActiva() {
            return Activa;
        }

        public void setActiva(String activa) {
            Activa = activa;
        }

        public String getTieneActiva() {
            return TieneActiva;
        }

        public void setTieneActiva(String tieneActiva) {
            TieneActiva = tieneActiva;
        }

        public String getPunta() {
            return Punta;
        }

        public void setPunta(String punta) {
            Punta = punta;
        }

        public String getTienePunta() {
            return TienePunta;
        }

        public void setTienePunta(String tienePunta) {
            TienePunta = tienePunta;
        }

        public String getValle() {
            return Valle;
        }

        public void setValle(String valle) {
            Valle = valle;
        }

        public String getTieneValle() {
            return TieneValle;
        }

        public void setTieneValle(String tieneValle) {
            TieneValle = tieneValle;
        }

        public String getResto() {
            return Resto;
        }

        public void setResto(String resto) {
            Resto = resto;
        }

        public String getTieneResto() {
            return TieneResto;
        }

        public void setTieneResto(String tieneResto) {
            TieneResto = tieneResto;
        }
    }
}
