package com.jp.protection.priv.pro.lserver;

import dev.util.rule.BasicCondition;
import dev.util.rule.ComplexCondition;
import dev.util.rule.CompositeRule;
import dev.util.rule.FallbackRule;
import dev.util.rule.Rule;
import dev.util.rule.RuleParser;
import dev.util.rule.RuleWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.OutputStream;

/**
 * Rules of the license server. The pre-process, post-process and error rules run before, after and on an error of
 * a request of a kind: 0 creating a licensing service, 1 locking a license (lock, can-lock), 2 getting a license,
 * 3 unlocking a license, 4 confirming or checking out a lock, 5 the server's periodic work. Access lists decide
 * whether a request is allowed (first group: allow, second group: deny): 0 creating a service, 1 locking a named
 * license, 2 locking a floating license, 3 getting a license, 4 every license request, 5 checking out. Each access
 * list is kept in the rule file format of RuleParser, as aclN.xml in the access list folder.
 */
public class LicenseServerRules {
	public static final int RULE_COUNT = 6;
	protected Rule[] preProcessRules = new Rule[RULE_COUNT];
	protected Rule[] postProcessRules = new Rule[RULE_COUNT];
	protected Rule[] errorRules = new Rule[RULE_COUNT];
	protected CompositeRule[] accessListRules = new CompositeRule[RULE_COUNT];
	protected Rule licenseEqualsRule;
	protected Rule customerEqualsRule;
	protected File accessListFolder;

	/**
	 * Creates the default rules, which pass, and loads the access lists of the folder.
	 */
	public LicenseServerRules(File accessListFolder) throws IOException {
		this.accessListFolder = accessListFolder;
		for (int i = 0; i < RULE_COUNT; i++) {
			preProcessRules[i] = new CompositeRule();
			postProcessRules[i] = new CompositeRule();
			errorRules[i] = new CompositeRule();
			File file = getAccessListFile(i);
			// A missing aclN.xml gives an empty CompositeRule; an existing file is parsed by
			// RuleParser, so its failures reach the caller.
			accessListRules[i] = file.exists() ? new RuleParser(file).load() : new CompositeRule();
		}
		licenseEqualsRule = new FallbackRule(allEqual("product", "licenseNumber"));
		customerEqualsRule = new FallbackRule(allEqual("hostName", "userName"));
	}

	/** A condition that holds when each of the request's values equals the session's value. */
	private static ComplexCondition allEqual(String... names) {
		ComplexCondition result = new ComplexCondition(true);
		for (String name : names) {
			// Each condition compares "session.<name>" with "<name>", so product is checked as
			// session.product against product.
			result.getConditions().add(new BasicCondition("session." + name, null, BasicCondition.EQUALS, name, null));
		}
		return result;
	}

	protected File getAccessListFile(int aclID) {
		// For aclID 3 this is acl3.xml in the access list folder.
		return new File(accessListFolder, "acl" + aclID + ".xml");
	}

	public Rule getPreProcessRule(int idx) {
		// idx must be 0 to RULE_COUNT - 1, else ArrayIndexOutOfBoundsException; the same holds for
		// every indexed accessor here.
		return preProcessRules[idx];
	}

	public void setPreProcessRule(int idx, Rule rule) {
		preProcessRules[idx] = rule;
	}

	public Rule getPostProcessRule(int idx) {
		return postProcessRules[idx];
	}

	public void setPostProcessRule(int idx, Rule rule) {
		postProcessRules[idx] = rule;
	}

	public Rule getErrorRule(int idx) {
		return errorRules[idx];
	}

	public CompositeRule getAccessListRule(int aclID) {
		// The stored rule is returned, not copied; changes reach the file only through
		// saveAccessListRule.
		return accessListRules[aclID];
	}

	/** Rule that passes when a license session is for the product and license number of a request. */
	public Rule getLicenseEqualsRule() {
		return licenseEqualsRule;
	}

	/** Rule that passes when a license session is for the host and user of a request. */
	public Rule getCustomerEqualsRule() {
		return customerEqualsRule;
	}

	/**
	 * Writes the access list to its file.
	 */
	public void saveAccessListRule(int aclID) {
		// The result of mkdirs is not checked; if the folder is missing, the FileOutputStream
		// constructor throws instead.
		accessListFolder.mkdirs();
		// An existing access list file is truncated and fully rewritten.
		try (OutputStream out = new FileOutputStream(getAccessListFile(aclID))) {
			RuleWriter.write(accessListRules[aclID], out);
		} catch (IOException e) {
			// Wrapped because the method declares no checked exceptions.
			throw new UncheckedIOException(e);
		}
	}
}
