/*
 * Starts the REST service: main installs a file-and-console logger, configures the proxy through
 * ServicioProxy, then publishes CallemexFirmaServicioRest over HTTP on localhost at
 * Constantes.PORT and afterwards over HTTPS on port 9997 via trustConnec. Both steps log failures
 * as severe instead of rethrowing, and an error before the HTTP server exists also skips HTTPS,
 * since trustConnec sits in the same try. The logger is switched off once startup ends.
 */
package callemex.servicio;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.sun.org.apache.xml.internal.security.utils.Base64;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.ws.rs.core.UriBuilder;

import org.glassfish.jersey.jdkhttp.JdkHttpServerFactory;
import org.glassfish.jersey.server.ResourceConfig;

import callemex.servicio.util.Constantes;
import callemex.servicio.util.LogServicio;
import callemex.version.servicio.ServicioProxy;

public class CallemexFirmaServicio {

    /**
     * Replaced by main with a FileLogger, so code that read this field before main ran still holds
     * the default named logger.
     */
    public static Logger logger = Logger.getLogger("CallemexFirmaServicio");

    public static void main(String[] args) {

        FileHandler fh = null;
        try {
            logger = new LogServicio.FileLogger(true);
            // Keeps records from also reaching the root handlers, which would print each console
            // line a second time next to FileLogger's own console handler.
            logger.setUseParentHandlers(false);

            logger.info("Iniciando Micro Servicios...");
            ServicioProxy proxy = new ServicioProxy();
            String url_proxy = proxy.configuraProxy();
            logger.info("PROXY: " + url_proxy);

            // Base URL de nuestro servicio
            final URI baseUri = UriBuilder
                    .fromUri("http://localhost/")
                    .port(Constantes.PORT).build();

            // Configurando las clase que tienen las anotaciones de servicios REST
            final ResourceConfig config = new ResourceConfig(
                    callemex.servicio.CallemexFirmaServicioRest.class
            );

            // Creando HTTP JDK Server con la dirección y el Resource Configuration
            final HttpServer server = JdkHttpServerFactory.createHttpServer(baseUri, config);

            logger.info("Servicio http encendido");

            // Reached only once the HTTP server exists; its own catch keeps an HTTPS failure from
            // undoing or reporting against the HTTP step.
            trustConnec();

        } catch (Exception e) {
            logger.log(Level.SEVERE,"Error al iniciar servicio http",e);
        }
        // From here on every record sent through this logger is discarded.
        logger.setLevel(Level.OFF);
    }

    public static void trustConnec() {
        try {
            SSLContext ssl = SSLContext.getInstance("TLSv1.2");
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());

            // The keystore bytes come from a Base64 constant, so no keystore file is read from
            // disk.
            byte[] jksArray = Base64.decode(Constantes.JKS);

            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(jksArray);
            store.load(byteArrayInputStream, "CHANGE_ME_KEYSTORE_PASSWORD".toCharArray());
            kmf.init(store, "CHANGE_ME_KEYSTORE_PASSWORD".toCharArray());
            KeyManager[] keyManagers = kmf.getKeyManagers();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Peers are trusted only through certificates in the same store that supplies the
            // server key.
            tmf.init(store);

            TrustManager[] trustManagers = tmf.getTrustManagers();

            ssl.init(keyManagers, trustManagers, new SecureRandom());

            HttpsConfigurator sslConfiguration = new HttpsConfigurator(ssl);

            // Base URL de nuestro servicio
            final URI baseUri = UriBuilder
                    .fromUri("https://localhost/")
                    .port(9997).build();

            // Configurando las clase que tienen las anotaciones de servicios REST
            final ResourceConfig config = new ResourceConfig(
                    callemex.servicio.CallemexFirmaServicioRest.class
            );
            // Passing the SSL context makes the factory create and start an HttpsServer, hence the
            // cast.
            HttpsServer server = (HttpsServer) JdkHttpServerFactory.createHttpServer(baseUri, config, ssl);

            logger.info("Servicio https encendido");

        } catch (Exception ex) {
            logger.log(Level.SEVERE,"Error al iniciar servicio https",ex);
        }
    }
}
