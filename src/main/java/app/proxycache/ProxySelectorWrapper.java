/*
 * Wraps a ProxySelector so that connections to one given host and port go direct and bypass any
 * proxy. All other URIs, and every connection failure, go to the wrapped selector.
 */
package app.proxycache;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class ProxySelectorWrapper extends ProxySelector {

  public static final List<Proxy> NO_PROXY_LIST = Arrays.asList(Proxy.NO_PROXY);

  public final ProxySelector defaultSelector;

  public final String proxyHost;

  public final int proxyPort;

  public ProxySelectorWrapper(ProxySelector defaultSelector, String proxyHost, int proxyPort) {
	this.defaultSelector = Objects.requireNonNull(defaultSelector);
	this.proxyHost = Objects.requireNonNull(proxyHost);
	this.proxyPort = proxyPort;
  }

  @Override
  public List<Proxy> select(URI uri) {
	boolean isHostProxy = proxyHost.equals(uri.getHost()) && proxyPort == uri.getPort();
	return isHostProxy ? NO_PROXY_LIST : defaultSelector.select(uri);
  }

  @Override
  public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
	defaultSelector.connectFailed(uri, sa, ioe);
  }

}
