/*
 * Chooses how the JVM reaches the network and returns a short label for the choice: the proxy URL,
 * AUTO or DIRECT. Settings come from an optional JSON file parsed into a ProxyBean, and the bean's
 * type decides which system properties get set. A missing file leaves the default bean in place.
 * The properties apply to the whole process, not just this call.
 */
package callemex.version.servicio;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.Objects;

import com.google.gson.Gson;

import callemex.bean.ProxyBean;
import callemex.servicio.util.Constantes;

public class ServicioProxy {

    public String configuraProxy() throws Exception {

        ProxyBean proxyBean = new ProxyBean();
        File archivo = new File(Constantes.FILE_PROXY);
        if (archivo.exists()) {
            try (Reader reader = new FileReader(archivo)) {
                // Gson returns null for an empty file, so the default bean is kept instead of a
                // null one.
                proxyBean = Objects.requireNonNullElse(new Gson().fromJson(reader, ProxyBean.class), proxyBean);
            }
        }

        switch (proxyBean.getTipo_proxy()) {
            case Constantes.PROXY_HTTP:
                System.setProperty("http.proxyHost", proxyBean.getHost_proxy());
                System.setProperty("http.proxyPort", proxyBean.getPort_proxy());
                System.setProperty("https.proxyHost", proxyBean.getHost_proxy());
                System.setProperty("https.proxyPort", proxyBean.getPort_proxy());
                if (proxyBean.getExcepciones() != null && !proxyBean.getExcepciones().isEmpty()) {
                    // Hosts are joined with '|', the separator the JDK expects, and the JDK also
                    // applies this list to https.
                    System.setProperty("http.nonProxyHosts", String.join("|", proxyBean.getExcepciones()));
                }
                return "http://" + proxyBean.getHost_proxy() + ":" + proxyBean.getPort_proxy();
            case Constantes.PROXY_AUTO:
                System.setProperty("java.net.useSystemProxies", "true");
                return "AUTO";
            default:
                return "DIRECT";
        }
    }
}
