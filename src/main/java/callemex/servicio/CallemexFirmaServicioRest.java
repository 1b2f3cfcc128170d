package callemex.servicio;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import callemex.servicio.util.Constantes;

/**
 * Mapped at the root, so the tests' GET on / of both the http and https ports reaches estado.
 */
@Path("/")
public class CallemexFirmaServicioRest {

    // Responde el nombre del servicio para saber que esta encendido
    @GET
    @Produces(MediaType.TEXT_PLAIN)
    public String estado() {
        return Constantes.NAME;
    }
}
