/*
 * Tests the client side of a licensing server through a provider whose service is a dynamic proxy.
 * Each service call is logged into the shared static `calls` list and answered with the static
 * `answer` that the test set beforehand. A license host is built over a stub reader that returns
 * the `current` license and logs update and remove calls instead of storing anything. Each test
 * then compares the logged sequence of connect, service call, reader change and release against
 * the expected order.
 */
package com.jp.protection.pub.pro.lserver;

import static org.junit.Assert.*;

import com.jp.protection.pub.FileSecretStorage;
import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseImpl;
import com.jp.protection.pub.LicenseReader;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.Recorder;
import com.jp.protection.pub.pro.LicenseHostPro;
import com.jp.protection.pub.pro.LicenseHostProTest;
import com.jp.protection.pub.pro.integration.HeadlessLicenseReaderIssueResolver;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The client's side of the licensing server, against a provider whose service answers the given result.
 */
public class LicensingServiceSupportTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Provider is a static nested class that is registered by its Class, so the tests reach it only
   * through static fields: they set the answer here and read back the request and the call log.
   */
  public static LicensingServiceResultImpl answer;
  static LicenseData.Request request;
  /**
   * Shared by every Provider instance and proxy; register() empties it before each test.
   */
  static final List<String> calls = new ArrayList<String>();
  /**
   * The factory's default type before this class registers its provider; restore() writes it back
   * so that the registration does not carry over into other test classes.
   */
  String savedDefaultType;
  /**
   * Returned by the stub reader, so a test can read the state that checkLicense left on it.
   */
  License current;
  final Recorder events = new Recorder();

  public static class Provider extends BasicLicensingServiceProvider {
    /**
     * Logs "connect" with the inherited address, then returns a proxy that logs every service
     * method and returns the same `answer` object from each of them.
     */
    protected LicensingService createLicensingServiceImpl(Map anAttributes) {
      calls.add("connect " + fAddress);
      return (LicensingService) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{LicensingService.class},
          (proxy, method, args) -> {
            // equals and hashCode are answered by identity here, before the logging below, which
            // reads args[0] and args[1].
            if (method.getDeclaringClass() == Object.class)
              return method.getName().equals("equals") ? proxy == args[0] : System.identityHashCode(proxy);
            // Keeps the last request, so a test can check the values the host put into it.
            if (args[0] instanceof LicenseData.Request)
              request = (LicenseData.Request) args[0];
            // Entry format: the method name, then args[0] only when it is a String, then args[1]
            // when it is not null. For example, unlockLicense("T-1", null) logs "unlockLicense
            // T-1".
            calls.add(method.getName() + (args[0] instanceof String ? " " + args[0] : "") +
                (args[1] != null ? " " + args[1] : ""));
            return answer;
          });
    }

    /**
     * Logged so that tests can see that each connection is closed after use.
     */
    protected void releaseLicensingServiceImpl(LicensingService aLicensingService) {
      calls.add("release");
    }
  }

  @Before
  public void register() {
    savedDefaultType = LicensingServiceProviderFactory.getInstance().fDefaultType;
    LicensingServiceProviderFactory.getInstance().registerProvider("test", Provider.class, null, true);
    // The log is static, so it is cleared here to keep one test's calls out of the next.
    calls.clear();
  }

  @After
  public void restore() {
    LicensingServiceProviderFactory.getInstance().fDefaultType = savedDefaultType;
  }

  /**
   * Builds a host over a reader stub whose license is whatever `current` holds, so each call gives
   * the host a fresh license.
   */
  LicenseHostPro host(License aLicense) {
    current = aLicense;
    LicenseReader reader = new LicenseReader() {
      public synchronized License getLicense(boolean aResolve) {
        return current;
      }

      public byte[] getLicenseBytes() {
        return new byte[]{1};
      }

      // Logs the bytes as text instead of storing them, e.g. {7} becomes "update [7]".
      public synchronized void updateLicense(byte[] aLicenseBytes) {
        calls.add("update " + Arrays.toString(aLicenseBytes));
      }

      public synchronized void removeLicense() {
        calls.add("remove");
      }
    };
    reader.setProductID("app");
    LicenseHostPro result = new LicenseHostPro(reader, events);
    // The storage lives in the per-test temporary folder, so nothing stored by one test is seen by
    // the next.
    result.setSecretStorage(new FileSecretStorage(tmp.getRoot().getPath(), "storage", false, false, false));
    return result;
  }

  @Test
  public void licenseIsRefreshedFromTheLicensingServer() throws Exception {
    // Each of the three updates below connects, sends one getLicense request and releases; only
    // the reader call in between differs.
    LicenseHostPro host = host(LicenseHostProTest.license(License.PROPERTY_LICENSING_SERVER_ADDRESS, "localhost:1"));
    ProductInfo productInfo = new ProductInfo("app", "Application", null, 1, 0);
    // Result 2 with a reason: the update reports true and the reader's license is removed.
    answer = new LicensingServiceResultImpl(2, "unknown");
    assertTrue(HeadlessLicenseReaderIssueResolver.updateLicenseFromLicensingServer(host.getLicenseReader(), host, productInfo));
    // Result 1 without license bytes: nothing to store, so false and no reader call.
    answer = new LicensingServiceResultImpl(1);
    assertFalse(HeadlessLicenseReaderIssueResolver.updateLicenseFromLicensingServer(host.getLicenseReader(), host, productInfo));
    // The same result now carrying bytes {7}: true, and the reader logs "update [7]".
    answer.setLicenseBytes(new byte[]{7});
    assertTrue(HeadlessLicenseReaderIssueResolver.updateLicenseFromLicensingServer(host.getLicenseReader(), host, productInfo));
    // The digest exactly as it appears in the log. This local shadows the static `request` field.
    String request = "getLicense {currentLicenseDigest=bf8b4530d8d246dd74ac53a13471bba17941dff7}";
    assertEquals(Arrays.asList("connect localhost:1", request, "remove", "release", "connect localhost:1", request,
        "release", "connect localhost:1", request, "update [7]", "release"), calls);
  }

  @Test
  public void serverLicenseIsLockedWithinItsGracePeriod() {
    // Code 2 refuses the lock. Without a grace period, the check fails and the license is marked
    // not locked, with the server's reason in the event.
    answer = new LicensingServiceResultImpl(2, "no copy left");
    LicenseHostPro host = host(LicenseHostProTest.license(License.PROPERTY_LICENSING_SERVER_ADDRESS, "localhost:1"));
    assertFalse(host.checkLicense());
    assertEquals(License.STATE_NOT_LOCKED, current.getLicenseState());
    assertTrue(events.has("License is not locked: L-1. Reason: no copy left"));

    // The same refusal with a three-day grace period: the check passes and only announces that a
    // lock is due.
    host = host(LicenseHostProTest.license(License.PROPERTY_LICENSING_SERVER_ADDRESS, "localhost:1", License.PROPERTY_LOCK_GRACE_PERIOD, "3"));
    assertTrue(host.checkLicense());
    assertTrue(events.has("License need to be locked: L-1 in 3 day(s)"));

    // Code 1 grants the lock and carries the ticket "T-1" that the later unlock sends back.
    answer = new LicensingServiceResultImpl(1, null, "T-1");
    host = host(LicenseHostProTest.license(License.PROPERTY_LICENSING_SERVER_ADDRESS, "localhost:1",
        LicenseImpl.NUMBER_COPIES, "3", License.PROPERTY_LOCK_PERIOD, "30"));
    assertTrue(host.checkLicense());
    // the server decides by the licence's values
    assertEquals(3, request.getNumberCopies());
    assertEquals(30, request.getLockPeriod());
    // A second check on the same host does not ask again, so the three lockLicense calls counted
    // below are one for each host built here.
    assertTrue(host.checkLicense());
    // Releasing the support unlocks with the held ticket before the connection is released.
    host.getLicensingServiceSupport().release();
    assertEquals(Arrays.asList("lockLicense", "unlockLicense T-1", "release"), calls.subList(calls.size() - 3, calls.size()));
    // one lock asked per host: the lock held is not asked again
    assertEquals(3, calls.stream().filter(call -> call.startsWith("lockLicense")).count());
  }
}
