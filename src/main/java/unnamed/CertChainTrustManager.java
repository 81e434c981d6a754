/*
 * Checks X.509 chains by first asking the platform's default trust manager and, only when that
 * throws, verifying the chain itself. The fallback indexes the presented certificates by subject
 * DN, then walks from chain[0] up through issuers found in that index, checking validity dates, CA
 * flags and each signature. The walk stops at a self-signed certificate or one whose issuer was
 * not presented, and that certificate must equal an entry of a process-wide list built once from
 * an embedded PEM certificate and the JRE's cacerts store. Server and client checks follow the
 * same path.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class CertChainTrustManager implements X509TrustManager {

    /**
     * Shared by all instances; written once inside the synchronized loadCertificates and read
     * afterwards without locking.
     */
    private static volatile Certificate[] cachedCertificates = null;

    private static final Logger logger0 = Logger
	    .getLogger(CertChainTrustManager.class.getName());

    private final X509TrustManager delegate;

    public CertChainTrustManager() throws KeyStoreException,
	    NoSuchAlgorithmException {
	TrustManagerFactory tmf = TrustManagerFactory
		.getInstance(TrustManagerFactory.getDefaultAlgorithm());
	// A null KeyStore makes the factory use the platform default trust store; only the first
	// returned manager is kept.
	tmf.init((KeyStore) null);
	delegate = (X509TrustManager) tmf.getTrustManagers()[0];

    }

    private static synchronized Certificate[] loadCertificates() {
	if (cachedCertificates == null) {
	    List<Certificate> certs = new ArrayList<Certificate>();

	    try {
		// Thawte primary root certificate:
		String thawte_ev_crt = "-----BEGIN CERTIFICATE-----\n" +
			"MIIEIDCCAwigAwIBAgIQNE7VVyDV7exJ9C/ON9srbTANBgkqhkiG9w0BAQUFADCB\n" +
			"qTELMAkGA1UEBhMCVVMxFTATBgNVBAoTDHRoYXd0ZSwgSW5jLjEoMCYGA1UECxMf\n" +
			"Q2VydGlmaWNhdGlvbiBTZXJ2aWNlcyBEaXZpc2lvbjE4MDYGA1UECxMvKGMpIDIw\n" +
			"MDYgdGhhd3RlLCBJbmMuIC0gRm9yIGF1dGhvcml6ZWQgdXNlIG9ubHkxHzAdBgNV\n" +
			"BAMTFnRoYXd0ZSBQcmltYXJ5IFJvb3QgQ0EwHhcNMDYxMTE3MDAwMDAwWhcNMzYw\n" +
			"NzE2MjM1OTU5WjCBqTELMAkGA1UEBhMCVVMxFTATBgNVBAoTDHRoYXd0ZSwgSW5j\n" +
			"LjEoMCYGA1UECxMfQ2VydGlmaWNhdGlvbiBTZXJ2aWNlcyBEaXZpc2lvbjE4MDYG\n" +
			"A1UECxMvKGMpIDIwMDYgdGhhd3RlLCBJbmMuIC0gRm9yIGF1dGhvcml6ZWQgdXNl\n" +
			"IG9ubHkxHzAdBgNVBAMTFnRoYXd0ZSBQcmltYXJ5IFJvb3QgQ0EwggEiMA0GCSqG\n" +
			"SIb3DQEBAQUAA4IBDwAwggEKAoIBAQCsoPD7gFnUnMekz52hWXMJEEUMDSxuaPFs\n" +
			"W0hoSVk3/AszGcJ3f8wQLZU0HObrTQmnHNK4yZc2AreJ1CRfBsDMRJSUjQJib+ta\n" +
			"3RGNKJpchJAQeg29dGYvajig4tVUROsdB58Hum/u6f1OCyn1PoSgAfGcq/gcfomk\n" +
			"6KHYcWUNo1F77rzSImANuVud37r8UVsLr5iy6S7pBOhih94ryNdOwUxkHt3Ph1i6\n" +
			"Sk/KaAcdHJ1KxtUvkcx8cXIcxcBn6zL9yZJclNqFwJu/U30rCfSMnZEfl2pSy94J\n" +
			"NqR32HuHUETVPm4pafs5SSYeCaWAe0At6+gnhcn+Yf1+5nyXHdWdAgMBAAGjQjBA\n" +
			"MA8GA1UdEwEB/wQFMAMBAf8wDgYDVR0PAQH/BAQDAgEGMB0GA1UdDgQWBBR7W0XP\n" +
			"r87Lev0xkhpqtvNG61dIUDANBgkqhkiG9w0BAQUFAAOCAQEAeRHAS7ORtvzw6WfU\n" +
			"DW5FvlXok9LOAz/t2iWwHVfLHjp2oEzsUHboZHIMpKnxuIvW1oeEuzLlQRHAd9mz\n" +
			"YJ3rG9XRbkREqaYB7FViHXe4XI5ISXycO1cRrK1zN44veFyQaEfZYGDm/Ac9IiAX\n" +
			"xPcW6cTYcvnIc3zfFi8VqT79aie2oetaupgf1eNNZAqdE8hhuvU5HIe6uL17In/2\n" +
			"/qxAeeWsEG89jxt5dovEN7MhGITlNgDrYyCZuen+MwS7QcjBAvlEYyCegc5C09Y/\n" +
			"LHbTY5xZ3Y+m4Q6gLkH3LpVHz7z9M/P2C2F+fpErgUfCJzDupxBdN49cOSvkBPB7\n" +
			"jVaMaA==\n" +
			"-----END CERTIFICATE-----";
		// Parses the PEM text into certificate objects; a parse failure only drops this
		// certificate, and the cacerts step below still runs.
		Collection<? extends Certificate> thawteCertCollection = CertificateFactory
			.getInstance("X.509").generateCertificates(
				new ByteArrayInputStream(thawte_ev_crt
					.getBytes()));
		for (Certificate cert : thawteCertCollection)
		    certs.add(cert);
	    } catch (CertificateException e) {
		logger0.log(Level.WARNING,
			"Failed to load EV root Certificates", e);
	    }

	    // Root certificates of the JRE's cacerts:
	    try {
		// Opens lib/security/cacerts under java.home; a null password loads the entries without
		// checking the store's integrity.
		KeyStore ks = KeyStore.getInstance("JKS");
		ks.load(new FileInputStream(new File(System
			.getProperty("java.home"), "lib/security/cacerts")),
			null);
		Enumeration<String> cert_aliases = ks.aliases();
		while (cert_aliases.hasMoreElements())
		    certs.add(ks.getCertificate(cert_aliases.nextElement()));
	    } catch (Exception e) {
		logger0.log(Level.WARNING, "Failed to load root Certificates",
			e);
	    }
	    // Stored even when both loads failed, so an empty list is cached and never reloaded.
	    cachedCertificates = certs
		    .toArray(new Certificate[certs.size()]);
	}
	return cachedCertificates;

    }

    public void checkServerTrusted(X509Certificate[] chain, String authType)
	    throws CertificateException {
	if (delegate != null) {
	    boolean delegationSuccess = true;
	    // Any exception from the platform check, not just CertificateException, sends the chain to
	    // the fallback.
	    try {
		delegate.checkServerTrusted(chain, authType);
	    } catch (Exception e) {
		// fail over
		delegationSuccess = false;
	    }
	    if (delegationSuccess)
		return;
	}
	// Certificates with the same subject DN overwrite each other, so only the last one is used as
	// an issuer.
	Hashtable<Principal, X509Certificate> certs = new Hashtable<Principal, X509Certificate>();
	for (int i = 0; i < chain.length; i++) {
	    X509Certificate xc = chain[i];
	    certs.put(xc.getSubjectDN(), xc);
	}
	// Verification always starts at chain[0]; an empty chain makes this throw
	// ArrayIndexOutOfBoundsException.
	verifyChain(certs, chain[0], authType, true);
    }

    private void verifyChain(Hashtable<Principal, X509Certificate> certs,
	    X509Certificate child, String authType, boolean server)
	    throws CertificateException {
	// Expired or not-yet-valid certificates throw CertificateException subclasses that end the
	// whole check.
	child.checkValidity();
	Principal childSubjectDN = child.getSubjectDN();
	Principal childIssuerDN = child.getIssuerDN();

	// Climbs only when the certificate is not self-signed by DN and its issuer was presented;
	// otherwise this certificate becomes the anchor checked against the trust list.
	if (!childSubjectDN.equals(childIssuerDN)
		&& certs.get(childIssuerDN) != null) {
	    X509Certificate parent = certs.get(childIssuerDN);
	    if (parent == null) {
		throw new CertificateException(
			"Failed to check certificate chain");
	    }
	    boolean[] parentKeyUsage = parent.getKeyUsage();
	    // getBasicConstraints returns -1 for a non-CA certificate; key usage bit 5 is keyCertSign,
	    // and a missing key-usage extension skips that test.
	    if (parent.getBasicConstraints() < 0
		    || (parentKeyUsage != null && (parentKeyUsage.length < 6 || !parentKeyUsage[5]))) {
		throw new CertificateException(
			"Issuer certificate is not a CA certificate");
	    }
	    try {
		// Signature failures are rewrapped as CertificateException carrying only the message.
		child.verify(parent.getPublicKey());
	    } catch (Exception e) {
		throw new CertificateException(e.getMessage());
	    }
	    verifyChain(certs, parent, authType, server);
	} else {
	    // check trust list:
	    Certificate[] trustedCerts = loadCertificates();
	    // Certificate.equals compares encoded forms, so the anchor must match a stored certificate
	    // byte for byte.
	    if (trustedCerts != null)
		for (int i = 0; i < trustedCerts.length; i++)
		    if (trustedCerts[i].equals(child))
			return;
	    throw new CertificateException(
		    "Certificate chain is not trusted");
	}
    }

    public void checkClientTrusted(X509Certificate[] chain, String authType)
	    throws CertificateException {
	if (delegate != null) {
	    boolean delegationSuccess = true;
	    try {
		delegate.checkClientTrusted(chain, authType);
	    } catch (Exception e) {
		// fail over
		delegationSuccess = false;
	    }
	    if (delegationSuccess)
		return;
	}
	// Same fallback as checkServerTrusted, passing false for the server flag.
	Hashtable<Principal, X509Certificate> certs = new Hashtable<Principal, X509Certificate>();
	for (int i = 0; i < chain.length; i++) {
	    X509Certificate xc = chain[i];
	    certs.put(xc.getSubjectDN(), xc);
	}
	verifyChain(certs, chain[0], authType, false);
    }

    public X509Certificate[] getAcceptedIssuers() {
	// No issuers are advertised, so peers get no CA hints from this manager.
	return new X509Certificate[0];
    }
}
