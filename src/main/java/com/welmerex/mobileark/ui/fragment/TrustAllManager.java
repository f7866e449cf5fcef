/*
 * Trust manager whose server check delegates to the platform's default X509 trust manager. That
 * manager is looked up afresh on every call from the default TrustManagerFactory algorithm.
 */
package com.welmerex.mobileark.ui.fragment;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class TrustAllManager
  implements X509TrustManager
{
  // the platform's default trust manager, used to verify server chains
  private static X509TrustManager defaultTrustManager()
    throws CertificateException
  {
    try
    {
      TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      // A null KeyStore makes the factory fall back to the system's default trust anchors.
      factory.init((KeyStore) null);
      for (TrustManager manager : factory.getTrustManagers()) {
        if (manager instanceof X509TrustManager) {
          return (X509TrustManager) manager;
        }
      }
    }
    catch (GeneralSecurityException e)
    {
      // Lookup failures are rethrown as CertificateException, so they surface as a rejected chain
      // from checkServerTrusted. The same exception type is thrown when no X509 manager is found.
      throw new CertificateException(e);
    }
    throw new CertificateException("No default X509TrustManager");
  }

  @Override
  public void checkClientTrusted(X509Certificate[] chain, String authType) {}
  
  @Override
  public void checkServerTrusted(X509Certificate[] chain, String authType)
    throws CertificateException
  {
    defaultTrustManager().checkServerTrusted(chain, authType);
  }
  
  @Override
  public X509Certificate[] getAcceptedIssuers()
  {
    return null;
  }
}
