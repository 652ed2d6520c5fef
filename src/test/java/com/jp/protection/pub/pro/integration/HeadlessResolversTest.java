/*
 * Drives the headless reader and host resolvers against a LicensingFacadeProvider whose facade
 * records its evaluation, serial and activation calls in calls and answers every call with the
 * field answer. Before the provider is registered, a resolver makes no facade call and returns
 * false. After registration, each resolver asked is expected to return false, first on a refusal
 * and then on a result carrying one byte. The reader always returns the same default License.
 * unregister runs after every test, so the registration does not reach other tests.
 */
package com.jp.protection.pub.pro.integration;

import static org.junit.Assert.*;

import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseReader;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.pro.LicenseHostPro;
import com.jp.protection.pub.pro.LicenseHostProTest;

import dev.entities.Customer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

/**
 * The headless resolvers against a vendor's facade which answers with the given result, never with a License
 * that the reader accepts.
 */
public class HeadlessResolversTest {
  final List<String> calls = new ArrayList<String>();
  /**
   * The first answer is result 2 with the message refused. The test replaces it partway through
   * with result 1 and license bytes.
   */
  public LicensingFacadeResult answer = new LicensingFacadeResult(2, null, "refused", 0);
  public final LicensingFacadeProvider provider = new LicensingFacadeProvider() {
    public LicensingFacade getLicensingFacade() {
      return new LicensingFacade() {
        // Records the requested license type and product, which the final assertion checks.
        public LicensingFacadeResult getLicense(LicenseDescr aDescr, Customer aCustomer, String aLogin, String aPassword, Map anArguments) {
          calls.add("evaluation " + aDescr.getLicenseType() + " " + aDescr.getProduct());
          return answer;
        }

        public LicensingFacadeResult getLicense(String aSerialNumber, Customer aCustomer, String aLogin, String aPassword, Map anArguments) {
          calls.add("serial " + aSerialNumber);
          return answer;
        }

        // Answers without recording, so no entry in the expected list comes from this overload.
        public LicensingFacadeResult getLicense(LicenseInfo anInfo, Customer aCustomer, String aLogin, String aPassword, Map anArguments) {
          return answer;
        }

        public String getVersion() {
          return "test";
        }

        public LicensingFacadeResult activateLicense(byte[] aBytes, Customer aCustomer, String aKey, String aLogin, String aPassword, Map anArguments) {
          calls.add("activate " + aKey);
          return answer;
        }

        public LicensingFacadeResult deactivateLicense(byte[] aBytes, String aKey, String aLogin, String aPassword, Map anArguments) {
          return answer;
        }
      };
    }
  };

  @After
  public void unregister() {
    LicensingFacadeProvider.unregisterProvider(provider);
  }

  @Test
  public void resolversAskTheFacadeAndStoreOnlyWhatTheReaderAccepts() {
    ProductInfo productInfo = new ProductInfo("app", "Application", null, 1, 0);
    HeadlessLicenseReaderIssueResolver readerResolver = new HeadlessLicenseReaderIssueResolver(productInfo, new Customer());
    HeadlessLicenseHostIssueResolver hostResolver = new HeadlessLicenseHostIssueResolver(productInfo, new Customer());
    LicenseReader reader = new LicenseReader() {
      public synchronized License getLicense(boolean aResolve) {
        // Always returns the default License and a single byte as license bytes, whatever the
        // resolvers store.
        return LicenseHostProTest.license();
      }

      public byte[] getLicenseBytes() {
        return new byte[]{1};
      }
    };
    LicenseHostPro host = new LicenseHostPro(reader, null);
    // With no provider registered the resolver gives up without any facade call.
    assertFalse(readerResolver.resolveLicenseMissing(reader));
    assertTrue(calls.isEmpty());

    LicensingFacadeProvider.registerProvider(provider);
    assertFalse(readerResolver.resolveLicenseMissing(reader));
    assertFalse(hostResolver.resolveLicenseExpired(host));
    assertFalse(hostResolver.resolveLicenseInvalid(host));
    assertFalse(hostResolver.resolveLicenseActivationLockViolation(host));
    assertFalse(hostResolver.resolveLicenseNotLocked(host));
    assertFalse(hostResolver.resolveLicenseCanNotBeUpgraded(host));
    // A success result carrying the single byte x. The resolvers are still expected to return
    // false.
    answer = new LicensingFacadeResult(1, new byte[]{'x'}, null, 0);
    hostResolver.setSerialNumber("SN-1");
    assertFalse(hostResolver.resolveLicenseExpired(host));
    assertFalse(hostResolver.resolveLicenseInvalid(host));
    // calls is in call order: evaluation requests for types 1 and 2, one activation with the
    // host's own key, then two serial requests. Both serial requests come after setSerialNumber.
    assertEquals("[evaluation 1 app, evaluation 2 app, activate " + host.getActivationKey() + ", serial SN-1, serial SN-1]",
        calls.toString());
  }
}
