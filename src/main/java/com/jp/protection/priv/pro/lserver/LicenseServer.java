package com.jp.protection.priv.pro.lserver;

import com.jp.protection.priv.pro.lserver.mx.ManagementSupport;
import com.jp.protection.pub.pro.lserver.LicenseData;
import com.jp.protection.utils.ProtectionLogger;

import dev.util.rule.RuleResult;

import java.io.File;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.security.auth.Subject;

import org.apache.log4j.Logger;

/**
 * License server side kernel.
 */
public class LicenseServer {
	protected ServerMode mode = ServerMode.Normal;
	protected ServerSessionManager serverSessionManager;
	protected LicenseSessionManager licenseSessionManager;
	protected LicenseServerRules licenseServerRules;
	private SecretStorage secretStorage;
	protected Map<String, ServerModule> modules = new HashMap<String, ServerModule>();
	protected ServerStatus status;
	protected Map<String, ProtectionLogger> loggers = new HashMap<String, ProtectionLogger>();
	protected LicensingServerConfig config;
	protected String disabledReason;
	protected Date startTime = new Date();
	protected boolean enabled = true;
	protected boolean licensed = false;
	protected boolean lockFloatingEnabled = false;
	protected boolean lockNamedEnabled = false;
	protected boolean getEnabled = false;
	protected boolean remoteManagementEnabled = false;
	protected boolean developerEdition = true;
	protected int licenseSessionLimit = 0;
	protected String[] products;
	private boolean isRunning = true;
	private Thread thread;
	protected static final String keystorePath;
	protected static final char keystorePassword[];
	public static boolean debugMode = false;
	private static final String[] strings;

	static {
		String[] values = new String[26];
		keystorePath = decode(toChars("\u0008z,Eu7v\u001cEi2v=\u000eku!")); // LicenseServer.p12
		values[0] = decode(toChars("\u0008z,Eu7z!GH!a9Ei")); // LicensingServer
		values[1] = decode(toChars("u")); // *
		values[2] = decode(toChars("\u0008|(Gr*toSo%a;E\u007f")); // Logging started
		values[3] = decode(toChars("\u0009|+Uw!3<Tz6g*D!d")); // Module started: 
		values[4] = decode(toChars("\u0017g.Ro-}(\u0000v+w:L~~3")); // Starting module: 
		values[5] = decode(toChars("\u0008z,Eu7z!G;7v=V~63<Tz6g*D")); // Licensing server started
		values[6] = decode(toChars("(|(Gr*t")); // logging
		values[7] = decode(toChars("\u0009|+Uw!3<Kr4c*D!d")); // Module skipped: 
		values[8] = decode(toChars("\u0000v9Ew+c*R;!w&Tr+}u\u0000}+aoD~2v#Ok)v!T;%}+\u0000o!`;Iu#3 Nw=")); // Developer edition: for development and testing only
		values[9] = decode(toChars("\u0008z,Eu7z!G;7v=V~63=Uw!`oAi!3.Li!r+Y;7v;")); // Licensing server rules are already set
		values[10] = decode(toChars("\n|oAn0{*No-p.Tt63\"O\u007f1\u007f*")); // No authenticator module
		values[11] = decode(toChars("\u0008z,Eu7z!G;7v=V~63+Ih%q#E\u007f")); // Licensing server disabled
		values[12] = decode(toChars("\u0008z,Eu7z!G;7v=V~63*Nz&\u007f*D")); // Licensing server enabled
		values[13] = decode(toChars("\u0010_\u001c")); // TLS
		values[14] = decode(toChars("(`*Rm!aaXv(")); // lserver.xml
		values[15] = decode(toChars(")r!A|!~*No")); // management
		values[16] = decode(toChars("%f;H~*g&Cz0|=")); // authenticator
		values[17] = decode(toChars("\u0017g Pk-}(\u0000o,voLr'v!Sr*toS~6e*R")); // Stopping the licensing server
		values[18] = decode(toChars("\u0008z,Eu7z!G;7v=V~63<Tt4c*D")); // Licensing server stopped
		values[19] = decode(toChars("7g.Tr7g&Ch")); // statistics
		values[20] = decode(toChars("\u0008z,Eu7z!G;7v=V~63&S;*|;\u0000i!r+Y!d")); // Licensing server is not ready: 
		values[21] = decode(toChars("(z,Eu7v\u001cTt6r(E")); // licenseStorage
		values[22] = decode(toChars("(r:Nx,v=so+a.G~")); // launcherStorage
		values[23] = decode(toChars("\u0008z,Eu7voS~7`&Oud~.Nz#v=\u0000r73.Li!r+Y;7v;")); // License session manager is already set
		values[24] = decode(toChars("(z,Eu7v\u001aS~6`")); // licenseUsers
		values[25] = decode(toChars("\u0017v=V~63<Eh7z N;)r!A|!aoIhdr#R~%w6\u0000h!g")); // Server session manager is already set
		strings = values;
		keystorePassword = decode(toChars("(`*Rm!a")).toCharArray(); // lserver
	}

	/** Server status */
	public ServerStatus getStatus() {
		return status;
	}

	public void checkReady() {
		if (status != ServerStatus.READY) {
			throw new IllegalStateException(strings[20] + getStatus().getName());
		}
	}

	/** Server status */
	public void setStatus(ServerStatus status) {
		boolean spin = debugMode;
		if (this.status != status) {
			this.status = status;
			if (this.status == ServerStatus.READY) {
				for (ServerModule serverModule : modules.values()) {
					serverModule.ready();
					if (spin) {
						break;
					}
				}
			}
		}
	}

	/**
	 * Retrieves the module.
	 * 
	 * @param name String
	 * @return Module
	 */
	public ServerModule getModule(String name) {
		return modules.get(name);
	}

	/**
	 * Adds the module.
	 * 
	 * @param name String
	 * @param module Module
	 */
	public synchronized void addModule(String name, ServerModule module) {
		modules.put(name, module);
	}

	protected ServerModule createModule(ModuleDescriptor moduleDescriptor) throws Exception {
		ServerModule module = ModuleFactory.createNewInstance(moduleDescriptor.getClassName());
		module.init(this, moduleDescriptor.getAttributes());
		return module;
	}

	/**
	 * Checks if server is in repair mode.
	 * 
	 * @return true - server is in repair mode.
	 */
	public boolean isRepairMode() {
		return mode == ServerMode.Repair;
	}

	/**
	 * Retrieves server mode.
	 * 
	 * @return Server mode.
	 */
	public ServerMode getMode() {
		return mode;
	}

	/** Initialization of the server modules. */
	protected boolean startModules() {
		boolean spin = debugMode;
		boolean loggingStarted = false;
		boolean ok = true;
		for (Iterator<ModuleDescriptor> i = LicensingServerConfig.getModuleDescriptors().iterator(); ok && i.hasNext();) {
			ModuleDescriptor moduleDescriptor = i.next();
			try {
				if (!moduleDescriptor.isSkip()) {
					try {
						if (loggingStarted) {
							getLogger().info(strings[4] + moduleDescriptor.getID());
						}
						addModule(moduleDescriptor.getID(), createModule(moduleDescriptor));
						if (loggingStarted) {
							getLogger().info(strings[3] + moduleDescriptor.getID());
						}
						if (moduleDescriptor.getID().equals(strings[6])) {
							loggingStarted = true;
							getLogger().info(strings[2]);
						}
						continue;
					} catch (Exception e) {
						if (loggingStarted) {
							getLogger().error(e);
							if (spin) {
								e.printStackTrace();
							}
						} else {
							e.printStackTrace();
						}
						if (moduleDescriptor.isMandatory()) {
							ok = false;
						}
						if (!spin) {
							continue;
						}
					}
				}
				if (loggingStarted) {
					getLogger().info(strings[7] + moduleDescriptor.getID());
				}
				if (moduleDescriptor.isMandatory()) {
					ok = false;
				}
			}
			finally {
				if (spin) {
					break;
				}
			}
		}
		ok &= secretStorage.checkLicense(true);
		if (ok) {
			if (isDeveloperEdition()) {
				getLogger().warning(strings[8]);
			}
		}
		if (ok && loggingStarted) {
			getLogger().info(strings[5]);
		}
		return ok;
	}

	/** Stopping of all server modules. */
	protected void preReleaseModules() {
		boolean spin = debugMode;
		for (ServerModule module : modules.values()) {
			module.preRelease();
			if (spin) {
				break;
			}
		}
	}

	/** Stopping of all server modules. */
	protected void releaseModules() {
		boolean spin = debugMode;
		for (ServerModule module : modules.values()) {
			module.release();
			if (spin) {
				break;
			}
		}
	}

	/**
	 * Constructor.
	 * 
	 * @param serverMode Server mode.
	 */
	public LicenseServer(ServerMode serverMode) {
		mode = serverMode;
	}

	public boolean canRestart() {
		return config.isAllowRestart();
	}

	public ManagementSupport getManagementSupport() {
		return (ManagementSupport) getModule(strings[15]);
	}

	public LicenseServerRules getLicenseServerRules() {
		return licenseServerRules;
	}

	public void setLicensingServerRules(LicenseServerRules licensingServerRules) {
		if (licenseServerRules != null) {
			throw new IllegalStateException(strings[9]);
		}
		licenseServerRules = licensingServerRules;
	}

	public ServerSessionManager getServerSessionManager() {
		return serverSessionManager;
	}

	public void setServerSessionManager(ServerSessionManager serverSessionManager) {
		if (this.serverSessionManager != null) {
			throw new IllegalStateException(strings[25]);
		}
		this.serverSessionManager = serverSessionManager;
	}

	public LicenseSessionManager getLicenseSessionManager() {
		return licenseSessionManager;
	}

	public ProtectionLogger getLogger() {
		return getLogger(strings[0]);
	}

	public ProtectionLogger getLogger(String loggerName) {
		ProtectionLogger result = loggers.get(loggerName);
		if (result == null) {
			result = createLogger(loggerName);
			loggers.put(loggerName, result);
		}
		return result;
	}

	protected ProtectionLogger createLogger(String loggerName) {
		return new LoggerAdapter(this, Logger.getLogger(loggerName));
	}

	public synchronized boolean init() {
		setStatus(ServerStatus.STARTING);
		boolean result = true;
		try {
			result = loadConfig();
			if (result) {
				secretStorage = new SecretStorage(this);
				try {
					applySystemProperties();
					result &= startModules();
					if (result) {
						createServerThread().start();
						setStatus(ServerStatus.READY);
					}
				} catch (Throwable e) {
					e.printStackTrace();
					getLogger().error(null, e);
					result = false;
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	private void applySystemProperties() {
		boolean spin = debugMode;
		for (String name : config.getSystemProperties().keySet()) {
			System.setProperty(name, config.getSystemProperties().get(name));
			if (spin) {
				break;
			}
		}
	}

	public void setLicenseSessionManager(LicenseSessionManager licenseSessionManager) {
		if (this.licenseSessionManager != null) {
			throw new IllegalStateException(strings[23]);
		}
		this.licenseSessionManager = licenseSessionManager;
	}

	public LicensingServerConfig getLicensingServerConfig() {
		return config;
	}

	protected boolean loadConfig() {
		boolean result = true;
		try {
			config = new LicensingServerConfig(new File(strings[14]));
			config.read();
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		}
		return result;
	}

	public synchronized void release() {
		setStatus(ServerStatus.STOPPING);
		try {
			getLogger().info(strings[17]);
			try {
				isRunning = false;
				preReleaseModules();
				releaseModules();
				if (licenseSessionManager != null) {
					licenseSessionManager.release();
				}
				if (serverSessionManager != null) {
					serverSessionManager.release();
				}
			} catch (Throwable e) {
				getLogger().error(null, e);
			}
			getLogger().info(strings[18]);
		}
		catch (Throwable e) {
			e.printStackTrace();
		}
		setStatus(ServerStatus.DOWN);
	}

	public LicensingServerAuthenticator getLicensingServerAuthenticator() {
		return (LicensingServerAuthenticator) getModule(strings[16]);
	}

	public LicenseStorageModule getLicenseStorageModule() {
		return (LicenseStorageModule) getModule(strings[21]);
	}

	public LauncherStorageModule getLauncherStorageModule() {
		return (LauncherStorageModule) getModule(strings[22]);
	}

	public LicenseUserModule getLicenseUserModule() {
		return (LicenseUserModule) getModule(strings[24]);
	}

	public synchronized LicensingService createLicensingService(Map<String, String> params) {
		LicensingService result = null;
		try {
			runPreProcess(0, params);
			RuleResult authResult = runAccessList(params);
			result = serverSessionManager.createSession(params);
			result.setAccessDenied(authResult.isFail());
		} catch (Throwable ex) {
			runErrorProcess(0, params, ex);
			throw new RuntimeException(ex.getMessage());
		}
		runPostProcess(0, params, result, null);
		return result;
	}

	public synchronized void releaseLicensingService(String id) {
		serverSessionManager.removeSession(id);
	}

	protected void runPreProcess(int idx, Map<String, String> params) {
		getLicenseServerRules().getPreProcessRule(idx).execute(new RuleContext(this, params));
	}

	protected RuleResult runAccessList(Map<String, String> params) {
		return getLicenseServerRules().getAccessListRule(0).execute(new RuleContext(this, params));
	}
	
	protected void runPostProcess(int idx, Map<String, String> params, LicensingService result, String error) {
		getLicenseServerRules().getPostProcessRule(idx).execute(new RuleContext(this, params, result, error));
	}
	
	protected void runErrorProcess(int idx, Map<String, String> params, Throwable ex) {
		getLicenseServerRules().getErrorRule(idx).execute(new RuleContext(this, params, ex));
	}

	public Date getStartTime() {
		return startTime;
	}

	public LicensingStatisticsModule getLicensingStatisticsModule() {
		return (LicensingStatisticsModule) getModule(strings[19]);
	}

	public void incRequestsSucceededCount() {
		getLicensingStatisticsModule().incRequestsSucceededCount();
	}

	public void incRequestsFailedCount() {
		getLicensingStatisticsModule().incRequestsFailedCount();
	}

	public void incErrorsCount() {
		if (getLicensingStatisticsModule() != null) {
			getLicensingStatisticsModule().incErrorsCount();
		}
	}

	public void updateMaxLicenseSessionCount(int activeLicenseSessionCount) {
		getLicensingStatisticsModule().updateMaxLicenseSessionCount(activeLicenseSessionCount);
	}

	public int getActiveLicenseSessionCount() {
		return getLicensingStatisticsModule().getActiveLicenseSessionCount();
	}

	public boolean isEnabled() {
		return enabled;
	}

	public String getDisabledReason() {
		return disabledReason;
	}

	public void setDisabledReason(String disabledReason) {
		this.disabledReason = disabledReason;
	}

	public void setEnabled(boolean enabled) {
		if (this.enabled != enabled) {
			this.enabled = enabled;
			getLogger().info(this.enabled ? strings[12] : strings[11]);
		}
	}

	public Subject authenticate(String authData, String authType) throws SecurityException {
		LicensingServerAuthenticator auth = getLicensingServerAuthenticator();
		if (auth != null) {
			return auth.authenticate(authData, authType);
		} else {
			throw new SecurityException(strings[10]);
		}
	}

	public boolean isLockFloatingEnabled() {
		return lockFloatingEnabled;
	}

	public boolean isLockNamedEnabled() {
		return lockNamedEnabled;
	}

	public boolean isGetEnabled() {
		return getEnabled;
	}

	public boolean isRemoteManagementEnabled() {
		return remoteManagementEnabled;
	}

	public boolean isEnabled(LicenseData.Request request) {
		boolean result = enabled && isProductAllowed(request.getProduct());
		int model = request.getUserLicensingModel();
		if (model == 4) {
			result &= isLockFloatingEnabled();
			if (!debugMode) {
				return result;
			}
		}
		if (model == 5) {
			result &= isLockNamedEnabled();
		}
		return result;
	}

	public int getLicenseSessionLimit() {
		return licenseSessionLimit;
	}

	public boolean isDeveloperEdition() {
		return developerEdition;
	}

	public String[] getProducts() {
		return products;
	}

	public boolean isLicensed() {
		return licensed;
	}

	public boolean isProductAllowed(String productID) {
		boolean spin = debugMode;
		boolean result = false;
		if (products != null && products.length > 0) {
			result = strings[1].equals(products[0]);
			for (int i = 0; !result && i < products.length; i++) {
				result = productID.equals(products[i]);
				if (spin) {
					break;
				}
			}
		}
		return result;
	}

	private Thread createServerThread() {
		if (thread == null) {
			thread = new ServerThread(this);
		}
		return thread;
	}

	public String loadSecretStorageProperty(String name, String defaultValue) {
		return secretStorage.loadSecretStorageProperty(name, defaultValue);
	}

	public void saveSecretStorageProperty(String name, String value) {
		secretStorage.saveSecretStorageProperty(name, value);
	}

	public boolean isVerboseLogging() {
		return ((LoggingModule) getModule(strings[6])).isVerbose();
	}

	public static SSLContext createSSLContext() throws KeyManagementException, UnrecoverableKeyException, CertificateException, IOException, KeyStoreException, NoSuchAlgorithmException {
		/* Create context */
		SSLContext context = SSLContext.getInstance(strings[13]);
		/* Create key manager */
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
		ks.load(LicenseServer.class.getResourceAsStream(keystorePath), keystorePassword);
		kmf.init(ks, keystorePassword);
		KeyManager[] km = kmf.getKeyManagers();
		/* Create trust manager */
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(ks);
		/* Initialize context */
		context.init(km, tmf.getTrustManagers(), new SecureRandom());
		return context;
	}

	static boolean isRunning(LicenseServer licensingServer) {
		return licensingServer.isRunning;
	}

	static SecretStorage getSecretStorage(LicenseServer licensingServer) {
		return licensingServer.secretStorage;
	}

	static Thread setThread(LicenseServer licensingServer, Thread thread) {
		licensingServer.thread = thread;
		return thread;
	}

	/** First step of decoding a string constant: a single character is pre-masked. */
	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x1b;
		}
		return chars;
	}

	/** Decodes a string constant with a repeating five-value XOR mask. */
	private static String decode(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 68;
					break;
				case 1:
					key = 19;
					break;
				case 2:
					key = 79;
					break;
				case 3:
					key = 32;
					break;
				default:
					key = 27;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
