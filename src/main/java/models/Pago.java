/*
 * Builds a payment request as a tree of objects: a top-level token, collector id and user fields,
 * plus four sections for internal user, service, payment method and auxiliary data. Each section
 * is created along with the Pago and has no setter, so its getter never returns null and callers
 * fill it in place, for example pago.getDatosServicio().setMonto(...). Apart from getMonto,
 * nothing here reads the stored values back.
 */
package models;

public class Pago {
    private String token;
    private int idColector;
    private String usuarioCliente;
    private String usuarioCorreo;

    /**
     * These are inner classes, so each section is created bound to this Pago. With no setters,
     * they can only be changed in place, never replaced.
     */
    private DatosUsuarioInterno datosUsuarioInterno = new DatosUsuarioInterno();
    private DatosServicio datosServicio = new DatosServicio();
    private DatosMedioPago datosMedioPago = new DatosMedioPago();
    private DatosAuxiliares datosAuxiliares = new DatosAuxiliares();

    public void setToken(String token) {
        this.token = token;
    }

    public void setIdColector(int idColector) {
        this.idColector = idColector;
    }

    public void setUsuarioCliente(String usuarioCliente) {
        this.usuarioCliente = usuarioCliente;
    }

    public void setUsuarioCorreo(String usuarioCorreo) {
        this.usuarioCorreo = usuarioCorreo;
    }

    public DatosUsuarioInterno getDatosUsuarioInterno() {
        return datosUsuarioInterno;
    }

    public DatosServicio getDatosServicio() {
        return datosServicio;
    }

    public DatosMedioPago getDatosMedioPago() {
        return datosMedioPago;
    }

    public DatosAuxiliares getDatosAuxiliares() {
        return datosAuxiliares;
    }

    public class DatosUsuarioInterno {
        private String usuarioPlataforma;

        public void setUsuarioPlataforma(String usuarioPlataforma) {
            this.usuarioPlataforma = usuarioPlataforma;
        }
    }

    public class DatosServicio {
        private String conceptoPago;
        private String monto;

        /**
         * The amount is kept as the exact text given, with no parsing or rounding.
         */
        public void setMonto(String monto) {
            this.monto = monto;
        }

        public String getMonto() {
            return monto;
        }

        public void setConceptoPago(String conceptoPago) {
            this.conceptoPago = conceptoPago;
        }
    }

    public class DatosMedioPago {
        /**
         * Principal is likewise created up front, so getPrincipal().setNumeroTarjeta(...) works
         * without any extra setup.
         */
        private Principal principal = new Principal();

        public Principal getPrincipal() {
            return principal;
        }

        public class Principal {
            private String nombreTarjetahabiente;
            private String fechaExpiracion;
            private String numeroTarjeta;
            private String cvv2;

            public void setNombreTarjetahabiente(String nombreTarjetahabiente) {
                this.nombreTarjetahabiente = nombreTarjetahabiente;
            }

            public void setFechaExpiracion(String fechaExpiracion) {
                this.fechaExpiracion = fechaExpiracion;
            }

            public void setNumeroTarjeta(String numeroTarjeta) {
                this.numeroTarjeta = numeroTarjeta;
            }

            public void setCvv2(String cvv2) {
                this.cvv2 = cvv2;
            }
        }
    }

    public class DatosAuxiliares {
        private String datoAuxiliar1;
        private String datoAuxiliar2;

        public void setDatoAuxiliar1(String datoAuxiliar1) {
            this.datoAuxiliar1 = datoAuxiliar1;
        }

        public void setDatoAuxiliar2(String datoAuxiliar2) {
            this.datoAuxiliar2 = datoAuxiliar2;
        }
    }
}
