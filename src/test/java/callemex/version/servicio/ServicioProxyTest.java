/*
 * Writes proxy settings files and checks both the label configuraProxy returns and the system
 * properties it leaves behind, covering the HTTP, system and direct cases.
 */
package callemex.version.servicio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import callemex.servicio.util.Constantes;

public class ServicioProxyTest {

    static final Path ARCHIVO = Path.of(Constantes.FILE_PROXY);

    @AfterEach
    void limpia() throws Exception {
        // System properties and the settings file are shared by the whole JVM, so each test's
        // leftovers are removed before the next test runs.
        Files.deleteIfExists(ARCHIVO);
        for (String propiedad : new String[] {"http.proxyHost", "http.proxyPort", "https.proxyHost",
                "https.proxyPort", "http.nonProxyHosts", "java.net.useSystemProxies"}) {
            System.clearProperty(propiedad);
        }
    }

    @Test
    void proxyHttpConExcepciones() throws Exception {
        // Type 2 selects the HTTP proxy, and the two exception hosts should come back joined with
        // '|'.
        Files.writeString(ARCHIVO, "{\"tipo_proxy\":2,\"host_proxy\":\"proxy.intranet\",\"port_proxy\":\"3128\","
                + "\"excepciones\":[\"localhost\",\"*.intranet\"]}");

        assertEquals("http://proxy.intranet:3128", new ServicioProxy().configuraProxy());
        assertEquals("proxy.intranet", System.getProperty("http.proxyHost"));
        assertEquals("3128", System.getProperty("http.proxyPort"));
        assertEquals("proxy.intranet", System.getProperty("https.proxyHost"));
        assertEquals("3128", System.getProperty("https.proxyPort"));
        assertEquals("localhost|*.intranet", System.getProperty("http.nonProxyHosts"));
    }

    @Test
    void proxyDirectoYDelSistema() throws Exception {
        assertEquals("DIRECT", new ServicioProxy().configuraProxy());
        assertEquals(null, System.getProperty("http.proxyHost"));

        // An empty file parses to null, so the default bean applies and the result stays DIRECT.
        Files.writeString(ARCHIVO, "");
        assertEquals("DIRECT", new ServicioProxy().configuraProxy());

        // Type 1 selects the operating system's proxy settings.
        Files.writeString(ARCHIVO, "{\"tipo_proxy\":1}");
        assertEquals("AUTO", new ServicioProxy().configuraProxy());
        assertEquals("true", System.getProperty("java.net.useSystemProxies"));
    }
}
