/*
 * Starts the real service once through its main method and checks it over plain HTTP on port 9998
 * and over TLS on port 9997. Each check compares the response body with the service name and reads
 * the log file for the matching start message. A last test calls main again while the ports are
 * still held and expects the failure to be logged.
 */
package callemex.servicio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Base64;
import java.util.logging.Handler;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import callemex.servicio.util.Constantes;

public class CallemexFirmaServicioTest {

    /**
     * The log sits in the system temp directory, named after the service plus .log, and the
     * assertions read this file directly.
     */
    static final Path LOG = Path.of(System.getProperty("java.io.tmpdir") + File.separatorChar + Constantes.NAME + ".log");

    @BeforeAll
    static void iniciaServicio() throws Exception {
        // Deleted first so that messages left from an earlier run cannot satisfy the assertions.
        Files.deleteIfExists(LOG);
        CallemexFirmaServicio.main(new String[0]);
    }

    static HttpResponse<String> get(HttpClient client, String url) throws Exception {
        return client.send(HttpRequest.newBuilder(URI.create(url)).build(), HttpResponse.BodyHandlers.ofString());
    }

    @Test
    void servicioHttpResponde() throws Exception {
        HttpResponse<String> respuesta = get(HttpClient.newHttpClient(), "http://localhost:9998/");
        assertEquals(200, respuesta.statusCode());
        assertEquals(Constantes.NAME, respuesta.body());
        assertTrue(Files.readString(LOG).contains("Servicio http encendido"));
    }

    @Test
    void servicioHttpsRespondeConElCertificadoEmbebido() throws Exception {
        KeyStore store = KeyStore.getInstance("JKS");
        // The embedded Base64 keystore is loaded without a password, which skips its integrity
        // check, and becomes the trust store, so the client trusts the certificate held in it.
        store.load(new ByteArrayInputStream(Base64.getDecoder().decode(Constantes.JKS)), null);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(store);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(null, tmf.getTrustManagers(), null);

        HttpResponse<String> respuesta = get(HttpClient.newBuilder().sslContext(ssl).build(), "https://localhost:9997/");
        assertEquals(200, respuesta.statusCode());
        assertEquals(Constantes.NAME, respuesta.body());
        assertTrue(Files.readString(LOG).contains("Servicio https encendido"));
    }

    @Test
    void segundoInicioConElPuertoOcupadoRegistraElError() throws Exception {
        // Libera el archivo del primer inicio para que el segundo escriba en el mismo
        for (Handler handler : CallemexFirmaServicio.logger.getHandlers()) {
            handler.close();
        }
        // The first instance still holds the ports, so this start is expected to fail and write
        // the error to the log.
        CallemexFirmaServicio.main(new String[0]);
        assertTrue(Files.readString(LOG).contains("Error al iniciar servicio http"));
    }
}
