/*
 * Holds proxy settings as a plain mutable bean: a proxy type code, a host and a port kept as
 * strings, and a list of exceptions. Accessors pass values straight through with no checks or
 * copies.
 */
package callemex.bean;

import java.util.List;

import callemex.servicio.util.Constantes;

public class ProxyBean {

    /**
     * Defaults to Constantes.PROXY_DIRECT; host, port and excepciones stay null until their
     * setters are called.
     */
    private int tipo_proxy = Constantes.PROXY_DIRECT;
    private String host_proxy;
    private String port_proxy;
    private List<String> excepciones;

    public int getTipo_proxy() {

        return tipo_proxy;
    }

    public void setTipo_proxy(int tipo_proxy) {
        this.tipo_proxy = tipo_proxy;
    }

    public String getHost_proxy() {
        return host_proxy;
    }

    public void setHost_proxy(String host_proxy) {
        this.host_proxy = host_proxy;
    }

    public String getPort_proxy() {
        return port_proxy;
    }

    public void setPort_proxy(String port_proxy) {
        this.port_proxy = port_proxy;
    }

    public List<String> getExcepciones() {
        return excepciones;
    }

    public void setExcepciones(List<String> excepciones) {
        this.excepciones = excepciones;
    }

}
